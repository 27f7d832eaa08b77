/*
 * Exercises the app's ACP relay client and its account-session service under Robolectric.
 * AppSession supplies an in-process relay, and raw sockets stand in for another device or another
 * local app. Most tests log in through the login helper, wait on the app's static flags via
 * AppSession.waitFor, and then check what reaches the screens, the relay or the service's
 * database. The app classes keep static state (ACP.SERVERPORT, ACP.handler, Login_Activity and
 * Setting_variabel_OC flags) that tests share. setUp clears the session-login flag, tearDown
 * releases sockets and the service, and tests that move ACP.SERVERPORT put back 2121 in a finally
 * block.
 */
package gbs.rizki.elsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.ActivityRequestOrder;
import standin.AppSession;
import standin.relay.AcpRelay;

/**
 * The ELSA/ThumbsTalk relay. With ThumbsTalk on the device the login opens the ACP client on the
 * local relay (port 2121) and starts SocketService, the ThumbsTalk account session (port 30000).
 * Another device logged in to the same relay sends packets through it.
 */
@RunWith(RobolectricTestRunner.class)
public class AcpRelayTest {
    /**
     * A second account, distinct from the administrator, so a packet it sends has a source and
     * destination that can be told apart in tb_acp.
     */
    private static final String OTHER = "kasir2@kopi.test";
    /**
     * Used for the package manager, the queue of started services and the external files
     * directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read from AppSession in setUp, which is only possible after AppSession.start has run.
     */
    private AcpRelay relay;
    /**
     * Set only by tests that open a connection of their own; tearDown closes it when present.
     */
    private Socket otherDevice;
    /**
     * Non-null only in tests that build SocketService; tearDown destroys it so its ports are free
     * for the next test.
     */
    private ServiceController<SocketService> session;

    @Before
    public void setUp() throws Exception {
        // Must come before others().relay, which reads what start prepared.
        AppSession.start();
        relay = AppSession.others().relay;
        // an earlier test's session leaves its login flag set: each test waits for its own session's login
        Setting_variabel_OC.dapatKodeUnik = false;
    }

    @After
    public void tearDown() throws Exception {
        // Null when a test failed or ended before connecting.
        if (otherDevice != null)
            otherDevice.close();
        if (session != null)
            session.destroy();
        // Runs for every test, including ones that never logged in, after the socket and the
        // service are gone.
        Login_Activity.fungsisetelahexit();
    }

    @Test
    public void aTableOrderSentThroughTheRelayOpensTheRequestOrderScreen() throws Exception {
        // The ACP client logs in to the relay during login, and acp_ok turns true once the relay
        // acknowledges it; the FB screen is opened only after that.
        MenuOmega menu = loginWithThumbsTalk();
        AppSession.waitFor("the ACP login acknowledged by the relay", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Login_Activity.acp_ok;
            }
        });
        // Robolectric records the started activity instead of launching it, so the test builds
        // MenuOmegaFB itself from the recorded intent.
        menu.findViewById(R.id.rl_fb).performClick();
        Intent fbIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(MenuOmegaFB.class.getName(), fbIntent.getComponent().getClassName());
        final MenuOmegaFB fb = Robolectric.buildActivity(MenuOmegaFB.class, fbIntent).setup().get();
        // ACP.handler is static and shared by screens; until it is MenuOmegaFB's handler, a
        // refresh sent now could go to the handler set before.
        AppSession.waitFor("the FB menu listening to the relay", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ACP.handler == MenuOmegaFB.handler_status;
            }
        });

        // the customer app on another device, logged in to the same relay
        otherDevice = connect(relay.getPort(), "<ACPLOGIN><apps>IK</apps></ACPLOGIN>", "<ACKACPLOGIN>OK</ACKACPLOGIN>");
        // A '#'-delimited packet that starts with the logged-in branch code kodeKat and carries
        // the REFRESH marker, a guest e-mail, a table and an order number; the relay forwards it
        // to the app's client.
        send(otherDevice, "#" + Login_Activity.kodeKat + "#ListOutstandingTableOrderFm#REFRESH#tamu@kopi.test#MEJA 5#SO/0001#");

        // A one-element array lets the anonymous Callable hand the found intent back to the test.
        final Intent[] opened = new Intent[1];
        AppSession.waitFor("the request-order screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so each poll looks at the
                // next activity the FB screen started.
                opened[0] = shadowOf(fb).getNextStartedActivity();
                return opened[0] != null;
            }
        });
        assertEquals(ActivityRequestOrder.class.getName(), opened[0].getComponent().getClassName());
    }

    @Test
    public void aPacketFromAnotherAccountIsFiledAndItsDeliveryReachesTheSender() throws Exception {
        // SocketService always opens its session on port 30000
        assertTrue("the relay could not have port 30000: " + relay.getPorts(), relay.getPorts().contains(30000));
        loginWithThumbsTalk();
        // Started services are queued in order; others started by the login are skipped until
        // SocketService, and the loop ends at null if it was never started.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !SocketService.class.getName().equals(started.getComponent().getClassName()))
            started = shadowOf(app).getNextStartedService();
        assertTrue("SocketService was not started", started != null);
        // the ThumbsTalk app's stored account, which SocketService logs in with
        File userx = new File(app.getExternalFilesDir(null), "ThumbsTalk/.userx.dat");
        // The subdirectory may not exist yet; FileWriter would fail without it.
        userx.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(userx)) {
            // Three fields joined by the same separator: the administrator's e-mail, its password
            // and the literal notavailable.
            w.write(AppSession.ADMIN_EMAIL + "<ttx#$%>" + AppSession.ADMIN_PASSWORD + "<ttx#$%>notavailable");
        }
        // Built from the recorded intent so the service gets the extras the login gave it;
        // startCommand passes flags 0 and start id 1.
        session = Robolectric.buildService(SocketService.class, started).create().startCommand(0, 1);
        // setUp cleared dapatKodeUnik, so it turns true here only through this service's own
        // login.
        AppSession.waitFor("the ThumbsTalk session logged in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Setting_variabel_OC.dapatKodeUnik;
            }
        });

        // The other account logs in with kode K2, and the service's ack echoes that kode back.
        otherDevice = connect(30000, "<LOGIN><username>" + OTHER + "</username><password>x</password><kode>K2</kode></LOGIN>", "<ACKLOGIN>K2</ACKLOGIN>");
        // A packet of type 0 from OTHER to the administrator; the paket text is what must come out
        // unchanged in tb_acp.
        send(otherDevice, "<ACPTT><e_asal>" + OTHER + "</e_asal><e_dest>" + AppSession.ADMIN_EMAIL + "</e_dest><type>0</type>"
                + "<des>order</des><paket>#PESAN#MEJA 5#</paket></ACPTT>");
        // the service answers on its own threads and through the main looper: wait, running it
        final InputStream in = otherDevice.getInputStream();
        final StringBuilder received = new StringBuilder();
        AppSession.waitFor("the delivery ack", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // available() keeps each poll from blocking, so waitFor can keep running the main
                // looper while the answer is not yet there.
                while (in.available() > 0)
                    received.append(read(in));
                return received.indexOf("<status>D</status>") >= 0;
            }
        });
        String got = received.toString();
        assertTrue(got, got.contains("<ACKACPTT><kode>") && got.contains("<e_asal>" + OTHER + "</e_asal><e_dest>"
                + AppSession.ADMIN_EMAIL + "</e_dest><status>D</status></ACKACPTT>"));
        // 16 is the length of "<ACKACPTT><kode>", so the cut starts just after that tag and ends
        // at the next "</kode>"; for "<ACKACPTT><kode>A7</kode>..." the kode is "A7".
        final String kode = got.substring(got.indexOf("<ACKACPTT><kode>") + 16, got.indexOf("</kode>", got.indexOf("<ACKACPTT><kode>")));
        // the service files the packet on its own thread; the ack may come first
        AppSession.waitFor("packet " + kode + " filed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The query is parameterised on the kode from the ack, and status 'D' is the same
                // delivered status the ack reported.
                try (Cursor c = SocketService.db.rawQuery("select 1 from tb_acp where kode_acp=? and status='D'", new String[]{kode})) {
                    return c.moveToNext();
                }
            }
        });

        // With the row in place, each stored column is checked against what the other device sent.
        try (Cursor c = SocketService.db.rawQuery("select source_id, destination_id, paket, status from tb_acp where kode_acp=?", new String[]{kode})) {
            assertTrue("packet " + kode + " not filed", c.moveToNext());
            assertEquals(OTHER, c.getString(0));
            assertEquals(AppSession.ADMIN_EMAIL, c.getString(1));
            assertEquals("#PESAN#MEJA 5#", c.getString(2));
            assertEquals("D", c.getString(3));
        }
    }

    /** Two apps on the device's local ACP server (port 2020): one of them leaving does not cut the other off. */
    @Test
    public void aLocalAppLeavingKeepsTheOtherConnected() throws Exception {
        // The relay needs a logged-in app and a running SocketService; the same account file as
        // the previous test lets the service log in.
        loginWithThumbsTalk();
        File userx = new File(app.getExternalFilesDir(null), "ThumbsTalk/.userx.dat");
        userx.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(userx)) {
            w.write(AppSession.ADMIN_EMAIL + "<ttx#$%>" + AppSession.ADMIN_PASSWORD + "<ttx#$%>notavailable");
        }
        // Built without an intent here, since this test reads nothing from the login's start
        // request.
        session = Robolectric.buildService(SocketService.class).create().startCommand(0, 1);
        AppSession.waitFor("the ThumbsTalk session logged in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Setting_variabel_OC.dapatKodeUnik;
            }
        });
        // Two distinct app codes on the local server, so closing one leaves exactly one other
        // still connected.
        Socket kitchen = connect(2020, "<ACPLOGIN><apps>KD</apps></ACPLOGIN>", "<ACKACPLOGIN>OK</ACKACPLOGIN>");
        otherDevice = connect(2020, "<ACPLOGIN><apps>IK</apps></ACPLOGIN>", "<ACKACPLOGIN>OK</ACKACPLOGIN>");
        // Counts the relay's earlier inactive notices, so the wait below looks only for a new one
        // caused by the close.
        final int left = inactive();
        kitchen.close();
        AppSession.waitFor("the relay told that an app left", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return inactive() > left;
            }
        });

        // A request answered with <RLIC> proves the remaining app is still served after the other
        // one left.
        send(otherDevice, "<GET>LIC</GET>");
        String got = "";
        long end = System.currentTimeMillis() + 10000;
        while (!got.contains("<RLIC>") && System.currentTimeMillis() < end)
            got += read(otherDevice.getInputStream());
        assertTrue("the app still connected got no answer: " + got, got.contains("<RLIC>"));
    }

    /** With the relay out of reach the client keeps trying every 2 seconds, each try in the same stack frame. */
    @Test
    public void retriesWhileTheRelayIsOutOfReachDoNotDeepenTheStack() throws Exception {
        int port;
        // Binding to port 0 gets a free port from the system; closing it at once leaves that port
        // with no listener.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        final ACP client = new ACP(null);
        ACP.SERVERPORT = port; // nothing listens there
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // run blocks while the client tries to connect, so it runs on a thread of its own
                // and the test inspects that thread's stack.
                client.run("<ACPLOGIN><apps>OC</apps></ACPLOGIN>");
            }
        });
        thread.start();
        try {
            // Five seconds cover the first attempt and two retries at 2-second spacing.
            Thread.sleep(5000); // the first try and two retries
            int runs = 0;
            // A retry made by calling run again would add one ACP.run frame per attempt; a count
            // of exactly 1 means the retries loop within a single frame.
            for (StackTraceElement frame : thread.getStackTrace())
                if (frame.getClassName().equals(ACP.class.getName()) && frame.getMethodName().equals("run"))
                    runs++;
            assertEquals(1, runs);
        } finally {
            // stopClient ends the retry loop, so join can return; the static port goes back to
            // 2121 for later tests.
            client.stopClient();
            thread.join(10000);
            ACP.SERVERPORT = 2121;
        }
    }

    /** A refresh whose #REFRESH# marker comes from the relay in two reads still reaches the screen's handler. */
    @Test
    public void aRefreshSplitOverTwoReadsReachesTheScreen() throws Exception {
        final Bundle[] got = new Bundle[1];
        final ACP client = new ACP(null);
        // The handler runs on the main looper and only records the data Bundle of the last message
        // it gets.
        client.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = msg.getData();
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                client.run("<ACPLOGIN><apps>OC</apps></ACPLOGIN>");
            }
        });
        // A local ServerSocket plays the relay, so the test decides how the bytes are split
        // between reads.
        try (ServerSocket relay = new ServerSocket(0)) {
            ACP.SERVERPORT = relay.getLocalPort();
            thread.start();
            try (Socket s = relay.accept()) {
                // The client's login arrives first and is consumed before the packet is sent.
                read(s.getInputStream()); // the client's login
                // The first half ends mid-marker at "#REF", so neither read alone holds
                // "#REFRESH#".
                send(s, "#" + Login_Activity.kodeKat + "#ListOutstandingTableOrderFm#REF");
                // The pause makes the second half arrive in a separate read instead of being
                // coalesced with the first.
                Thread.sleep(1000); // the rest comes in a read of its own
                send(s, "RESH#tamu@kopi.test#MEJA 5#SO/0001#");
                AppSession.waitFor("the refresh", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return got[0] != null;
                    }
                });
            }
        } finally {
            client.stopClient();
            // Cleared before join so any message still pending cannot reach this test's handler.
            client.setHandler(null);
            thread.join(10000);
            ACP.SERVERPORT = 2121;
        }
        assertEquals("REFRESH", got[0].getString("status"));
        assertTrue(got[0].getString("isi"), got[0].getString("isi").contains("ListOutstandingTableOrderFm#REFRESH#tamu@kopi.test"));
    }

    /**
     * Counts relay messages that carry <stat>0</stat>; an app leaving is expected to raise this
     * count by at least one.
     */
    private int inactive() {
        int n = 0;
        for (AcpRelay.Message m : relay.received())
            if (m.text.contains("<stat>0</stat>"))
                n++;
        return n;
    }

    /** Logs in as the administrator with ThumbsTalk installed and the ACP client pointed at the relay. */
    private MenuOmega loginWithThumbsTalk() throws Exception {
        // A PackageInfo holding only the package name is enough for the shadow package manager to
        // report that package installed.
        PackageInfo tt = new PackageInfo();
        tt.packageName = Setting_variabel_OC.packageTT;
        shadowOf(app.getPackageManager()).installPackage(tt);
        // The ACP client connects during login, so its port has to point at the relay first.
        ACP.SERVERPORT = relay.getPort();
        return AppSession.login(AppSession.ADMIN_EMAIL, AppSession.ADMIN_PASSWORD);
    }

    private static Socket connect(int port, String login, String answer) throws Exception {
        // Connects to the loopback address, where the relay and the local servers listen.
        Socket s = new Socket("127.0.0.1", port);
        // Reads fail after 10 seconds without data instead of hanging the test.
        s.setSoTimeout(10000);
        send(s, login);
        String got = "";
        long end = System.currentTimeMillis() + 10000;
        // Answers may come in pieces, so reads are appended until the expected answer appears or
        // 10 seconds pass; the assertion message shows what did arrive.
        while (!got.contains(answer) && System.currentTimeMillis() < end)
            got += read(s.getInputStream());
        assertTrue(got, got.contains(answer));
        return s;
    }

    private static void send(Socket s, String text) throws Exception {
        // Text goes out as UTF-8 with no terminator; the flush pushes it out before the caller
        // starts waiting for an answer.
        s.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
        s.getOutputStream().flush();
    }

    private static String read(InputStream in) throws Exception {
        byte[] buf = new byte[4096];
        // One read of up to 4096 bytes: it may return part of a message, which is why callers
        // accumulate; end of stream gives an empty string.
        int n = in.read(buf);
        return n < 0 ? "" : new String(buf, 0, n, StandardCharsets.UTF_8);
    }
}
