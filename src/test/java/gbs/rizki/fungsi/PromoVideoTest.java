/*
 * Covers three guest-menu and display features end to end. After login, a promo video listed by
 * the video host is stored in the device's VideoImagePromo table and its file is downloaded. When
 * the guest taps done in the single-table guest menu, the video plays and the view is reported.
 * Cancelling a service removes its child lines, and a video picked as a document URI is imported.
 * Each test seeds the server database through AppSession, drives the activities in Robolectric,
 * and polls for results with AppSession.waitFor. The single-table mode flags are static; one test
 * sets them, and the @After method clears them.
 */
package gbs.rizki.fungsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.ActivityGuestMenuPotrait;
import gbs.rizki.menuresto.Activity_Setting_CustomerView;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.FrameGuestMenuPotrait;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;
import gbs.rizki.menuresto.pos.PilihMejaItems;
import standin.AppSession;
import standin.http.HttpStandin;

/**
 * The branch's promo videos: the download after login fetches the list from the video host
 * (promo_list.php, answered from what the host holds), keeps it in VideoImagePromo and downloads
 * the file; the single-table guest menu plays it when the guest is done and reports the view to
 * promo_view.php.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PromoVideoTest {

    /**
     * Puts the static single-table settings back after every test, so a test that switched them on
     * does not leave the next one in single-table mode.
     */
    @After
    public void severalTables() {
        Setting_variabel_OC.modeGuestMenuSatuMeja = false;
        Setting_variabel_OC.kodeMejaGuestMenuSatuMeja = "";
    }

    /**
     * Opened on the first localPromo call and reused after that.
     */
    private DatabaseHelper local;

    /**
     * Returns ID;NamaFile;Judul;JmlView of the outlet's first Jenis=1 row in the device database,
     * for example PV01;promo_kopi.mp4;Kopi Susu Baru;0, or null while no row exists.
     */
    private String localPromo(String cabang) {
        if (local == null)
            local = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Cursor c = local.getReadableDatabase()
                .rawQuery("select ID || ';' || NamaFile || ';' || Judul || ';' || JmlView from VideoImagePromo where Cabang=? and Jenis=1", new String[]{cabang});
        String s = c.moveToNext() ? c.getString(0) : null;
        c.close();
        return s;
    }

    @Test
    public void promoVideoListedAtLoginPlaysInGuestMenuAndViewIsReported() throws Exception {
        AppSession.start();
        final String branch = AppSession.branch(), cabang = branch + "/01";
        Connection c = AppSession.sql();
        // One table with an open order on it; the table picker below waits for exactly one entry.
        AppSession.exec(c, "insert into RentObject (kode, norentobject, grup, Keterangan, Kapasitas, Aktif) values (?, 'T01', '', 'TABLE 1', 4, 1)", cabang + "/T01");
        AppSession.exec(c, "insert into MasterSO (KodeNota, Tgl, Cust, NoRentObject, JamMulai, JamAkhir, Closed, Batal, StatusCetak) values (?, getdate(), '', ?, getdate(), getdate(), 0, 0, 0)",
                cabang + "/GM0001", cabang + "/T01");
        // The video host holds one active promo video of the branch: its list entry and its file.
        final HttpStandin http = AppSession.others().http;
        // Fields of the promo the host returns in its list. Jenis 1 matches the Jenis=1 filter in
        // localPromo.
        Map<String, String> promo = new LinkedHashMap<>();
        promo.put("id", "PV01");
        promo.put("namafile", "promo_kopi.mp4");
        promo.put("judul", "Kopi Susu Baru");
        promo.put("urutan", "1");
        promo.put("jenis", "1");
        promo.put("url", "");
        promo.put("aktif", "1");
        http.putPromo(cabang, promo);
        // The file goes under the same name as namafile; the test later expects the same bytes
        // under Setting_variabel_OC.alamatVideoPromo.
        Files.write(AppSession.others().ftp.getRoot().resolve("promo_kopi.mp4"), "promo video".getBytes(StandardCharsets.UTF_8));

        final Login_Activity a = AppSession.launch();
        AppSession.typeLogin(a, AppSession.ADMIN_EMAIL, AppSession.ADMIN_PASSWORD);
        final File file = new File(Setting_variabel_OC.alamatVideoPromo, "promo_kopi.mp4");
        AppSession.waitFor("the promo video after login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the row and the file are required, because either one can appear before the
                // other.
                return localPromo(cabang) != null && file.isFile();
            }
        });
        // The list was asked for with the outlet code, not the branch code.
        assertEquals(cabang, http.received("/video/promo_list.php").get(0).param("cabang"));
        // The view count starts at 0 after the download.
        assertEquals("PV01;promo_kopi.mp4;Kopi Susu Baru;0", localPromo(cabang));
        assertEquals("promo video", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // The device runs the guest menu for one table; the guest opens it and is done without ordering.
        Setting_variabel_OC.modeGuestMenuSatuMeja = true;
        Setting_variabel_OC.kodeMejaGuestMenuSatuMeja = cabang + "/T01";
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), PilihMejaGuestMenu.class);
        pick.putExtra("JenisApp", "Buku Menu");
        final PilihMejaGuestMenu meja = Robolectric.buildActivity(PilihMejaGuestMenu.class, pick).setup().get();
        final GridView gvMeja = (GridView) meja.findViewById(R.id.gv_pilih_meja);
        AppSession.waitFor("the tables", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gvMeja.getAdapter() != null && gvMeja.getAdapter().getCount() == 1;
            }
        });
        // Position 0 is the only table, as the wait above confirmed.
        gvMeja.performItemClick(gvMeja.getChildAt(0), 0, 0);
        final Intent[] menu = new Intent[1];
        AppSession.waitFor("the guest menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Drains every intent the picker has started and keeps the one for
                // ActivityGuestMenuPotrait. The array lets the anonymous callable hand it out.
                Intent i;
                while ((i = shadowOf(meja).getNextStartedActivity()) != null)
                    if (ActivityGuestMenuPotrait.class.getName().equals(i.getComponent().getClassName()))
                        menu[0] = i;
                return menu[0] != null;
            }
        });
        // Window focus is delivered after setup, as it would be on a device.
        final ActivityGuestMenuPotrait gm = Robolectric.buildActivity(ActivityGuestMenuPotrait.class, menu[0]).setup().windowFocusChanged(true).get();
        AppSession.waitFor("the menu book", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The menu book counts as loaded once its progress bar is no longer visible.
                return gm.findViewById(R.id.progressBar1).getVisibility() != View.VISIBLE;
            }
        });
        gm.findViewById(R.id.bt_done).performClick();
        // the host counts the view after it has taken the request in: wait for the count
        AppSession.waitFor("the view report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The host counts the view only after taking the request in, so both the logged
                // request and a count above 0 are awaited.
                return !http.received("/video/promo_view.php").isEmpty() && http.promoViews(cabang, "PV01") > 0;
            }
        });
        // Tapping done shows the promo video panel.
        assertEquals(View.VISIBLE, gm.findViewById(R.id.rl_back_video_promosi).getVisibility());
        HttpStandin.Received view = http.received("/video/promo_view.php").get(0);
        assertEquals(cabang, view.param("cabang"));
        assertEquals(cabang + "/T01", view.param("meja"));
        // A single tap of done gives exactly one counted view.
        assertEquals(1, http.promoViews(cabang, "PV01"));
        // once the host has the count, the device's count starts again
        AppSession.waitFor("the count reset", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After the report, the device's JmlView is expected to go back to 0.
                return "PV01;promo_kopi.mp4;Kopi Susu Baru;0".equals(localPromo(cabang));
            }
        });
    }

    /**
     * A guest cancels a service on its card in the guest menu: the service's line and the lines
     * ordered with it (ParentNoItem the service's NoItem) all leave the table's order.
     */
    @Test
    public void cancellingAServiceOnItsCardRemovesTheLinesOrderedWithIt() throws Exception {
        AppSession.start();
        // The order code GM0005 and table T05 keep this case apart from the other case's GM0001
        // and T01 on the same outlet.
        final String branch = AppSession.branch(), cabang = branch + "/01", nota = cabang + "/GM0005", service = "01/SV01";
        Connection c = AppSession.sql();
        // the menu's category and a table of its own (the other case here has table T01)
        AppSession.exec(c, "update BrgKategori set keterangan = 'FOOD', SetPrint = '', PrintJmlKitchen = '0' where kode = ?", branch + "/001");
        // The if not exists check keeps the variant insert from failing when V01 is already there.
        AppSession.exec(c, "if not exists (select * from BrgVariant where Kode = 'V01') insert into BrgVariant (Kode, Keterangan) values ('V01', 'REGULAR')");
        AppSession.exec(c, "insert into RentObject (kode, norentobject, grup, Keterangan, Kapasitas, Aktif) values (?, 'T05', '', 'TABLE 5', 4, 1)", cabang + "/T05");
        AppSession.seedMenuItem("/NASI", "NASI GORENG", "PORSI", 25000);
        AppSession.exec(c, "insert into JasaKategori (Kode, Keterangan, Aktif, Urutan) values ('JK01', 'DELIVERY', 1, 1)");
        AppSession.exec(c, "insert into JenisPekerjaan (Kode, JenisPekerjaan, Kategori, Branch) values (?, 'ANTAR PESANAN', 'JK01', ?)", service, branch);
        AppSession.exec(c, "insert into JenisPekerjaanPrice (Kode, MataUang, Tgl, HrgJual, Branch, Point) values (?, 'IDR', getdate()-1, 5000, ?, 0)", service, branch);
        // The table's open order: the delivery, not yet sent, with a plate of fried rice ordered with it.
        AppSession.exec(c, "insert into MasterSO (KodeNota, Tgl, Cust, NoRentObject, JamMulai, JamAkhir, Closed, Batal, StatusCetak) values (?, getdate(), '', ?, getdate(), getdate(), 0, 0, 0)",
                nota, cabang + "/T05");
        AppSession.exec(c, "insert into TempDetailSONonStok (NoItem, ParentNoItem, JenisPekerjaan, Jml, HrgSatuan, Keterangan, Paket, KodeNota, JmlPaket, WaktuPesan, Disc, point, parentstok)"
                + " values (1, 0, ?, 1, 5000, '', '_', ?, 1, getdate(), 0, 0, 0)", service, nota);
        AppSession.exec(c, "insert into TempDetailSO (NoItem, ParentNoItem, Brg, Jml, HrgSatuan, Keterangan, Paket, KodeNota, Gudang, Rasio, JmlPaket, WaktuPesan, Disc, point, parentstok)"
                + " values (2, 1, ?, 1, 25000, '', '_', ?, ?, 1, 1, getdate(), 0, 0, 0)", branch + "/NASI", nota, cabang);
        // Waits for one menu download after login before the guest menu is opened.
        AppSession.loginAndWaitForMenuDownload(1);

        // The guest menu's table picker: table T05.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), PilihMejaGuestMenu.class);
        pick.putExtra("JenisApp", "Buku Menu");
        final PilihMejaGuestMenu meja = Robolectric.buildActivity(PilihMejaGuestMenu.class, pick).setup().get();
        final GridView gvMeja = (GridView) meja.findViewById(R.id.gv_pilih_meja);
        final int[] t05 = {-1};
        AppSession.waitFor("table T05", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rescans every adapter item on each poll until table T05 is listed, keeping its
                // position.
                for (int i = 0; i < gvMeja.getAdapter().getCount(); i++)
                    if ("T05".equals(((PilihMejaItems) gvMeja.getAdapter().getItem(i)).getMeja()))
                        t05[0] = i;
                return t05[0] >= 0;
            }
        });
        // The table's position is passed as both the position and the id.
        gvMeja.performItemClick(gvMeja.getChildAt(t05[0]), t05[0], t05[0]);
        Intent menu = AppSession.started(meja, ActivityGuestMenuPotrait.class);
        final ActivityGuestMenuPotrait gm = Robolectric.buildActivity(ActivityGuestMenuPotrait.class, menu).setup().windowFocusChanged(true).get();
        AppSession.waitFor("the menu book", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gm.findViewById(R.id.progressBar1).getVisibility() != View.VISIBLE;
            }
        });
        // The guest opens the order list (the delivery is in it), then swipes on to the next page, the services.
        gm.findViewById(R.id.coba).performClick();
        AppSession.idle();
        // The pager is a static field of FrameGuestMenuPotrait and is set once the order list is
        // open.
        ViewPager pager = FrameGuestMenuPotrait.viewpager;
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        final View[] cancel = new View[1];
        AppSession.waitFor("the service's card with its cancel button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The code is wrapped in its <PISAH> delimiters so it matches only the whole field
                // in the card's tag, not part of a longer code.
                cancel[0] = cancelOf(gm.getWindow().getDecorView(), "<PISAH>" + service + "<PISAH>");
                return cancel[0] != null;
            }
        });
        cancel[0].performClick();
        AppSession.idle();
        // Confirms the cancel in the dialog the button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.idle();
        // Both tables are empty for the order: the service line is gone, and so is the food line
        // ordered with it.
        assertEquals("0", AppSession.one("select count(*) from TempDetailSONonStok where KodeNota=?", nota));
        assertEquals("0", AppSession.one("select count(*) from TempDetailSO where KodeNota=?", nota));
    }

    /**
     * The display's video screen: a video picked through the system picker comes back as a document
     * URI with no file path, and UPLOAD still imports it into the display's video folder.
     */
    @Test
    public void aVideoPickedAsADocumentIsImported() throws Exception {
        Uri picked = Uri.parse("content://picked.documents/document/video%3A7");
        // Registered under the authority of the picked URI, so the screen's queries on it reach
        // this provider.
        Robolectric.setupContentProvider(PickedDocuments.class, "picked.documents");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream("promo video".getBytes(StandardCharsets.UTF_8)));
        final Activity_Setting_CustomerView screen = Robolectric.buildActivity(Activity_Setting_CustomerView.class).setup().get();
        screen.findViewById(R.id.button_upload).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // The import is expected in the OmegaBizCloud/video folder under the app's external files
        // directory.
        final File folder = new File(screen.getExternalFilesDir(null), "OmegaBizCloud/video");
        AppSession.waitFor("the imported video", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                File[] videos = folder.listFiles();
                // Exactly one file: the single picked video, with nothing else in the folder.
                return videos != null && videos.length == 1;
            }
        });
        File video = folder.listFiles()[0];
        // The stored name must end in .mp4, whatever the rest of it is.
        assertTrue(video.getName().endsWith(".mp4"));
        assertEquals("promo video", new String(Files.readAllBytes(video.toPath()), StandardCharsets.UTF_8));
    }

    /** A document provider as the system picker's: a shown name, no file path column (its content is registered above). */
    public static class PickedDocuments extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores the projection and always returns the display name and size, with no file
            // path column. The size 11 matches the 11 bytes of "promo video".
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            c.addRow(new Object[]{"clip.mp4", 11});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The shown cancel button of a menu card whose tag holds the given item code. */
    private static View cancelOf(View v, String code) {
        if (v.getId() == R.id.rlCancelPesan && v.isShown() && String.valueOf(v.getTag()).contains(code))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = cancelOf(((ViewGroup) v).getChildAt(i), code);
                if (f != null)
                    return f;
            }
        return null;
    }
}
