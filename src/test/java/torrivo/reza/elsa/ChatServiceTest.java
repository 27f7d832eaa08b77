package torrivo.reza.elsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import gbs.rizki.elsa.CompressString;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiSetSharedPreferencesSettingVariabel;
import gbs.rizki.service.ACPService;
import standin.AppSession;

/**
 * The ACP messaging client: ACPService starts ChatService, which connects to the MQTT broker
 * named in the ThumbsTalk server file under the account's ThumbsTalk id, files and
 * broadcasts a packet sent to it, and publishes a packet for another user to that user's topic.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {
    private static final String TT_ID = "ACM_41";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<ACPService> acp;
    private ServiceController<ChatService> chat;
    private MqttClient other;
    private File rootTT;

    @After
    public void tearDown() throws Exception {
        if (other != null)
            other.disconnectForcibly(1000, 1000);
        if (chat != null)
            chat.destroy();
        if (acp != null)
            acp.destroy();
        if (rootTT != null)
            rootTT.delete();
        Setting_variabel.alamat_ip = null;
        Setting_variabel.UserID = Setting_variabel.UserID_ORI = "";
    }

    @Test
    public void connectsToTheBrokerFilesIncomingPacketsAndPublishesOutgoingOnes() throws Exception {
        AppSession.start();
        final BlockingQueue<String> toOther = startChat();

        // A packet from ACM_9 to this account's OC app, published until ChatService has subscribed its topic.
        final String packet = "<ACPTT><kode>ACM_9/1</kode><id_asal>ACM_9</id_asal><id_tujuan>" + TT_ID + "</id_tujuan>"
                + "<app_tujuan>OC</app_tujuan><type>0</type><des>coba</des><paket>#PAKET#EKSEKUSI#PINGACP</paket><date></date></ACPTT>";
        AppSession.waitFor("the packet filed in ChatService's ACP table", new Callable<Boolean>() {
            long next;

            @Override
            public Boolean call() throws Exception {
                if (acpRows("ACM_9/1") == 0 && System.currentTimeMillis() > next) {
                    next = System.currentTimeMillis() + 1000;
                    other.publish(TT_ID + "_RZ", CompressString.compressBase64(packet).getBytes(), 1, false);
                }
                return acpRows("ACM_9/1") == 1;
            }
        });
        AppSession.waitFor("the torrivo.acp broadcast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent i : shadowOf(app).getBroadcastIntents())
                    if ("torrivo.acp".equals(i.getAction()) && "#PAKET#EKSEKUSI#PINGACP".equals(i.getStringExtra("acp")))
                        return true;
                return false;
            }
        });

        chat.get().KirimPaketACPTTDariLokal("<STARTACPTT><ACPTT><id_asal>" + TT_ID + "</id_asal><id_tujuan>ACM_9</id_tujuan>"
                + "<app_tujuan>OC</app_tujuan><type>0</type><des>order</des><paket>PESANAN MEJA 5</paket></ACPTT>");
        String sent = toOther.poll(20, TimeUnit.SECONDS);
        assertTrue(String.valueOf(sent), sent != null && sent.contains("<id_asal>OC_" + TT_ID + "</id_asal>")
                && sent.contains("<id_tujuan>ACM_9</id_tujuan>") && sent.contains("<paket>PESANAN MEJA 5</paket>"));
        // Once the broker confirms delivery the packet leaves the send queue, so it is sent once.
        AppSession.waitFor("the delivered packet to leave the send queue", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.get().Antrian_Paket.isEmpty();
            }
        });
    }

    /** A packet with accented text is filed unchanged. */
    @Test
    public void aPacketWithAccentedTextIsFiledUnchanged() throws Exception {
        AppSession.start();
        startChat();
        final String paket = "#PAKET#EKSEKUSI#PINGACP#Café crème#";
        final String packet = "<ACPTT><kode>ACM_9/2</kode><id_asal>ACM_9</id_asal><id_tujuan>" + TT_ID + "</id_tujuan>"
                + "<app_tujuan>OC</app_tujuan><type>0</type><des>coba</des><paket>" + paket + "</paket><date></date></ACPTT>";
        AppSession.waitFor("the packet filed in ChatService's ACP table", new Callable<Boolean>() {
            long next;

            @Override
            public Boolean call() throws Exception {
                if (acpRows("ACM_9/2") == 0 && System.currentTimeMillis() > next) {
                    next = System.currentTimeMillis() + 1000;
                    other.publish(TT_ID + "_RZ", CompressString.compressBase64(packet).getBytes(), 1, false);
                }
                return acpRows("ACM_9/2") == 1;
            }
        });
        SQLiteDatabase db = app.openOrCreateDatabase("TORRIVO.db", 0, null);
        try (Cursor c = db.rawQuery("select Paket from ACP where KodeACP=?", new String[]{"ACM_9/2"})) {
            c.moveToNext();
            assertEquals(paket, c.getString(0));
        }
    }

    /** A sign-out packet for this account (its login used on another device) closes the open screen with a warning. */
    @Test
    public void signOutPacketWarnsOnTheOpenScreen() throws Exception {
        AppSession.loginAdmin();
        startChat();
        AppSession.waitFor("the sign-out warning", new Callable<Boolean>() {
            long next;

            @Override
            public Boolean call() throws Exception {
                if (System.currentTimeMillis() > next) {
                    next = System.currentTimeMillis() + 1000;
                    other.publish("OC_" + TT_ID + "_RZ", CompressString.compressBase64("#SIGNOUT#").getBytes(), 1, false);
                }
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains("used in other devices");
            }
        });
    }

    /** After a second start and a restart of the service, a local app's packet still reaches another user. */
    @Test
    public void aLocalAppsPacketIsSentAfterTheServiceIsStartedAgainAndRestarted() throws Exception {
        AppSession.start();
        BlockingQueue<String> toOther = startChat();
        chat.startCommand(0, 2);
        chat.destroy();
        chat = Robolectric.buildService(ChatService.class).create().startCommand(0, 1);

        try (Socket local = new Socket("127.0.0.1", 21122)) {
            local.getOutputStream().write(("<STARTACPTT><ACPTT><id_asal>" + TT_ID + "</id_asal><id_tujuan>ACM_9</id_tujuan>"
                    + "<app_tujuan>OC</app_tujuan><type>0</type><des>order</des><paket>PESANAN MEJA 7</paket></ACPTT>").getBytes());
            local.getOutputStream().flush();
            String sent = toOther.poll(20, TimeUnit.SECONDS);
            assertTrue(String.valueOf(sent), sent != null && sent.contains("<paket>PESANAN MEJA 7</paket>"));
        }
    }

    /** A local app's packet is broadcast to this app's own receivers only. */
    @Test
    public void aLocalAppsPacketIsBroadcastWithinThisAppOnly() throws Exception {
        AppSession.start();
        startChat();
        try (Socket local = new Socket("127.0.0.1", 21122)) {
            local.getOutputStream().write("#PAKET#EKSEKUSI#MEJA 3#".getBytes());
            local.getOutputStream().flush();
            final Intent[] sent = new Intent[1];
            AppSession.waitFor("the torrivo.acp broadcast", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    for (Intent i : shadowOf(app).getBroadcastIntents())
                        if ("torrivo.acp".equals(i.getAction()) && "#PAKET#EKSEKUSI#MEJA 3#".equals(i.getStringExtra("acp")))
                            sent[0] = i;
                    return sent[0] != null;
                }
            });
            assertEquals(app.getPackageName(), sent[0].getPackage());
        }
    }

    /** What a login leaves, then ACPService starting ChatService; returns what reaches another user, ACM_9. */
    private BlockingQueue<String> startChat() throws Exception {
        // What a login leaves: the account's ThumbsTalk id stored, and the ThumbsTalk app's
        // server file that ChatService takes the broker address from.
        new FungsiSetSharedPreferencesSettingVariabel(app).setUserIDTT(TT_ID);
        rootTT = new File(Environment.getExternalStorageDirectory(), "ThumbsTalk/.root.tt");
        rootTT.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(rootTT)) {
            w.write(AppSession.DB_USER + "<ttx#$%>" + AppSession.DB_PASSWORD + "<ttx#$%>127.0.0.1<ttx#$%><ttx#$%>"
                    + Setting_variabel_OC.nama_db + "<ttx#$%>" + AppSession.port());
        }

        // ACPService (which Login_Activity starts) starts and binds ChatService.
        Intent chatIntent = new Intent().setClassName(app, ChatService.class.getName());
        chat = Robolectric.buildService(ChatService.class, chatIntent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(chatIntent,
                new ComponentName(app, ChatService.class), chat.get().onBind(chatIntent));
        acp = Robolectric.buildService(ACPService.class).create().startCommand(0, 1);
        startedService(ChatService.class);
        chat.create().startCommand(0, 1);
        assertEquals("OC_" + TT_ID, Setting_variabel.UserID);

        other = new MqttClient("tcp://127.0.0.1:1883", "ACM_9", new MemoryPersistence());
        other.connect();
        // the broker stand-in drops a client whose SUBSCRIBE it reads before it has finished the connection
        AppSession.waitFor("the broker to finish ACM_9's connection", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppSession.others().mqtt.isConnected("ACM_9");
            }
        });
        final BlockingQueue<String> toOther = new LinkedBlockingQueue<>();
        other.subscribe("ACM_9_RZ", 2, new IMqttMessageListener() {
            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                toOther.add(CompressString.decompressBase64(message.toString()));
            }
        });
        return toOther;
    }

    private Intent startedService(Class<?> service) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null)
            if (i.getComponent() != null && service.getName().equals(i.getComponent().getClassName()))
                return i;
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    private int acpRows(String kode) {
        SQLiteDatabase db = app.openOrCreateDatabase("TORRIVO.db", 0, null);
        try (Cursor c = db.rawQuery("select count(*) from ACP where KodeACP=? and DestinationID=?", new String[]{kode, TT_ID})) {
            c.moveToNext();
            return c.getInt(0);
        }
    }
}
