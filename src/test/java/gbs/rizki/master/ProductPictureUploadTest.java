/*
 * Points the app's static connection settings at the test database, seeds a category and a
 * currency, and opens the master menu, the product list and a new product entry in turn. The
 * product's name, price and category are filled in, with the category chosen from the browse
 * dialog's first row. A picture file is then given to the entry in place of the cropper's result,
 * and Next is pressed. The test polls until the entry finishes and the uploaded file has the
 * picture's full length, then compares its bytes.
 */
package gbs.rizki.master;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.sql.Statement;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.omegabizcloud.imagecaching.ImageLoader;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmegaMaster;
import standin.AppSession;

/**
 * The product editor's picture job: a new product saved with a picture from the cropper sends
 * the picture by FTP (ftp.example:21, the app's own login) to the FTP stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductPictureUploadTest {

    @Test
    public void savedProductPictureIsUploadedToTheFtpHost() throws Exception {
        AppSession.start();
        String branch = AppSession.branch(), outlet = branch + "/01";
        // The direct and regular address and port fields are both set, so either connection path
        // reaches the test database.
        Login_Activity.s_alamatip = Login_Activity.ip_langsung = "127.0.0.1";
        Login_Activity.s_port = Login_Activity.s_port_langsung = String.valueOf(AppSession.port());
        Login_Activity.s_nama = AppSession.DB;
        Login_Activity.s_username = AppSession.DB_USER;
        Login_Activity.s_password = AppSession.DB_PASSWORD;
        // Clearing the cached connections makes the app open new ones with these settings instead
        // of reusing earlier ones.
        Login_Activity.conn = Login_Activity.conn_pembayaran = null;
        Login_Activity.kodeKat = outlet;
        Login_Activity.branch = branch;
        Login_Activity.kode_staff = outlet + "/01";
        Login_Activity.jabatan_staff = "ADMINISTRATOR";
        Login_Activity.imgLoader = new ImageLoader(RuntimeEnvironment.getApplication());
        try (Statement st = AppSession.sql().createStatement()) {
            // The outlet's BarangPerCabang flag is cleared before any screen reads the category
            // data.
            st.execute("update Kategori set BarangPerCabang = 0 where Cabang = '" + outlet + "'");
            // Typing "DRI" below and browsing finds this category under the branch code.
            st.execute("insert into BrgKategori (Kode, Keterangan, Urutan, Aktif) values ('" + branch + "/901', 'DRINKS', 1, 1)");
            st.execute("if not exists (select * from MataUang where Kode = 'IDR') insert into MataUang (Kode, Keterangan, Kurs) values ('IDR', 'RUPIAH', 1)");
        }

        MenuOmegaMaster menu = Robolectric.buildActivity(MenuOmegaMaster.class).setup().get();
        menu.findViewById(R.id.rl_entry).performClick();
        final ActivityPreEntryBarang list = Robolectric.buildActivity(ActivityPreEntryBarang.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // The list's loading flag must be false before New is clicked.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !list.prosesLoadData; }
        });
        list.findViewById(R.id.btn_new).performClick();
        Intent toEntry = shadowOf(list).getNextStartedActivity();
        final ActivityEntryBarang entry = Robolectric.buildActivity(ActivityEntryBarang.class, toEntry).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return entry.mLoading.getVisibility() != View.VISIBLE; }
        });
        ((EditText) entry.findViewById(R.id.edt_keterangan)).setText("KOPI SUSU");
        ((EditText) entry.findViewById(R.id.edt_harga)).setText("15000");
        ((EditText) entry.findViewById(R.id.edt_kategori)).setText("DRI");
        entry.findViewById(R.id.btn_browseKat).performClick();
        AppSession.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // The browse dialog's list is found by walking its views, since no id is used for it.
        ListView lv = find(d.getWindow().getDecorView());
        // The adapter's id for position 0 is passed so the click listener sees the row's real id.
        lv.performItemClick(null, 0, lv.getAdapter().getItemId(0));
        AppSession.idle();

        // the picture as the cropper hands it back
        final byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        // The file name is the one expected at the FTP root, so the upload keeps it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kopi_susu.jpg");
        Files.write(file.toPath(), picture);
        entry.setMediaFile(file);
        AppSession.pressMenuItem(entry, R.id.act_next);

        final File uploaded = AppSession.others().ftp.getRoot().resolve("kopi_susu.jpg").toFile();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Comparing the length, not just existence, waits out a file that is still being
                // written.
                return entry.isFinishing() && uploaded.length() == picture.length;
            }
        });
        assertArrayEquals(picture, Files.readAllBytes(uploaded.toPath()));
        // The server's own upload record must also list the name, beyond the bytes on disk.
        assertTrue(AppSession.others().ftp.uploaded().contains("kopi_susu.jpg"));
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when there is
     * none, in which case the caller fails at getAdapter.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView t = find(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        return null;
    }

    /**
     * Wraps AppSession.waitFor with one fixed description for every wait in this test.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        AppSession.waitFor("the picture on the FTP stand-in", condition);
    }
}
