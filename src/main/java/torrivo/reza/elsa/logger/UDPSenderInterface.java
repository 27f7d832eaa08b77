/*
 * Callback that UDPSender invokes once its run has ended.
 */
package torrivo.reza.elsa.logger;

public interface UDPSenderInterface {
    void doneUDPSender();
}
