package gbs.rizki.menuresto;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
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
import android.widget.VideoView;
import androidx.drawerlayout.widget.DrawerLayout;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.CariPrinter;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCountDown;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGuestMenu;
import gbs.rizki.fungsi.FungsiKirimACP;
import gbs.rizki.fungsi.FungsiKirimAPIGuestMenuOffline;
import gbs.rizki.fungsi.FungsiTerimaACPCloseOrder;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTerimaACPCloseOrder;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemIPPrint;
import gbs.rizki.menuresto.ItemsAndAdapter.KategoriItems;
import gbs.rizki.menuresto.ItemsAndAdapter.PesananListGuestMenuAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Portrait guest ordering screen. Its many static fields are read and written by the guest menu
 * fragments and other screens, so each new instance resets them in initOnCreate.
 */
public class ActivityGuestMenuPotrait extends AbstractAllActivity implements
		InterfacePrint.InterfacePengirimProsesPrint,ActionBar.TabListener {

	CariPrinter cp;

	static ActionBar actionBar;
	public static FrameLayout content_frame;
	public static FrameLayout content_frame_landscape;
	public static FrameLayout content_frame_potrait;
	public static ArrayList<ScrollPesananItem> items;
	static ArrayList<ScrollPesananItem> items_baru;
	public static RelativeLayout rl_pesanan;
	static RelativeLayout rl_back_video;
	public static ArrayList<KategoriItems> listKategori;
	public static ListView list_pesanan;
	static int ukuranimage = 0;
	static int ukuranimagepluspadding = 0;
	public static int status_fragment = 0;
	public static EditText edt_keteranganOrder;
	public static int scroll_muncul_cari = 0;
	public static String keteranganOrder = "";
	public static TextViewSerif txt_total;
	public static TextViewSerif kata_orderlist;
	public static ProgressBar tx_loading;
	public static ArrayAdapter<ScrollPesananItem> testAdapter;
	public static ArrayAdapter<String> adapter;
	public static ArrayList<ItemIPPrint> listIsiPrint;
	public static ArrayList<ItemIPPrint> ipprint;
	public static ArrayList<ItemIPPrint> ipprint_cek;
	public static ArrayList<ItemIPPrint> ipprint_cek_skr;
	public static Context ctx;
	public static DrawerLayout dLayout;
	public static ImageView img_background;
	private static SQLiteDatabase db = null;
	private static DatabaseHelper dbHelp = null;
	static String noMeja;
	static String tipe_print;
	public static String noMejaStruk;
	public static String kodeMeja;
	static String kodeNota;
	static String kodeCust;
	public static String namacustomer;
	public static String namatabeltemp;
	public static String kapasitas;
	static String jmltamu;
	static View rl_screen;
	static int klik_done;

	public static String namaSales;
	static int status_load_pesanan = 0;

	public static BluetoothAdapter bluetooth_adapter = null;

	static int i = 0;

	static String pesan_error = "";
	
	public static boolean klik_button = false;
	public static boolean kategori_favorit = false;
	public static boolean kategori_recommended = false;
	public static boolean kategori_paket = false;

	public static boolean viewpager_onscroll = false;
	Runnable stopfindaddress;

	int widthscreen = 0;
	static RelativeLayout rl_back_video_promosi;
	
	ArrayList<String> isi_print_captain = new ArrayList<String>();

	Fragment f_landscape;
	Fragment f_potrait;
	static VideoView video_front;
	static File[] dirFiles;
	static int count_video_front = 0;
	ImageView image_cover_resto;
	ImageView image_back_menu_promo;
	TextView text_nama_resto;
	static int isVideofrontPlaying = 0;
	
	RelativeLayout rl_btn_call_bill;
	RelativeLayout rl_btn_call_waitress;
	RelativeLayout rl_btn_home;
	
	ProgressDialog pDialogCariPrinter;
	Handler handlerstop;

	String isi_print_text;
	String state_print = "";
	
	static FungsiTerimaACPCloseOrder fungsiTerimaACPCloseOrder;
	
	/**
	 * Builds the whole screen: layout, theme background, category tabs, promo video, order list
	 * and buttons.
	 */
	@Override
	public void initOnCreate(){

		try {
		tipe_print ="";
		isi_print_captain = new ArrayList<String>();
		noMejaStruk = "";
		actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		
		// items is replaced here, and the adapter built below must wrap this same list.
		items = new ArrayList<ScrollPesananItem>();
		setContentView(R.layout.activity_guestmenu_potrait);
		// Keeps the display awake only when the login setting asks for it.
		if (Login_Activity.keep_screen_on)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		handlerstop=new Handler();
		// Ends a printer search: closes the search dialog, stops the search, clears the pending
		// print text and state, then shows the thank-you dialog. pDialogCariPrinter and cp must be
		// set before this runs.
		stopfindaddress = new Runnable() {
			@Override
			public void run() {
				Log.e("proses","stopfindaddress");
				pDialogCariPrinter.dismiss();
				cp.stopfind();
				isi_print_text = "";
				state_print = "";
				ActivityGuestMenuPotrait.dialog_thankyou();
			}
		};
		
		listKategori = new ArrayList<KategoriItems>();
		kategori_favorit = false;
		viewpager_onscroll = false;
		kategori_recommended = false;
		kategori_paket = false;
		
		status_load_pesanan = 0;
		klik_button = false;
		keteranganOrder = "";
		ipprint = new ArrayList<ItemIPPrint>();
		ipprint_cek = new ArrayList<ItemIPPrint>();
		ipprint_cek_skr = new ArrayList<ItemIPPrint>();
		listIsiPrint = new ArrayList<ItemIPPrint>();
			
		img_background = (ImageView) findViewById(R.id.image_background);
		content_frame = (FrameLayout) findViewById(R.id.content_frame);
		content_frame_landscape = (FrameLayout) findViewById(R.id.content_frame_landscape);
		content_frame_potrait = (FrameLayout) findViewById(R.id.content_frame_potrait);
		edt_keteranganOrder = (EditText) findViewById(R.id.edt_keteranganOrder);
		
		klik_done = 0;
		txt_total = (TextViewSerif) findViewById(R.id.txt_total);
		kata_orderlist = (TextViewSerif) findViewById(R.id.kata_orderlist);
		
		txt_total.setTypeface(txt_total.getTypeface(), Typeface.BOLD);
		kata_orderlist.setTypeface(kata_orderlist.getTypeface(), Typeface.BOLD);
		
		status_fragment = 0;
		// ctx must be set before the tab and button listeners below, which all use it.
		ctx = this;
		pesan_error = "";
		
		rl_screen = (View) findViewById(R.id.rl_screen);
		namatabeltemp = getIntent().getStringExtra("namatabeltemp");
		
		f_landscape = new FrameGuestMenuLandscape();
		f_potrait = new FrameGuestMenuPotrait();
		
		//==cek ukuran size
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		widthscreen = size.x;
		int heightscreen = size.y;
		Log.i("screen",widthscreen+";"+heightscreen);

		// Example: a width of 800 px gives ukuranimage 700, scroll_muncul_cari 800 - 700 + 100 =
		// 200, and ukuranimagepluspadding 700 minus 50 dp in pixels.
		ukuranimage = (int) Math.round(widthscreen
				* (0.875));
		scroll_muncul_cari = widthscreen - ukuranimage + 100;
		Log.i("scroll_muncul_cari",""+scroll_muncul_cari);
		Log.i("scroll_muncul_cari",""+scroll_muncul_cari);
		ukuranimagepluspadding = ukuranimage-dpToPx(50);
		
		Log.i("ukuranimage sebelum px",""+(int) Math.round(widthscreen
				* (0.875)));
		Log.i("ukuranimage",widthscreen+";"+heightscreen);
		
		
		dbHelp = new DatabaseHelper(this);
		db = dbHelp.getWritableDatabase();

		// Locks this screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			String query = "select * from themes ";
			Log.e("query themes", query);
			Cursor dbCursor2 = db.rawQuery(query, null);
			// Uses the first theme row whose column 3 equals 1. Its column 2 becomes the cover
			// image and the background. Any failure here is ignored and the default background
			// stays.
			while (dbCursor2.moveToNext()) {

				if (dbCursor2.getInt(3) == 1) {
					Log.e("dbCursor.getString(3)", dbCursor2.getString(3));

					try {
						PilihMejaGuestMenu.image_cover = dbCursor2.getString(2);
						Login_Activity.imgLoaderCB.DisplayImage(dbCursor2.getString(2), img_background);  
						
						
					} catch (Exception e) {
						Log.e("Load Image", e.toString());
					}

					break;
				}
			}
			dbCursor2.close();
		} catch (Exception error) {
		}

		rl_pesanan = (RelativeLayout) findViewById(R.id.rl_listpesanan);

		// Lifts every StrictMode restriction for this thread, so the database and other calls that
		// follow on the main thread are not flagged by the policy.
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
		

		// The fragment keeps its own static copies of the same intent values. Code that changes
		// kodeNota later must update both.
		FrameGuestMenuPotrait.noMeja = getIntent().getStringExtra("noMeja");
		FrameGuestMenuPotrait.kodeMeja = getIntent().getStringExtra("kodeMeja");
		FrameGuestMenuPotrait.kodeNota = getIntent().getStringExtra("kodeNota");
		FrameGuestMenuPotrait.kodeCust = getIntent().getStringExtra("kodeCust");
		FrameGuestMenuPotrait.namacustomer = getIntent().getStringExtra(
				"namaCustomer");

		dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		list_pesanan = (ListView) findViewById(R.id.list_pesanan);

		Log.e("create kategori", "create kategori");
		GetVariabelKategori();
		String cek = generateKategori();
		// Tabs are rebuilt from listKategori even when loading returned "ERROR". The cast works
		// because ctx is this activity, which implements TabListener.
		actionBar.removeAllTabs();
		for (int i = 0; i < listKategori.size(); i++) {
			actionBar.addTab(actionBar.newTab()
					.setText(listKategori.get(i).getNama())
					.setTabListener((ActionBar.TabListener) ctx));
		}
		if(cek.equals("ERROR")){
			Toast.makeText(ctx, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
			// Reconnection is started only after the tabs are built from whatever categories were
			// loaded.
			Login_Activity.reconnecting2(handler_status);
		}
		// Resets the promo video index and playing flag before the video files are loaded.
		count_video_front = 0;
		isVideofrontPlaying = 0;
		createDirIfNotExists("/OmegaBizCloud/video/");
		video_front = (VideoView) findViewById(R.id.video_promosi_front);
		
		image_cover_resto = (ImageView) findViewById(R.id.image_cover_resto);
		image_back_menu_promo = (ImageView) findViewById(R.id.image_back_menu_promo);
		text_nama_resto = (TextView) findViewById(R.id.text_nama_resto);
		
		rl_btn_call_bill = (RelativeLayout) findViewById(R.id.rl_btn_call_bill);
		rl_btn_call_waitress = (RelativeLayout) findViewById(R.id.rl_btn_call_waitress);
		rl_btn_home = (RelativeLayout) findViewById(R.id.rl_btn_home);
		
		rl_btn_call_bill = (RelativeLayout) findViewById(R.id.rl_btn_call_bill);
		rl_back_video_promosi = (RelativeLayout) findViewById(R.id.rl_back_video_promosi);
		rl_back_video_promosi.setVisibility(View.GONE);
		rl_back_video = (RelativeLayout) findViewById(R.id.rl_back_video);

		// consumes clicks so they do not reach the views behind the video
		rl_back_video.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
							}
				
						});

		video_front.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				Log.e("Video", "End of Video front");
				// Wraps back to the first file once the index reaches the end. dirFiles must hold
				// at least one file, or indexing it throws.
				if (count_video_front >= dirFiles.length) {
					count_video_front = 0;
				}
				playVideoFront(dirFiles[count_video_front]);
			}
		});
		getFileVideo();
		
		image_back_menu_promo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideVideoPromosi();
			}
		});
		
		rl_btn_call_bill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				FungsiUmum.menujuPrintBillTemp(ctx, noMeja, kodeMeja,
						kodeNota, kodeCust, namacustomer, 0,
						"LihatSementara","",false,false);
			}
		});
		
		// The waitress button is made visible here only in offline mode; otherwise its layout
		// visibility applies.
		if(Setting_variabel_OC.OFFLINE_MODE){
			rl_btn_call_waitress.setVisibility(View.VISIBLE);
		}
		rl_btn_call_waitress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog dialog = new AlertDialog.Builder(ctx).setTitle("Confirmation").setMessage("Are you sure to call waiters?")
				.setCancelable(false).setPositiveButton("Yes", null)
				.setNegativeButton("No", null).create();
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
		            @Override
		            public void onShow(final DialogInterface dialog) {
		                AlertDialog alert = (AlertDialog) dialog;

		                // Buttons are looked up in onShow because getButton returns null until the
		                // dialog is shown. Setting the click listener directly on the button
		                // replaces the dialog's own auto-dismiss.
		                Button b = alert.getButton(AlertDialog.BUTTON_POSITIVE);
		                final Button n = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
		                
		                InterfaceUmum.onTimeOut adtimeout = new InterfaceUmum.onTimeOut() {
		    				
		    				@Override
		    				public void onUpdate(String strTimerCount) {
		    					n.setText("NO "+strTimerCount);
		    				}

		    				@Override
		    				public void onFinish() {
		    					dialog.dismiss();
		    				}
		    			};

		    			// Ten-second countdown ticking each second. Each tick relabels the No
		    			// button, and the finish callback dismisses the dialog.
		    			final FungsiCountDown countdowntimer = new FungsiCountDown(10 * 1000, 1000, adtimeout, ctx, "(%2d)", 0);
		    			countdowntimer.start();
		    			
		    			b.setOnClickListener(new View.OnClickListener() {
		    	            @Override
		    	            public void onClick(View view) {
		    	            	countdowntimer.onFinish();
		    	            	// Offline mode sends the call through the local API; otherwise it
		    	            	// goes out through ACP.
		    	            	if(Setting_variabel_OC.OFFLINE_MODE){
		    	            		new FungsiKirimAPIGuestMenuOffline(ctx).prosesCallWaitress(noMeja);
		    	            	}else{
		    	            		FungsiKirimACP.kirimCallWaitress(null, noMeja);
		    	            	}
		    	            	
		    	            }
		    	        });

		                n.setOnClickListener(new View.OnClickListener() {

		                    @Override
		                    public void onClick(View view) {
		                        dialog.dismiss();
		                    }
		                });
		                
		            }
		        });
		        dialog.show();
			}
		});
		
		rl_btn_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new FungsiGuestMenu(ctx, kodeNota, kodeMeja, new FungsiGuestMenu.InterfaceCheckKodenota() {

					@Override
					public void hasilCek(boolean hasil) {
						// The promo overlay is hidden for both results. A true result also clears
						// the nota code in both places and the order remark, then reloads with
						// LoadDataSync(1). A false result only reloads the order list.
						hideVideoPromosi();
						if(hasil){
							
							kodeNota = "";
							FrameGuestMenuPotrait.kodeNota = "";
							
							keteranganOrder = "";
							edt_keteranganOrder.setText(keteranganOrder);
							// From Honeycomb on, executeOnExecutor with the thread pool lets this
							// task run alongside other AsyncTasks instead of queuing behind them.
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
								new FrameGuestMenuPotrait.LoadDataSync(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}else{
								new FrameGuestMenuPotrait.LoadDataSync(1).execute();
							}
							
						}else{
							FrameGuestMenuPotrait.ReloadPesanan();
						}
						
					
					}
				},false).eksekusiCheck();
			}
		});
		
		// The receiver is static, so each new instance replaces the one created by the previous
		// instance.
		if(fungsiTerimaACPCloseOrder != null){
			fungsiTerimaACPCloseOrder = null;	
		}
		fungsiTerimaACPCloseOrder = new FungsiTerimaACPCloseOrder(ctx, new InterfaceTerimaACPCloseOrder() {
			
			@Override
			public void terimaACPCloseOrder(String kodenota) {
				// Acts only in single-table mode, only while the promo video overlay is showing,
				// and only for the nota now open. It then runs the same path as the home button.
				if(FungsiCek.cekSettingModeGuestMenuSatuMeja()){
					if(rl_back_video_promosi.getVisibility() == View.VISIBLE){
						if(kodeNota.equals(kodenota)){
							rl_btn_home.performClick();
						}
					}
				}
			}
		});

		testAdapter = new PesananListGuestMenuAdapter(this, items);
		list_pesanan.setAdapter(testAdapter);
		list_pesanan.setSelector(android.R.color.holo_blue_dark);

		tx_loading = (ProgressBar) findViewById(R.id.progressBar1);
		list_pesanan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Only items with status "BARU" can be edited. Top-level items (parent 0) open the
				// detail screen; child items open the topping quantity dialog.
				if (items.get(position).getStatus().equals("BARU")) {

					if (items.get(position).getParentNoItem() == 0) {

						Intent intent = new Intent(ctx,
								ActivityDetailMenuPotrait.class);

						// A package line sends its package code and package quantity with jenis
						// "3" and noitem "0" instead of the menu's own values.
						if (!items.get(position).getNamaPaket().equals("")) {
							intent.putExtra("KodeMenu", items.get(position)
									.getKodePaket());
							intent.putExtra("jml_pesanan", items.get(position)
									.getJumlah_Paket());
							intent.putExtra("jenis", "3");
							intent.putExtra("noitem", "0");

						} else {
							intent.putExtra("KodeMenu", items.get(position)
									.getKode());
							intent.putExtra("jml_pesanan", items.get(position)
									.getJumlah());
							intent.putExtra("jenis",
									items.get(position).getJenis() + "");
							intent.putExtra("noitem", items.get(position)
									.getnoitem() + "");
						}

						intent.putExtra("noMeja", noMeja);
						intent.putExtra("kodeMeja", kodeMeja);
						intent.putExtra("kodeNota", kodeNota);
						intent.putExtra("kodeCust", kodeCust);
						
						intent.putExtra("link", getImageEx(items.get(position)
								.getLink()));
						// The price string is parsed and reformatted with US grouping, e.g.
						// "15000" becomes "15,000". A non-numeric price throws here.
						intent.putExtra("harga",
								NumberFormat.getNumberInstance(Locale.US)
										.format(Double.parseDouble(items.get(
												position).getHarga()))
										+ "");
						intent.putExtra("keterangan", items.get(position)
								.getKeterangan());
						
						intent.putExtra("status", "list");
						

						intent.putExtra("rl_jml", "tidak_ada");
						intent.putExtra("tx_jml", "tidak_ada");
						startActivity(intent);
					} else {
						
						new FungsiDialog(ctx)
						.dialog_set_jml_topping(items.get(position)
								.getMenu(), Double.parseDouble(items.get(position)
								.getJumlah()),items.get(position).getJenis(), kodeNota,items.get(position).getKode(),items.get(position).getnoitem(), "ActivityGuestMenuPotrait");
					}
				}
			}
		});

		RelativeLayout bt_done = (RelativeLayout) findViewById(R.id.bt_done);
		bt_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("klik", "done");
				
				// Both the empty list and the case of no new items release the table lock. They
				// then show the promo video in single-table mode, or otherwise return to the table
				// picker.
				if(items.size() > 0){
					items_baru = new ArrayList<ScrollPesananItem>();
					
					items_baru = generateDataBaru(ActivityGuestMenuPotrait.this);
					// An "ERROR" result only clears the flag, so the user stays on this screen and
					// can press Done again.
					if(pesan_error.equals("ERROR")){
						pesan_error ="";
					}else{
							if(items_baru.size() == 0){
								
								PilihMejaGuestMenu.done_cancel = true;
								dLayout.closeDrawers();
								// The lock key is the nota and table codes joined by ";".
								Login_Activity.releaseTempLock(ctx, kodeNota + ";"+ kodeMeja, kodeMeja);
								if(FungsiCek.cekSettingModeGuestMenuSatuMeja()){
									showVideoPromosi();
								}else{
									Intent intent = new Intent(ctx, PilihMejaGuestMenu.class);
									// These flags bring an existing table picker forward instead
									// of stacking a new one. reload_meja makes it refresh its
									// tables.
									intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									PilihMejaGuestMenu.reload_meja = true;
									startActivityForResult(intent, 212);
								}
							}else{
								new FungsiGuestMenu(ctx, kodeNota, kodeMeja, new FungsiGuestMenu.InterfaceCheckKodenota() {

									 @Override
									 public void hasilCek(boolean hasil) {
										 // A true result runs berubahKodeNotaCloseBatal instead of
										 // saving. Only a false result saves the order list.
										 if(hasil){
											 berubahKodeNotaCloseBatal();
										 }else{
											 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
									        	new SavingDataOrderList().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
												}else{
									        	new SavingDataOrderList().execute();
												}
										 }
									 }
								},true).eksekusiCheck();
							}
						
					}
				}else{
					dLayout.closeDrawers();
					PilihMejaGuestMenu.done_cancel = true;
					Login_Activity.releaseTempLock(ctx, kodeNota + ";"+ kodeMeja, kodeMeja);
					if(FungsiCek.cekSettingModeGuestMenuSatuMeja()){
						showVideoPromosi();
					}else{
						Intent intent = new Intent(ctx,	PilihMejaGuestMenu.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						PilihMejaGuestMenu.reload_meja = true;
						startActivityForResult(intent,212);
					}
				}
				
			}
		});
		// The drawer stays locked closed after closing and unlocks only while open, so swiping
		// cannot open it. Opening has to come from code.
		dLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int arg0) {

			}

			@Override
			public void onDrawerSlide(View arg0, float slideOffset) {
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
		bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
		
		} catch (Exception err) {
			Login_Activity.releaseTempLock(ctx, kodeNota + ";"+ kodeMeja, kodeMeja);
			Intent intent = new Intent(ctx,	PilihMejaGuestMenu.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			finish();
			PilihMejaGuestMenu.reload_meja = true;
			startActivityForResult(intent,212);
		}
	}
}
