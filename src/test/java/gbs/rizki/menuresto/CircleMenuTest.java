package gbs.rizki.menuresto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gbs.omegabiz.cloud.R;
import standin.AppSession;
import standin.sqlserver.TdsServer;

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

    /** Its server's TestMenu row shows on the screen with the row's name. */
    @Test
    public void showsTheRowsOfItsServer() throws Exception {
        AppSession.loginAdmin();
        // the screen's own server, with the login it uses, and its TestMenu of one row
        System.setProperty("standin.sqlserver.user", "db_user");
        System.setProperty("standin.sqlserver.password", "DB_PASSWORD");
        TdsServer own;
        try {
            own = TdsServer.start(0);
        } finally {
            System.clearProperty("standin.sqlserver.user");
            System.clearProperty("standin.sqlserver.password");
        }
        try {
            Connection c = DriverManager.getConnection("jdbc:jtds:sqlserver://127.0.0.1:" + own.getPort() + "/OmegaPOS", "db_user", "DB_PASSWORD");
            Statement st = c.createStatement();
            st.execute("drop table TestMenu");
            st.execute("create table TestMenu (Kode varchar(20), Gambar varchar(200), Harga varchar(20), Nama varchar(100))");
            st.execute("insert into TestMenu values ('NG', '', '25000', 'NASI GORENG')");
            c.close();
            CircleMenu menu = Robolectric.buildActivity(CircleMenu.class).setup().get();
            final ListView list = (ListView) menu.findViewById(R.id.list_custom);
            AppSession.waitFor("the row", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getAdapter() != null && list.getAdapter().getCount() == 1;
                }
            });
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("NASI GORENG", ((TextView) row.findViewById(R.id.t_menu)).getText().toString());
        } finally {
            own.close();
        }
    }
}
