package gbs.rizki.menuresto;

import android.database.sqlite.SQLiteOpenHelper;

// SQL text of the triggers that run after rows are inserted into DetailJual and DetailJualNonStok.
// The "--" SQL comments inside them must end with a line break, or they would swallow the rest of the statement.
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String CREATE_TRIGGER_TriggerInsertDetailJual = "CREATE TRIGGER IF NOT EXISTS TriggerInsertDetailJual " +
	"AFTER INSERT ON DetailJual " +
	"BEGIN " +
	
	"INSERT INTO DetailJualTempTrigger SELECT " +
	"new.KodeNota," +
	"new.Brg," +
	"new.Gudang," +
	"new.Jml," +
	"new.Rasio," +
	"new.JmlBonus," +
	"new.RasioBonus," +
	"new.HrgSatuan," +
	"new.Disc," +
	"new.DiscValuePre," +
	"new.Disc1," +
	"new.Disc2," +
	"new.Disc3," +
	"new.Disc4," +
	"new.DiscValuePost," +
	"new.Invoice," +
	"new.StokFisik," +
	"new.AliasKode2," +
	"new.Keterangan," +
	"new.NoDO," +
	"new.NoItem," +
	"new.Paket," +
	"new.JmlPaket," +
	"new.NamaBrg," +
	"new.SatuanCustom," +
	"new.NoPrePos," +
	"new.ServiceChargeNol," +
	"new.PPNNol," +
	"new.Point," +
	"new.ParentStok," +
	"new.ParentNoItem," +
	"new.HrgSatuanPPN," +
	"new.DiscPPN," +
	"new.LastJml," +
	"new.LastJmlBonus," +
	"new.KetDisc2," +
	"new.KetDisc3," +
	"new.KodeTukar;" +
	
	"INSERT Into DetailJualVar SELECT y.JasaPelayanan, y.TakeAwayTanpaSC, y.ServiceChargePPn, y.Cabang " +
	"From (SELECT JasaPelayanan, TakeAwayTanpaSC, ServiceChargePPn, Cabang " +
	"FROM KategoriSetting " +
	"WHERE CABANG = " +
	"(SELECT x.KODE " +
	   "FROM (SELECT substr(KodeNota,1,8) AS KODE " +
			 "FROM DetailJualTempTrigger " +
			 "GROUP BY substr(KodeNota,1,8)) X LIMIT 1)) y;" +

	"INSERT INTO DetailSOTemp1 SELECT x.Kodenota, SUM(x.Total), SUM(x.Disc), SUM(x.JasaPelayanan) " +
	"FROM ( " +
	"--selain take away\n" +
	"SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((SELECT DetailJualVar.JasaPelayanan FROM DetailJualVar LIMIT 1)/100.0)) JasaPelayanan " +
	"FROM DetailJualTempTrigger i, MasterJual m, Barang b " +
	"WHERE (i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) AND (i.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='V') " +
	"AND (ServiceChargeNol = 0) " +
	"AND ( (substr(ifnull(m.NoRentObject,''),1,1)<>'T') OR (substr(ifnull(m.NoRentObject,''),6,1)='/') ) " +
	"GROUP BY m.KodeNota " +
	"UNION ALL " +
	"--untuk take away\n" +
	"SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc " +
	", SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case (SELECT DetailJualVar.TakeAwayTanpaSC from DetailJualVar LIMIT 1) when 0 then (SELECT DetailJualVar.JasaPelayanan FROM DetailJualVar LIMIT 1) else 0 end)/100.0)) JasaPelayanan " +
	"FROM DetailJualTempTrigger i, MasterJual m, Barang b " +
	"WHERE (i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) AND (i.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='V') " +
	"AND (ServiceChargeNol = 0) " +
	"AND (substr(ifnull(m.NoRentObject,''),1,1)='T') AND (substr(ifnull(m.NoRentObject,''),6,1)<>'/') " +
	"GROUP BY m.KodeNota " +
	"UNION ALL " +
	"SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan " +
	"FROM DetailJualTempTrigger i, MasterJual m, Barang b " +
	"WHERE (i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) AND (i.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'V')) " +
	"AND (ServiceChargeNol = 0) " +
	"GROUP BY m.KodeNota " +
	"UNION ALL " +
	"SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan " +
	"FROM DetailJualTempTrigger i, MasterJual m, Barang b " +
	"WHERE (i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) AND (i.Brg=b.Kode) AND (substr(m.Kodenota,10,1)='V') " +
	"AND (ServiceChargeNol = 1) " +
	"GROUP BY m.KodeNota " +
	") x " +
	"GROUP BY x.Kodenota; " +

	"UPDATE MasterJual " +
	"SET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) +  ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0) WHERE kodenota=new.kodenota; " +
	"UPDATE MasterJual " +
	"SET Disc = (ifnull(xDisc,0) + ifnull(Potongan,0) + ifnull(PointKredit,0) * ifnull(KursPoint,0)) WHERE kodenota=new.kodenota; " +

	"UPDATE MasterJual " +
	"SET PPN = " +
	"CASE " +
	"	WHEN " +
	"	((SELECT DetailJualVar.ServiceChargePPN FROM DetailJualVar LIMIT 1) =0) " +
	"	AND " +
	"	((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) = " +
	"	(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)LIMIT 1)=0) " +
	"	THEN ifnull((Total - Disc)*(PPNPersenManual/100.0),0) " +
	"	WHEN " +
	"	((SELECT DetailJualVar.ServiceChargePPN FROM DetailJualVar LIMIT 1) =1) " +
	"	AND " +
	"	((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) = " +
	"	(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1) LIMIT 1)=0) " +
	"	THEN ifnull(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100.0),0) " +
	"	WHEN ((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) = " +
	"	(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1) LIMIT 1)=1) " +
	"	THEN 0 " +
	"END " +
	"WHERE KodeNota = new.KodeNota; " +
	" " +
	"UPDATE MasterJual " +
	"SET PPnPersen = case when (ifnull(Total,0)-ifnull(Disc,0))=0 then 0 else ROUND((ifnull(PPn,0)/(ifnull(Total,0)-ifnull(Disc,0)) )*100.0 ,1) end,  " +
	"TotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0), Dpp = (ifnull(Total,0) - (ifnull(xDisc,0) + ifnull(Potongan,0) + ifnull(PointKredit,0) * ifnull(KursPoint,0))) WHERE kodenota=new.kodenota; " +

	
	"INSERT INTO DetailJualTemp1 SELECT MasterJual.refno, i.Gudang, i.Brg, SUM(i.Jml*i.Rasio), SUM(i.JmlBonus*i.RasioBonus) " +
	"FROM DetailJualTempTrigger i, MasterJual " +
	"WHERE(i.kodenota=MasterJual.kodenota) " +
	"GROUP BY MasterJual.refno, i.Gudang, i.Brg; " +
	
	"UPDATE DetailSO " +
	"SET Terpenuhi= ifnull(Terpenuhi,0)+ifnull((SELECT SUM(DetailJualTemp1.Total) FROM DetailJualTemp1),0), TerpenuhiBonus=ifnull(TerpenuhiBonus,0)+ifnull((SELECT SUM(DetailJualTemp1.Bonus) FROM DetailJualTemp1),0) " +
	"WHERE kodenota=new.kodenota and new.brg = Brg and Gudang = new.Gudang; " +
	
	"DELETE FROM DetailJualTemp1; " +
	
	"INSERT INTO DetailJualTemp1 " +
	"SELECT d.NoDO, i.Gudang, i.Brg, SUM(i.Jml*i.Rasio), SUM(i.JmlBonus*i.RasioBonus) " +
	"FROM DetailJualTempTrigger i, MasterJual m, DetailSO d " +
	"WHERE(i.kodenota=m.kodenota) and m.RefNo = d.kodenota " +
	"and ifnull(d.NoDO,'') <> '' and i.brg = d.brg and i.paket = d.paket " +
	"and ifnull(i.NoDO,'') <> '' and ifnull(i.NoDO,'') = ifnull(d.NoDO,'') " +
	"GROUP BY m.refno, i.Gudang, i.Brg, i.NoDO, d.Paket, d.NoDO; " +
	
	"UPDATE DetailSO " +
	"SET Terpenuhi= ifnull(Terpenuhi,0)+ifnull((SELECT SUM(DetailJualTemp1.Total) FROM DetailJualTemp1),0), TerpenuhiBonus=ifnull(TerpenuhiBonus,0)+ifnull((SELECT SUM(DetailJualTemp1.Bonus) FROM DetailJualTemp1),0) " +
	"WHERE kodenota=new.kodenota and new.brg = Brg and Gudang = new.Gudang; " +
	
	"DELETE FROM DetailSOTemp1; " +
	"DELETE From DetailJualVar; "+
	"DELETE From DetailJualTemp1; "+
	"DELETE From DetailJualTempTrigger; "+

	"END";
	/**
	 * This is the non-stock counterpart. It joins KategoriSetting by branch in each query and
	 * keeps no DetailJualVar row. Quantities are plain Jml, with no ratio. With no Barang join,
	 * every line on a 'V' nota with ServiceChargeNol = 0 takes service charge, and every line on
	 * any other nota takes none. DetailSONonStok is matched on KodeNota, NoPerkiraan, Keterangan
	 * and JenisPekerjaan taken from the first staged row. The update order and the staging-table
	 * cleanup follow the same rules as the DetailJual trigger.
	 */
	private static final String CREATE_TRIGGER_TriggerInsertDetailJualNonStok = "CREATE TRIGGER IF NOT EXISTS TriggerInsertDetailJualNonStok " +
	
	"AFTER INSERT ON DetailJualNonStok " +
	"BEGIN " +

	"INSERT INTO DetailJualNonStokTempTrigger SELECT " +
	"new.KodeNota, " +
	"new.NoItem, " +
	"new.NoPerkiraan, " +
	"new.Keterangan, " +
	"new.Jml, " +
	"new.Satuan, " +
	"new.HrgSatuan, " +
	"new.Disc1, " +
	"new.Invoice, " +
	"new.NoCostCenter, " +
	"new.NoDO, " +
	"new.Paket, " +
	"new.JmlPaket, " +
	"new.JenisPekerjaan, " +
	"new.NoPrePos, " +
	"new.ServiceChargeNol, " +
	"new.PPNNol, " +
	"new.Point, " +
	"new.ParentStok, " +
	"new.ParentNoItem, " +
	"new.HrgSatuanPPN, " +
	"new.DiscValuePre, " +
	"new.Disc2, " +
	"new.Disc3, " +
	"new.Disc4, " +
	"new.DiscValuePost, " +
	"new.LastJml," +
	"new.Disc, " +
	"new.DiscPPN, " +
	"new.KetDisc2, " +
	"new.KetDisc3, " +
	"new.KodeTukar;" +
	
	"INSERT INTO DetailSOTemp1 SELECT x.Kodenota, SUM(x.Total), SUM(x.Disc), SUM(x.JasaPelayanan) " +
	"FROM ( " +
	"--selain take away\n" +
	"SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan " +
	"FROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k " +
	"WHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 0) " +
	"AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') ) " +
	"GROUP BY m.KodeNota " +
	"UNION ALL " +
	"--untuk take away\n" +
	"SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc " +
	", SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan " +
	"FROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k " +
	"WHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 0) " +
	"AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/') " +
	"GROUP BY m.KodeNota " +
	"UNION ALL " +
	"SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan " +
	"FROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k " +
	"WHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)<>'V') AND (i.ServiceChargeNol = 0) " +
	"GROUP BY m.KodeNota " +
	"UNION ALL " +
	"SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan " +
	"FROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k " +
	"WHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 1) " +
	"GROUP BY m.KodeNota " +
	") x " +
	"GROUP BY x.Kodenota; " +
	
	
	"UPDATE MasterJual " +
	"SET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) +  ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0)WHERE kodenota=new.kodenota; " +
	" UPDATE MasterJual " +
	" SET  Disc = (ifnull(xDisc,0) + ifnull(Potongan,0) + ifnull(PointKredit,0) * ifnull(KursPoint,0))  WHERE kodenota=new.kodenota; " +
	
	"UPDATE MasterJual " +
	"SET PPN = " +
	"CASE " +
	"	WHEN " +
	"	((SELECT k.ServiceChargePPN FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1) =0) " +
	"	AND " +
	"	((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=0) " +
	"	THEN IFNULL((Total - Disc)*(PPNPersenManual/100.0),0) " +
	"	WHEN " +
	"	((SELECT k.ServiceChargePPN FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1) =1) " +
	"	AND " +
	"	((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=0) " +
	"	THEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100.0),0) " +
	"	WHEN ((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=1) " +
	"	THEN 0 " +
	"END " +
	"WHERE KodeNota = new.KodeNota; " +
	
	"UPDATE MasterJual " +
	"SET PPnPersen = case when (ifnull(Total,0)-ifnull(Disc,0))=0 then 0 else ROUND((ifnull(PPn,0)/(ifnull(Total,0)-ifnull(Disc,0)) )*100.0 ,1) end,  " +
	"TotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0), Dpp = (ifnull(Total,0) - (ifnull(xDisc,0) + ifnull(Potongan,0) + ifnull(PointKredit,0) * ifnull(KursPoint,0))) WHERE kodenota=new.kodenota; " +

	"INSERT INTO DetailJualNonStokTemp1 SELECT " +
	"m.refno, i.NoPerkiraan, i.Keterangan, SUM(i.Jml), i.JenisPekerjaan " +
	"FROM DetailJualNonStokTempTrigger i, MasterJual m " +
	"WHERE(i.kodenota=m.kodenota) " +
	"GROUP BY m.refno, i.NoPerkiraan, i.Keterangan, i.JenisPekerjaan; " +
	
	"UPDATE DetailSONonStok " +
	"SET Terpenuhi=IFNULL(Terpenuhi,0)+ifnull((SELECT SUM(Total) FROM DetailJualNonStokTemp1),0) " +
	"WHERE kodenota=(SELECT kodenota FROM DetailJualNonStokTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualNonStokTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualNonStokTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualNonStokTemp1 LIMIT 1); " +
	
	"DELETE FROM DetailJualNonStokTemp1; " +
	
	"INSERT INTO DetailJualNonStokTemp1 " +
	"SELECT d.NoDO, i.NoPerkiraan, i.Keterangan, SUM(i.Jml), i.JenisPekerjaan " +
	"FROM DetailJualNonStokTempTrigger i, MasterJual m , DetailSONonStok d " +
	"WHERE(i.kodenota=m.kodenota)  and m.RefNo = d.kodenota " +
	"and ifnull(d.NoDO,'') <> '' and i.JenisPekerjaan = d.JenisPekerjaan and i.paket = d.paket " +
	"and ifnull(i.NoDO,'') <> '' and ifnull(i.NoDO,'') = ifnull(d.NoDO,'') " +
	"GROUP BY m.refno, i.NoPerkiraan, i.Keterangan, i.JenisPekerjaan, i.NoDO, d.Paket, d.NoDO; " +
	
	"UPDATE DetailSONonStok " +
	"SET Terpenuhi=IFNULL(Terpenuhi,0)+ifnull((SELECT SUM(Total) FROM DetailJualNonStokTemp1),0) " +
	"WHERE kodenota=(SELECT kodenota FROM DetailJualNonStokTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualNonStokTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualNonStokTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualNonStokTemp1 LIMIT 1); " +
	
	"DELETE FROM DetailJualNonStokTemp1; " +
	"DELETE FROM DetailSOTemp1; "+
	"DELETE FROM DetailJualNonStokTempTrigger; "+
	
	"END";
}
