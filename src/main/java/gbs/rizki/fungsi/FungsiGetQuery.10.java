package gbs.rizki.fungsi;

import android.content.Context;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.master.PreEntryServiceItem;
import gbs.rizki.menuresto.ItemPesanan;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemDetailUnitExclusion;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemNoRangka;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemUnit;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemUnitBrand;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class FungsiGetQuery {
	Context ctx;
	ArrayList<PreEntryServiceItem> listItemJenisPekerjaan;
	ArrayList<ItemNoRangka> listItemNoRangka;
	
	public static String queryStrukBillSementara (String kodenota, String kolomTambahan) {
		return " DECLARE @resultname varchar(100) "
				+" SET @resultname=replace('##StrukOrder'+cast(newid() as varchar(100)), '-', '_') "
				+" EXEC StrukOrderNet '"+Login_Activity.kode_staff+"', 0, "+kodenota+", '"+Login_Activity.kodeKat+"', @resultname , "+FungsiUmum.getIntFromBoolean(Setting_variabel_OC.modeNetDiCetakanStruk)
				+" "
				+" EXEC ('select "+((kolomTambahan.equals("")) ? "" : kolomTambahan+",")+"Jml,namabarang,HrgSatuan,deskripsi,total,disc,ppn,JasaPelayanan"
				+",TotalBayar,ismodifier,kodenota,norentobject,HrgSatuanIncludePPn,PPn_Persen,discitem"
				+",NoRentObjectKet,Kasir,Brg,NamaPelanggan,Keterangan1,CompanyHeader,NPWP,AlamatHeader"
				+",TelpHeader,Kasir,NamaPelayan,PotonganSblmPPN,PPN_Persen,ServiceCharge,KotaHeader,namapaket from '+@resultname) "
				+" "
				+" EXEC ('DROP TABLE '+@resultname) ";
	}
	
	public static ItemPesanan getDataSatu2DariQueryStrukBillSementara (ResultSet rs, int urutanAwal) {
		String ket2 = "";
		try {
			return new ItemPesanan (
					String.valueOf(rs.getDouble(urutanAwal+1)) //jml
					
					, rs.getString(urutanAwal+2) //namabarang
					+((rs.getString(urutanAwal+31).equals("")) ? ket2 : " ("+rs.getString(urutanAwal+31)+")")
					
					, String.valueOf(rs.getDouble(urutanAwal+3)) //HrgSatuan
					
					,String.valueOf((rs.getDouble(urutanAwal+3)+ 0 - (rs.getDouble(urutanAwal+15)+0)) * rs.getDouble(urutanAwal+1)) //(HrgSatuan - discitem) * jml
					
					, rs.getString(urutanAwal+4) //deskripsi
					
					,String.valueOf(
							(rs.getDouble(urutanAwal+5)-rs.getDouble(urutanAwal+6))
							)
					
					,String.valueOf(rs.getDouble(urutanAwal+7))
					
					,String.valueOf(rs.getDouble(urutanAwal+8))
					
					, String.valueOf(
							rs.getDouble(urutanAwal+9)
							)
					
					,String.valueOf(0)
					
					,String.valueOf(0)
					
					,rs.getInt(urutanAwal+10)
					
					,rs.getString(urutanAwal+18)
					
					,String.valueOf(rs.getDouble(urutanAwal+15)) //discitem
					
					,String.valueOf(rs.getDouble(urutanAwal+27))
					
					,String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(rs.getDouble(urutanAwal+28)))
				
					,String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(rs.getDouble(urutanAwal+29)))
					
					,rs.getString(urutanAwal+31)
					);
			
		} catch (Exception e) {
			Log.e("error getDataSatu2DariQueryStrukBillSementarae", e.getMessage());
			return null;
		}
	}
	
	public static String getQueryCekDeposit (String cabang, String pelanggan, String nota) {
		return " if (select object_id('tempdb..#kategori')) is not null drop table #kategori "
				+ " SELECT * INTO #kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' "
				+ " declare @tgl datetime " + getSetVarTgl()
				+ " if (select object_id('tempdb..#tempPiutang')) is not null drop table #tempPiutang "
				+ " select (case when isnull(m.NoSO,'')<>'' then isnull(m.NoSO,'') else m.Keterangan end) KodenotaSO, sum(m.Deposit) Deposit "
				+ " into #tempPiutang "
				+ " from MasterPiutang m "
				+ " where m.Keterangan not like '%<BATAL>%' "
				+ " and m.Kodenota like :Branch +'%' "
				+ " and (isnull(m.Keterangan,'') like '%/SO/%' or isnull(m.NoSO,'')<>'') "
				+ " group by isnull(m.NoSO,''), m.Keterangan "
				+ "  "
				+ " DECLARE @SisaVoucher numeric(18,4), @DepositAkhirPoint numeric(18,4) "
				+ " SET @SisaVoucher=0 "
				+ " set @DepositAkhirPoint = (select isnull(pp.SaldoAkhir,0) as DepositAkhirPoint "
				+ " from pelanggan p left outer join "
				+ " periodepelangganPoint pp on p.kode=pp.kode, mstperiode mp, PeriodeBranch pb, #kategori k "
				+ " where pp.kode=:cust "
				+ " and pp.periode = mp.kode "
				+ " and :tgl between mp.tglmulai and mp.tglakhir "
				+ " and (mp.kode = pb.Periode) and (pb.branch = k.branch) "
				+ " ) "
				+ "  "
				+ " declare @tipe1Deposit money, @tipe2Deposit money "
				+ " select @SisaVoucher=sum(x.Sisa) "
				+ " from ( "
				+ "   select sum( (((d.Jml*d.Rasio)-d.Terpenuhi)*(d.HrgSatuan-d.Disc)) + ((((d.Jml*d.Rasio)-d.Terpenuhi)*(d.HrgSatuan-d.Disc))*m.PPNPersenManual/100) ) Sisa "
				+ "   from MasterSO m, DetailSO d, Pelanggan p, Barang b, #tempPiutang t "
				+ "   where m.Kodenota=d.Kodenota "
				+ "   and m.Cust=p.Kode "
				+ "   and p.kode=:cust "
				+ "   and m.Kodenota like :Branch + '%' "
				+ "   and m.Kodenota like '%/SO/%' "
				+ "   and m.Keterangan not like '%<BATAL>%' "
				+ "   and ((d.Jml*d.Rasio)+(d.JmlBonus*d.RasioBonus))-(d.Terpenuhi+d.TerpenuhiBonus)>0 "
				+ "   and d.Brg=b.Kode "
				+ "   and m.Kodenota=t.KodenotaSO "
				+ "   and t.Deposit>=m.TotalBayar "
				+ "   union all "
				+ "   select sum( ((d.Jml-d.Terpenuhi)*(d.HrgSatuan-d.Disc)) + (((d.Jml-d.Terpenuhi)*(d.HrgSatuan-d.Disc))*m.PPNPersenManual/100) ) Sisa "
				+ "   from MasterSO m, DetailSONonStok d, Pelanggan p, JenisPekerjaan b, #tempPiutang t "
				+ "   where m.Kodenota=d.Kodenota "
				+ "   and m.Cust=p.Kode "
				+ "   and p.kode=:cust "
				+ "   and m.Kodenota like :Branch + '%' "
				+ "   and m.Kodenota like '%/SO/%' "
				+ "   and m.Keterangan not like '%<BATAL>%' "
				+ "   and (d.Jml-d.Terpenuhi)>0 "
				+ "   and d.JenisPekerjaan=b.Kode "
				+ "   and b.Branch=:Branch "
				+ "   and m.Kodenota=t.KodenotaSO "
				+ "   and t.Deposit>=m.TotalBayar "
				+ " ) x "
				+ "  "
				+ " DECLARE @HrgJualDeposit money "
				+ " select @HrgJualDeposit=sum(x.HrgJualDeposit) from "
				+ " ( "
				+ " select HrgJualDeposit = (sum(((d.HrgSatuan-d.disc)+((d.HrgSatuan-d.disc)*(m.PPNPersenManual/100))) * d.Jml)) "
				+ " from masterso m, detailso d "
				+ " where m.kodenota = :kodenota and m.kodenota = d.kodenota and isnull(d.NoDO,'') <> '' "
				+ " union all "
				+ " select HrgJualDeposit = (sum(((d.HrgSatuan-d.disc)+((d.HrgSatuan-d.disc)*(m.PPNPersenManual/100))) * d.Jml)) "
				+ " from masterso m, detailsoNonStok d "
				+ " where m.kodenota = :kodenota and m.kodenota = d.kodenota and isnull(d.NoDO,'') <> ''"
				+ ") x "
				+ "  "
				+ " if :NonDeposit = 1 "
				+ "  begin "
				+ "  select  case when (isnull(pp.depositakhir,0)-isnull(@SisaVoucher,0) < 0) then 0 else (isnull(pp.depositakhir,0)-isnull(@SisaVoucher,0)) end as depositakhir, cast('1' as varchar) Tipe, isnull(@HrgJualDeposit,0) HrgJualDeposit "
				+ "  from pelanggan p left outer join "
				+ "  periodepelanggan pp on p.kode=pp.kode, mstperiode mp, (select top 1 * from kategori k where k.branch=:Branch) k, PeriodeBranch pb "
				+ "  where p.kode=:cust "
				+ "  and p.Kode like k.branch+'%' "
				+ "  and pp.matauang = k.MataUangUtama "
				+ "  and pp.periode = mp.kode "
				+ "  and :tgl between mp.tglmulai and mp.tglakhir "
				+ "  and (mp.kode = pb.Periode) and (pb.branch = k.branch) "
				+ "  union all "
				+ "  select isnull(@DepositAkhirPoint,0) as DepositAkhirPoint, cast('2' as varchar) Tipe, isnull(@HrgJualDeposit,0) HrgJualDeposit "
				+ " end else "
				+ " begin "
				+ "  select isnull(@SisaVoucher,0) as depositakhir, cast('1' as varchar) Tipe, isnull(@HrgJualDeposit,0) HrgJualDeposit "
				+ "  union all "
				+ "  select isnull(@DepositAkhirPoint,0) as DepositAkhirPoint, cast('2' as varchar) Tipe, isnull(@HrgJualDeposit,0) HrgJualDeposit "
				+ " end "

				.replaceAll(Pattern.quote(":Branch"), "'" + Login_Activity.branch + "'")
				.replaceAll(Pattern.quote(":cust"), "'" + pelanggan + "'")
				.replaceAll(Pattern.quote(":kodenota"), "'" + nota + "'")
				.replaceAll(Pattern.quote(":tgl"), "@tgl");
	}
	
	///DATA PELANGGAN NO RANGKA///
	public String getDataFromQueryNoRangka (String kode) {
		String query = "";
		listItemNoRangka = new ArrayList<>();

		query =
			"select n.nopol,n.NoRangka,n.Cust,p.perusahaan,u.keterangan "
				+ "from NomorRangka n WITH(NOLOCK), Pelanggan p WITH(NOLOCK), unit u WITH(NOLOCK) "
				+ "where NoRangka like '" + Login_Activity.branch + "%' "
				+ "and Replace(nopol, ' ', '') like '%" + kode.replaceAll(" ", "").replaceAll("'", "''") + "%' "
				+ "and n.cust=p.kode "
				+ "and n.unit=u.kode ";
		
		try {
			SQLEksekPembayaran sql = new SQLEksekPembayaran (ctx);
			ResultSet rs = sql.EksekQuery(query, 0);

			while (rs.next()) {
				listItemNoRangka.add(new ItemNoRangka(
					 rs.getString(1) // no polisi
					,rs.getString(2) // no rangka
					,rs.getString(3) // kode pelanggan
					,rs.getString(4) // nama pelanggan
					,rs.getString(5) // keterangan unit
				));
			}

		}
		catch (Exception e) {
		}
		return "";
	}

	public ArrayList<ItemNoRangka> getListItemNoRangka() {
		return listItemNoRangka;
	}
	
	public static String getQueryListUnitBrandPerPageMaster(int awal, int akhir, String kata) {
		return getQueryKategori()
			+" select * from (select u.Brand, u.TipeKendaraan, u.Branch, u.Operator, u.TglEntry, u.CreateBy, u.CreateDate,rownum=row_number() over(order by u.TglEntry desc) "
			+" from UnitBrand u, #kategori k "
			+" where u.Branch=k.Branch"
			+" and (u.brand like '%"+kata.replaceAll("'", "''")+"%' or u.TipeKendaraan like '%"+kata.replaceAll("'", "''")+"%')) as tbl "
			+" where rownum between "+awal+" and "+akhir+" "
			+" order by TglEntry desc ";
	}
	
	public static String getQueryKategori () {
		return queryKategori(Login_Activity.kodeKat);
	}
	
	public static String getQueryKategori (String kodeKategori) {
		return queryKategori(kodeKategori);
	}
	
	private static String queryKategori (String kategori) {
		return " if (select object_id('tempdb..#kategori')) is not null drop table #kategori "
				+" SELECT * INTO #kategori FROM Kategori WHERE Cabang='"+kategori+"' ";
	}
	
	public static String getQueryInsertUnitBrand (ItemUnitBrand itemBrand) {
		return " insert into UnitBrand "
				+" (Brand, TipeKendaraan, Branch, Operator, TglEntry, CreateBy, CreateDate) "
				+" values "
				+" ("
					+"'"+itemBrand.getBrand().replaceAll("'", "''")+"', "
					+"'"+itemBrand.getTipeKendaraan().replaceAll("'", "''")+"', "
					+"'"+Login_Activity.branch+"', "
					+"'"+Login_Activity.kode_staff+"', "
					+"GETDATE(), "
					+"'"+Login_Activity.kode_staff+"', "
					+"GETDATE()"
				+")";
	}
	
	public static String getQueryUpdateUnitBrand (ItemUnitBrand itemBrandLama, ItemUnitBrand itemBrandBaru) {
		return " update UnitBrand "
				+" set "
					+"   Brand = '"+itemBrandBaru.getBrand().replaceAll("'", "''")+"', "
					+"   TipeKendaraan = '"+itemBrandBaru.getTipeKendaraan().replaceAll("'", "''")+"', "
					+"   Operator = '"+Login_Activity.kode_staff+"', "
					+"   TglEntry = GETDATE() "
				+" where "
					+"   Brand = '"+itemBrandLama.getBrand().replaceAll("'", "''")+"' and "
					+"   TipeKendaraan = '"+itemBrandLama.getTipeKendaraan().replaceAll("'", "''")+"' and "
					+"   Branch = '"+Login_Activity.branch+"' ";
	}
	
	public static String getQueryDeleteUnitBrand (ItemUnitBrand itemBrand) {
		return " delete from UnitBrand "
				+" where "
					+"   Brand = '"+itemBrand.getBrand().replaceAll("'", "''")+"' and "
					+"   TipeKendaraan = '"+itemBrand.getTipeKendaraan().replaceAll("'", "''")+"' and "
					+"   Branch = '"+Login_Activity.branch+"' ";
	}
	
	public static String getQueryListMasterUnitExclusion(int awal, int akhir, String kata) {
		return getQueryKategori()
				+" select * from ("
				+"  Select m.Kode,m.Keterangan,m.TglEntry,rownum=row_number() over(order by m.TglEntry desc)"
				+" from MasterUnitExclusion m, #Kategori k "
				+" where  m.kode like k.branch+'%'"
				+" and (m.kode like '%"+kata.replaceAll("'", "''")+"%' or m.keterangan like '%"+kata.replaceAll("'", "''")+"%')) as tbl "
				+" where rownum between "+awal+" and "+akhir+" "
				+" order by  TglEntry desc";
	}
	
	public static String getQueryListDetailUnitExclusion(String kode) {
		return getQueryKategori()
				+" select d.jenispekerjaan, j.jenispekerjaan Deskripsi  "
				+" from DetailUnitExclusionNonStok d,jenispekerjaan j, #kategori k "
				+" where d.jenispekerjaan=j.kode "
				+" and j.branch=k.branch "
				+" and d.branch=k.branch "
				+" and d.kode='"+kode.replaceAll("'", "''")+"' ";
	}
	
	public static String getQueryInsertMasterDetailUnitExclusion(String keterangan, ArrayList<ItemDetailUnitExclusion> listDetail) {
		String query = getQueryKategori()
				+" declare @kode varchar(50) "
				+" declare @lastkodenota varchar(50) "
				+" set @lastkodenota=(Select top 1 x.Kode from( "
				+" select m.kode "
				+" from MasterUnitExclusion m, "
				+" #Kategori k "
				+" where m.kode like k.Branch+'%' "
				+" ) x, #kategori k where x.kode like k.branch+ '%' order by x.Kode desc) "
				+" set @kode = (select branch+'/'+dbo.incalfno3(right(@lastkodenota,6),6,'0',1) from #kategori) "
				+" insert into MasterUnitExclusion "
				+"   (Kode, Keterangan, Operator, TglEntry, CreateBy, CreateDate) "
				+" values "
				+"   (@kode, "
				+"'"+keterangan.replaceAll("'", "''")+"', '"+Login_Activity.kode_staff+"', GETDATE(), '"+Login_Activity.kode_staff+"', GETDATE()) ";
		
		if (listDetail.size() > 0) {
			for (int i=0; i<listDetail.size(); ++i) {
				if (listDetail.get(i).isItemBaru()) {
					query = query + getQueryInsertDetailUnitExclusion(listDetail.get(i));
				}
			}
		}
		
		return queryDalamBeginTransCommit(query);
	}
	
	public static String getQueryUpdateMasterDetailUnitExclusion(String kode, String keterangan, String query
			, ArrayList<ItemDetailUnitExclusion> listDetail) {
		String q2 = getQueryKategori()
				+" declare @kode varchar(50) "
				+" set @kode='"+kode.replaceAll("'", "''")+"' "
				+" update MasterUnitExclusion "
				+" set "
					+"   Keterangan = '"+keterangan.replaceAll("'", "''")+"', "
					+"   Operator = '"+Login_Activity.kode_staff+"', "
					+"   TglEntry = GETDATE() "
				+" where "
					+"   Kode = @kode "
				+query;
		
		if (listDetail.size() > 0) {
			for (int i=0; i<listDetail.size(); ++i) {
				if (listDetail.get(i).isItemBaru()) {
					q2 = q2 + getQueryInsertDetailUnitExclusion(listDetail.get(i));
				}
			}
		}
		
		return queryDalamBeginTransCommit(q2);
	}
	
	public static String getQueryInsertDetailUnitExclusion (ItemDetailUnitExclusion item) {
		return " insert into DetailUnitExclusionNonStok "
				+"   (Kode, JenisPekerjaan, Branch) "
				+" values "
				+"   (@kode, '"+item.getJenisPekerjaan().replaceAll("'", "''")+"', '"+Login_Activity.branch+"') ";
	}
	
	public static String getQueryDeleteDetailUnitExclusion(String kode, ItemDetailUnitExclusion item) {
		return " delete from DetailUnitExclusionNonStok "
				+" where "
					+" Kode = '"+kode.replaceAll("'", "''")+"' and "
					+" JenisPekerjaan = '"+item.getJenisPekerjaan().replaceAll("'", "''")+"' and "
					+" Branch = '"+Login_Activity.branch+"'";
	}
	
	public static String getQueryDeleteMasterUnitExclusion(String kode) {
		return " delete from MasterUnitExclusion "
				+" where "
				+" Kode = '"+kode.replaceAll("'", "''")+"' ";
	}
	
	///DATA JENIS PEKERJAAN///
	public String getDataFromQueryJenisPekerjaan (String kata) {
		String query = "";
		listItemJenisPekerjaan = new ArrayList<>();

		query = getQueryKategori()
			+" select j.kode,j.jenispekerjaan,j.gambar,0,j.kategori  "
			+" from jenispekerjaan j, #kategori k "
			+" where j.branch = k.branch "
			+" and (j.kode like '%"+kata.replaceAll("'", "''")+"%' or j.jenispekerjaan like '%"+kata.replaceAll("'", "''")+"%')";
		
		try {
			SQLEksekPembayaran sql = new SQLEksekPembayaran (ctx);
			ResultSet rs = sql.EksekQuery(query, 0);

			while (rs.next()) {
				listItemJenisPekerjaan.add(new PreEntryServiceItem(
					 rs.getString(1) // kode jenis pekerjaan
					,rs.getString(2) // nama jenis pekerjaan
					,rs.getString(3) // gambar
					,rs.getInt(4)
					,rs.getString(5) // kategori
				));
			}

		}
		catch (Exception e) {
		}
		return "";
	}

	public ArrayList<PreEntryServiceItem> getListItemJenisPekerjaan() {
		return listItemJenisPekerjaan;
	}
	
	public static String getQueryListMasterUnit(int awal, int akhir, String kata) {
		String newWord = kata.replaceAll("'", "''");
		
		return getQueryKategori()
			+" select * from ("
			+"  Select m.Kode, m.Keterangan,isnull(m.Model,'') Model,isnull(m.Brand,'') Brand,isnull(m.Class,'') Class,isnull(m.TipeKendaraan,'') TipeKendaraan"
			+",isnull(m.ExclusionUnit,'NonExclusion') ExclusionUnit,isnull(m.FlatRate,'') FlatRate,isnull( m.JenisKendaraan,'') JenisKendaraan, m.Gambar1"
			+",m. Gambar2,m. Gambar3, m.Aktif,m.tglEntry,rownum=row_number() over(order by m.TglEntry desc)"
			+" from Unit m, #Kategori k "
			+" where  m.kode like k.branch+'%'"
			+" and (m.kode like '%"+newWord+"%' or m.keterangan like '%"+newWord+"%' or m.brand like '%"+newWord+"%' or m.class like '%"+newWord+"%'"
			+" or m.tipekendaraan like '%"+newWord+"%' or m.flatrate like '%"+newWord+"%' or m.jeniskendaraan like '%"+newWord+"%')) as tbl "
			+" where rownum between "+awal+" and "+akhir+" "
			+" order by  TglEntry desc";
	}
	
	public static String getQueryListUnitBrand () {
		return getQueryKategori()
				+" select m.Brand,m.TipeKendaraan from UnitBrand m, #Kategori k "
				+" where  m.branch = k.branch ";
	}
	
	public static String getQueryListUnitExclusion () {
		return getQueryKategori()
				+" select 'NonExclusion' Kode ,'Without Exclusion'[Keterangan] "
				+" union "
				+" select m.Kode,m.Keterangan  from MasterUnitExclusion m, #Kategori k "
				+" where  m.kode like k.branch+'%' ";
	}
	
	public static String getQueryInsertUnit (ItemUnit unit) {
		return queryDalamBeginTransCommit (getQueryKategori()
				+" declare @kode varchar(50) "
				+" declare @lastkodenota varchar(50) "
				+" set @lastkodenota= (select MAX(Kode) from unit) "
				+" set @kode = (select branch+'/'+dbo.incalfno3(right(@lastkodenota,6),6,'0',1) from #kategori) "
				+" insert into Unit "
				+"   (Kode, Keterangan, Model, Brand, Class, TipeKendaraan, ExclusionUnit, FlatRate, JenisKendaraan, Gambar1, Gambar2, Gambar3, Aktif, Operator, TglEntry, CreateBy, CreateDate) "
				+" values "
				+"   (@kode, '"+unit.getKeterangan().replaceAll("'", "''")+"', '"+unit.getModel().replaceAll("'", "''")+"', '"+unit.getBrand().replaceAll("'", "''")+"', '"+unit.getKelas().replaceAll("'", "''")+"', '"+unit.getTipeKendaraan().replaceAll("'", "''")+"', "
				+ (unit.getExclusionUnit().equals("NonExclusion") ? "NULL" : "'"+unit.getExclusionUnit().replaceAll("'", "''")+"'") +", "
				+"'"+unit.getFlatRate().replaceAll("'", "''")+"', '"+unit.getJenisKendaraan().replaceAll("'", "''")+"', '"+unit.getGambar1().replaceAll("'", "''")+"', '"+unit.getGambar2().replaceAll("'", "''")+"', '"
				+ unit.getGambar3().replaceAll("'", "''") +"', "+ (unit.isAktif() ? "1" : "0") +",  '"+ Login_Activity.kode_staff.replaceAll("'", "''") +"', getdate(), '"+Login_Activity.kode_staff.replaceAll("'", "''")+"', getdate()) ");
	}
}
