/*
 * Callback a UDPSender invokes once its send attempt has ended.
 */
package gbs.rizki.logger;

public interface UDPSenderInterface {
    public void doneUDPSender();
}
