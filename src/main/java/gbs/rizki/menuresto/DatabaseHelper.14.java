package gbs.rizki.menuresto;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Installs SQLite triggers that keep header totals in MasterSO and MasterJual, and fulfilled
 * quantities on order lines, in step with their detail rows. Every trigger follows the same
 * pattern: copy the affected row into a staging table, aggregate from it into a scratch table,
 * apply the result to the header, and delete all scratch rows before END. SQLite fires each
 * trigger once per row. The unfiltered SUM(...) FROM DetailSOTemp1 reads and the LIMIT 1 lookups
 * therefore rely on every staging and scratch table being empty when a body starts, so that it
 * holds only the current row. DetailSOTemp1 is shared by the order and the sales triggers, so any
 * new trigger that writes to it must also empty it. If a statement inside a body fails, SQLite
 * undoes the whole triggering statement, scratch rows included, so a failed firing leaves no rows
 * behind.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Drops the old triggers and creates the ones that keep order and sales totals up to date.
    public void createTrigger(SQLiteDatabase db) {
        // SQLiteDatabase.execSQL runs a single statement, so each DROP and each CREATE gets its
        // own call. A CREATE TRIGGER still counts as one statement however many statements sit
        // between BEGIN and END, which is why a whole body fits in one string.
        String sql = "";

        // Each name is dropped first because every CREATE below uses IF NOT EXISTS, which keeps an
        // existing trigger of the same name unchanged. Without the drop, a changed body would
        // never reach a database that already has the trigger. IF EXISTS keeps the drop harmless
        // on a fresh database.
        sql = "Drop Trigger IF EXISTS TriggerDeleteDetailSO";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS TriggerInsertDetailSO";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS TriggerDeleteDetailSONonStok";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS TriggerInsertDetailSONonStok";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS TriggerDeleteDetailJual";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS TriggerInsertDetailJual";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS TriggerDeleteDetailJualNonStok";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS TriggerInsertDetailJualNonStok";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS DetailPiutang";
        db.execSQL(sql);

        sql = "CREATE TRIGGER IF NOT EXISTS TriggerDeleteDetailSO " +
                "\nAFTER delete ON DetailSO" +
                "\nBEGIN" +
                "\ninsert into DetailSOTempTrigger  " +
                "\nselect old.KodeNota," +
                "\nold.Brg," +
                "\nold.Gudang," +
                "\nold.Keterangan," +
                "\nold.Jml," +
                "\nold.Rasio," +
                "\nold.JmlBonus," +
                "\nold.RasioBonus," +
                "\nold.HrgSatuan," +
                "\nold.Disc," +
                "\nold.DiscValuePre," +
                "\nold.Disc1," +
                "\nold.Disc2," +
                "\nold.Disc3," +
                "\nold.Disc4," +
                "\nold.DiscValuePost," +
                "\nold.JmlServed," +
                "\nold.RasioServed," +
                "\nold.JmlBonusServed," +
                "\nold.RasioBonusServed," +
                "\nold.NoDO," +
                "\nold.Terpenuhi," +
                "\nold.NoItem," +
                "\nold.Paket," +
                "\nold.JmlPaket," +
                "\nold.NamaBrg," +
                "\nold.TerpenuhiBonus," +
                "\nold.SatuanCustom," +
                "\nold.Status," +
                "\nold.Notifications," +
                "\nold.ServiceChargeNol," +
                "\nold.PPNNol," +
                "\nold.WaktuPesan," +
                "\nold.StatusCetak," +
                "\nold.Point," +
                "\nold.ParentStok," +
                "\nold.ParentNoItem," +
                "\nold.OperatorPesan," +
                "\nold.LastJml," +
                "\nold.LastJmlBonus," +
                "\nold.KetDisc2," +
                "\nold.KetDisc3," +
                "\nold.KodeTukar;" +
                "\n\nINSERT INTO DetailSOTemp1 (KodeNota, Total, Disc, JasaPelayanan) " +
                "\nVALUES " +
                "\n(old.KodeNota, " +
                "\n\n(SELECT SUM(X.Total)" +
                "\nFROM (" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IfNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away " +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc" +
                "\n, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) " +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (substr(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota)," +
                "\n" +
                "\n(SELECT SUM(x.Disc)" +
                "\nFROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100)) JasaPelayanan" +
                "\nFROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc" +
                "\n, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan" +
                "\nFROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) " +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota)," +
                "\n" +
                "\n(SELECT SUM(x.JasaPelayanan) " +
                "\nFROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100)) JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc" +
                "\n, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) " +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota));" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\nSET Total = ifnull(Total,0) - ifnull((SELECT SUM(DetailSOTemp1.Total)  From DetailSOTemp1),0), " +
                "\nxDisc = ifnull(xDisc,0) - ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), " +
                "\nJasaPelayanan = ifnull(JasaPelayanan,0) - ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0) " +
                "\nWHERE MasterSO.kodenota=old.kodenota;" +
                "\n" +
                "\nUPDATE MasterSO " +
                "\nSET PPN = " +
                "\nCASE" +
                "\n\tWHEN " +
                "\n\tIFNULL((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 0 " +
                "\n\tAND " +
                "\n\tifnull((SELECT d.PPNNol FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 0" +
                "\n\tTHEN ifnull((Total - Disc)*(PPNPersenManual/100),0) " +
                "\n\tWHEN " +
                "\n\tifnull((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 1" +
                "\n\tand " +
                "\n\tifnull((SELECT d.PPNNol FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 0" +
                "\n\tTHEN ifnull(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100),0)" +
                "\n\tWHEN ifnull((SELECT d.PPNNol FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 1 " +
                "\n\tTHEN 0" +
                "\nEND" +
                "\nWHERE kodenota=old.kodenota;" +
                "\n" +
                "\nDELETE FROM DetailSOTempTrigger;" +
                "\nDELETE FROM DetailSOTemp1;" +
                "\nEND";

        db.execSQL(sql);

        sql = "CREATE TRIGGER IF NOT EXISTS TriggerInsertDetailSO " +
                "\nAFTER INSERT ON DetailSO" +
                "\nBEGIN" +
                "\ninsert into DetailSOTempTrigger  " +
                "\nselect new.KodeNota," +
                "\nnew.Brg," +
                "\nnew.Gudang," +
                "\nnew.Keterangan," +
                "\nnew.Jml," +
                "\nnew.Rasio," +
                "\nnew.JmlBonus," +
                "\nnew.RasioBonus," +
                "\nnew.HrgSatuan," +
                "\nnew.Disc," +
                "\nnew.DiscValuePre," +
                "\nnew.Disc1," +
                "\nnew.Disc2," +
                "\nnew.Disc3," +
                "\nnew.Disc4," +
                "\nnew.DiscValuePost," +
                "\nnew.JmlServed," +
                "\nnew.RasioServed," +
                "\nnew.JmlBonusServed," +
                "\nnew.RasioBonusServed," +
                "\nnew.NoDO," +
                "\nnew.Terpenuhi," +
                "\nnew.NoItem," +
                "\nnew.Paket," +
                "\nnew.JmlPaket," +
                "\nnew.NamaBrg," +
                "\nnew.TerpenuhiBonus," +
                "\nnew.SatuanCustom," +
                "\nnew.Status," +
                "\nnew.Notifications," +
                "\nnew.ServiceChargeNol," +
                "\nnew.PPNNol," +
                "\nnew.WaktuPesan," +
                "\nnew.StatusCetak," +
                "\nnew.Point," +
                "\nnew.ParentStok," +
                "\nnew.ParentNoItem," +
                "\nnew.OperatorPesan," +
                "\nnew.LastJml," +
                "\nnew.LastJmlBonus," +
                "\nnew.KetDisc2," +
                "\nnew.KetDisc3," +
                "\nnew.KodeTukar;" +
                "\n" +
                "\nINSERT INTO DetailSOTemp1 SELECT x.KodeNota, SUM(X.Total), SUM(x.Disc) ,SUM(x.JasaPelayanan) " +
                "\nFROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc" +
                "\n, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) " +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota) x" +
                "\nGROUP BY x.Kodenota;" +
                "\n " +
                "\nUPDATE MasterSO" +
                "\nSET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) From DetailSOTemp1),0), xDisc = ifnull(xDisc,0) + ifnull((SELECT SUM(DetailSOTemp1.Disc) From DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) From DetailSOTemp1),0)" +
                "\nWHERE kodenota=new.kodenota;" +
                "\n" +
                "\n " +
                "\nUPDATE MasterSO" +
                "\nSET Disc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\n  SET PPN = " +
                "\n  CASE" +
                "\n\t  WHEN " +
                "\n\t  (IFNULL((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\t  AND " +
                "\n\t  (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\t  THEN ifnull((Total - Disc)*(PPNPersenManual/100),0)" +
                "\n\t  WHEN" +
                "\n\t  (IFNULL((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1)" +
                "\n\t  AND " +
                "\n\t  (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\t  THEN ifnull(((Total - Disc)+ JasaPelayanan)*(PPNPersenManual/100),0)" +
                "\n\t  WHEN (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang Limit 1),0)=1)" +
                "\n\t  THEN 0  " +
                "\n  END" +
                "\nwhere kodenota=new.kodenota;" +
                "\n " +
                "\nUPDATE MasterSO" +
                "\nSET TotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nDELETE FROM DetailSOTempTrigger;" +
                "\nDELETE FROM DetailSOTemp1;" +
                "\nEND";

        db.execSQL(sql);

        // This trigger fires after every UPDATE on DetailSO, whatever columns changed. It repeats
        // TriggerInsertDetailSO's steps on the row's new values, including the Disc, PPN and
        // TotalBayar refresh.
        sql = "CREATE TRIGGER IF NOT EXISTS TriggerUpdateDetailSO " +
                "\nAFTER UPDATE ON DetailSO" +
                "\nBEGIN" +
                "\ninsert into DetailSOTempTrigger  " +
                "\nselect new.KodeNota," +
                "\nnew.Brg," +
                "\nnew.Gudang," +
                "\nnew.Keterangan," +
                "\nnew.Jml," +
                "\nnew.Rasio," +
                "\nnew.JmlBonus," +
                "\nnew.RasioBonus," +
                "\nnew.HrgSatuan," +
                "\nnew.Disc," +
                "\nnew.DiscValuePre," +
                "\nnew.Disc1," +
                "\nnew.Disc2," +
                "\nnew.Disc3," +
                "\nnew.Disc4," +
                "\nnew.DiscValuePost," +
                "\nnew.JmlServed," +
                "\nnew.RasioServed," +
                "\nnew.JmlBonusServed," +
                "\nnew.RasioBonusServed," +
                "\nnew.NoDO," +
                "\nnew.Terpenuhi," +
                "\nnew.NoItem," +
                "\nnew.Paket," +
                "\nnew.JmlPaket," +
                "\nnew.NamaBrg," +
                "\nnew.TerpenuhiBonus," +
                "\nnew.SatuanCustom," +
                "\nnew.Status," +
                "\nnew.Notifications," +
                "\nnew.ServiceChargeNol," +
                "\nnew.PPNNol," +
                "\nnew.WaktuPesan," +
                "\nnew.StatusCetak," +
                "\nnew.Point," +
                "\nnew.ParentStok," +
                "\nnew.ParentNoItem," +
                "\nnew.OperatorPesan," +
                "\nnew.LastJml," +
                "\nnew.LastJmlBonus," +
                "\nnew.KetDisc2," +
                "\nnew.KetDisc3," +
                "\nnew.KodeTukar;" +
                "\n" +
                "\nINSERT INTO DetailSOTemp1 SELECT x.KodeNota, SUM(X.Total), SUM(x.Disc) ,SUM(x.JasaPelayanan) " +
                "\nFROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc" +
                "\n, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) " +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota) x" +
                "\nGROUP BY x.Kodenota;" +
                "\n " +
                "\nUPDATE MasterSO" +
                "\nSET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) From DetailSOTemp1),0), xDisc = ifnull(xDisc,0) + ifnull((SELECT SUM(DetailSOTemp1.Disc) From DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) From DetailSOTemp1),0)" +
                "\nWHERE kodenota=new.kodenota;" +
                "\n" +
                "\n " +
                "\nUPDATE MasterSO" +
                "\nSET Disc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\n  SET PPN = " +
                "\n  CASE" +
                "\n\t  WHEN " +
                "\n\t  (IFNULL((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\t  AND " +
                "\n\t  (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\t  THEN ifnull((Total - Disc)*(PPNPersenManual/100),0)" +
                "\n\t  WHEN" +
                "\n\t  (IFNULL((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1)" +
                "\n\t  AND " +
                "\n\t  (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\t  THEN ifnull(((Total - Disc)+ JasaPelayanan)*(PPNPersenManual/100),0)" +
                "\n\t  WHEN (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang Limit 1),0)=1)" +
                "\n\t  THEN 0  " +
                "\n  END" +
                "\nwhere kodenota=new.kodenota;" +
                "\n " +
                "\nUPDATE MasterSO" +
                "\nSET TotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nDELETE FROM DetailSOTempTrigger;" +
                "\nDELETE FROM DetailSOTemp1;" +
                "\nEND";

        db.execSQL(sql);

        // This trigger keeps MasterSO in step with DetailSONonStok lines, staged by position in
        // DetailSONonStokTempTrigger, so the list here must follow that table's column order.
        // There is no Barang join, unlike the DetailSO triggers. Every line on a 'K' note with
        // ServiceChargeNol = 0 carries a service charge, subject to the take-away rule, and only
        // notes not marked 'K' fall into the no-charge branch. The first header UPDATE sets Disc
        // in the same statement that raises xDisc, where it still sees the old xDisc. The separate
        // Disc UPDATE after it brings Disc up to date before PPN and TotalBayar read it.
        sql = "CREATE TRIGGER IF NOT EXISTS TriggerUpdateDetailSONonStok " +
                "\nAFTER INSERT ON DetailSONonStok" +
                "\nBEGIN" +
                "\nINSERT INTO DetailSONonStokTempTrigger SELECT" +
                "\nnew.KodeNota," +
                "\nnew.NoItem," +
                "\nnew.NoPerkiraan," +
                "\nnew.Keterangan," +
                "\nnew.Jml," +
                "\nnew.Satuan," +
                "\nnew.HrgSatuan," +
                "\nnew.Disc1," +
                "\nnew.NoCostCenter," +
                "\nnew.NoDO," +
                "\nnew.Terpenuhi," +
                "\nnew.Paket," +
                "\nnew.JmlPaket," +
                "\nnew.JenisPekerjaan," +
                "\nnew.Status," +
                "\nnew.ServiceChargeNol," +
                "\nnew.PPNNol," +
                "\nnew.WaktuPesan," +
                "\nnew.StatusCetak," +
                "\nnew.Point," +
                "\nnew.ParentStok," +
                "\nnew.ParentNoItem," +
                "\nnew.OperatorPesan," +
                "\nnew.DiscValuePre," +
                "\nnew.Disc2," +
                "\nnew.Disc3," +
                "\nnew.Disc4," +
                "\nnew.DiscValuePost," +
                "\nnew.LastJml," +
                "\nnew.Disc," +
                "\nnew.KetDisc2," +
                "\nnew.KetDisc3;" +
                "\n" +
                "\nInsert into DetailSOTemp1 (KodeNota, Total, Disc, JasaPelayanan) " +
                "\nVALUES " +
                "\n(new.KodeNota, " +
                "\n(SELECT SUM(x.Total) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota), " +
                "\n(SELECT SUM(x.Disc) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota), " +
                "\n(SELECT SUM(x.JasaPelayanan) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota));" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\nSET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) + ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) From DetailSOTemp1),0), " +
                "\nDisc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\nSET Disc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\n  SET PPN = " +
                "\n  CASE" +
                "\n\tWHEN " +
                "\n\t(IFNULL((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\tAND (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\tTHEN IFNULL((Total - Disc)*(PPNPersenManual/100),0)" +
                "\n\tWHEN" +
                "\n\t(IFNULL((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang Limit 1),0)=1)" +
                "\n\tAND (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\tTHEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100),0)" +
                "\n\tWHEN (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1)" +
                "\n\tTHEN 0" +
                "\n  END" +
                "\n  WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\nSET TotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nDELETE From DetailSOTemp1;" +
                "\nDELETE FROM DetailSONonStokTempTrigger;" +
                "\nEND";

        db.execSQL(sql);

        // This trigger is the reverse of the non-stock insert. It subtracts the deleted line's
        // Total, xDisc and JasaPelayanan from MasterSO and recomputes PPN from the header as it
        // now stands. Its staging copy must keep the same positional column list as the insert
        // side.
        sql = "CREATE TRIGGER IF NOT EXISTS TriggerDeleteDetailSONonStok " +
                "\nAFTER DELETE ON DetailSONonStok" +
                "\nBEGIN" +
                "\nINSERT INTO DetailSONonStokTempTrigger SELECT" +
                "\nold.KodeNota," +
                "\nold.NoItem," +
                "\nold.NoPerkiraan," +
                "\nold.Keterangan," +
                "\nold.Jml," +
                "\nold.Satuan," +
                "\nold.HrgSatuan," +
                "\nold.Disc1," +
                "\nold.NoCostCenter," +
                "\nold.NoDO," +
                "\nold.Terpenuhi," +
                "\nold.Paket," +
                "\nold.JmlPaket," +
                "\nold.JenisPekerjaan," +
                "\nold.Status," +
                "\nold.ServiceChargeNol," +
                "\nold.PPNNol," +
                "\nold.WaktuPesan," +
                "\nold.StatusCetak," +
                "\nold.Point," +
                "\nold.ParentStok," +
                "\nold.ParentNoItem," +
                "\nold.OperatorPesan," +
                "\nold.DiscValuePre," +
                "\nold.Disc2," +
                "\nold.Disc3," +
                "\nold.Disc4," +
                "\nold.DiscValuePost," +
                "\nold.LastJml," +
                "\nold.Disc," +
                "\nold.KetDisc2," +
                "\nold.KetDisc3;" +
                "\n" +
                "\nInsert into DetailSOTemp1 (KodeNota, Total, Disc, JasaPelayanan) " +
                "\nVALUES " +
                "\n(old.KodeNota, (SELECT SUM(x.Total) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (SUBSTR(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota), " +
                "\n(SELECT SUM(x.Disc) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (SUBSTR(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota), " +
                "\n(SELECT SUM(x.JasaPelayanan) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (SUBSTR(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota));" +
                "\n" +
                "\nUPDATE Masterso" +
                "\nSET Total = ifnull(Total,0) - ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) - ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) - ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0)" +
                "\nWHERE kodenota=old.kodenota;" +
                "\n" +
                "\nUPDATE MasterSO " +
                "\nSET PPN = " +
                "\nCASE" +
                "\n\tWHEN " +
                "\n\tifnull((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0" +
                "\n\tAND ifnull((SELECT d.PPNNol FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0" +
                "\n\tTHEN ifnull((Total - Disc)*(PPNPersenManual/100),0)" +
                "\n\tWHEN " +
                "\n\tifnull((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1" +
                "\n\tAND ifnull((SELECT d.PPNNol FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang Limit 1),0)=0" +
                "\n\tTHEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100),0)" +
                "\n\tWHEN ifnull((SELECT d.PPNNol FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1" +
                "\n\tTHEN 0" +
                "\nEND" +
                "\nWHERE kodenota=old.kodenota;" +
                "\n" +
                "\nDELETE From DetailSOTemp1;" +
                "\nDELETE FROM DetailSONonStokTempTrigger;" +
                "\nEND";

        db.execSQL(sql);

        // This trigger adds a DetailSONonStok line to MasterSO with the same branch rules and
        // update order described above for the non-stock lines. Both scratch tables are emptied at
        // END so the next line starts from empty tables.
        sql = "CREATE TRIGGER IF NOT EXISTS TriggerInsertDetailSONonStok " +
                "\nAFTER INSERT ON DetailSONonStok" +
                "\nBEGIN" +
                "\nINSERT INTO DetailSONonStokTempTrigger SELECT" +
                "\nnew.KodeNota," +
                "\nnew.NoItem," +
                "\nnew.NoPerkiraan," +
                "\nnew.Keterangan," +
                "\nnew.Jml," +
                "\nnew.Satuan," +
                "\nnew.HrgSatuan," +
                "\nnew.Disc1," +
                "\nnew.NoCostCenter," +
                "\nnew.NoDO," +
                "\nnew.Terpenuhi," +
                "\nnew.Paket," +
                "\nnew.JmlPaket," +
                "\nnew.JenisPekerjaan," +
                "\nnew.Status," +
                "\nnew.ServiceChargeNol," +
                "\nnew.PPNNol," +
                "\nnew.WaktuPesan," +
                "\nnew.StatusCetak," +
                "\nnew.Point," +
                "\nnew.ParentStok," +
                "\nnew.ParentNoItem," +
                "\nnew.OperatorPesan," +
                "\nnew.DiscValuePre," +
                "\nnew.Disc2," +
                "\nnew.Disc3," +
                "\nnew.Disc4," +
                "\nnew.DiscValuePost," +
                "\nnew.LastJml," +
                "\nnew.Disc," +
                "\nnew.KetDisc2," +
                "\nnew.KetDisc3;" +
                "\n" +
                "\nInsert into DetailSOTemp1 (KodeNota, Total, Disc, JasaPelayanan) " +
                "\nVALUES " +
                "\n(new.KodeNota, " +
                "\n(SELECT SUM(x.Total) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota), " +
                "\n(SELECT SUM(x.Disc) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota), " +
                "\n(SELECT SUM(x.JasaPelayanan) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota));" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\nSET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) + ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) From DetailSOTemp1),0), " +
                "\nDisc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\nSET Disc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\n  SET PPN = " +
                "\n  CASE" +
                "\n\tWHEN " +
                "\n\t(IFNULL((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\tAND (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\tTHEN IFNULL((Total - Disc)*(PPNPersenManual/100),0)" +
                "\n\tWHEN" +
                "\n\t(IFNULL((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang Limit 1),0)=1)" +
                "\n\tAND (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\tTHEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100),0)" +
                "\n\tWHEN (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1)" +
                "\n\tTHEN 0" +
                "\n  END" +
                "\n  WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\nSET TotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nDELETE From DetailSOTemp1;" +
                "\nDELETE FROM DetailSONonStokTempTrigger;" +
                "\nEND";

        db.execSQL(sql);

        sql = "CREATE TRIGGER IF NOT EXISTS TriggerDeleteDetailJual" +
                "\nAFTER DELETE ON DetailJual" +
                "\nBEGIN" +
                "\nINSERT INTO DetailJualTempTrigger SELECT " +
                "\nold.KodeNota," +
                "\nold.Brg," +
                "\nold.Gudang," +
                "\nold.Jml," +
                "\nold.Rasio," +
                "\nold.JmlBonus," +
                "\nold.RasioBonus," +
                "\nold.HrgSatuan," +
                "\nold.Disc," +
                "\nold.DiscValuePre," +
                "\nold.Disc1," +
                "\nold.Disc2," +
                "\nold.Disc3," +
                "\nold.Disc4," +
                "\nold.DiscValuePost," +
                "\nold.Invoice," +
                "\nold.StokFisik," +
                "\nold.AliasKode2," +
                "\nold.Keterangan," +
                "\nold.NoDO," +
                "\nold.NoItem," +
                "\nold.Paket," +
                "\nold.JmlPaket," +
                "\nold.NamaBrg," +
                "\nold.SatuanCustom," +
                "\nold.NoPrePos," +
                "\nold.ServiceChargeNol," +
                "\nold.PPNNol," +
                "\nold.Point," +
                "\nold.ParentStok," +
                "\nold.ParentNoItem," +
                "\nold.HrgSatuanPPN," +
                "\nold.DiscPPN," +
                "\nold.LastJml," +
                "\nold.LastJmlBonus," +
                "\nold.KetDisc2," +
                "\nold.KetDisc3," +
                "\nold.KodeTukar;" +
                "\n" +
                "\n/*" +
                "\nINSERT INTO DetailJualEditedTemp SELECT x.kodenota, x.Gudang, x.Brg, x.Jual, x.Retur" +
                "\nFROM (" +
                "\n\tselect i.KodeNota, i.Gudang, i.Brg, (-1)*SUM((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)) as Jual, cast(0 as money) as Retur" +
                "\n\tfrom DetailJualTempTrigger i" +
                "\n\twhere ((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)>0)" +
                "\n\tgroup by i.KodeNota, i.Gudang, i.Brg" +
                "\n\tunion all" +
                "\n\tselect i.KodeNota, i.Gudang, i.Brg, cast(0 as money) as Jual, SUM((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)) as Retur" +
                "\n\tfrom DetailJualTempTrigger i" +
                "\n\twhere ((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)<0) " +
                "\n\tgroup by i.KodeNota, i.Gudang, i.Brg" +
                "\n) x;" +
                "\nINSERT INTO DetailJualResultTemp SELECT p.Kode as Periode, i.Gudang, i.Brg, SUM(CAST(i.Jual as Numeric(18,4))) as Jual, SUM(CAST(i.Retur as Numeric(18,4))) as Retur " +
                "\nFROM DetailJualResultTemp i, MasterJual m, MstPeriode p " +
                "\nWHERE (i.kodenota=m.kodenota) and (m.Tgl between p.TglMulai and p.TglAkhir)" +
                "\nGROUP BY p.Kode, i.Gudang, i.Brg;*/" +
                "\n" +
                "\nINSERT Into DetailJualVar SELECT y.JasaPelayanan, y.TakeAwayTanpaSC, y.ServiceChargePPn, y.Cabang" +
                "\nFrom (SELECT JasaPelayanan, TakeAwayTanpaSC, ServiceChargePPn, Cabang" +
                "\nFROM KategoriSetting" +
                "\nWHERE CABANG = " +
                "\n (SELECT x.KODE " +
                "\n\t   FROM (SELECT substr(KodeNota,1,8) AS KODE" +
                "\n\t\t\t FROM DetailJualTempTrigger" +
                "\n\t\t\t GROUP BY substr(KodeNota,1,8)) X LIMIT 1)) y;" +
                "\n" +
                "\nINSERT INTO DetailSOTemp1 SELECT x.Kodenota, SUM(x.Total), SUM(x.Disc), SUM(x.JasaPelayanan) " +
                "\nFROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*" +
                "\n((SELECT DetailJualVar.JasaPelayanan FROM DetailJualVar LIMIT 1)/100.0)) JasaPelayanan " +
                "\nFROM DetailJualTempTrigger i, MasterJual m, Barang b" +
                "\nWHERE (i.kodenota=m.kodenota) " +
                "\nAND (substr(m.Kodenota,1,8)=" +
                "\n\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1))" +
                "\nAND (i.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (SUBSTR(m.Kodenota,10,1)='V')" +
                "\nAND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (SUBSTR(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*" +
                "\n((case " +
                "\n(SELECT DetailJualVar.TakeAwayTanpaSC from DetailJualVar LIMIT 1)" +
                "\nwhen 0 then " +
                "\n(SELECT DetailJualVar.JasaPelayanan FROM DetailJualVar LIMIT 1)" +
                "\nelse 0 end)/100.0)) JasaPelayanan " +
                "\nFROM DetailJualTempTrigger i, MasterJual m, Barang b" +
                "\nWHERE (i.kodenota=m.kodenota) " +
                "\nAND " +
                "\n(substr(m.Kodenota,1,8)=" +
                "\n(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) " +
                "\nAND (i.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (SUBSTR(m.Kodenota,10,1)='V')" +
                "\nAND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan " +
                "\nFROM DetailJualTempTrigger i, MasterJual m, Barang b" +
                "\nWHERE (i.kodenota=m.kodenota) " +
                "\nAND " +
                "\n(substr(m.Kodenota,1,8)=" +
                "\n(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1))" +
                "\nAND (i.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (SUBSTR(m.Kodenota,10,1)<>'V'))" +
                "\nAND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan " +
                "\nFROM DetailJualTempTrigger i, MasterJual m, Barang b" +
                "\nWHERE (i.kodenota=m.kodenota) AND " +
                "\n(substr(m.Kodenota,1,8)=" +
                "\n(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) " +
                "\nAND (i.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota;" +
                "\n" +
                "\nUPDATE MasterJual" +
                "\nSET Total = ifnull(Total,0) - ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) - ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) - ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0)" +
                "\nWHERE kodenota=old.kodenota;" +
                "\n" +
                "\nUPDATE MasterJual" +
                "\nSET PPN = " +
                "\nCASE" +
                "\n\tWHEN " +
                "\n\t((SELECT DetailJualVar.ServiceChargePPN FROM DetailJualVar LIMIT 1) =0)" +
                "\n\tAND " +
                "\n\t((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =" +
                "\n\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)LIMIT 1)=0)" +
                "\n\tTHEN ifnull((Total - Disc)*(PPNPersenManual/100.0),0)" +
                "\n\tWHEN " +
                "\n\t((SELECT DetailJualVar.ServiceChargePPN FROM DetailJualVar LIMIT 1) =1)" +
                "\n\tAND " +
                "\n\t((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =" +
                "\n\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1) LIMIT 1)=0)" +
                "\n\tTHEN ifnull(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100.0),0)" +
                "\n\tWHEN ((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =" +
                "\n\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1) LIMIT 1)=1)" +
                "\n\tTHEN 0" +
                "\nEND" +
                "\nWHERE KodeNota = old.KodeNota;" +
                "\n" +
                "\nINSERT INTO DetailJualTemp1 SELECT MasterJual.refno, i.Gudang, i.Brg, SUM(i.Jml*i.Rasio), SUM(i.JmlBonus*i.RasioBonus)" +
                "\nFROM DetailJualTempTrigger i, MasterJual" +
                "\nWHERE(i.kodenota=MasterJual.kodenota) " +
                "\nGROUP BY MasterJual.refno, i.Gudang, i.Brg;" +
                "\n" +
                "\nUPDATE DetailSO" +
                "\nSET Terpenuhi= ifnull(Terpenuhi,0)-(SELECT SUM(DetailJualTemp1.Total) FROM DetailJualTemp1), TerpenuhiBonus=ifnull(TerpenuhiBonus,0)-(SELECT SUM(DetailJualTemp1.Bonus) FROM DetailJualTemp1)" +
                "\nWHERE kodenota=(SELECT kodenota FROM DetailJualTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualTemp1 LIMIT 1);" +
                "\n" +
                "\nDELETE FROM DetailJualTemp1;" +
                "\n" +
                "\nINSERT INTO DetailJualTemp1" +
                "\nSELECT d.NoDO, i.Gudang, i.Brg, SUM(i.Jml*i.Rasio), SUM(i.JmlBonus*i.RasioBonus)" +
                "\nFROM DetailJualTempTrigger i, MasterJual m, DetailSO d" +
                "\nWHERE(i.kodenota=m.kodenota) and m.RefNo = d.kodenota " +
                "\nand ifnull(d.NoDO,'') <> '' and i.brg = d.brg and i.paket = d.paket" +
                "\nand ifnull(i.NoDO,'') <> '' and ifnull(i.NoDO,'') = ifnull(d.NoDO,'')" +
                "\nGROUP BY m.refno, i.Gudang, i.Brg, i.NoDO, d.Paket, d.NoDO;" +
                "\n" +
                "\nUPDATE DetailSO" +
                "\nSET Terpenuhi= ifnull(Terpenuhi,0)- ifnull((SELECT SUM(DetailJualTemp1.Total) FROM DetailJualTemp1),0), TerpenuhiBonus=ifnull(TerpenuhiBonus,0)-ifnull((SELECT SUM(DetailJualTemp1.Bonus) FROM DetailJualTemp1),0)" +
                "\nWHERE kodenota=(SELECT kodenota FROM DetailJualTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualTemp1 LIMIT 1);" +
                "\nDELETE From DetailSOTemp1;" +
                "\nDELETE From DetailJualVar;" +
                "\nDELETE From DetailJualTemp1;" +
                "\nDELETE From DetailJualTempTrigger;" +
                "\nEND";

        db.execSQL(sql);

        sql = "CREATE TRIGGER IF NOT EXISTS TriggerInsertDetailJual" +
                "\nAFTER INSERT ON DetailJual" +
                "\nBEGIN" +
                "\nINSERT INTO DetailJualTempTrigger SELECT " +
                "\nnew.KodeNota," +
                "\nnew.Brg," +
                "\nnew.Gudang," +
                "\nnew.Jml," +
                "\nnew.Rasio," +
                "\nnew.JmlBonus," +
                "\nnew.RasioBonus," +
                "\nnew.HrgSatuan," +
                "\nnew.Disc," +
                "\nnew.DiscValuePre," +
                "\nnew.Disc1," +
                "\nnew.Disc2," +
                "\nnew.Disc3," +
                "\nnew.Disc4," +
                "\nnew.DiscValuePost," +
                "\nnew.Invoice," +
                "\nnew.StokFisik," +
                "\nnew.AliasKode2," +
                "\nnew.Keterangan," +
                "\nnew.NoDO," +
                "\nnew.NoItem," +
                "\nnew.Paket," +
                "\nnew.JmlPaket," +
                "\nnew.NamaBrg," +
                "\nnew.SatuanCustom," +
                "\nnew.NoPrePos," +
                "\nnew.ServiceChargeNol," +
                "\nnew.PPNNol," +
                "\nnew.Point," +
                "\nnew.ParentStok," +
                "\nnew.ParentNoItem," +
                "\nnew.HrgSatuanPPN," +
                "\nnew.DiscPPN," +
                "\nnew.LastJml," +
                "\nnew.LastJmlBonus," +
                "\nnew.KetDisc2," +
                "\nnew.KetDisc3," +
                "\nnew.KodeTukar;" +
                "\n" +
                "\nINSERT Into DetailJualVar SELECT y.JasaPelayanan, y.TakeAwayTanpaSC, y.ServiceChargePPn, y.Cabang" +
                "\nFrom (SELECT JasaPelayanan, TakeAwayTanpaSC, ServiceChargePPn, Cabang" +
                "\nFROM KategoriSetting" +
                "\nWHERE CABANG = " +
                "\n (SELECT x.KODE " +
                "\n\t   FROM (SELECT substr(KodeNota,1,8) AS KODE" +
                "\n\t\t\t FROM DetailJualTempTrigger" +
                "\n\t\t\t GROUP BY substr(KodeNota,1,8)) X LIMIT 1)) y;" +
                "\n" +
                "\nINSERT INTO DetailSOTemp1 SELECT x.Kodenota, SUM(x.Total), SUM(x.Disc), SUM(x.JasaPelayanan) " +
                "\nFROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((SELECT DetailJualVar.JasaPelayanan FROM DetailJualVar LIMIT 1)/100.0)) JasaPelayanan" +
                "\nFROM DetailJualTempTrigger i, MasterJual m, Barang b" +
                "\nWHERE (i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) AND (i.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='V')" +
                "\nAND (ServiceChargeNol = 0)" +
                "\nAND ( (substr(ifnull(m.NoRentObject,''),1,1)<>'T') OR (substr(ifnull(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case (SELECT DetailJualVar.TakeAwayTanpaSC from DetailJualVar LIMIT 1) when 0 then (SELECT DetailJualVar.JasaPelayanan FROM DetailJualVar LIMIT 1) else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailJualTempTrigger i, MasterJual m, Barang b" +
                "\nWHERE (i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) AND (i.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='V')" +
                "\nAND (ServiceChargeNol = 0)" +
                "\nAND (substr(ifnull(m.NoRentObject,''),1,1)='T') AND (substr(ifnull(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailJualTempTrigger i, MasterJual m, Barang b" +
                "\nWHERE (i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) AND (i.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'V'))" +
                "\nAND (ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailJualTempTrigger i, MasterJual m, Barang b" +
                "\nWHERE (i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) AND (i.Brg=b.Kode) AND (substr(m.Kodenota,10,1)='V')" +
                "\nAND (ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota;" +
                "\n" +
                "\nUPDATE MasterJual" +
                "\nSET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) +  ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0) WHERE kodenota=new.kodenota;" +
                "\nUPDATE MasterJual" +
                "\nSET Disc = (ifnull(xDisc,0) + ifnull(Potongan,0) + ifnull(PointKredit,0) * ifnull(KursPoint,0)) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nUPDATE MasterJual" +
                "\nSET PPN = " +
                "\nCASE" +
                "\n\tWHEN " +
                "\n\t((SELECT DetailJualVar.ServiceChargePPN FROM DetailJualVar LIMIT 1) =0)" +
                "\n\tAND " +
                "\n\t((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =" +
                "\n\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)LIMIT 1)=0)" +
                "\n\tTHEN ifnull((Total - Disc)*(PPNPersenManual/100.0),0)" +
                "\n\tWHEN " +
                "\n\t((SELECT DetailJualVar.ServiceChargePPN FROM DetailJualVar LIMIT 1) =1)" +
                "\n\tAND " +
                "\n\t((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =" +
                "\n\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1) LIMIT 1)=0)" +
                "\n\tTHEN ifnull(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100.0),0)" +
                "\n\tWHEN ((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =" +
                "\n\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1) LIMIT 1)=1)" +
                "\n\tTHEN 0" +
                "\nEND" +
                "\nWHERE KodeNota = new.KodeNota;" +
                "\n " +
                "\nUPDATE MasterJual" +
                "\nSET PPnPersen = case when (ifnull(Total,0)-ifnull(Disc,0))=0 then 0 else ROUND((ifnull(PPn,0)/(ifnull(Total,0)-ifnull(Disc,0)) )*100.0 ,1) end,  " +
                "\nTotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0), Dpp = (ifnull(Total,0) - (ifnull(xDisc,0) + ifnull(Potongan,0) + ifnull(PointKredit,0) * ifnull(KursPoint,0))) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\n" +
                "\nINSERT INTO DetailJualTemp1 SELECT MasterJual.refno, i.Gudang, i.Brg, SUM(i.Jml*i.Rasio), SUM(i.JmlBonus*i.RasioBonus)" +
                "\nFROM DetailJualTempTrigger i, MasterJual" +
                "\nWHERE(i.kodenota=MasterJual.kodenota) " +
                "\nGROUP BY MasterJual.refno, i.Gudang, i.Brg;" +
                "\n" +
                "\nUPDATE DetailSO" +
                "\nSET Terpenuhi= ifnull(Terpenuhi,0)+ifnull((SELECT SUM(DetailJualTemp1.Total) FROM DetailJualTemp1),0), TerpenuhiBonus=ifnull(TerpenuhiBonus,0)+ifnull((SELECT SUM(DetailJualTemp1.Bonus) FROM DetailJualTemp1),0)" +
                "\nWHERE kodenota=new.kodenota and new.brg = Brg and Gudang = new.Gudang;" +
                "\n" +
                "\nDELETE FROM DetailJualTemp1;" +
                "\n" +
                "\nINSERT INTO DetailJualTemp1" +
                "\nSELECT d.NoDO, i.Gudang, i.Brg, SUM(i.Jml*i.Rasio), SUM(i.JmlBonus*i.RasioBonus)" +
                "\nFROM DetailJualTempTrigger i, MasterJual m, DetailSO d" +
                "\nWHERE(i.kodenota=m.kodenota) and m.RefNo = d.kodenota " +
                "\nand ifnull(d.NoDO,'') <> '' and i.brg = d.brg and i.paket = d.paket" +
                "\nand ifnull(i.NoDO,'') <> '' and ifnull(i.NoDO,'') = ifnull(d.NoDO,'')" +
                "\nGROUP BY m.refno, i.Gudang, i.Brg, i.NoDO, d.Paket, d.NoDO;" +
                "\n" +
                "\nUPDATE DetailSO" +
                "\nSET Terpenuhi= ifnull(Terpenuhi,0)+ifnull((SELECT SUM(DetailJualTemp1.Total) FROM DetailJualTemp1),0), TerpenuhiBonus=ifnull(TerpenuhiBonus,0)+ifnull((SELECT SUM(DetailJualTemp1.Bonus) FROM DetailJualTemp1),0)" +
                "\nWHERE kodenota=new.kodenota and new.brg = Brg and Gudang = new.Gudang;" +
                "\n" +
                "\nDELETE FROM DetailSOTemp1;" +
                "\nDELETE From DetailJualVar;" +
                "\nDELETE From DetailJualTemp1;" +
                "\nDELETE From DetailJualTempTrigger;" +
                "\n" +
                "\nEND";

        db.execSQL(sql);

        // This trigger reverses a DetailJualNonStok line. It subtracts the line from MasterJual,
        // recomputes PPN, then lowers Terpenuhi on DetailSONonStok. The first column of
        // DetailJualNonStokTemp1 is filled from MasterJual.RefNo and is compared with
        // DetailSONonStok.kodenota, together with NoPerkiraan, Keterangan and JenisPekerjaan, each
        // read with LIMIT 1. That picks the right line only because each firing stages exactly one
        // row. Quantities here are plain SUM(Jml), with no ratio, unlike the stock side. The NoDO
        // pass needs equal JenisPekerjaan and Paket and equal non-empty NoDO values. Settings come
        // from KategoriSetting joined by branch, not from DetailJualVar.
        sql = "CREATE TRIGGER IF NOT EXISTS TriggerDeleteDetailJualNonStok" +
                "\nAFTER DELETE ON DetailJualNonStok" +
                "\nBEGIN" +
                "\nINSERT INTO DetailJualNonStokTempTrigger SELECT" +
                "\nold.KodeNota," +
                "\nold.NoItem," +
                "\nold.NoPerkiraan," +
                "\nold.Keterangan," +
                "\nold.Jml," +
                "\nold.Satuan," +
                "\nold.HrgSatuan," +
                "\nold.Disc1," +
                "\nold.Invoice," +
                "\nold.NoCostCenter," +
                "\nold.NoDO," +
                "\nold.Paket," +
                "\nold.JmlPaket," +
                "\nold.JenisPekerjaan," +
                "\nold.NoPrePos," +
                "\nold.ServiceChargeNol," +
                "\nold.PPNNol," +
                "\nold.Point," +
                "\nold.ParentStok," +
                "\nold.ParentNoItem," +
                "\nold.HrgSatuanPPN," +
                "\nold.DiscValuePre," +
                "\nold.Disc2," +
                "\nold.Disc3," +
                "\nold.Disc4," +
                "\nold.DiscValuePost," +
                "\nold.LastJml," +
                "\nold.Disc," +
                "\nold.DiscPPN," +
                "\nold.KetDisc2," +
                "\nold.KetDisc3," +
                "\nold.KodeTukar;" +
                "\n" +
                "\nINSERT INTO DetailSOTemp1 SELECT x.Kodenota, SUM(x.Total), SUM(x.Disc), SUM(x.JasaPelayanan)" +
                "\nFROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)<>'V') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota;" +
                "\n" +
                "\n" +
                "\nUPDATE MasterJual" +
                "\nSET Total = ifnull(Total,0) - IFNULL((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) - IFNULL((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = IFNULL(JasaPelayanan,0) - IFNULL((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0)" +
                "\nWHERE kodenota=old.kodenota;" +
                "\n" +
                "\nUPDATE MasterJual" +
                "\nSET PPN = " +
                "\nCASE" +
                "\n\tWHEN " +
                "\n\t((SELECT k.ServiceChargePPN FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1) =0)" +
                "\n\tAND " +
                "\n\t((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=0)" +
                "\n\tTHEN IFNULL((Total - Disc)*(PPNPersenManual/100.0),0)" +
                "\n\tWHEN " +
                "\n\t((SELECT k.ServiceChargePPN FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1) =1)" +
                "\n\tAND " +
                "\n\t((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=0)" +
                "\n\tTHEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100.0),0)" +
                "\n\tWHEN ((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=1)" +
                "\n\tTHEN 0" +
                "\nEND" +
                "\nWHERE KodeNota = old.KodeNota;" +
                "\n" +
                "\nINSERT INTO DetailJualNonStokTemp1 SELECT " +
                "\nm.refno, i.NoPerkiraan, i.Keterangan, SUM(i.Jml), i.JenisPekerjaan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m " +
                "\nWHERE(i.kodenota=m.kodenota) " +
                "\nGROUP BY m.refno, i.NoPerkiraan, i.Keterangan, i.JenisPekerjaan;" +
                "\n" +
                "\nUPDATE DetailSONonStok" +
                "\nSET Terpenuhi=IFNULL(Terpenuhi,0)-IFNULL((SELECT SUM(Total) FROM DetailJualNonStokTemp1),0)" +
                "\nWHERE kodenota=(SELECT kodenota FROM DetailJualNonStokTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualNonStokTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualNonStokTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualNonStokTemp1 LIMIT 1);" +
                "\n" +
                "\nDELETE FROM DetailJualNonStokTemp1;" +
                "\n" +
                "\nINSERT INTO DetailJualNonStokTemp1" +
                "\nSELECT d.NoDO, i.NoPerkiraan, i.Keterangan, SUM(i.Jml), i.JenisPekerjaan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m , DetailSONonStok d" +
                "\nWHERE(i.kodenota=m.kodenota)  and m.RefNo = d.kodenota " +
                "\nand ifnull(d.NoDO,'') <> '' and i.JenisPekerjaan = d.JenisPekerjaan and i.paket = d.paket" +
                "\nand ifnull(i.NoDO,'') <> '' and ifnull(i.NoDO,'') = ifnull(d.NoDO,'')" +
                "\nGROUP BY m.refno, i.NoPerkiraan, i.Keterangan, i.JenisPekerjaan, i.NoDO, d.Paket, d.NoDO;" +
                "\n" +
                "\nUPDATE DetailSONonStok" +
                "\nSET Terpenuhi=IFNULL(Terpenuhi,0)-IFNULL((SELECT SUM(Total) FROM DetailJualNonStokTemp1),0)" +
                "\nWHERE kodenota=(SELECT kodenota FROM DetailJualNonStokTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualNonStokTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualNonStokTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualNonStokTemp1 LIMIT 1);" +
                "\n" +
                "\nDELETE FROM DetailJualNonStokTemp1;" +
                "\nDELETE FROM DetailSOTemp1;" +
                "\nDELETE FROM DetailJualNonStokTempTrigger;" +
                "\n" +
                "\nEND";

        db.execSQL(sql);


        // This trigger mirrors the non-stock delete with each subtraction turned into an addition,
        // plus the Disc, PPnPersen, TotalBayar and Dpp refresh described for
        // TriggerInsertDetailJual. The PPN flags come from KategoriSetting joined to the staged
        // line without IFNULL, so an unmatched branch yields NULL flags and a NULL PPN.
        sql = "CREATE TRIGGER IF NOT EXISTS TriggerInsertDetailJualNonStok" +
                "\nAFTER INSERT ON DetailJualNonStok" +
                "\nBEGIN" +
                "\nINSERT INTO DetailJualNonStokTempTrigger SELECT" +
                "\nnew.KodeNota," +
                "\nnew.NoItem," +
                "\nnew.NoPerkiraan," +
                "\nnew.Keterangan," +
                "\nnew.Jml," +
                "\nnew.Satuan," +
                "\nnew.HrgSatuan," +
                "\nnew.Disc1," +
                "\nnew.Invoice," +
                "\nnew.NoCostCenter," +
                "\nnew.NoDO," +
                "\nnew.Paket," +
                "\nnew.JmlPaket," +
                "\nnew.JenisPekerjaan," +
                "\nnew.NoPrePos," +
                "\nnew.ServiceChargeNol," +
                "\nnew.PPNNol," +
                "\nnew.Point," +
                "\nnew.ParentStok," +
                "\nnew.ParentNoItem," +
                "\nnew.HrgSatuanPPN," +
                "\nnew.DiscValuePre," +
                "\nnew.Disc2," +
                "\nnew.Disc3," +
                "\nnew.Disc4," +
                "\nnew.DiscValuePost," +
                "\nnew.LastJml," +
                "\nnew.Disc," +
                "\nnew.DiscPPN," +
                "\nnew.KetDisc2," +
                "\nnew.KetDisc3," +
                "\nnew.KodeTukar;" +
                "\n" +
                "\nINSERT INTO DetailSOTemp1 SELECT x.Kodenota, SUM(x.Total), SUM(x.Disc), SUM(x.JasaPelayanan)" +
                "\nFROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)<>'V') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota;" +
                "\n" +
                "\n" +
                "\nUPDATE MasterJual" +
                "\nSET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) +  ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0)WHERE kodenota=new.kodenota;" +
                "\n UPDATE MasterJual" +
                "\n SET  Disc = (ifnull(xDisc,0) + ifnull(Potongan,0) + ifnull(PointKredit,0) * ifnull(KursPoint,0))  WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nUPDATE MasterJual " +
                "\nSET PPN = " +
                "\nCASE" +
                "\n\tWHEN " +
                "\n\t((SELECT k.ServiceChargePPN FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1) =0)" +
                "\n\tAND " +
                "\n\t((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=0)" +
                "\n\tTHEN IFNULL((Total - Disc)*(PPNPersenManual/100.0),0)" +
                "\n\tWHEN " +
                "\n\t((SELECT k.ServiceChargePPN FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1) =1)" +
                "\n\tAND " +
                "\n\t((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=0)" +
                "\n\tTHEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100.0),0)" +
                "\n\tWHEN ((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=1)" +
                "\n\tTHEN 0" +
                "\nEND" +
                "\nWHERE KodeNota = new.KodeNota;" +
                "\n" +
                "\nUPDATE MasterJual" +
                "\nSET PPnPersen = case when (ifnull(Total,0)-ifnull(Disc,0))=0 then 0 else ROUND((ifnull(PPn,0)/(ifnull(Total,0)-ifnull(Disc,0)) )*100.0 ,1) end,  " +
                "\nTotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0), Dpp = (ifnull(Total,0) - (ifnull(xDisc,0) + ifnull(Potongan,0) + ifnull(PointKredit,0) * ifnull(KursPoint,0))) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nINSERT INTO DetailJualNonStokTemp1 SELECT " +
                "\nm.refno, i.NoPerkiraan, i.Keterangan, SUM(i.Jml), i.JenisPekerjaan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m " +
                "\nWHERE(i.kodenota=m.kodenota) " +
                "\nGROUP BY m.refno, i.NoPerkiraan, i.Keterangan, i.JenisPekerjaan;" +
                "\n" +
                "\nUPDATE DetailSONonStok" +
                "\nSET Terpenuhi=IFNULL(Terpenuhi,0)+ifnull((SELECT SUM(Total) FROM DetailJualNonStokTemp1),0)" +
                "\nWHERE kodenota=(SELECT kodenota FROM DetailJualNonStokTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualNonStokTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualNonStokTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualNonStokTemp1 LIMIT 1);" +
                "\n" +
                "\nDELETE FROM DetailJualNonStokTemp1;" +
                "\n" +
                "\nINSERT INTO DetailJualNonStokTemp1" +
                "\nSELECT d.NoDO, i.NoPerkiraan, i.Keterangan, SUM(i.Jml), i.JenisPekerjaan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m , DetailSONonStok d" +
                "\nWHERE(i.kodenota=m.kodenota)  and m.RefNo = d.kodenota " +
                "\nand ifnull(d.NoDO,'') <> '' and i.JenisPekerjaan = d.JenisPekerjaan and i.paket = d.paket" +
                "\nand ifnull(i.NoDO,'') <> '' and ifnull(i.NoDO,'') = ifnull(d.NoDO,'')" +
                "\nGROUP BY m.refno, i.NoPerkiraan, i.Keterangan, i.JenisPekerjaan, i.NoDO, d.Paket, d.NoDO;" +
                "\n" +
                "\nUPDATE DetailSONonStok" +
                "\nSET Terpenuhi=IFNULL(Terpenuhi,0)+ifnull((SELECT SUM(Total) FROM DetailJualNonStokTemp1),0)" +
                "\nWHERE kodenota=(SELECT kodenota FROM DetailJualNonStokTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualNonStokTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualNonStokTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualNonStokTemp1 LIMIT 1);" +
                "\n" +
                "\nDELETE FROM DetailJualNonStokTemp1;" +
                "\nDELETE FROM DetailSOTemp1;" +
                "\nDELETE FROM DetailJualNonStokTempTrigger;" +
                "\n" +
                "\nEND";

        db.execSQL(sql);

        // Terbayar is recomputed from scratch as the sum of every DetailPiutang amount booked
        // against this invoice, rather than incremented, so it does not depend on earlier firings.
        // A payment counts when its MasterPiutang status is neither 'CEK' nor 'BILYET GIRO'. A
        // payment with one of those two statuses counts only once bgstatus is 'SUDAH'. A NULL
        // status fails both tests and is left out. SisaBayar is the invoice amount less that sum.
        // For example, 100000 - (10000 + 5000 + 20 * 100) + 8300 + 0 = 91300 is due, and a payment
        // of 50000 leaves 41300. The header amounts are used here without IFNULL, so they must all
        // be non-NULL for the subtraction to yield a value.
        sql = "CREATE TRIGGER IF NOT EXISTS TriggerInsertDetailPiutang " +
                "\nAFTER INSERT ON DetailPiutang " +
                "\nBegin " +
                "\n" +
                "\nUpdate MasterJual " +
                "\nSet Terbayar = ifnull((SELECT SUM(d.jml) FROM " +
                "\n  MasterPiutang m, DetailPiutang d" +
                "\n  WHERE FAKTUR=new.Faktur and m.kodenota=d.kodenota" +
                "\n                and (((m.status<>'CEK')and(m.status<>'BILYET GIRO'))or(((m.status='CEK')or(m.status='BILYET GIRO'))and(m.bgstatus='SUDAH')))),0)," +
                "\nSisaBayar = ifnull(((((Total-((xDisc+Potongan)+PointKredit*KursPoint))+PPn)+JasaPelayanan)-(SELECT SUM(d.jml) FROM " +
                "\n  MasterPiutang m, DetailPiutang d" +
                "\n  WHERE FAKTUR=new.Faktur and m.kodenota=d.kodenota" +
                "\n                and (((m.status<>'CEK')and(m.status<>'BILYET GIRO'))or(((m.status='CEK')or(m.status='BILYET GIRO'))and(m.bgstatus='SUDAH'))))),0)" +
                "\nWHERE KodeNota = new.Faktur;" +
                "\n" +
                "\nEND";

        db.execSQL(sql);

        // After any update of a DetailSO row, this trigger recomputes the row's per-unit Disc from
        // HrgSatuan, DiscValuePre, DiscValuePost and the percentages Disc1 to Disc4, using
        // TempHitungDisc as scratch. The SELECT fills TempHitungDisc by position, so its thirteen
        // values must follow that table's column order. The write-back finds the line by kodenota,
        // brg and noitem. Those must identify a single line, or every match gets the same Disc.
        // The stored value is per unit, and the order triggers multiply it by Jml. A NULL in any
        // part of the sum makes ifnull write 0. TempHitungDisc is emptied at END so the scalar
        // subquery sees exactly one row on the next firing.
        sql = " CREATE TRIGGER IF NOT EXISTS TriggerUpdateDetailSODisc " +
                " AFTER UPDATE ON DetailSO " +
                " BEGIN " +
                " insert into TempHitungDisc  " +
                " select new.HrgSatuan,new.HrgSatuan-new.DiscValuePre,new.DiscValuePre,new.DiscValuePost, " +
                " new.Disc1,0, " +
                " new.Disc2,0, " +
                " new.Disc3,0, " +
                " new.Disc4,0, " +
                " 0; " +
                " update TempHitungDisc set xDisc1=HrgSatuan*(Disc1/100), " +
                " xDisc2 =(HrgSatuan-xDisc1) * (Disc2/100), " +
                " xDisc3 = (HrgSatuan-xDisc1-xDisc2) * (Disc3/100), " +
                " xDisc4 = (HrgSatuan-xDisc1-xDisc2-xDisc3) * (Disc4/100);   " +
                " update DetailSO set Disc = ifnull((select xDisc1+xDisc2+xDisc3+xDisc4+DiscMoneyPrev+DiscMoney from TempHitungDisc),0) where kodenota = new.kodenota and brg=new.brg and noitem=new.noitem; " +
                " delete from TempHitungDisc;   " +
                " END ";

        db.execSQL(sql);

        // This trigger runs the same discount calculation for DetailSONonStok. Its write-back key
        // uses JenisPekerjaan where the stock version uses brg, and kodenota and noitem must still
        // single out one line.
        sql = " CREATE TRIGGER IF NOT EXISTS TriggerUpdateDetailSONonStokDisc " +
                " AFTER UPDATE ON DetailSONonStok " +
                " BEGIN " +
                " insert into TempHitungDisc  " +
                " select new.HrgSatuan,new.HrgSatuan-new.DiscValuePre,new.DiscValuePre,new.DiscValuePost, " +
                " new.Disc1,0, " +
                " new.Disc2,0, " +
                " new.Disc3,0, " +
                " new.Disc4,0, " +
                " 0; " +
                " update TempHitungDisc set xDisc1=HrgSatuan*(Disc1/100), " +
                " xDisc2 =(HrgSatuan-xDisc1) * (Disc2/100), " +
                " xDisc3 = (HrgSatuan-xDisc1-xDisc2) * (Disc3/100), " +
                " xDisc4 = (HrgSatuan-xDisc1-xDisc2-xDisc3) * (Disc4/100);   " +
                " update DetailSONonStok set Disc = ifnull((select xDisc1+xDisc2+xDisc3+xDisc4+DiscMoneyPrev+DiscMoney from TempHitungDisc),0) where kodenota = new.kodenota and JenisPekerjaan=new.JenisPekerjaan and noitem=new.noitem; " +
                " delete from TempHitungDisc;   " +
                " END ";

        db.execSQL(sql);

    }
}
