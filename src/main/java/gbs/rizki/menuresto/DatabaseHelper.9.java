package gbs.rizki.menuresto;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * Each "--selain take away" and "--untuk take away" marker inside the trigger SQL is an SQL line
 * comment, and only the "\n" that starts the next fragment ends it. Joining fragments without that
 * newline would comment out the SELECT that follows.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 34;

    // Database Name
    private static final String DATABASE_NAME = "IdeKuliner";


    //Trigger Update
    private static final String CREATE_TRIGGER_TriggerUpdateDetailSO = "CREATE TRIGGER IF NOT EXISTS TriggerUpdateDetailSO " +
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

    // Trigger after insert on DetailSONonStok
    private static final String CREATE_TRIGGER_TriggerUpdateDetailSONonStok = "CREATE TRIGGER IF NOT EXISTS TriggerUpdateDetailSONonStok " +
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

}
