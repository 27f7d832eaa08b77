package gbs.rizki.menuresto;

import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppSession;

/** The circle menu screen, which lists the TestMenu rows of its own database server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CircleMenuTest {

    /** With its database server not answering, the screen opens at once while the server is still asked. */
    @Test
    public void opensWhileItsServerDoesNotAnswer() throws Exception {
        AppSession.loginAdmin();
        String host = System.getProperty("omega.testdb.host");
        // a host that takes the instance lookup and never answers it
        DatagramSocket silent = new DatagramSocket(new InetSocketAddress("127.0.0.2", 1434));
        System.setProperty("omega.testdb.host", "127.0.0.2");
        try {
            long start = System.nanoTime();
            Robolectric.buildActivity(CircleMenu.class).setup();
            long millis = (System.nanoTime() - start) / 1000000;
            assertTrue("opened after " + millis + " ms", millis < 3000);
            silent.setSoTimeout(5000);
            silent.receive(new DatagramPacket(new byte[64], 64));
        } finally {
            System.setProperty("omega.testdb.host", host);
            silent.close();
        }
    }
}
