package gbs.rizki.fungsi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.GridView;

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

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.ActivityGuestMenuPotrait;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;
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

    @After
    public void severalTables() {
        Setting_variabel_OC.modeGuestMenuSatuMeja = false;
        Setting_variabel_OC.kodeMejaGuestMenuSatuMeja = "";
    }

    private DatabaseHelper local;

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
        AppSession.exec(c, "insert into RentObject (kode, norentobject, grup, Keterangan, Kapasitas, Aktif) values (?, 'T01', '', 'TABLE 1', 4, 1)", cabang + "/T01");
        AppSession.exec(c, "insert into MasterSO (KodeNota, Tgl, Cust, NoRentObject, JamMulai, JamAkhir, Closed, Batal, StatusCetak) values (?, getdate(), '', ?, getdate(), getdate(), 0, 0, 0)",
                cabang + "/GM0001", cabang + "/T01");
        // The video host holds one active promo video of the branch: its list entry and its file.
        final HttpStandin http = AppSession.others().http;
        Map<String, String> promo = new LinkedHashMap<>();
        promo.put("id", "PV01");
        promo.put("namafile", "promo_kopi.mp4");
        promo.put("judul", "Kopi Susu Baru");
        promo.put("urutan", "1");
        promo.put("jenis", "1");
        promo.put("url", "");
        promo.put("aktif", "1");
        http.putPromo(cabang, promo);
        Files.write(AppSession.others().ftp.getRoot().resolve("promo_kopi.mp4"), "promo video".getBytes(StandardCharsets.UTF_8));

        final Login_Activity a = AppSession.launch();
        AppSession.typeLogin(a, AppSession.ADMIN_EMAIL, AppSession.ADMIN_PASSWORD);
        final File file = new File(Setting_variabel_OC.alamatVideoPromo, "promo_kopi.mp4");
        AppSession.waitFor("the promo video after login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return localPromo(cabang) != null && file.isFile();
            }
        });
        assertEquals(cabang, http.received("/video/promo_list.php").get(0).param("cabang"));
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
        gvMeja.performItemClick(gvMeja.getChildAt(0), 0, 0);
        final Intent[] menu = new Intent[1];
        AppSession.waitFor("the guest menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                while ((i = shadowOf(meja).getNextStartedActivity()) != null)
                    if (ActivityGuestMenuPotrait.class.getName().equals(i.getComponent().getClassName()))
                        menu[0] = i;
                return menu[0] != null;
            }
        });
        final ActivityGuestMenuPotrait gm = Robolectric.buildActivity(ActivityGuestMenuPotrait.class, menu[0]).setup().windowFocusChanged(true).get();
        AppSession.waitFor("the menu book", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gm.findViewById(R.id.progressBar1).getVisibility() != View.VISIBLE;
            }
        });
        gm.findViewById(R.id.bt_done).performClick();
        // the host counts the view after it has taken the request in: wait for the count
        AppSession.waitFor("the view report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !http.received("/video/promo_view.php").isEmpty() && http.promoViews(cabang, "PV01") > 0;
            }
        });
        assertEquals(View.VISIBLE, gm.findViewById(R.id.rl_back_video_promosi).getVisibility());
        HttpStandin.Received view = http.received("/video/promo_view.php").get(0);
        assertEquals(cabang, view.param("cabang"));
        assertEquals(cabang + "/T01", view.param("meja"));
        assertEquals(1, http.promoViews(cabang, "PV01"));
        // once the host has the count, the device's count starts again
        AppSession.waitFor("the count reset", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "PV01;promo_kopi.mp4;Kopi Susu Baru;0".equals(localPromo(cabang));
            }
        });
    }
}
