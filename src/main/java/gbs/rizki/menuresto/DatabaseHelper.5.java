package gbs.rizki.menuresto;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * Every deleted DetailSO row copies itself into DetailSOTempTrigger, its sums are staged in
 * DetailSOTemp1, the MasterSO header is adjusted, and both staging tables are emptied at the end.
 * SQLite triggers fire once per row, so each run starts with empty staging tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQL for a trigger that runs after rows are deleted from the sales order detail table
     * (DetailSO). It takes the deleted rows' totals, discounts and service charge off the
     * MasterSO header and recomputes its PPN.
     */
    private static final String CREATE_TRIGGER_TriggerDeleteDetailSO = "CREATE TRIGGER IF NOT EXISTS TriggerDeleteDetailSO \n" +
            "AFTER delete ON DetailSO\n" +
            "BEGIN\n" +
            "insert into DetailSOTempTrigger  \n" +
            "select old.KodeNota,\n" +
            "old.Brg,\n" +
            "old.Gudang,\n" +
            "old.Keterangan,\n" +
            "old.Jml,\n" +
            "old.Rasio,\n" +
            "old.JmlBonus,\n" +
            "old.RasioBonus,\n" +
            "old.HrgSatuan,\n" +
            "old.Disc,\n" +
            "old.DiscValuePre,\n" +
            "old.Disc1,\n" +
            "old.Disc2,\n" +
            "old.Disc3,\n" +
            "old.Disc4,\n" +
            "old.DiscValuePost,\n" +
            "old.JmlServed,\n" +
            "old.RasioServed,\n" +
            "old.JmlBonusServed,\n" +
            "old.RasioBonusServed,\n" +
            "old.NoDO,\n" +
            "old.Terpenuhi,\n" +
            "old.NoItem,\n" +
            "old.Paket,\n" +
            "old.JmlPaket,\n" +
            "old.NamaBrg,\n" +
            "old.TerpenuhiBonus,\n" +
            "old.SatuanCustom,\n" +
            "old.Status,\n" +
            "old.Notifications,\n" +
            "old.ServiceChargeNol,\n" +
            "old.PPNNol,\n" +
            "old.WaktuPesan,\n" +
            "old.StatusCetak,\n" +
            "old.Point,\n" +
            "old.ParentStok,\n" +
            "old.ParentNoItem,\n" +
            "old.OperatorPesan,\n" +
            "old.LastJml,\n" +
            "old.LastJmlBonus,\n" +
            "old.KetDisc2,\n" +
            "old.KetDisc3,\n" +
            "old.KodeTukar;\n" +
            "\n" +
            "INSERT INTO DetailSOTemp1 (KodeNota, Total, Disc, JasaPelayanan) \n" +
            "VALUES \n" +
            "(old.KodeNota, \n" +
            "\n" +
            "(SELECT SUM(X.Total)\n" +
            "FROM (\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan\n" +
            "FROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')\n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IfNULL(m.NoRentObject,''),6,1)='/') )\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "--untuk take away \n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc\n" +
            ", SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan\n" +
            "FROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')\n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan\n" +
            "FROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) \n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan\n" +
            "FROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (substr(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)\n" +
            "GROUP BY m.KodeNota\n" +
            ") x\n" +
            "GROUP BY x.Kodenota),\n" +
            "\n" +
            "(SELECT SUM(x.Disc)\n" +
            "FROM (\n" +
            "--selain take away\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100)) JasaPelayanan\n" +
            "FROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')\n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "--untuk take away\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc\n" +
            ", SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan\n" +
            "FROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')\n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan\n" +
            "FROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) \n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan\n" +
            "FROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)\n" +
            "GROUP BY m.KodeNota\n" +
            ") x\n" +
            "GROUP BY x.Kodenota),\n" +
            "\n" +
            "(SELECT SUM(x.JasaPelayanan) \n" +
            "FROM (\n" +
            "--selain take away\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100)) JasaPelayanan\n" +
            "FROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')\n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "--untuk take away\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc\n" +
            ", SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan\n" +
            "FROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')\n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan\n" +
            "FROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) \n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan\n" +
            "FROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)\n" +
            "GROUP BY m.KodeNota\n" +
            ") x\n" +
            "GROUP BY x.Kodenota));\n" +
            "\n" +
            "UPDATE MasterSO\n" +
            "SET Total = ifnull(Total,0) - ifnull((SELECT SUM(DetailSOTemp1.Total)  From DetailSOTemp1),0), \n" +
            "xDisc = ifnull(xDisc,0) - ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), \n" +
            "JasaPelayanan = ifnull(JasaPelayanan,0) - ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0) \n" +
            "WHERE MasterSO.kodenota=old.kodenota;\n" +
            "\n" +
            "UPDATE MasterSO \n" +
            "SET PPN = \n" +
            "CASE\n" +
            "\tWHEN \n" +
            "\tIFNULL((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 0 \n" +
            "\tAND \n" +
            "\tifnull((SELECT d.PPNNol FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 0\n" +
            "\tTHEN ifnull((Total - Disc)*(PPNPersenManual/100),0) \n" +
            "\tWHEN \n" +
            "\tifnull((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 1\n" +
            "\tand \n" +
            "\tifnull((SELECT d.PPNNol FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 0\n" +
            "\tTHEN ifnull(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100),0)\n" +
            "\tWHEN ifnull((SELECT d.PPNNol FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 1 \n" +
            "\tTHEN 0\n" +
            "END\n" +
            "WHERE kodenota=old.kodenota;\n" +
            "\n" +
            "DELETE FROM DetailSOTempTrigger;\n" +
            "DELETE FROM DetailSOTemp1;\n" +
            "END";
}
