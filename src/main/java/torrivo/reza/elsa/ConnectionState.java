package torrivo.reza.elsa;

/**
 * State of ChatService's MQTT connection.
 */
public enum ConnectionState {
    NotConnected, Connecting, Connected
}
