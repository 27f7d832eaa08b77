package gbs.rizki.fungsi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemBarangJasa;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenuDiskon;
import gbs.rizki.menuresto.ItemsAndAdapter.ModifierItems;
import gbs.rizki.menuresto.pos.ActivityPOS;
import gbs.rizki.model.KategoriSetting;
import gbs.rizki.model.OfflineEnum;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Loads prices, points and season discounts for menu items and services, either from the server or
 * from the local SQLite copy. ctx must be set before getHargaDanDisc runs, since both branches use
 * it for the server executor or the local database.
 */
public class FungsiGetQuery {
	/**
	 * Reset to "" at the start of each call and set to "error" when any step throws, so callers
	 * check it after the call.
	 */
	String pesan="";
	Context ctx;

	/**
	 * Doubles each single quote so the value can sit inside a '...' SQL literal: O'Neil becomes
	 * O''Neil. Null is returned as null.
	 */
	private static String literalSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Fills Login_Activity.itemdiskon, the local discount, price and point tables, and
	 * Login_Activity.itembarang for one customer. RELOAD_ONLINE always downloads. NORELOAD_ONLINE
	 * downloads only when the stored price date is not the server's today. RELOAD_OFFLINE rebuilds
	 * everything from local tables. Any other value does nothing after reading the stored date. An
	 * empty custCode selects a default customer, and an empty tglMulaiProgramDisc uses the current
	 * date and time.
	 */
	public void getHargaDanDisc(String custCode, DatabaseHelper dbHelper, String tglMulaiProgramDisc, OfflineEnum enu) {

		try {
			// Used only when tglMulaiProgramDisc is empty. @tglDisc then becomes @tgl's date in
			// style 112 (eight digits, yyyymmdd), a space, and the device time, e.g. 14:05.
			SimpleDateFormat sdfs = new SimpleDateFormat("HH:mm");
			pesan = "";
			// The date prices were last stored locally, or the device date when none is stored.
			// The server compares it with GETDATE() truncated to midnight, and any day other than
			// the server's today leads to a reload.
			String tglSkr = dbHelper.getTglHargaDiTambahan().equals("") ? FungsiUmum.getStringTglDevice() : dbHelper.getTglHargaDiTambahan();
			if (enu == OfflineEnum.RELOAD_ONLINE || enu == OfflineEnum.NORELOAD_ONLINE){
				Log.e("getHargaDanDisc","proses query");
				// Server temp tables live for the whole session, so any left by an earlier run are
				// dropped before reuse; creating #FinalHrgBrg while it still exists would fail the
				// batch. The columns carry an explicit collation so they do not take tempdb's
				// default when compared with the source tables. The SQL from getSetVarTgl() must
				// assign @tgl, because @tglDisc reads it right after.
				String queryUtama = " /*CACHE=0*/  if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat+"' "
						+ " if (select object_id('tempdb..#TempHrgbrgOptimasi')) is not null drop table #TempHrgbrgOptimasi "
						+ " if (select object_id('tempdb..#TempHrgCabang')) is not null drop table #TempHrgCabang "
						+ " if (select object_id('tempdb..#TempBrg')) is not null drop table #TempBrg "
						+ " if (select object_id('tempdb..#tempSeasonDisc2')) is not null drop table #tempSeasonDisc2 "
						+ " if (select object_id('tempdb..#tempSeasonDisc3')) is not null drop table #tempSeasonDisc3 "
						+ "   if (select object_id('tempdb..#FinalHrgBrg')) is not null drop table #FinalHrgBrg "
						+ " if (select object_id('tempdb..#FinalHrgBrg2')) is not null drop table #FinalHrgBrg2 "
						+ "   create table #FinalHrgBrg(Kode VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, Cust VARCHAR(20) COLLATE SQL_Latin1_General_CP1_CI_AS, Segment VARCHAR(20) COLLATE SQL_Latin1_General_CP1_CI_AS, "
						+ "HrgAkhir NUMERIC(18,4), HrgBrg NUMERIC(18,4), Point NUMERIC(18,4), Disc2 NUMERIC(18,4), DiscValuePost2 NUMERIC(18,4), TglMulai2 DATETIME, TglAkhir2 DATETIME, "
						+ "Disc3 NUMERIC(18,4), DiscValuePost3 NUMERIC(18,4), TglMulai3 DATETIME, TglAkhir3 DATETIME  "
						+ ", JenisItem VARCHAR(10) COLLATE SQL_Latin1_General_CP1_CI_AS)  "
						+ "  create table #FinalHrgBrg2(Kode VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, Cust VARCHAR(20) COLLATE SQL_Latin1_General_CP1_CI_AS, Segment VARCHAR(20) COLLATE SQL_Latin1_General_CP1_CI_AS, "
						+ "HrgAkhir NUMERIC(18,4), HrgBrg NUMERIC(18,4), Point NUMERIC(18,4), Disc2 NUMERIC(18,4), DiscValuePost2 NUMERIC(18,4), TglMulai2 DATETIME, TglAkhir2 DATETIME, "
						+ "Disc3 NUMERIC(18,4), DiscValuePost3 NUMERIC(18,4), TglMulai3 DATETIME, TglAkhir3 DATETIME  "
						+ ", JenisItem VARCHAR(10) COLLATE SQL_Latin1_General_CP1_CI_AS)  "
						+ "DECLARE @Cust VARCHAR(20) "
						+ " DECLARE @Segment VARCHAR(20)  "
						+ "DECLARE @tgl datetime "
						+ " DECLARE @tglDisc datetime "
						+ " DECLARE @tglSkr datetime  "
						+ "set @tglSkr='"+tglSkr+"' "
						+ getSetVarTgl()
						+ " set @tglDisc= cast("+(tglMulaiProgramDisc.equals("") ? "(convert(varchar(30), @tgl, 112)+' '+'"+sdfs.format(new Date())+"')" : "'"+tglMulaiProgramDisc+"'")+"  as datetime) " ;
				
				String queryCust="";
				// When no customer is given, outside fast-food mode the lowest Pelanggan code
				// starting with the branch's Cabang is taken, falling back to CustFastFood when
				// none exists. Fast-food mode always uses CustFastFood.
				if (custCode.equals("")){
					queryCust= queryUtama
							+ " IF (select FastFood from #kategori)=0  BEGIN "
							+ "   SET @Cust=ISNULL((select top 1 p.Kode from Pelanggan p  WITH(NOLOCK), #kategori k where p.Kode like k.Cabang+'%' order by p.Kode), (select k.CustFastFood from #kategori k)) "
							+ " END ELSE  BEGIN    SET @Cust=(select k.CustFastFood from #kategori k) "
							+ " END ";
				}
				else{
					// custCode goes into a quoted literal, so its single quotes are doubled first.
					queryCust= queryUtama
							+ "SET @Cust='"+literalSql(custCode)+"' " ;
				}
				
				// STOK rows come from Barang and NONSTOK rows from JenisPekerjaan. Both land in
				// #FinalHrgBrg, but they reach #FinalHrgBrg2, the only table returned, only when
				// the server's today differs from @tglSkr, or, for RELOAD_ONLINE, whenever that
				// item type has rows. A NORELOAD_ONLINE batch on an unchanged date therefore
				// returns nothing. For each item the price row is chosen by source (customer list
				// 1, segment list 2, general list 3), then the newest Tgl not after @tgl, then
				// branch rank (own cabang 1, grup 2, '%' 3). Season discounts are chosen by branch
				// tier, then by the discount's own Prioritas. Missing values become 0.
				String fullQuery= queryCust 
						+" SET @Segment=(select p.Segment from Pelanggan p WITH(NOLOCK) where p.Kode=@Cust) "
						+"  "
						+" select b.Kode, k.MataUangUtama, b.bonus "
						+ " into #tempBrg "
						+ " from Barang b WITH(NOLOCK), #kategori k "
						+ " where b.Kode like k.Branch+'%' "
						+ " and b.Aktif=1 "
						+ " and b.TampilMenu=1 "
						+ " and b.Golongan>=1 "
						+"  "
						+" SELECT cabang, priority=1"
						+" INTO #TempHrgCabang"
						+" from #kategori  " 
						+" union  " 
						+" SELECT grup as cabang, priority=2"
						+" from #kategori "
						+" union "
						+" SELECT '%' as cabang, priority=3"
						+"   "
						+" SELECT Priority=3, b.Brg, b.Tgl, HrgSatuan=b.HrgJual, k.priority as urutan, b.Point"
						+" into #TempHrgbrgOptimasi " 
						+" FROM BrgPrice b WITH(NOLOCK), #TempHrgCabang k, #kategori kk, #tempBrg t "
						+" WHERE b.Tgl<=@tgl"
						+" AND b.MataUang=kk.MataUangUtama"
						+ " AND b.Rasio=1"
						+ " and b.Cabang=k.cabang"
						+ " and b.brg like kk.branch+'%' "
						+ " and t.Kode like b.Brg "
						+" UNION ALL "
						+" SELECT Priority=2, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan, k.priority, b.Point "
						+" FROM dbo.BrgCustSegment b WITH(NOLOCK), #TempHrgCabang k, #kategori kk, #tempBrg t "
						+" WHERE b.SegCust=@Segment"
						+" AND b.Tgl<=@tgl"
						+" AND b.MataUang=kk.MataUangUtama"
						+" AND b.Rasio=1"
						+ " and b.Cabang=k.cabang"
						+ " and b.brg like kk.branch+'%'"
						+ " and b.branch=kk.branch "
						+" and t.Kode like b.Brg "
						+" UNION ALL "
						+" SELECT Priority=1, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan, k.priority, 0 as Point "
						+" FROM dbo.BrgCust b WITH(NOLOCK), #TempHrgCabang k, #Kategori kk, #tempBrg t "
						+" WHERE b.Cust=@Cust"
						+" AND b.Tgl<=@tgl"
						+" AND b.MataUang=kk.MataUangUtama"
						+" AND b.Rasio=1"
						+" and b.Cabang=k.cabang"
						+ " and b.brg like kk.branch+'%' "
						+" and t.Kode like b.Brg "
						+"  "
						+" select b.Kode KodeBarang, s.*, priority=1 "
						+" into #tempSeasonDisc2 "
						+" from SeasonDisc2 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempBrg b, #kategori k "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and " 
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.cabang)       "
						+" and b.kode like k.branch + '%' and p.kode like k.branch + '%' and s.brg like k.branch + '%' and s.AutoCalculate=1 "
						+" UNION ALL "
						+" select b.Kode KodeBarang, s.*, priority=2 "
						+" from SeasonDisc2 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempBrg b, #kategori k "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and " 
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.grup)       "
						+" and b.kode like k.branch + '%' and p.kode like k.branch + '%' and s.brg like k.branch + '%' and s.AutoCalculate=1 "
						+" UNION ALL "
						+" select b.Kode KodeBarang, s.*, priority=3 "
						+" from SeasonDisc2 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempBrg b, kategori k, #kategori kk "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and " 
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.grup) and ( k.grup='%')       "
						+" and b.kode like k.branch + '%' and p.kode like k.branch + '%' and k.branch = kk.branch and s.brg like kk.branch + '%' and s.AutoCalculate=1 "
						+ "    "
						+ " select b.Kode KodeBarang, s.*, priority=1 "
						+" into #tempSeasonDisc3 "
						+" from SeasonDisc3 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempBrg b, #kategori k "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and " 
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.cabang)        "
						+"   and b.kode like k.branch + '%' and p.kode like k.branch + '%' and s.brg like k.branch + '%' and s.AutoCalculate=1 "
						+" UNION ALL "
						+" select b.Kode KodeBarang, s.*, priority=2 "
						+" from SeasonDisc3 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempBrg b, #kategori k "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and " 
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.grup)       "
						+" and b.kode like k.branch + '%' and p.kode like k.branch + '%' and s.brg like k.branch + '%' and s.AutoCalculate=1 "
						+" UNION ALL "
						+" select b.Kode KodeBarang, s.*, priority=3 "
						+" from SeasonDisc3 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempBrg b, kategori k, #kategori kk "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and " 
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.grup) and ( k.grup='%')       "
						+" and b.kode like k.branch + '%' and p.kode like k.branch + '%' and k.branch = kk.branch and s.brg like kk.branch + '%' and s.AutoCalculate=1 "
						+"    "
						+" DECLARE @Periode VARCHAR(10) "
						+" SET @Periode=(select max(Kode) as Periode from mstperiode mp) "
						+"  "
						+" INSERT INTO #FinalHrgBrg(Kode, Cust, Segment, HrgAkhir, HrgBrg, Point, Disc2, DiscValuePost2, TglMulai2, TglAkhir2, Disc3, DiscValuePost3, TglMulai3, TglAkhir3, JenisItem) "
						+" select b.Kode, @Cust Cust, @Segment Segment, isnull(p.HrgPokokAkhir,0) HrgAkhir,         "
						+"isnull((SELECT top 1 x.HrgSatuan FROM #TempHrgbrgOptimasi x WHERE x.brg=b.kode ORDER BY x.Priority,x.Tgl desc,x.urutan),0) HrgBrg,         "
						+"isnull((SELECT top 1 x.Point FROM #TempHrgbrgOptimasi x WHERE x.brg=b.kode ORDER BY x.Priority,x.Tgl desc,x.urutan),0) Point,         "
						+"isnull((SELECT top 1 x.Disc FROM #tempSeasonDisc2 x WHERE x.KodeBarang=b.Kode ORDER BY x.Priority, x.Prioritas),0) Disc2,         "
						+"isnull((SELECT top 1 x.DiscNominal FROM #tempSeasonDisc2 x WHERE x.KodeBarang=b.Kode ORDER BY x.Priority, x.Prioritas),0) DiscValuePost2,         "
						+"isnull((SELECT top 1 x.TglMulai FROM #tempSeasonDisc2 x WHERE x.KodeBarang=b.Kode ORDER BY x.Priority, x.Prioritas),0) TglMulai2,         "
						+"isnull((SELECT top 1 x.TglAkhir FROM #tempSeasonDisc2 x WHERE x.KodeBarang=b.Kode ORDER BY x.Priority, x.Prioritas),0) TglAkhir2,         "
						+"isnull((SELECT top 1 x.Disc FROM #tempSeasonDisc3 x WHERE x.KodeBarang=b.Kode ORDER BY x.Priority, x.Prioritas),0) Disc3,         "
						+"isnull((SELECT top 1 x.DiscNominal FROM #tempSeasonDisc3 x WHERE x.KodeBarang=b.Kode ORDER BY x.Priority, x.Prioritas),0) DiscValuePost3,         "
						+"isnull((SELECT top 1 x.TglMulai FROM #tempSeasonDisc3 x WHERE x.KodeBarang=b.Kode ORDER BY x.Priority, x.Prioritas),0) TglMulai3,         "
						+"isnull((SELECT top 1 x.TglAkhir FROM #tempSeasonDisc3 x WHERE x.KodeBarang=b.Kode ORDER BY x.Priority, x.Prioritas),0) TglAkhir3         "
						+", 'STOK' JenisItem "
						+" from #tempBrg b left outer join PeriodeHrgPokok p WITH(NOLOCK) on p.Brg=b.Kode and p.Periode=@Periode and p.MataUang=b.MataUangUtama   "
						
						+" if (select object_id('tempdb..#TempHrgbrgOptimasi')) is not null drop table #TempHrgbrgOptimasi "
						+" if (select object_id('tempdb..#TempHrgCabang')) is not null drop table #TempHrgCabang "
						+" if (select object_id('tempdb..#TempBrg')) is not null drop table #TempBrg "
						+" if (select object_id('tempdb..#tempSeasonDisc2')) is not null drop table #tempSeasonDisc2 "
						+" if (select object_id('tempdb..#tempSeasonDisc3')) is not null drop table #tempSeasonDisc3 "
						
						
						+"      "
						+"      "
						+" if (select object_id('tempdb..#TempHrgOptimasi')) is not null drop table #TempHrgOptimasi "
						+" if (select object_id('tempdb..#TempJasa')) is not null drop table #TempJasa "
						+" if (select object_id('tempdb..#tempSeasonDiscJasa2')) is not null drop table #tempSeasonDiscJasa2 "
						+" if (select object_id('tempdb..#tempSeasonDiscJasa3')) is not null drop table #tempSeasonDiscJasa3 "
						+"  "
						+" select j.Kode, k.Branch "
						+" into #TempJasa "
						+" from JenisPekerjaan j WITH(NOLOCK), #kategori k "
						+" where j.kode like k.Divisi +'%' "
						+" and isnull(j.kategori,'') like '%' "
						+" and j.branch = k.branch "
						+"  "
						+" select j.*  "
						+" into #TempHrgOptimasi "
						+" from jenispekerjaanprice j WITH(NOLOCK), #kategori k, #TempJasa t "
						+" where j.matauang = 'IDR' "
						+" and j.Tgl<=@tgl "
						+" and j.branch=k.branch "
						+" and j.Kode like k.Divisi+'%' "
						+" and t.Kode=j.Kode "
						+" and t.Branch=j.Branch "
						+" ORDER BY j.Tgl desc "
						+ "  "
						+" select b.Kode KodeJasa, s.*, priority=1 "
						+" into #tempSeasonDiscJasa2 "
						+" from SeasonDiscJasa2 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempJasa b, #kategori k "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and "
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.cabang) "
						+"       and b.kode like k.divisi + '%' and p.kode like k.branch + '%' and s.jenispekerjaan like k.divisi + '%' and s.AutoCalculate=1 "
						+" UNION ALL "
						+" select b.Kode KodeJasa, s.*, priority=2 "
						+" from SeasonDiscJasa2 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempJasa b, #kategori k "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and "
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.grup) "
						+"       and b.kode like k.divisi + '%' and p.kode like k.branch + '%' and s.jenispekerjaan like k.divisi + '%' and s.AutoCalculate=1 "
						+" UNION ALL "
						+" select b.Kode KodeJasa, s.*, priority=3 "
						+" from SeasonDiscJasa2 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempJasa b, #kategori kk "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=kk.Branch) and "
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang='%') "
						+"        and b.kode like kk.divisi + '%' and p.kode like kk.branch + '%' and s.jenispekerjaan like kk.divisi + '%' and s.AutoCalculate=1 "
						
						+"    "
						+" select b.Kode KodeJasa, s.*, priority=1 "
						+" into #tempSeasonDiscJasa3 "
						+" from SeasonDiscJasa3 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempJasa b, #kategori k "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and "
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.cabang)    "
						+"       and b.kode like k.divisi + '%' and p.kode like k.branch + '%' and s.jenispekerjaan like k.divisi + '%' and s.AutoCalculate=1 "
						+" UNION ALL "
						+" select b.Kode KodeJasa, s.*, priority=2 "
						+" from SeasonDiscJasa3 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempJasa b, #kategori k "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and "
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.grup) "
						+"       and b.kode like k.divisi + '%' and p.kode like k.branch + '%' and s.jenispekerjaan like k.divisi + '%' and s.AutoCalculate=1 "
						+" UNION ALL "
						+" select b.Kode KodeJasa, s.*, priority=3 "
						+" from SeasonDiscJasa3 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempJasa b, #kategori kk "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=kk.Branch) and " 
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang='%') "
						+"       and b.kode like kk.divisi + '%' and p.kode like kk.branch + '%' and s.jenispekerjaan like kk.divisi + '%' and s.AutoCalculate=1 "
						+"    "
						+" INSERT INTO #FinalHrgBrg(Kode, Cust, Segment, HrgAkhir, HrgBrg, Point, Disc2, DiscValuePost2, TglMulai2, TglAkhir2, Disc3, DiscValuePost3, TglMulai3, TglAkhir3, JenisItem) "
						+" select b.Kode, @Cust Cust, @Segment Segment, 0 HrgAkhir, "
						+"        isnull((SELECT top 1 x.HrgJual FROM #TempHrgOptimasi x WHERE x.Kode=b.kode AND x.Branch=b.Branch ORDER BY x.Tgl desc),0) HrgJual, "
						+"        isnull((SELECT top 1 x.Point FROM #TempHrgOptimasi x WHERE x.Kode=b.kode AND x.Branch=b.Branch ORDER BY x.Tgl desc),0) Point, "
						+"        isnull((SELECT top 1 x.Disc FROM #tempSeasonDiscJasa2 x WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch ORDER BY x.Priority, x.Prioritas),0) Disc2, "
						+"        isnull((SELECT top 1 x.DiscNominal FROM #tempSeasonDiscJasa2 x WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch ORDER BY x.Priority, x.Prioritas),0) DiscValuePost2, " 
						+"        isnull((SELECT top 1 x.TglMulai FROM #tempSeasonDiscJasa2 x WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch ORDER BY x.Priority, x.Prioritas),0) TglMulai2, " 
						+"        isnull((SELECT top 1 x.TglAkhir FROM #tempSeasonDiscJasa2 x WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch ORDER BY x.Priority, x.Prioritas),0) TglAkhir2, " 
						+"        isnull((SELECT top 1 x.Disc FROM #tempSeasonDiscJasa3 x WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch ORDER BY x.Priority, x.Prioritas),0) Disc3, "
						+"        isnull((SELECT top 1 x.DiscNominal FROM #tempSeasonDiscJasa3 x WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch ORDER BY x.Priority, x.Prioritas),0) DiscValuePost3, "
						+"        isnull((SELECT top 1 x.TglMulai FROM #tempSeasonDiscJasa3 x WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch ORDER BY x.Priority, x.Prioritas),0) TglMulai3, "
						+"        isnull((SELECT top 1 x.TglAkhir FROM #tempSeasonDiscJasa3 x WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch ORDER BY x.Priority, x.Prioritas),0) TglAkhir3 "
						+ "        , 'NONSTOK' JenisItem "
						+" from #tempJasa b "
						+"  "
						+" if (select object_id('tempdb..#TempHrgOptimasi')) is not null drop table #TempHrgOptimasi "
						+" if (select object_id('tempdb..#TempJasa')) is not null drop table #TempJasa "
						+" if (select object_id('tempdb..#tempSeasonDiscJasa2')) is not null drop table #tempSeasonDiscJasa2 "
						+" if (select object_id('tempdb..#tempSeasonDiscJasa3')) is not null drop table #tempSeasonDiscJasa3 "
						
						+ "    "
						+ " IF ((SELECT CAST(FLOOR(CAST(GETDATE() AS FLOAT)) AS DATETIME) )<>@tglSkr) "+
						(enu==OfflineEnum.RELOAD_ONLINE ? "OR ((SELECT COUNT(*) FROM #FinalHrgBrg WHERE JenisItem='STOK')<>0) " : "")+
						" BEGIN "
						+ "   INSERT INTO #FinalHrgBrg2(Kode, Cust, Segment, HrgAkhir, HrgBrg, Point, Disc2, DiscValuePost2, TglMulai2, "
						+ "TglAkhir2, Disc3, DiscValuePost3, TglMulai3, TglAkhir3, JenisItem) "
						+ "   SELECT Kode, Cust, Segment, HrgAkhir, HrgBrg, Point, Disc2, DiscValuePost2, TglMulai2, TglAkhir2, Disc3, "
						+ "DiscValuePost3, TglMulai3, TglAkhir3, JenisItem "
						+ "   FROM #FinalHrgBrg "
						+ "   WHERE JenisItem='STOK' "
						+ " END "
						+ "  "
						+ " IF ((SELECT CAST(FLOOR(CAST(GETDATE() AS FLOAT)) AS DATETIME) )<>@tglSkr) "+
						(enu==OfflineEnum.RELOAD_ONLINE ? "OR ((SELECT COUNT(*) FROM #FinalHrgBrg WHERE JenisItem='NONSTOK')<>0) " : "")+
						" BEGIN "
						+ "   INSERT INTO #FinalHrgBrg2(Kode, Cust, Segment, HrgAkhir, HrgBrg, Point, Disc2, "
						+ "DiscValuePost2, TglMulai2, TglAkhir2, Disc3, DiscValuePost3, TglMulai3, TglAkhir3, JenisItem) "
						+ "   SELECT Kode, Cust, Segment, HrgAkhir, HrgBrg, Point, Disc2, DiscValuePost2, TglMulai2, TglAkhir2, "
						+ "Disc3, DiscValuePost3, TglMulai3, TglAkhir3, JenisItem "
						+ "   FROM #FinalHrgBrg "
						+ "   WHERE JenisItem='NONSTOK' "
						+ " END "
						+ "  "
						+ " SELECT * FROM #FinalHrgBrg2 "
						+ "  "
						+ " if (select object_id('tempdb..#tempkodebrg')) is not null drop table #tempkodebrg "
						+ " if (select object_id('tempdb..#FinalBrg')) is not null drop table #FinalBrg "
						+ " if (select object_id('tempdb..#FinalBrg2')) is not null drop table #FinalBrg2 ";
				
				// Cleared before the download so that, if nothing comes back, the size check after
				// the loop falls back to the stored discounts.
				Login_Activity.itemdiskon.clear();
				Setting_variabel_OC.kodecust_disc = "";
				ArrayList<ModifierItems> listModScan= new ArrayList<ModifierItems>();
				ArrayList<ItemBarangJasa> listScan = new ArrayList<>();
				// RELOAD_ONLINE keeps this true and always runs the full query.
				boolean reloadData = true;
				if (enu==OfflineEnum.NORELOAD_ONLINE){
					// ask the server whether the stored price date is outdated
					ResultSet rsCekHrg = new SQLEksekPembayaran(ctx).EksekQuery(" DECLARE @tglSkr datetime  "
							+ "set @tglSkr='"+tglSkr+"' "
							+" IF ((SELECT CAST(FLOOR(CAST(GETDATE() AS FLOAT)) AS DATETIME) )<>@tglSkr) "
							+" BEGIN "
							+" SELECT 'RELOAD' "
							+" END "
							+" ELSE "
							+" BEGIN "
							+" SELECT 'NORELOAD' "
							+" END ",0);
					// Starts false so that an empty result means no reload; only a row reading
					// RELOAD turns it on.
					reloadData = false;
					while (rsCekHrg.next()){ 
						reloadData = rsCekHrg.getString(1).equals("RELOAD") ? true : false;
					}
				}
				
				if (reloadData){
					
					// The batch ends with SELECT * FROM #FinalHrgBrg2, so the 1-based indexes read
					// below follow that table's column order: Kode 1, Cust 2, HrgBrg 5, Point 6,
					// Disc2 through TglAkhir3 7 to 14, JenisItem 15. Reordering its columns shifts
					// every getter.
					ResultSet mainCursor = new SQLEksekPembayaran(ctx).EksekQuery(fullQuery,0);
					boolean download = false;
					int loopCounter=0;
					
					while (mainCursor.next()){
						if (loopCounter==0){
							loopCounter=1;
						}
						
						// Runs only on the first row and outside voucher mode. Local discounts are
						// wiped only once fresh ones exist to replace them, so an empty download
						// leaves the stored discounts intact. Every row carries the same @Cust, so
						// the first row's Cust is enough.
						if (download==false && Setting_variabel_OC.cekHargaDanDiskonVoucherBarang==false){
							
							dbHelper.clearAllDiscount();
							
							// A null Cust becomes "", so the check after the loop reads the saved
							// code instead.
							if (mainCursor.getString(2)==null){
								Setting_variabel_OC.kodecust_disc="";
							}
							else{
								Setting_variabel_OC.kodecust_disc=mainCursor.getString(2);
							}
							dbHelper.inserttglDownloadHarga(FungsiUmum.getStringTglDevice());
							Log.e("status","download harga");
							download=true;
						}
						
						// In normal mode every row feeds itemdiskon and the local price and point
						// updates. JenisItem STOK maps to 1 and anything else to 2.
						if (Setting_variabel_OC.cekHargaDanDiskonVoucherBarang ==false){
							ItemMenuDiskon item = new ItemMenuDiskon(
									mainCursor.getString(1),
									mainCursor.getDouble(7),
									mainCursor.getDouble(8),
									mainCursor.getString(9),
									mainCursor.getString(10),
									mainCursor.getDouble(11),
									mainCursor.getDouble(12),
									mainCursor.getString(13),
									mainCursor.getString(14),
									mainCursor.getString(15).toUpperCase().equals("STOK") ? 1 : 2);
									
							Login_Activity.itemdiskon.add(item);
							// ModifierItems and ItemBarangJasa take HrgBrg (5) and Point (6);
							// HrgAkhir, the cost price at 4, is not passed on.
							listModScan.add(new ModifierItems(
									mainCursor.getString(1),
									mainCursor.getDouble(5),
									mainCursor.getDouble(6)));
							listScan.add(new ItemBarangJasa(mainCursor.getString(1), mainCursor.getString(15).toUpperCase().equals("STOK") ? 1 : 2, mainCursor.getDouble(5), mainCursor.getDouble(6)));						
						}
						else{
							// Voucher mode sends rows only to ActivityPOS's voucher lists and
							// leaves local tables untouched. When either list is null the row is
							// dropped. Because itemdiskon stays empty, the check after the loop
							// reloads it from the local database.
							if (ActivityPOS.itemDiskonVoucherBarang!=null && ActivityPOS.listBarangVoucherBarang!=null){
								ItemMenuDiskon itemTemp = new ItemMenuDiskon(
										mainCursor.getString(1),
										mainCursor.getDouble(7),
										mainCursor.getDouble(8),
										mainCursor.getString(9),
										mainCursor.getString(10),
										mainCursor.getDouble(11),
										mainCursor.getDouble(12),
										mainCursor.getString(13),
										mainCursor.getString(14),
										mainCursor.getString(15).toUpperCase().equals("STOK") ? 1 : 2);
										
								ActivityPOS.itemDiskonVoucherBarang.add(itemTemp);	
								ActivityPOS.listBarangVoucherBarang.add(new ItemBarangJasa(
										mainCursor.getString(1), 
										mainCursor.getString(15).toUpperCase().equals("STOK") ? 1 : 2, 
										mainCursor.getDouble(5), 
										mainCursor.getDouble(6)));
							}
							
						}
						
					}
				}
				// An empty list means no download happened (no reload, no rows, or voucher mode),
				// so the stored discounts are loaded; otherwise the fresh list is saved.
				if (Login_Activity.itemdiskon.size()==0){
					Login_Activity.itemdiskon.addAll(dbHelper.getDiskon());						
				}
				else{
					dbHelper.insertListAllDiscount(Login_Activity.itemdiskon);
				}
				if (listScan.size()>0){
					dbHelper.updateHargaDanPointBarangJenisPekerjaan(listScan);
				}
				if (listModScan.size()>0){
					dbHelper.updateHargaDanPointModifier(listModScan);
				}
				// An empty code is replaced by the saved one; a downloaded code is saved.
				if (Setting_variabel_OC.kodecust_disc.equals("")){
					Setting_variabel_OC.kodecust_disc=dbHelper.getKodeCustDisc();
				}
				else{
					dbHelper.insertKodeCustDisc(Setting_variabel_OC.kodecust_disc);
				}
				
				// Rebuilt after the price and point updates above, so the list reflects them.
				Login_Activity.itembarang.clear();
				Login_Activity.itembarang.addAll(dbHelper.getDataBarangJenisPekerjaan(1));
			}
			else if(enu==OfflineEnum.RELOAD_OFFLINE){
				Log.e("OFFLINE","OFFLINE");
				// SQLite temp tables belong to one connection, so every temp table below is
				// created, filled and read through this same db handle. KategoriSetting is joined
				// without a condition throughout, so these queries expect it to hold a single row;
				// more rows would multiply the results.
				SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
				// Used as the discount reference when tglMulaiProgramDisc is empty. It is compared
				// as text with TglMulai and TglAkhir through BETWEEN, so those columns must use
				// the same yyyy-MM-dd HH:mm:ss layout for the comparison to hold.
				String tglSkrOffline = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
				
				int FastFood =0;
				String cust=custCode; String Segment="";
				
				// Picks the default customer the same way as the server, but without the
				// CustFastFood fallback: if no Pelanggan code starts with the branch, cust stays
				// "". Each loop keeps the last row read.
				if (cust.equals("")){
					Cursor dataCursor = db.rawQuery("SELECT FastFood from KategoriSetting", null);
					while (dataCursor.moveToNext()) {
						FastFood=dataCursor.getInt(0);
					}
					
					if (FastFood==0){
						dataCursor = db.rawQuery("SELECT Kode FROM Pelanggan WHERE Kode LIKE '" + Login_Activity.branch
								+ "%' ORDER BY Kode LIMIT 1", null);
						while (dataCursor.moveToNext()) {
							cust=dataCursor.getString(0);
						}
					}
					else{
						dataCursor = db.rawQuery("SELECT CustFastFood FROM KategoriSetting", null);
						while (dataCursor.moveToNext()) {
							cust=dataCursor.getString(0);
						}
					}
				}
				
				
				// cust and Segment are placed inside quoted literals in every query below, so
				// their quotes are doubled here. Segment stays "" when the customer has no
				// Pelanggan row.
				cust = literalSql(cust);
				Cursor dataCursor = db.rawQuery("SELECT Segment FROM Pelanggan WHERE Kode = '"+cust+"'", null);
				while (dataCursor.moveToNext()) {
					Segment=dataCursor.getString(0);
				}
				
				Segment = literalSql(Segment);
				// The highest period code, read as an integer and quoted again when matched
				// against PeriodeHrgPokok.Periode to get the cost price.
				dataCursor = db.rawQuery("SELECT MAX(Kode) as Periode from MstPeriode mp", null);
				int periode=0;
				while (dataCursor.moveToNext()) {
					periode=dataCursor.getInt(0);
				}
				
				// Temp tables outlive a call on this connection, so each one is dropped before
				// CREATE; CREATE on an existing name would throw.
				db.execSQL("DROP TABLE IF EXISTS temp.TempBrg");
				db.execSQL("CREATE TEMPORARY TABLE TempBrg AS " + "SELECT b.Kode, k.MataUangUtama FROM Barang b, KategoriSetting k "
						+ "WHERE b.Kode LIKE'" + Login_Activity.branch + "%' " + "AND b.Aktif = 1 AND b.TampilMenu = 1 and b.Golongan>=1 ");
				
				
				KategoriSetting kat = dbHelper.getKategoriSetting();
				FungsiUmum.getTransDateOffline(kat);
				
				db.execSQL("DROP TABLE IF EXISTS temp.TempHrgCabang");

				// Branch rank breaks ties between price rows: own cabang 1, grup 2, the '%' row 3.
				db.execSQL(" create temporary table TempHrgCabang as " + " SELECT cabang, 1 as priority from KategoriSetting " + " union "
						+ " SELECT grup as cabang, 2 as priority from KategoriSetting " + " union " + " SELECT '%' as cabang, 3 as priority ");

				db.execSQL("DROP TABLE IF EXISTS temp.TempHrgbrgOptimasi");

				// Source rank is stored as text: '1' customer, '2' segment, '3' general. Single
				// digits sort the same as text or as numbers. The UNION takes its column names
				// from the first SELECT, so the price column is HrgJual for all three sources.
				// date() on both sides compares whole days only.
				db.execSQL("CREATE TEMPORARY TABLE TempHrgbrgOptimasi AS "

						+ "SELECT '3' prioritas,b.Brg, b.Tgl, b.HrgJual,k.priority as urutan ,b.Point "
						+ "FROM BrgPrice b,TempHrgCabang k, KategoriSetting kk, TempBrg t " + "WHERE date(b.Tgl) <= date('"
						+ (tglMulaiProgramDisc.equals("") ? FungsiUmum.getTransDateOffline(kat) : tglMulaiProgramDisc) + "') "
						+ "AND b.MataUang = kk.MataUangUtama " + "AND b.Rasio = 1  " + "AND b.Brg LIKE '" + Login_Activity.branch + "%' "
						+ "AND b.Cabang=k.Cabang " + "AND t.Kode LIKE b.Brg " + "UNION ALL "

						+ "SELECT '2' prioritas, b.Brg, b.Tgl, b.HrgSatuan,k.priority as urutan, b.Point "
						+ "FROM BrgCustSegment b,TempHrgCabang k, KategoriSetting kk, TempBrg t " + "WHERE b.SegCust = '" + Segment
						+ "' " + "AND date(b.Tgl) <= date('"
						+ (tglMulaiProgramDisc.equals("") ? FungsiUmum.getTransDateOffline(kat) : tglMulaiProgramDisc) + "') "
						+ "AND b.MataUang = kk.MataUangUtama " + "AND b.Rasio = 1 " + "AND b.Cabang=k.Cabang "
						+ "AND b.Brg LIKE '" + Login_Activity.branch + "%' " + "AND b.branch=kk.branch " + "AND t.Kode LIKE b.Brg "
						+ "UNION ALL " + "SELECT '1' prioritas,b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan,k.priority as urutan, 0 as Point "
						+ "FROM BrgCust b,TempHrgCabang k, KategoriSetting kk, TempBrg t " + "WHERE b.Cust = '" + cust + "' "
						+ "AND date(b.Tgl) <= date('"
						+ (tglMulaiProgramDisc.equals("") ? FungsiUmum.getTransDateOffline(kat) : tglMulaiProgramDisc) + "') "
						+ "and b.MataUang = kk.MataUangUtama " + "AND b.Rasio = 1 " + "and b.Cabang = k.Cabang "
						+ "and b.brg like '" + Login_Activity.branch + "%'");

				Log.e("temphrgBrg", "CREATE TEMPORARY TABLE TempHrgbrgOptimasi AS " + "SELECT b.Brg, b.Tgl, b.HrgJual ,b.Point "
						+ "FROM BrgPrice b, KategoriSetting k, TempBrg t " + "WHERE b.Tgl <= '"
						+ (tglMulaiProgramDisc.equals("") ? FungsiUmum.getTransDateOffline(kat) : tglMulaiProgramDisc) + "' "
						+ "AND b.MataUang = k.MataUangUtama " + "AND b.Rasio = 1 " + "AND b.Brg LIKE '" + Login_Activity.branch + "%' "
						+ "AND t.Kode LIKE '%' || b.Brg ||'%'" + "UNION ALL " + "SELECT b.Brg, b.Tgl, b.HrgSatuan, b.Point "
						+ "FROM BrgCustSegment b, KategoriSetting k, TempBrg t " + "WHERE b.SegCust = '" + Segment + "' "
						+ "AND b.Tgl<='"
						+ (tglMulaiProgramDisc.equals("") ? FungsiUmum.getTransDateOffline(kat) : tglMulaiProgramDisc) + "' "
						+ "AND b.MataUang = k.MataUangUtama " + "AND b.Rasio = 1 "
						+ "AND ( b.Cabang=k.Cabang OR b.cabang = '%') " + "AND b.Brg LIKE '" + Login_Activity.branch + "%' "
						+ "AND b.branch=k.branch " + "AND t.Kode LIKE b.Brg " + "UNION ALL "
						+ "SELECT b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan, 0 as Point "
						+ "FROM BrgCust b, KategoriSetting k, TempBrg t " + "WHERE b.Cust = '" + cust + "' " + "AND b.Tgl <= '"
						+ (tglMulaiProgramDisc.equals("") ? FungsiUmum.getTransDateOffline(kat) : tglMulaiProgramDisc) + "' "
						+ "and b.MataUang = k.MataUangUtama " + "AND b.Rasio = 1 " + "and b.Cabang = k.Cabang "
						+ "and b.brg like '" + Login_Activity.branch + "%'");
				// Unlike on the server, these rows carry no branch tier column, so the pick below
				// orders only by the discount's own Prioritas.
				db.execSQL("DROP TABLE IF EXISTS temp.TempSeasonDisc2");
				db.execSQL("CREATE TEMPORARY TABLE TempSeasonDisc2 AS "
						+ "SELECT b.Kode, s.* FROM SeasonDisc2 s, Pelanggan p, TempBrg b, KategoriSetting k "
						+ "WHERE (p.Kode = s.Cust OR p.Segment LIKE s.Cust ) AND (b.Kode like s.Brg) AND (p.kode='"+cust+"' ) "
						+ "AND ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "AND b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%' and s.brg like '"+Login_Activity.branch+"%' "
						+ "and s.AutoCalculate=1 "
						+ "UNION ALL " + "SELECT b.Kode, s.* from SeasonDisc2 s, Pelanggan p,TempBrg b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.brg) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup)  and b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%'  and s.brg like '"+Login_Activity.branch+"%'  and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "SELECT b.Kode, s.* from SeasonDisc2 s, Pelanggan p, TempBrg b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.brg) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup) and ( k.grup='%') and b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%' and s.brg like '"+Login_Activity.branch+"%' and s.AutoCalculate=1"
						);
				
				Log.e("TempSeasonDisc2", "CREATE TEMPORARY TABLE TempSeasonDisc2 AS "
						+ "SELECT b.Kode, s.* FROM SeasonDisc2 s, Pelanggan p, TempBrg b, KategoriSetting k "
						+ "WHERE (p.Kode = s.Cust OR p.Segment LIKE s.Cust) AND (b.Kode like s.Brg) AND (p.kode='"+cust+"') "
						+ "AND ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "AND b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%' "
						+ "and s.brg like '"+Login_Activity.branch+"%' and s.AutoCalculate=1 "
						+ "UNION ALL " + "SELECT b.Kode, s.* from SeasonDisc2 s, Pelanggan p,TempBrg b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and (p.kode='"+cust+"') "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup)  and b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%'  and s.brg like '"+Login_Activity.branch+"%'  and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "SELECT b.Kode, s.* from SeasonDisc2 s, Pelanggan p, TempBrg b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and (p.kode='"+cust+"') "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup) and ( k.grup='%') and b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%' and s.brg like '"+Login_Activity.branch+"%' "
						+ "and s.AutoCalculate=1"
						);
				db.execSQL("DROP TABLE IF EXISTS temp.TempSeasonDisc3");
				db.execSQL("CREATE TEMPORARY TABLE TempSeasonDisc3 AS "
						+ "SELECT b.Kode, s.* FROM SeasonDisc3 s, Pelanggan p, TempBrg b, KategoriSetting k "
						+ "WHERE (p.Kode = s.Cust OR p.Segment LIKE s.Cust ) AND (b.Kode like s.Brg) AND (p.kode='"+cust+"' ) "
						+ "AND ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "AND b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%' and s.brg like '"+Login_Activity.branch+"%' "
						+ "and s.AutoCalculate=1 "
						+ "UNION ALL " + "SELECT b.Kode, s.* from SeasonDisc3 s, Pelanggan p,TempBrg b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.brg) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup)  and b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%'  and s.brg like '"+Login_Activity.branch+"%'  and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "SELECT b.Kode, s.* from SeasonDisc3 s, Pelanggan p, TempBrg b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.brg) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup) and ( k.grup='%') and b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%' and s.brg like '"+Login_Activity.branch+"%' "
						+ "and s.AutoCalculate=1"
						);
				Log.e("TempSeasonDisc3", "CREATE TEMPORARY TABLE TempSeasonDisc3 AS "
						+ "SELECT b.Kode, s.* FROM SeasonDisc3 s, Pelanggan p, TempBrg b, KategoriSetting k "
						+ "WHERE (p.Kode = s.Cust OR p.Segment LIKE s.Cust) AND (b.Kode like s.Brg) AND (p.kode='"+cust+"') "
						+ "AND ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "AND b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%' and s.brg like '"+Login_Activity.branch+"%' "
						+ "and s.AutoCalculate=1 "
						+ "UNION ALL " + "SELECT b.Kode, s.* from SeasonDisc3 s, Pelanggan p,TempBrg b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and (p.kode='"+cust+"') "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup)  and b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%'  and s.brg like '"+Login_Activity.branch+"%'  and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "SELECT b.Kode, s.* from SeasonDisc3 s, Pelanggan p, TempBrg b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and (p.kode='"+cust+"') "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup) and ( k.grup='%') and b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%' and s.brg like '"+Login_Activity.branch+"%' "
						+ "and s.AutoCalculate=1"
						);
				// Same column order as the server's result table. SQLite ignores the sizes, and
				// INT only gives integer affinity, which keeps fractional prices and discounts as
				// REAL, so nothing is rounded on insert.
				db.execSQL("DROP TABLE IF EXISTS temp.FinalHrgBrg");
						db.execSQL("CREATE TEMPORARY TABLE FinalHrgBrg(Kode Varchar(100), "
								+ "Cust VARCHAR(20), Segment VARCHAR(20), HrgAkhir INT(18) , HrgBrg INT(4), Point INT(4), "
								+ "Disc2 INT(4), DiscValuePost2 INT(4), TglMulai2 DATETIME, TglAkhir2 DATETIME, "
								+ "Disc3 INT(4), DiscValuePost3 INT(4), TglMulai3 DATETIME, TglAkhir3 DATETIME, "
								+ "JenisItem VARCHAR(10)"
								+ ")");
				
					// Each item's price is picked by source rank, then the newest Tgl, then branch
					// rank. The cost price comes from the highest period in the item's currency
					// and is 0 when absent. Missing discount dates get a fixed placeholder text
					// rather than 0, so the date columns always hold date text.
					db.execSQL("INSERT INTO temp.FinalHrgBrg "
								+ "SELECT b.Kode,'"+cust+"','"+Segment+"',"
										+ "IFNULL(p.HrgPokokAkhir, 0),"
										+ "IFNULL((SELECT x.HrgJual FROM TempHrgbrgOptimasi x WHERE x.brg=b.kode ORDER BY x.Prioritas asc,x.Tgl desc, urutan LIMIT 1), 0),"
										+ "IFNULL((SELECT x.Point FROM TempHrgbrgOptimasi x WHERE x.brg=b.kode ORDER BY x.Prioritas asc,x.Tgl desc, urutan LIMIT 1), 0),"
										+ "IFNULL((SELECT x.Disc FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
										+ "IFNULL((SELECT x.DiscNominal FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
										+ "IFNULL((SELECT x.TglMulai FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), '1900-01-01 00:00:00.0'),"
										+ "IFNULL((SELECT x.TglAkhir FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), '1900-01-01 00:00:00.0'),"
										+ "IFNULL((SELECT x.Disc FROM TempSeasonDisc3 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
										+ "IFNULL((SELECT x.DiscNominal FROM TempSeasonDisc3 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
										+ "IFNULL((SELECT x.TglMulai FROM TempSeasonDisc3 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), '1900-01-01 00:00:00.0'),"
										+ "IFNULL((SELECT x.Tglakhir FROM TempSeasonDisc3 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), '1900-01-01 00:00:00.0'),"
										+ "'STOK' "
								+ "FROM TempBrg b left outer join PeriodeHrgPokok p on p.Brg=b.Kode and p.Periode='"+periode+"' and p.MataUang=b.MataUangUtama");
				Log.e("FinalHrgBrg","INSERT INTO temp.FinalHrgBrg "
						+ "SELECT b.Kode,'"+cust+"','"+Segment+"',"
								+ "IFNULL(p.HrgPokokAkhir, 0),"
								+ "IFNULL((SELECT x.HrgJual FROM TempHrgbrgOptimasi x WHERE x.brg=b.kode ORDER BY x.Tgl desc), 0),"
								+ "IFNULL((SELECT x.Point FROM TempHrgbrgOptimasi x WHERE x.brg=b.kode ORDER BY x.Tgl desc), 0),"
								+ "IFNULL((SELECT x.Disc FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.DiscNominal FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.TglMulai FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.TglAkhir FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.Disc FROM TempSeasonDisc3 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.DiscNominal FROM TempSeasonDisc3 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.TglMulai FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.Tglakhir FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "'STOK' "
						+ "FROM TempBrg b left outer join PeriodeHrgPokok p on p.Brg=b.Kode and p.Periode='"+periode+"' and p.MataUang=b.MataUangUtama");
					
				// Item temp tables are dropped once FinalHrgBrg is filled. FinalHrgBrg and
				// TempHrgCabang remain until the next call drops them.
				db.execSQL("DROP TABLE IF EXISTS temp.TempBrg");
				db.execSQL("DROP TABLE IF EXISTS temp.TempHrgbrgOptimasi");
				db.execSQL("DROP TABLE IF EXISTS temp.TempSeasonDisc2");
				db.execSQL("DROP TABLE IF EXISTS temp.TempSeasonDisc3");
				
				db.execSQL("DROP TABLE IF EXISTS temp.TempJasa");
				// IFNULL turns a null Kategori into '' so that LIKE '%' keeps every service of the
				// division.
				db.execSQL("CREATE TEMPORARY TABLE TempJasa AS "
						+ "SELECT j.Kode, k.Branch FROM JenisPekerjaan j, KategoriSetting k "
						+ "WHERE j.Kode LIKE k.Divisi || '%' AND "
						+ "IFNULL(j.Kategori,'') LIKE '%' AND j.Branch LIKE k.Branch");

				db.execSQL("DROP TABLE IF EXISTS temp.TempHrgOptimasi");
				// Only IDR prices are taken, with the same day-level cutoff as the items. The
				// ORDER BY here does not decide the pick, since each lookup orders by Tgl again
				// and takes one row.
				db.execSQL("CREATE temporary TABLE TempHrgOptimasi AS "
						+ "SELECT j.* FROM JenisPekerjaanPrice j, KategoriSetting k, TempJasa t WHERE "
						+ "j.MataUang = 'IDR' AND date(j.Tgl)<=date('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"') "
						+ "AND j.Branch = k.Branch and j.Kode LIKE k.Divisi || '%' "
						+ "and t.Kode = j.Kode AND t.Branch = j.Branch ORDER BY j.Tgl DESC");
				
				// Service discounts come in three tiers: the branch's own cabang, its grup, then
				// rows with cabang '%'. s.* brings Branch along, and the final pick matches it
				// against the service's branch.
				db.execSQL("DROP TABLE IF EXISTS temp.TempSeasonDiscJasa2");
				db.execSQL("CREATE temporary TABLE TempSeasonDiscJasa2 AS "
						+ "SELECT b.Kode KodeJasa, s.* FROM SeasonDiscJasa2 s, Pelanggan p, TempJasa b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir)"
						+ "AND (s.cabang=k.cabang) and b.kode like k.divisi || '%' and p.kode like k.branch || '%' and s.jenispekerjaan like k.divisi || '%' and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "select b.Kode KodeJasa, s.* FROM SeasonDiscJasa2 s, Pelanggan p, TempJasa b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup)  and b.kode like k.divisi + '%' and p.kode like k.branch || '%' and s.jenispekerjaan like k.divisi ||'%' and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "SELECT b.Kode KodeJasa, s.* FROM SeasonDiscJasa2 s, Pelanggan p, TempJasa b, KategoriSetting kk "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=kk.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang='%')  and b.kode like kk.divisi || '%' and p.kode like kk.branch || '%' and s.jenispekerjaan like kk.divisi || '%' and s.AutoCalculate=1");			
				
				// Same three tiers as above, for SeasonDiscJasa3.
				db.execSQL("DROP TABLE IF EXISTS temp.TempSeasonDiscJasa3");
				db.execSQL("CREATE temporary TABLE TempSeasonDiscJasa3 AS "
						+ "SELECT b.Kode KodeJasa, s.* FROM SeasonDiscJasa3 s, Pelanggan p, TempJasa b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir)"
						+ "AND (s.cabang=k.cabang) and b.kode like k.divisi || '%' and p.kode like k.branch || '%' and s.jenispekerjaan like k.divisi || '%' and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "select b.Kode KodeJasa, s.* FROM SeasonDiscJasa3 s, Pelanggan p, TempJasa b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup)  and b.kode like k.divisi + '%' and p.kode like k.branch || '%' and s.jenispekerjaan like k.divisi ||'%' and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "SELECT b.Kode KodeJasa, s.* FROM SeasonDiscJasa3 s, Pelanggan p, TempJasa b, KategoriSetting kk "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=kk.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang='%')  and b.kode like kk.divisi || '%' and p.kode like kk.branch || '%' and s.jenispekerjaan like kk.divisi || '%' and s.AutoCalculate=1");
				FungsiUmum.showLog("query lokal jasa2","SELECT b.Kode KodeJasa, s.* FROM SeasonDiscJasa2 s, Pelanggan p, TempJasa b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir)"
						+ "AND (s.cabang=k.cabang) and b.kode like k.divisi || '%' and p.kode like k.branch || '%' and s.jenispekerjaan like k.divisi || '%' and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "select b.Kode KodeJasa, s.* FROM SeasonDiscJasa2 s, Pelanggan p, TempJasa b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup)  and b.kode like k.divisi + '%' and p.kode like k.branch || '%' and s.jenispekerjaan like k.divisi ||'%' and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "SELECT b.Kode KodeJasa, s.* FROM SeasonDiscJasa2 s, Pelanggan p, TempJasa b, KategoriSetting kk "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=kk.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang='%')  and b.kode like kk.divisi || '%' and p.kode like kk.branch || '%' and s.jenispekerjaan like kk.divisi || '%' and s.AutoCalculate=1");
				FungsiUmum.showLog("query lokal jasa3","SELECT b.Kode KodeJasa, s.* FROM SeasonDiscJasa3 s, Pelanggan p, TempJasa b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir)"
						+ "AND (s.cabang=k.cabang) and b.kode like k.divisi || '%' and p.kode like k.branch || '%' and s.jenispekerjaan like k.divisi || '%' and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "select b.Kode KodeJasa, s.* FROM SeasonDiscJasa3 s, Pelanggan p, TempJasa b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup)  and b.kode like k.divisi + '%' and p.kode like k.branch || '%' and s.jenispekerjaan like k.divisi ||'%' and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "SELECT b.Kode KodeJasa, s.* FROM SeasonDiscJasa3 s, Pelanggan p, TempJasa b, KategoriSetting kk "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=kk.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang='%')  and b.kode like kk.divisi || '%' and p.kode like kk.branch || '%' and s.jenispekerjaan like kk.divisi || '%' and s.AutoCalculate=1");
				
				// For service rows HrgAkhir is the text '0'. Price and point come from the newest
				// row for the same code and branch, and discount dates default to the same
				// placeholder as items.
				db.execSQL("INSERT INTO temp.FinalHrgBrg "
						+ "SELECT b.Kode,'"+cust+"','"+Segment+"','0',"
								+ "IFNULL((SELECT x.HrgJual FROM TempHrgOptimasi x WHERE " + "x.Kode=b.Kode AND x.Branch = b.Branch "
								+ "ORDER BY x.Tgl DESC LIMIT 1 ), 0),"
								+ "IFNULL((SELECT x.Point FROM TempHrgOptimasi x WHERE " + "x.Kode=b.Kode AND x.Branch = b.Branch "
								+ "ORDER BY x.Tgl DESC LIMIT 1), 0),"
								+ "IFNULL((SELECT x.Disc FROM TempSeasonDiscJasa2 x WHERE " + "x.KodeJasa=b.Kode AND x.Branch=b.Branch "
								+ "ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.DiscNominal FROM TempSeasonDiscJasa2 x WHERE "
								+ "x.KodeJasa=b.Kode AND x.Branch=b.Branch " + "ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.TglMulai FROM TempSeasonDiscJasa2 x WHERE "
								+ "x.KodeJasa=b.Kode AND x.Branch=b.Branch " + "ORDER BY x.Prioritas LIMIT 1), '1900-01-01 00:00:00.0'),"
								+ "IFNULL((SELECT x.TglAkhir FROM TempSeasonDiscJasa2 x WHERE "
								+ "x.KodeJasa=b.Kode AND x.Branch=b.Branch " + "ORDER BY x.Prioritas LIMIT 1), '1900-01-01 00:00:00.0'),"
								+ "IFNULL((SELECT x.Disc FROM TempSeasonDiscJasa3 x " + " WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch "
								+ "ORDER BY x.Prioritas LIMIT 1), 0)," + "IFNULL((SELECT x.DiscNominal FROM TempSeasonDiscJasa3 x "
								+ " WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch " + "ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.TglMulai FROM TempSeasonDiscJasa3 x " + " WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch "
								+ "ORDER BY x.Prioritas LIMIT 1), '1900-01-01 00:00:00.0'),"
								+ "IFNULL((SELECT x.Tglakhir FROM TempSeasonDiscJasa3 x " + " WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch "
								+ "ORDER BY x.Prioritas LIMIT 1), '1900-01-01 00:00:00.0'),"
								+ "'NONSTOK' "
								+ "FROM TempJasa b");
				
				boolean download = false;

				Login_Activity.itemdiskon.clear();
				Setting_variabel_OC.kodecust_disc = "";
				ArrayList<ModifierItems> listModScan = new ArrayList<ModifierItems>();
				ArrayList<ItemBarangJasa> listScan = new ArrayList<>();

				Cursor mainCursor = db.rawQuery(
						"SELECT Kode, Cust, Segment, HrgAkhir, HrgBrg, Point, Disc2, DiscValuePost2, TglMulai2, "
								+ "TglAkhir2, Disc3, DiscValuePost3, TglMulai3, TglAkhir3, JenisItem "
								+ " FROM temp.FinalHrgBrg ", null);
				Log.e("main COUNT", String.valueOf(mainCursor.getCount()));
				while (mainCursor.moveToNext()) {
					// Same first-row step as online. There is no voucher mode here, so every row
					// feeds itemdiskon and the local updates.
					if (download == false) {

						dbHelper.clearAllDiscount();

						if (mainCursor.getString(1) == null) {
							Setting_variabel_OC.kodecust_disc = "";
						} else {
							Setting_variabel_OC.kodecust_disc = mainCursor.getString(1);
						}
						dbHelper.inserttglDownloadHarga(FungsiUmum.getStringTglDevice());
						Log.e("status offline", "download harga ");

						download = true;
					}

					// Android Cursor columns start at 0 and the JDBC ResultSet in the online loop
					// starts at 1, so each index here is one lower for the same column: Kode 0,
					// Cust 1, HrgBrg 4, Point 5, JenisItem 14.
					ItemMenuDiskon item = new ItemMenuDiskon(mainCursor.getString(0),
							mainCursor.getDouble(6),
							mainCursor.getDouble(7),
							mainCursor.getString(8),
							mainCursor.getString(9),
							mainCursor.getDouble(10),
							mainCursor.getDouble(11),
							mainCursor.getString(12),
							mainCursor.getString(13),
							mainCursor.getString(14).toUpperCase().equals("STOK") ? 1 : 2);
					Login_Activity.itemdiskon.add(item);
					FungsiUmum.showLog("mainCursor.getDouble(7), mainCursor.getString(8)",
							mainCursor.getString(8) + ";" + mainCursor.getString(9));
					listModScan.add(new ModifierItems(mainCursor.getString(0),
							mainCursor.getDouble(4),
							mainCursor.getDouble(5)));
					listScan.add(new ItemBarangJasa(mainCursor.getString(0),
							mainCursor.getString(14).toUpperCase().equals("STOK") ? 1 : 2,
							mainCursor.getDouble(4),
							mainCursor.getDouble(5)));
				}

				// Same fallback as the online branch: when no row was read, the stored discounts
				// are loaded instead.
				if (Login_Activity.itemdiskon.size() == 0) {
					Login_Activity.itemdiskon.addAll(dbHelper.getDiskon());
				} else {
					dbHelper.insertListAllDiscount(Login_Activity.itemdiskon);
				}
				if (listScan.size() > 0) {
					dbHelper.updateHargaDanPointBarangJenisPekerjaan(listScan);
				}
				if (listModScan.size() > 0) {
					dbHelper.updateHargaDanPointModifier(listModScan);
				}
				if (Setting_variabel_OC.kodecust_disc.equals("")) {
					Setting_variabel_OC.kodecust_disc = dbHelper.getKodeCustDisc();
				} else {
					dbHelper.insertKodeCustDisc(Setting_variabel_OC.kodecust_disc);
				}

				Login_Activity.itembarang.clear();
				Login_Activity.itembarang.addAll(dbHelper.getDataBarangJenisPekerjaan(1));
			}
		}
		catch (Exception e){
			// Any failure in either branch ends here. By then itemdiskon and kodecust_disc may
			// already be cleared, and temp tables created so far stay until the next call drops
			// them.
			FungsiUmum.createFileStackTraceError(e,"errorGetHarga");
			Log.e("error harga",e.getMessage());
			pesan="error";
		}
		
	}
}
