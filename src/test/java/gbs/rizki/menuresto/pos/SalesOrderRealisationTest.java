package gbs.rizki.menuresto.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.DatabaseHelper;
import standin.AppSession;

/**
 * Issue 21: a staff member saved with SO-only on logs in, opens the SO tile, sees the open sales
 * orders of the outlet and realises one into a sales invoice, printed on the receipt printer.
 * Issue 28: realised in part (1 of 2), the order stays in the list with what is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SalesOrderRealisationTest {

    @Test
    public void anSoOnlyStaffRealisesAnOpenOrderIntoAPrintedInvoice() throws Exception {
        AppSession.start();
        String branch = AppSession.branch(), cabang = branch + "/01", year = AppSession.one("select cast(year(getdate()) as varchar) + ?", "");
        Connection c = AppSession.sql();
        AppSession.seedMenuCategoryAndTable();
        AppSession.seedMenuItem("/NASI", "NASI GORENG", "PORSI", 25000);
        AppSession.exec(c, "insert into SegmentCust (Kode, Description, Branch) values (?, 'UMUM', ?)", branch + "/S1", branch);
        AppSession.exec(c, "insert into Pelanggan (Kode, Perusahaan, Segment, PKP) values (?, 'TOKO MAJU', ?, 0)", cabang + "/C0001", branch + "/S1");
        AppSession.exec(c, "insert into SalesPerson (Kode, Nama) values (?, 'ANI')", branch + "/S01");
        addSoOnlyStaff(c, cabang);
        // two open orders as the POS saves them in SO-only mode
        for (String n : new String[]{"000001", "000002"}) {
            String so = cabang + "/SO/" + year + "/" + n;
            AppSession.exec(c, "insert into MasterSO (KodeNota, Tgl, Cust, ShipTo, SellTo, Sales, MataUang, Dibatalkan, Keterangan, LamaKredit, TglEntry, CreateDate)"
                    + " values (?, cast(convert(varchar(30), getdate(), 112) as datetime), ?, ?, ?, ?, 'IDR', 0, '', 0, getdate(), getdate())", so, cabang + "/C0001", cabang + "/C0001", cabang + "/C0001", branch + "/S01");
            AppSession.exec(c, "insert into DetailSO (KodeNota, NoItem, Brg, Gudang, Jml, Rasio, JmlBonus, RasioBonus, HrgSatuan, Disc, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost,"
                    + " Keterangan, Paket, JmlPaket, WaktuPesan) values (?, 1, ?, ?, 2, 1, 0, 1, 25000, 0, 0, 0, 0, 0, 0, 0, '', '_', 1, getdate())", so, branch + "/NASI", cabang);
        }

        MenuOmega menu = AppSession.login("sari@kopi.test", "Sari123");
        // the receipt printer of the printer settings: the device's built-in one
        new DatabaseHelper(RuntimeEnvironment.getApplication()).updateInsertDataPrinter("MINIPOSXA10", "POS", "", "", "", "", "", "");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rl_so).getVisibility());
        ActivityRegisterNotaSO list = soList(menu, 2);
        String so = ((RegisterNotaSOItem) rows(list).getAdapter().getItem(0)).getKodeNota();
        ActivityRealisasiNotaSO realisasi = realise(list, 0, 1);
        RecyclerView lines = realisasi.findViewById(R.id.list_item);
        lines.getChildAt(0).findViewById(R.id.btn_plus).performClick();
        shadowOf(realisasi).clickMenuItem(R.id.act_next);

        final File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "printer-posin.log");
        AppSession.waitFor("the invoice on the printer", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("NASI GORENG");
            }
        });
        String jual = AppSession.one("select KodeNota from MasterJual where RefNo=?", so);
        assertEquals("1", AppSession.one("select cast(sum(Jml) as int) from DetailJual where KodeNota=?", jual));
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(jual));

        // both orders still open; the one realised shows what is left
        list = soList(menu, 2);
        int row = so.equals(((RegisterNotaSOItem) rows(list).getAdapter().getItem(0)).getKodeNota()) ? 0 : 1;
        RecyclerView left = realise(list, row, 1).findViewById(R.id.list_item);
        assertEquals("1x", ((TextView) left.getChildAt(0).findViewById(R.id.txt_jml)).getText().toString());
    }

    /** The SO tile's list of open orders, once it holds n. */
    static ActivityRegisterNotaSO soList(MenuOmega menu, final int n) throws Exception {
        menu.findViewById(R.id.rl_so).performClick();
        ActivityRegisterNotaSO list = Robolectric.buildActivity(ActivityRegisterNotaSO.class, AppSession.started(menu, ActivityRegisterNotaSO.class)).setup().get();
        final ListView rows = rows(list);
        AppSession.waitFor(n + " open orders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() == n;
            }
        });
        return list;
    }

    static ListView rows(ActivityRegisterNotaSO list) {
        return list.findViewById(R.id.list_barang);
    }

    /** REALISASI of the list's order in the row, once the order's n lines are laid out. */
    static ActivityRealisasiNotaSO realise(ActivityRegisterNotaSO list, int row, final int n) throws Exception {
        rows(list).performItemClick(null, row, row);
        AppSession.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_realisasi).performClick();
        ActivityRealisasiNotaSO realisasi = Robolectric.buildActivity(ActivityRealisasiNotaSO.class, AppSession.started(list, ActivityRealisasiNotaSO.class)).setup().get();
        final RecyclerView lines = realisasi.findViewById(R.id.list_item);
        AppSession.waitFor("the order's " + n + " lines", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lines.getAdapter() != null && lines.getAdapter().getItemCount() == n;
            }
        });
        lines.measure(0, 0);
        lines.layout(0, 0, 1000, 1000);
        return realisasi;
    }

    /** The outlet's staff member Sari (sari@kopi.test / Sari123), a cashier saved with SO-only on, and her account. */
    static void addSoOnlyStaff(Connection c, String cabang) throws Exception {
        AppSession.exec(c, "insert into Staff (Kode, Nama, Jabatan, Password, Email, Verified, TglEntry, MobilePOSasSOOnly) values (?, 'Sari', 'KASIR', ?, 'sari@kopi.test', 1, getdate(), 1)",
                cabang + "/03", Login_Activity.enkripsidekrip("Sari123", 1));
        AppSession.exec(c, "insert into StaffCabang values (?, ?, '99/99/SA', getdate(), '99/99/SA', getdate())", cabang + "/03", cabang);
        AppSession.exec(AppSession.connect(Setting_variabel_OC.nama_db), "insert into MasterPengguna (Email, Password, RegisteredFrom) values ('sari@kopi.test', 'Sari123', 'OC')");
    }
}
