/*
 * Starts the stand-ins for the app's outside hosts (except SQL Server, see standin.sqlserver) on
 * 127.0.0.1 and points this JVM's settings at them: the HTTP stand-in as http and https proxy
 * (with its trust store), the gbs.rizki.logger address and port, and the host of the fixed test
 * jdbc URLs. The app's own settings (Setting_variabel_OC.alamat_ip, ipServerOffline, portACP,
 * torrivo Setting_variabel.alamat_ip, LOGGER_ADDRESS, LOGGER_PORT) are the caller's to set.
 */
package standin;

import java.io.Closeable;
import java.io.IOException;

import standin.ftp.FtpStandin;
import standin.http.HttpStandin;
import standin.mqtt.MqttStandin;
import standin.relay.AcpRelay;
import standin.udp.UdpLogSink;

public class StandIns implements Closeable {
    public final HttpStandin http;
    public final AcpRelay relay;
    public final FtpStandin ftp;
    public final MqttStandin mqtt;
    public final UdpLogSink logSink;

    private StandIns(HttpStandin http, AcpRelay relay, FtpStandin ftp, MqttStandin mqtt, UdpLogSink logSink) {
        this.http = http;
        this.relay = relay;
        this.ftp = ftp;
        this.mqtt = mqtt;
        this.logSink = logSink;
    }

    /**
     * Starts everything on the ports the app uses (LAN API 9019, relay 2121 and 30000, MQTT 1883,
     * FTP 21); a port that cannot be had (in use, or 21 without the right to bind it) falls back
     * to a free one. sqlUrl: the JDBC URL the LAN desktop API runs its SQL on (may be null).
     */
    public static StandIns start(String sqlUrl) throws IOException {
        HttpStandin http = HttpStandin.start(0);
        if (sqlUrl != null)
            http.setSqlUrl(sqlUrl);
        tryListen(http, 9019);
        http.useAsProxy();
        AcpRelay relay = AcpRelay.start(orFree(2121));
        relay.listen(orFree(30000));
        FtpStandin ftp = FtpStandin.start(orFree(21));
        http.setFileRoot(ftp.getRoot());
        MqttStandin mqtt = MqttStandin.start(orFree(1883));
        UdpLogSink sink = UdpLogSink.start(0);
        System.setProperty("omega.logger.host", "127.0.0.1");
        System.setProperty("omega.logger.port", String.valueOf(sink.getPort()));
        System.setProperty("omega.testdb.host", "127.0.0.1");
        return new StandIns(http, relay, ftp, mqtt, sink);
    }

    private static void tryListen(HttpStandin http, int port) {
        try {
            http.listen(port);
        } catch (IOException e) {
            // the proxy still reaches the LAN API paths
        }
    }

    private static int orFree(int port) {
        try (java.net.ServerSocket s = new java.net.ServerSocket()) {
            s.setReuseAddress(true);
            s.bind(new java.net.InetSocketAddress(java.net.InetAddress.getByName("127.0.0.1"), port));
            return port;
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public void close() {
        logSink.close();
        mqtt.close();
        ftp.close();
        relay.close();
        http.close();
    }

    @Override
    public String toString() {
        return "http/proxy 127.0.0.1:" + http.getPort() + ", relay :" + relay.getPort() + ", ftp :" + ftp.getPort()
                + " (uploads in " + ftp.getRoot() + "), mqtt :" + mqtt.getPort() + ", log sink udp :" + logSink.getPort();
    }

    /** Runs all stand-ins until killed; args[0] = the LAN API's JDBC URL (optional). */
    public static void main(String[] args) throws Exception {
        StandIns s = start(args.length > 0 ? args[0] : null);
        System.out.println(s);
        Thread.currentThread().join();
    }
}
