package gbs.rizki.menuresto;

import android.database.sqlite.SQLiteOpenHelper;

// SQL text for two triggers that run after rows are deleted from the sales detail tables.
public class DatabaseHelper extends SQLiteOpenHelper
{
    private static final String CREATE_TRIGGER_TriggerDeleteDetailJual = "CREATE TRIGGER IF NOT EXISTS TriggerDeleteDetailJual\n" + "AFTER DELETE ON DetailJual\n" + "BEGIN\n"
            + "INSERT INTO DetailJualTempTrigger SELECT \n"
            + "old.KodeNota,\n"
            + "old.Brg,\n"
            + "old.Gudang,\n"
            + "old.Jml,\n"
            + "old.Rasio,\n"
            + "old.JmlBonus,\n"
            + "old.RasioBonus,\n"
            + "old.HrgSatuan,\n"
            + "old.Disc,\n"
            + "old.DiscValuePre,\n"
            + "old.Disc1,\n"
            + "old.Disc2,\n"
            + "old.Disc3,\n"
            + "old.Disc4,\n"
            + "old.DiscValuePost,\n"
            + "old.Invoice,\n"
            + "old.StokFisik,\n"
            + "old.AliasKode2,\n"
            + "old.Keterangan,\n"
            + "old.NoDO,\n"
            + "old.NoItem,\n"
            + "old.Paket,\n"
            + "old.JmlPaket,\n"
            + "old.NamaBrg,\n"
            + "old.SatuanCustom,\n"
            + "old.NoPrePos,\n"
            + "old.ServiceChargeNol,\n"
            + "old.PPNNol,\n"
            + "old.Point,\n"
            + "old.ParentStok,\n"
            + "old.ParentNoItem,\n"
            + "old.HrgSatuanPPN,\n"
            + "old.DiscPPN,\n"
            + "old.LastJml,\n"
            + "old.LastJmlBonus,\n"
            + "old.KetDisc2,\n"
            + "old.KetDisc3,\n"
            + "old.KodeTukar;\n\n"
            + "/*\nINSERT INTO DetailJualEditedTemp SELECT x.kodenota, x.Gudang, x.Brg, x.Jual, x.Retur\n"
            + "FROM (\n" +
            "\tselect i.KodeNota, i.Gudang, i.Brg, (-1)*SUM((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)) as Jual, cast(0 as money) as Retur\n" +
            "\tfrom DetailJualTempTrigger i\n" +
            "\twhere ((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)>0)\n" +
            "\tgroup by i.KodeNota, i.Gudang, i.Brg\n" +
            "\tunion all\n" +
            "\tselect i.KodeNota, i.Gudang, i.Brg, cast(0 as money) as Jual, SUM((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)) as Retur\n" +
            "\tfrom DetailJualTempTrigger i\n" +
            "\twhere ((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)<0) \n" +
            "\tgroup by i.KodeNota, i.Gudang, i.Brg\n" +
            ") x;\n" +
            "INSERT INTO DetailJualResultTemp SELECT p.Kode as Periode, i.Gudang, i.Brg, SUM(CAST(i.Jual as Numeric(18,4))) as Jual, SUM(CAST(i.Retur as Numeric(18,4))) as Retur \n" +
            "FROM DetailJualResultTemp i, MasterJual m, MstPeriode p \n" +
            "WHERE (i.kodenota=m.kodenota) and (m.Tgl between p.TglMulai and p.TglAkhir)\n" +
            "GROUP BY p.Kode, i.Gudang, i.Brg;*/\n\n" +

            "INSERT Into DetailJualVar SELECT y.JasaPelayanan, y.TakeAwayTanpaSC, y.ServiceChargePPn, y.Cabang\n" +
            "From (SELECT JasaPelayanan, TakeAwayTanpaSC, ServiceChargePPn, Cabang\n"
            + "FROM KategoriSetting\n"
            + "WHERE CABANG = \n" + " (SELECT x.KODE \n" +
            "\t   FROM (SELECT substr(KodeNota,1,8) AS KODE\n" +
            "\t\t\t FROM DetailJualTempTrigger\n" +
            "\t\t\t GROUP BY substr(KodeNota,1,8)) X LIMIT 1)) y;\n\n" +
            "INSERT INTO DetailSOTemp1 SELECT x.Kodenota, SUM(x.Total), SUM(x.Disc), SUM(x.JasaPelayanan) \n" +
            "FROM (\n" +
            "--selain take away\n" +
            "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*\n" +
            "((SELECT DetailJualVar.JasaPelayanan FROM DetailJualVar LIMIT 1)/100.0)) JasaPelayanan \n" +
            "FROM DetailJualTempTrigger i, MasterJual m, Barang b\n" +
            "WHERE (i.kodenota=m.kodenota) \n" +
            "AND (substr(m.Kodenota,1,8)=\n" +
            "\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1))\n" +
            "AND (i.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (SUBSTR(m.Kodenota,10,1)='V')\n" +
            "AND (i.ServiceChargeNol = 0)\n" +
            "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (SUBSTR(IFNULL(m.NoRentObject,''),6,1)='/') )\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "--untuk take away\n" +
            "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc\n" +
            ", SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*\n" +
            "((case \n" +
            "(SELECT DetailJualVar.TakeAwayTanpaSC from DetailJualVar LIMIT 1)\n" +
            "when 0 then \n" +
            "(SELECT DetailJualVar.JasaPelayanan FROM DetailJualVar LIMIT 1)\n" +
            "else 0 end)/100.0)) JasaPelayanan \n" +
            "FROM DetailJualTempTrigger i, MasterJual m, Barang b\n" +
            "WHERE (i.kodenota=m.kodenota) \n" +
            "AND \n" +
            "(substr(m.Kodenota,1,8)=\n" +
            "(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) \n" +
            "AND (i.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (SUBSTR(m.Kodenota,10,1)='V')\n" +
            "AND (i.ServiceChargeNol = 0)\n" +
            "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan \n" +
            "FROM DetailJualTempTrigger i, MasterJual m, Barang b\n" +
            "WHERE (i.kodenota=m.kodenota) \n" +
            "AND \n" +
            "(substr(m.Kodenota,1,8)=\n" +
            "(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1))\n" +
            "AND (i.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (SUBSTR(m.Kodenota,10,1)<>'V'))\n" +
            "AND (i.ServiceChargeNol = 0)\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan \n" +
            "FROM DetailJualTempTrigger i, MasterJual m, Barang b\n" +
            "WHERE (i.kodenota=m.kodenota) AND \n" +
            "(substr(m.Kodenota,1,8)=\n" +
            "(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) \n" +
            "AND (i.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 1)\n" +
            "GROUP BY m.KodeNota\n" +
            ") x\n" +
            "GROUP BY x.Kodenota;\n\n" +

            "UPDATE MasterJual\n" +
            "SET Total = ifnull(Total,0) - ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) - ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) - ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0)\n" +
            "WHERE kodenota=old.kodenota;\n\n" +

            "UPDATE MasterJual\n" +
            "SET PPN = \n" +
            "CASE\n" +
            "\tWHEN \n" +
            "\t((SELECT DetailJualVar.ServiceChargePPN FROM DetailJualVar LIMIT 1) =0)\n" +
            "\tAND \n" +
            "\t((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =\n" +
            "\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)LIMIT 1)=0)\n" +
            "\tTHEN ifnull((Total - Disc)*(PPNPersenManual/100.0),0)\n" +
            "\tWHEN \n" +
            "\t((SELECT DetailJualVar.ServiceChargePPN FROM DetailJualVar LIMIT 1) =1)\n" +
            "\tAND \n" +
            "\t((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =\n" +
            "\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1) LIMIT 1)=0)\n" +
            "\tTHEN ifnull(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100.0),0)\n" +
            "\tWHEN ((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =\n" +
            "\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1) LIMIT 1)=1)\n" +
            "\tTHEN 0\n" +
            "END\n" +
            "WHERE KodeNota = old.KodeNota;\n\n" +

            "INSERT INTO DetailJualTemp1 SELECT MasterJual.refno, i.Gudang, i.Brg, SUM(i.Jml*i.Rasio), SUM(i.JmlBonus*i.RasioBonus)\n" +
            "FROM DetailJualTempTrigger i, MasterJual\n" +
            "WHERE(i.kodenota=MasterJual.kodenota) \n" +
            "GROUP BY MasterJual.refno, i.Gudang, i.Brg;\n\n" +

            "UPDATE DetailSO\n" +
            "SET Terpenuhi= ifnull(Terpenuhi,0)-(SELECT SUM(DetailJualTemp1.Total) FROM DetailJualTemp1), TerpenuhiBonus=ifnull(TerpenuhiBonus,0)-(SELECT SUM(DetailJualTemp1.Bonus) FROM DetailJualTemp1)\n" +
            "WHERE kodenota=(SELECT kodenota FROM DetailJualTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualTemp1 LIMIT 1);\n\n" +

            "DELETE FROM DetailJualTemp1;\n\n" +

            "INSERT INTO DetailJualTemp1\n" +
            "SELECT d.NoDO, i.Gudang, i.Brg, SUM(i.Jml*i.Rasio), SUM(i.JmlBonus*i.RasioBonus)\n" +
            "FROM DetailJualTempTrigger i, MasterJual m, DetailSO d\n" +
            "WHERE(i.kodenota=m.kodenota) and m.RefNo = d.kodenota \n" +
            "and ifnull(d.NoDO,'') <> '' and i.brg = d.brg and i.paket = d.paket\n" +
            "and ifnull(i.NoDO,'') <> '' and ifnull(i.NoDO,'') = ifnull(d.NoDO,'')\n" +
            "GROUP BY m.refno, i.Gudang, i.Brg, i.NoDO, d.Paket, d.NoDO;\n\n" +

            "UPDATE DetailSO\n" +
            "SET Terpenuhi= ifnull(Terpenuhi,0)- ifnull((SELECT SUM(DetailJualTemp1.Total) FROM DetailJualTemp1),0), TerpenuhiBonus=ifnull(TerpenuhiBonus,0)-ifnull((SELECT SUM(DetailJualTemp1.Bonus) FROM DetailJualTemp1),0)\n" +
            "WHERE kodenota=(SELECT kodenota FROM DetailJualTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualTemp1 LIMIT 1);\n" +

            "DELETE From DetailSOTemp1;\n" +
            "DELETE From DetailJualVar;\n" +
            "DELETE From DetailJualTemp1;\n" +
            "DELETE From DetailJualTempTrigger;\n" +
            "END";


    private static final String CREATE_TRIGGER_TriggerDeleteDetailJualNonStok = "CREATE TRIGGER IF NOT EXISTS TriggerDeleteDetailJualNonStok\n" + "AFTER DELETE ON DetailJualNonStok\n" + "BEGIN\n"
            + "INSERT INTO DetailJualNonStokTempTrigger SELECT\n" +
            "old.KodeNota,\n" +
            "old.NoItem,\n" +
            "old.NoPerkiraan,\n" +
            "old.Keterangan,\n" +
            "old.Jml,\n" +
            "old.Satuan,\n" +
            "old.HrgSatuan,\n" +
            "old.Disc1,\n" +
            "old.Invoice,\n" +
            "old.NoCostCenter,\n" +
            "old.NoDO,\n" +
            "old.Paket,\n" +
            "old.JmlPaket,\n" +
            "old.JenisPekerjaan,\n" +
            "old.NoPrePos,\n" +
            "old.ServiceChargeNol,\n" +
            "old.PPNNol,\n" +
            "old.Point,\n" +
            "old.ParentStok,\n" +
            "old.ParentNoItem,\n" +
            "old.HrgSatuanPPN,\n" +
            "old.DiscValuePre,\n" +
            "old.Disc2,\n" +
            "old.Disc3,\n" +
            "old.Disc4,\n" +
            "old.DiscValuePost,\n" +
            "old.LastJml,\n" +
            "old.Disc,\n" +
            "old.DiscPPN,\n" +
            "old.KetDisc2,\n" +
            "old.KetDisc3,\n" +
            "old.KodeTukar;\n\n" +

            "INSERT INTO DetailSOTemp1 SELECT x.Kodenota, SUM(x.Total), SUM(x.Disc), SUM(x.JasaPelayanan)\n" +
            "FROM (\n" +
            "--selain take away\n" +
            "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan\n" +
            "FROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k\n" +
            "WHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 0)\n" +
            "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "--untuk take away\n" +
            "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc\n" +
            ", SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan\n" +
            "FROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k\n" +
            "WHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 0)\n" +
            "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n" +
            "FROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k\n" +
            "WHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)<>'V') AND (i.ServiceChargeNol = 0)\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n" +
            "FROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k\n" +
            "WHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 1)\n" +
            "GROUP BY m.KodeNota\n" +
            ") x\n" +
            "GROUP BY x.Kodenota;\n\n" +


            "UPDATE MasterJual\n" +
            "SET Total = ifnull(Total,0) - IFNULL((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) - IFNULL((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = IFNULL(JasaPelayanan,0) - IFNULL((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0)\n" +
            "WHERE kodenota=old.kodenota;\n" +

            "\n" +

            "UPDATE MasterJual\n" +
            "SET PPN = \n" +
            "CASE\n" +
            "\tWHEN \n" +
            "\t((SELECT k.ServiceChargePPN FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1) =0)\n" +
            "\tAND \n" +
            "\t((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=0)\n" +
            "\tTHEN IFNULL((Total - Disc)*(PPNPersenManual/100.0),0)\n" +
            "\tWHEN \n" +
            "\t((SELECT k.ServiceChargePPN FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1) =1)\n" +
            "\tAND \n" +
            "\t((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=0)\n" +
            "\tTHEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100.0),0)\n" +
            "\tWHEN ((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=1)\n" +
            "\tTHEN 0\n" +
            "END\n" +
            "WHERE KodeNota = old.KodeNota;\n\n" +

            "INSERT INTO DetailJualNonStokTemp1 SELECT \n" +
            "m.refno, i.NoPerkiraan, i.Keterangan, SUM(i.Jml), i.JenisPekerjaan\n" +
            "FROM DetailJualNonStokTempTrigger i, MasterJual m \n" +
            "WHERE(i.kodenota=m.kodenota) \n" +
            "GROUP BY m.refno, i.NoPerkiraan, i.Keterangan, i.JenisPekerjaan;\n\n" +

            "UPDATE DetailSONonStok\n" +
            "SET Terpenuhi=IFNULL(Terpenuhi,0)-IFNULL((SELECT SUM(Total) FROM DetailJualNonStokTemp1),0)\n" +
            "WHERE kodenota=(SELECT kodenota FROM DetailJualNonStokTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualNonStokTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualNonStokTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualNonStokTemp1 LIMIT 1);\n\n" +

            "DELETE FROM DetailJualNonStokTemp1;\n" +
            "\n" +
            "INSERT INTO DetailJualNonStokTemp1\n" +
            "SELECT d.NoDO, i.NoPerkiraan, i.Keterangan, SUM(i.Jml), i.JenisPekerjaan\n" +
            "FROM DetailJualNonStokTempTrigger i, MasterJual m , DetailSONonStok d\n" +
            "WHERE(i.kodenota=m.kodenota)  and m.RefNo = d.kodenota \n" +
            "and ifnull(d.NoDO,'') <> '' and i.JenisPekerjaan = d.JenisPekerjaan and i.paket = d.paket\n" +
            "and ifnull(i.NoDO,'') <> '' and ifnull(i.NoDO,'') = ifnull(d.NoDO,'')\n" +
            "GROUP BY m.refno, i.NoPerkiraan, i.Keterangan, i.JenisPekerjaan, i.NoDO, d.Paket, d.NoDO;\n\n" +

            "UPDATE DetailSONonStok\n" +
            "SET Terpenuhi=IFNULL(Terpenuhi,0)-IFNULL((SELECT SUM(Total) FROM DetailJualNonStokTemp1),0)\n" +
            "WHERE kodenota=(SELECT kodenota FROM DetailJualNonStokTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualNonStokTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualNonStokTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualNonStokTemp1 LIMIT 1);\n\n" +

            "DELETE FROM DetailJualNonStokTemp1;\n" +
            "DELETE FROM DetailSOTemp1;\n" +
            "DELETE FROM DetailJualNonStokTempTrigger;\n" +
            "\n" +
            "END";
}
