/*
 * Stand-in for the UDP log server of gbs.rizki.logger (203.0.113.23:12201, read from the system
 * property omega.logger.host / omega.logger.port) and torrivo.reza.elsa.logger
 * (Setting_variabel.LOGGER_ADDRESS / LOGGER_PORT): keeps every datagram it receives (JSON lines).
 */
package standin.udp;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UdpLogSink implements Closeable {
    private final DatagramSocket socket;
    private final List<String> received = new CopyOnWriteArrayList<>();

    private UdpLogSink(int port) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread t = new Thread(new Runnable() {
            public void run() {
                byte[] buf = new byte[65536];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        socket.receive(p);
                        received.add(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "udp-log-sink-" + socket.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    /** Starts the sink on UDP 127.0.0.1:port (0 = a free port). */
    public static UdpLogSink start(int port) throws IOException {
        return new UdpLogSink(port);
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** The datagrams received so far, as text, in order. */
    public List<String> received() {
        return Collections.unmodifiableList(received);
    }

    @Override
    public void close() {
        socket.close();
    }

    public void stop() {
        close();
    }

    public static void main(String[] args) throws Exception {
        UdpLogSink s = start(args.length > 0 ? Integer.parseInt(args[0]) : 12201);
        System.out.println("UDP log sink on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }
}
