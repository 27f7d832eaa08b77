/*
 * Sends one string as a single UDP datagram to the host and port in Setting_variabel, then reports
 * completion through the callback. As a Runnable, run does the whole send on whichever thread
 * executes it. The callback sits in finally, so it fires whether the send succeeded or failed.
 */
package torrivo.reza.elsa.logger;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import torrivo.reza.elsa.Setting_variabel;

public class UDPSender implements Runnable {
    String message;
    UDPSenderInterface inter;

    public UDPSender(String message, UDPSenderInterface inter) {
        this.message = message;
        this.inter = inter;
    }

    @Override
    public void run() {
        DatagramSocket socket = null;
        try {
            // Binds the local socket to any free port. If the socket cannot be created,
            // this throws SocketException, which is only logged.
            socket = new DatagramSocket();

            // The host is resolved on every run; an unknown host raises an IOException, which is
            // only logged.
            InetAddress server = InetAddress.getByName(Setting_variabel.LOGGER_ADDRESS);

            // The whole message goes out in one packet, encoded with the platform default charset.
            byte[] buffer = message.getBytes();
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, server, Setting_variabel.LOGGER_PORT);
            socket.send(request);

        } catch (SocketException e) {
            Log.e("Udp:", "Socket Error:", e);
        } catch (IOException e) {
            Log.e("Udp Send:", "IO Error:", e);
        } finally {
            if (socket != null) {
                socket.close();
            }
            inter.doneUDPSender();

        }
    }
}
