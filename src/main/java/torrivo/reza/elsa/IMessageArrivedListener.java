package torrivo.reza.elsa;

/**
 * Told by ServiceBinder of each message and log line that ChatService receives.
 */
public interface IMessageArrivedListener {
    void messageArrived(String msg);
}
