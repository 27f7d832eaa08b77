package gbs.rizki.menuresto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The local (offline) sales order header: on a database upgraded to this version its triggers keep
 * MasterSO's Total, xDisc, JasaPelayanan, PPN and TotalBayar in step with the order's lines as the
 * offline POS writes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LocalSalesOrderTotalsTest {

    private static final String NOTA = "00001/01/K00001";

    /** A non-stock line (2 x 10,000) saved as the offline POS saves it is counted once: 20,000 and its 10% tax. */
    @Test
    public void nonStockLineIsCountedOnce() {
        SQLiteDatabase db = upgradedOrderDatabase();
        db.execSQL("INSERT INTO DetailSONonStok (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost,"
                + " JmlPaket, Paket, JenisPekerjaan, WaktuPesan, ParentStok, ParentNoItem, Point, OperatorPesan) VALUES (?"
                + ",1,'','ES TEH',2,'PCS',10000,0,0,0,0,0,0,1,'_','ET','2026-01-01 10:00:00',0,0,0,'99/99/SA')", new Object[]{NOTA});
        assertHeader(db, 20000, 0, 2000, 22000);
    }

    /** A 10% discount given to a saved line (2 x 25,000) leaves its 50,000 counted once and takes 5,000 off. */
    @Test
    public void discountOnASavedLineKeepsItsAmountCountedOnce() {
        SQLiteDatabase db = upgradedOrderDatabase();
        db.execSQL("INSERT INTO DetailSO (KodeNota, NoItem, Brg, Gudang, Jml, Rasio, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost,"
                + " Keterangan, JmlPaket, Paket, JmlBonus, RasioBonus, WaktuPesan, ParentStok, ParentNoItem, Point, OperatorPesan) VALUES (?"
                + ",1,'NG','00001/01',2,1,25000,0,0,0,0,0,0,'NASI GORENG',1,'_',0,1,'2026-01-01 10:00:00',0,0,0,'99/99/SA')", new Object[]{NOTA});
        // the POS's discount on the line (AdapterPesanan)
        db.execSQL(" Update detailso set Disc1='10', Disc2='0', Disc3='0', Disc4='0', DiscValuePost='0' where KodeNota=? and Brg='NG' and NoItem='1' ", new Object[]{NOTA});
        assertHeader(db, 50000, 5000, 4500, 49500);
    }

    /** Paying the order (the sale procedureSavePos3 makes of it) counts its line's 2 as fulfilled on the order. */
    @Test
    public void saleOfTheOrderCountsItsLineAsFulfilled() {
        SQLiteDatabase db = soldOrderDatabase();
        assertFulfilled(db, 2);
    }

    /** Deleting the sale's line takes its 2 back off the order line. */
    @Test
    public void deletingTheSaleLineTakesItBackFromTheOrder() {
        SQLiteDatabase db = soldOrderDatabase();
        db.execSQL("delete from DetailJual where KodeNota=?", new Object[]{FAKTUR});
        assertFulfilled(db, 0);
    }

    private static final String FAKTUR = "00001/01/V00001";

    /** The local order with one line (2 x 25,000) and the sale made of it as procedureSavePos3 copies the order. */
    private static SQLiteDatabase soldOrderDatabase() {
        SQLiteDatabase db = upgradedOrderDatabase();
        db.execSQL("INSERT INTO DetailSO (KodeNota, NoItem, Brg, Gudang, Jml, Rasio, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost,"
                + " Keterangan, JmlPaket, Paket, JmlBonus, RasioBonus, WaktuPesan, ParentStok, ParentNoItem, Point, OperatorPesan) VALUES (?"
                + ",1,'NG','00001/01',2,1,25000,0,0,0,0,0,0,'NASI GORENG',1,'_',0,1,'2026-01-01 10:00:00',0,0,0,'99/99/SA')", new Object[]{NOTA});
        db.execSQL("insert into MasterJual (KodeNota, Tgl, RefSource, RefNo, NoRentObject, PPNPersenManual)"
                + " select ?, Tgl, 'Penjualan Langsung', Kodenota, NoRentObject, PPNPersenManual from masterso where kodenota = ?", new Object[]{FAKTUR, NOTA});
        db.execSQL("insert into DetailJual   (KodeNota, Brg, Gudang, Jml, Rasio, HrgSatuan,  DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, Invoice, AliasKode2,Keterangan, NoItem,"
                + " Paket, JmlPaket, JmlBonus, RasioBonus, NamaBrg, SatuanCustom, NoPrePOS, ServiceChargeNol, PPNNol, NoDO, Point, ParentStok, ParentNoItem, KetDisc2, KetDisc3, KodeTukar, Disc)"
                + " select ? , Brg, Gudang, Jml, Rasio, HrgSatuan,  DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, '', '', Keterangan, NoItem, Paket, JmlPaket, JmlBonus, RasioBonus,"
                + " NamaBrg, SatuanCustom, Kodenota, ServiceChargeNol, PPnNol, NoDO, Point, ParentStok, ParentNoItem, KetDisc2, KetDisc3, KodeTukar, Disc from DetailSO where kodenota = ?", new Object[]{FAKTUR, NOTA});
        return db;
    }

    private static void assertFulfilled(SQLiteDatabase db, int terpenuhi) {
        Cursor c = db.rawQuery("select Terpenuhi from DetailSO where KodeNota=? and Brg='NG'", new String[]{NOTA});
        assertTrue(c.moveToNext());
        assertEquals("Terpenuhi", terpenuhi, c.getInt(0));
        c.close();
    }

    /**
     * The local tables of a device upgraded to this version (createTable at login, then onUpgrade, which
     * installs the triggers), with one branch without service charge, one item and one open order at
     * a table, taxed 10%.
     */
    private static SQLiteDatabase upgradedOrderDatabase() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase old = helper.getWritableDatabase();
        helper.createTable(old);
        old.setVersion(33);
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertEquals(34, db.getVersion());
        db.execSQL("insert into KategoriSetting (Cabang, JasaPelayanan, ServiceChargePPN, TakeAwayTanpaSC, HotSpotProfileName, tampilJamTutupKasir, TutupKasirMutasiKas, OtorisasiCetakUlangKitchen)"
                + " values ('00001/01', 0, 0, 0, '', 0, 0, 0)");
        db.execSQL("insert into Barang (Kode, BrgServiceCharge) values ('NG', 1)");
        db.execSQL("insert into MasterSO (KodeNota, Tgl, NoRentObject, PPNPersenManual) values (?, '2026-01-01', '00001/01/T01', 10)", new Object[]{NOTA});
        return db;
    }

    private static void assertHeader(SQLiteDatabase db, double total, double disc, double ppn, double totalBayar) {
        Cursor c = db.rawQuery("select Total, Disc, PPN, TotalBayar from MasterSO where KodeNota=?", new String[]{NOTA});
        assertTrue(c.moveToNext());
        assertEquals("Total", total, c.getDouble(0), 0.001);
        assertEquals("Disc", disc, c.getDouble(1), 0.001);
        assertEquals("PPN", ppn, c.getDouble(2), 0.001);
        assertEquals("TotalBayar", totalBayar, c.getDouble(3), 0.001);
        c.close();
    }
}
