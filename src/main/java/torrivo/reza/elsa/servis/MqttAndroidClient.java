package torrivo.reza.elsa.servis;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * ChatService's MQTT client: paho's asynchronous client, with a trace handler that hears
 * connects, disconnects and failures while tracing is enabled.
 */
public class MqttAndroidClient extends MqttAsyncClient {
    private static final String TAG = "MqttAndroidClient";
    private final Context context;
    private MqttTraceHandler traceHandler;
    private boolean traceEnabled;

    public MqttAndroidClient(Context context, String serverURI, String clientId, MqttClientPersistence persistence) throws MqttException {
        super(serverURI, clientId, persistence);
        this.context = context;
    }

    public void setTraceCallback(MqttTraceHandler traceHandler) {
        this.traceHandler = traceHandler;
    }

    public void setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
    }

    @Override
    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener callback) throws MqttException {
        trace("connect " + getServerURI() + " as " + getClientId());
        try {
            return super.connect(options, userContext, callback);
        } catch (MqttException e) {
            if (traceEnabled && traceHandler != null) {
                traceHandler.traceException(TAG, "connect failed", e);
            }
            throw e;
        }
    }

    @Override
    public IMqttToken disconnect() throws MqttException {
        trace("disconnect " + getServerURI());
        return super.disconnect();
    }

    /** Releases the client's resources; the client is not used again after this. */
    public void unregisterResources() {
        try {
            close(true);
        } catch (MqttException e) {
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
}
