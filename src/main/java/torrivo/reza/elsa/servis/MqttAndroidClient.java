/*
 * Wraps paho's MqttAsyncClient for ChatService. The asynchronous client is built once, on the
 * first connect, and reused after that. Until then, disconnect, publish and subscribe throw a
 * client-not-connected MqttException. publish records each message against the token paho returns,
 * and the wrapped callback looks that record up in deliveryComplete. Trace lines and exceptions
 * reach the handler only when tracing is enabled and a handler is set.
 */
package torrivo.reza.elsa.servis;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * ChatService's MQTT client over paho's asynchronous client, which is made on the first connect
 * (so a bad server address fails there, where ChatService catches it). A trace handler hears
 * connects, disconnects and failures while tracing is enabled. As on Android, the token given to
 * deliveryComplete still holds the message that was delivered (paho's own token drops it).
 */
public class MqttAndroidClient {
    private static final String TAG = "MqttAndroidClient";
    private final Context context;
    private final String serverURI;
    private final String clientId;
    private final MqttClientPersistence persistence;
    private MqttAsyncClient client;
    private MqttCallback callback;
    private MqttTraceHandler traceHandler;
    private boolean traceEnabled;
    /**
     * Filled by publish and emptied one entry at a time by the wrapped deliveryComplete. Access is
     * synchronized on the map itself, because paho calls back from its own thread.
     */
    private final Map<IMqttDeliveryToken, MqttMessage> sent = new HashMap<IMqttDeliveryToken, MqttMessage>();

    public MqttAndroidClient(Context context, String serverURI, String clientId, MqttClientPersistence persistence) {
        this.context = context;
        this.serverURI = serverURI;
        this.clientId = clientId;
        this.persistence = persistence;
    }

    public void setCallback(final MqttCallback callback) {
        // A null callback stays null, so the paho client gets no callback at all. Otherwise
        // connectionLost and messageArrived pass straight through, and only deliveryComplete is
        // changed.
        this.callback = callback == null ? null : new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                callback.connectionLost(cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                callback.messageArrived(topic, message);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                MqttMessage message;
                // This takes the same lock that publish holds across both publishing and recording
                // the token. So a delivery that completes before the record is stored waits here,
                // and the remove then finds the message.
                synchronized (sent) {
                    message = sent.remove(token);
                }
                // For example, if publish returned token T for message M, remove gives M and the
                // listener gets a new token carrying M. If nothing was recorded for the token,
                // paho's own token is passed on unchanged.
                callback.deliveryComplete(message == null ? token : new DeliveredToken(message));
            }
        };
        // If the client already exists, the callback is installed now; otherwise connect installs
        // it when it creates the client.
        if (client != null) {
            client.setCallback(this.callback);
        }
    }

    public void setTraceCallback(MqttTraceHandler traceHandler) {
        this.traceHandler = traceHandler;
    }

    public void setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener listener) throws MqttException {
        trace("connect " + serverURI + " as " + clientId);
        try {
            // Only the first connect creates the client, so a later reconnect keeps the same
            // client and callback. The constructor can throw for a bad server URI, and the catch
            // below traces that and rethrows it.
            if (client == null) {
                client = new MqttAsyncClient(serverURI, clientId, persistence);
                client.setCallback(callback);
            }
            return client.connect(options, userContext, listener);
        } catch (MqttException e) {
            if (traceEnabled && traceHandler != null) {
                traceHandler.traceException(TAG, "connect failed", e);
            }
            throw e;
        }
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    public IMqttToken disconnect() throws MqttException {
        trace("disconnect " + serverURI);
        if (client == null) {
            throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
        }
        return client.disconnect();
    }

    public IMqttDeliveryToken publish(String topic, byte[] payload, int qos, boolean retained, Object userContext, IMqttActionListener listener) throws MqttException {
        if (client == null) {
            throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
        }
        MqttMessage message = new MqttMessage(payload);
        message.setQos(qos);
        message.setRetained(retained);
        // The lock is held across paho's publish and the put, so deliveryComplete cannot look up
        // the token before its message is stored.
        synchronized (sent) {
            IMqttDeliveryToken token = client.publish(topic, message, userContext, listener);
            sent.put(token, message);
            return token;
        }
    }

    public IMqttToken subscribe(String topic, int qos, Object userContext, IMqttActionListener listener) throws MqttException {
        if (client == null) {
            throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
        }
        return client.subscribe(topic, qos, userContext, listener);
    }

    /** Releases the client's resources; the client is not used again after this. */
    public void unregisterResources() {
        // With no client there is nothing to close, so the call returns quietly.
        if (client == null) {
            return;
        }
        try {
            client.close(true);
        } catch (MqttException e) {
            // A failed close is only traced; it is never rethrown to the caller.
            if (traceEnabled && traceHandler != null) {
                traceHandler.traceException(TAG, "close failed", e);
            }
        }
    }

    private void trace(String message) {
        if (traceEnabled && traceHandler != null) {
            traceHandler.traceDebug(TAG, message);
        }
    }

    /**
     * A new token whose only job is to carry the delivered message. It is not the instance publish
     * returned, so a listener has to compare messages, not token identity.
     */
    private static class DeliveredToken extends MqttDeliveryToken {
        DeliveredToken(MqttMessage message) {
            super(TAG);
            setMessage(message);
        }
    }
}
