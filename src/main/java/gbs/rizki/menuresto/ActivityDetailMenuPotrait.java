/*
 * Shows the detail screen for one guest-menu item, where the guest sets a quantity and modifiers
 * and then places the order. initOnCreate reads the intent extras and loads the theme background
 * and the item's Kategori row from local SQLite. It gets the discounted price from FungsiUmum and
 * then starts GetModifier. GetModifier loads the item's modifiers and rebuilds the current
 * selection, either fresh ("buku") or from an existing order line. For packages (jenis 3) it also
 * loads the package contents from the server or the offline API. Header taps reach tambahOrder,
 * kurangiOrder, klikJmlOrder and acceptOrder through a FungsiHeaderDetail callback, and
 * acceptOrder creates a nota first when kodeNota is empty and then runs SaveOrderGuestMenu.
 */
package gbs.rizki.menuresto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gu.toolargetool.TooLargeTool;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiAsynctask;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetModifier;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiGuestMenu;
import gbs.rizki.fungsi.FungsiHeaderDetail;
import gbs.rizki.fungsi.FungsiKirimAPIGuestMenuOffline;
import gbs.rizki.fungsi.FungsiTampilImageDanVideoDetailMenu;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ModifierItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;

import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Setup happens in the overridden initOnCreate hook. The many static fields below outlive any
 * single instance, so initOnCreate resets the ones that carry order state each time the screen is
 * built.
 */
public class ActivityDetailMenuPotrait extends AbstractAllActivity {

	/**
	 * Opened writable in initOnCreate and later handed to SaveOrderGuestMenu, so the save runs
	 * against this activity's connection.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Reused for the themes query and the Kategori query; each use closes it before moving on.
	 */
	private Cursor dbCursor = null;
	private DatabaseHelper dbHelp = null;
	Menu act_menu;
	LinearLayout ll_detail ;
	int id_layout = 1;
	Button bt_order ,bt_add_new_modifier, btn_cancel;
	ImageView btn_minus, btn_plus , icon_oos , imgCover ,img_background;
	TextView txt_judul ,txt_harga, edt_jumlah ;
	static TextView txt_keterangan ;
	RelativeLayout rl_recommended ;
	int pos_bp = 0 , pos = 0,pos_show=0,posed = 0 , ada = 0 ,pos_show_i = 0 ,pos_show_j = 0, jml_layout = 0 ;
	ArrayList<Integer> id_pos_ivoos = new ArrayList<Integer>(),id_pos_recommended = new ArrayList<Integer>(),id_pos_bt_plus = new ArrayList<Integer>(), id_pos_bt_minus = new ArrayList<Integer>(),
			id_pos_ed_jumlah = new ArrayList<Integer>(), id_pos_bt_order = new ArrayList<Integer>(), id_pos_image = new ArrayList<Integer>() , pos_image_sudah_load = new ArrayList<Integer>();
	String harga = "", keterangan = "",gambarlink = "";
	FungsiHeaderDetail fHeaderDetail ;
	int sukses = 0 ;
	/**
	 * jml_order is the quantity shown in the header through fHeaderDetail.setJml; kurangiOrder and
	 * the quantity dialog keep it at 1 or more. harga_asli is the undiscounted Kategori price, and
	 * disc1 to disc4 plus discvalue come from FungsiUmum.cariDiskon. All of them are passed to
	 * SaveOrderGuestMenu.
	 */
	static double jml_order = 1, harga_asli = 0, discvalue = 0, disc1 =0 , disc4 = 0;
	/**
	 * modifier holds every modifier available for this menu, as returned by FungsiGetModifier.
	 * pilih_modifier holds the chosen ones, each built as (text, index into modifier, quantity).
	 * Free text that matches nothing is stored with index modifier.size().
	 */
	static ArrayList<ModifierItems> modifier , pilih_modifier ;
	static LayoutInflater inflater ;
	static TableLayout tl_modifier ;
	static LinearLayout ll_modifier ;
	/**
	 * Set to this activity in initOnCreate; the async tasks, the handler and the dialogs all use
	 * it as their Context.
	 */
	static Context ctx ;
	/**
	 * Parsed from the "jenis" extra and used as a filter in the Kategori query. In GetModifier, 1
	 * and 2 select which parent-stock flag to match, and 3 marks a package whose contents must be
	 * loaded.
	 */
	static int jenis ;
	/**
	 * status "buku" means the item was opened fresh from the menu book. Any other value means an
	 * existing order line is being edited, and its extras ("jml_pesanan", "noitem", "keterangan")
	 * are then read.
	 */
	static String status="" , kodeNota , GroupModifier , kodeMenu ;
	String kodeMeja , noMeja , kodeCust ;
	GridView gridmodifier ;

	static double disc2 =0 , disc3 = 0 ;

	String videoMenu = "",imgMenu = "",hargaDitampilan ="",judulDitampilkan = "";
	/**
	 * Both flags are true only when the Kategori column holds the string "1".
	 */
	boolean isRecommended = false , isOutOfOrder = false;

	FungsiTampilImageDanVideoDetailMenu fungsiTampilImageDanVideoDetailMenu ;
	private float lastX;

	int status_done ;
	ProgressBar pb; 
	static ArrayAdapter<ModifierItems> modifieradapter ;
	static EditText edt_modifier ;
	/**
	 * Set to true when GetModifier starts and cleared only on success. While it stays true, a
	 * successful reconnect in handler_status runs GetModifier again.
	 */
	static boolean state_modifier ;
	/**
	 * Kategori column 10. When it is 1 on a fresh ("buku") open, every modifier that is not of
	 * type "Keterangan" is preselected with quantity 1.
	 */
	static int autoFillModifier ;
	/**
	 * point and gudang come from Kategori columns 8 and 6 and are only passed on to
	 * SaveOrderGuestMenu.
	 */
	static double point =  0 ; 
	static String gudang ;
	/**
	 * Package contents for jenis 3. On a fresh open, the package template goes into detailpaket.
	 * When editing, the template goes into detailpaketasli and the rows already ordered go into
	 * detailpaket, which is then reordered to line up with the template.
	 */
	static ArrayList<ScrollPesananItem> detailpaket ,detailpaketasli ;	
	/**
	 * Item number of the order line being edited, read from the "noitem" extra. It stays 0 on a
	 * fresh open.
	 */
	static int noitem ;

	// result of Login_Activity.reconnecting2; reloads the modifiers if they were still loading
	Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only "OK" and "ERR" are acted on; a missing key or any other value is ignored.
			String hasil = msg.getData().getString("status");
			if (hasil != null) {
				if (hasil.equals("OK")) {
					Log.e("berhasil", "reconnect");
					Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
					// The reload happens only if the last GetModifier failed, because
					// onPostExecute clears state_modifier only on success. The flag is cleared
					// here first so that a second "OK" message does not start a duplicate load.
					if (state_modifier) {
						Log.e("masuk", "modifier");
						state_modifier = false;
						// executeOnExecutor exists only from API 11, so older devices fall back to
						// execute(). The thread pool lets this task run alongside other AsyncTasks
						// instead of waiting in the default serial queue.
						if (android.os.Build.VERSION.SDK_INT >= 11) {
							new GetModifier().executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							new GetModifier().execute();
						}
					}
				} else if (hasil.equals("ERR")) {
					Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	@Override
	public void initOnCreate() {
		// Starts TooLargeTool logging for the application, which reports the sizes of saved-state
		// bundles.
		TooLargeTool.startLogging(this.getApplication());
		setContentView(R.layout.detail_menu);

		if (Login_Activity.keep_screen_on){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		getActionBar();
		
		// These statics would otherwise still hold the previous item's values. GroupModifier and
		// autoFillModifier feed GetModifier, and the discount fields feed the save.
		GroupModifier = "";
		
		sukses= 0 ;
		point =  0 ; 
		noitem = 0 ;
		state_modifier = false ;
		harga_asli = 0; disc1 =0; disc4 = 0; disc2 = 0; discvalue = 0; autoFillModifier = 0;
		disc3 = 0 ;
		ctx = this ;
		
		fungsiTampilImageDanVideoDetailMenu= new FungsiTampilImageDanVideoDetailMenu(this);

        pb = (ProgressBar) findViewById(R.id.progressBar1);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        
        dbHelp = new DatabaseHelper(this);
		db = dbHelp.getWritableDatabase();

        img_background = (ImageView) findViewById(R.id.image_background_detail);
        
        ll_modifier = (LinearLayout) findViewById(R.id.ll_modifier);
        
		pilih_modifier = new ArrayList<ModifierItems>();
		try{
	      	// Uses the first themes row whose column 3 equals 1, taking its column 2 as the
	      	// background image address. The break stops at that row. Any failure, including a
	      	// failed image load, leaves the layout's default background.
	      	String query_theme = "select * from themes ";
	      	Log.e("query themes",query_theme);
			dbCursor = db.rawQuery(query_theme, null);
			while (dbCursor.moveToNext()) {
				if (dbCursor.getInt(3) ==  1) {
					Log.e("dbCursor.getString(3)",dbCursor.getString(3));
					Log.e("dbCursor.getString(2)",dbCursor.getString(2));
					try{
						Login_Activity.imgLoaderCB.DisplayImage(dbCursor.getString(2), img_background);
					}catch(Exception e){
						Log.e("Load Image",e.toString());
					}

					break;
				}
			}
			dbCursor.close();
		}catch(Exception e){
		}

		// These extras are read before anything uses them. The "jenis" extra must be a numeric
		// string, because Integer.parseInt throws NumberFormatException on anything else.
		noMeja = getIntent().getStringExtra("noMeja");
        kodeMeja =  getIntent().getStringExtra("kodeMeja") ;
        kodeNota =  getIntent().getStringExtra("kodeNota") ;
        kodeCust =  getIntent().getStringExtra("kodeCust") ;
        status =  getIntent().getStringExtra("status") ;
        kodeMenu =  getIntent().getStringExtra("KodeMenu") ;
        jenis = Integer.parseInt(getIntent().getStringExtra("jenis")) ;
        edt_modifier = (EditText) findViewById(R.id.edt_modifier) ;
		// Removing the key listener keeps the modifier text visible but stops keyboard editing;
		// the text is only changed by code and dialogs. The value returned by getKeyListener is
		// not used.
		edt_modifier.getKeyListener();
        edt_modifier.setKeyListener(null);

		Log.e("kodeMenu", kodeMenu);
        
		// orientation_bukumenu 1 requests sensor portrait and any other value requests sensor
		// landscape. onConfigurationChanged writes the live orientation back into this shared
		// setting.
		if (PilihMejaGuestMenu.orientation_bukumenu == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); // potrait
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); // landscape
		}

		// On a fresh open, this dismisses the loading dialog that the launching frame left
		// showing, choosing the portrait or landscape frame by the same setting.
		if (status.equals("buku")){
			if (PilihMejaGuestMenu.orientation_bukumenu == 1) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); // potrait
                if (FrameGuestMenuPotrait.pDialog != null) {
                    FrameGuestMenuPotrait.pDialog.dismiss();
                }
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); // landscape
                if (FrameGuestMenuLandscape.pDialog != null) {
                    FrameGuestMenuLandscape.pDialog.dismiss();
                }
			}
        } else {
            harga =  getIntent().getStringExtra("harga") ;
            keterangan =  getIntent().getStringExtra("harga") ;
        }

        gridmodifier = (GridView) findViewById(R.id.gridmodifier) ;
        
        status_done = 0 ;
        
        rl_recommended = (RelativeLayout) findViewById(R.id.rl_recommended);
        icon_oos = (ImageView) findViewById(R.id.icon_oos);
        txt_judul = (TextView) findViewById(R.id.txt_judul_menu) ;
        txt_keterangan = (TextView) findViewById(R.id.txt_keterangan) ;
        txt_harga = (TextView) findViewById(R.id.txt_harga) ;
        imgCover = (ImageView) findViewById(R.id.img_pict);
        bt_order  = (Button) findViewById(R.id.btn_order);
        bt_add_new_modifier  = (Button) findViewById(R.id.bt_add_new_modifier);
        // Header actions arrive as codes: 0 adds one, 1 removes one, 2 opens the quantity dialog,
        // 3 places the order, and 4 closes the screen. Any other code does nothing.
        InterfaceUmum.interUbahJml listenerUbahJml = new InterfaceUmum.interUbahJml() {
             @Override
             public void ubahJumlah(int jenis) {
                  switch (jenis) {
                  case 0:
                       tambahOrder();
                       break;
                  case 1:
                       kurangiOrder();
                       break;
                  case 2:
                       klikJmlOrder();
                       break;
				  case 3:
					  acceptOrder();
					  break;
                  case 4:
                       finish();

                       break;
                  }
             }
        };
        // FungsiHeaderDetail draws the quantity header and reports taps through listenerUbahJml.
        // It must exist before setJml is called further down.
        fHeaderDetail = new FungsiHeaderDetail(ctx, listenerUbahJml);
        getActionBar().hide();
		// The free-text modifier button appears only when the freeTextModifier setting is on.
		if(Setting_variabel_OC.freeTextModifier)
		{
			bt_add_new_modifier.setVisibility(View.VISIBLE);
		}
		else
		{
			bt_add_new_modifier.setVisibility(View.GONE);
		}

        inflater = LayoutInflater.from(ctx);
        tl_modifier = (TableLayout) findViewById(R.id.tl_modifier);

        try {
	      	// The column order fixes the indices read below: 0 Nama, 1 Info, 2 Harga, 3 LinkImage,
	      	// 4 Recommended, 5 OutOfOrder, 6 gudang, 7 GroupModifier, 8 point, 9 brgppn, 10
	      	// autoFillModifier, 11 Video. If several rows match, the last row's values are the
	      	// ones kept.
	      	String query_tunggal = "select Nama,Info,Harga,LinkImage,Recommended,OutOfOrder,gudang,GroupModifier,point,brgppn,autoFillModifier,Video" +
					" from Kategori WHERE KodeMenu=? AND Cabang =? and jenis="+jenis+"" ;

	      	dbCursor = db.rawQuery(query_tunggal, new String[]{
					String.valueOf(getIntent().getStringExtra("KodeMenu")),
					String.valueOf(Login_Activity.kodeKat)});
	      	while (dbCursor.moveToNext()) {
	      	     txt_judul.setText(dbCursor.getString(0)) ;
	      	     txt_keterangan.setText(dbCursor.getString(1));

	      	     double d = dbCursor.getDouble(2);
				 harga_asli = d ;
				 gudang = dbCursor.getString(6);
				 GroupModifier = dbCursor.getString(7);

				 point = dbCursor.getDouble(8);
				 autoFillModifier = dbCursor.getInt(10);

				 // cariDiskon takes the raw price d, the current item discounts, the price-list
				 // and PPN flags, brgppn (column 9), and the tax rate. The tax rate is
				 // PajakPOSResto in restaurant mode and PajakPOSRetail otherwise. Its getters then
				 // give the discounted price and the individual discounts.
				 FungsiUmum fungsi_umum = new FungsiUmum(ActivityGuestMenuPotrait.ctx);

	      	     if(FungsiCek.cekModeResto()) {
					 fungsi_umum.cariDiskon(
							 getIntent().getStringExtra("KodeMenu"), d, FrameGuestMenuPotrait.itemdiskon,
							 ActivityGuestMenuPotrait.PriceListIncPPn, ActivityGuestMenuPotrait.PajakPOSResto, dbCursor.getInt(9),
							 ActivityGuestMenuPotrait.isPPN, 3, jenis);
				 } else {
					 fungsi_umum.cariDiskon(
							 getIntent().getStringExtra("KodeMenu"), d, FrameGuestMenuPotrait.itemdiskon,
							 ActivityGuestMenuPotrait.PriceListIncPPn, ActivityGuestMenuPotrait.PajakPOSRetail, dbCursor.getInt(9),
							 ActivityGuestMenuPotrait.isPPN, 3,jenis);
				 }

				 // From here d is the discounted price used for display, while harga_asli keeps
				 // the raw Kategori price for the save.
				 d = fungsi_umum.getHargaDisc();

				 disc1 = fungsi_umum.getDisc();
				 disc2 = fungsi_umum.getDisc2() ;
				 disc3 = fungsi_umum.getDisc3() ;
				 disc4 = fungsi_umum.getDisc4();
				 discvalue = fungsi_umum.getDiscValue();

				videoMenu = dbCursor.getString(11);
				imgMenu = dbCursor.getString(3);
				// Locale.US number format groups thousands with commas and keeps up to three
				// decimals. For example, 25000.0 shows as "25,000" and 12500.5 shows as
				// "12,500.5".
				hargaDitampilan= ""+NumberFormat.getNumberInstance(Locale.US).format(d);
				judulDitampilkan = dbCursor.getString(0);
				isRecommended  = (dbCursor.getString(4).equals("1") ? true : false);
				isOutOfOrder  = (dbCursor.getString(5).equals("1") ? true : false) ;
	            txt_harga.setText(""+NumberFormat.getNumberInstance(Locale.US).format(d));
	            try {
             	   Log.e("gambar", dbCursor.getString(3));
	            	Login_Activity.imgLoaderCB.DisplayImage(getImageEx(dbCursor.getString(3)), imgCover);
                   gambarlink = dbCursor.getString(3);
	            }catch(Exception e){}
            	// Only the exact strings "1" and "0" change visibility; any other value leaves the
            	// layout default in place.
            	if (dbCursor.getString(4).equals("1")){
            		rl_recommended.setVisibility(View.VISIBLE);
            	}else if(dbCursor.getString(4).equals("0")){
            		rl_recommended.setVisibility(View.GONE);
            	}

            	// The out-of-stock icon is what acceptOrder, klikJmlOrder, kurangiOrder and
            	// tambahOrder check. Making it visible blocks all of them, and the modifier field
            	// is disabled as well.
            	if (dbCursor.getString(5).equals("1")){
					edt_modifier.setEnabled(false);
            		icon_oos.setVisibility(View.VISIBLE);
            	}else if(dbCursor.getString(5).equals("0")){
            		icon_oos.setVisibility(View.GONE);
            	}
	            
	            
	      	}

	      	dbCursor.close();
		} catch (Exception ss) {
			if (dbCursor != null) dbCursor.close();

		}
		// A fresh open always starts at quantity 1. An edit takes the existing quantity from
		// "jml_pesanan", so "2.0" becomes 2.0, and that extra must parse as a double.
		if (status.equals("buku")) {
			jml_order = 1;
		} else {
			jml_order = Double.parseDouble(getIntent().getStringExtra(
					"jml_pesanan"));
		}

		// The dialog receives the shared modifier lists, the table and the text field, so the
		// modifiers it adds land directly in pilih_modifier and the displayed text. The tax rate
		// passed depends on restaurant or retail mode.
		bt_add_new_modifier.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("isi ket", txt_keterangan.getText().toString());

				if (FungsiCek.cekModeResto() == true) {
					new FungsiDialog(ctx).dialog_add_custom_modifier(
							edt_modifier, modifier, pilih_modifier, inflater,
							tl_modifier, ActivityGuestMenuPotrait.PriceListIncPPn,
							ActivityGuestMenuPotrait.PajakPOSResto, ActivityGuestMenuPotrait.isPPN);
				} else {
					new FungsiDialog(ctx).dialog_add_custom_modifier(
							edt_modifier, modifier, pilih_modifier, inflater,
							tl_modifier, ActivityGuestMenuPotrait.PriceListIncPPn,
							ActivityGuestMenuPotrait.PajakPOSRetail, ActivityGuestMenuPotrait.isPPN);
				}
			}
		});

		// Pushes the starting quantity into the header before the async load begins.
		fHeaderDetail.setJml(jml_order);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			new GetModifier().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new GetModifier().execute();
		}
		ll_detail.setFocusableInTouchMode(true); 
	}
    
    /**
     * Runs in three phases. onPreExecute shows a blocking dialog and marks loading. doInBackground
     * loads modifiers, posts the selection rebuild to the UI thread and, for packages, loads the
     * contents. onPostExecute either reports success or starts a reconnect whose result returns
     * through handler_status.
     */
    class GetModifier extends AsyncTask<String, String, String> {

        ProgressDialog pd_modifier_detailpaket;
        /**
         * Becomes 1 once the modifiers load. For packages the content loading may set it back to
         * 0, and onPostExecute uses 0 to trigger the reconnect.
         */
        int sukses = 0;
        /**
         * keterangan collects the text summary of the package contents, one "quantity name" line
         * per row. onPostExecute shows it in place of the Kategori Info.
         */
        String pesan, keterangan;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd_modifier_detailpaket = new ProgressDialog(ctx);
            pd_modifier_detailpaket.setMessage("Loading Data. Please wait...");
            pd_modifier_detailpaket.setIndeterminate(false);
            pd_modifier_detailpaket.setCancelable(false);
            pd_modifier_detailpaket.show();
            sukses = 0;
            state_modifier = true;
            keterangan = "";
            // The package lists are recreated only for packages; for other kinds they keep
            // whatever an earlier run left in them.
            if (jenis == 3) {
                detailpaket = new ArrayList<ScrollPesananItem>();
                detailpaketasli = new ArrayList<ScrollPesananItem>();
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            // modifier is replaced with an empty list first, so if FungsiGetModifier throws, later
            // code sees no modifiers instead of the previous item's.
            modifier = new ArrayList<ModifierItems>();
            try {
                modifier = new FungsiGetModifier(ctx).GetModifier(kodeMenu, jenis, GroupModifier, dbHelp, false);

                sukses = 1;
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String ing = "";
                        // On a fresh open the text starts empty. With auto-fill, modifiers
                        // "Sambal" and "Egg" (neither of type Keterangan) produce pilih_modifier
                        // entries with quantity 1 and the text "1 Sambal,1 Egg".
                        if (status.equals("buku")) {
                            jml_order = 1;
                            edt_modifier.setText("");
                            if (autoFillModifier == 1) {
                                for (int ij = 0; ij < modifier.size(); ij++) {
                                    if (!modifier.get(ij).getJenis().equals("Keterangan")) {
                                        pilih_modifier.add(new ModifierItems(modifier.get(ij).getKeterangan(),
                                                ij, 1));
                                        if (ing.equals("")) {
                                            ing = "1 " + modifier.get(ij).getKeterangan();
                                        } else {
                                            ing = ing + "," + "1 " + modifier.get(ij).getKeterangan();
                                        }
                                    }
                                }

                                edt_modifier.setText(ing);
                            }
                        } else {
                            // Editing restores the quantity, the item number and the saved
                            // modifier text from the extras. "noitem" must be an integer string.
                            jml_order = Double.parseDouble(((Activity) ctx)
                                    .getIntent().getStringExtra("jml_pesanan"));
                            noitem = Integer.parseInt(((Activity) ctx)
                                    .getIntent().getStringExtra("noitem"));
                            edt_modifier.setText(((Activity) ctx).getIntent()
                                    .getStringExtra("keterangan"));

                            // This local keterangan hides the task's field of the same name. It is
                            // split on commas, and each piece is matched exactly against modifiers
                            // of type "Keterangan". For example, "Less ice,extra hot" with a "Less
                            // ice" modifier at index 4 adds ("Less ice", 4, 1) and ("extra hot",
                            // modifier.size(), 1).
                            String keterangan = ((Activity) ctx).getIntent()
                                    .getStringExtra("keterangan");
                            String gambar = "";
                            String[] split_modifier = keterangan.trim().split(
                                    ",");
                            // An empty saved text would split into one empty piece, so the check
                            // skips adding a blank free-text entry.
                            if (!keterangan.equals("")) {
                                for (int ik = 0; ik < split_modifier.length; ik++) {
                                    String keterangan_cukup = split_modifier[ik];
                                    boolean ketemu = false;
                                    for (int ii = 0; ii < modifier.size(); ii++) {
                                        Log.e("isi banding", split_modifier[ik]
                                                + ";"
                                                + modifier.get(ii)
                                                .getKeterangan() + "("
                                                + modifier.get(ii).getJenis()
                                                + ")");
                                        if (split_modifier[ik].equals(modifier
                                                .get(ii).getKeterangan())) {
                                            if (modifier.get(ii).getJenis()
                                                    .equals("Keterangan")) {
                                                pilih_modifier
                                                        .add(new ModifierItems(
                                                                modifier.get(ii)
                                                                        .getKeterangan(),
                                                                ii, 1));

                                                ketemu = true;
                                                keterangan_cukup = "";
                                                break;
                                            }
                                        }
                                    }
                                    // free text that matches no "Keterangan" modifier
                                    if (ketemu == false) {
                                        pilih_modifier
                                                .add(new ModifierItems(
                                                        keterangan_cukup,
                                                        modifier.size(), 1));
                                    }
                                }
                            }

                            // Restores child items already ordered under this line: rows marked
                            // BARU whose parent-stock flag (1 for jenis 1, 0 for jenis 2) and
                            // parent item number match. Each one adds a "quantity name" piece to
                            // the text and, when a modifier with the same name and type exists, a
                            // pilih_modifier entry with the ordered quantity.
                            if (jenis == 1 || jenis == 2) {
                                int p = 0;
                                if (jenis == 1) {
                                    p = 1;
                                }
                                for (int ix = 0; ix < ActivityGuestMenuPotrait.items.size(); ix++) {
                                    if (ActivityGuestMenuPotrait.items.get(ix).getStatus()
                                            .equals("BARU")) {
                                        if (ActivityGuestMenuPotrait.items.get(ix).getParentStok() == p
                                                && ActivityGuestMenuPotrait.items.get(ix).getParentNoItem() == noitem) {
                                            gambar = ActivityGuestMenuPotrait.items.get(ix).getJumlah();
                                            // The quantity is cut at the decimal point for
                                            // display, so "2.0" becomes "2 ". A value without a
                                            // dot is used as it stands.
                                            int indexdot = gambar.indexOf(".");
                                            String g = "";
                                            if (indexdot >= 0) {
                                                g = gambar.substring(0, indexdot) + " ";
                                            } else {
                                                g = gambar + " ";
                                            }

                                            if (keterangan.equals("")) {
                                                keterangan = g + ActivityGuestMenuPotrait.items.get(ix).getMenu();
                                            } else {
                                                keterangan = keterangan + "," + g + ActivityGuestMenuPotrait.items.get(ix).getMenu();
                                            }
                                            // The item's jenis 1 or 2 is mapped to the modifier
                                            // types "Stok" and "NonStok", so a match needs both
                                            // the same name and the same type.
                                            String jenisnya = "";
                                            if (ActivityGuestMenuPotrait.items.get(ix).getJenis() == 1) {
                                                jenisnya = "Stok";
                                            } else if (ActivityGuestMenuPotrait.items.get(ix).getJenis() == 2) {
                                                jenisnya = "NonStok";
                                            }

                                            for (int ir = 0; ir < modifier.size(); ir++) {
                                                if (ActivityGuestMenuPotrait.items.get(ix).getMenu().equals(modifier.get(ir).getKeterangan()) && modifier.get(ir).getJenis().equals(jenisnya)) {
                                                    pilih_modifier.add(new ModifierItems(modifier.get(ir).getKeterangan(),
                                                            ir, Double.parseDouble(ActivityGuestMenuPotrait.items.get(ix).getJumlah())));
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The final text holds the Keterangan pieces followed by the child
                            // items, for example "Less ice,2 Egg".
                            edt_modifier.setText(keterangan);
                        }

                        // FungsiUmum.setModifier builds the modifier rows in tl_modifier from both
                        // lists and the text field. Only the tax rate differs between restaurant
                        // and retail mode.
                        if (FungsiCek.cekModeResto() == true) {
                            new FungsiUmum(ctx).setModifier(modifier, inflater,
                                    tl_modifier, edt_modifier, pilih_modifier, status
                                    , ActivityGuestMenuPotrait.PriceListIncPPn, ActivityGuestMenuPotrait.PajakPOSResto,
                                    ActivityGuestMenuPotrait.isPPN);
                        } else {
                            new FungsiUmum(ctx).setModifier(modifier, inflater,
                                    tl_modifier, edt_modifier, pilih_modifier, status,
                                    ActivityGuestMenuPotrait.PriceListIncPPn, ActivityGuestMenuPotrait.PajakPOSRetail,
                                    ActivityGuestMenuPotrait.isPPN);
                        }
                    }
                });
            } catch (Exception eh) {
                sukses = 0;
            }
            if (jenis == 3) {
                try{
                    // Online mode runs SQL Server batches: each one copies this branch's Kategori
                    // into a temp table and then selects the package rows in NoItem order.
                    // kodeMenu goes through sqlLiteral so that quotes inside it are doubled.
                    if (!Setting_variabel_OC.OFFLINE_MODE) {

                        String get = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori" +
                                " where cabang='" + Login_Activity.kodeKat + "' " +
                                " select d.Kode,d.Brg,d.NoItem,d.Jml,d.Rasio,d.JmlBonus,d.RasioBonus,d.HrgSatuan,d.Disc," +
                                "d.DiscValuePre,d.Disc1,d.Disc2,d.Disc3,d.Disc4,d.DiscValuePost," +
                                "d.Keterangan,d.Branch, m.Keterangan ,m.tglmulai,m.tglakhir,b.keterangan,d.point " +
                                "From masterpaket m, detailpaket d, #kategori k, Barang b " +
                                " where m.kode=d.kode and m.kode= '" + sqlLiteral(kodeMenu) + "' and b.Kode=d.Brg and m.branch=d.branch" +
                                " and d.branch=k.branch ORDER BY d.noitem ASC" ;

                        ResultSet letak = new SQLEksekPembayaran(ctx).EksekQuery(get, 0);

                        // Reading by 1-based column: 2 is Brg, 21 is the item name, 4 is Jml, 8 is
                        // HrgSatuan and 11 to 15 are Disc1 to DiscValuePost. The 1 passed into the
                        // item marks it as stock. A Jml of "2" adds "2.0 Fried Rice" plus a
                        // newline to the summary.
                        while (letak.next()) {
                            ScrollPesananItem it = new ScrollPesananItem(letak.getString(2), "", letak.getString(21), (Double.parseDouble(letak
                                    .getString(4)) + ""), (Double.parseDouble(letak
                                    .getString(8)) + ""), "", "", "", 1, "", kodeMenu, "", jml_order + "", "", "");
                            it.setDDisc1(letak.getDouble(11));
                            it.setDDisc2(letak.getDouble(12));
                            it.setDDisc3(letak.getDouble(13));
                            it.setDDisc4(letak.getDouble(14));
                            it.setDDiscvaluepost(letak.getDouble(15));

                            if (status.equals("buku")) {
                                detailpaket.add(it);
                            } else {
                                detailpaketasli.add(it);
                            }

                            keterangan = keterangan
                                    + (Double.parseDouble(letak
                                    .getString(4)) + "")
                                    + " " + letak.getString(21) + "\n";
                        }

                        // Same pattern for the non-stock package rows. The columns used are 12
                        // JenisPekerjaan code, 17 its name, 5 Jml, 7 HrgSatuan, 3 NoPerkiraan and
                        // 9 Disc1. These items are type 2 and carry no second to fourth discount.
                        get = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori " +
                                "where cabang='" + Login_Activity.kodeKat + "' " +
                                " select d.Kode,d.NoItem,d.NoPerkiraan,d.Keterangan,d.Jml,d.Satuan,d.HrgSatuan," +
                                "d.Disc,d.Disc1,d.Invoice,d.NoCostCenter,d.JenisPekerjaan,d.Branch, m.Keterangan ,m.tglmulai,m.tglakhir, j.jenispekerjaan  as KetJenisPekerjaan,d.point  " +
                                "from masterpaket m, detailpaketnonstok d, JenisPekerjaan j, #Kategori k  " +
                                "where m.kode=d.kode and m.kode= '" + sqlLiteral(kodeMenu) + "' " +
                                " and d.jenispekerjaan=j.kode and j.Branch=m.Branch and m.branch=d.branch and m.branch=k.branch order " +
                                "BY d.noitem ASC";

                        letak = new SQLEksekPembayaran(ctx).EksekQuery(get, 0);
                        while (letak.next()) {
                            ScrollPesananItem it = new ScrollPesananItem(letak.getString(12), "", letak.getString(17), (Double.parseDouble(letak
                                    .getString(5)) + ""), (Double.parseDouble(letak
                                    .getString(7)) + ""), "", "", "", 2, letak.getString(3), kodeMenu, "", jml_order + "", "", "");
                            it.setDDisc1(letak.getDouble(9));
                            it.setDDisc2(0);
                            it.setDDisc3(0);
                            it.setDDisc4(0);
                            if (status.equals("buku")) {
                                detailpaket.add(it);
                            } else {
                                detailpaketasli.add(it);
                            }

                            keterangan = keterangan
                                    + (Double.parseDouble(letak
                                    .getString(5)) + "")
                                    + " " + letak.getString(17) + "\n";


                        }

                        // Success is set only after both package queries finish; an exception in
                        // either one skips this line and the catch sets 0.
                        sukses = 1;
                        // When editing, this fetches the rows already saved for this nota, package
                        // and modifier text, as a union of the stock and non-stock tables. Quotes
                        // in the text are doubled before it is placed in the query.
                        if (!status.equals("buku")) {
                            ResultSet hasil = new SQLEksekPembayaran(ctx)
                                    .EksekQuery(
                                            "select t.Brg,t.Jml,t.HrgSatuan as Harga,t.Keterangan,'BARU' STATUS,b.Keterangan," +
                                                    "b.Gambar,t.NoItem,1 jenis,'' NoPerkiraan,Disc,Paket,isnull(m.Keterangan,''),JmlPaket," +
                                                    "isnull((SELECT SUM(dp.HrgSatuan-dp.Disc) from DetailPaket dp where " +
                                                    "dp.branch = '"+ Login_Activity.branch +"' and kode = m.Kode),0)" +
                                                    "+isnull((SELECT SUM(HrgSatuan-Disc) FROM DetailPaketNonStok WHERE " +
                                                    "Branch = '"+ Login_Activity.branch +"'  and kode = m.Kode),0),WaktuPesan FROM TempDetailSO t " +
                                                    "left outer join MasterPaket m on m.Kode=t.Paket AND m.Branch='"
                                                    + Login_Activity.branch +"', Barang b WHERE"
                                                    + " t.Brg=b.Kode AND t.KodeNota = '"
                                                    + sqlLiteral(kodeNota)
                                                    + "' AND t.PAKET='"
                                                    + sqlLiteral(kodeMenu)
                                                    + "' AND t.Keterangan='"
                                                    + getIntent().getStringExtra("keterangan")
                                                    .toString()
                                                    .replaceAll("'", "''")
                                                    + "'  UNION "
                                                    + " select t.JenisPekerjaan,Jml,t.HrgSatuan as Harga,t.Keterangan,'BARU' STATUS,j.JenisPekerjaan,j.Gambar,t.NoItem,2 jenis," +
                                                    "j.NoPerkiraan,Disc,Paket,isnull(m.Keterangan,''),JmlPaket," +
                                                    "isnull((SELECT SUM(dp.HrgSatuan-dp.Disc) from DetailPaket dp where " +
                                                    "dp.branch = '"+ Login_Activity.branch +"' and kode = m.Kode),0)" +
                                                    "+isnull((SELECT SUM(HrgSatuan-Disc) FROM DetailPaketNonStok WHERE " +
                                                    "Branch = '"+ Login_Activity.branch +"'  and kode = m.Kode),0),WaktuPesan FROM TempDetailSONonStok t " +
                                                    "join JenisPekerjaan j on t.JenisPekerjaan=j.Kode " +
                                                    "left outer join MasterPaket m on m.Kode=t.Paket and m.Branch=j.Branch " +
                                                    "WHERE  t.KodeNota = '"
                                                    + sqlLiteral(kodeNota)
                                                    + "' AND j.Branch='"
                                                    + Login_Activity.branch
                                                    + "' AND t.PAKET='"
                                                    + sqlLiteral(kodeMenu)
                                                    + "' AND t.Keterangan='" + getIntent().getStringExtra("keterangan")
                                                    .toString()
                                                    .replaceAll("'", "''")+"' ", 0);

                            while (hasil.next()) {

                                // Columns are 1 Brg, 7 image, 6 name, 2 Jml (cut at the dot), 3
                                // price, 5 status, 4 text, 9 jenis, 10 NoPerkiraan, 12 package, 13
                                // package name and 14 JmlPaket. The last two arguments are the
                                // package price sum and JmlPaket times that sum, so "2.00" and
                                // "35000.00" give "70000.0".
                                ScrollPesananItem nambah = new ScrollPesananItem(hasil.getString(1),
                                        hasil.getString(7), hasil.getString(6),
                                        removeDecimal(hasil.getString(2)),
                                        Double.parseDouble(hasil.getString(3)) + "",
                                        "0", hasil.getString(5), hasil.getString(4),
                                        hasil.getInt(9),hasil.getString(10),
                                        hasil.getString(12),hasil.getString(13),
                                        Double.parseDouble(hasil.getString(14)) + "",
                                        Double.parseDouble(removeDecimal(hasil.getString(15))) + "",
                                        Double.parseDouble(removeDecimal(hasil.getString(14)))
                                                * Double.parseDouble(removeDecimal(hasil.getString(15))) + ""
                                );

                                nambah.setnoitem(hasil.getInt(8));

                                detailpaket.add(nambah);
                            }

                            // put the ordered items in the same order as the package items
                            for (int j = 0; j < detailpaketasli.size(); j++) {
                                for (int k = 0; k < detailpaket.size(); k++) {
                                    if (detailpaketasli.get(j).getKode().equals(detailpaket.get(k).getKode())) {
                                        if (j != k && j < detailpaket.size()) {
                                            ScrollPesananItem tukar = detailpaket.get(j);
                                            detailpaket.set(j, detailpaket.get(k));
                                            detailpaket.set(k, tukar);
                                        }
                                    }
                                }
                            }




                            for (int j = 0; j < detailpaketasli.size() && j < detailpaket.size(); j++) {
                                Log.e("nama makanan pesanan;asli",
                                        detailpaket.get(j).getMenu() + ";"
                                                + detailpaketasli.get(j).getMenu());
                            }
                        }
                        Log.e("size detailpaket;detailpaketasli", detailpaket.size() + ";" + detailpaketasli.size());
                    } else {
                        // Offline mode gets the same data from FungsiKirimAPIGuestMenuOffline as
                        // lists of strings. Each list index equals the server query's column
                        // number minus one, so get(1) is Brg, get(20) the name, get(3) Jml, get(7)
                        // the price and 10 to 14 the discounts.
                        sukses = 1;
                        FungsiKirimAPIGuestMenuOffline fungsi_kirim_api = new FungsiKirimAPIGuestMenuOffline(ctx);
                        ArrayList<ArrayList<String>> list_detail_paket = fungsi_kirim_api.detailPaket(kodeMenu);

                        // Success starts at 1, and each offline call that reports failure sets it
                        // back to 0, so either failure triggers a reconnect.
                        if (fungsi_kirim_api.getSukses() == true) {
                            for (int j = 0; j < list_detail_paket.size(); j++) {
                                ScrollPesananItem it = new ScrollPesananItem(list_detail_paket.get(j).get(1), "", list_detail_paket.get(j).get(20), (Double.parseDouble(list_detail_paket.get(j).get(3)) + ""), (Double.parseDouble(list_detail_paket.get(j).get(7)) + ""), "", "", "", 1, "", kodeMenu, "", jml_order + "", "", "");
                                it.setDDisc1(Double.valueOf(list_detail_paket.get(j).get(10)));
                                it.setDDisc2(Double.valueOf(list_detail_paket.get(j).get(11)));
                                it.setDDisc3(Double.valueOf(list_detail_paket.get(j).get(12)));
                                it.setDDisc4(Double.valueOf(list_detail_paket.get(j).get(13)));
                                it.setDDiscvaluepost(Double.valueOf(list_detail_paket.get(j).get(14)));

                                if (status.equals("buku")) {
                                    detailpaket.add(it);
                                } else {
                                    detailpaketasli.add(it);
                                }

                                keterangan = keterangan
                                        + (Double.parseDouble(list_detail_paket.get(j).get(3))
                                        + "")
                                        + " " + list_detail_paket.get(j).get(20) + "\n";
                            }
                        } else {
                            sukses = 0;
                        }

                        new FungsiKirimAPIGuestMenuOffline(ctx);
                        // The non-stock rows use the same index offset: 11 is the JenisPekerjaan
                        // code, 16 the name, 4 Jml, 6 the price, 2 NoPerkiraan and 8 Disc1.
                        list_detail_paket = fungsi_kirim_api.detailPaketNonStok(kodeMenu);
                        if (fungsi_kirim_api.getSukses() == true) {
                            for (int j = 0; j < list_detail_paket.size(); j++) {
                                ScrollPesananItem it = new ScrollPesananItem(list_detail_paket.get(j).get(11), "", list_detail_paket.get(j).get(16), (Double.parseDouble(list_detail_paket.get(j).get(4)) + ""), (Double.parseDouble(list_detail_paket.get(j).get(6)) + ""), "", "", "", 2, list_detail_paket.get(j).get(2), kodeMenu, "", jml_order + "", "", "");

                                it.setDDisc1(Double.valueOf(list_detail_paket.get(j).get(8)));
                                it.setDDisc2(0);
                                it.setDDisc3(0);
                                it.setDDisc4(0);

                                if (status.equals("buku")) {
                                    detailpaket.add(it);
                                } else {
                                    detailpaketasli.add(it);
                                }

                                keterangan = keterangan
                                        + (Double.parseDouble(list_detail_paket.get(j).get(4))
                                        + "")
                                        + " " + list_detail_paket.get(j).get(16) + "\n";
                            }
                        } else {
                            sukses = 0;
                        }
                        if (!status.equals("buku")) {
                            fungsi_kirim_api = new FungsiKirimAPIGuestMenuOffline(ctx);
                            // Offline counterpart of the saved-rows query. It gets the nota, the
                            // package code and the raw modifier text, and its list indices again
                            // equal that query's column numbers minus one; for example, get(7) is
                            // NoItem and get(13) is JmlPaket.
                            list_detail_paket = fungsi_kirim_api.detailPaketSelainBuku(kodeNota, kodeMenu, getIntent().getStringExtra("keterangan"));
                            if (list_detail_paket.size() > 0) {
                                for (int i = 0; i < list_detail_paket.size(); i++) {
                                    ScrollPesananItem nambah = new ScrollPesananItem(list_detail_paket.get(i).get(0),
                                            list_detail_paket.get(i).get(6), list_detail_paket.get(i).get(5),
                                            removeDecimal(list_detail_paket.get(i).get(1)),
                                            Double.parseDouble(list_detail_paket.get(i).get(2)) + "",
                                            "0", list_detail_paket.get(i).get(4), list_detail_paket.get(i).get(3),
                                            Integer.valueOf(list_detail_paket.get(i).get(8)), list_detail_paket.get(i).get(9),
                                            list_detail_paket.get(i).get(11), list_detail_paket.get(i).get(12),
                                            Double.parseDouble(list_detail_paket.get(i).get(13)) + "",
                                            Double.parseDouble(removeDecimal(list_detail_paket.get(i).get(14))) + "",
                                            Double.parseDouble(removeDecimal(list_detail_paket.get(i).get(13)))
                                                    * Double.parseDouble(removeDecimal(list_detail_paket.get(i).get(14))) + ""
                                    );

                                    nambah.setnoitem(Integer.valueOf(list_detail_paket.get(i).get(7)));

                                    detailpaket.add(nambah);
                                }
                            }


                            // put the ordered items in the same order as the package items
                            for (int j = 0; j < detailpaketasli.size(); j++) {
                                for (int k = 0; k < detailpaket.size(); k++) {
                                    if (detailpaketasli.get(j).getKode().equals(detailpaket.get(k).getKode())) {
                                        if (j != k) {
                                            ScrollPesananItem tukar = detailpaket.get(j);
                                            detailpaket.set(j, detailpaket.get(k));
                                            detailpaket.set(k, tukar);
                                        }
                                    }
                                }
                            }




                            for (int j = 0; j < detailpaketasli.size(); j++) {
                                Log.e("nama makanan pesanan;asli",
                                        detailpaket.get(j).getMenu() + ";"
                                                + detailpaketasli.get(j).getMenu());

                            }
                        }
                        Log.e("size detailpaket;detailpaketasli", detailpaket.size() + ";" + detailpaketasli.size());
                    }
				} catch (Exception es) {
					Log.e("Error getdetailpaket", es.getMessage());
					sukses = 0;
				}
			}
			// Results travel through the shared fields rather than the return value, which
			// onPostExecute ignores.
			return null;
		}

        @Override
        protected void onPostExecute(String file_url) {

            pd_modifier_detailpaket.dismiss();
            if (sukses == 0) {
                Toast.makeText(ctx, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                Login_Activity.reconnecting2(handler_status);

            } else {
                state_modifier = false;
                if (jenis == 3) {
                    txt_keterangan.setText(keterangan);
                }
            }

        }
    }

	/**
	 * The icon visibility set in initOnCreate acts as the out-of-stock gate. When kodeNota is
	 * empty, a nota is created first and the save runs after it. Otherwise FungsiGuestMenu checks
	 * the existing nota: if the check reports true, the guest menu is told the nota changed and
	 * the screen goes back; if false, the order is saved.
	 */
	public void acceptOrder() {
		if (icon_oos.getVisibility() == View.GONE) {
			// Tells the portrait guest menu to reload its order list once it is shown again.
			Setting_variabel_OC.reload_pesanan_potrait = true;

			if (kodeNota.equals("")) {
				if (android.os.Build.VERSION.SDK_INT >= 11) {
					new InsertKodeNotaBaru().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new InsertKodeNotaBaru().execute();
				}
			} else {
				new FungsiGuestMenu(ctx, kodeNota, kodeMeja,
						new FungsiGuestMenu.InterfaceCheckKodenota() {
							@Override
							public void hasilCek(boolean ada) {
								if (ada == true) {
									((ActivityGuestMenuPotrait) ActivityGuestMenuPotrait.ctx)
											.setKodeNotaBerubahCloseBatal(true);
									onBackPressed();
								} else {
									// The four save calls pass identical arguments except for the
									// tax rate (restaurant or retail) and the executor. Single
									// quotes in the modifier text are doubled first.
									if (FungsiCek.cekModeResto()) {
										if (android.os.Build.VERSION.SDK_INT >= 11) {
											new FungsiAsynctask(ctx).new SaveOrderGuestMenu(
													jenis, ActivityGuestMenuPotrait.PriceListIncPPn, harga_asli,

													discvalue, ActivityGuestMenuPotrait.PajakPOSResto, pilih_modifier,
													modifier, status,
													jml_order, noitem, point,
													getIntent().getStringExtra(
															"KodeMenu"), gudang,
													edt_modifier.getText()
															.toString()
															.replaceAll("'", "''"),
													disc2, disc3, db,detailpaket,detailpaketasli,"ActivityGuestMenuPotrait", kodeNota,
													ActivityGuestMenuPotrait.isPPN, disc1, disc4
											)
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR);
										} else {
											new FungsiAsynctask(ctx)
													.new SaveOrderGuestMenu(
													jenis, ActivityGuestMenuPotrait.PriceListIncPPn, harga_asli,

													discvalue, ActivityGuestMenuPotrait.PajakPOSResto, pilih_modifier,
													modifier, status,
													jml_order, noitem, point,
													getIntent().getStringExtra(
															"KodeMenu"), gudang,
													edt_modifier.getText()
															.toString()
															.replaceAll("'", "''"),
													disc2, disc3, db,detailpaket,detailpaketasli,"ActivityGuestMenuPotrait", kodeNota,
													ActivityGuestMenuPotrait.isPPN, disc1, disc4
											)
													.execute();
										}
									} else {
										if (android.os.Build.VERSION.SDK_INT >= 11) {
											new FungsiAsynctask(ctx)
													.new SaveOrderGuestMenu(
													jenis, ActivityGuestMenuPotrait.PriceListIncPPn, harga_asli,

													discvalue, ActivityGuestMenuPotrait.PajakPOSRetail, pilih_modifier,
													modifier, status,
													jml_order, noitem, point,
													getIntent().getStringExtra(
															"KodeMenu"), gudang,
													edt_modifier.getText()
															.toString()
															.replaceAll("'", "''"),
													disc2, disc3, db,detailpaket,detailpaketasli,"ActivityGuestMenuPotrait", kodeNota,
													ActivityGuestMenuPotrait.isPPN, disc1, disc4
											)
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR);
										} else {
											new FungsiAsynctask(ctx)
													.new SaveOrderGuestMenu(
													jenis, ActivityGuestMenuPotrait.PriceListIncPPn, harga_asli,

													discvalue, ActivityGuestMenuPotrait.PajakPOSRetail, pilih_modifier,
													modifier, status,
													jml_order, noitem, point,
													getIntent().getStringExtra(
															"KodeMenu"), gudang,
													edt_modifier.getText()
															.toString()
															.replaceAll("'", "''"),
													disc2, disc3, db,detailpaket,detailpaketasli,"ActivityGuestMenuPotrait", kodeNota,
													ActivityGuestMenuPotrait.isPPN, disc1, disc4
											)
													.execute();
										}
									}
								}
							}
						}, true).eksekusiCheck();
			}
		} else {
			Toast.makeText(this, "Menu is out of order", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * Opens the quantity dialog only when the item is not marked out of stock.
	 */
	public void klikJmlOrder() {
		if (icon_oos.getVisibility() == View.GONE) {
			dialog_jml_order();
		} else {
			Toast.makeText(this, "Menu is out of order", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * Lowers the quantity by one but never below 1, so 2.5 becomes 1.5 and 1 stays at 1. The
	 * header is then refreshed.
	 */
	public void kurangiOrder() {
		if (icon_oos.getVisibility() == View.GONE) {
			try {
				jml_order -= 1.0f;
			} catch (Exception h) {
				jml_order = 1;
				jml_order -= 1;
			}
			if (jml_order <= 0) {
				jml_order = 1;
			}
            fHeaderDetail.setJml(jml_order);
		} else {
			Toast.makeText(this, "Menu is out of order", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Raises the quantity by one with no upper limit and refreshes the header.
	 */
	public void tambahOrder() {
		if (icon_oos.getVisibility() == View.GONE) {
			try {
				jml_order += 1.0f;
			} catch (Exception h) {
				jml_order = 1;
			}
			Log.e("tambah header", "++");
			fHeaderDetail.setJml(jml_order);
		} else {
			Toast.makeText(this, "Menu is out of order", Toast.LENGTH_LONG).show();
		}

	}

    /**
     * Returns the text before the first dot, so "12.50" becomes "12". Text with no dot, or null,
     * makes substring throw, and the result is then "0"; for example, "12" gives "0". The error is
     * logged only when it has a message.
     */
    private static String removeDecimal(String stringUntukDiRemove) {
		String stringNyaSetelahDiRemove = "0";

		try {
			stringNyaSetelahDiRemove = stringUntukDiRemove.substring(0, stringUntukDiRemove.indexOf("."));
		} catch (Exception ax) {
			if (ax.getMessage() != null) {
				Log.e("remove decimal gagal", ax.getMessage());
			}
		}

		return stringNyaSetelahDiRemove;
	}

	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL string, turning "a'b" into
	 * "a''b". A null input becomes the text "null" through String.valueOf.
	 */
	private static String sqlLiteral(String nilai) {
		return String.valueOf(nilai).replace("'", "''");
	}

    /**
     * Creates the master sales-order header for the current table, shares the new nota code, and
     * then saves the order the same way acceptOrder does.
     */
    class InsertKodeNotaBaru extends AsyncTask<String, String, String>{

        ProgressDialog pDialogPilihMeja;
        String hasilcek = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialogPilihMeja = new ProgressDialog(ctx);
            pDialogPilihMeja.setMessage("Please wait...");
            pDialogPilihMeja.setIndeterminate(false);
            pDialogPilihMeja.setCancelable(false);
            pDialogPilihMeja.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            String queryNya = "";

            try {
                if (!Setting_variabel_OC.OFFLINE_MODE) {
                    // A nota is created only when FungsiCek classes the table code as a table
                    // type. The appended select returns the new @kodenota in column 1.
                    boolean meja_tidak_koordinat = FungsiCek.cekKodeMejaTermasukJenisMeja(kodeMeja);
                    if (meja_tidak_koordinat == true) {
                        queryNya = new FungsiGetQuery(ctx).getQueryInsertMasterSOOnly(kodeCust, ""
                                , FungsiUmum.tglDeviceString() + " " + FungsiUmum.jamDeviceString(), FungsiUmum.tglDeviceString()
                                        + " " + FungsiUmum.jamDeviceString(), "1", Setting_variabel_OC.salesFastFood, "K", kodeMeja, "",
                                "", "", "", "", "", "",
                                1, true
                        ) + " select @kodenota,count(kodenota) from masterso where kodenota=@kodenota";
                    }

                    ResultSet rest = new SQLEksekPembayaran(ctx).EksekQuery(queryNya, 0);

                    while (rest.next()) {
                        // The new code is written to both guest-menu screens and to this screen,
                        // so later orders reuse the same nota.
                        ActivityGuestMenuPotrait.kodeNota = rest.getString(1);
                        FrameGuestMenuPotrait.kodeNota = rest.getString(1);
                        kodeNota = rest.getString(1);
                    }
                } else {
                    boolean meja_tidak_koordinat = FungsiCek.cekKodeMejaTermasukJenisMeja(kodeMeja);
                    if (meja_tidak_koordinat == true) {
                        FungsiKirimAPIGuestMenuOffline fungsi_kirim_api = new FungsiKirimAPIGuestMenuOffline(ctx);
                        ArrayList<String> list_bayar = fungsi_kirim_api.insertMasterSOOffline(kodeMeja, kodeCust, ""
                                , FungsiUmum.tglDeviceString() + " " + FungsiUmum.jamDeviceString(), FungsiUmum.tglDeviceString()
                                        + " " + FungsiUmum.jamDeviceString(), "1", Setting_variabel_OC.salesFastFood, "K", kodeMeja, "",
                                "", "", "", "", "", "",
                                1, true, false, 0, false, "", "", ""
                                , "", "", "", "0");

                        if (fungsi_kirim_api.getSukses() == false) {
                            // The offline failure message is not checked by onPostExecute;
                            // kodeNota simply stays empty and the failure branch runs there.
                            return "Insert MasterSO Error";
                        } else {
                            // Offline, the new nota code is element 1 of the returned list.
                            ActivityGuestMenuPotrait.kodeNota = list_bayar.get(1);
                            FrameGuestMenuPotrait.kodeNota = list_bayar.get(1);
                            kodeNota = list_bayar.get(1);
                        }
                    }
                }
            } catch (Exception se) {
                // Errors are only logged; kodeNota stays empty, so onPostExecute reports the
                // failure.
                Log.e("proses", "gagal ulang lagi");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialogPilihMeja.dismiss();
            Log.e("isi", hasilcek);
            // A non-empty kodeNota means creation succeeded, and the same save as in acceptOrder
            // follows, with the tax rate chosen by mode.
            if (!kodeNota.equals("")) {
                if (FungsiCek.cekModeResto()) {
                    if (android.os.Build.VERSION.SDK_INT >= 11) {
                        new FungsiAsynctask(ctx).new SaveOrderGuestMenu(
                                jenis, ActivityGuestMenuPotrait.PriceListIncPPn, harga_asli,

                                discvalue, ActivityGuestMenuPotrait.PajakPOSResto, pilih_modifier,
                                modifier, status,
                                jml_order, noitem, point,
                                getIntent().getStringExtra(
                                        "KodeMenu"), gudang,
                                edt_modifier.getText()
                                        .toString()
                                        .replaceAll("'", "''"),
                                disc2, disc3, db,detailpaket,detailpaketasli, "ActivityGuestMenuPotrait",
                                kodeNota, ActivityGuestMenuPotrait.isPPN,disc1, disc4
                        )
                                .executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new FungsiAsynctask(ctx).new SaveOrderGuestMenu(
                                jenis, ActivityGuestMenuPotrait.PriceListIncPPn, harga_asli,

                                discvalue, ActivityGuestMenuPotrait.PajakPOSResto, pilih_modifier,
                                modifier, status,
                                jml_order, noitem, point,
                                getIntent().getStringExtra(
                                        "KodeMenu"), gudang,
                                edt_modifier.getText()
                                        .toString()
                                        .replaceAll("'", "''"),
                                disc2, disc3, db,detailpaket,detailpaketasli, "ActivityGuestMenuPotrait",
                                kodeNota, ActivityGuestMenuPotrait.isPPN,disc1, disc4
                        ).execute();
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= 11) {
                        new FungsiAsynctask(ctx).new SaveOrderGuestMenu(
                                jenis, ActivityGuestMenuPotrait.PriceListIncPPn, harga_asli,

                                discvalue, ActivityGuestMenuPotrait.PajakPOSRetail, pilih_modifier,
                                modifier, status,
                                jml_order, noitem, point,
                                getIntent().getStringExtra(
                                        "KodeMenu"), gudang,
                                edt_modifier.getText()
                                        .toString()
                                        .replaceAll("'", "''"),
                                disc2, disc3, db,detailpaket,detailpaketasli, "ActivityGuestMenuPotrait",
                                kodeNota, ActivityGuestMenuPotrait.isPPN,disc1, disc4)
                                .executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new FungsiAsynctask(ctx).new SaveOrderGuestMenu(
                                jenis, ActivityGuestMenuPotrait.PriceListIncPPn, harga_asli,

                                discvalue, ActivityGuestMenuPotrait.PajakPOSRetail, pilih_modifier,
                                modifier, status,
                                jml_order, noitem, point,
                                getIntent().getStringExtra(
                                        "KodeMenu"), gudang,
                                edt_modifier.getText()
                                        .toString()
                                        .replaceAll("'", "''"),
                                disc2, disc3, db,detailpaket,detailpaketasli, "ActivityGuestMenuPotrait",
                                kodeNota, ActivityGuestMenuPotrait.isPPN,disc1, disc4).execute();
                    }
                }
            } else {
                // Offline, the error dialog's answer, whichever it is, runs this task again.
                // Online, only a toast is shown and the guest can tap order again.
                if (Setting_variabel_OC.OFFLINE_MODE) {
                    new FungsiKirimAPIGuestMenuOffline(ctx).showDialogError(new InterfaceUmum.interfaceDialogYESNO() {
                        @Override
                        public void getAnswer(boolean jawaban) {
                            if (android.os.Build.VERSION.SDK_INT >= 11) {
                                new InsertKodeNotaBaru().executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new InsertKodeNotaBaru().execute();
                            }
                        }
                    });
                } else {
                    Toast.makeText(ctx, "Failed to create order. Please try again", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

	/**
	 * Prefills the current quantity in Locale.US format (1234 shows as "1,234") and selects it
	 * all, so typing replaces it.
	 */
	void dialog_jml_order() {
		LayoutInflater inflaterLay = LayoutInflater
				.from(ActivityGuestMenuPotrait.ctx);
		View viewErr = inflaterLay.inflate(R.layout.dialog_jml_order, null);

		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		final EditText edt_jml_order = (EditText) viewErr.findViewById(R.id.edt_jml_order);
		edt_jml_order.setText(NumberFormat.getNumberInstance(Locale.US).format(
				jml_order));
		edt_jml_order.selectAll();
		dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The text is parsed with Locale.US, so "1,234" gives 1234 and "2.5" gives 2.5.
				// Text that cannot be parsed resets the quantity to 1 with a toast. Exactly "" or
				// "0" also becomes 1.
				jml_order = 1;
				try {
					jml_order = Double.parseDouble(""
							+ NumberFormat.getInstance(Locale.US).parse(
									edt_jml_order.getText().toString()));
				} catch (Exception h) {
					Log.e("error", h.getMessage());
					jml_order = 1;
					Toast.makeText(
							ActivityDetailMenuPotrait.this,
							"Error when insert number of order. Please try again",
							Toast.LENGTH_LONG).show();
				}
				if (edt_jml_order.getText().toString().equals("")
						|| edt_jml_order.getText().toString().equals("0")) {
					jml_order = 1;
				}
				fHeaderDetail.setJml(jml_order);
			}
		});
		dlg.setView(viewErr);
		dlg.show();
	}



	/**
	 * Scales by the screen's horizontal physical density (xdpi) over the 160 dpi baseline, so at
	 * xdpi 320, 10 dp gives 20 px. It reads the metrics from the guest menu's context, not from
	 * this activity.
	 */
	public static int dpToPx(int dp){
	    DisplayMetrics displayMetrics = ActivityGuestMenuPotrait.ctx.getResources().getDisplayMetrics();
	    int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));       
	    return px;
	}

	/**
	 * Keeps only the characters that parse as single digits and drops everything else, so
	 * "1,250.00" becomes "125000" and an empty input gives "".
	 */
	public String removeComa(String angka) {
		int lem = angka.length();
		String name_ = "";
		for (int i = 0; i < lem; i++) {
			try {
				name_ += String.valueOf(Integer.parseInt(angka
						.substring(i, i + 1)));
			} catch (Exception s) {

			}
		}
		return name_;
	}
	/**
	 * Keeps the part after the last backslash and prefixes the image base address, so
	 * "C:\img\nasi.jpg" becomes alamatImage + "nasi.jpg". A path with no backslash is kept whole,
	 * and null becomes "null".
	 */
	private static String getImageEx(String Gambar) {
		if(Gambar == null){
			Gambar = "null";
		}
		String unchanged = Gambar.substring(Gambar.lastIndexOf("\\")+1,Gambar.length());
		return Setting_variabel_OC.alamatImage+unchanged;
	}

	@Override
	public void onBackPressed(){
		Intent returnIntent = new Intent(ActivityDetailMenuPotrait.this, ActivityGuestMenuPotrait.class);
		returnIntent.putExtras(new Bundle());
		finish();
		startActivityForResult(returnIntent, 1122);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("change", "change");
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.e("change", "change potrait");
			PilihMejaGuestMenu.orientation_bukumenu = 1;
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.e("change", "change landscape");
			PilihMejaGuestMenu.orientation_bukumenu = 2;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	return true;
	}
	
}
