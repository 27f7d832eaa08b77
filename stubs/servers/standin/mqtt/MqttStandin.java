/*
 * Stand-in for the MQTT broker ChatService connects to (tcp://<Setting_variabel_OC.alamat_ip>:1883):
 * a Moquette broker on 127.0.0.1, without persistence or authentication. As the ThumbsTalk server
 * does, it hands an ACP packet published to an account's topic (<id_tujuan>_RZ) on to the topic of
 * the app it names (<app_tujuan>_<id_tujuan>_RZ), the one that app's ChatService subscribes.
 */
package standin.mqtt;

import io.moquette.broker.ClientDescriptor;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class MqttStandin implements Closeable {
    private static final Pattern ACPTT = Pattern.compile("<ACPTT>.*<id_tujuan>(.*?)</id_tujuan><app_tujuan>(.+?)</app_tujuan>.*", Pattern.DOTALL);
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
        server.addInterceptHandler(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "acp-app-topics";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                byte[] payload = ByteBufUtil.getBytes(msg.getPayload());
                msg.getPayload().release();
                Matcher m = ACPTT.matcher(unpack(payload));
                if (m.matches() && msg.getTopicName().equals(m.group(1) + "_RZ"))
                    server.internalPublish(MqttMessageBuilders.publish().topicName(m.group(2) + "_" + msg.getTopicName())
                            .qos(MqttQoS.AT_LEAST_ONCE).retained(false).payload(Unpooled.wrappedBuffer(payload)).build(), "standin");
            }
        });
    }

    /** A packet as ChatService sends it: gzip, then Base64 (CompressString.compressBase64); "" if not one. */
    private static String unpack(byte[] payload) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(payload)))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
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
