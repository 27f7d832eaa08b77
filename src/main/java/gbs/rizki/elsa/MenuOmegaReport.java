/*
 * Shows a menu of reports and starts one of two kinds of screen. Some tiles pass a report id, a
 * title and a raw T-SQL text to reportlist_Activity_Parsing under the extras ID, JUDUL and
 * QUERYMENTAH. The other tiles open their own report activity, some only after a role check and a
 * version check. Static fields (ctx, db, activity_menuomegareport, the dialogs and the Bluetooth
 * service) are shared with two static Handlers, so initOnCreate must set them before any message
 * arrives. Create and every resume start a connectTask whose status comes back through
 * handler_status, and a Bluetooth chain (enable, device_list, service_bluetooth) ends in mHandler
 * saving the printer address.
 */
package gbs.rizki.elsa;

import static gbs.rizki.fungsi.FungsiCek.isJabatanAdministratorWithMessage;
import static gbs.rizki.master.Utility.Version.FREE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity.connectTask;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCekPembayaranOmega;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.master.Utility;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.ActivityRequestOrder;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.pos.device_list;
import gbs.rizki.menuresto.pos.service_bluetooth;
import gbs.rizki.report.ActivityCashierReport;
import gbs.rizki.report.ActivityGrossItemReport;
import gbs.rizki.report.ActivityRegisterPOSInvoiceReport;
import gbs.rizki.report.ActivityRegisterPOSReport;
import gbs.rizki.report.ActivitySalesReport;
import gbs.rizki.report.ActivitySetoranKasirReport;
import gbs.rizki.report.ActivityStokAkhirPerTanggalReport;
import gbs.rizki.report.ActivitySummarySalesReport;
import gbs.rizki.report.ActivityTotalOmzetReport;
import gbs.rizki.report.reportlist_Activity_Parsing;
import gbs.rizki.report.reportlist_MainActivity;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Screen controller; also takes notification-count updates and notification clicks through
 * NewsInfoInterface.Menu.
 */
public class MenuOmegaReport extends AbstractAllActivity implements NewsInfoInterface.Menu {
	public static ArrayList<String> gambar = new ArrayList<String>();
	/**
	 * True from initOnCreate and onResume until onPause or onStop; handler_status passes it on so
	 * REFRESH and CONFIRM messages know whether this screen is in front.
	 */
	static boolean activity_menuomegareport=false;
	/**
	 * Opened in initOnCreate and read by the static mHandler when a Bluetooth device reports its
	 * name, so it must be open before any connection completes.
	 */
	public static SQLiteDatabase db=null;
	public static Cursor dbCursor=null;
	public static DatabaseHelper dbHelp=null;
	/**
	 * Set to this activity in initOnCreate; both static Handlers, setup and pesan_peringatan use
	 * it for toasts, dialogs and the Bluetooth service.
	 */
	static Context ctx;
	static Handler handler;
	/**
	 * Dismissed by mHandler and onActivityResult once a connect attempt ends; the dismiss calls in
	 * mHandler do not check it for null.
	 */
	static ProgressDialog pDialogConnect;
	static Runnable run_disable;
	File file;
	/**
	 * Resolved once, when the activity object is built, from the external storage directory.
	 */
	File SDCardRoot = Environment.getExternalStorageDirectory();
	int pos=0;
	String address;
	public ProgressDialog dialog;
	ImageView iv_master;
    private RelativeLayout mBtnNotification;
    private TextView mTxvNotification;
	private Button mBtnPayment;
    private TextView mTxvAppName;
	private TextView txt_akan_expired;
	/**
	 * Created in initOnCreate; onResume calls its cekStatusBayar, and the payment button sets its
	 * dariWebPembayaran flag before the browser opens.
	 */
	FungsiCekPembayaranOmega fungsiCekPembayaranOmega;

	/**
	 * Report tiles, each bound to one click handler in initOnCreate; rl_stok_per_tgl_report is
	 * looked up before rl_registerposinvoice but gets its listener after it.
	 */
	RelativeLayout rl_minimum_stock,rl_best_selling_report,rl_stok_per_tgl_report,Button01,rl_gross_item_report,rl_cashier_report,rl_sales_margin,rl_food_and_Beverage_cost_report,rl_raw_material,rl_sales_report,rl_register_pos,rl_summary_sales_report,rl_registerposinvoice;

	/**
	 * Builds the screen: window setup, tiles and their listeners, the local database, the
	 * Bluetooth adapter, a first connectTask, any queued order requests and the expiry notice.
	 */
	@Override
	public void initOnCreate() {
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_omega_report);

		// Login_Activity.keep_screen_on decides whether the display stays awake while this menu is
		// shown.
		if (Login_Activity.keep_screen_on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		activity_menuomegareport=true;

        TextView txt_nama_cabang=findViewById(R.id.txt_nama_cabang);
		txt_nama_cabang.setText(Login_Activity.nama_cabang);
		
		// Stored before any listener or Handler can use the static context.
		ctx=this;
		iv_master=(ImageView)findViewById(R.id.iv_master);



        mBtnNotification = findViewById(R.id.btn_notification);
        // The notification button starts hidden but keeps its click listener, so it opens the news
        // dialog as soon as other code makes it visible.
        mBtnNotification.setVisibility(View.GONE);
        mBtnNotification.setOnClickListener(onNotificationBtnClickListener);
        mTxvNotification = findViewById(R.id.txv_jumlahnotif);
		mBtnPayment = findViewById(R.id.btn_payment);
        mBtnPayment.setOnClickListener(onPaymentBtnClickListener);
        mTxvAppName = (TextView) findViewById(R.id.txt_nama);
        txt_akan_expired = (TextView) findViewById(R.id.txt_akan_expired);

		// Only the exact string "1" in statusTrial gives the "Online Payment" label; any other
		// value gives "Get Full Version".
		if (Setting_variabel_OC.statusTrial.equals("1")) {
			mBtnPayment.setText("Online Payment");
		} else {
			mBtnPayment.setText("Get Full Version");
		}

		// The first four tiles send SQL text, not a screen class; the text holds markers of the
		// form :Name=TYPE: (CHOICE, DATETIME, Numeric) and goes to reportlist_Activity_Parsing
		// unchanged.
		rl_sales_margin=(RelativeLayout)findViewById(R.id.rl_sales_margin);
		rl_sales_margin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuOmegaReport.this, reportlist_Activity_Parsing.class);
				intent.putExtra("ID", getResources().getString(R.string.id_sales_margin_report));
				intent.putExtra("JUDUL",getResources().getString(R.string.judul_sales_margin_report));
				// Per branch, category and variant, profit is net sales minus cost, and margin is
				// profit times 100 over net sales, forced to 0 when profit is negative or sales
				// are zero. With net sales 200 and cost 150, profit is 50 and margin is 25; with
				// cost 250 the margin is 0. Cost joins DetailJualHrgPokok with a left outer join,
				// so a missing cost row counts as 0.
				intent.putExtra("QUERYMENTAH"," DECLARE @MataUang VARCHAR(10), @Cabang VARCHAR(10), @TglAwal DATETIME, @TglAkhir DATETIME  SET @MataUang=:MataUang=CHOICE(select Kode, Keterangan from MataUang):  SET @Cabang=:Cabang=CHOICE(select '%' Cabang, 'ALL' NamaCabang union all select k.Cabang, k.NamaCabang from Kategori k, #kategori k2 where k.Branch=k2.Branch):  SET @TglAwal=:TglAwal=DATETIME:  SET @TglAkhir=:TglAkhir=DATETIME:    select k2.NamaCabang NamaCabang, bk.Keterangan Kategori, bv.Keterangan Variant, m.MataUang  , sum(d.Jml*(d.HrgSatuan-d.Disc)) NetSalesAmount, SUM(d.Jml*d.Rasio*ISNULL(dh.HrgPokok,0)) CostAmount  , sum(d.Jml*(d.HrgSatuan-d.Disc))-SUM(d.Jml*d.Rasio*ISNULL(dh.HrgPokok,0)) Profit " + 
			", case when (sum(d.Jml*(d.HrgSatuan-d.Disc))-SUM(d.Jml*d.Rasio*ISNULL(dh.HrgPokok,0))<0 ) or (sum(d.Jml*(d.HrgSatuan-d.Disc))=0) " +  
			"        then 0 " + 
			"        else ((sum(d.Jml*(d.HrgSatuan-d.Disc))-SUM(d.Jml*d.Rasio*ISNULL(dh.HrgPokok,0)))*100)/(sum(d.Jml*(d.HrgSatuan-d.Disc))) " + 
			"end SalesMargin " + 
			" from masterjual m, detailjual d LEFT OUTER JOIN DetailJualHrgPokok dh ON d.Brg=dh.Brg and d.KodeNota=dh.Kodenota and d.noitem=dh.NoItem " + 
			" , barang b, brgkategori bk, BrgVariant bv, #kategori k, kategori k2 " + 
			" where m.KodeNota=d.KodeNota " + 
			" and d.Brg=b.Kode " + 
			" and b.Kategori=bk.Kode " + 
			" and b.Variant=bv.Kode " + 
			" and m.KodeNota like k.Branch+'%' " + 
			" and m.KodeNota like @Cabang+'%' " + 
			" and m.Tgl between @TglAwal and @TglAkhir " + 
			" and m.MataUang=@MataUang " + 
			" and left(m.KodeNota,8)=k2.Cabang " +  
			" group by k2.NamaCabang, bk.Keterangan, bv.Keterangan, m.MataUang ");
				startActivity(intent);
			}
		});

		// Raw material usage report; its branch choice lists an 'All' option ('%') only when the
		// staff's jabatan is Administrator or Accounting, and otherwise only branches in
		// staffcabang.
		rl_raw_material=(RelativeLayout)findViewById(R.id.rl_raw_material);
		rl_raw_material.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuOmegaReport.this, reportlist_Activity_Parsing.class);
				intent.putExtra("ID", getResources().getString(R.string.id_raw_material_report));
				intent.putExtra("JUDUL",getResources().getString(R.string.judul_raw_material_report));
				// Two stages. #BrgJadi totals finished items sold in the date range from
				// masterjual and masterpos. Items with autokonversi 1 match through
				// MasterKonversiStok; those with 0 match through Ingredient. #BahanBaku then takes
				// real conversion lines for the first kind and recipe Qty rows marked
				// 'Estimastion' for the second. TotalValue is the summed quantity times
				// HrgPokokAkhir of the period holding TglAkhir. Both temp tables are dropped
				// before creation and again at the end.
				intent.putExtra("QUERYMENTAH"," declare @cabang varchar(10), @periode integer, @TglAwal datetime, @TglAkhir datetime, @MataUangUtama varchar(5)    set @cabang=:Cabang=choice(if ((select jabatan from #staff) ='Administrator') or  ((select jabatan from #staff) ='Accounting') begin select '%' cabang, 'All' namacabang union all select k.cabang, k.namacabang from kategori k, staffcabang sc, #staff s where s.kode=sc.staff and k.cabang=sc.cabang end else begin select k.cabang, k.namacabang from kategori k, staffcabang sc, #staff s where s.kode=sc.staff and k.cabang=sc.cabang end):  set @TglAwal = :TGLAWAL=DATETIME:  set @TglAkhir = :TGLAKHIR=DATETIME:  set @Periode = (select (mp.Kode) as Periode from mstperiode mp, PeriodeBranch p, #kategori k where @TglAkhir between mp.tglmulai and mp.tglakhir and p.Periode=mp.Kode and p.Branch=k.Branch)  set @MataUangUtama = (select MataUangUtama from #kategori)    if (select object_id('tempdb..#BrgJadi')) is not null drop table #BrgJadi  select s.BrgJadi, s.NamaBarangJadi, s.Satuan, sum(s.Jml) Jml,  isnull(ph.HrgPokokAkhir,0) Value  into #BrgJadi  from kategori k,staff st, #kategori k2, BrgKategori bk ,  (  select b.kode brgJadi, b.keterangan NamaBarangJadi, sa.satuan, (d.jml*d.rasio) Jml, IsNull(ph.HrgPokokAkhir,0) as HPP, m.kodenota, m.Operator, b.kategori  from masterjual m, pelanggan p,  brgvariant bv, brgmerek bm, satuan sa, satuan sb, gudang g, matauang mt, #kategori k2, MasterKonversiStok ms,  barang b  left outer join periodehrgpokok ph on ph.Brg=b.kode and ph.Periode= @Periode and ph.matauang= @MataUangUtama, detailjual d  left outer join detailJualSN ds on d.KodeNota=ds.KodeNota and d.Brg=ds.Brg and d.NoItem=ds.NoItem  where m.kodenota=d.kodenota  and m.tgl between @TglAwal and @TglAkhir  and m.cust=p.kode  and d.brg=b.kode  and b.variant=bv.kode  and b.merek=bm.kode  and d.rasio=sa.rasio  and d.brg=sa.brg  and d.rasiobonus=sb.rasio  and d.brg=sb.brg      and d.gudang=g.kode  and m.matauang=mt.kode  and ms.tgl between @TglAwal and @TglAkhir  and substring(ms.kodenota,10,1) <> 'V'      and ms.gudang = g.kode      and b.autokonversi = 1      and m.kodenota like @cabang+'%'      and ms.kodenota like @cabang+'%'      and ms.Brg = d.Brg      and m.kodenota like k2.branch+'%'    union all      select b.kode brg, b.keterangan, sa.satuan, (d.jml*d.rasio) Jml, isnull(ph.HrgPokokAkhir,0), m.kodenota, m.Operator, b.kategori  from masterjual m, pelanggan p, brgvariant bv, brgmerek bm, satuan sa, satuan sb, gudang g, matauang mt, #kategori k2, Ingredient i ,  barang b  left outer join periodehrgpokok ph on ph.Brg=b.kode and ph.Periode= @Periode and ph.matauang= @MataUangUtama, detailjual d  left outer join detailJualSN ds on ds.Brg=d.Brg and d.KodeNota=ds.KodeNota and d.NoItem=ds.NoItem  where m.kodenota=d.kodenota  and m.tgl between @TglAwal and @TglAkhir  and m.cust=p.kode  and d.brg=b.kode  and b.variant=bv.kode  and b.merek=bm.kode      and b.autokonversi = 0  and d.rasio=sa.rasio  and d.brg=sa.brg  and d.rasiobonus=sb.rasio  and d.brg=sb.brg      and d.gudang=g.kode  and m.matauang=mt.kode  and i.BrgJadi = b.kode      and m.kodenota like @cabang+'%'      and i.BrgJadi = d.brg      and m.kodenota like k2.branch+'%'    Union All      select b.kode brg, b.keterangan, sa.satuan, (d.jml*d.rasio) Jml, IsNull(ph.HrgPokokAkhir,0), m.kodenota, m.Operator, b.kategori  from masterpos m, pelanggan p, brgvariant bv, brgmerek bm, satuan sa, gudang g, matauang mt, #kategori k2, MasterKonversiStok ms, barang b  left outer join periodehrgpokok ph on ph.Brg=b.kode and ph.Periode= @Periode and ph.matauang= @MataUangUtama, detailpos d  left outer join detailPosSN ds on d.KodeNota=ds.KodeNota and d.Brg=ds.Brg and d.NoItem=ds.NoItem  where m.kodenota=d.kodenota  and m.tgl between @TglAwal and @TglAkhir  and m.cust=p.kode  and d.brg=b.kode  and b.variant=bv.kode  and b.merek=bm.kode  and d.rasio=sa.rasio  and d.brg=sa.brg      and d.gudang=g.kode  and m.matauang=mt.kode  and ms.tgl between @TglAwal and @TglAkhir  and substring(ms.kodenota,10,1) <> 'V'      and ms.gudang = g.kode      and b.autokonversi = 1      and m.kodenota like @cabang+'%'      and ms.kodenota like @cabang+'%'      and ms.Brg = d.Brg      and m.kodenota like k2.branch+'%'    Union All      select b.kode brg, b.keterangan, sa.satuan, (d.jml*d.rasio) Jml, isnull(ph.HrgPokokAkhir,0), m.kodenota, m.Operator, b.kategori  from masterpos m, pelanggan p, brgvariant bv, brgmerek bm,   satuan sa, gudang g, matauang mt,Ingredient i, #kategori k2, barang b  left outer join periodehrgpokok ph on ph.Brg=b.kode and ph.Periode=@Periode and ph.matauang= @MataUangUtama, detailpos d  left outer join detailPosSN ds on d.KodeNota=ds.KodeNota and d.Brg=ds.Brg and d.NoItem=ds.NoItem  where m.kodenota=d.kodenota  and m.tgl between @TglAwal and @TglAkhir  and m.cust=p.kode  and d.brg=b.kode  and b.variant=bv.kode  and b.merek=bm.kode  and d.rasio=sa.rasio  and d.brg=sa.brg      and d.gudang=g.kode  and m.matauang=mt.kode  and i.BrgJadi = b.kode      and b.autokonversi = 0      and m.kodenota like @cabang+'%'      and i.BrgJadi = d.brg      and m.kodenota like k2.branch+'%'  ) s left outer join periodehrgpokok ph on ph.Brg=s.BrgJadi and ph.Periode= @Periode and ph.matauang= @MataUangUtama  where k.cabang like @cabang and s.kodenota like k.cabang +'%' and st.kode=s.operator and s.Kategori = bk.Kode  and k.branch=k2.branch  group by s.BrgJadi, s.NamaBarangJadi, s.satuan, ph.HrgPokokAkhir  if (select object_id('tempdb..#BahanBaku')) is not null drop table #BahanBaku  select BrgBahanBaku, NamaBarangBahanBaku, i.Qty RecipeQty, sum(s.Jml) TotalQtyUsed, s.Satuan  , isNull(ph.HrgPokokAkhir,0) Value, SUM(s.Jml)*ISNULL(ph.HrgPokokAkhir,0) TotalValue  , bk.Keterangan Kategori, s.Variant  , s.BrgJadi, s.NamaBarangJadi, s.Keterangan, SUM(s.JmlBrgJadi) JmlbrgJadi  into #BahanBaku   from BrgKategori bk, ingredient i,  (    select bj.brgJadi , bj.NamaBarangJadi, dk.Brg as BrgBahanBaku, b.Keterangan as NamaBarangBahanBaku, sa.Satuan, (dk.Jml*dk.rasio) Jml, isnull(ph.HrgPokokAkhir,0) as HPP, b.Kategori, cast('' as  varchar) Keterangan, bj.Jml JmlBrgJadi, bv.Keterangan Variant  from  #BrgJadi bj, BrgVariant bv, barang b2, #kategori k2, MasterKonversiStok ms  left outer join DetailKonversiStok dk on dk.KodeNota = ms.kodenota   left outer join detailkonversistokhrgpokok ds on ds.kodenota = dk.kodenota and dk.Brg=ds.Brg and dk.NoItem=ds.NoItem  inner join Satuan sa on dk.rasio = sa.rasio and dk.brg=sa.brg  and sa.rasio = 1  inner join barang b on dk.brg = b.kode  left outer join periodehrgpokok ph on ph.Brg=b.kode and ph.Periode=@Periode and ph.matauang= @MataUangUtama  where ms.Brg = bj.BrgJadi   and b.variant=bv.kode   and bj.BrgJadi = b2.kode   and b2.autokonversi = 1      and ms.kodenota like @cabang+'%'       and ms.tgl between @TglAwal and @TglAkhir      and ms.kodenota like k2.branch+'%'        Union All        select bj.brgJadi, bj.NamaBarangJadi , i.BahanBaku , b.Keterangan , sa.Satuan, (i.Qty) Jml, isnull(ph.HrgPokokAkhir,0) as HPP, b.Kategori, cast('Estimastion' as varchar) Keterangan, bj.Jml JmlBrgJadi, bv.Keterangan Variant  from Ingredient i, #BrgJadi bj, BrgVariant bv, Satuan sa, #kategori k2, barang b2 ,  barang b  left outer join periodehrgpokok ph on ph.Brg=b.kode and ph.Periode=@Periode and ph.matauang= @MataUangUtama  where i.BrgJadi = bj.BrgJadi  and i.bahanBaku = b.kode  and b.variant=bv.kode   and sa.rasio = 1   and i.bahanBaku=sa.brg   and bj.BrgJadi = b2.kode   and b2.autokonversi = 0      and b.kode like left(@cabang,5)+'%'      and b.kode like k2.branch+'%'  ) s left outer join periodehrgpokok ph on ph.Brg=s.BrgBahanBaku and ph.Periode=@Periode and ph.matauang= @MataUangUtama  where s.Kategori = bk.Kode  and i.BrgJadi=s.brgJadi  and i.BahanBaku=s.BrgBahanBaku  group by s.BrgJadi, s.Keterangan, s.satuan, NamaBarangBahanBaku, BrgBahanBaku, NamaBarangJadi, ph.HrgPokokAkhir, bk.Keterangan, i.Qty, s.Variant    select * from #BahanBaku order by BrgBahanBaku      if (select object_id('tempdb..#BahanBaku')) is not null drop table #BahanBaku  if (select object_id('tempdb..#BrgJadi')) is not null drop table #BrgJadi ");
				startActivity(intent);
			}
		});

		// Food and beverage cost report, with the same branch choice rules as the raw material
		// tile.
		rl_food_and_Beverage_cost_report=(RelativeLayout)findViewById(R.id.rl_food_and_Beverage_cost_report);
		rl_food_and_Beverage_cost_report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuOmegaReport.this, reportlist_Activity_Parsing.class);
				intent.putExtra("ID", getResources().getString(R.string.id_food_and_beverage_cost_report));
				intent.putExtra("JUDUL",getResources().getString(R.string.judul_food_and_beverage_cost_report));

				// Builds the same #BrgJadi and #BahanBaku temp tables as the raw material query,
				// values raw material at HrgPokokAkhir for the period holding TglAkhir, and drops
				// both tables at the end.
				intent.putExtra("QUERYMENTAH"," declare @cabang varchar(10), @periode integer, @TglAwal datetime, @TglAkhir datetime, @MataUangUtama varchar(5)    set @cabang=:Cabang=choice(if ((select jabatan from #staff) ='Administrator') or  ((select jabatan from #staff) ='Accounting') begin select '%' cabang, 'All' namacabang union all select k.cabang, k.namacabang from kategori k, staffcabang sc, #staff s where s.kode=sc.staff and k.cabang=sc.cabang end else begin select k.cabang, k.namacabang from kategori k, staffcabang sc, #staff s where s.kode=sc.staff and k.cabang=sc.cabang end):  set @TglAwal = :TGLAWAL=DATETIME:  set @TglAkhir = :TGLAKHIR=DATETIME:  set @Periode = (select (mp.Kode) as Periode from mstperiode mp, PeriodeBranch p, #kategori k where @TglAkhir between mp.tglmulai and mp.tglakhir and p.Periode=mp.Kode and p.Branch=k.Branch)  set @MataUangUtama = (select MataUangUtama from #kategori)    if (select object_id('tempdb..#BrgJadi')) is not null drop table #BrgJadi  select s.BrgJadi, s.NamaBarangJadi, s.Satuan, sum(s.Jml) Jml,  isnull(ph.HrgPokokAkhir,0) Value  into #BrgJadi  from kategori k,staff st, #kategori k2, BrgKategori bk ,  (  select b.kode brgJadi, b.keterangan NamaBarangJadi, sa.satuan, (d.jml*d.rasio) Jml, IsNull(ph.HrgPokokAkhir,0) as HPP, m.kodenota, m.Operator, b.kategori  from masterjual m, pelanggan p,  brgvariant bv, brgmerek bm, satuan sa, satuan sb, gudang g, matauang mt, #kategori k2, MasterKonversiStok ms,  barang b  left outer join periodehrgpokok ph on ph.Brg=b.kode and ph.Periode= @Periode and ph.matauang= @MataUangUtama, detailjual d  left outer join detailJualSN ds on d.KodeNota=ds.KodeNota and d.Brg=ds.Brg and d.NoItem=ds.NoItem  where m.kodenota=d.kodenota  and m.tgl between @TglAwal and @TglAkhir  and m.cust=p.kode  and d.brg=b.kode  and b.variant=bv.kode  and b.merek=bm.kode  and d.rasio=sa.rasio  and d.brg=sa.brg  and d.rasiobonus=sb.rasio  and d.brg=sb.brg      and d.gudang=g.kode  and m.matauang=mt.kode  and ms.tgl between @TglAwal and @TglAkhir  and substring(ms.kodenota,10,1) <> 'V'      and ms.gudang = g.kode      and b.autokonversi = 1      and m.kodenota like @cabang+'%'      and ms.kodenota like @cabang+'%'      and ms.Brg = d.Brg      and m.kodenota like k2.branch+'%'    union all      select b.kode brg, b.keterangan, sa.satuan, (d.jml*d.rasio) Jml, isnull(ph.HrgPokokAkhir,0), m.kodenota, m.Operator, b.kategori  from masterjual m, pelanggan p, brgvariant bv, brgmerek bm, satuan sa, satuan sb, gudang g, matauang mt, #kategori k2, Ingredient i ,  barang b  left outer join periodehrgpokok ph on ph.Brg=b.kode and ph.Periode= @Periode and ph.matauang= @MataUangUtama, detailjual d  left outer join detailJualSN ds on ds.Brg=d.Brg and d.KodeNota=ds.KodeNota and d.NoItem=ds.NoItem  where m.kodenota=d.kodenota  and m.tgl between @TglAwal and @TglAkhir  and m.cust=p.kode  and d.brg=b.kode  and b.variant=bv.kode  and b.merek=bm.kode      and b.autokonversi = 0  and d.rasio=sa.rasio  and d.brg=sa.brg  and d.rasiobonus=sb.rasio  and d.brg=sb.brg      and d.gudang=g.kode  and m.matauang=mt.kode  and i.BrgJadi = b.kode      and m.kodenota like @cabang+'%'      and i.BrgJadi = d.brg      and m.kodenota like k2.branch+'%'    Union All      select b.kode brg, b.keterangan, sa.satuan, (d.jml*d.rasio) Jml, IsNull(ph.HrgPokokAkhir,0), m.kodenota, m.Operator, b.kategori  from masterpos m, pelanggan p, brgvariant bv, brgmerek bm, satuan sa, gudang g, matauang mt, #kategori k2, MasterKonversiStok ms, barang b  left outer join periodehrgpokok ph on ph.Brg=b.kode and ph.Periode= @Periode and ph.matauang= @MataUangUtama, detailpos d  left outer join detailPosSN ds on d.KodeNota=ds.KodeNota and d.Brg=ds.Brg and d.NoItem=ds.NoItem  where m.kodenota=d.kodenota  and m.tgl between @TglAwal and @TglAkhir  and m.cust=p.kode  and d.brg=b.kode  and b.variant=bv.kode  and b.merek=bm.kode  and d.rasio=sa.rasio  and d.brg=sa.brg      and d.gudang=g.kode  and m.matauang=mt.kode  and ms.tgl between @TglAwal and @TglAkhir  and substring(ms.kodenota,10,1) <> 'V'      and ms.gudang = g.kode      and b.autokonversi = 1      and m.kodenota like @cabang+'%'      and ms.kodenota like @cabang+'%'      and ms.Brg = d.Brg      and m.kodenota like k2.branch+'%'    Union All      select b.kode brg, b.keterangan, sa.satuan, (d.jml*d.rasio) Jml, isnull(ph.HrgPokokAkhir,0), m.kodenota, m.Operator, b.kategori  from masterpos m, pelanggan p, brgvariant bv, brgmerek bm,   satuan sa, gudang g, matauang mt,Ingredient i, #kategori k2, barang b  left outer join periodehrgpokok ph on ph.Brg=b.kode and ph.Periode=@Periode and ph.matauang= @MataUangUtama, detailpos d  left outer join detailPosSN ds on d.KodeNota=ds.KodeNota and d.Brg=ds.Brg and d.NoItem=ds.NoItem  where m.kodenota=d.kodenota  and m.tgl between @TglAwal and @TglAkhir  and m.cust=p.kode  and d.brg=b.kode  and b.variant=bv.kode  and b.merek=bm.kode  and d.rasio=sa.rasio  and d.brg=sa.brg      and d.gudang=g.kode  and m.matauang=mt.kode  and i.BrgJadi = b.kode      and b.autokonversi = 0      and m.kodenota like @cabang+'%'      and i.BrgJadi = d.brg      and m.kodenota like k2.branch+'%'  ) s left outer join periodehrgpokok ph on ph.Brg=s.BrgJadi and ph.Periode= @Periode and ph.matauang= @MataUangUtama  where k.cabang like @cabang and s.kodenota like k.cabang +'%' and st.kode=s.operator and s.Kategori = bk.Kode  and k.branch=k2.branch  group by s.BrgJadi, s.NamaBarangJadi, s.satuan, ph.HrgPokokAkhir  if (select object_id('tempdb..#BahanBaku')) is not null drop table #BahanBaku  select BrgBahanBaku, NamaBarangBahanBaku, i.Qty RecipeQty, sum(s.Jml) TotalQtyUsed, s.Satuan  , isNull(ph.HrgPokokAkhir,0) Value, SUM(s.Jml)*ISNULL(ph.HrgPokokAkhir,0) TotalValue  , bk.Keterangan Kategori, s.Variant  , s.BrgJadi, s.NamaBarangJadi, s.Keterangan, SUM(s.JmlBrgJadi) JmlbrgJadi  into #BahanBaku   from BrgKategori bk, ingredient i,  (    select bj.brgJadi , bj.NamaBarangJadi, dk.Brg as BrgBahanBaku, b.Keterangan as NamaBarangBahanBaku, sa.Satuan, (dk.Jml*dk.rasio) Jml, isnull(ph.HrgPokokAkhir,0) as HPP, b.Kategori, cast('' as  varchar) Keterangan, bj.Jml JmlBrgJadi, bv.Keterangan Variant  from  #BrgJadi bj, BrgVariant bv, barang b2, #kategori k2, MasterKonversiStok ms  left outer join DetailKonversiStok dk on dk.KodeNota = ms.kodenota   left outer join detailkonversistokhrgpokok ds on ds.kodenota = dk.kodenota and dk.Brg=ds.Brg and dk.NoItem=ds.NoItem  inner join Satuan sa on dk.rasio = sa.rasio and dk.brg=sa.brg  and sa.rasio = 1  inner join barang b on dk.brg = b.kode  left outer join periodehrgpokok ph on ph.Brg=b.kode and ph.Periode=@Periode and ph.matauang= @MataUangUtama  where ms.Brg = bj.BrgJadi   and b.variant=bv.kode   and bj.BrgJadi = b2.kode   and b2.autokonversi = 1      and ms.kodenota like @cabang+'%'       and ms.tgl between @TglAwal and @TglAkhir      and ms.kodenota like k2.branch+'%'        Union All        select bj.brgJadi, bj.NamaBarangJadi , i.BahanBaku , b.Keterangan , sa.Satuan, (i.Qty) Jml, isnull(ph.HrgPokokAkhir,0) as HPP, b.Kategori, cast('Estimastion' as varchar) Keterangan, bj.Jml JmlBrgJadi, bv.Keterangan Variant  from Ingredient i, #BrgJadi bj, BrgVariant bv, Satuan sa, #kategori k2, barang b2 ,  barang b  left outer join periodehrgpokok ph on ph.Brg=b.kode and ph.Periode=@Periode and ph.matauang= @MataUangUtama  where i.BrgJadi = bj.BrgJadi  and i.bahanBaku = b.kode  and b.variant=bv.kode   and sa.rasio = 1   and i.bahanBaku=sa.brg   and bj.BrgJadi = b2.kode   and b2.autokonversi = 0      and b.kode like left(@cabang,5)+'%'      and b.kode like k2.branch+'%'  ) s left outer join periodehrgpokok ph on ph.Brg=s.BrgBahanBaku and ph.Periode=@Periode and ph.matauang= @MataUangUtama  where s.Kategori = bk.Kode  and i.BrgJadi=s.brgJadi  and i.BahanBaku=s.BrgBahanBaku  group by s.BrgJadi, s.Keterangan, s.satuan, NamaBarangBahanBaku, BrgBahanBaku, NamaBarangJadi, ph.HrgPokokAkhir, bk.Keterangan, i.Qty, s.Variant    select * from #BahanBaku order by BrgBahanBaku      if (select object_id('tempdb..#BahanBaku')) is not null drop table #BahanBaku  if (select object_id('tempdb..#BrgJadi')) is not null drop table #BrgJadi ");
				startActivity(intent);
			}
		});

		// Minimum stock report; it needs no user input beyond the markers the query itself holds.
		rl_minimum_stock=(RelativeLayout)findViewById(R.id.rl_minimum_stock);
		rl_minimum_stock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuOmegaReport.this, reportlist_Activity_Parsing.class);
				intent.putExtra("ID", getResources().getString(R.string.id_minimum_stock_report));
				intent.putExtra("JUDUL",getResources().getString(R.string.judul_minimum_stock_report));
				// First sums open purchase order quantity per item into #temp5016 (ordered
				// Jml*Rasio minus Terpenuhi), skipping orders whose Keterangan contains <BATAL>.
				// It then lists warehouse stock at or below a nonzero StokLimit in the period
				// holding tgltransaksi, with Defisit = limit minus stock. Limit 10 with stock 4
				// gives Defisit 6. The *= operators are old-style left outer joins, so items
				// without a supplier or open order still appear.
				intent.putExtra("QUERYMENTAH"," if (select object_id('tempdb..#temp5016')) is not null drop table #temp5016    select d.Brg, SUM((d.Jml*d.Rasio)-d.Terpenuhi) JmlOutstanding  into #temp5016  from MasterPO m, DetailPO d, #kategori k  where m.KodeNota=d.KodeNota  and m.KodeNota like k.Branch+'%'  and m.Keterangan not like '%<BATAL>%'  and (d.Jml*d.Rasio)>d.Terpenuhi  group by d.Brg    select kunci=b.kode+g.keterangan, g.Keterangan, spl.Perusahaan SupplierBrg  , b.kode, b.keterangan [Nama Barang], bm.Keterangan Merek, bk.Keterangan Kategori, bv.Keterangan Variant  , isnull(t.JmlOutstanding,0) JmlOutstandingPO, p.stokakhir as Stok, s.stoklimit as [Minimum Stok], s.stoklimit-p.stokakhir as [Defisit]  from barang b, periodebrg p , gudang g, brgmerek bm, brgkategori bk, brgvariant bv, supplier spl , #kategori k,   (select m.kode from mstperiode m, #kategori k, PeriodeBranch p where m.tglmulai<=k.tgltransaksi and m.tglakhir>=k.tgltransaksi and p.Periode=m.Kode and p.Branch=k.Branch) m, (select s.* from stok s, #kategori k where s.brg like k.branch + '%') s, #temp5016 t  where p.stokakhir<=s.stoklimit  and p.periode=m.kode and b.kode=s.brg and b.kode like k.branch + '%' and   b.kode=p.brg and p.brg=s.brg and p.gudang=s.gudang and p.gudang=g.kode and b.merek=bm.kode and b.kategori=bk.kode and b.variant=bv.kode and b.supplier*=spl.kode  and s.StokLimit<>0 and b.Kode*=t.Brg    if (select object_id('tempdb..#temp5016')) is not null drop table #temp5016 "); 
				startActivity(intent);
			}
		});

		// Best-selling report; unlike the three tiles above, its id and title are literal strings,
		// not resources.
		rl_best_selling_report=(RelativeLayout)findViewById(R.id.rl_best_selling_report);
		rl_best_selling_report.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuOmegaReport.this, reportlist_Activity_Parsing.class);
				intent.putExtra("ID", "BestSellingReport");
				intent.putExtra("JUDUL","Best Selling Report");
				// Merges masterjual and masterpos lines at the base unit (rasio 1) and ranks items
				// per branch by summed quantity with ROW_NUMBER. It keeps ranks 1 to :Jumlah, so
				// Jumlah 3 returns the top three items of each branch. Total is quantity times
				// (price minus discount).
				intent.putExtra("QUERYMENTAH"," if (select object_id('tempdb..#tempTopBarang')) is not null drop table #tempTopBarang    DECLARE @Cabang varchar(10)  SET @Cabang=:Cabang=CHOICE(select '%' Cabang, 'ALL' NamaCabang union all select k.Cabang, k.NamaCabang from Kategori k, #kategori k2 where k.branch=k2.branch):    select kunci=x.Keterangan+x.Cabang, ROW_NUMBER() OVER(PARTITION BY x.Cabang ORDER BY sum(x.Jml*x.rasio) DESC) Urutan, x.KodeBarang, x.keterangan, x.Cabang, x.NamaCabang, x.Merek, x.Kategori, x.Variant, cast(sum(x.Jml*x.rasio) as money) as Jumlah, x.Satuan, CAST(SUM(x.Total) AS money) Total  into #tempTopBarang  from   (  select keys=b.Kode+k2.Cabang, b.keterangan, k2.Cabang, k2.NamaCabang, bm.Keterangan Merek, bk.Keterangan Kategori, bv.Keterangan Variant, d.jml,d.rasio,s.satuan, (d.Jml*(d.HrgSatuan-d.Disc)) Total, b.Kode KodeBarang  from masterjual m, detailjual d, barang b, satuan s, brgmerek bm, brgkategori bk, brgvariant bv, settingpostingbrg spt, supplier spl, #kategori k, kategori k2  where   m.kodenota=d.kodenota  and   m.tgl between :TglMulai=DATETIME: and :TglAkhir=DATETIME:   and   d.brg=b.kode and   s.brg=d.brg and s.rasio=1  and b.merek=bm.kode and b.kategori=bk.kode and b.variant=bv.kode and spt.kode=b.posting and b.supplier*=spl.kode  and m.kodenota like @Cabang + '%'  and m.kodenota like k.branch + '%'  and left(m.kodenota,8)=k2.cabang  and k.branch=k2.branch  union all  select keys=b.Kode+k2.Cabang, b.keterangan, k2.Cabang, k2.NamaCabang, bm.Keterangan Merek, bk.Keterangan Kategori, bv.Keterangan Variant, d.jml,d.rasio,s.satuan, (d.Jml*(d.HrgSatuan-d.Disc)) Total, b.Kode KodeBarang  from masterpos m, detailpos d, barang b, satuan s, brgmerek bm, brgkategori bk, brgvariant bv, settingpostingbrg spt, supplier spl, #kategori k, kategori k2  where   m.kodenota=d.kodenota  and   m.tgl between :TglMulai=DATETIME: and :TglAkhir=DATETIME:   and  d.brg=b.kode and   s.brg=d.brg and s.rasio=1  and b.merek=bm.kode and b.kategori=bk.kode and b.variant=bv.kode and spt.kode=b.posting and b.supplier*=spl.kode  and m.kodenota like @Cabang + '%'  and m.kodenota like k.branch + '%'  and left(m.kodenota,8)=k2.cabang  and k.branch=k2.branch  ) x  group by x.keterangan, x.Cabang, x.NamaCabang, x.Merek, x.Kategori, x.Variant, x.satuan, x.KodeBarang  order by x.Cabang, x.Jumlah Desc    select *  from #tempTopBarang x  where Urutan between 1 and :Jumlah=Numeric:  order by x.Cabang, x.Jumlah Desc    if (select object_id('tempdb..#tempTopBarang')) is not null drop table #tempTopBarang ");
				startActivity(intent);
			}
		});

		rl_summary_sales_report=(RelativeLayout)findViewById(R.id.rl_summary_sales_report);
		rl_summary_sales_report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When checkVersion returns true for FREE, the handler stops before starting the
				// report; the same guard appears on most tiles below.
				if (Utility.checkVersion(ctx,true,FREE)) return;
				Intent intent = new Intent(MenuOmegaReport.this, ActivitySummarySalesReport.class);
				startActivity(intent);
			}
		});
				
		rl_gross_item_report=(RelativeLayout)findViewById(R.id.rl_gross_item_report);
		rl_gross_item_report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utility.checkVersion(ctx,true,FREE)) return;
				Intent intent = new Intent(MenuOmegaReport.this, ActivityGrossItemReport.class);
				startActivity(intent);
			}
		});
		
		// Cashier report opens without the version check.
		rl_cashier_report=(RelativeLayout)findViewById(R.id.rl_cashier_report);
		rl_cashier_report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuOmegaReport.this, ActivityCashierReport.class);
				startActivity(intent);
			}
		});
		
		rl_sales_report=(RelativeLayout)findViewById(R.id.rl_sales_report);
		rl_sales_report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Role check runs first; on failure it stops here and the version check is never
				// reached. Total omzet below uses the same order.
				if (!isJabatanAdministratorWithMessage(ctx)) return;
				if (Utility.checkVersion(ctx,true,FREE)) return;
				Intent intent = new Intent(MenuOmegaReport.this, ActivitySalesReport.class);
				startActivity(intent);
			}
		});
		
		// Register POS report opens without the version check.
		rl_register_pos=(RelativeLayout)findViewById(R.id.rl_register_pos);
		rl_register_pos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuOmegaReport.this, ActivityRegisterPOSReport.class);
				startActivity(intent);
			}
		});
		
		rl_stok_per_tgl_report=(RelativeLayout)findViewById(R.id.rl_stok_per_tgl_report);
		// Its listener is attached here, before the one for rl_stok_per_tgl_report, which was
		// looked up on the line above.
		rl_registerposinvoice = (RelativeLayout) findViewById(R.id.rl_registerposinvoice);
		rl_registerposinvoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utility.checkVersion(ctx,true,FREE)) return;
				Intent intent = new Intent(MenuOmegaReport.this, ActivityRegisterPOSInvoiceReport.class);
				startActivity(intent);
			}
		});

		rl_stok_per_tgl_report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utility.checkVersion(ctx,true,FREE)) return;
				Intent intent = new Intent(MenuOmegaReport.this, ActivityStokAkhirPerTanggalReport.class);
				startActivity(intent);
			}
		});
		
		// Opens the general report list screen, behind the same version guard.
		RelativeLayout rl_reportlist=(RelativeLayout)findViewById(R.id.rl_reportlist);
		rl_reportlist.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utility.checkVersion(ctx,true,FREE)) return;
					Intent intent = new Intent(MenuOmegaReport.this, reportlist_MainActivity.class);					
					startActivity(intent);	
				}
			});
		
		RelativeLayout rl_setoran_kasir_report=(RelativeLayout)findViewById(R.id.rl_setoran_kasir_report);
		rl_setoran_kasir_report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utility.checkVersion(ctx,true,FREE)) return;
				Intent intent = new Intent(MenuOmegaReport.this, ActivitySetoranKasirReport.class);
				startActivity(intent);
			}
		});

		RelativeLayout rl_total_omzet_report=(RelativeLayout)findViewById(R.id.rl_total_omzet_report);
		rl_total_omzet_report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isJabatanAdministratorWithMessage(ctx)) return;
				if (Utility.checkVersion(ctx,true,FREE)) return;
				Intent intent = new Intent(MenuOmegaReport.this, ActivityTotalOmzetReport.class);
				startActivity(intent);
			}
		});
						
		// Closes only this menu; the previous activity is shown again.
		RelativeLayout rl_back=(RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Runs after all listeners are set but before any Bluetooth result can arrive, because
		// mHandler reads and writes the printer table through db.
		dbHelp = new DatabaseHelper(MenuOmegaReport.this);
		db = dbHelp.getWritableDatabase();
		dbHelp.createTable(db);
		
		// The centre icon opens the about dialog.
		RelativeLayout rl_center_icon=(RelativeLayout)findViewById(R.id.rl_center_icon);
		rl_center_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FungsiDialog.dialogAbout(ctx);
			}
		});
		
		fungsiCekPembayaranOmega = new FungsiCekPembayaranOmega(ctx);
		// The default adapter; onActivityResult looks up the chosen device through it.
		bluetooth_adapter= BluetoothAdapter.getDefaultAdapter();
		activity_menuomegareport=true;		
		// From Honeycomb on, the task runs on the thread pool so it does not wait behind other
		// AsyncTasks; older versions use plain execute. Its results arrive through handler_status
		// with the status key.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			new connectTask("","","","",handler_status,"TERIMA","OC").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		}
		else new connectTask("","","","",handler_status,"TERIMA","OC").execute(new String[0]);	
		// Queued order requests open ActivityRequestOrder, and the queue is cleared right away so
		// the next resume does not open it again. Request code 1 shares its value with
		// REQUEST_CONNECT_DEVICE, so onActivityResult routes the result through that case.
		if (Login_Activity.antrian.size()>0) {
			Intent intent=new Intent(ctx, ActivityRequestOrder.class);
			((Activity)ctx).startActivityForResult(intent,1);
			Login_Activity.antrian.clear();
		}
		// Fills txt_akan_expired according to the expiry or free state.
		FungsiUmum.cekExpiredAtauFree(ctx,txt_akan_expired,false);
	}	

	/**
	 * Repeats the reconnect and queue handling from initOnCreate each time the screen comes back
	 * to front, then refreshes notifications, title and payment state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Logs the Login_Activity.exit flag at error level on every resume.
		Log.e("resume menuomega",""+Login_Activity.exit);
		activity_menuomegareport=true;
		// Same executor choice as in initOnCreate; a new connectTask starts on every resume.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new connectTask("","","","",handler_status,"TERIMA","OC").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

		} else new connectTask("","","","",handler_status,"TERIMA","OC").execute(new String[0]);
		if (Login_Activity.antrian.size()>0) {
			Intent intent=new Intent(ctx, ActivityRequestOrder.class);
			((Activity)ctx).startActivityForResult(intent,1);
			Login_Activity.antrian.clear();
		}

		// finish() does not return early, so the notification, title and payment refresh below
		// still run on a screen that is closing.
		if (Login_Activity.exit){
			finish();
		}

        // Uses the count kept in Login_Activity.listNewsInfoCount.
        setTotalNotification(Login_Activity.listNewsInfoCount);
		checkOmegaVersionTitle();
		// Checks payment status on every resume, which includes returning from the browser after
		// the payment button.
		fungsiCekPembayaranOmega.cekStatusBayar();

	}

	/**
	 * Clears the front-screen flag so handler_status messages no longer treat this menu as
	 * visible.
	 */
	@Override
	protected void onPause() {
		Log.e("onPause","onPause menuomega");
		activity_menuomegareport=false;
		super.onPause();
	}

	/**
	 * Clears the flag again, since onStop can follow without a resume in between.
	 */
	@Override
	protected void onStop() {
		Log.e("onStop","onStop menuomega");
		activity_menuomegareport=false;
		super.onStop();
	}

	/**
	 * Delegates to onNotificationBtnClick so the interface method and the button share one path.
	 */
	private OnClickListener onNotificationBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			onNotificationBtnClick();
		}
	};

	/**
	 * Opens the payment page only when bisaBayarOnline is true; otherwise it shows a warning.
	 */
	private OnClickListener onPaymentBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (Setting_variabel_OC.bisaBayarOnline) {
				Uri uri = Uri.parse(Utility.getPaymentUri());
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(browserIntent);
				// Set after the browser is launched, so fungsiCekPembayaranOmega knows the user
				// went to the payment page before the next cekStatusBayar in onResume.
				fungsiCekPembayaranOmega.setDariWebPembayaran(true);
			} else {
				FungsiDialog.pesan_peringatan("You cannot use this online payment feature. Please contact our customer service.", false, "", ctx);
			}
		}
	};

	/**
	 * The count text is always set; a nonzero count, negatives included, is shown, and zero hides
	 * the badge as INVISIBLE, which keeps its layout space.
	 */
	@Override
	public void setTotalNotification(int total) {
		mTxvNotification.setText(total+"");
		if (total != 0) {
			mTxvNotification.setVisibility(View.VISIBLE);
		} else {
			mTxvNotification.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows NewsInfoFragment as a dialog through the platform FragmentManager.
	 */
	@Override
	public void onNotificationBtnClick() {
		FragmentManager fm = getFragmentManager();
		NewsInfoFragment news = new NewsInfoFragment();
		// An empty tag is used, so the dialog cannot be found again by tag.
		news.show(fm, "");
	}


	/**
	 * Replaced with an empty buffer by each setup call.
	 */
	private static StringBuffer output_string;
	/**
	 * Bundle key under which mHandler reads the connected device name.
	 */
	public static final String DEVICE_NAME = "device_name";
	/**
	 * Bundle key under which mHandler reads toast text.
	 */
	public static final String TOAST = "toast";

	// Message types sent from the service_bluetooth Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	/**
	 * The codes from 1 to 5 follow the message types named in the comment above.
	 */
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	/**
	 * Request codes for onActivityResult; device_list is started with 1 and the Bluetooth enable
	 * request is expected with 2.
	 */
	public static final int REQUEST_CONNECT_DEVICE = 1;
	public static final int REQUEST_ENABLE_BT = 2;
	private static final String TAG = "Tes Bluetooth";
	/**
	 * Constant true, so every if (D) log call in this class runs.
	 */
	private static final boolean D = true;
	/**
	 * Created by setup, started and connected in onActivityResult, and stopped by mHandler once
	 * the device name arrives.
	 */
	private static service_bluetooth service_data_io=null;
	private static String namadevice_connect=null;
	public static BluetoothAdapter bluetooth_adapter=null;
	/**
	 * Set in onActivityResult before connect, so mHandler writes the right address when the device
	 * name message comes back.
	 */
	static String MAC_address="";

	// Status of the background connect task
	static final Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages without a status string are ignored, as are any status values not listed
			// below.
			String status = msg.getData().getString("status");
			if (status != null) {
				if (status.equals("OK")) {
					Log.e("berhasil", "reconnect");
					Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
				} else if (status.equals("ERR")) {
					Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				} else if (status.equals("IMAGE_DONE")) {
					Log.e("berhasil", "IMAGEDONE");
				} else if (status.equals("REFRESH") || status.equals("CONFIRM")) {
					// REFRESH and CONFIRM go to FungsiCek together with the message and the
					// current front-screen flag.
					FungsiCek.cekACPListOutstandingMejaCallWaitress(ctx, msg, activity_menuomegareport);
				}
			}
		}
	};

	/**
	 * Receives messages from the service_bluetooth built in setup. A successful connection only
	 * records the printer address and then stops the service; the connection is not kept open
	 * here.
	 */
	public static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case MESSAGE_STATE_CHANGE:
					if (D) Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
					// State values from service_bluetooth are only logged.
					int state=msg.arg1;
					break;
				case MESSAGE_WRITE:
					byte[] writeBuf = (byte[]) msg.obj;
					String writeMessage = new String(writeBuf);
					break;
				case MESSAGE_READ:
					byte[] readBuf = (byte[]) msg.obj;
					// msg.arg1 holds the number of valid bytes, so only that many are turned into
					// text.
					String readMessage = new String(readBuf, 0, msg.arg1);
					break;
				case MESSAGE_DEVICE_NAME:
					// Arrives once the connection succeeds; its name is shown in a toast.
					namadevice_connect = msg.getData().getString(DEVICE_NAME);
					Toast.makeText(ctx,"Connected to "+namadevice_connect, Toast.LENGTH_SHORT).show();
					// Counts the Bluetooth printer rows to choose between insert and update, so
					// the table keeps one Bluetooth address.
					Cursor cur=db.rawQuery("SELECT * FROM printer where tipe='BLUETOOTH'",null);
					int jumlah=0;
					while (cur.moveToNext()) {
						jumlah++;
					}
					cur.close();
					// With no row, a new one is inserted with an empty NamaDevice; otherwise the
					// Address of each Bluetooth row is overwritten.
					if (jumlah==0) db.execSQL("INSERT INTO printer (NamaDevice,Address,tipe) VALUES ('','"+MAC_address+"','BLUETOOTH')");
					else db.execSQL("UPDATE printer SET Address='"+MAC_address+"' where tipe='BLUETOOTH'");
					// Stops the service and dismisses the progress dialog once the address is
					// saved; both objects must exist by then.
					service_data_io.stop();
					pDialogConnect.dismiss();
					
					break;
				case MESSAGE_TOAST:
					Toast.makeText(ctx,msg.getData().getString(TOAST),Toast.LENGTH_SHORT).show();
					// The dialog is dismissed only when the toast text is exactly "Unable to
					// connect device"; other toasts leave it open.
					if (msg.getData().getString(TOAST).equals("Unable to connect device")) pDialogConnect.dismiss();
					break;
			}
		}
	};

	/**
	 * Second half of the Bluetooth chain: an enable result opens device_list, and a picked device
	 * starts a connect whose outcome reaches mHandler.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (D) Log.d(TAG, "onActivityResult " + resultCode);
		switch (requestCode) {
			case REQUEST_CONNECT_DEVICE:
				if (resultCode == Activity.RESULT_OK) {
					// setup must run before start and connect, because it creates the service
					// these calls use.
					setup();
					service_data_io.start();
					// The address comes from device_list's result extras under
					// EXTRA_DEVICE_ADDRESS.
					address = data.getExtras().getString(device_list.EXTRA_DEVICE_ADDRESS);
					BluetoothDevice device=bluetooth_adapter.getRemoteDevice(address);
					Log.d(TAG, "Alamat: " + address);
					// Stored before connect, so the insert or update in mHandler already sees it.
					MAC_address=address;
					service_data_io.connect(device);
				}
				else {
					// A cancelled device pick closes the progress dialog if one exists.
					if (pDialogConnect!=null) pDialogConnect.dismiss();
			    }
				break;
			case REQUEST_ENABLE_BT:
				Log.e("enable bt","oke");
				if (resultCode == Activity.RESULT_OK) {
					// Bluetooth is now on, so the device picker opens, and its result returns
					// under REQUEST_CONNECT_DEVICE.
					Intent pindah1=new Intent(MenuOmegaReport.this,device_list.class);
					startActivityForResult(pindah1, REQUEST_CONNECT_DEVICE);
				}
				else {
					if (pDialogConnect!=null) pDialogConnect.dismiss();
				}
				break;
		}
	}
	
	/**
	 * Builds a new service_bluetooth bound to the static context and mHandler, replacing any
	 * earlier instance, and resets the output buffer.
	 */
	public static void setup() {
		Log.d(TAG, "setup()");
		service_data_io=new service_bluetooth(ctx,mHandler);
		output_string=new StringBuffer("");
	}
	/**
	 * Warning dialog that cannot be cancelled with back. One button opens the browser, the other
	 * closes the dialog.
	 */
	private static void pesan_peringatan(String judul) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle("Warning");
		builder.setMessage(judul);
		builder.setCancelable(false);
		builder.setPositiveButton(
			"I'd like to get full version",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					Log.e("pesan_peringatan", "http://payment.example/test_payment/privatelog?branch="+Login_Activity.branch+"&email="+Login_Activity.uname.getText().toString());
					// The URL carries the branch, the login email and the MD5 hex of the password
					// text from Login_Activity's fields; the same address without the password
					// hash is logged first.
					Intent data = new Intent(Intent.ACTION_VIEW, Uri.parse("http://payment.example/test_payment/privatelog?branch="+Login_Activity.branch+"&email="+Login_Activity.uname.getText().toString() + "&pass=" + md5(Login_Activity.pass.getText().toString())));
					((Activity) ctx).startActivity(data);

				}
			}
		);
		// Closes the dialog and does nothing else.
		builder.setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
			}
		});
		builder.show();
	}
	/**
	 * Returns the MD5 digest of the input in lowercase hex. Bytes come from the platform default
	 * charset. If MD5 is not available it returns an empty string.
	 */
	public static String md5(String input) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(input.getBytes());
			byte[] digest = md5.digest();
			StringBuffer sb = new StringBuffer();
			//convert ke hexadecimal
			for (int i = 0; i < digest.length; i++) {
				// Each byte becomes one or two hex digits with no padding, so 0x0A adds "a" and
				// 0xFF adds "ff"; the result is 16 to 32 characters long.
				sb.append(Integer.toHexString(0xFF & digest[i]));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

    /**
     * Builds a new FungsiUmum on each call and lets it set the app name shown in mTxvAppName.
     */
    private void checkOmegaVersionTitle() {
        FungsiUmum fungsiUmum = new FungsiUmum(ctx);
        fungsiUmum.ubahNamaAppDiMenu(mTxvAppName);
    }


	
}
