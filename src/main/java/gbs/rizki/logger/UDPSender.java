/*
 * Sends one message as a single UDP datagram on its own thread. It then always reports completion
 * through the callback, even when the send fails.
 */
package gbs.rizki.logger;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class UDPSender implements Runnable {

    /**
     * Host and port come from system properties when set, otherwise from these defaults.
     */
    private int loggerPort = Integer.getInteger("omega.logger.port", 12201);
    private String loggerAddress = System.getProperty("omega.logger.host", "203.0.113.23");

    String message;

    UDPSenderInterface inter;
    public UDPSender(String message, UDPSenderInterface inter){
        this.message = message;
        this.inter = inter;
    }

    @Override
    public void run() {
        DatagramSocket udpSocket=null;
        try {
            try {
                udpSocket = new DatagramSocket();
                InetAddress serverAddr = InetAddress.getByName(loggerAddress);
                // Encoded with the platform default charset, and the whole message goes into one
                // packet with no splitting.
                byte[] sendData = message.getBytes();
                DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, serverAddr, loggerPort);
                udpSocket.send(sendPacket);
            } catch (SocketException e) {
                Log.e("Udp:", "Socket Error:", e);
            } catch (IOException e) {
                Log.e("Udp Send:", "IO Error:", e);
            }
        } finally {
            if (udpSocket != null) {
                udpSocket.close();
            }
            // Called in finally, so the Logger's busy flag is cleared and the queue keeps draining
            // after a failed send too.
            inter.doneUDPSender();
        }
    }
}
