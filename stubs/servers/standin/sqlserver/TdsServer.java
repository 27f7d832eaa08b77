/*
 * Stand-in for SQL Server, for runs and tests: a TDS 7.x server on 127.0.0.1 that jTDS 1.3.1
 * talks to (prelogin without TLS, login7, SQL batches, RPC), running the app's T-SQL on H2
 * (MODE=MSSQLServer) through TSqlSession. One in-memory H2 database per database name.
 * It also answers the SQL Browser query on UDP 1434 that jTDS sends for ";instance=" URLs.
 *
 * Start: java standin.sqlserver.TdsServer [port]   (default 1433)
 * Settings (system properties): standin.sqlserver.user (default sa),
 * standin.sqlserver.password (default standin), standin.sqlserver.browser (default true),
 * standin.sqlserver.instances (instance names the UDP 1434 answer lists; default OPC,SQLEXPRESS,MSSQLSERVER).
 */
package standin.sqlserver;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TdsServer implements Closeable {
    private static final AtomicInteger SERVERS = new AtomicInteger();
    private static final AtomicInteger SPIDS = new AtomicInteger(51);
    private static volatile DatagramSocket browser;
    private static volatile int browserPort;
    private static final java.util.List<TdsServer> LIVE = new java.util.ArrayList<>();

    final String user = System.getProperty("standin.sqlserver.user", "sa");
    final String password = System.getProperty("standin.sqlserver.password", "standin");
    private final ServerSocket server;
    private final int id = SERVERS.incrementAndGet();
    private final Map<String, String> dbUrls = new ConcurrentHashMap<>();
    private final Map<Socket, Boolean> clients = new ConcurrentHashMap<>();
    private volatile boolean closed;

    /** Words H2 reserves that T-SQL lets the app use as column names and aliases. */
    private static final String NON_KEYWORDS = "SET NON_KEYWORDS VALUE, KEY, ROW, ROWNUM, USER, LIMIT, MINUS, QUALIFY, REGEXP,"
            + " GROUPS, RANGE, WINDOW, INTERVAL, YEAR, MONTH, DAY, HOUR, MINUTE, SECOND, UNKNOWN, UESCAPE, ARRAY";

    private TdsServer(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        // Binds to the loopback address only, so no other host can connect, unlike SQL Server,
        // which listens on the addresses its network configuration enables.
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread t = new Thread(this::acceptLoop, "sqlserver-standin-" + port);
        t.setDaemon(true);
        t.start();
        synchronized (TdsServer.class) { LIVE.add(this); }
        if (Boolean.parseBoolean(System.getProperty("standin.sqlserver.browser", "true"))) startBrowser(getPort());
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). Close it to stop. */
    public static TdsServer start(int port) throws IOException {
        return new TdsServer(port);
    }

    public int getPort() { return server.getLocalPort(); }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1433;
        TdsServer s = start(port);
        System.out.println("SQL Server stand-in listening on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }

    @Override
    public void close() {
        closed = true;
        try { server.close(); } catch (IOException ignored) { }
        for (Socket s : clients.keySet()) {
            try { s.close(); } catch (IOException ignored) { }
        }
        synchronized (TdsServer.class) {
            LIVE.remove(this);
            if (browser != null && browserPort == getPort()) {
                // the UDP 1434 answer moves to a server still running, if any
                if (LIVE.isEmpty()) { browser.close(); browser = null; }
                else browserPort = LIVE.get(LIVE.size() - 1).getPort();
            }
        }
    }

    /** H2 connection for a SQL Server database name; the database is made (with the schema) on first use. */
    Connection connect(String dbName) throws SQLException {
        String key = (dbName == null || dbName.isEmpty() ? "master" : dbName).toLowerCase();
        String url;
        boolean fresh = false;
        synchronized (dbUrls) {
            url = dbUrls.get(key);
            // Any database name the login asks for is created here on first use, with the schema,
            // whereas SQL Server refuses a login to a database that does not exist with error
            // 4060.
            if (url == null) {
                url = "jdbc:h2:mem:standin" + id + "_" + key.replaceAll("[^a-z0-9_]", "_")
                        + ";DB_CLOSE_DELAY=-1;MODE=MSSQLServer;IGNORECASE=TRUE;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";
                fresh = true;
            }
            Connection c = DriverManager.getConnection(url, "sa", "");
            if (fresh) {
                try (Statement st = c.createStatement()) { st.execute(NON_KEYWORDS); }
                Schema.create(c);
                dbUrls.put(key, url);
            }
            try (Statement st = c.createStatement()) {
                st.execute("SET SCHEMA dbo");
                st.execute(NON_KEYWORDS);
            }
            return c;
        }
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                clients.put(s, Boolean.TRUE);
                Thread t = new Thread(() -> serve(s), "sqlserver-standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!closed) e.printStackTrace();
            }
        }
    }

    // ---------------------------------------------------------------- one client connection

    private void serve(Socket s) {
        TSqlSession session = null;
        try (Socket sock = s) {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            int packetSize = 4096;
            int spid = SPIDS.getAndIncrement();
            while (true) {
                int[] type = new int[1];
                byte[] msg;
                try {
                    msg = readMessage(in, type);
                } catch (EOFException e) {
                    break;
                }
                TdsWriter w = new TdsWriter();
                switch (type[0]) {
                    case 0x12: // prelogin
                        preloginReply(w);
                        break;
                    case 0x10: { // login7
                        Login login = Login.parse(msg);
                        if (!user.equalsIgnoreCase(login.user) || !password.equals(login.password)) {
                            w.error(18456, 14, "Login failed for user '" + login.user + "'.", 1);
                            w.done(TdsWriter.DONE, TdsWriter.DONE_ERROR, 0, 0);
                            w.flush(out, packetSize);
                            return;
                        }
                        Connection c;
                        try {
                            c = connect(login.database);
                        } catch (SQLException e) {
                            w.error(4060, 11, "Cannot open database \"" + login.database + "\". " + e.getMessage(), 1);
                            w.done(TdsWriter.DONE, TdsWriter.DONE_ERROR, 0, 0);
                            w.flush(out, packetSize);
                            return;
                        }
                        session = new TSqlSession(this, c, spid, login.database);
                        String db = login.database.isEmpty() ? "master" : login.database;
                        w.envchange(1, db, "master");
                        w.b(0xE3); w.s(1 + 1 + 5 + 1); w.b(7); w.b(5); w.bytes(TdsWriter.COLLATION); w.b(0);
                        w.envchange(2, "us_english", "");
                        if (login.packetSize >= 512 && login.packetSize <= 32767) packetSize = login.packetSize;
                        w.envchange(4, Integer.toString(packetSize), "4096");
                        String prog = "Microsoft SQL Server";
                        w.b(0xAD); w.s(1 + 4 + 1 + prog.length() * 2 + 4); w.b(1);
                        // Answers TDS 7.1 at most, whatever higher version the client asks for,
                        // while SQL Server answers with the highest version that both it and the
                        // client support.
                        int v = login.tdsVersion >= 0x71000000 ? 0x71000001 : 0x07000000;
                        w.b(v >>> 24); w.b(v >> 16); w.b(v >> 8); w.b(v);
                        w.bvarchar(prog); w.b(10); w.b(0); w.b(0x06); w.b(0x40);
                        w.done(TdsWriter.DONE, 0, 0, 0);
                        break;
                    }
                    case 0x01: // SQL batch
                        session.batch(new String(msg, StandardCharsets.UTF_16LE), w);
                        break;
                    case 0x03: // RPC
                        session.rpc(msg, w);
                        break;
                    case 0x06: // attention
                        // The attention is only acknowledged with the DONE_ATTN status and nothing
                        // is cancelled in this stub, because each request has already run to its
                        // end on this thread before the next message is read.
                        w.done(TdsWriter.DONE, 0x20, 0, 0);
                        break;
                    case 0x0E: // transaction manager request
                        session.transactionManager(msg, w);
                        break;
                    default:
                        w.error(40000, 16, "Unsupported TDS message type " + type[0], 1);
                        w.done(TdsWriter.DONE, TdsWriter.DONE_ERROR, 0, 0);
                }
                w.flush(out, packetSize);
            }
        } catch (IOException e) {
            // client went away
        } finally {
            clients.remove(s);
            if (session != null) session.close();
        }
    }

    private static byte[] readMessage(DataInputStream in, int[] type) throws IOException {
        java.io.ByteArrayOutputStream msg = new java.io.ByteArrayOutputStream();
        while (true) {
            int t = in.read();
            if (t < 0) throw new EOFException();
            int status = in.readUnsignedByte();
            int len = in.readUnsignedShort();
            in.readFully(new byte[4]);
            byte[] body = new byte[len - 8];
            in.readFully(body);
            msg.write(body);
            type[0] = t;
            if ((status & 1) != 0) return msg.toByteArray();
        }
    }

    private static void preloginReply(TdsWriter w) {
        // options: VERSION(0), ENCRYPTION(1)=not supported, INSTOPT(2), THREADID(3), MARS(4)
        int base = 5 * 5 + 1;
        int[][] opts = {{0, 6}, {1, 1}, {2, 1}, {3, 4}, {4, 1}};
        int off = base;
        for (int[] o : opts) {
            w.b(o[0]); w.b(off >> 8); w.b(off); w.b(o[1] >> 8); w.b(o[1]);
            off += o[1];
        }
        w.b(0xFF);
        w.b(10); w.b(0); w.b(0x06); w.b(0x40); w.b(0); w.b(0); // version 10.0.1600
        // Encryption is always reported as not supported, so the login goes unencrypted, unlike
        // SQL Server, which at least encrypts the login packet when the client can.
        w.b(2);  // ENCRYPT_NOT_SUP
        w.b(0);  // instance ok
        w.i(0);  // thread id
        w.b(0);  // MARS off
    }

    /** The parts of a LOGIN7 message the stand-in uses. */
    static final class Login {
        int tdsVersion, packetSize;
        String user = "", password = "", database = "";

        static Login parse(byte[] m) {
            Login l = new Login();
            l.tdsVersion = ((m[4] & 0xFF) << 24) | ((m[5] & 0xFF) << 16) | ((m[6] & 0xFF) << 8) | (m[7] & 0xFF);
            // TDSVersion is little-endian on the wire
            l.tdsVersion = Integer.reverseBytes(l.tdsVersion);
            l.packetSize = (m[8] & 0xFF) | ((m[9] & 0xFF) << 8) | ((m[10] & 0xFF) << 16) | ((m[11] & 0xFF) << 24);
            l.user = field(m, 36 + 4, false);
            l.password = field(m, 36 + 8, true);
            l.database = field(m, 36 + 32, false);
            return l;
        }

        private static String field(byte[] m, int at, boolean pwd) {
            int off = (m[at] & 0xFF) | ((m[at + 1] & 0xFF) << 8);
            int len = (m[at + 2] & 0xFF) | ((m[at + 3] & 0xFF) << 8);
            byte[] d = new byte[len * 2];
            System.arraycopy(m, off, d, 0, d.length);
            if (pwd) {
                for (int k = 0; k < d.length; k++) {
                    int b = (d[k] & 0xFF) ^ 0xA5;
                    d[k] = (byte) (((b & 0x0F) << 4) | ((b & 0xF0) >> 4));
                }
            }
            return new String(d, StandardCharsets.UTF_16LE);
        }
    }

    // ---------------------------------------------------------------- SQL Browser (UDP 1434)

    private static synchronized void startBrowser(int tcpPort) {
        browserPort = tcpPort;
        if (browser != null) return;
        try {
            DatagramSocket ds = new DatagramSocket(null);
            ds.setReuseAddress(true);
            ds.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 1434));
            browser = ds;
        } catch (IOException e) {
            System.err.println("SQL Server stand-in: UDP 1434 not available (" + e.getMessage()
                    + "); URLs with ;instance= will not resolve");
            return;
        }
        final DatagramSocket ds = browser;
        Thread t = new Thread(() -> {
            byte[] buf = new byte[2048];
            while (!ds.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    ds.receive(p);
                    int kind = p.getLength() > 0 ? buf[0] : -1;
                    if (kind != 2 && kind != 3 && kind != 4) continue; // not a browser request
                    String asked = kind == 4 ? new String(buf, 1, p.getLength() - 1, StandardCharsets.ISO_8859_1).trim() : "";
                    int nul = asked.indexOf('\0');
                    if (nul >= 0) asked = asked.substring(0, nul);
                    StringBuilder body = new StringBuilder();
                    // Each instance name asked for gets an answer under that name, and a general
                    // query lists the configured names, whereas SQL Browser answers only for
                    // instances that exist; here every listed instance also points to the same TCP
                    // port, that of the most recently started server still running.
                    String names = asked.isEmpty() ? System.getProperty("standin.sqlserver.instances", "OPC,SQLEXPRESS,MSSQLSERVER") : asked;
                    for (String inst : names.split(",")) {
                        body.append("ServerName;STANDIN;InstanceName;").append(inst.trim())
                                .append(";IsClustered;No;Version;10.0.1600.22;tcp;").append(browserPort).append(";;");
                    }
                    byte[] b = body.toString().getBytes(StandardCharsets.ISO_8859_1);
                    byte[] r = new byte[b.length + 3];
                    r[0] = 5; r[1] = (byte) b.length; r[2] = (byte) (b.length >> 8);
                    System.arraycopy(b, 0, r, 3, b.length);
                    ds.send(new DatagramPacket(r, r.length, p.getSocketAddress()));
                } catch (IOException e) {
                    if (ds.isClosed()) return;
                }
            }
        }, "sqlserver-standin-browser");
        t.setDaemon(true);
        t.start();
    }

    static InputStream resource(String name) {
        return TdsServer.class.getResourceAsStream(name);
    }
}
