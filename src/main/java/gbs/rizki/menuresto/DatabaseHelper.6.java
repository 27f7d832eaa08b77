package gbs.rizki.menuresto;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the SQL for the trigger that keeps MasterSO header totals in step when detail lines are
 * deleted.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Fires once per row deleted from DetailSONonStokTempTrigger's source table DetailSONonStok.
     * It copies the deleted row into DetailSONonStokTempTrigger, takes that row's totals back out
     * of its MasterSO header, then recomputes PPN. The steps run in this order so that PPN is
     * computed from the already reduced Total, Disc and JasaPelayanan.
     */
    private static final String CREATE_TRIGGER_TriggerDeleteDetailSONonStok =
            "CREATE TRIGGER IF NOT EXISTS TriggerDeleteDetailSONonStok \n" +
                    "AFTER DELETE ON DetailSONonStok\n" +
                    "BEGIN\n" +
                    "INSERT INTO DetailSONonStokTempTrigger SELECT\n" +
                    "old.KodeNota,\n" +
                    "old.NoItem,\n" +
                    "old.NoPerkiraan,\n" +
                    "old.Keterangan,\n" +
                    "old.Jml,\n" +
                    "old.Satuan,\n" +
                    "old.HrgSatuan,\n" +
                    "old.Disc1,\n" +
                    "old.NoCostCenter,\n" +
                    "old.NoDO,\n" +
                    "old.Terpenuhi,\n" +
                    "old.Paket,\n" +
                    "old.JmlPaket,\n" +
                    "old.JenisPekerjaan,\n" +
                    "old.Status,\n" +
                    "old.ServiceChargeNol,\n" +
                    "old.PPNNol,\n" +
                    "old.WaktuPesan,\n" +
                    "old.StatusCetak,\n" +
                    "old.Point,\n" +
                    "old.ParentStok,\n" +
                    "old.ParentNoItem,\n" +
                    "old.OperatorPesan,\n" +
                    "old.DiscValuePre,\n" +
                    "old.Disc2,\n" +
                    "old.Disc3,\n" +
                    "old.Disc4,\n" +
                    "old.DiscValuePost,\n" +
                    "old.LastJml,\n" +
                    "old.Disc,\n" +
                    "old.KetDisc2,\n" +
                    "old.KetDisc3;\n\n" +
                    "Insert into DetailSOTemp1 (KodeNota, Total, Disc, JasaPelayanan) \n" +
                    "VALUES \n" +
                    "(old.KodeNota, (SELECT SUM(x.Total) FROM (\n" +
                    "--selain take away\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n" +
                    "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (SUBSTR(IFNULL(m.NoRentObject,''),6,1)='/') )\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "--untuk take away\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc\n" +
                    ", SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n" +
                    "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)\n" +
                    "GROUP BY m.KodeNota\n" +
                    ") x\n" +
                    "GROUP BY x.Kodenota), \n" +
                    "(SELECT SUM(x.Disc) FROM (\n" +
                    "--selain take away\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n" +
                    "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (SUBSTR(IFNULL(m.NoRentObject,''),6,1)='/') )\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "--untuk take away\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc\n" +
                    ", SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n" +
                    "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)\n" +
                    "GROUP BY m.KodeNota\n" +
                    ") x\n" +
                    "GROUP BY x.Kodenota), \n" +
                    "(SELECT SUM(x.JasaPelayanan) FROM (\n" +
                    "--selain take away\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n" +
                    "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (SUBSTR(IFNULL(m.NoRentObject,''),6,1)='/') )\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "--untuk take away\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc\n" +
                    ", SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n" +
                    "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)\n" +
                    "GROUP BY m.KodeNota\n" +
                    ") x\n" +
                    "GROUP BY x.Kodenota));\n\n" +
                    "UPDATE Masterso\n" +
                    "SET Total = ifnull(Total,0) - ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) - ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) - ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0)\n" +
                    "WHERE kodenota=old.kodenota;\n\n" +
                    "UPDATE MasterSO \n" +
                    "SET PPN = \n" +
                    "CASE\n" +
                    "\tWHEN \n" +
                    "\tifnull((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0\n" +
                    "\tAND ifnull((SELECT d.PPNNol FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0\n" +
                    "\tTHEN ifnull((Total - Disc)*(PPNPersenManual/100),0)\n" +
                    "\tWHEN \n" +
                    "\tifnull((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1\n" +
                    "\tAND ifnull((SELECT d.PPNNol FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang Limit 1),0)=0\n" +
                    "\tTHEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100),0)\n" +
                    "\tWHEN ifnull((SELECT d.PPNNol FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1\n" +
                    "\tTHEN 0\n" +
                    "END\n" +
                    "WHERE kodenota=old.kodenota;\n\n" +
                    "DELETE From DetailSOTemp1;\n" +
                    "DELETE FROM DetailSOTempTrigger;\nEND";

}
