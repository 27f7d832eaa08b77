/*
 * Stand-in for the MQTT broker ChatService connects to (tcp://<Setting_variabel_OC.alamat_ip>:1883):
 * a Moquette broker on 127.0.0.1, without persistence or authentication.
 */
package standin.mqtt;

import io.moquette.broker.ClientDescriptor;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.Closeable;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Properties;

public class MqttStandin implements Closeable {
    private final Server server = new Server();
    private final int port;

    private MqttStandin(int port) throws IOException {
        if (port == 0) {
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
        }
        this.port = port;
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        server.startServer(new MemoryConfig(p));
    }

    /** Starts the broker on 127.0.0.1:port (0 = a free port). */
    public static MqttStandin start(int port) throws IOException {
        return new MqttStandin(port);
    }

    public int getPort() {
        return port;
    }

    /**
     * Whether the broker has finished connecting this client: Moquette marks a connection as
     * connected only once its CONNACK is written, on another thread than the one reading the
     * socket, so a SUBSCRIBE sent at once on receiving the CONNACK can be read first and is taken
     * for one on a closed connection, which the broker drops.
     */
    public boolean isConnected(String clientId) {
        for (ClientDescriptor client : server.listConnectedClients())
            if (client.getClientID().equals(clientId))
                return true;
        return false;
    }

    @Override
    public void close() {
        server.stopServer();
    }

    public void stop() {
        close();
    }

    public static void main(String[] args) throws Exception {
        MqttStandin s = start(args.length > 0 ? Integer.parseInt(args[0]) : 1883);
        System.out.println("MQTT stand-in on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }
}
