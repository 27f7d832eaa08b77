package gbs.rizki.fungsi;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.master.EntryDetailNotaBeliItem;
import java.util.ArrayList;

public class FungsiGetQuery
{
	public static String updateDetailNotaBeli (EntryDetailNotaBeliItem item, String kodeNota, String noPO)
	{
		String query="";
		if(item.getJenis().equals("PRODUCT"))
			query=" UPDATE DetailBeli" +
				  " SET Jml = "+item.getFilled()+
				  ", Disc1 = "+item.getDisc1()+""+
				  ", Disc2 = "+item.getDisc2()+""+
				  ",Disc3 = "+item.getDisc3()+
				  ",Disc4 = "+item.getDisc4()+
				  ",DiscValuePre = "+item.getDiscPre()+
				  ",DiscValuePost = "+item.getDiscPost()+
				  ", HrgSatuan = "+item.getHrg()+", Rasio="+item.getRasio()+
				  "  WHERE KodeNota = '"+kodeNota+"'" +
				  "AND Brg = '"+item.getKodeItem()+"'" +
				  " AND NoItem = '"+item.getnoItem()+"' AND NoPO = '"+noPO+"' ";
		else if(item.getJenis().equals("SERVICE"))
			query=" UPDATE DetailBeliNonStok SET Jml = "+item.getFilled()+","+
				  " Satuan = "+item.getSatuan()+", HrgSatuan = "+item.getHrg()+"" +
				  ", Disc1 = "+item.getDisc1()+
				  " WHERE KodeNota = '"+kodeNota+"' " +
				  "AND NoItem = "+item.getnoItem()+" AND NoPO = '"+noPO+"' ";
		return query;
	}
	
	public static String getQueryCekRealisasiPO(String kodeNota)
	{
		return getQueryKategori() + " select isnull(case (SELECT PO1BPB1 FROM #kategori)"+
				" when 0 then "+

				"  (SELECT top 1 cast(0 AS bit) from detailpo d1"+
				" where d1.kodenota=m.kodenota and ((d1.jml*d1.rasio)>d1.terpenuhi or (d1.jmlBonus*d1.rasioBonus)>d1.terpenuhiBonus )  "+
				 " union  "+
				 " select top 1 cast(0 AS bit) from detailpononstok d2 where d2.kodenota=m.kodenota and (d2.jml)>d2.terpenuhi) "+

				 " else " +
				 
				 "  (SELECT distinct(CAST(0 as bit)) FROM masterpo m3 "+
				 "   where NOT EXISTS(select m4.kodenota from detailbeli d2, masterbeli m4 where m3.kodenota=d2.NoPO AND m4.kodenota=d2.kodenota "+
				 "    AND ISNULL(m4.keterangan,'') NOT like '%<BATAL>%' "+
				 "    UNION all "+
				 "    SELECT m4.kodenota FROM detailbelinonstok d2, masterbeli m4 WHERE m3.kodenota=d2.nopo AND m4.kodenota=d2.kodenota "+
				 "    AND ISNULL(m4.keterangan,'') NOT LIKE '%<BATAL>%') "+
				 "   AND m3.kodenota=m.kodenota) "+
				 " END,CAST(1 as bit)) Realisasi "+
				 " from MasterPO m "+
				 " where m.kodenota='"+kodeNota+"' ";
	}
	
	public static String getQueryCekStokPO (String kodeNota, ArrayList<EntryDetailNotaBeliItem> listLama, ArrayList<EntryDetailNotaBeliItem> listPO)
	{
		if(!insertTableCekStok(listPO, kodeNota, "#CekPO171117153500").equals("") || !insertTableCekStok(listLama, kodeNota, "##JmlLama171117153454").equals(""))
		{
			return getQueryKategori()+" if (select object_id('tempdb..##JmlLama171117153454')) is not null"+
				" drop table ##JmlLama171117153454"+
				" create table ##JmlLama171117153454(kodenota varchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS,brg varchar(250) COLLATE SQL_Latin1_General_CP1_CI_AS,deskripsi varchar(250) COLLATE SQL_Latin1_General_CP1_CI_AS,jml float, bonus float) "+
				insertTableCekStok(listLama, kodeNota, "##JmlLama171117153454") + 
						   
				" if (select object_id('tempdb..#CekPO171117153500')) is not null"+
				" drop table #CekPO171117153500"+
				" create table #CekPO171117153500(kodenota varchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS,brg varchar(250) COLLATE SQL_Latin1_General_CP1_CI_AS,deskripsi varchar(250) COLLATE SQL_Latin1_General_CP1_CI_AS,jml float, bonus float) "+
				insertTableCekStok(listPO, kodeNota, "#CekPO171117153500")+

				"   if (select object_id('tempdb..#tempjmlskr')) is not null drop table #tempjmlskr "+
				" if (select object_id('tempdb..#tempjmlpo')) is not null drop table #tempjmlpo "+
				" if (select object_id('tempdb..#tempjmllama')) is not null drop table #tempjmllama "+

				"  select kodenota, brg, sum(jml) jml, sum(bonus) bonus, deskripsi into #tempjmllama from ##JmlLama171117153454 group by kodenota, brg,deskripsi "+

				"  select t.kodenota, t.brg, sum(t.jml-isnull(tl.jml,0)) jml, sum(t.bonus-isnull(tl.bonus,0)) bonus, t.deskripsi into #tempjmlskr "+
				"  from #CekPO171117153500 t, #tempjmllama tl, #kategori kk where t.brg*=tl.brg and t.kodenota*=tl.kodenota and t.deskripsi*=tl.deskripsi and t.brg like kk.branch + '%' "+
				"  group by t.kodenota, t.brg, t.deskripsi "+

				"  select d.kodenota, d.brg, sum(((d.jml*d.rasio)-d.terpenuhi)) as Jml, "+
				"  sum(((d.jmlbonus*d.rasiobonus)-d.terpenuhibonus)) as Bonus, d.keterangan as deskripsi "+
				" into #tempjmlpo from detailpo d, #tempjmlskr d1 where d.kodenota=d1.kodenota and d.brg=d1.brg and d.keterangan=d1.deskripsi "+
				"  and (((d.jml*d.rasio)>d.terpenuhi) or ((d.jmlbonus*d.rasiobonus)>d.terpenuhibonus)) "+
				" group by d.kodenota,d.brg,d.keterangan "+

				"  SELECT b.brg, KurangJml=isnull(a.jml,0)-isnull(b.jml,0), "+
				"  KurangBonus=isnull(a.bonus,0)-isnull(b.bonus,0) "+
				"  from #tempjmlpo a, #tempjmlskr b, #kategori kk "+
				"  where a.brg=*b.brg and a.deskripsi=*b.deskripsi and a.kodenota=*b.kodenota and b.kodenota like kk.branch + '%' "+
				"  ORDER BY KurangJml, KurangBonus   "+
		
				"  if (select object_id('tempdb..#tempjmllama')) is not null drop table #tempjmllama "+
				" if (select object_id('tempdb..#tempjmlskr')) is not null drop table #tempjmlskr "+
				" if (select object_id('tempdb..#tempjmlpo')) is not null drop table #tempjmlpo "+
				" if (select object_id('tempdb..#CekPO171117153500')) is not null drop table #CekPO171117153500 ";
		}
		else
			return "";
	}

	public static String getQueryCekNonStokPO (String kodeNota, ArrayList<EntryDetailNotaBeliItem> listLama, ArrayList<EntryDetailNotaBeliItem> listPO)
	{
		if(!insertTableCekNonStok(listPO, kodeNota, "#CekPONonStok171117153500").equals("") || !insertTableCekNonStok(listLama, kodeNota, "##JmlLamaNonStok171117153454").equals(""))
		{
			return getQueryKategori()+" if (select object_id('tempdb..##JmlLamaNonStok171117153454')) is not null"+
			" drop table ##JmlLamaNonStok171117153454"+
			" create table ##JmlLamaNonStok171117153454(kodenota varchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS,noperkiraan varchar(250) COLLATE SQL_Latin1_General_CP1_CI_AS,deskripsi varchar(250) COLLATE SQL_Latin1_General_CP1_CI_AS,jml float, bonus float) "+
			insertTableCekNonStok(listLama, kodeNota, "##JmlLamaNonStok171117153454") + 

			" if (select object_id('tempdb..#CekPONonStok171117153500')) is not null"+
			" drop table #CekPONonStok171117153500"+
			" create table #CekPONonStok171117153500(kodenota varchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS,noperkiraan varchar(250) COLLATE SQL_Latin1_General_CP1_CI_AS,deskripsi varchar(250) COLLATE SQL_Latin1_General_CP1_CI_AS,jml float) "+
			insertTableCekNonStok(listPO, kodeNota, "#CekPONonStok171117153500")+

			"   if (select object_id('tempdb..#tempjmlskrnonstok')) is not null drop table #tempjmlskrnonstok "+
			" if (select object_id('tempdb..#tempjmlpononstok')) is not null drop table #tempjmlpononstok "+
			" if (select object_id('tempdb..#tempjmllamanonstok')) is not null drop table #tempjmllamanonstok "+

			" select kodenota, noperkiraan, sum(jml) jml, deskripsi into #tempjmllamanonstok from ##JmlLamaNonStok171117153454 group by kodenota, noperkiraan, deskripsi "+

			" select t.kodenota, t.noperkiraan, t.deskripsi, sum(t.jml-ISNULL(tl.jml,0)) jml into #tempjmlskrnonstok "+
			" from #CekPONonStok171117153500 t, #tempjmllamanonstok tl, #kategori kk where t.noperkiraan*=tl.noperkiraan and t.kodenota=tl.kodenota and t.deskripsi=tl.deskripsi and t.kodenota like kk.branch + '%'  "+
			" group by t.kodenota, t.noperkiraan, t.deskripsi "+

			" select d.kodenota, d.noperkiraan, d.keterangan as deskripsi, sum((d.jml-(d.terpenuhi))) as Jml  "+
			" into #tempjmlpononstok from detailpononstok d, #tempjmlskrnonstok d1 where d.kodenota=d1.kodenota and d.noperkiraan=d1.noperkiraan and d.keterangan=d1.deskripsi "+
			"  and (d.jml>(d.terpenuhi)) "+
			" group by d.kodenota,d.noperkiraan,d.keterangan  "+

			" SELECT b.noperkiraan, KurangJml=isnull(a.jml,0)-isnull(b.jml,0)  "+
			" from #tempjmlpononstok a, #tempjmlskrnonstok b, #kategori kk  "+
			" where a.noperkiraan=*b.noperkiraan and a.deskripsi=*b.deskripsi and a.kodenota=*b.kodenota and b.kodenota like kk.branch + '%'  "+
			" ORDER BY KurangJml  "+
			" if (select object_id('tempdb..#tempjmlskrnonstok')) is not null drop table #tempjmlskrnonstok "+
			" if (select object_id('tempdb..#tempjmlpononstok')) is not null drop table #tempjmlpononstok "+
			" if (select object_id('tempdb..#CekPONonStok171117153500')) is not null drop table #CekPONonStok171117153500 ";
					
		}
		else
			return "";
	}
	
	static String insertTableCekStok (ArrayList<EntryDetailNotaBeliItem> list, String kodeNota, String tableName)
	{
		String result="";
		for(int i=0;i <list.size();i++)
		{
			if(list.get(i).getJenis().equals("PRODUCT"))
				result+=" insert into "+tableName+"(kodenota,brg,deskripsi,jml,bonus) values('"+kodeNota+"','"+list.get(i).getKodeItem()+"',''," + list.get(i).getFilled() + ",0) ";
		}
		return result;
	}
		
	static String insertTableCekNonStok (ArrayList<EntryDetailNotaBeliItem> list, String kodeNota, String tableName)
	{
		String result="";
		for(int i=0;i <list.size();i++)
		{
			if(list.get(i).getJenis().equals("SERVICE"))
				result+=" insert into "+tableName+"(kodenota,noperkiraan,deskripsi,jml) values('"+kodeNota+"','"+list.get(i).getNoPerkiraan()+"',''," + list.get(i).getFilled() + ") ";
		}
		return result;
	}
	
	public static String insertMasterBeli (String supplier, String lamaKredit, String refSource, String mataUang,
			Double ppnPersenManual, String tglFaktur, String noPO,
			ArrayList<EntryDetailNotaBeliItem> list, String keterangan)
	{
		// The new note number continues the last MasterBeli number of this branch and year
		String query=" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
			"  declare @tgl datetime "+getSetVarTgl()+" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+
			"  declare @kode varchar (23) "+
			"  declare @kode2 varchar (23) "+
			"  declare @nota varchar (23) "+
			"  declare @inc integer "+
		
			" set @kode = "+
			"  (case when (select top 1 m.KodeNota from MasterBeli m, #kategori k "+
			"  where m.KodeNota like '"+Login_Activity.kodeKat+"/B/'+cast(year(@tgl) as varchar(5))+'/%' and m.kodenota like k.branch + '%' "+
			"  order by m.KodeNota desc) is null "+
			"  then '0' else (select top 1 m.KodeNota as Kodenota "+
			"  from MasterBeli m, #kategori k "+
			"  where m.KodeNota like '"+Login_Activity.kodeKat+"/B/'+cast(year(@tgl) as varchar(5))+'/%' "+
			" and m.kodenota like k.branch + '%' "+
			"  order by m.KodeNota desc) "+
			"  end)  "+
			" "+
			"  set @inc = cast (substring(@kode,18,6) as integer)+1 "+
				
			"  set @nota = (select Cabang+'/'+'B'+'/'+cast(year(@tgl) as varchar(5))+'/'+dbo.fill(@inc,6,'0',1) from #kategori) "+
			"  insert into MasterBeli (KodeNota, Tgl, Supplier, ShipFrom, SellFrom, LamaKredit, "+
			"RefSource, MataUang, Kurs, Keterangan, Operator, "+
			" CreateBy, PPNPersenManual, TglFakturSupplier) values "+
			" (@nota, @tgl, '" + supplier + "', '"+ supplier +"', '"+ supplier +"', "+lamaKredit+", '"+refSource+"', "+
						"'"+mataUang+"',1,'"+keterangan+"', '"+Login_Activity.kode_staff+"', '"+Login_Activity.kode_staff+"', "+ppnPersenManual+",'"+tglFaktur+"') ";
						
					
		if(list.size()>0)
		{
			query+=" declare @noitem int "+
					" declare @noitemnonstok int "+
					" set @noitem=1 "+
					" set @noitemnonstok=1 ";
									
			for(int i=0;i<list.size();i++ )
			{
				query+=" "+insertDetailNotaBeli(list.get(i), "@nota", noPO);
			}
				
		}
					
		query+=FungsiGetQuery.getQueryCekStok("@nota");
		return queryDalamBeginTransCommit(query);
	}
	public static String insertMasterBeliOutStanding (String supplier, String lamaKredit, String refSource, String mataUang,
			Double ppnPersenManual, String tglFaktur, String noPO,
			ArrayList<EntryDetailNotaBeliItem> list, String keterangan)
	{
		String query=" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
			"  declare @tgl datetime "+getSetVarTgl()+" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+
			"  declare @kode varchar (23) "+
			"  declare @kode2 varchar (23) "+
			"  declare @nota varchar (23) "+
			"  declare @inc integer "+
		
			" set @kode = "+
			"  (case when (select top 1 m.KodeNota from MasterBeli m, #kategori k "+
			"  where m.KodeNota like '"+Login_Activity.kodeKat+"/B/'+cast(year(@tgl) as varchar(5))+'/%' and m.kodenota like k.branch + '%' "+
			"  order by m.KodeNota desc) is null "+
			"  then '0' else (select top 1 m.KodeNota as Kodenota "+
			"  from MasterBeli m, #kategori k "+
			"  where m.KodeNota like '"+Login_Activity.kodeKat+"/B/'+cast(year(@tgl) as varchar(5))+'/%' "+
			" and m.kodenota like k.branch + '%' "+
			"  order by m.KodeNota desc) "+
			"  end)  "+
			" "+
			"  set @inc = cast (substring(@kode,18,6) as integer)+1 "+
				
			"  set @nota = (select Cabang+'/'+'B'+'/'+cast(year(@tgl) as varchar(5))+'/'+dbo.fill(@inc,6,'0',1) from #kategori) "+
			"  insert into MasterBeli (KodeNota, Tgl, Supplier, ShipFrom, SellFrom, LamaKredit, "+
			"RefSource, MataUang, Kurs, Keterangan, Operator, "+
			" CreateBy, PPNPersenManual, TglFakturSupplier) values "+
			" (@nota, @tgl, '" + supplier + "', '"+ supplier +"', '"+ supplier +"', "+lamaKredit+", '"+refSource+"', "+
						"'"+mataUang+"',1,'"+keterangan+"', '"+Login_Activity.kode_staff+"', '"+Login_Activity.kode_staff+"', "+ppnPersenManual+",'"+tglFaktur+"') ";
						
					
		if(list.size()>0)
		{
			query+=" declare @noitem int "+
					" declare @noitemnonstok int "+
					" set @noitem=1 "+
					" set @noitemnonstok=1 ";
					
			for(int i=0;i<list.size();i++ )
				query+=" "+insertDetailNotaBeliOutStanding(list.get(i), "@nota", noPO);
		}
					
		query+=FungsiGetQuery.getQueryCekStok("@nota");
		return queryDalamBeginTransCommit(query);
	}
	
	// Wraps body so it only runs when no stock opname exists for the items since today
	public static String getQueryCekOpname(String gudang, String brgList, String body, int mode)
	{
		String bodyData="";
		if(mode==0)
			bodyData="--Pengecekan opname\n" +
					" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
					"  SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+
					" IF Exists (select top 1 m.kodenota, m.tgl, m.gudang, d.brg, d.batchsn\n"+
					"from \n"+
					"(\n"+
					"select d.kodenota, d.brg, '' as batchSN from detailkejadianstok d, #kategori k where d.kodenota like k.branch+'%'\n"+
					") d, masterkejadianstok m\n"+
					"where m.kodenota = d.kodenota and gudang='" + gudang + "' and d.brg in (" + brgList + ") and m.tgl >= '" +
					FungsiUmum.getCurrentDate("yyyy/MM/dd") + "'  and m.keterangan not like '%<BATAL>%' \n" +
					"and substring(d.KodeNota,10,1)='F' and m.updatestok=1) "+
					"\nBegin \n\tselect 'Error',m.kodenota, m.tgl, m.gudang, d.brg, d.batchsn, d.Keterangan  \n" +
					"\tfrom \n\t(\n\tselect d.kodenota, d.brg, '' as batchSN, b.Keterangan from detailkejadianstok d, #kategori k, Barang b where d.kodenota like k.branch+'%' and d.brg = b.kode\n\t) d, masterkejadianstok m\n\t" +
					"where m.kodenota = d.kodenota and gudang='" + gudang + "' and d.brg in (" + brgList + ") and m.tgl >= '" +
					FungsiUmum.getCurrentDate("yyyy/MM/dd")+"'  and m.keterangan not like '%<BATAL>%' \n\t" +
					"and substring(d.KodeNota,10,1)='F' and m.updatestok=1 " +
					"\nend \n else \n Begin \n";
		else if(mode==1)
			bodyData="--Pengecekan opname\n" +
					"IF Exists (select top 1 m.kodenota, m.tgl, m.gudang, d.brg, d.batchsn\n"+
					"from \n"+
					"(\n"+
					"select d.kodenota, d.brg, '' as batchSN from detailkejadianstok d, #kategori k where d.kodenota like k.branch+'%'\n"+
					") d, masterkejadianstok m\n"+
					"where m.kodenota = d.kodenota and gudang='" + gudang + "' and d.brg in (" + brgList + ") and m.tgl >= '" +
					FungsiUmum.getCurrentDate("yyyy/MM/dd") + "'  and m.keterangan not like '%<BATAL>%' \n" +
					"and substring(d.KodeNota,10,1)='F' and m.updatestok=1) "+
					"\nBegin \n\tset @countOpname = @countOpname +1\n\tset @namabarang = @namabarang + (select top 1 d.Keterangan  \n\t"+
					"\tfrom \n\t\t(\n\t\tselect d.kodenota, d.brg, '' as batchSN, b.Keterangan from detailkejadianstok d, #kategori k, Barang b where d.kodenota like k.branch+'%' and d.brg = b.kode\n\t\t) d, masterkejadianstok m\n\t" +
					"where m.kodenota = d.kodenota and gudang='" + gudang + "' and d.brg in (" + brgList + ") and m.tgl >= '" +
					FungsiUmum.getCurrentDate("yyyy/MM/dd")+"'  and m.keterangan not like '%<BATAL>%' \n\t" +
					"and substring(d.KodeNota,10,1)='F' and m.updatestok=1  ) +', '"+
					"\nend \n else \n Begin \n";
		return bodyData+body+" \nend";
	}
	// Raises an error when the purchase leaves negative stock or a duplicated serial number
	public static String getQueryCekStok(String kodeNota)
	{
		return " DECLARE @BrgCekStok Varchar(100)   DECLARE @SNCekStok Varchar(100)  Select @BrgCekStok=x.brg, @SNCekStok=x.batchsn from (  SELECT TOP 1 d.Brg, '' as batchsn FROM PeriodeBrg p, MstPeriode mp, (Select * from DetailBeli where kodenota="+(kodeNota.equals("@nota")?kodeNota:"'"+kodeNota+"'")+") d, MasterBeli m, PeriodeBranch pb, #kategori k  WHERE p.Brg=d.Brg and p.Gudang=d.Gudang and p.Periode>=mp.Kode "+
				"   and m.Tgl between mp.TglMulai and mp.TglAkhir and p.StokAkhir<0 and m.KodeNota=d.KodeNota "+
				"   and m.Kodenota="+(kodeNota.equals("@nota")?kodeNota:"'"+kodeNota+"'")+
				" and (mp.kode = pb.periode) and (pb.branch = k.branch) "+
				" union  SELECT TOP 1 s.Brg, s.batchsn FROM StokSN s,(Select * from DetailBelisn where kodenota="+(kodeNota.equals("@nota")?kodeNota:"'"+kodeNota+"'")+") d, detailBeli m  WHERE s.batchsn=d.batchsn and s.gudang=d.gudang and s.brg=d.brg and d.kodenota=m.kodenota "+
				"   and ((s.Stok<0) or (s.stok>1)) "+
				"   and m.Kodenota="+(kodeNota.equals("@nota")?kodeNota:"'"+kodeNota+"'")+" "+
				"  union  SELECT TOP 1 s.Brg, s.batchsn FROM StokSN s,(Select * from DetailBeliBatch where kodenota="+(kodeNota.equals("@nota")?kodeNota:"'" + kodeNota + "'") +
				") d, detailBeli m  WHERE s.batchsn=d.batch and s.gudang=d.gudang and s.brg=d.brg and d.kodenota=m.kodenota "+
					"   and (s.Stok<0) "+
				"   and m.Kodenota="+(!kodeNota.equals("@nota")?"'"+kodeNota+"'":kodeNota)+" "+
				" ) x " +
				"   IF (select @BrgCekStok ) is not NULL " +
				"RAISERROR('Stok barang %s ( %s ) tidak mencukupi / sudah pernah ada ',16,1,@BrgCekStok,@SNCekStok) ";
	}
}
