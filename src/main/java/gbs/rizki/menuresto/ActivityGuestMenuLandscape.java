/*
 * Landscape guest-ordering screen for one order (kodeNota) at one table. It builds category tabs
 * from the local SQLite menu, keeps the order list in a side drawer, and on Done copies the
 * unsaved items from the temporary detail tables into the saved ones before printing. State is
 * shared through static fields (ctx, db, kodeNota, items, the tax settings and more) that
 * FrameGuestMenuLandscape, the dialogs and the static helpers all read, so initOnCreate must run
 * before any static method is used. SavingDataOrderList saves the order and passes the result set
 * to FungsiCetakanStruk; initSelesaiCetak then uses cekprint to choose the printer type and send
 * captain slips, with the Bluetooth enable and device-pick steps coming back through
 * onActivityResult. Finished or failed USB and Bluetooth prints, and orders that need no captain
 * slip, end in dialog_thankyou, which clears the local order, releases the table lock and returns
 * to PilihMejaGuestMenu.
 */
package gbs.rizki.menuresto;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Activity_Close_Restart;
import gbs.rizki.elsa.CariPrinter;
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiGuestMenu;
import gbs.rizki.fungsi.FungsiKirimACP;
import gbs.rizki.fungsi.FungsiKirimAPIGuestMenuOffline;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanBluetooth;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanUSB;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemIPPrint;
import gbs.rizki.menuresto.ItemsAndAdapter.KategoriItems;
import gbs.rizki.menuresto.ItemsAndAdapter.PesananListGuestMenuAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;
import gbs.rizki.menuresto.pos.device_list;
import gbs.rizki.menuresto.pos.service_bluetooth;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the print-completion callback (initSelesaiCetak) and the ActionBar tab listener; the
 * tabs added in initOnCreate use this activity, through ctx, as their listener.
 */
public class ActivityGuestMenuLandscape extends AbstractAllActivity implements
		InterfacePrint.InterfacePengirimProsesPrint, ActionBar.TabListener {
	public static FrameLayout content_frame, content_frame_landscape,
			content_frame_potrait;
	public static EditText edt_keteranganOrder;
	/**
	 * Tab order and listKategori order are the same: index 0 is always COVER, then the optional
	 * FAVORITE, RECOMMENDED and PACKAGE entries, then the varian categories. onTabSelected and
	 * selectKat both depend on this alignment.
	 */
	public static ArrayList<String> Meenuu = new ArrayList<String>();
	public static ArrayList<KategoriItems> listKategori = new ArrayList<KategoriItems>();
	public static ArrayAdapter<KategoriItems> adapterKat;
	CariPrinter cp;
	Runnable stopfindaddress;
	Handler handlerstop;
	public static ArrayAdapter<String> adapter;
	private static SQLiteDatabase db = null;
	private static Cursor dbCursor = null;
	private static DatabaseHelper dbHelp = null;
	static ActionBar actionBar;
	/**
	 * Menu image size in pixels, taken from the screen width in initOnCreate. For example, a width
	 * of 1280 gives round(1280 * 0.875) = 1120.
	 */
	static int ukuranimage = 0, ukuranimagepluspadding = 0;
	/**
	 * Set to 1 after the first window focus so that updateSizeInfo and the fragment setup run only
	 * once per creation; initOnCreate resets it to 0.
	 */
	public static int status_fragment = 0;
	public static int scroll_muncul_cari = 0;
	static int widthscreen = 0;
	static String MAC_address = "";
	/**
	 * Tell which optional tabs generateKategori added. selectKat uses kategori_favorit and
	 * kategori_recommended to shift a list position onto the view-pager index, and
	 * viewpager_onscroll lets onTabSelected skip a tab change that came from scrolling.
	 */
	public static boolean kategori_favorit = false,
			kategori_recommended = false, kategori_paket = false,
			viewpager_onscroll = false, hscroll_onscroll = false,
			tab_klik = false, tab_klik_to_false = false;
	public static String keteranganOrder = "";
	public static int position_print = 0;
	public static ProgressBar tx_loading;
	int captain_order = 0;
	public static String noMeja, kodeMeja, kodeNota, kodeCust, namacustomer,
			namaSales, jmlCust, kapasitas, jenis, noMejaStruk;
	static String jmltamu;
	static String Kapasitas, NamaPelayan, NamaSales, Cycle, CycleToday;

	static int StatusCetak, StatusCetakDetail;
	/**
	 * The order shown in the drawer. A row whose status is "BARU" has not yet been saved from the
	 * temporary tables and is the only kind that can be edited or saved.
	 */
	public static ArrayList<ScrollPesananItem> items;
	/**
	 * Snapshot of the "BARU" rows made by generateDataBaru when Done or Back is pressed.
	 * SavingDataOrderList reads it and passes it to the print builder.
	 */
	static ArrayList<ScrollPesananItem> items_baru;
	static ArrayList<ItemPesanan> items_print;
	public static ArrayList<ItemIPPrint> ipprint, listIsiPrint;

	/**
	 * Reset to 0 in initOnCreate. When mHandler receives the device name, any value other than 1
	 * stops the Bluetooth service after the printer address has been saved.
	 */
	static int klik_done;
	private static final String TAG = "Tes Bluetooth";
	private static final boolean D = true;

	public final static String TOAST = "toast";
	public final static String DEVICE_NAME = "device_name";
	public static boolean klik_button = false;

	public static RelativeLayout rl_pesanan;
	static View rl_screen;
	static Runnable run_disable;
	static BitSet dots;
	static String tipe_print;
	public static TextViewSerif txt_total, txt_jumlah, kata_orderlist;

	public static DrawerLayout dLayout;
	public static ListView list_pesanan;
	public static int w_potrait, h_potrait, h1, h2;
	public static ArrayAdapter<ScrollPesananItem> testAdapter;
	static int frm = 0;
	static int i = 0;
	static Handler handler;
	public static ImageView img_background;
	Fragment f_landscape;
	FragmentManager fragmentManager;
	Bundle args;
	public static int status_load_menu = 0;
	static int status_load_pesanan = 0;

	// Message types sent from the service_bluetooth handler
	public final static int MESSAGE_STATE_CHANGE = 1;
	public final static int MESSAGE_READ = 2;
	public final static int MESSAGE_WRITE = 3;
	public final static int MESSAGE_DEVICE_NAME = 4;
	public final static int MESSAGE_TOAST = 5;

	static final int REQUEST_CODE = 12345;

	// Intent request codes
	public static final int REQUEST_CONNECT_DEVICE = 1;
	public static final int REQUEST_ENABLE_BT = 2;

	public static String ImageCover;
	public static String jenismenu_cover,namamenu_cover,hargamenu_cover,kodemenu_cover;

	@SuppressWarnings("deprecation")
	public static BluetoothAdapter bluetooth_adapter = null;

	private static service_bluetooth service_data_io = null;

	private static StringBuffer output_string;

	private static String namadevice_connect;

	static String pesan_error = "";

	public static Context ctx;

	/**
	 * Timeout for Epson sendData, in milliseconds: 10 * 1000 = 10 seconds.
	 */
	final int SEND_TIMEOUT = 10 * 1000;

	public static double PajakPOSRetail, PajakPOSResto, JasaPelayanan;
	public static boolean PriceListIncPPn, isPPN, ServiceChargePPn;
	static String LabelNamaSales, LabelNamaPelayan;
	public static Context konteks;
	public static float lastX;

	/**
	 * Index of the first captain slip that belongs to the final group. For example, 5 slips with
	 * printCaptainRestoCount 2 give 3, so slips 3 and 4 carry the kodeNota QR code and the closing
	 * message.
	 */
	int batasCetakanCaptain = 0;

	FungsiCetakanStruk fcs;
	Print printer;
	ProgressDialog pDialogCariPrinter;
	ProgressDialog ringProgressDialog;
	ArrayList<String> isi_print_captain;
	Bitmap gambar;
	RelativeLayout temp;
	int tinggi_kertas = 0;
	String namaDanUrutanQSR = "";
	/**
	 * USB printer address reported by CariPrinter. printText and printImage reopen the Epson
	 * printer at this address when they retry.
	 */
	String address_usb = "";
	/**
	 * Print phase ("STRUK", "QRCODE", "AKHIR" or "") passed to FungsiFormatPrinterUSB.GetBuilder2
	 * so that it builds the matching command set.
	 */
	String state_print = "";

	/**
	 * Receives the result of Login_Activity.reconnecting2 and shows a toast for "OK" or "ERR". Any
	 * other status, or no status, is ignored.
	 */
	static final Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String status = msg.getData().getString("status");
			if (status != null) {
				if (status.equals("OK")) {
					Log.e("berhasil", "reconnect");
					Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
				} else if (status.equals("ERR")) {
					Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	// receives the USB printer address found by CariPrinter
	final Handler handler_status_printer = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the "ADDRESS" status is handled. The search dialog is closed and the pending
			// stopfindaddress timeout is cancelled first, so the timeout cannot end the order
			// while the USB print job runs. A message without a status string throws here.
			if (msg.getData().getString("status").equals("ADDRESS")) {
				pDialogCariPrinter.dismiss();
				try {
					cp.stopfind();
					handlerstop.removeCallbacks(stopfindaddress);
					address_usb = msg.getData().getString("isi");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new PrintStrukUSB(msg.getData().getString("isi"))
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new PrintStrukUSB(msg.getData().getString("isi")).execute();
					}
				} catch (Exception e) {
					Toast.makeText(ctx, "print struk error " + e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Clearing the bundle after super has filled it throws away everything the platform saved,
		// so a recreated activity restores no view or fragment state and rebuilds from its intent
		// instead.
		outState.clear();
	}

	@Override
	public void initOnCreate() {

		setContentView(R.layout.activity_guestmenu_landscape);
		if (Login_Activity.keep_screen_on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		handlerstop = new Handler();
		// Timeout path for the USB printer search: it closes the search dialog, stops CariPrinter,
		// clears the print state and ends the order with dialog_thankyou. handler_status_printer
		// removes this runnable when an address arrives in time.
		stopfindaddress = new Runnable() {
			public void run() {
				Log.e("proses", "stopfindaddress");
				pDialogCariPrinter.dismiss();
				cp.stopfind();
				isi_print_text = "";
				state_print = "";
				dialog_thankyou();
			}
		};
		actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		ctx = this;
		kategori_favorit = false;
		kategori_recommended = false;
		hscroll_onscroll = false;
		tab_klik = false;
		tab_klik_to_false = false;
		kategori_paket = false;
		// Forces the tabs into their own row below the action bar; this must happen before the
		// tabs are added below.
		forceTabs();

		tipe_print = "";
		isi_print_captain = new ArrayList<String>();
		noMejaStruk = "";
		keteranganOrder = "";

		Log.e("dun", removeDecimal("1.0000"));
		Log.e("dun", removeDecimal("10.0000"));

		items = new ArrayList<ScrollPesananItem>();
		status_load_pesanan = 0;

		klik_button = false;
		ipprint = new ArrayList<ItemIPPrint>();
		listIsiPrint = new ArrayList<ItemIPPrint>();
		img_background = (ImageView) findViewById(R.id.image_background);

		content_frame = (FrameLayout) findViewById(R.id.content_frame);
		content_frame_landscape = (FrameLayout) findViewById(R.id.content_frame_landscape);
		content_frame_potrait = (FrameLayout) findViewById(R.id.content_frame_potrait);
		edt_keteranganOrder = (EditText) findViewById(R.id.edt_keteranganOrder);
		klik_done = 0;
		txt_total = (TextViewSerif) findViewById(R.id.txt_total);
		txt_total.setTypeface(txt_total.getTypeface(), Typeface.BOLD);
		kata_orderlist = (TextViewSerif) findViewById(R.id.kata_orderlist);
		kata_orderlist
				.setTypeface(txt_total.getTypeface(), Typeface.BOLD);
		status_fragment = 0;

		jenis = getIntent().getStringExtra("jenis");

		pesan_error = "";
		rl_screen = (View) findViewById(R.id.rl_screen);


		f_landscape = new FrameGuestMenuLandscape();

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		widthscreen = size.x;
		int height = size.y;
		Log.i("screen", widthscreen + ";" + height);

		// scroll_muncul_cari is the unused width plus 100. For example, with a width of 1280: 1280
		// - 1120 + 100 = 260. ukuranimagepluspadding removes 50 dp from the image size through
		// dpToPx.
		ukuranimage = (int) Math.round(widthscreen * 0.875);
		scroll_muncul_cari = (widthscreen - ukuranimage) + 100;
		Log.i("scroll_muncul_cari", scroll_muncul_cari + "");
		Log.i("scroll_muncul_cari", scroll_muncul_cari + "");
		ukuranimagepluspadding = ukuranimage - dpToPx(50);
		Log.i("ukuranimage sebelum px", (int) Math.round(widthscreen * 0.875)
				+ "");
		Log.i("ukuranimage", widthscreen + ";" + height);

		// The static db and dbHelp opened here are shared by every static helper in this class and
		// by dialog_thankyou.
		dbHelp = new DatabaseHelper(this);
		db = dbHelp.getWritableDatabase();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		try {
			Log.e("query themes", "select * from themes ");
			Cursor cursorTheme = db.rawQuery(
					"select * from themes ", null);
			while (cursorTheme.moveToNext()) {

				// Column 3 equal to 1 marks the active theme. Only the first such row is used,
				// because of the break; its column 2 becomes the cover image for this screen and
				// for PilihMejaGuestMenu.
				if (cursorTheme.getInt(3) == 1) {
					Log.e("dbCursor.getString(3)", cursorTheme.getString(3));
					try {
						PilihMejaGuestMenu.image_cover = cursorTheme.getString(2);
						Login_Activity.imgLoaderCB.DisplayImage(cursorTheme.getString(2),
								img_background);
					} catch (Exception eii) {
						Log.e("Load Image", eii.toString());
					}
					break;
				}

			}

			cursorTheme.close();
		} catch (Exception e) {

		}

		rl_pesanan = (RelativeLayout) findViewById(R.id.rl_listpesanan);
		// permitAll lifts StrictMode's main-thread checks, so the synchronous server queries this
		// screen makes on the UI thread (for example in GetVariabelKategori and onResume) are not
		// rejected by the default network-on-main-thread policy.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		noMeja = getIntent().getStringExtra("noMeja");
		kodeMeja = getIntent().getStringExtra("kodeMeja");
		kodeNota = getIntent().getStringExtra("kodeNota");
		kodeCust = getIntent().getStringExtra("kodeCust");
		namacustomer = getIntent().getStringExtra("namaCustomer");
		kapasitas = getIntent().getStringExtra("kapasitas");
		jmltamu = getIntent().getStringExtra("jumlahTamu");
		namaSales = getIntent().getStringExtra("namaSales");

		// FrameGuestMenuLandscape keeps its own static copies of the order identifiers. onResume
		// refreshes them together with the copies here when the order changes.
		FrameGuestMenuLandscape.noMeja = getIntent().getStringExtra("noMeja");
		FrameGuestMenuLandscape.kodeMeja = getIntent()
				.getStringExtra("kodeMeja");
		FrameGuestMenuLandscape.kodeNota = getIntent()
				.getStringExtra("kodeNota");
		FrameGuestMenuLandscape.kodeCust = getIntent().getStringExtra(
				"kodeCust");
		FrameGuestMenuLandscape.namaCustomer = getIntent().getStringExtra(
				"namaCustomer");
		dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		list_pesanan = (ListView) findViewById(R.id.list_pesanan);

		// Loads the tax and label settings first, because generateData, GambarRandomCover and the
		// detail screens read PajakPOSResto, PajakPOSRetail and PriceListIncPPn.
		GetVariabelKategori();

		String hasilKategori = generateKategori();
		actionBar.removeAllTabs();
		for (int i = 0; i < listKategori.size(); i++) {
			actionBar.addTab(actionBar.newTab()
					.setText(listKategori.get(i).getNama())
					.setTabListener((ActionBar.TabListener) ctx));
		}
		// A failed category build is reported but not blocked: the tabs already added stay, and a
		// reconnect starts in the background and reports through handler_status.
		if (hasilKategori.equals("ERROR")) {
			Toast.makeText(ctx, "Connection error. Reconnecting",
					Toast.LENGTH_LONG).show();
			Login_Activity.reconnecting2(handler_status);

		}
		testAdapter = new PesananListGuestMenuAdapter(this, items);
		list_pesanan.setAdapter(testAdapter);
		list_pesanan.setSelector(android.R.color.holo_blue_dark);
		tx_loading = (ProgressBar) findViewById(R.id.progressBar1);

		list_pesanan
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Only unsaved ("BARU") rows react to taps; rows that are already saved
						// are read-only here.
						if (items.get(position).getStatus().equals("BARU")) {

							// A ParentNoItem of 0 marks a top-level row, which opens the full
							// detail screen. Any other row is a child (a topping or modifier), and
							// for those only the quantity dialog opens.
							if (items.get(position).getParentNoItem() == 0) {
								Intent intent = new Intent(ctx,
										ActivityDetailMenu.class);
								Log.e("nama paket", "'"
										+ items.get(position).getNamaPaket()
										+ "'");
								// A row with a package name is edited as the whole package: the
								// package code and package quantity are sent with jenis "3" and
								// noitem "0". Otherwise the row's own code, quantity, jenis and
								// item number are sent.
								if (!items.get(position).getNamaPaket().equals("")) {
									intent.putExtra("KodeMenu", items.get(position)
											.getKodePaket());
									intent.putExtra("jml_pesanan",
											items.get(position)
													.getJumlah_Paket());
									intent.putExtra("jenis", "3");
									intent.putExtra("noitem", "0");

								} else {
									intent.putExtra("KodeMenu", items.get(position)
											.getKode());
									intent.putExtra("jml_pesanan",
											items.get(position).getJumlah());
									intent.putExtra("jenis",
											items.get(position).getJenis() + "");
									intent.putExtra("noitem",
											items.get(position).getnoitem() + "");

								}

								intent.putExtra("noMeja", noMeja);
								intent.putExtra("kodeMeja", kodeMeja);
								intent.putExtra("kodeNota", kodeNota);
								intent.putExtra("kodeCust", kodeCust);
								// The stored path is reduced to its file name and placed under
								// Setting_variabel_OC.alamatImage by getImageEx.
								intent.putExtra("link",
										getImageEx(items.get(position).getLink()));
								intent.putExtra(
										"harga",
										""
												+ NumberFormat.getNumberInstance(
														Locale.US)
														.format(Double.parseDouble(items
																.get(position)
																.getHarga())));
								intent.putExtra("keterangan", items.get(position)
										.getKeterangan());
								intent.putExtra("status", "list");
								intent.putExtra("rl_jml", "tidak_ada");
								intent.putExtra("tx_jml", "tidak_ada");

								startActivity(intent);
							} else {
								// The dialog receives this class's name as its last argument, next
								// to the menu name, the current quantity as a double, jenis, the
								// order, the item code and the item number.
								new FungsiDialog(ctx).dialog_set_jml_topping(
										items.get(position).getMenu(), Double
												.parseDouble(items.get(position)
														.getJumlah()), items
												.get(position).getJenis(),
												kodeNota, items.get(position)
														.getKode(), items.get(
														position).getnoitem(),
																"ActivityGuestMenuLandscape");
							}
						}
					}

				});

		((RelativeLayout) findViewById(R.id.bt_done))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e("klik", "done");
						// Done requires an internet connection. With no items, or with no unsaved
						// items, the table lock is released and the table picker opens. Otherwise
						// FungsiGuestMenu first checks whether the order code has changed and then
						// either closes the order (berubahKodeNotaCloseBatal) or starts
						// SavingDataOrderList.
						if (Login_Activity.CekKoneksiInternet()) {
							if (items.size() > 0) {

								items_baru = new ArrayList<ScrollPesananItem>();
								// If generateDataBaru fails it sets pesan_error to "ERROR"; that
								// case is only reset below, so nothing is saved and the user stays
								// on the screen.
								items_baru = generateDataBaru(ActivityGuestMenuLandscape.this);
								if (!pesan_error.equals("ERROR")) {
									if (items_baru.size() == 0) {

										Login_Activity
												.releaseTempLock(
														ctx,
														kodeNota + ";" + kodeMeja,
														kodeMeja);

										dLayout.closeDrawers();
										Intent intent = new Intent(ctx,
												PilihMejaGuestMenu.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
												| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										PilihMejaGuestMenu.reload_meja = true;
										startActivityForResult(intent, 212);
									} else {
										// statusberubah true means the server's order code for
										// this table no longer matches kodeNota, so saving into it
										// is skipped and the screen leaves through
										// berubahKodeNotaCloseBatal.
										new FungsiGuestMenu(ctx, kodeNota,
												kodeMeja, new FungsiGuestMenu.InterfaceCheckKodenota() {

													@Override
													public void hasilCek(boolean statusberubah) {
														if(statusberubah) {
															berubahKodeNotaCloseBatal();
														} else {

															if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
																new SavingDataOrderList()
																		.executeOnExecutor(
																				AsyncTask.THREAD_POOL_EXECUTOR);
															} else {
																new SavingDataOrderList()
																		.execute();
															}
														}
													}
												}, true)
												.eksekusiCheck();


									}
								} else {
									pesan_error = "";
								}
							} else {
								dLayout.closeDrawers();

								Login_Activity.releaseTempLock(ctx, kodeNota
										+ ";" + kodeMeja, kodeMeja);

								Intent intent = new Intent(ctx,
										PilihMejaGuestMenu.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
										| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								PilihMejaGuestMenu.reload_meja = true;
								startActivityForResult(intent, 212);
							}
						} else {
							Toast.makeText(ctx, "No Internet Connection",
									Toast.LENGTH_LONG).show();

						}
					}
				});

		// The drawer stays locked closed after it closes, so a swipe cannot open it; it only opens
		// when code calls openDrawer, and it unlocks while open so that it can be swiped shut.
		dLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {

			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {

			}

			@Override
			public void onDrawerOpened(View arg0) {
				dLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			}

			@Override
			public void onDrawerClosed(View arg0) {
				dLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
		});

		// Get Bluetooth adapter
		bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	public void initSelesaiCetak(boolean sukses, String jenisPrinter) {
		if(jenisPrinter.equals("TCPIP")){

			if(Setting_variabel_OC.mobile_POS_By_Cust) {
				isi_print_captain = fcs.getIsi_kitchen_tidak_ada_ip_dan_Isi_print_captain_tanpa_spasi_bawah();
			} else {
				isi_print_captain = fcs.getIsi_kitchen_tidak_ada_ip_dan_Isi_print_captain();
			}
			// With status false, cekprint only sets tipe_print from the configured printer and
			// sends nothing; the check below depends on that value.
			cekprint(false);

			if(tipe_print.equals("USB") || tipe_print.equals("BLUETOOTH")){
				if(isi_print_captain.size()>0){
					state_print = "STRUK";
					// Reset the text buffer and, in mobile_POS_By_Cust mode, write a fresh QR
					// bitmap of kodeNota before printing for real.
					batasCetakanCaptain = isi_print_captain.size() - Setting_variabel_OC.printCaptainRestoCount;
					isi_print_text = "";
					if(Setting_variabel_OC.mobile_POS_By_Cust) {
						createBarcode();
					}
					cekprint(true);
				} else {
					dialog_thankyou();
				}
			}else{
				dialog_thankyou();
			}
		}else{
			dialog_thankyou();
		}
	}


	/**
	 * Dispatches on the type in column 2 of the first row returned by query_cek_printer_pos,
	 * always setting tipe_print. Only when status is true does it also send isi_print_captain to
	 * that printer type. An empty table or any exception leaves tipe_print as "", which
	 * initSelesaiCetak treats as "no follow-up print".
	 */
	void cekprint(boolean status) {
		Log.e("proses", "cek print");

		Cursor csrPrinter 	= null;
		String query 		= "";
		String isiCetak		= "";

		tipe_print  =	"";
		try {

			query		=	Setting_variabel_OC.query_cek_printer_pos;

			csrPrinter	=	db.rawQuery(query, null);

			int			jml	=	csrPrinter.getCount();

			Log.e("query insert", "berhasil");
			if (jml>0 && csrPrinter.moveToNext()) {

				Log.e("csr.getString(2)", csrPrinter.getString(2));
				if (csrPrinter.getString(2).equals("MINIPOSXA10")) {

					tipe_print 	= 	"MINIPOSXA10";

					// Each branch below follows the same pattern: the type is always recorded, and
					// printing happens only when status is true.
					if ( status) {
						fcs.sendKePrinterMiniPOSXA10DariStringArray(isi_print_captain, false);
					}

				} else if (csrPrinter.getString(2).equals("BLUETOOTH")) {

					tipe_print 	= 	"BLUETOOTH";

					if ( status) {

						bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
						// If Bluetooth is off, the user is asked to turn it on and nothing is
						// printed now; onActivityResult under REQUEST_ENABLE_BT repeats the same
						// send once Bluetooth is enabled.
						if (!bluetooth_adapter.isEnabled()) {
							Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
							((Activity) ctx).startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
						} else {

							if(!Setting_variabel_OC.mobile_POS_By_Cust) {
								for(int i=0; i<isi_print_captain.size();i++){
									isiCetak+=isi_print_captain.get(i);
								}


								fcs.sendKePrinterBluetoothPOSDariStringArray(isi_print_captain, false);
							} else {
								ArrayList<ItemCetakanBluetooth> data = new ArrayList<>();
								for(int i=0; i<isi_print_captain.size();i++){


									// Slips from batasCetakanCaptain onward get kodeNota (for the
									// QR code) and the closing message; earlier slips get empty
									// strings for both.
									if(i >= batasCetakanCaptain) {
										data.add(new ItemCetakanBluetooth(isi_print_captain.get(i), kodeNota, Setting_variabel_OC.pesanCetakanAkhir));
									} else {
										data.add(new ItemCetakanBluetooth(isi_print_captain.get(i), "", ""));
									}
								}


								fcs.sendKePrinterBluetoothPOSWithQRCodeArray(data, false);
							}

						}
					}
				} else if (csrPrinter.getString(2).equals("USB")) {

					tipe_print 	= 	"USB";

					if ( status) {

						if(!Setting_variabel_OC.mobile_POS_By_Cust) {
							fcs.sendKePrinterUSBPOSDariStringArray(isi_print_captain, false);
						} else {
							ArrayList<ItemCetakanUSB> data = new ArrayList<>();
							for(int i=0; i<isi_print_captain.size();i++){


								if(i >= batasCetakanCaptain) {
									data.add(new ItemCetakanUSB(isi_print_captain.get(i), kodeNota, Setting_variabel_OC.pesanCetakanAkhir));
								} else {
									data.add(new ItemCetakanUSB(isi_print_captain.get(i), "", ""));
								}
							}
							fcs.sendKePrinterUSBPOSWithQRCodeArray(data, false);
						}

					}
				} else if (csrPrinter.getString(2).equals("TCPIP")) {

					tipe_print 	= 	"TCPIP";
					Log.e("cetakStruk", status + "");
					// For a network printer nothing is sent from here. With status true, the
					// order's print counter in MASTERSO is raised by 1.
					if ( status) {
						new SQLEksekPembayaran(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='"
								+ sqlText(kodeNota) + "' ", 1);
					}

				} else if (csrPrinter.getString(2).equals("POSLAB")) {

					tipe_print 	= 	"POSLAB";

					if ( status) {

						fcs.sendKePrinterArrayStringPOSLAB(isi_print_captain, false);
					}
				} else if (csrPrinter.getString(2).equals("HARVARD")) {

					tipe_print 	= 	"HARVARD";

					if ( status) {
						fcs.sendKePrinterArrayHARVARD(isi_print_captain, false);
					}

				} else if (csrPrinter.getString(2).equals("MKO")) {

					tipe_print 	= 	"MKO";

					if ( status) {
						fcs.sendKePrinterArrayMKO(isi_print_captain, false);
					}

				} else if (csrPrinter.getString(2).equals("KASSEN")) {

					tipe_print 	= 	"KASSEN";

					if ( status) {
						fcs.sendKePrinterArrayKassen(isi_print_captain, false);
					}

				}
			}
			// The cursor is closed only on the normal path; if an exception is thrown earlier it
			// stays open.
			csrPrinter.close();
		} catch (Exception ee) {
			Log.e("proses","masuk catch");

		}

	}

	/**
	 * Logs the captain text and reads the code, name and type of the first configured printer
	 * (columns 0 to 2) into locals. Exceptions are swallowed.
	 */
	void printcaptain(String isi) {

		try {

			Log.e("isi print captain", isi);

			String 	kodePrinter 	= 	"";
			String 	namaPrinter 	= 	"";
			String	tipePrinter		=	"";

			String	query			=	Setting_variabel_OC.query_cek_printer_pos;

			Cursor dbcek = db.rawQuery(query, null);
			if (dbcek.moveToNext()) {
				kodePrinter 		= 	dbcek.getString(0);
				namaPrinter 		= 	dbcek.getString(1);
				tipePrinter 		= 	dbcek.getString(2);

			}
			dbcek.close();

			if (tipePrinter.equals("TCPIP")) {

			}

		} catch (Exception e) {
		}

	}

	/**
	 * Builds one plain-text captain slip: centred branch name, order type line with the table or
	 * customer, date, receipt code, then one line per item with modifiers and notes marked by "*",
	 * and finally the closing message. The sales name is queried but does not appear in the text.
	 */
	static String isicaptain(String header, ArrayList<ScrollPesananItem> data,
                             int wow) {
		String isi = "";

		Log.e("jml", "" + data.size());
		String sales = "";
		try {

			SQLEksek eksPOS = new SQLEksek(ctx);

			String query = "Select s.Nama From SalesPerson s, MasterSO m Where s.Kode=m.Sales and m.KodeNota='"
					+ sqlText(kodeNota) + "'";

			ResultSet rs = eksPOS.EksekQuery(query, 0);
			while (rs.next()) {
				sales = rs.getString(1);
			}

		} catch (Exception rrs) {
			Log.e("error sales", rrs.getMessage());
		}

		String dateString = new SimpleDateFormat("dd/MM/yyyy HH:mm")
				.format(new Date());
		String nama_needed = "";
		// Centring example: a 10-character branch name gets (40 - 10) / 2 = 15 leading spaces.
		// Names of 40 or more characters are printed without padding.
		if (Login_Activity.nama_cabang.length() < 40) {
			// centre the branch name on a 40 character line
			for (int q = 0; q < (40 - Login_Activity.nama_cabang.length()) / 2; q++) {
				nama_needed = nama_needed + " ";
			}
			nama_needed = nama_needed + Login_Activity.nama_cabang + "\r\n";

		} else {
			nama_needed = Login_Activity.nama_cabang + "\r\n";
		}

		nama_needed = nama_needed + "\r\n";
		// jenis is matched exactly, including the spelling "takeaaway". A customer name of "''",
		// "" or "NULL" counts as no customer, so the Customer line is left out.
		if (jenis.equals("pesanmeja")) {
			nama_needed = nama_needed + " Table  : " + noMeja + " \r\n";
		} else if (jenis.equals("takeaaway")) {
			if (namacustomer.equals("''") || namacustomer.equals("")
					|| namacustomer.equals("NULL"))
				nama_needed = nama_needed + " Take out: " + noMeja + " \r\n";
			else {
				nama_needed = nama_needed + " Customer: " + namacustomer
						+ " \r\n";
				nama_needed = nama_needed + " Take out: " + noMeja + " \r\n";
			}
		} else if (jenis.equals("delivery")) {
			if (namacustomer.equals("''") || namacustomer.equals("")
					|| namacustomer.equals("NULL"))
				nama_needed = nama_needed + " Delivery: " + noMeja + " \r\n";
			else {
				nama_needed = nama_needed + " Customer: " + namacustomer
						+ " \r\n";
				nama_needed = nama_needed + " Delivery: " + noMeja + " \r\n";
			}
		} else {
			if (namacustomer.equals("''") || namacustomer.equals("")
					|| namacustomer.equals("NULL"))
				nama_needed = nama_needed + " Dine in: " + noMeja + " \r\n";
			else {

				nama_needed = nama_needed + " Customer: " + namacustomer
						+ " \r\n";
				nama_needed = nama_needed + " Dine in: " + noMeja + " \r\n";
			}
		}

		nama_needed = nama_needed + " Date   : " + dateString + "\r\n"
				+ "Rcp " + kodeNota + "\r\n";
		isi=nama_needed;
		isi += generate.equal;
		isi +="  QTY  Product\r\n"+generate.equal;

		for (int i = 0; i < data.size(); i++) {
			Double qtyfloat = Double.parseDouble(data.get(i).getJumlah());
			String qty = String.valueOf(NumberFormat.getNumberInstance(
					Locale.US).format(
					Double.parseDouble(data.get(i).getJumlah())));

			// The regular expression splits the formatted quantity into single characters, so the
			// length is the number of characters. For example, "1" becomes "  1" and "12" becomes
			// " 12", while "1.5" or "1,000" is left unpadded.
			String[] listhuruf = qty.split("(?!^)");

			// pad the quantity to three characters
			if (listhuruf.length == 1) {
				qty = "  "
						+ String.valueOf(
								NumberFormat.getNumberInstance(Locale.US)
										.format(Double.parseDouble(data.get(i)
												.getJumlah()))).trim();
			} else if (listhuruf.length == 2) {
				qty = " "
						+ String.valueOf(
								NumberFormat.getNumberInstance(Locale.US)
										.format(Double.parseDouble(data.get(i)
												.getJumlah()))).trim();
			} else {
				qty = String
						.valueOf(
								NumberFormat.getNumberInstance(Locale.US)
										.format(Double.parseDouble(data.get(i)
												.getJumlah()))).trim();
			}

			// Modifier rows are indented under their parent with "    *  "; each line is then
			// fitted to generate.maxchar by FungsiRataKanandanKiri.
			if (data.get(i).getIsModifier() == 1) {
				isi += new FungsiRataKanandanKiri().untukstruknama("    *  "
						+ qty + "  " + data.get(i).getMenu(), generate.maxchar)
						+ "\r\n";
			} else {
				isi += new FungsiRataKanandanKiri().untukstruknama("  " + qty
						+ "  " + data.get(i).getMenu(), generate.maxchar)
						+ "\r\n";
			}

			// A non-empty item note is printed on its own indented "*" line under the item.
			if (!data.get(i).getKeterangan().equals("")) {
				isi += new FungsiRataKanandanKiri().untukstruknama("    *  "
						+ data.get(i).getKeterangan(), generate.maxchar)
						+ "\r\n";
			}
		}
		isi += generate.equal;
		isi+= Setting_variabel_OC.pesanCetakanAkhir;

		return isi;
	}

	/**
	 * Fills the static tax and label settings from the customer's PKP flag and the branch's
	 * category settings, using the local helper offline and a server batch online. The values are
	 * read by position: 0 retail tax, 1 PKP, 2 price includes VAT, 3 service charge with VAT, 4
	 * service fee, 5 and 6 labels, 7 restaurant tax, 8 cover. Any exception leaves the remaining
	 * fields with their earlier values.
	 */
	public static void GetVariabelKategori() {

		ArrayList<String> hasilGet = new ArrayList<String>();

		try {
			Log.e("query kategori", "mulai");

			// Online, the batch copies the branch's categories into the temp table #Kategori only
			// if it does not exist yet, so later calls on the same connection reuse the first
			// copy.
			if(Setting_variabel_OC.OFFLINE_MODE){
				hasilGet	=	dbHelp.getVariabelKategoriUntukSetAwalGuestmenu(kodeCust);
			}else{
				String query = " declare @pkp bit "
						+ " select @pkp=pkp from pelanggan where kode='"
						+ sqlText(kodeCust)
						+ "' "
						+ " if (select object_id('tempdb..#Kategori')) is null "
						+ "begin SELECT * INTO #Kategori "
						+ "FROM Kategori where cabang='"
						+ sqlText(Login_Activity.kodeKat)
						+ "' "
						+ "end "
						+ "SELECT PajakPOSRetail,@pkp,PriceListIncPPn," + "ServiceChargePPn,JasaPelayanan,"
						+ "isnull(LabelNamaPelayan,''),isnull(LabelNamaSales,''), "
						+ "PajakPOSResto, CoverResto "
						+ "FROM #Kategori ";


				ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
				ResultSetMetaData rsmd = rs.getMetaData();

				while (rs.next()) {
					for (int i = 1; i <= rsmd
							.getColumnCount(); i++) {

						hasilGet.add(rs.getString(i));
					}
				}
			}

			// Every column of every row is appended, but only indexes 0 to 8, the first row, are
			// read.
			if (hasilGet.size()>0) {

				LabelNamaPelayan = hasilGet.get(5);
				LabelNamaSales = hasilGet.get(6);

				PajakPOSRetail = Double.parseDouble(hasilGet.get(0));
				PajakPOSResto = Double.parseDouble(hasilGet.get(7));

				isPPN = Setting_variabel_OC.isPPN;

				// Taxes apply when the customer is PKP (1) or the global isPPN flag is set. PKP 0
				// without isPPN sets the tax to 0. A null PKP throws in parseInt and stops the
				// method here.
				if(Integer.parseInt(hasilGet.get(1))==1||isPPN){
					PajakPOSRetail = Double.parseDouble(hasilGet.get(0));
				}else {
					if (Integer.parseInt(hasilGet.get(1)) == 0) {
						PajakPOSRetail = 0;
					}
				}

				if(Integer.parseInt(hasilGet.get(1))==1||isPPN){
					PajakPOSResto = Double.parseDouble(hasilGet.get(7));
				}else {
					if (Integer.parseInt(hasilGet.get(1)) == 0) {
						PajakPOSResto = 0;
					}
				}

				// A value other than 0 or 1 leaves PriceListIncPPn, and likewise ServiceChargePPn
				// below, unchanged.
				if(Integer.parseInt(hasilGet.get(2))==1) {
					PriceListIncPPn = true;
				} else if(Integer.parseInt(hasilGet.get(2))==0) {
					PriceListIncPPn = false;
				}

				if(Integer.parseInt(hasilGet.get(3))==1) {
					ServiceChargePPn = true;
				} else if(Integer.parseInt(hasilGet.get(3))==0) {
					ServiceChargePPn = false;
				}

				JasaPelayanan = Double.parseDouble(hasilGet.get(4));
				ImageCover = hasilGet.get(8);


			}
		} catch (Exception ep) {

		}
	}

	/**
	 * Asks to turn Bluetooth on, with the result arriving under REQUEST_ENABLE_BT, or opens
	 * device_list to pick a printer, with the result under REQUEST_CONNECT_DEVICE. Needs
	 * bluetooth_adapter to be set, which initOnCreate does.
	 */
	public static void cekbluetooth() {
		if (!bluetooth_adapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			((Activity) ctx).startActivityForResult(enableBtIntent,
					REQUEST_ENABLE_BT);
		} else {
			Intent serverIntent = new Intent(ctx,
					device_list.class);
			((Activity) ctx).startActivityForResult(serverIntent,
					REQUEST_CONNECT_DEVICE);

		}
	}

	/**
	 * Each call creates a new service_bluetooth bound to mHandler and a new empty output buffer;
	 * onActivityResult calls it before every connect.
	 */
	public static void setup() {
		Log.d(TAG, "setup()");

		// Initialize the service_data_io (Bluetooth)
		service_data_io = new service_bluetooth(ctx, mHandler);

		// Initialize the buffer for outgoing messages
		output_string = new StringBuffer();
	}

	/**
	 * Handles the Bluetooth service messages on the main thread. Only the toast and device-name
	 * messages have effects; the read and write messages just build strings.
	 */
	public static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MESSAGE_TOAST:
				Toast.makeText(ctx, msg.getData().getString(TOAST),
						Toast.LENGTH_SHORT).show();


				// This exact toast text from the service is treated as a failed connection and
				// ends the order.
				if (msg.getData().getString(TOAST)
						.equals("Unable to connect device")) {
					dialog_thankyou();
				}

				break;
			case MESSAGE_STATE_CHANGE:
				if (D) {
					Log.i(TAG,
							"MESSAGE_STATE_CHANGE: " + msg.arg1);
				}
				break;
			case MESSAGE_WRITE:
				byte[] writeBuf = (byte[]) msg.obj;
				// construct a string from the buffer
				String writeMessage = new String(writeBuf);
				break;
			case MESSAGE_READ:
				byte[] readBuf = (byte[]) msg.obj;
				// construct a string from the valid bytes in the buffer
				String readMessage = new String(readBuf, 0, msg.arg1);
				break;
			// MAC_address must already be set, which onActivityResult does before connect, because
			// the saved row uses that value and not the device name.
			case MESSAGE_DEVICE_NAME:
				// Save the connected device's name
				namadevice_connect = msg.getData().getString(DEVICE_NAME);
				Toast.makeText(ctx,
						"Connected to " + namadevice_connect,
						Toast.LENGTH_SHORT).show();

				Log.e("jml", items.size() + "");

					// Stores the connected printer's MAC so it can be reused. A row is inserted
					// when no BLUETOOTH printer row exists; otherwise that row's Address is
					// updated.
					int jml = 0;

					Cursor checkPrinter	= db.rawQuery(	"SELECT * FROM printer where tipe='BLUETOOTH'", 	null)	;
					while(checkPrinter.moveToNext())
					{
						jml++;

					}

					checkPrinter.close();

					// remember the connected printer address
					if (jml == 0)
						db.execSQL("INSERT INTO printer (NamaDevice,Address,tipe) VALUES ('','"
								+ MAC_address + "','BLUETOOTH')");
					else {
						db.execSQL("UPDATE printer SET Address='"
								+ MAC_address + "' where tipe='BLUETOOTH'");
					}
				// After the address has been saved, the connection is closed unless klik_done is
				// 1.
				if (klik_done != 1)
					{
					service_data_io.stop();
				}



				break;
			}
		}
	};

	String address;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d(TAG, "onActivityResult " + resultCode);
		switch (requestCode) {
		case REQUEST_ENABLE_BT:
			Log.e("enable bt", "oke");
			// The same send as in cekprint for BLUETOOTH, with the same split at
			// batasCetakanCaptain between plain slips and slips that carry kodeNota.
			if (resultCode == Activity.RESULT_OK) {

				if(!Setting_variabel_OC.mobile_POS_By_Cust) {
					String isiCetak	= "";
					for(int i=0; i<isi_print_captain.size();i++){
						isiCetak+=isi_print_captain.get(i);
					}
					fcs.sendKePrinterBluetoothPOSDariStringArray(isi_print_captain, false);
				} else {
					ArrayList<ItemCetakanBluetooth> data2 = new ArrayList<>();
					for(int i=0; i<isi_print_captain.size();i++){


						if(i >= batasCetakanCaptain) {
							data2.add(new ItemCetakanBluetooth(isi_print_captain.get(i), kodeNota, Setting_variabel_OC.pesanCetakanAkhir));
						} else {
							data2.add(new ItemCetakanBluetooth(isi_print_captain.get(i), "", ""));
						}
					}
					fcs.sendKePrinterBluetoothPOSWithQRCodeArray(data2, false);
				}



			} else {
				Log.d(TAG, "BT not enabled");
				Toast.makeText(ctx, R.string.bt_not_enabled_leaving,
						Toast.LENGTH_SHORT).show();

				dialog_thankyou();
			}
			break;

		case REQUEST_CONNECT_DEVICE:
			if (resultCode == Activity.RESULT_OK) {

				// The service is created and started before connect, and the MAC address is stored
				// so that mHandler can save it when the device name arrives.
				setup();
				service_data_io.start();
				address = data.getExtras().getString(
						device_list.EXTRA_DEVICE_ADDRESS);
				BluetoothDevice mmDevice = bluetooth_adapter
						.getRemoteDevice(address);

				Log.d(TAG, "Alamat: " + address);
				MAC_address = address;
				service_data_io.connect(mmDevice);

			} else {
				dialog_thankyou();
			}
			break;
		case 212:
			Log.e("finish activity landscape", "finish " + resultCode);
			break;
		}
	}

	/**
	 * Writes the string's bytes to the Bluetooth service. Any service state other than 3 shows "NO
	 * CONNECTION" and ends the order. An empty message sends nothing.
	 */
	private static void sendMessage(String message) {
		// Check that we're actually connected before trying anything
		if (service_data_io.getState() != 3) {
			Toast.makeText(ctx, "NO CONNECTION", Toast.LENGTH_SHORT)
					.show();
			dialog_thankyou();
			return;
		}

		// Check that there's actually something to send
		if (message.length() > 0) {
			byte[] send = message.getBytes();
			service_data_io.write(send);

			// Reset out string buffer to zero
			output_string.setLength(0);
		}
	}

	/**
	 * Opaque ARGB black and white used for set and unset QR modules in encodeAsBitmap.
	 */
	private final static int BLACK = 0xFF000000;
	private final static int WHITE = 0xFFFFFFFF;

	/**
	 * Opens a Zebra Bluetooth connection to the stored MAC_address; an empty address is passed on
	 * as it is.
	 */
	private Connection getZebraPrinterConn() {

		return new BluetoothConnection(getMacAddressFieldText());
	}

	private String getMacAddressFieldText() {

		return MAC_address;
	}

	/**
	 * Prints a bitmap on a Zebra printer over Bluetooth and closes the connection. Errors are
	 * swallowed, and the bitmap is always recycled in finally, so a caller must not use it
	 * afterwards.
	 */
	private void cetakGambar(Bitmap img) {
		Connection thePrinterConn = null;
		try {
			// Prepares a Looper if there is none, because this may run on a worker thread.
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}

			thePrinterConn = getZebraPrinterConn();
			thePrinterConn.open();
			ZebraPrinter printer = ZebraPrinterFactory.getInstance(thePrinterConn);

			// A fixed command string is written on the open connection before the image.
			byte[] configLabel = "! U1 JOURNAL\r\n! U1 SETFF 50 2\r\n".getBytes();
			thePrinterConn.write(configLabel);


			// The image is placed at 0,0 with a width of 560 and the height from tinggi_kertas.
			printer.printImage(new ZebraImageAndroid(img), 0, 0, 560, tinggi_kertas, false);
			thePrinterConn.close();


		} catch (Exception e) {

		} finally {
			if (img != null) {
				img.recycle();
			}
		}
	}

	/**
	 * hasil is the newest QR bitmap and selectImage is the one printImage sends; createBarcode
	 * makes both point to the same bitmap.
	 */
	Bitmap hasil = null, selectImage = null;
	/**
	 * Set through setKodeNotaBerubahCloseBatal; onResume reads it once, clears it and then leaves
	 * the order through berubahKodeNotaCloseBatal.
	 */
	private boolean kodeNotaBerubahCloseBatal = false;

	// convert from px to dp method
	public int pxToDp(int px) {
		// Uses the horizontal dpi rather than the density bucket. For example, 100 px at an xdpi
		// of 320 gives round(100 / (320 / 160)) = 50.
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

		int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));

		return dp;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.e("onWindowFocusChanged landscape", "call " + status_fragment);
		if (status_fragment == 0) {

			updateSizeInfo();
			status_fragment = 1;

		}

	}

	/**
	 * Keeps only the part after the last backslash and prefixes alamatImage. For example,
	 * dir\nasi.jpg becomes alamatImage + "nasi.jpg". A null link becomes the file name "null".
	 */
	private static String getImageEx(String link) {
		if (link == null) {
			link = "null";
		}

		int posL = link.lastIndexOf("\\");
		String alamatFileImge = link.substring(posL + 1);

		link = Setting_variabel_OC.alamatImage + alamatFileImge;

		return link;
	}

	/**
	 * Measures the laid-out panels, makes rl1 and rl2 as wide as they are tall, hides the portrait
	 * book views, and then either shows FrameGuestMenuLandscape in content_frame or, if the device
	 * is in portrait, hands the same order to ActivityGuestMenuPotrait.
	 */
	private void updateSizeInfo() {
		RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.rl1);
		RelativeLayout rl3 = (RelativeLayout) findViewById(R.id.rl1_potrait);
		RelativeLayout rl4 = (RelativeLayout) findViewById(R.id.rl_coba);
		RelativeLayout rl5 = (RelativeLayout) findViewById(R.id.rl2);

		RelativeLayout ll_isi_buku_menu_potrait = (RelativeLayout) findViewById(R.id.ll_isi_buku_menu_potrait);

		// h1 and h2 are the measured heights; they are passed to the fragment as strings and
		// reused as widths below.
		h1 = rl2.getHeight();
		h2 = rl5.getHeight();
		w_potrait = rl3.getWidth();
		h_potrait = rl3.getHeight();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			PilihMejaGuestMenu.wh_landscape = rl2.getHeight();
		}

		Log.e("w;h potrait", w_potrait + ";" + h_potrait);
		Log.e("w;h Landscape", h1 + "");

		rl_pesanan.getLayoutParams().width = widthscreen;
		// Setting width equal to height makes each panel square at its measured height.
		rl2.getLayoutParams().width = h1;
		rl5.getLayoutParams().width = h2;

		Log.i("Padding", rl4.getPaddingBottom() + ";" + rl4.getPaddingTop()
				+ ";" + rl4.getPaddingLeft() + ";"
				+ rl4.getPaddingRight());
		ll_isi_buku_menu_potrait.setVisibility(View.GONE);
		rl4.setVisibility(View.GONE);

		args = new Bundle();
		args.putString("noMeja", noMeja);
		args.putString("noMeja", kodeMeja);
		args.putString("noMeja", kodeNota);
		args.putString("noMeja", kodeCust);
		args.putString("h1", h1 + "");
		args.putString("h2", h2 + "");

		// The portrait branch forwards the intent's order extras and namatabeltemp, reusing an
		// existing portrait screen because of the SINGLE_TOP and REORDER_TO_FRONT flags.
		if (getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			PilihMejaGuestMenu.orientation_bukumenu = Configuration.ORIENTATION_LANDSCAPE;
			f_landscape.setArguments(args);
			fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, f_landscape).commit();
		} else {
			PilihMejaGuestMenu.orientation_bukumenu = Configuration.ORIENTATION_PORTRAIT;
			Intent intent = new Intent(ctx,
					ActivityGuestMenuPotrait.class);
			intent.putExtra("jenis", getIntent().getStringExtra("jenis"));
			intent.putExtra("noMeja", getIntent().getStringExtra("noMeja"));
			intent.putExtra("kodeMeja", getIntent()
					.getStringExtra("kodeMeja"));
			intent.putExtra("kodeNota", getIntent()
					.getStringExtra("kodeNota"));
			intent.putExtra("kodeCust", getIntent()
					.getStringExtra("kodeCust"));
			intent.putExtra("namatabeltemp",
					getIntent().getStringExtra("namatabeltemp"));

			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			startActivityForResult(intent, 212);
		}

	}

	/**
	 * Rebuilds listKategori. COVER comes first; RECOMMENDED is added if a recommended menu exists;
	 * PACKAGE is added online when a PAKET menu exists; then the varian rows of jenis 1 and 2 that
	 * have at least one menu. It returns "ERROR" only if the first block throws, otherwise "".
	 */
	public static String generateKategori() {
		listKategori.removeAll(listKategori);


		// COVER is always index 0, which is why onTabSelected subtracts 1 and sends tab 0 to page
		// 0.
		listKategori.add(new KategoriItems("COVER", "COVER", "", 1));
		String pesan_error = "ERROR";
		try {

			// randomimg starts empty and nothing fills it, so the FAVORITE entry is not added and
			// kategori_favorit ends false.
			ArrayList<String> randomimg = new ArrayList<String>();

			if (randomimg.size() > 0) {
				Collections.shuffle(randomimg);
				listKategori.add(new KategoriItems("FAVORITE", "FAVORITE", randomimg.get(0), 1));
				kategori_favorit = true;

			} else {
				kategori_favorit = false;
			}

			pesan_error = "";

		} catch (Exception ee) {

		}
		try {
			// At most one row comes back because of LIMIT 1; its image becomes the RECOMMENDED tab
			// picture.
			String query = "SELECT k.LinkImage FROM Kategori k WHERE k.Recommended=1 AND k.Cabang='"
					+ Login_Activity.kodeKat
					+ "' ORDER BY RANDOM() LIMIT 1 ";

			dbCursor = db.rawQuery(query, null);

			while (dbCursor.moveToNext()) {
				listKategori.add(new KategoriItems("RECOMMENDED",
						"RECOMMENDED", dbCursor.getString(0), 1));

				kategori_recommended = true;
			}

			if (dbCursor.getCount() == 0) {
				kategori_recommended = false;

			}
			dbCursor.close();

		} catch (Exception ede) {

		}


		try {

			// In offline mode the PACKAGE tab is never added.
			if (Setting_variabel_OC.OFFLINE_MODE){
				kategori_paket = false;
			}else{
				String query = "SELECT k.LinkImage FROM Kategori k WHERE k.Kategori='PAKET' AND k.Cabang='"
						+ Login_Activity.kodeKat
						+ "' ORDER BY RANDOM() LIMIT 1 ";

				dbCursor = db.rawQuery(query, null);
				while (dbCursor.moveToNext()) {
					listKategori.add(new KategoriItems("PACKAGE", "PACKAGE",
							dbCursor.getString(0), 1));
					kategori_paket = true;
				}
				if (dbCursor.getCount() == 0) {
					kategori_paket = false;
				}
				dbCursor.close();
			}
		} catch (Exception ede) {

		}

		// Pass 1 reads varian rows with jenis 1 and pass 2 with jenis 2, each in urutan order, so
		// the jenis-1 categories come first in the tabs.
		for (int i = 1; i <= 2; i++) {
			try {
				String query = "select * from varian where Cabang='" + Login_Activity.kodeKat
						+ "' and jenis='" + i + "' order by urutan asc";
				Log.e("dbq GenerateKategori", "!");
				Log.e("query kategori", query);
				dbCursor = db.rawQuery(query, null);
				Log.e("dbC GenerateKategori", "!");
				while (dbCursor.moveToNext()) {
					// A category with no menu rows for this branch gets no tab.
					int jmldataKategori = jumlahdata(dbCursor.getString(0));
					if (jmldataKategori > 0) {

						// Column 3 equal to 1 keeps the name as it is; any other value adds " -
						// SERVICE" to the name.
						if (dbCursor.getInt(3) == 1) {
							listKategori.add(new KategoriItems(dbCursor
									.getString(0), dbCursor.getString(1), "",
									dbCursor.getInt(3)));

						} else {
							listKategori.add(new KategoriItems(dbCursor
									.getString(0), dbCursor.getString(1)
									+ " - SERVICE", "", dbCursor.getInt(3)));
						}
					}
				}

				dbCursor.close();
			} catch (Exception ee) {
				// An error in pass 1 also skips pass 2.
				break;
			}
		}
		return pesan_error;
	}

	// picks one recommended menu image for the cover, or the most expensive menu when none is recommended
	public static String GambarRandomCover() {
		String link = "";

		// The cover fields are cleared first, so they stay empty when neither query finds a menu.
		kodemenu_cover = "";
		jenismenu_cover="";
		namamenu_cover="";
		hargamenu_cover="";

		try {
			String query = "select LinkImage,KodeMenu,Nama,Harga,Jenis,brgppn from Kategori " +
					"WHERE Recommended=1 AND Cabang='"
					+ Login_Activity.kodeKat
					+ "' ORDER BY RANDOM() LIMIT 1";

			dbCursor = db.rawQuery(query, null);
			int i = 0;
			while (dbCursor.moveToNext()) {
				link = dbCursor.getString(0);
				kodemenu_cover = dbCursor.getString(1);
				namamenu_cover = dbCursor.getString(2);

				jenismenu_cover = dbCursor.getString(4);

				final FungsiUmum umum = new FungsiUmum(ctx);
				// The cover price is the discounted price from FungsiUmum.cariDiskon, using the
				// restaurant tax in restaurant mode and the retail tax otherwise, and formatted
				// with US grouping, e.g. 25,000.
				if(FungsiCek.cekModeResto()) {
					umum.cariDiskon(dbCursor.getString(1),dbCursor.getDouble(3), FrameGuestMenuLandscape.itemdiskon, PriceListIncPPn, PajakPOSResto,
							dbCursor.getInt(5),isPPN,3,dbCursor.getInt(4));

				} else {
					umum.cariDiskon(dbCursor.getString(1),dbCursor.getDouble(3), FrameGuestMenuLandscape.itemdiskon, PriceListIncPPn, PajakPOSRetail,
							dbCursor.getInt(5),isPPN,3,dbCursor.getInt(4));

				}
				hargamenu_cover = "" + NumberFormat.getNumberInstance(Locale.US).format(umum.getHargaDisc());

				jenismenu_cover = dbCursor.getString(4);

				i++;
			}

			// With no recommended menu, the most expensive menu of the branch becomes the cover.
			if (i==0) {
				query = "select LinkImage,KodeMenu,Nama,Harga,Jenis,brgppn from Kategori " +
						"WHERE Cabang='"+ Login_Activity.kodeKat+"' ORDER BY Harga DESC LIMIT 1";
				dbCursor = db.rawQuery(query, null);

				while (dbCursor.moveToNext()) {
					link = dbCursor.getString(0);
					kodemenu_cover = dbCursor.getString(1);
					namamenu_cover = dbCursor.getString(2);

					jenismenu_cover = dbCursor.getString(4);

					final FungsiUmum umum = new FungsiUmum(ctx);
					if (FungsiCek.cekModeResto()) {
						umum.cariDiskon(dbCursor.getString(1), dbCursor.getDouble(3), FrameGuestMenuLandscape.itemdiskon, PriceListIncPPn, PajakPOSResto,
								dbCursor.getInt(5), isPPN, 3, dbCursor.getInt(4));

					} else {
						umum.cariDiskon(dbCursor.getString(1), dbCursor.getDouble(3), FrameGuestMenuLandscape.itemdiskon, PriceListIncPPn, PajakPOSRetail,
								dbCursor.getInt(5), isPPN, 3, dbCursor.getInt(4));

					}
					hargamenu_cover = "" + NumberFormat.getNumberInstance(Locale.US).format(umum.getHargaDisc());

				jenismenu_cover = dbCursor.getString(4);

				}
			}



		} catch (Exception ede) {
			Log.e("ERROR GenerateKategori", ede.toString());
		}

		return link;
	}
	/**
	 * Returns the image link of one random menu in the given category of the current branch, or ""
	 * when there is none or on error. Both values are bound as parameters.
	 */
	private static String getRandomImage(String kategori) {
		String link = "";
		try {
			String query = "SELECT k.LinkImage FROM Kategori k WHERE k.Kategori = ?"
					+ " AND k.Cabang=?"
					+ " AND (k.LinkImage <> NULL OR k.LinkImage <> 'null' OR k.LinkImage NOT LIKE 'null') "
					+ "ORDER BY RANDOM() LIMIT 1 ";
			Log.i("query", query);
			Cursor dts = db.rawQuery(query, new String[] {
					String.valueOf(kategori), String.valueOf(Login_Activity.kodeKat) });

			while (dts.moveToNext()) {
				link = dts.getString(0);
			}

			dts.close();

		} catch (Exception ede) {

			Log.e("Q gen()",ede.toString());
		}
		return link;
	}

	/**
	 * Counts the menus of a category in the current branch; returns 0 on error, which
	 * generateKategori treats as an empty category.
	 */
	private static int jumlahdata(String kategori) {
		int hasil = 0;
		try {
			String query = "SELECT COUNT(*) FROM Kategori k WHERE k.Kategori = ? AND Cabang=?";
			Log.i("query", query);
			Cursor dts = db.rawQuery(query, new String[] {
					String.valueOf(kategori), String.valueOf(Login_Activity.kodeKat) });
			while (dts.moveToNext()) {
				Log.i("hasil query", dts.getString(0));
				hasil = Integer.parseInt(dts.getString(0));
			}

			dts.close();

		} catch (Exception ede) {

			Log.e("Q gen()",ede.toString());
		}
		return hasil;
	}

	/**
	 * Shows the stock dialog for one menu in the portrait book. posisi is "group;child", indexing
	 * FrameGuestMenuPotrait.parentItems. The two buttons toggle Recommended and OutOfOrder, with
	 * labels chosen from the item's current flags.
	 */
	static void dialog_pilih(final String posisi,final String noMejaText,
							 final String kodemenu) {
		LayoutInflater li = LayoutInflater.from(ctx);
		View promptsView = li.inflate(R.layout.dialog_stok, null);
		final AlertDialog builder = new AlertDialog.Builder(ctx).create();
		final String[] pisahpos;
		pisahpos = posisi.split(";");
		Button btn_recommended, btn_outoforder;

		btn_recommended = (Button) promptsView.findViewById(R.id.btn_available);
		btn_outoforder = (Button) promptsView.findViewById(R.id.btn_outoforder);
		TextView txt_noMeja = (TextView) promptsView.findViewById(R.id.txt_noMeja);
		txt_noMeja.setText(noMejaText);
		if (FrameGuestMenuPotrait.parentItems.get(Integer.parseInt(pisahpos[0]))
				.get(Integer.parseInt(pisahpos[1])).getRecommended() == 1){
			btn_recommended.setText("Remove Recommended");
		}else{
			btn_recommended.setText("Recommended");
		}
		if (FrameGuestMenuPotrait.parentItems.get(Integer.parseInt(pisahpos[0]))
				.get(Integer.parseInt(pisahpos[1])).getOutOfOrder() == 1){
			btn_outoforder.setText("Available");
		}else{
			btn_outoforder.setText("Out Of Order");
		}


		btn_recommended.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button label decides the direction: "Recommended" sets the flag to 1 and any
				// other label clears it.
				if (btn_recommended.getText().toString().equals("Recommended")){
					try {
						// The local Kategori row is updated before the server. If the server
						// update fails, the local change stays while the in-memory item keeps its
						// old flag.
						db.execSQL("UPDATE Kategori SET Recommended=1 WHERE KodeMenu=?", new Object[] { kodemenu });
						Log.i("q update", "update sukses");
						try {
							String queryBarang = "update barang set Recommended = 1 where kode = '"+sqlText(kodemenu)+"'";
							Log.e("query insert", queryBarang);
							new SQLEksek(ctx).EksekQuery(queryBarang,1);
							FrameGuestMenuPotrait.parentItems.get(Integer.parseInt(pisahpos[0]))
									.get(Integer.parseInt(pisahpos[1])).setRecommended(1);
						}catch(Exception ee)
						{
							Toast.makeText(ctx, "Connection error",Toast.LENGTH_SHORT).show();
							// Each server failure branch shows the same toasts and starts a
							// reconnect through handler_status, whatever the error message.
							if (ee.getMessage() == null){
								Log.e("getmessage null", "null");
								Toast.makeText(ctx,"Reconnecting",Toast.LENGTH_SHORT).show();
								Login_Activity.reconnecting2(handler_status);
							}else {
								if (ee.getMessage()!=null&&
										(ee.getMessage().contains("close")||ee.getMessage().contains("socket"))){

									Toast.makeText(ctx, "Reconnecting",Toast.LENGTH_SHORT).show();
									Login_Activity.reconnecting2(handler_status);
								}else{
									Toast.makeText(ctx, "Reconnecting",Toast.LENGTH_SHORT).show();
									Login_Activity.reconnecting2(handler_status);
								}
							}

						}
					} catch (Exception ee) {
						Log.e("Update", "gagal:" + ee.getMessage());
					}
					FrameGuestMenuPotrait.pa.notifyDataSetChanged();
					builder.dismiss();
				}else {
					try {
						db.execSQL("UPDATE Kategori SET Recommended=0 WHERE KodeMenu=?", new Object[] { kodemenu });
						Log.i("q update", "update sukses");
						try{
							String queryBarang = "update barang set Recommended = 0 where kode = '"+sqlText(kodemenu)+"'";
							Log.e("query insert", queryBarang);
							new SQLEksek(ctx).EksekQuery(queryBarang,1);
							FrameGuestMenuPotrait.parentItems.get(Integer.parseInt(pisahpos[0]))
									.get(Integer.parseInt(pisahpos[1])).setRecommended(0);
						} catch (Exception ee) {
							Toast.makeText(ctx, "Connection error",Toast.LENGTH_SHORT).show();
							if (ee.getMessage() == null){
								Log.e("getmessage null", "null");
								Toast.makeText(ctx,"Reconnecting",Toast.LENGTH_SHORT).show();
								Login_Activity.reconnecting2(handler_status);
							}else {
								if (ee.getMessage()!=null&&
										(ee.getMessage().contains("close")||ee.getMessage().contains("socket"))){

									Toast.makeText(ctx, "Reconnecting",Toast.LENGTH_SHORT).show();
									Login_Activity.reconnecting2(handler_status);
								}else{
									Toast.makeText(ctx, "Reconnecting",Toast.LENGTH_SHORT).show();
									Login_Activity.reconnecting2(handler_status);
								}
							}

						}
					} catch (Exception ee) {
						Log.e("Update", "gagal:" + ee.getMessage());
					}
					FrameGuestMenuPotrait.pa.notifyDataSetChanged();
					builder.dismiss();

				}
			}
		});

		btn_outoforder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (btn_outoforder.getText().toString().equals("Out Of Order")){
					try {
						db.execSQL("UPDATE Kategori SET OutOfOrder=1 WHERE KodeMenu=?", new Object[] { kodemenu });
						Log.i("q update", "update sukses");
						try {
							// Out-of-order is stored on the server per warehouse, built as the
							// branch code followed by "/01".
							String queryBarang = "update StokLimit set OutOfOrder = 1 where Gudang = '"+sqlText(Login_Activity.kodeKat)+"/01' and Brg = '"+sqlText(kodemenu)+"'";
							Log.e("query update", queryBarang);
							new SQLEksek(ctx).EksekQuery(queryBarang,1);
							FrameGuestMenuPotrait.parentItems.get(Integer.parseInt(pisahpos[0]))
									.get(Integer.parseInt(pisahpos[1])).setOutOfOrder(1);
						}catch(Exception ee)
						{
							Toast.makeText(ctx, "Connection error",Toast.LENGTH_SHORT).show();
							if (ee.getMessage() == null){
								Log.e("getmessage null", "null");
								Toast.makeText(ctx,"Reconnecting",Toast.LENGTH_SHORT).show();
								Login_Activity.reconnecting2(handler_status);
							}else {
								if (ee.getMessage()!=null&&
										(ee.getMessage().contains("close")||ee.getMessage().contains("socket"))){

									Toast.makeText(ctx, "Reconnecting",Toast.LENGTH_SHORT).show();
									Login_Activity.reconnecting2(handler_status);
								}else{
									Toast.makeText(ctx, "Reconnecting",Toast.LENGTH_SHORT).show();
									Login_Activity.reconnecting2(handler_status);
								}
							}

						}
					} catch (Exception ee) {
						Log.e("Update", "gagal:" + ee.getMessage());
					}
					FrameGuestMenuPotrait.pa.notifyDataSetChanged();
					builder.dismiss();
				}else {
					try {
						db.execSQL("UPDATE Kategori SET OutOfOrder=0 WHERE KodeMenu=?", new Object[] { kodemenu });
						Log.i("q update", "update sukses");
						try {
							String queryBarang = "update StokLimit set OutOfOrder = 0 where Gudang = '"+sqlText(Login_Activity.kodeKat)+"/01' and Brg = '"+sqlText(kodemenu)+"'";
							Log.e("query update", queryBarang);
							new SQLEksek(ctx).EksekQuery(queryBarang,1);
							FrameGuestMenuPotrait.parentItems.get(Integer.parseInt(pisahpos[0]))
									.get(Integer.parseInt(pisahpos[1])).setOutOfOrder(0);
						}catch(Exception ee)
						{
							Toast.makeText(ctx, "Connection error",Toast.LENGTH_SHORT).show();
							if (ee.getMessage() == null){
								Log.e("getmessage null", "null");
								Toast.makeText(ctx,"Reconnecting",Toast.LENGTH_SHORT).show();
								Login_Activity.reconnecting2(handler_status);
							}else {
								if (ee.getMessage()!=null&&
										(ee.getMessage().contains("close")||ee.getMessage().contains("socket"))){

									Toast.makeText(ctx, "Reconnecting",Toast.LENGTH_SHORT).show();
									Login_Activity.reconnecting2(handler_status);
								}else{
									Toast.makeText(ctx, "Reconnecting",Toast.LENGTH_SHORT).show();
									Login_Activity.reconnecting2(handler_status);
								}
							}

						}
					} catch (Exception ee) {
						Log.e("Update", "gagal:" + ee.getMessage());
					}
					FrameGuestMenuPotrait.pa.notifyDataSetChanged();
					builder.dismiss();

				}
			}
		});

		// set xml to alertdialog builder
		builder.setView(promptsView);
		builder.show();

	}

	/**
	 * Deletes an unsaved item from the temporary detail tables. jenis 1 is a stock item keyed by
	 * Brg, jenis 2 is a non-stock item keyed by JenisPekerjaan, and any other value is a package
	 * keyed by Paket. status 0 removes only that noItem and its children; any other status removes
	 * every non-package row of that code with their children.
	 */
	public static void deleteItemPesanan(String kode, int noItem, int status, final int jenis, String keterangan) {
		String query="";

		// Quotes in the note are doubled before use; the offline path receives this escaped value
		// as well.
		keterangan = keterangan.replaceAll("'","''");
		try {

			if (Setting_variabel_OC.OFFLINE_MODE){

				new FungsiKirimAPIGuestMenuOffline(ctx).deleteItem(kodeNota,kode,noItem,keterangan,jenis,status!=0);


			}else {
				kode = sqlText(kode);
				String kodeNota = sqlText(ActivityGuestMenuLandscape.kodeNota);
				// For a single-item delete, child rows, matched by ParentNoItem = noItem in both
				// temp tables, are deleted first and the item itself last, so no orphaned toppings
				// are left behind.
				if (jenis == 1) {
					if (status == 0) {
						query = " Delete from TempDetailSO where ParentNoItem="
								+ noItem
								+ " and KodeNota = '"
								+ kodeNota
								+ "'  "
								+ "\tDelete from TempDetailSONonStok where ParentNoItem="
								+ noItem
								+ " and KodeNota = '"
								+ kodeNota
								+ "'"
								+ " DELETE FROM TempDetailSO WHERE Brg='"
								+ kode
								+ "' AND KodeNota='"
								+ kodeNota
								+ "' AND Paket='_' AND NoItem="
								+ noItem;
					} else {
						query = "Delete from TempDetailSO where ParentNoItem in (SELECT noitem FROM TempDetailSO WHERE Brg='"
								+ kode
								+ "' AND KodeNota='"
								+ kodeNota
								+ "' AND Paket='_') "
								+ "Delete from TempDetailSONonStok where ParentNoItem in (SELECT noitem FROM TempDetailSO WHERE Brg='"
								+ kode
								+ "' AND KodeNota='"
								+ kodeNota
								+ "' AND Paket='_') DELETE FROM TempDetailSO WHERE Brg='"
								+ kode
								+ "' AND KodeNota='"
								+ kodeNota
								+ "' AND Paket='_'";
					}
				} else if (jenis == 2) {
					if (status == 0) {
						query = "  Delete from TempDetailSO where ParentNoItem="
								+ noItem
								+ " and KodeNota = '"
								+ kodeNota
								+ "'  "
								+ "\tDelete from TempDetailSONonStok where ParentNoItem="
								+ noItem
								+ " and KodeNota = '"
								+ kodeNota
								+ "'"
								+ " DELETE FROM TempDetailSONonStok WHERE JenisPekerjaan='"
								+ kode
								+ "' AND KodeNota='"
								+ kodeNota
								+ "' AND Paket='_' AND NoItem="
								+ noItem;
					} else {
						query = "Delete from TempDetailSO where ParentNoItem in (SELECT noitem FROM TempDetailSONonStok WHERE JenisPekerjaan='"
								+ kode
								+ "' AND KodeNota='"
								+ kodeNota
								+ "' AND Paket='_') "
								+ "Delete from TempDetailSONonStok where ParentNoItem in (SELECT noitem FROM TempDetailSONonStok WHERE JenisPekerjaan='"
								+ kode
								+ "' AND KodeNota='"
								+ kodeNota
								+ "' AND Paket='_') "
								+ "DELETE FROM TempDetailSONonStok WHERE JenisPekerjaan='"
								+ kode
								+ "' AND KodeNota='"
								+ kodeNota
								+ "' AND Paket='_' ";
					}
				} else {
					// A package with status 0 is matched by code and note, so copies of the same
					// package with different notes are deleted separately.
					if (status == 0) {
						query = " DELETE FROM TempDetailSONonStok WHERE Paket='"
								+ kode
								+ "' AND KodeNota='"
								+ kodeNota
								+ "' AND Keterangan='"
								+ keterangan
								+ "' "
								+ " DELETE FROM TempDetailSO WHERE Paket='"
								+ kode
								+ "' AND KodeNota='"
								+ kodeNota
								+ "' AND Keterangan='" + keterangan + "' ";
					} else {
						query = " DELETE FROM TempDetailSONonStok WHERE Paket='"
								+ kode
								+ "' AND KodeNota='"
								+ kodeNota
								+ "' "
								+ " DELETE FROM TempDetailSO WHERE Paket='"
								+ kode + "' AND KodeNota='" + kodeNota + "' ";
					}
				}

				new SQLEksek(ctx).EksekQuery(query, 1);
			}
			// Set only when no exception was thrown, so that FrameGuestMenuLandscape reloads the
			// order list.
			Setting_variabel_OC.reload_pesanan_landscape = true;

		} catch (Exception ee) {
			// Each error message leads to the same "Reconnecting" toast and reconnect, whether
			// null, socket-related or other.
			if (ee.getMessage() == null) {
				Log.e("getmessage null", "null");
				Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
				Login_Activity.reconnecting2(handler_status);
			} else {
				Log.e("getmessage delete", ee.getMessage());
				if (ee.getMessage() != null
						&& (ee.getMessage().contains("close") || ee.getMessage()
						.contains("socket"))) {

					Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT)
							.show();
					Login_Activity.reconnecting2(handler_status);
				} else {
					Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT)
							.show();
					Login_Activity.reconnecting2(handler_status);
				}
			}

		}

	}

	// Convert from dp to px method
	public static int dpToPx(int dps) {
		// Uses xdpi / 160. For example, 50 dp at an xdpi of 320 gives 100 px. Needs ctx, so it
		// only works after initOnCreate has run.
		DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();

		int px = Math.round(dps
				* (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

	/**
	 * Reloads items for kodeNota through FungsiGetQuery, which also updates txt_total and
	 * kata_orderlist, using the restaurant or the retail tax according to the mode.
	 */
	public static ArrayList<ScrollPesananItem> generateData(Context context) {

		if(FungsiCek.cekModeResto()) {
			items = new FungsiGetQuery(context).getPesananGuestMenu(items,PriceListIncPPn,PajakPOSResto,kodeNota,txt_total,kata_orderlist,noMeja);

		} else {
			items = new FungsiGetQuery(context).getPesananGuestMenu(items,PriceListIncPPn,PajakPOSRetail,kodeNota,txt_total,kata_orderlist,noMeja);

		}

		return items;
	}

	/**
	 * Returns only the "BARU" rows of items, in list order, and sets pesan_error to "" on success
	 * or "ERROR" on failure; callers check pesan_error before using the result.
	 */
	public static ArrayList<ScrollPesananItem> generateDataBaru(Context context) {
		ArrayList<ScrollPesananItem> itemsperjenis = new ArrayList<ScrollPesananItem>();
		pesan_error = "";
		try {
				// collect only the items not yet saved
				for (int i = 0; i < items.size(); i++) {

					if (items.get(i).getStatus().equals("BARU")) {
						itemsperjenis.add(items.get(i));

					}

				}

			pesan_error = "";
		} catch (Exception ede) {
			pesan_error = "ERROR";
			if (ede.getMessage() == null) {
				Toast.makeText(context, "Connection error. Reconnecting..",
						Toast.LENGTH_SHORT).show();
				Login_Activity.reconnecting2(handler_status);
			} else {
				Toast.makeText(context, "Connection error. Reconnecting..",
						Toast.LENGTH_SHORT).show();
				Log.e("error3", ede.getMessage());
				Login_Activity.reconnecting2(handler_status);
			}
		}
		return itemsperjenis;
	}

	/**
	 * Doubles single quotes for SQL string literals, e.g. O'Neil becomes O''Neil. null is returned
	 * as null and then becomes the text null when concatenated.
	 */
	private static String sqlText(Object value) {
		return value == null ? null : value.toString().replace("'", "''");
	}

	/**
	 * Keeps the part before the first dot: "10.0000" becomes "10". A string without a dot makes
	 * substring fail, and the result is "0".
	 */
	private static String removeDecimal(String angka) {
		String hasil = "";
		try {
			hasil = angka.substring(0, angka.indexOf("."));
		} catch (Exception e) {
			if (e.getMessage() != null)
				Log.e("remove decimal gagal", e.getMessage());
			hasil = "0";
		}
		return hasil;
	}

	/**
	 * Totals quantity times price over all items. For example, 2 x 15000 plus 1 x 5000 shows
	 * "Bill: 35,000" and "(Qty:3)".
	 */
	public static void HitungTotal() {
		double total = 0.0, totalqty = 0.0;
		for (int q = 0; q < items.size(); q++) {
			total = total
					+ ((Double.parseDouble(items.get(q).getJumlah())) * (Double
					.parseDouble(items.get(q).getHarga())));
			totalqty = totalqty + Double.parseDouble(items.get(q).getJumlah());
		}

		txt_total.setText("Bill: "
				+ NumberFormat.getNumberInstance(Locale.US).format(total));

		kata_orderlist.setText("ORDER LIST " + noMeja + " (Qty:"
				+ NumberFormat.getNumberInstance(Locale.US).format(totalqty)
				+ ")");
	}

	@Override
	public void onBackPressed() {
		if (dLayout.isDrawerOpen(rl_pesanan))
			dLayout.closeDrawers();
		else {
			if (status_load_menu == 1) {
				if (FrameGuestMenuLandscape.status_cari == 1) {
					// leave search mode: drop the search tab
					actionBar.removeTabAt(listKategori.size() - 1);
				// Search mode adds a trailing tab, so removing the last tab and the last list
				// entry restores the category tabs, and the full menu is loaded again.
				listKategori.remove(listKategori.size() - 1);
					FrameGuestMenuLandscape.getallmenu(0,0);


					FrameGuestMenuLandscape.status_cari = 0;

					// Back from a search selects tab 1, the first entry after COVER.
					actionBar.setSelectedNavigationItem(1);
				} else {
					if (PilihMejaGuestMenu.orientation_bukumenu ==
							Configuration.ORIENTATION_LANDSCAPE) {
						if (!FungsiCek.cekSettingModeGuestMenuSatuMeja()) {
							items_baru = new ArrayList<ScrollPesananItem>();
							items_baru = generateDataBaru(this);
							if (!pesan_error.equals("ERROR")) {
								// No unsaved items: the table lock is released and the table
								// picker opens, behind a staff password dialog only when
								// single-table mode and guest-menu authorisation are both set.
								if (items_baru.size() == 0) {
									PilihMejaGuestMenu.done_cancel = true;
									dLayout.closeDrawers();
									Login_Activity
											.releaseTempLock(
													ctx,
													kodeNota + ";" + kodeMeja,
													kodeMeja);

									if(FungsiCek.cekSettingModeGuestMenuSatuMeja() && Setting_variabel_OC.autorisasiGuestMenu){
										LayoutInflater li = LayoutInflater.from(ctx);
										View promptsView = li.inflate(R.layout.dialog_login, null);
										AlertDialog builder = new AlertDialog.Builder(ctx).create();
										RelativeLayout bt_show_pass = (RelativeLayout) promptsView.findViewById(R.id.bt_show_pass);

										ImageView iceye = (ImageView) promptsView.findViewById(R.id.iceye);
										ImageView iceyeslash = (ImageView) promptsView.findViewById(R.id.iceyeslash);
										final Button btn = (Button) promptsView.findViewById(R.id.btn_ok);
										final EditText edt_uname = (EditText) promptsView.findViewById(R.id.edt_username);
										edt_uname.setText(Login_Activity.username);
										edt_uname.setBackgroundResource(R.drawable.corner_relativelayout_notransparant_enable_false);
										edt_uname.setEnabled(false);
										edt_uname.setTextColor(Color.parseColor("#FFFFFF"));
										edt_uname.setPadding(
												dpToPx(10),
												dpToPx(10),
												dpToPx(10),
												dpToPx(10));
										final EditText edt_pass = (EditText) promptsView.findViewById(R.id.edt_password);
										edt_pass.setFocusableInTouchMode(true);
										edt_pass.requestFocus();
										TextView txt_no = (TextView) promptsView.findViewById(R.id.txt_nomeja);
										txt_no.setText("Authentication");
										edt_uname.setOnEditorActionListener(new TextView.OnEditorActionListener() {

											@Override
											public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
												// 5 is EditorInfo.IME_ACTION_NEXT; it moves focus to
												// the password field.
												if (actionId == 5) {
													edt_pass.setFocusableInTouchMode(true);
													edt_pass.requestFocus();
												}
												return false;
											}
										});
										edt_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {


											@Override
											public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

												if (actionId == 2) {  // 2 is the value of EditorInfo.IME_ACTION_GO
													// cek_Staff returns 1 for a valid login, 0 for wrong
													// credentials, and any other value is reported as a
													// connection error.
													int count = Login_Activity.cek_Staff(edt_uname.getText().toString(), edt_pass.getText().toString(), ctx,null);

													if (count == 1) {
														Intent intent = new Intent(ActivityGuestMenuLandscape.ctx, FungsiCek.cekSettingModeGuestMenuSatuMeja() ? MenuOmega.class : PilihMejaGuestMenu.class);
														intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
																| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
														PilihMejaGuestMenu.reload_meja = true;
														startActivityForResult(intent, 212);
													} else if (count == 0) {

														Toast.makeText(ctx, "Wrong username and password.", Toast.LENGTH_LONG).show();
													} else {
														Toast.makeText(ctx, "Connection Error", Toast.LENGTH_LONG).show();
													}

												}
												return false;
											}
										});

										edt_pass.setTransformationMethod(new PasswordTransformationMethod());
										bt_show_pass.setOnClickListener(new View.OnClickListener() {
											public void onClick(View view) {

												// The eye icons toggle between masked and plain
												// password text; the visible icon shows the current
												// mode.
												if(iceye.getVisibility()==View.GONE && iceyeslash.getVisibility()==View.VISIBLE) {
													edt_pass.setTransformationMethod(new PasswordTransformationMethod());
													iceyeslash.setVisibility(View.GONE);
													iceye.setVisibility(View.VISIBLE);
												} else {
													edt_pass.setTransformationMethod(null);
													iceyeslash.setVisibility(View.VISIBLE);
													iceye.setVisibility(View.GONE);
												}

											}

										});

										builder.setButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {

												int count = Login_Activity.cek_Staff(edt_uname.getText().toString(), edt_pass.getText().toString(), ctx,null);

												if (count == 1) {
													Intent intent = new Intent(ActivityGuestMenuLandscape.ctx, FungsiCek.cekSettingModeGuestMenuSatuMeja() ? MenuOmega.class : PilihMejaGuestMenu.class);
													intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
															| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
													PilihMejaGuestMenu.reload_meja = true;
													startActivityForResult(intent, 212);
												} else if (count == 0) {

													Toast.makeText(ctx, "Wrong username and password.", Toast.LENGTH_LONG).show();
												} else {
													Toast.makeText(ctx, "Connection Error", Toast.LENGTH_LONG).show();
												}
											}


										});

										builder.setView(promptsView);
										builder.show();
									}else{
										Intent intent = new Intent(ActivityGuestMenuLandscape.ctx, PilihMejaGuestMenu.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
												| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										PilihMejaGuestMenu.reload_meja = true;
										startActivityForResult(intent, 212);
									}

								} else {
									// Unsaved items remain, so the order is reloaded and the
									// drawer opened instead of leaving the screen.
									Setting_variabel_OC.reload_pesanan_landscape = true;
									FrameGuestMenuLandscape.ReloadPesanan();
									dLayout.openDrawer(rl_pesanan);
								}
							} else {
								pesan_error = "";
							}
						}
					}
				}
			}

		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("change", "change");
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.e("change", "change potrait");

			PilihMejaGuestMenu.orientation_bukumenu = Configuration.ORIENTATION_PORTRAIT;

			Intent intent = new Intent(ctx,
					ActivityGuestMenuPotrait.class);
			intent.putExtra("jenis", getIntent().getStringExtra("jenis"));
			intent.putExtra("noMeja", getIntent().getStringExtra("noMeja"));
			intent.putExtra("kodeMeja", getIntent()
					.getStringExtra("kodeMeja"));
			intent.putExtra("kodeNota", getIntent()
					.getStringExtra("kodeNota"));
			intent.putExtra("kodeCust", getIntent()
					.getStringExtra("kodeCust"));
			intent.putExtra("namatabeltemp",
					getIntent().getStringExtra("namatabeltemp"));
			intent.putExtra("namaCustomer",
					getIntent().getStringExtra("namaCustomer"));

			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			startActivityForResult(intent, 212);

		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.e("change", "change landscape");

			PilihMejaGuestMenu.orientation_bukumenu = Configuration.ORIENTATION_LANDSCAPE;

		}

	}

	/**
	 * Returns "Recommended;OutOfOrder", e.g. "1;0", or "" when the menu is not found. On an error
	 * it reconnects and returns ERROR, which the callers report as a connection error.
	 */
	public static String CekRecommendedOutOfOrder(SQLiteDatabase db, String kodeMenu){
		String cabang = Login_Activity.kodeKat;
		String recommended = "";

		try {
			Cursor dbPPN = db.rawQuery(
					"select Recommended,Outoforder from kategori where kodemenu=? "
					,
					new String[] { String.valueOf(kodeMenu) });
			// If more than one row matches, the last one wins.
			while (dbPPN.moveToNext()) {
				recommended = dbPPN.getString(0) + ";" + dbPPN.getString(1);
			}
			dbPPN.close();
		} catch (Exception e) {
			Log.e("gagal rekomended outoforder", "sukses");
			Login_Activity.reconnecting2(null);
			return "ERROR";

		}
		return recommended;
	}

	/**
	 * Returns "ADA" for every call; the arguments and the branch read on the next line do not
	 * change the result.
	 */
	public static String CekPaketBerlaku(SQLiteDatabase DB, String kode) {
		String branch = Login_Activity.branch;
		return "ADA";

	}

	@Override
	protected void onRestart() {

		super.onRestart();
		Log.e(TAG, "onRestart: restart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e(TAG, "onStop: stop");

	}

	public void setKodeNotaBerubahCloseBatal(boolean kodeNotaBerubahCloseBatal) {
		this.kodeNotaBerubahCloseBatal = kodeNotaBerubahCloseBatal;
	}

	/**
	 * Leaves the order only when not in single-table mode; kembaliKeMeja then goes to the table
	 * picker.
	 */
	void berubahKodeNotaCloseBatal(){
		if(!FungsiCek.cekSettingModeGuestMenuSatuMeja()){
			kembaliKeMeja();
		}
	}

	/**
	 * In single-table mode the target is MenuOmega, otherwise PilihMejaGuestMenu, with reload_meja
	 * set so that the table list refreshes.
	 */
	private void kembaliKeMeja(){
		Intent intent = new Intent(ctx, FungsiCek.cekSettingModeGuestMenuSatuMeja() ?
				MenuOmega.class : PilihMejaGuestMenu.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PilihMejaGuestMenu.reload_meja = true;
		startActivityForResult(intent, 212);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("resume vscrol", "ok");
		// Landscape is recorded on every resume because this screen is forced to landscape.
		PilihMejaGuestMenu.orientation_bukumenu = Configuration.ORIENTATION_LANDSCAPE;
		if(Login_Activity.exit) {
			finish();
		} else {
			if(kodeNotaBerubahCloseBatal){
				setKodeNotaBerubahCloseBatal(false);
				berubahKodeNotaCloseBatal();
			} else {
				Log.e("kodenota", getIntent().getStringExtra("kodeNota") + ";" +  PilihMejaGuestMenu.poskodeNota);
				Log.e("kodecust", getIntent().getStringExtra("kodeCust") + ";" +  PilihMejaGuestMenu.poskodeCust);
				// Without kodeNota or kodeCust in the intent, nothing is reloaded.
				if (getIntent().getStringExtra("kodeNota")!=null && getIntent().getStringExtra("kodeCust")!=null) {
					if (getIntent().getStringExtra("kodeNota").equals(PilihMejaGuestMenu.poskodeNota) &&
							getIntent().getStringExtra("kodeCust").equals(PilihMejaGuestMenu.poskodeCust)) {
						if (PilihMejaGuestMenu.tampilan_landscape) {
							FrameGuestMenuLandscape.ReloadPesanan();
							Log.i(TAG, "onResume: selesaireloadpesanan");
							try {
								Login_Activity.imgLoaderCB.DisplayImage(PilihMejaGuestMenu.image_cover, img_background);
							} catch (Exception eii) {
								Log.e("Load Image", eii.toString());
							}

							if(Setting_variabel_OC.reload_menu_landscape) {

								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									new FrameGuestMenuLandscape.LoadDataSync(1).executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR);
								} else {
									new FrameGuestMenuLandscape.LoadDataSync(1).execute();
								}
							}
						}
					} else {
						// another order was chosen: take over its data
						Log.e("masuk reload", "masuk");
						// A different customer can change prices through the PKP tax setting, so
						// the menu is reloaded below when the customer changes.
						boolean kodecustberubah = false;
						if (!getIntent().getStringExtra("kodeCust").equals(PilihMejaGuestMenu.poskodeCust)) {
							kodecustberubah = true;

						} else {
							kodecustberubah = false;
						}
						// The new selection is written into the intent, so later intent reads
						// (portrait hand-off, the next resume) see the new order too.
						getIntent().putExtra("jenis", PilihMejaGuestMenu.posjenis);
						getIntent().putExtra("noMeja", PilihMejaGuestMenu.posnomeja);
						getIntent().putExtra("kodeMeja", PilihMejaGuestMenu.poskodeMeja);
						getIntent().putExtra("kodeNota", PilihMejaGuestMenu.poskodeNota);
						getIntent().putExtra("kodeCust", PilihMejaGuestMenu.poskodeCust);
						getIntent().putExtra("namaCustomer", PilihMejaGuestMenu.posnamacust);

						getIntent().putExtra("kapasitas", PilihMejaGuestMenu.posKapasitas);
						getIntent().putExtra("jumlahTamu", PilihMejaGuestMenu.posjumlahTamu);
						getIntent().putExtra("namaSales", PilihMejaGuestMenu.posNamaSales);

						kapasitas = getIntent().getStringExtra("kapasitas");
						jmltamu = getIntent().getStringExtra("jumlahTamu");
						namaSales = getIntent().getStringExtra("namaSales");
						noMeja = getIntent().getStringExtra("noMeja");
						kodeMeja = getIntent().getStringExtra("kodeMeja");
						kodeNota = getIntent().getStringExtra("kodeNota");
						kodeCust = getIntent().getStringExtra("kodeCust");
						namacustomer = getIntent().getStringExtra("namaCustomer");
						jenis = getIntent().getStringExtra("jenis");

						FrameGuestMenuLandscape.noMeja = getIntent().getStringExtra("noMeja");
						FrameGuestMenuLandscape.kodeMeja = getIntent().getStringExtra("kodeMeja");
						FrameGuestMenuLandscape.kodeNota = getIntent().getStringExtra("kodeNota");
						FrameGuestMenuLandscape.kodeCust = getIntent().getStringExtra("kodeCust");
						FrameGuestMenuLandscape.namaCustomer = getIntent().getStringExtra("namaCustomer");

						// Taxes are reloaded because kodeCust may have changed.
						GetVariabelKategori();

						Setting_variabel_OC.reload_pesanan_landscape = true;

						FrameGuestMenuLandscape.ReloadPesanan();

						keteranganOrder = "";
						try {
							// The order note is loaded from the offline store or from MasterSO; on
							// a server error the connection is reset and the note stays "".
							if(Setting_variabel_OC.OFFLINE_MODE){
								FungsiKirimAPIGuestMenuOffline k = new FungsiKirimAPIGuestMenuOffline(ctx);
								keteranganOrder	=	k.getKeteranganOrder(kodeNota);
							}else{
								Log.i("Tes Bluetooth", "onResume: getketerangan112");
								ResultSet hasil = new SQLEksekPembayaran(ctx).EksekQuery("select isnull(keteranganOrder,'') from MasterSO where kodenota='"+sqlText(kodeNota)+"'", 0);
								while (hasil.next()){
									keteranganOrder = hasil.getString(1);
								}

							}

						} catch (Exception d){
							// SetNullConnection2 is only called when the note query throws.
							new SQLEksek(ctx).SetNullConnection2();

						}
						edt_keteranganOrder.setText(keteranganOrder);
						FrameGuestMenuLandscape.tx_nomeja.setText(PilihMejaGuestMenu.posnomeja);
						// The menu is reloaded only when the landscape book is active and the
						// customer changed or reload_menu_landscape is set.
						if (PilihMejaGuestMenu.tampilan_landscape &&
								(kodecustberubah || Setting_variabel_OC.reload_menu_landscape)) {

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								new FrameGuestMenuLandscape.LoadDataSync(1).executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								new FrameGuestMenuLandscape.LoadDataSync(1).execute();
							}

						}
					}

				}
			}
		}

	}


	/**
	 * Common end of an order: it clears the local order through dbHelp, closes the drawer,
	 * releases the temporary lock for "kodeNota;kodeMeja" and opens the table picker with
	 * reload_meja set. Needs ctx, db and dLayout from initOnCreate.
	 */
	static void dialog_thankyou() {
		Toast.makeText(ctx, "Thank you for your order,\n Please return it to waitress"
				,
				Toast.LENGTH_LONG).show();
		dbHelp.clearPesanan(db);
		dLayout.closeDrawers();
		Login_Activity.releaseTempLock(ctx,kodeNota + ";" + kodeMeja,kodeMeja);

		Intent intent = new Intent(ctx, PilihMejaGuestMenu.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PilihMejaGuestMenu.reload_meja = true;
		((Activity)ctx).startActivityForResult(intent, 212);

	}

	/**
	 * Category list click. FAVORITE and RECOMMENDED are turned into a search by putting the word
	 * in the search box. In search mode the menu is reloaded for the position; otherwise the
	 * position is mapped onto the view pager.
	 */
	public static class selectKat implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (listKategori.get(position).getKode().equals("FAVORITE")) {
				FrameGuestMenuLandscape.ed_search.setText("FAVORITE");
				dLayout.closeDrawers();
				FrameGuestMenuLandscape.status_cari = 1;


			} else if (listKategori.get(position).getKode().equals("RECOMMENDED")) {
				FrameGuestMenuLandscape.ed_search.setText("RECOMMENDED");
				dLayout.closeDrawers();
				FrameGuestMenuLandscape.status_cari = 1;


			} else {

				// In search mode, getallmenu receives the raw list position.
				if (FrameGuestMenuLandscape.status_cari == 1) {
					FrameGuestMenuLandscape.getallmenu(1,position
					);
				} else {
					// shift the position by the favorite/recommended tabs that are shown
					if(kategori_favorit==false&&kategori_recommended==false) {
						Log.e("Tes Bluetooth", "onItemClick: posisis kembali1 " + (position) + ";" + FrameGuestMenuLandscape.id_rl_viewpager.get(position)
								+ ";" + FrameGuestMenuLandscape.id_rl_viewpager.get(position) + "1");
						FrameGuestMenuLandscape.viewPager.setCurrentItem(FrameGuestMenuLandscape.id_rl_viewpager.get(position));

					} else if(kategori_favorit==true&&kategori_recommended==false || kategori_favorit==false&&kategori_recommended==true) {
						Log.e("Tes Bluetooth", "onItemClick: posisis kembali2 " + (position-1) + ";" + FrameGuestMenuLandscape.id_rl_viewpager.get(position-1)
								+ ";" + FrameGuestMenuLandscape.id_rl_viewpager.get(position-1) + "1");
						FrameGuestMenuLandscape.viewPager.setCurrentItem(FrameGuestMenuLandscape.id_rl_viewpager.get((position-1)));
					} else {
						Log.e("Tes Bluetooth", "onItemClick: posisis kembali3 " + (position-2) + ";" + FrameGuestMenuLandscape.id_rl_viewpager.get(position-2)
								+ ";" + FrameGuestMenuLandscape.id_rl_viewpager.get(position-2) + "1");
						FrameGuestMenuLandscape.viewPager.setCurrentItem(FrameGuestMenuLandscape.id_rl_viewpager.get((position-2)));
					}

					dLayout.closeDrawers();

				}

			}
		}

	}

	/**
	 * Calls the hidden setHasEmbeddedTabs(false) by reflection so that the tabs get their own row;
	 * if the method is missing, the failure is ignored and the default layout stays.
	 */
	public void forceTabs() {
		try {
			ActionBar actionBar = getActionBar();
			Method setHasEmbeddedTabsMethod = actionBar.getClass()
					.getDeclaredMethod("setHasEmbeddedTabs", boolean.class);
			setHasEmbeddedTabsMethod.setAccessible(true);
			setHasEmbeddedTabsMethod.invoke(actionBar, false);
		} catch (Exception r) {
		}
	}



	@Override
	public void onTabUnselected(final ActionBar.Tab arg0, FragmentTransaction arg1) {

	}

	@Override
	public void onTabSelected(final ActionBar.Tab arg0, FragmentTransaction arg1) {

			try {
				if (arg0.getPosition() - 1 >= 0) {
					Log.e("viewpager_onscroll onTabSelected", viewpager_onscroll + "");
					if(viewpager_onscroll==false) {
						Log.e("Tes Bluetooth", "onTabSelected: onTabSelectedfalse" + FrameGuestMenuLandscape.id_rl_viewpager.get(arg0.getPosition() - 1) + ";" + (arg0.getPosition() - 1));
						if (FrameGuestMenuLandscape.viewPager != null) {
							FrameGuestMenuLandscape.viewPager.setCurrentItem(FrameGuestMenuLandscape.id_rl_viewpager.get(arg0.getPosition() - 1));

						}
					} else {
						Log.e("Tes Bluetooth", "onTabSelected: onTabSelected true-false");
						viewpager_onscroll=false;
					}

				} else {
					if (FrameGuestMenuLandscape.viewPager != null) {
						FrameGuestMenuLandscape.viewPager.setCurrentItem(0);
						Log.e("position",arg0.getPosition()+";"+(arg0.getPosition()-1));
					}
				}
			} catch (Exception eee) {

			}

	}

	@Override
	public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

		if(hscroll_onscroll)
			hscroll_onscroll=false;

	}
	/**
	 * Encodes contents with ZXing and converts the bit matrix to an ARGB bitmap. It returns null
	 * for null contents or for a format the writer does not support.
	 */
	static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight) throws WriterException {
		if(contents==null)
			return null;

		Map<EncodeHintType,Object> hints = null;
		String encoding = guessAppropriateEncoding(contents);
		if (encoding != null) {
			hints = new EnumMap<EncodeHintType,Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result;
		try {
			result = writer.encode(contents, format, desiredWidth, desiredHeight, hints);
		} catch (IllegalArgumentException iae) {
			// Unsupported format
			return null;
		}

		// Creates a bitmap of barcode
		int width = result.getWidth();
		int height = result.getHeight();
		// Row-major pixel array: pixel (x, y) is at y * width + x. For example, a 150 x 150 code
		// needs 22500 ints.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Any character above 0xFF selects UTF-8. Otherwise null is returned, the hints map stays null
	 * and ZXing uses its default character set.
	 */
	private static String guessAppropriateEncoding(CharSequence contents) {
		for (int i = 0; i < contents.length(); i++) {
			if (contents.charAt(i) > 0xFF) {
				return "UTF-8";
			}
		}
		return null;
	}

	String isi_print_text = "";
	/**
	 * Re-entry guards: each print method may call itself once after reconnecting, and the flag is
	 * cleared in finally, so a second failure does not retry again.
	 */
	boolean ulangPrintText = false, ulangPrintImage = false;
	/**
	 * Sends one text block to the Epson USB printer. The command set comes from
	 * FungsiFormatPrinterUSB for the current state_print. It returns "" on success or an error
	 * label; an EposException from sendData only sets the label, while any other exception closes
	 * and reopens the printer and retries once.
	 */
	private String printText(String isi) {

		String hasil = "";
		Builder builder_text = null;
		try {


			Cursor dbCursor3;

			dbCursor3 = db.rawQuery("select * from printer where tipe='USB'"
					, null);

			String Address = "";
			if (dbCursor3.moveToNext()) {
				// Column 0 of the first USB printer row is used as the builder's address; with no
				// row the address is "".
				Address = dbCursor3.getString(0);
			}

			dbCursor3.close();

			hasil		=	"";

			FungsiFormatPrinterUSB opt2	=	new FungsiFormatPrinterUSB(	Address,
					isi, ctx);
			builder_text	= opt2.GetBuilder2(state_print);
			try {
				int[] status = new int[1];
				int[] battery = new int[1];
				printer.sendData(builder_text, SEND_TIMEOUT, status, battery);
			} catch (EposException e) {
				hasil = "error printer text";

			}


		} catch (Exception e) {

			// The printer is closed on the UI thread while the reopen below runs on the calling
			// thread, so the two can overlap.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (printer != null) {
							printer.closePrinter();
							printer = null;
						}
					} catch (Exception ee) {
						printer = null;
					}
				}
			});

			// reconnect and retry
			try {
				printer = new Print(ctx);
				printer.openPrinter(Print.DEVTYPE_USB, address_usb, 0,
						1000);
			} catch (Exception dd) {
			}

			if (builder_text != null) {
				hasil = "error builder text";
				try {
					builder_text.clearCommandBuffer();
					hasil = "error printer2 text";
				} catch (Exception rre) {
				}
			} else {
				hasil = "error printer2 text";
			}
			if (!ulangPrintText) {
				ulangPrintText = true;
				try {
					printText(isi);
				} finally {
					ulangPrintText = false;
				}
			}
			// the buffer is not cleared again after a retry
			builder_text = null;
		}
		// The command buffer is cleared after each successful send so that the next builder starts
		// empty.
		if(builder_text!=null){
			try {
				builder_text.clearCommandBuffer();
			}catch(Exception e){
				return "error builder text";
			}

		}
		return hasil;
	}

	/**
	 * Recycles the previous QR bitmaps, encodes kodeNota as a 150 x 150 QR code, saves it as
	 * barcode.png under an OBC folder (the app's external files directory from Android 11 on,
	 * otherwise the external storage root) and keeps it in selectImage for printImage. Errors are
	 * only printed.
	 */
	void createBarcode(){
		if(hasil!=null){
			hasil.recycle();
		}
		if(selectImage!=null){
			selectImage.recycle();
		}
		try {
			hasil = encodeAsBitmap(kodeNota, BarcodeFormat.QR_CODE, 150, 150);

			File folder;
			String folderpath;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				folder = new File(ctx.getExternalFilesDir(null), "OBC");
			} else {
				folderpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OBC";
				Log.e("",folderpath);
				folder = new File(folderpath);
			}

			if (!folder.exists()) {
				folder.mkdirs();
			}
			File Barcodefile;


			Barcodefile = new File(folder, "barcode.png");

			FileOutputStream out = new FileOutputStream(Barcodefile);
			hasil.compress(Bitmap.CompressFormat.PNG, 85,out);
			selectImage=hasil;

			out.flush();
			out.close();

		} catch(Exception e){
			e.printStackTrace();
		}
	}
	static final int IMAGE_WIDTH_MAX = 512;
	/**
	 * Sends selectImage to the Epson USB printer, creating it first if needed, with the same
	 * close, reopen and single-retry handling as printText.
	 */
	private void printImage(){
		if(selectImage==null){
			createBarcode();
		}
		Builder builder = null;
		try {

			Cursor dbCursor3;

			dbCursor3 = db.rawQuery(
					"select * from printer where tipe='USB'", null);

			String Address = "";
			if (dbCursor3.moveToNext()) {
				Address = dbCursor3.getString(0);
			}

			dbCursor3.close();

			Intent intent = getIntent();

			builder 		= new Builder(Address, 0, this.getApplicationContext());

			// The image width is capped at IMAGE_WIDTH_MAX: a 150-pixel QR code prints at 150, and
			// a 600-pixel image would be cut to 512.
			builder.addImage(
					selectImage,
					0,
					0,
					Math.min(IMAGE_WIDTH_MAX, selectImage.getWidth()),
					selectImage.getHeight(),
					1,
					0,
					0,
					1.0);

			int[] status = new int[1];
			int[] battery = new int[1];

			try {
				printer.sendData(builder, SEND_TIMEOUT, status, battery);

			} catch (EposException e) {

			}

		} catch (Exception e) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (printer != null) {
							printer.closePrinter();
							printer = null;
						}
					} catch (Exception ee) {
						printer = null;
					}
				}
			});

			// reconnect and retry
			try {
				printer = new Print(ctx);
				printer.openPrinter(Print.DEVTYPE_USB, address_usb, 0,
						1000);
			} catch (Exception dd) {
			}



			if (builder != null) {
				try {

					builder.clearCommandBuffer();
				} catch (Exception rre) {
				}
			}

			if (!ulangPrintImage) {
				ulangPrintImage = true;
				try {
					printImage();
				} finally {
					ulangPrintImage = false;
				}
			}
			// the buffer is not cleared again after a retry
			builder = null;
		}
		if(builder!=null){
			try {
				builder.clearCommandBuffer();
			}catch(Exception e){

			}

		}
	}

	/**
	 * Saves the unsaved items of kodeNota and prepares the kitchen and captain print data. Any
	 * failure text ends up in pesan, and onPostExecute then offers a restart instead of printing.
	 */
	class SavingDataOrderList extends AsyncTask<String, String, String> {

		ProgressDialog pDialog;
		int jml_printer = 0;
		String pesan = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Saving. Please wait...");

			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			dLayout.closeDrawers();


			// fcs is created here on the UI thread before the background work, because
			// doInBackground, initSelesaiCetak and cekprint all use it.
			fcs = new FungsiCetakanStruk(ctx, "Activity",db,dbHelp,ActivityGuestMenuLandscape.this,kodeMeja);

		}

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String... params) {

				jml_printer = items_baru.size();

				captain_order = 1;

					// Online, everything runs in one server batch; offline,
					// FungsiKirimAPIGuestMenuOffline does the checks and the save.
					if (!Setting_variabel_OC.OFFLINE_MODE) {

						String kodeNotaSql = sqlText(kodeNota);
						// Copies the temporary rows into DetailSO and DetailSONonStok, stamping
						// the current staff code as operatorpesan.
						String savingquery =
								" insert into detailso  " +
										"(KodeNota, NoItem, Brg, Gudang, Jml, Rasio, HrgSatuan,  DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, Keterangan, JmlPaket, Paket,JmlBonus, RAsioBonus,WaktuPesan,parentstok,parentnoitem,point,operatorpesan) \n"

										+ " SELECT KodeNota, NoItem, Brg, Gudang, Jml, Rasio, HrgSatuan,  DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, Keterangan, JmlPaket, Paket,JmlBonus, RAsioBonus,WaktuPesan,parentstok,parentnoitem,point,'"+sqlText(Login_Activity.kode_staff)+"' FROM TempDetailSO WHERE KodeNota='"
										+ kodeNotaSql + "'" +

										" insert into detailsononstok  " +
										"(Kodenota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, NoCostCenter,JmlPaket, Paket, JenisPekerjaan, WaktuPesan,parentstok,parentnoitem,point,operatorpesan) \n"

										+ " SELECT Kodenota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, NoCostCenter,JmlPaket, Paket, JenisPekerjaan,WaktuPesan,parentstok,parentnoitem,point,'"+sqlText(Login_Activity.kode_staff)+"' FROM TempDetailSONonStok WHERE KodeNota='"
										+ kodeNotaSql + "'";
						int cyclenoitemtemp = 0, cyclenoitemdetail = 0, noitemtemp = 0, noitemdetail = 0;

						try {
							// Item numbers run in cycles of 1000 (NoItem / 1000). The highest
							// saved and the highest temporary numbers are read to detect a clash
							// with items saved from another device meanwhile.
							ResultSet rs_cekno = new SQLEksekPembayaran(ctx)
									.EksekQuery("--pengecekan supaya noitem tidak kembar, jika sudah buka guest menu input belum save, tapi di device atau desktop lain input menu\n" +
											"DECLARE @MaxNoItemDetail INT, @MaxNoItemTemp INT\n" +
											"SET @MaxNoItemDetail=ISNULL((SELECT MAX(x.NoItem) FROM(SELECT NoItem FROM DetailSO WHERE KodeNota='"
											+ kodeNotaSql + "' UNION ALL SELECT NoItem FROM DetailSONonStok WHERE KodeNota='"
											+ kodeNotaSql + "') x),0)\n" +
											"SET @MaxNoItemTemp=ISNULL((SELECT MAX(x.NoItem) FROM(SELECT NoItem FROM TempDetailSO WHERE KodeNota='"
											+ kodeNotaSql + "' UNION ALL SELECT NoItem FROM TempDetailSONonStok WHERE KodeNota='"
											+ kodeNotaSql + "') x),0)\n" +
											"SELECT @MaxNoItemDetail MaxNoItemDetail, @MaxNoItemTemp MaxNoItemTemp, @MaxNoItemDetail/1000 CycleDetail, @MaxNoItemTemp/1000 CycleTemp",
											0);
							while (rs_cekno.next()) {
								noitemdetail = rs_cekno.getInt("MaxNoItemDetail");
								noitemtemp = rs_cekno.getInt("MaxNoItemTemp");
								cyclenoitemdetail = rs_cekno.getInt("CycleDetail");
								cyclenoitemtemp = rs_cekno.getInt("CycleTemp");
							}
						} catch (Exception y) {
							y.printStackTrace();
							FungsiUmum.CetakErrorLog(y, "ActivityGuestMenuLandscape");
						}

						String updateCycle = "";
						// When both maxima fall in the same cycle and something is already saved,
						// the temporary rows, children included, move up 1000. For example, saved
						// 1005 and temp 1003 (both cycle 1) make the temp item 2003.
						if (cyclenoitemdetail == cyclenoitemtemp) {
							if (noitemdetail > 0) {
								updateCycle = "--jika sama maka yang temp dinaikkan cyclenya menjadi 1 cycle\nUPDATE TempDetailSO SET NoItem=NoItem+1000, ParentNoItem=ParentNoItem+1000 WHERE KodeNota='"
										+ kodeNotaSql + "'\n"
										+ "UPDATE TempDetailSONonStok SET NoItem=NoItem+1000, ParentNoItem=ParentNoItem+1000 WHERE KodeNota='"
										+ kodeNotaSql + "'\n";
							}
						}

						FungsiUmum fungsiUmum = new FungsiUmum(ctx);

						// The item-number range for printing and totals is derived from the
						// highest saved number read before the shift.
						fungsiUmum.getNoItemAwal_NoItemAkhir(String.valueOf(noitemdetail));

						int cetakNoItemAwal = fungsiUmum.getNoItemAwal(),
								cetakNoItemAkhir = fungsiUmum.getNoItemAkhir(),
								hitungNoitemAwal = fungsiUmum.getNoItemAwal(),
								hitungNoitemAkhir = fungsiUmum.getNoItemAkhir();

						try {
							String deleteTemp = "DELETE FROM TempDetailSO WHERE " +
									"KodeNota='" + kodeNotaSql + "' " +
									"DELETE FROM TempDetailSONonStok WHERE " +
									"KodeNota='" + kodeNotaSql + "'";

							SQLEksekPembayaran eksekPembayaran = new SQLEksekPembayaran(ctx);

							// The note update, the cycle shift, the copy and the delete commit
							// together; on any error the transaction rolls back and the error is
							// raised again, so no half-saved order remains.
							String scriptQuery = "/*CACHE=0*/  " +
									"BEGIN TRY  " +
									"BEGIN TRANSACTION " +
									"update masterso set keteranganorder = '"+edt_keteranganOrder.getText().toString().replaceAll("'","''")+"' where kodenota ='" + kodeNotaSql + "' " + updateCycle + " " + savingquery + " " + deleteTemp + " COMMIT  " +
									"END TRY  " +
									"BEGIN CATCH  " +
									"IF (@@TRANCOUNT > 0) ROLLBACK  " +
									"DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  " +
									"SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  " +
									"RAISERROR(@ErrMsg, @ErrSeverity, 1)  " +
									"END CATCH ";
							String cycle = FungsiGetQuery.queryCycle(kodeNota, kodeMeja, true);

							ResultSet rset = eksekPembayaran.EksekQuery(scriptQuery + cycle + " " +
									FungsiGetQuery.queryCetak(kodeNota, kodeMeja, edt_keteranganOrder.getText().toString().replaceAll("'","''"), cetakNoItemAwal, cetakNoItemAkhir, hitungNoitemAwal, hitungNoitemAkhir), 0);

							// An empty pesan_error from the executor means the batch succeeded;
							// the print buffers are then reset and filled by fcs.prosesAmbilData
							// from the returned result set.
							if (eksekPembayaran.pesan_error().equals("")) {

								noMejaStruk = "";
								listIsiPrint = new ArrayList<ItemIPPrint>();
								isi_print_captain = new ArrayList<String>();
								position_print = 0;

								namaDanUrutanQSR = "";

								String urutanQSRDariNota = FungsiUmum.getNoUrutDariKodeNota(kodeNota);

								namaDanUrutanQSR = namacustomer + " (" + urutanQSRDariNota + ")";
								fcs.setNamaCustomerDanUrutan(namacustomer);
								fcs.prosesAmbilData(rset, edt_keteranganOrder.getText().toString(), items_baru, kodeMeja, noMeja, kodeNota, cetakNoItemAwal, cetakNoItemAkhir);

							} else {
								pesan = eksekPembayaran.pesan_error();
							}
						} catch (Exception dd) {
							pesan = "SaveSO Error";
						}

					} else {
						// CekSO must return at least four numbers: count, highest saved number, a
						// detail time value and the highest starting number. A parse failure sets
						// pesan and skips saving.
						ArrayList<String> ceksonote = new FungsiKirimAPIGuestMenuOffline(ctx).CekSO(kodeNota);
						if (ceksonote.size() > 0) {
							int jumlahdata = 0, cekmasterdetail = 0, cekwaktudetail = 0,
									maxNoitemAwal = 0;
							try {
								jumlahdata = Integer.parseInt(ceksonote.get(0));
								cekmasterdetail = Integer.parseInt(ceksonote.get(1));
								cekwaktudetail = Integer.parseInt(ceksonote.get(2));
								maxNoitemAwal = Integer.parseInt(ceksonote.get(3));
							} catch (Exception e) {
								e.printStackTrace();
								pesan = "getCheckSO Error";
								FungsiUmum.CetakErrorLog(e, "ActivityGuestMenuLandscape");

							}

							// When the detail value equals the highest starting number and rows
							// exist, the temporary numbers move to the next cycle and the saved
							// maximum used for the print range is raised by 1000 to match.
							if (cekwaktudetail==maxNoitemAwal && jumlahdata>0){
								FungsiKirimAPIGuestMenuOffline kirimapiguestmenu = new FungsiKirimAPIGuestMenuOffline(ctx);
								kirimapiguestmenu.updateNoItemTemp(kodeNota);
								if(!kirimapiguestmenu.getSukses())
									pesan="Failed Update NoItem";
								cekmasterdetail=cekmasterdetail+1000;
							}

							if (pesan.equals("")) {
								FungsiUmum fungsiUmum = new FungsiUmum(ctx);
								fungsiUmum.getNoItemAwal_NoItemAkhir(String.valueOf(cekmasterdetail));


								int cetakNoItemAwal = fungsiUmum.getNoItemAwal();
								int cetakNoItemAkhir = fungsiUmum.getNoItemAkhir();
								int hitungNoitemAwal = fungsiUmum.getNoItemAwal();
								int hitungNoitemAkhir = fungsiUmum.getNoItemAkhir();

								try {

									FungsiKirimAPIGuestMenuOffline kirimapiguestmenu = new FungsiKirimAPIGuestMenuOffline(ctx);
									kirimapiguestmenu.saveSO(kodeNota);
									if (kirimapiguestmenu.getSukses()) {

										noMejaStruk = "";
										listIsiPrint = new ArrayList<ItemIPPrint>();
										isi_print_captain = new ArrayList<String>();
										position_print = 0;

										namaDanUrutanQSR = "";

										String urutanQSRDariNota = FungsiUmum.getNoUrutDariKodeNota(kodeNota);

										namaDanUrutanQSR = namacustomer + " (" + urutanQSRDariNota + ")";
										fcs.setNamaCustomerDanUrutan(namacustomer);


										ArrayList<String> hasilCetakGuestMenu = new FungsiKirimAPIGuestMenuOffline(ctx).getVariableCetakKC(kodeNota,
																									   cetakNoItemAwal, cetakNoItemAkhir);
										if(hasilCetakGuestMenu.size()>0) {
											fcs.prosesAmbilDataOffline(edt_keteranganOrder.getText().toString(), items_baru, kodeMeja, noMeja, kodeNota,
													hitungNoitemAwal, hitungNoitemAkhir, Integer.valueOf(hasilCetakGuestMenu.get(0)), Integer.valueOf(hasilCetakGuestMenu.get(1)),
													LabelNamaPelayan,jmltamu,namaSales);
										}else{
											pesan="SaveSO Error";
										}

									} else {
										pesan = "SaveSO Error";
									}
								} catch (Exception dd) {
									pesan = "cekSO error";
								}

							}

						} else {
							pesan = "CheckSO Error";
						}


					}

			return null;
		}

		@Override
		protected void onPostExecute(String string2) {
			// On success, the order is sent to the kitchen view and fcs continues with the kitchen
			// and captain printing; on failure, a restart dialog shows the error, and "No" leaves
			// the user on the screen.
			pDialog.dismiss();

			if (pesan.equals("")) {

				FungsiKirimACP.kirimKeKitchenView(handler_status);

				fcs.pengecekanUntukPrintKitchenCaptain();

			} else {
				new AlertDialog.Builder(ctx)
					.setCancelable(false)
					.setTitle("WARNING")
					.setMessage(pesan +"\nSomething error with order menu, restart needed. Restart now?")
					.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(ctx, Activity_Close_Restart.class);
								intent.putExtra("tipe", "RESTART");
								startActivity(intent);

								finish();
							}
						}
					).setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}
					)
					.show();
			}
		}
	}


	/**
	 * Prints the captain slips on an Epson USB printer found by CariPrinter. Each slip gets a text
	 * block, the final group adds the QR code and closing message, and each slip ends with the
	 * "AKHIR" block; the printer is closed and the order ended afterwards.
	 */
	class PrintStrukUSB extends AsyncTask<String, String, String> {
		String address;

		public PrintStrukUSB(String isi) {
			this.address = isi;
		}

		ProgressDialog pDialog;
		String pesan = "";
		boolean test=false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Printing. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			pesan = "";
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// test is initialised to false and not changed, so the print loop always runs.
				if (!test) {
					// An existing printer object is reused; only a null one is replaced before
					// opening.
					if (printer == null) {
						printer = new Print(ctx);
					}
					printer.openPrinter(Print.DEVTYPE_USB, address, 0,
							1000);

					for (int i = 0; i < isi_print_captain.size(); i++) {


						state_print = "STRUK";
						printText(isi_print_captain.get(i));

						// Slips from batasCetakanCaptain onward get the QR code in
						// mobile_POS_By_Cust mode, and the closing message in every mode.
						if (i >= batasCetakanCaptain) {
							if(Setting_variabel_OC.mobile_POS_By_Cust) {
								state_print = "QRCODE";
								printImage();
							}

							state_print = "STRUK";
							printText(Setting_variabel_OC.pesanCetakanAkhir);
						}

						// Each slip ends with an empty "AKHIR" block, whose commands GetBuilder2
						// chooses for that state.
						state_print = "AKHIR";
						printText("");

					}

				}


			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String string2) {
			// The printer is closed and released whatever happened in doInBackground, and the
			// order then ends with dialog_thankyou.
			try {
				printer.closePrinter();
				printer = null;
			} catch (Exception ee) {
				printer = null;
			}
			pDialog.dismiss();

			dialog_thankyou();

		}
	}

}
