/*
 * Stand-in for the ELSA / ThumbsTalk message relay: the local ELSA ACP port (TCP 2121, reached by
 * ACP, ACPTT, TCPClient, ServiceACP, ServiceACPTemp and Login_Activity.connectTask), the ThumbsTalk
 * server port (TCP 30000, reached by SocketService) and, when asked, the UDP port request
 * "#REQUEST_PORT#<app>" (UDP_Client, UDP_Clients; the app sends it to 127.0.0.1:1434).
 *
 * It passes ACP packets between the clients logged in to it:
 * - <ACPLOGIN><apps>X</apps></ACPLOGIN> gets <ACKACPLOGIN>OK</ACKACPLOGIN>; such clients receive
 *   every packet of the others as <ACPPAK><kode>N</kode>PAKET</ACPPAK> and acknowledge it with
 *   <ACKACPAK><kode>N</kode></ACKACPAK>.
 * - <LOGIN><username>U</username>...<kode>K</kode></LOGIN> gets OPEN*#P=<this port># (the session
 *   port, here the same one) and <ACKLOGIN>K</ACKLOGIN>; such clients receive the <ACPTT> packets
 *   sent to U as <ACPTT><kode>N</kode><e_asal>..</e_asal><e_dest>U</e_dest><type>..</type><des>..
 *   </des><paket>..</paket><date>..</date></ACPTT>, and their own <ACPTT> packets are acknowledged
 *   with <ACKACPTTAWAL>...</ACKACPTTAWAL>. The receiver's <ACKACPTT><kode>N</kode>...</ACKACPTT>
 *   is passed on to the client that sent packet N. <PINGX><id>I</id></PINGX> gets
 *   <ACKPING>I</ACKPING>.
 * - A packet is an <ACPTT> (e_asal/e_dest or id_asal/id_tujuan, paket) or any other text such as
 *   "#...#".
 * - The licence query <GET>LIC</GET> is always refused: <RLIC>0</RLIC>.
 * Everything received and sent is kept (received(), delivered()).
 */
package standin.relay;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AcpRelay implements Closeable {

    /** One client connection. */
    public static class Client {
        final Socket socket;
        final OutputStream out;
        public final int port;
        public volatile String apps;      // from <ACPLOGIN>
        public volatile String username;  // from <LOGIN>

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            this.port = socket.getLocalPort();
        }

        synchronized void send(String text) {
            try {
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException ignored) {
            }
        }

        @Override
        public String toString() {
            return (username != null ? username : apps != null ? apps : "?") + "@" + port;
        }
    }

    /** A text that came in or went out, with the client. */
    public static class Message {
        public final String client, text;

        Message(String client, String text) {
            this.client = client;
            this.text = text;
        }

        @Override
        public String toString() {
            return client + ": " + text;
        }
    }

    private static final Pattern TAG = Pattern.compile(
            "<(ACPLOGIN|LOGIN|ACKLOGIN|PINGX|GET|UPDISAKTIF|ACKILL|GETELSA|ACKACPAK|ACKACPTT|ACKACPTTAWAL|ACPTT)>([\\s\\S]*?)</\\1>|<ACPLOGIN>([\\s\\S]*?)<ACPLOGIN>");

    private final List<ServerSocket> listeners = new CopyOnWriteArrayList<>();
    private final List<DatagramSocket> udp = new CopyOnWriteArrayList<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final List<Message> received = new CopyOnWriteArrayList<>();
    private final List<Message> delivered = new CopyOnWriteArrayList<>();
    private final AtomicInteger kode = new AtomicInteger(0);
    private final Map<String, Client> senders = new ConcurrentHashMap<>();
    private volatile boolean closed;

    private AcpRelay() {
    }

    /** Starts the relay on 127.0.0.1:port (0 = a free port). */
    public static AcpRelay start(int port) throws IOException {
        AcpRelay r = new AcpRelay();
        r.listen(port);
        return r;
    }

    public int getPort() {
        return listeners.get(0).getLocalPort();
    }

    /** The TCP ports it accepts clients on, in the order they were opened. */
    public List<Integer> getPorts() {
        List<Integer> ports = new java.util.ArrayList<>();
        for (ServerSocket s : listeners)
            ports.add(s.getLocalPort());
        return ports;
    }

    /** Accepts clients on one more TCP port (e.g. 30000 beside 2121); returns the port. */
    public int listen(int port) throws IOException {
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        listeners.add(server);
        daemon("acp-relay-" + server.getLocalPort(), new Runnable() {
            public void run() {
                while (!closed) {
                    try {
                        final Socket s = server.accept();
                        final Client c = new Client(s);
                        clients.add(c);
                        daemon("acp-relay-client", new Runnable() {
                            public void run() {
                                read(c);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        return server.getLocalPort();
    }

    /**
     * Answers "#REQUEST_PORT#<app>" on UDP 127.0.0.1:port with "#<app>#127.0.0.1:<tcp>#<tcp>", the
     * first TCP port of the relay. The app asks on 1434, where the SQL Server stand-in's browser may
     * already listen: only one of them can have that port.
     */
    public int listenUdp(int port) throws IOException {
        final DatagramSocket ds = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        udp.add(ds);
        daemon("acp-relay-udp-" + ds.getLocalPort(), new Runnable() {
            public void run() {
                byte[] buf = new byte[2048];
                while (!closed) {
                    try {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        ds.receive(p);
                        String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                        received.add(new Message("udp:" + p.getPort(), text));
                        if (text.startsWith("#REQUEST_PORT#")) {
                            String app = text.substring("#REQUEST_PORT#".length()).trim();
                            int tcp = getPort();
                            byte[] reply = ("#" + app + "#127.0.0.1:" + tcp + "#" + tcp).getBytes(StandardCharsets.UTF_8);
                            ds.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                        }
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        return ds.getLocalPort();
    }

    @Override
    public void close() {
        closed = true;
        for (ServerSocket s : listeners)
            try {
                s.close();
            } catch (IOException ignored) {
            }
        for (DatagramSocket d : udp)
            d.close();
        for (Client c : clients)
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
    }

    public void stop() {
        close();
    }

    public List<Message> received() {
        return Collections.unmodifiableList(received);
    }

    public List<Message> delivered() {
        return Collections.unmodifiableList(delivered);
    }

    public List<Client> clients() {
        return Collections.unmodifiableList(clients);
    }

    /** Sends a packet from outside (e.g. a test acting as another device) to the logged-in clients. */
    public void inject(String paket) {
        route(null, paket);
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void read(Client c) {
        StringBuilder pending = new StringBuilder();
        try {
            Reader in = new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8);
            char[] buf = new char[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                pending.append(buf, 0, n);
                // an <ACPTT> packet may come in several reads; wait for its end
                int open = pending.lastIndexOf("<ACPTT>");
                if (open >= 0 && pending.indexOf("</ACPTT>", open) < 0 && pending.length() < 1 << 20)
                    continue;
                String chunk = pending.toString();
                pending.setLength(0);
                received.add(new Message(c.toString(), chunk));
                handle(c, chunk);
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(c);
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(Client c, String chunk) {
        Matcher m = TAG.matcher(chunk);
        boolean tagged = false;
        while (m.find()) {
            tagged = true;
            String tag = m.group(1) == null ? "ACPLOGIN" : m.group(1);
            String body = m.group(1) == null ? m.group(3) : m.group(2);
            if (tag.equals("ACPLOGIN")) {
                c.apps = field(body, "apps");
                send(c, "<ACKACPLOGIN>OK</ACKACPLOGIN>");
            } else if (tag.equals("LOGIN")) {
                c.username = field(body, "username");
                send(c, "OPEN*#P=" + c.port + "#<ACKLOGIN>" + nz(field(body, "kode")) + "</ACKLOGIN>");
            } else if (tag.equals("PINGX")) {
                send(c, "<ACKPING>" + nz(field(body, "id")) + "</ACKPING>");
            } else if (tag.equals("ACKACPTT")) {
                Client sender = senders.get(nz(field(body, "kode")));
                if (sender != null && clients.contains(sender))
                    send(sender, m.group(0));
            } else if (tag.equals("GET")) {
                send(c, "<RLIC>0</RLIC>");
            } else if (tag.equals("ACPTT")) {
                route(c, m.group(0));
            }
            // UPDISAKTIF, ACKILL, GETELSA and the other acknowledgements are only kept
        }
        if (!tagged && !chunk.trim().isEmpty())
            route(c, chunk);
    }

    /** Passes a packet from one client (null = from outside) to the others. */
    private void route(Client from, String packet) {
        int k = kode.incrementAndGet();
        if (from != null)
            senders.put(String.valueOf(k), from);
        boolean acptt = packet.contains("<ACPTT>");
        String asal = acptt ? first(packet, "e_asal", "id_asal") : null;
        String dest = acptt ? first(packet, "e_dest", "id_tujuan") : null;
        String paket = acptt ? field(packet, "paket") : packet;
        if (paket == null)
            paket = packet;
        for (Client to : clients) {
            if (to == from)
                continue;
            if (to.username != null) {
                if (dest != null && !dest.isEmpty() && !dest.equalsIgnoreCase(to.username))
                    continue;
                String date = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date());
                send(to, "<ACPTT><kode>" + k + "</kode><e_asal>" + nz(asal) + "</e_asal><e_dest>" + nz(dest)
                        + "</e_dest><type>" + nz(acptt ? field(packet, "type") : "0") + "</type><des>"
                        + nz(acptt ? field(packet, "des") : "") + "</des><paket>" + paket + "</paket><date>" + date
                        + "</date></ACPTT>");
            } else if (to.apps != null) {
                send(to, "<ACPPAK><kode>" + k + "</kode>" + paket + "</ACPPAK>");
            }
        }
        if (from != null && from.username != null && acptt)
            send(from, "<ACKACPTTAWAL><e_asal>" + nz(asal) + "</e_asal><e_dest>" + nz(dest) + "</e_dest><type>"
                    + nz(field(packet, "type")) + "</type><des>" + nz(field(packet, "des")) + "</des><paket>" + paket
                    + "</paket></ACKACPTTAWAL>");
    }

    private void send(Client to, String text) {
        delivered.add(new Message(to.toString(), text));
        to.send(text);
    }

    private static String first(String s, String a, String b) {
        String v = field(s, a);
        return v != null ? v : field(s, b);
    }

    private static String field(String s, String name) {
        int a = s.indexOf("<" + name + ">");
        if (a < 0)
            return null;
        a += name.length() + 2;
        int b = s.indexOf("</" + name + ">", a);
        return b < 0 ? null : s.substring(a, b);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** Runs the relay on 2121 and 30000 (or the given ports) until killed. */
    public static void main(String[] args) throws Exception {
        AcpRelay r = start(args.length > 0 ? Integer.parseInt(args[0]) : 2121);
        int tt = r.listen(args.length > 1 ? Integer.parseInt(args[1]) : 30000);
        System.out.println("ACP relay on 127.0.0.1:" + r.getPort() + " and :" + tt);
        Thread.currentThread().join();
    }
}
