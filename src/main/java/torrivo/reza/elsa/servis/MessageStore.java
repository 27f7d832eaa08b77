package torrivo.reza.elsa.servis;

import java.util.Iterator;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Arrived MQTT messages are kept per client handle, and every lookup or discard is scoped by that
 * handle.
 */
interface MessageStore {
    /**
     * A stored {@link MqttMessage} together with its topic.
     */
    interface StoredMessage {
        /**
         * The handle of the connection the message arrived on, as passed to storeArrived.
         */
        String getClientHandle();
        String getTopic();
        MqttMessage getMessage();

        /**
         * The identifier returned by storeArrived. Pass it with the handle to discardArrived.
         */
        String getMessageId();
    }
    /**
     * Stores a message that has arrived.
     *
     * @param handle Handle associated with the MqttConnection to which the
     * message arrived.
     * @param topic The topic on which the message was published.
     * @param message The message as it arrived at the client.
     * @return A String identifier from which the stored message can be retrieved
     * or discarded.
     */
    String storeArrived(String handle, String topic, MqttMessage message);
    /**
     * Retrieve all of the arrived messages for a given client.
     * @param handle clientHandle to use to scope the search
     * @return an Iterator over the arrived messages that belong to the
     * clientHandle
     */
    Iterator<StoredMessage> getAllArrivedMessages(String handle);
    /**
     * Discards a stored message that has arrived.
     * @param handle Handle associated with the MqttConnection to which the
     * message arrived.
     * @param id The id of the message to discard.
     * @return true if the message was successfully discarded
     */
    boolean discardArrived(String handle, String id);
    /**
     * Discards all stored arrived messages for a given client.
     * @param handle clientHandle to separate messages that belong to a particular
     * client
     */
    void clearArrivedMessages(String handle);
    /**
     * Closes the store.
     */
    void close();
}
