/*
 * Runs a customer-facing display that is paired with a POS device and mirrors what the POS sends.
 * Messages arrive through the shared messaging helper into handler, which splits each payload on
 * '#' and either edits the order list or fills the payment summary, QR code and customer name. Two
 * layouts take turns: order mode shows the item list and the banner of the latest item, and
 * payment mode shows the totals over promotional video or photos. At start the screen lists the
 * local media, then a background task loads staff emails, the cover image and slideshow thumbnails
 * from the server before it asks the user to pair or confirms with the stored POS. Views and
 * totals are static and are bound in initOnCreate, which must finish before any static helper or
 * message touches them.
 */
package gbs.rizki.menuresto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gc.materialdesign.views.ButtonFlat;
import com.google.common.base.Splitter;
import com.google.zxing.BarcodeFormat;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiKirimAPIEWallet;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemAdapter_daftar_pesanan;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemList_daftar_pesanan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends AbstractAllActivity, whose initOnCreate hook builds the screen. The two interfaces let
 * FungsiUmum.cekFormatQRCODECustView report a scanned pairing code back through formatSesuai, and
 * let a confirmation reset the layout through acpConfirmCustViewSesuai. Most views and figures are
 * static so that static helpers such as setDisplayCustView, config_video_front and
 * setData_list_menu can update them without an instance.
 */
public class Activity_CustomerView extends AbstractAllActivity implements InterfaceUmum.formatQRCODECustViewKePOSSesuai, InterfaceUmum.prosesJikaACPConfirmCustView {
	static ImageView bg_depan,bg_belakang,image_cover_resto,image_cover_resto_payment,image_promosi, imageview_qrcode;
	static TextView total_quantity,total_bayar, nama_cust, text_pesan_noVideo, text_title,text_added_name,text_added_harga,text_nama_resto,txt_judul_scan_ik_custview,txt_nama_pelanggan;
	static LinearLayout ll_nama_pelanggan, ll_footer_item;
	static RelativeLayout rl_pesan_noVideo,rl_pesan_noVideo_front,rl_back_video_promosi,rl_image_order_menu,
			rl_payment,rl_qrcode_untuk_ik,rl_footer_payment;
	RelativeLayout rl_image_order,rl_list_order,rl_isi_bawah_video_image,rl_isi_atas_video_image;
	static VideoView video,video_front;
	ListView list_pesanan,list_payment;
	static ItemAdapter_daftar_pesanan adapter_payment,adapter_pesanan;
	/**
	 * One order list backs both adapter_pesanan and adapter_payment, so every change to it must be
	 * followed by notifyDataSetChanged on both adapters. initOnCreate replaces it with a fresh
	 * list before it builds the adapters on that instance.
	 */
	static ArrayList<ItemList_daftar_pesanan> daftar_pesanan = new ArrayList<ItemList_daftar_pesanan>();
	LinearLayout ll_order_dan_gambar;
	static RelativeLayout body_page;
	LayoutInflater infl;

    /**
     * Opened readable in initOnCreate. dbHelp also stores the POS email and the screen state
     * passed by updateStateTabelTambahan.
     */
    static SQLiteDatabase db;
	static DatabaseHelper dbHelp;

	/**
	 * Counts list changes since the banner was last refreshed. setData_list_menu redraws the large
	 * item image, name and price only while this is 0, and the clear commands and front inserts
	 * set it back to 0.
	 */
	static int isLoadImage;
	/**
	 * Next packet index expected in an indexed CustomerView message. It starts at 1 and returns to
	 * 1 after the last packet of a sequence, or when a packet with index 1 arrives.
	 */
	static int index_acp_transaction=1;
	/**
	 * Set to 1 when an indexed packet arrives out of order and back to 0 when a packet is
	 * accepted.
	 */
	static int index_acp_wrong=0;
	/**
	 * Becomes 1 once a RESEND request has gone out, so a run of out-of-order packets triggers only
	 * one request. It is cleared only when a packet with index 1 arrives.
	 */
	static int sent_acp_resent=0;

	/**
	 * Video files that getFileVideo found in the local media folder. count_video and
	 * count_video_front index into this array, and most layout choices test its length.
	 */
	static File dirFiles[];
	/**
	 * Image files from the same media folder, listed by getFileFoto and cycled one at a time by
	 * show_foto through count_foto.
	 */
	static File dirFiles_image[];
	/**
	 * Set to this activity in initOnCreate. Every static helper reads it, so none of them may run
	 * before initOnCreate.
	 */
	static Context context;
	private static View headerView;
	/**
	 * Index of the next file for the back video. playVideo increments it after it picks a file,
	 * and the callers wrap it to 0 once it reaches dirFiles.length.
	 */
	static int count_video;
	static int count_foto;
    /**
     * Becomes 1 after playVideo runs once, so later calls resume the paused VideoView with start()
     * instead of loading a file again. isVideofrontPlaying does the same for video_front.
     */
    static int isVideoPlaying;
	static int isVideofrontPlaying;
	static int count_video_front;
	static int isDialogShow;
	static TextView header_total,header_subtotal, header_tax, header_servicecharge, header_diskon_value_after, header_change,header_diskon_persen_after,
			header_diskon_value_before, header_diskon_persen_before, header_cash, header_debit, header_kredit, header_deposit, header_remaining_pay, header_claim, header_e_wallet;
	static TextView text_judul_e_wallet;
	static TableRow row_total,row_subtotal, row_tax, row_servicecharge, row_diskon_value_after, row_change,row_diskon_persen_after,
			row_diskon_value_before, row_diskon_persen_before, row_cash, row_debit, row_kredit,row_payment,row_deposit, row_remaining_pay, row_claim, row_e_wallet;

	static int count_add;
	/**
	 * Payment figures parsed from the latest PaymentView message by getDouble and shown by
	 * setDataPayment. Each starts at 0.0, and a value that is not above zero also hides its row.
	 */
	static Double tax = 0.0;
	static Double service_charge = 0.0;
	static Double subtotal = 0.0;
	static Double total = 0.0;
	static Double disc_persen_before_tax = 0.0;
	static Double disc_nominal_before_tax = 0.0;
	static Double disc_persen_after_tax = 0.0;
	static Double disc_nominal_after_tax = 0.0;
	static Double cash = 0.0;
	static Double debit_card = 0.0;
	static Double credit_card = 0.0;
	static Double deposit = 0.0;
	static Double Total_Pay = 0.0;
	static Double change = 0.0;
	static Double remainingPay = 0.0;
	static Double claim = 0.0;
	/**
	 * E-wallet amount taken from the first part of the e-wallet field. Unlike the other figures it
	 * is an instance field, and it is reset to 0.0 when that field cannot be read.
	 */
	private Double e_wallet = 0.0;
    static MediaController mediaController;
    /**
     * Customer name from a PaymentView message. When it is not empty, it replaces the QR code
     * block in the payment footer.
     */
    static String nama_pelanggan = "";
	/**
	 * Cover image name read from the server by BG_getEmailStaff. view_cover_resto and
	 * view_cover_resto_video append it to a fixed image base address.
	 */
	static String image_resto_load = "";
	/**
	 * Emails of the other staff in this branch. BG_getEmailStaff fills the list and choseEmailPOS
	 * offers it.
	 */
	static ArrayList<String> list_email = new ArrayList<String>();
	/**
	 * Request codes that onActivityResult uses to tell apart results from the file picker, the
	 * video settings screen and the QR scanner.
	 */
	public static int FILE_SELECT_CODE = 1200;
	public static int SETTING_VIDEO_CODE = 1205;
	public static int SCAN_QRCODE_EMAIL = 1210;
    /**
     * Suffix markers that changeQRCODE looks for after a ';' in the QR text. They choose the
     * prompt and decide whether the suffix is cut off before encoding.
     */
    public static final String jenisPembayaranKoperasiPay = "KOPERASIPAY";
	public static final String jenisPembayaranMerchantPay = "MERCHANTPAY";
	public static final String jenisPembayaranTMoney = "PAYMENTT-MONEY";


    /**
     * Slideshow image addresses, each made of Setting_variabel_OC.alamatImage plus a thumbnail
     * name, with at most five entries. The list drives CustomPagerAdapter and counts as
     * promotional media in the layout checks.
     */
    static ArrayList<String> listGambar = new ArrayList<String>();
	ViewPager mViewPager;
	CustomPagerAdapter mCustomPagerAdapter;
	/**
	 * Created on first need, when an e-wallet field arrives. It shows and dismisses the e-wallet
	 * QR dialog.
	 */
	FungsiKirimAPIEWallet fungsiKirimAPIEWallet;

	@Override
	public void initOnCreate() {
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customerview_activity);

		if(Login_Activity.keep_screen_on)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        listGambar = new  ArrayList<String>();

		// Assigned before anything else because DatabaseHelper, the file listings and the static
		// view helpers below all read it.
		context = this;
		count_video = 0;
        isVideoPlaying=0;
		isVideofrontPlaying=0;
		list_email  = new ArrayList<String>();
		daftar_pesanan = new ArrayList<ItemList_daftar_pesanan>();
		infl = LayoutInflater.from(context);
		// Makes sure the media folder exists, under the app-specific external directory on Android
		// 11 and later or under the external storage root before that, so the file listings have a
		// directory to read.
		createDirIfNotExists("/OmegaBizCloud/video/");
		dbHelp = new DatabaseHelper(context);
		db = dbHelp.getReadableDatabase();
		// Passes this screen name to the helper. The exit path in dialog_konfirmasi passes an
		// empty string instead.
		dbHelp.updateStateTabelTambahan("CustomerView");

		ButtonFlat button_reload = (ButtonFlat) findViewById(R.id.button_reload);

		// Reload asks for the staff password first and then offers the POS pairing choices (act
		// 2).
		button_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_konfirmasi(2);
			}
		});

		// findViewById returns null when the layout has no upload button. The empty catch swallows
		// the resulting exception, so the rest of the setup still runs.
		try{
			ButtonFlat button_upload = (ButtonFlat) findViewById(R.id.button_upload);

			button_upload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_konfirmasi(1);
				}
			});}catch (Exception e){}
		bg_depan = (ImageView) findViewById(R.id.image_bg_depan);
		bg_belakang = (ImageView) findViewById(R.id.image_bg_belakang);
		image_promosi = (ImageView) findViewById(R.id.image_promosi);
		image_cover_resto = (ImageView) findViewById(R.id.image_cover_resto);
		image_cover_resto_payment = (ImageView) findViewById(R.id.image_cover_resto_payment);
		imageview_qrcode = (ImageView) findViewById(R.id.imageview_qrcode);

		list_pesanan = (ListView) findViewById(R.id.list_menuorder);
		list_payment = (ListView) findViewById(R.id.list_paymentorder);

		total_quantity = (TextView) findViewById(R.id.text_quantity_total);
		total_bayar = (TextView) findViewById(R.id.text_chart_total_value);
		nama_cust = (TextView) findViewById(R.id.text_nama_resto_custview);
		text_pesan_noVideo = (TextView) findViewById(R.id.text_pesan_noVideo);
		text_title = (TextView) findViewById(R.id.text_chart_name_value);
		text_added_name = (TextView) findViewById(R.id.text_nama_item_added);
		text_added_harga = (TextView) findViewById(R.id.text_harga_item_added);
		text_nama_resto = (TextView) findViewById(R.id.text_nama_resto);
		txt_nama_pelanggan = (TextView) findViewById(R.id.txt_nama_pelanggan);
		txt_judul_scan_ik_custview  = (TextView) findViewById(R.id.txt_judul_scan_ik_custview);
		body_page = (RelativeLayout) findViewById(R.id.body_page);
		rl_qrcode_untuk_ik= (RelativeLayout) findViewById(R.id.rl_qrcode_untuk_ik);
		ll_footer_item= (LinearLayout) findViewById(R.id.ll_footer_item);
		ll_nama_pelanggan= (LinearLayout) findViewById(R.id.ll_nama_pelanggan);

		rl_pesan_noVideo = (RelativeLayout) findViewById(R.id.rl_pesan_noVideo);
		rl_pesan_noVideo_front = (RelativeLayout) findViewById(R.id.rl_pesan_noVideo_front);
		rl_footer_payment = (RelativeLayout) findViewById(R.id.rl_footer_payment);
		rl_back_video_promosi = (RelativeLayout) findViewById(R.id.rl_back_video_promosi);

		rl_image_order_menu = (RelativeLayout) findViewById(R.id.rl_image_order_menu);
		rl_payment = (RelativeLayout) findViewById(R.id.rl_payment);
		rl_image_order = (RelativeLayout) findViewById(R.id.rl_image_order);
		rl_list_order = (RelativeLayout) findViewById(R.id.rl_list_order);
		rl_isi_bawah_video_image = (RelativeLayout) findViewById(R.id.rl_isi_bawah_video_image);
		rl_isi_atas_video_image = (RelativeLayout) findViewById(R.id.rl_isi_atas_video_image);
		ll_order_dan_gambar = (LinearLayout) findViewById(R.id.ll_order_dan_gambar);

		mViewPager = (ViewPager) findViewById(R.id.pager);

		video = (VideoView) findViewById(R.id.video_promosi);
		video_front = (VideoView) findViewById(R.id.video_promosi_front);

		// When a back video ends, the next file plays and the list loops. Example with 3 files:
		// after file 2 plays, count_video is 3, and 3 >= 3 sets it to 0, so file 0 plays again.
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.e("Video", "End of Video");
				if(count_video >= dirFiles.length)
					count_video=0;

				playVideo(dirFiles[count_video]);
			}
		});

		// The front overlay loops over the same dirFiles array with its own counter, so it runs
		// independently of the back video.
		video_front.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.e("Video", "End of Video front");
				if(count_video_front >= dirFiles.length)
					count_video_front=0;

				playVideoFront(dirFiles[count_video_front]);
			}
		});

		// Both list views share daftar_pesanan: list_pesanan belongs to the order panel and
		// list_payment to the payment panel.
		adapter_pesanan = new ItemAdapter_daftar_pesanan(context, daftar_pesanan);
		list_pesanan.setAdapter(adapter_pesanan);

		adapter_payment = new ItemAdapter_daftar_pesanan(context, daftar_pesanan);
		list_payment.setAdapter(adapter_payment);

		// Payment summary header, inflated with no parent and added to the payment footer. All the
		// value TextViews and TableRows below are looked up inside it.
		headerView = infl.inflate(R.layout.itemlist_daftar_pesanan_header, null);

		header_total = (TextView) headerView.findViewById(R.id.text_header_total_payment);
		header_subtotal = (TextView) headerView.findViewById(R.id.text_header_subtotal);
		header_tax = (TextView) headerView.findViewById(R.id.text_header_tax);
		header_servicecharge = (TextView) headerView.findViewById(R.id.text_header_servicecharge);
		header_diskon_value_after = (TextView) headerView.findViewById(R.id.text_header_diskon_nom_aftax);
		header_change = (TextView) headerView.findViewById(R.id.text_header_change);
		header_diskon_persen_after = (TextView) headerView.findViewById(R.id.text_header_diskon_per_aftax);
		header_diskon_value_before = (TextView) headerView.findViewById(R.id.text_header_diskon_nom_beftax);
		header_diskon_persen_before = (TextView) headerView.findViewById(R.id.text_header_diskon_per_beftax);
		header_cash = (TextView) headerView.findViewById(R.id.text_header_cash);
		header_debit = (TextView) headerView.findViewById(R.id.text_header_debit);
		header_kredit = (TextView) headerView.findViewById(R.id.text_header_kredit);
		header_deposit = (TextView) headerView.findViewById(R.id.text_header_deposit);
		header_remaining_pay = (TextView) headerView.findViewById(R.id.text_header_remaining_pay);
		header_claim = (TextView) headerView.findViewById(R.id.text_header_claim);
		header_e_wallet = (TextView) headerView.findViewById(R.id.text_header_e_wallet);

		text_judul_e_wallet = (TextView) headerView.findViewById(R.id.text_judul_e_wallet);

		row_subtotal = (TableRow) headerView.findViewById(R.id.tableRow_subtotal);
		row_total = (TableRow) headerView.findViewById(R.id.tableRow_total_payment);
		row_tax = (TableRow) headerView.findViewById(R.id.tableRow_tax);
		row_servicecharge = (TableRow) headerView.findViewById(R.id.tableRow_servicecharge);
		row_diskon_value_after = (TableRow) headerView.findViewById(R.id.tableRow_diskon_nom_aftax);
		row_change = (TableRow) headerView.findViewById(R.id.TableRow_change);
		row_diskon_persen_after = (TableRow) headerView.findViewById(R.id.tableRow_diskon_per_aftax);
		row_diskon_value_before = (TableRow) headerView.findViewById(R.id.tableRow_diskon_nom_beftax);
		row_diskon_persen_before = (TableRow) headerView.findViewById(R.id.tableRow_diskon_per_beftax);
		row_cash = (TableRow) headerView.findViewById(R.id.TableRow_cash);
		row_debit = (TableRow) headerView.findViewById(R.id.TableRow_debit);
		row_kredit= (TableRow) headerView.findViewById(R.id.TableRow_kredit);
		row_deposit= (TableRow) headerView.findViewById(R.id.TableRow_deposit);
		row_payment= (TableRow) headerView.findViewById(R.id.TableRow_payment);
		row_remaining_pay = (TableRow) headerView.findViewById(R.id.TableRow_remaining_pay);
		row_claim = (TableRow) headerView.findViewById(R.id.TableRow_claim);
		row_e_wallet = (TableRow) headerView.findViewById(R.id.TableRow_e_wallet);

		rl_footer_payment.addView(headerView);


		// Registers handler with the shared messaging helper so POS messages reach this screen. It
		// comes after all views are bound because the handler writes to them.
		Setting_variabel_OC.fungsiKirimFirebase.setHandlerReceiver(handler);

		// Starts in order mode: the payment panel and the front video overlay are hidden, and
		// setDisplayCustView(0) pauses the back video.
		rl_payment.setVisibility(View.GONE);
		rl_back_video_promosi.setVisibility(View.GONE);

		text_added_harga.setText("");
		text_added_name.setText("");
		setDisplayCustView(0);

		// The file listings must run before the dirFiles.length checks here and before
		// fungsiUbahPosisiDevice, which also reads it.
		getFileVideo();
		getFileFoto();
		if(dirFiles.length > 0)
		{
			rl_pesan_noVideo.setVisibility(View.GONE);
			rl_pesan_noVideo_front.setVisibility(View.GONE);
		}
		else
		{
			rl_pesan_noVideo.setVisibility(View.VISIBLE);
			rl_pesan_noVideo_front.setVisibility(View.VISIBLE);
		}

		// First layout pass, with listGambar still empty. BG_getEmailStaff runs it again once the
		// slideshow list has been loaded.
		fungsiUbahPosisiDevice(getResources().getConfiguration().orientation);
		// From Honeycomb on, the network task runs on the thread pool executor; older versions use
		// execute().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new BG_getEmailStaff().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new BG_getEmailStaff().execute();
	}

    /**
     * Encodes the QR code as a square whose side is fu.getpixels applied to half the screen width.
     * Text that contains ";PAYMENTT-MONEY" or ";KOPERASIPAY" is encoded only up to its first ';',
     * and any other text is encoded whole. Example: "ABC123;KOPERASIPAY" encodes "ABC123". Any
     * failure is swallowed, and the previous image and prompt stay.
     */
    static void changeQRCODE(String textQRCODE){
		try {
			FungsiUmum fu = new FungsiUmum(context);
			int getpixel=fu.getpixels(FungsiUmum.getWidthLayar(context)/2);
			imageview_qrcode.setImageBitmap(fu.encodeAsBitmap(textQRCODE.contains(";" + Activity_CustomerView.jenisPembayaranTMoney) ?
					textQRCODE.split(";")[0] : textQRCODE.contains(";" + Activity_CustomerView.jenisPembayaranKoperasiPay) ?
							textQRCODE.split(";")[0] : textQRCODE, BarcodeFormat.QR_CODE, getpixel, getpixel));

			String txt_showQRCODE = "";
			Log.e("isi qrcode", textQRCODE);
			// The jenisPembayaranTMoney test has to come before the ";PAYMENT" test, because
			// ";PAYMENTT-MONEY" also contains ";PAYMENT". Text with none of the markers leaves the
			// prompt empty.
			if (textQRCODE.contains(";ADDCUST"))
				txt_showQRCODE = "Scan with loyalty app or IdeKuliner app";
			else if (textQRCODE.contains(";"+jenisPembayaranTMoney))
				txt_showQRCODE = "Scan with T-Money app";
			else if (textQRCODE.contains(";"+jenisPembayaranKoperasiPay))
				txt_showQRCODE = "Scan with KoperasiPay app";
			else if (textQRCODE.contains(";PAYMENT"))
				txt_showQRCODE = "Scan with loyalty app / IdeKuliner app to Pay with Merchant Pay";
			else if (textQRCODE.contains(";IKOIN"))
				txt_showQRCODE = "Scan with loyalty app / IdeKuliner app to Top Up / Refund Merchant Pay";

			txt_judul_scan_ik_custview.setText(txt_showQRCODE);
		}catch (Exception e){}
	}

	/**
	 * For a picked file, the uri is turned into a filesystem path by getPath, which falls back to
	 * uri.getPath() only when getPath throws, and TransferFile then copies it. A RESULT_OK from
	 * the settings screen relists the videos. A scan result goes to
	 * FungsiUmum.cekFormatQRCODECustView, with this activity passed as the listener for the format
	 * callback.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FILE_SELECT_CODE) {
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				String path = uri.getPath();
				try {
					path = getPath(context, uri);
				}catch (URISyntaxException use){
					use.printStackTrace();
				}
				Log.e("File","URI : "+ uri.toString()+"  Path:"+ path);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new TransferFile(path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					new TransferFile(path).execute();
			}
		}else if(requestCode == SETTING_VIDEO_CODE){
			if(resultCode==RESULT_OK){
				getFileVideo();
			}
		}else if(requestCode == SCAN_QRCODE_EMAIL){
			FungsiUmum.cekFormatQRCODECustView(resultCode, this, data, this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Copies a picked video into the media folder on a background thread while a non-cancelable
	 * progress dialog covers the screen. onPostExecute shows the outcome as a toast, and a
	 * successful copy relists the videos.
	 */
	public class TransferFile extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;
		String path,path_dest="",pesan_error="";
		/**
		 * isSuccess is set only after copy returns without an IOException. Otherwise pesan_error
		 * holds the toast text.
		 */
		boolean isSuccess=false;

		TransferFile(String path){
			this.path=path;
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Transfering video");
			this.dialog.setCancelable(false);
			this.dialog.show();
		}

		@Override
		protected void onPostExecute(final Void result) {
			if (dialog.isShowing())
				dialog.dismiss();

			if(isSuccess) {
				Toast.makeText(context, "Transfering video success", Toast.LENGTH_SHORT).show();
				getFileVideo();
			}
			else
				Toast.makeText(context, pesan_error, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected Void doInBackground(final Void... args) {
			// The extension is the last four characters, compared case-sensitively. "clip.mp4"
			// gives ".mp4" and is accepted, while "clip.MP4" gives ".MP4" and is rejected with the
			// unsupported-format message.
			int len = path.length();
			String format = path.substring(len-4, len);
			if(format.equals(".3gp")||format.equals(".mp4")||format.equals(".mkv")||format.equals(".flv")) {
				// The destination name is the copy time down to the millisecond, plus the original
				// extension. Each copy therefore gets a new file instead of overwriting an earlier
				// one.
				DateFormat df_waktu_struk = new SimpleDateFormat("yyyyMMddHHmmssS");
				Date date_waktu_struk = new Date();
				File original = new File(path);
				File cuplikan = null;
				// Android 11 and later write to the app-specific external directory, and older
				// versions write to the external storage root. Both end in the folder that
				// getFileVideo lists. path_dest is filled only on the older path and is used only
				// for logging.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
					cuplikan = new File(context.getExternalFilesDir(null), "OmegaBizCloud/video/" + df_waktu_struk.format(date_waktu_struk) + format);
				else {
					path_dest = Environment.getExternalStorageDirectory() + "/OmegaBizCloud/video/" + df_waktu_struk.format(date_waktu_struk) + format;
					cuplikan = new File(Environment.getExternalStorageDirectory() + "/OmegaBizCloud/video/" + df_waktu_struk.format(date_waktu_struk) + format);
					Log.e("File", "Path:" + path + "  Path dest:" + path_dest);
				}

				try {
					copy(original, cuplikan);
					isSuccess = true;
				} catch (IOException e) {
					e.printStackTrace();
					pesan_error = "Transfering video failed";
				}
			}else{
				pesan_error=" File Format is not Supported";
			}
			return null;
		}

	}

	/**
	 * Sends src into dst with FileChannel.transferTo, from position 0 over the source size, and
	 * creates or overwrites dst. Both streams are closed in finally even when the transfer throws,
	 * and the IOException reaches TransferFile.
	 */
	public void copy(File src, File dst) throws IOException {
		FileInputStream inStream = new FileInputStream(src);
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(dst);
			FileChannel inChannel = inStream.getChannel();
			FileChannel outChannel = outStream.getChannel();
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
			inStream.close();
			if (outStream != null)
				outStream.close();
		}
	}
	/**
	 * For a content uri, reads the "_data" column of the first row through the content resolver.
	 * For a file uri, returns its path. It returns null for other schemes, for an empty cursor, or
	 * when the query throws, since that exception is swallowed. The cursor is closed in finally
	 * whenever one was opened.
	 */
	public static String getPath(Context context, Uri uri) throws URISyntaxException {
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { "_data" };
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, projection, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					return cursor.getString(column_index);
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}

		return null;
	}
	/**
	 * Handles messages from the messaging helper. The bundle key "status" names the source and
	 * "isi" holds the payload, which is trimmed and split on '#'. Element 2 is the message kind:
	 * ConfirmCustomerView, CustomerView or PaymentView. For the two views, element 3 is the
	 * command and element 4 the POS email. For a confirmation, element 3 is the email and element
	 * 4 the answer. A null status is ignored.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String alamat_server = msg.getData().getString("status");
			String isi_chat = msg.getData().getString("isi");
			FungsiUmum.showLog("isi", isi_chat != null ? isi_chat : "''");

			if(alamat_server!=null){
				String[] komponenChat;
				if (alamat_server.equals("CUSTVIEW")||alamat_server.equals("ConfirmCustomerView")) {
					komponenChat = isi_chat.trim().split("#");
					// A confirmation answer returns to order mode and hides the overlay. Only YES
					// stores the sender at element 3 as the POS email, both in Setting_variabel_OC
					// and in the database. Missing elements throw and are swallowed.
					if(komponenChat[2].equals("ConfirmCustomerView"))
					{
						try {
							setDisplayCustView(0);
							config_video_front(0);
							if (komponenChat[4].equals("YES")) {
								Setting_variabel_OC.email_POS = komponenChat[3];
								dbHelp.insertListEmailPOS(Setting_variabel_OC.email_POS);
								Toast.makeText(context, "Confirm Accepted", Toast.LENGTH_SHORT).show();
							} else
								Toast.makeText(context, "Confirm Rejected", Toast.LENGTH_SHORT).show();
						}catch (Exception e){}
					}
					else if(komponenChat[2].equals("CustomerView")||(komponenChat[2].equals("PaymentView")))
					{
						// Every CustomerView or PaymentView message switches this display to the
						// email at element 4 before its command runs. The later checks against
						// Setting_variabel_OC.email_POS therefore pass for the message being
						// handled.
						if (!komponenChat[4].equals(Setting_variabel_OC.email_POS)) {
							Setting_variabel_OC.email_POS = komponenChat[4];
							dbHelp.insertListEmailPOS(Setting_variabel_OC.email_POS);
						}

						try{
							// CLEARALL empties the list and the banner for either view. The
							// branches below still run and see the empty list.
							if(komponenChat[3].equals("CLEARALL")){
								daftar_pesanan.removeAll(daftar_pesanan);

								adapter_pesanan.notifyDataSetChanged();
								adapter_payment.notifyDataSetChanged();

								total_bayar.setText("" + NumberFormat.getNumberInstance(Locale.US).format(0));

								isLoadImage = 0;
								text_added_harga.setText("");
								text_added_name.setText("");
							}
						}catch (Exception e){}

						// PING is answered with send_BalasanPing. Any other command dismisses an
						// open e-wallet QR dialog and switches to order mode.
						if(komponenChat[2].equals("CustomerView")){
							try {
								Boolean isEmailSama =true;
								Boolean isIndexChanged = false;
								if (komponenChat[4].equals(Setting_variabel_OC.email_POS)){
									if(komponenChat[3].equalsIgnoreCase("PING")){
										send_BalasanPing();
									}else {
										if(fungsiKirimAPIEWallet!=null)
											fungsiKirimAPIEWallet.setDialogQRCodeDismiss();

										setDisplayCustView(0);
										// Optional packet index: when the third element from the
										// end is INDEX, the last two elements are this packet's
										// index and the last index of its sequence, and each
										// defaults to 1 if it cannot be parsed. Example with 12
										// elements: element 9 is INDEX, element 10 is index_now
										// and element 11 is index_last.
										int last_index_total = komponenChat.length-3;

										if(komponenChat[last_index_total].toUpperCase().equals("INDEX")){
											isIndexChanged = true;
											int index_now=1,index_last=1;

											try {
												index_now = Integer.parseInt(komponenChat[last_index_total+1]);
											}catch (Exception e){}
											try {
												index_last = Integer.parseInt(komponenChat[last_index_total+2]);
											}catch (Exception e){}

											// Packets are accepted only in order. Example with
											// index_last 3: packet 1 resets the expected index and
											// the resend flag, then matches, so 2 is expected
											// next; packet 2 makes it 3; packet 3 equals
											// index_last, so the expected index goes back to 1.
											if(index_now==1){
												index_acp_transaction=1;
												sent_acp_resent=0;
											}

											if(index_acp_transaction==index_now) {
												isEmailSama = true;

												index_acp_transaction++;
												index_acp_wrong = 0;
												if(index_now==index_last){
													index_acp_transaction=1;
												}
											}
											else {
												// An out-of-order packet, such as 3 while 2 is
												// expected, is dropped because isEmailSama becomes
												// false. Its command does not run and the total is
												// not updated.
												isEmailSama =false;
												index_acp_wrong = 1;
												// ask the POS once to resend the transaction from the start
												if(sent_acp_resent==0){
													index_acp_transaction=1;
													sent_acp_resent=1;
													send_Confirm("RESEND");
												}
											}
										}

										// Commands of accepted packets: CLEAR empties the list and
										// shows the front overlay only when the packet carries no
										// index. ADD appends the item in element 5. ADDFIRST
										// inserts it at the position in element 7, or at 0 if that
										// is unparsable. REMOVE deletes the matches, EDIT replaces
										// them or inserts the item, and FINISH only refreshes both
										// adapters.
										if(isEmailSama) {
											if (komponenChat[3].equals("CLEAR")) {
												if (isIndexChanged)
													config_video_front(0);
												else
													config_video_front(1);

												daftar_pesanan.removeAll(daftar_pesanan);

												adapter_pesanan.notifyDataSetChanged();
												adapter_payment.notifyDataSetChanged();

												total_bayar.setText("" + NumberFormat.getNumberInstance(Locale.US).format(0));

												isLoadImage = 0;

												text_added_harga.setText("");
												text_added_name.setText("");
											} else if (komponenChat[3].equals("ADD")) {
												config_video_front(0);
												setData_list_menu(komponenChat[5]);
											} else if (komponenChat[3].equals("ADDFIRST")) {
												config_video_front(0);
												int posisi = 0;
												try {
													posisi = Integer.parseInt(komponenChat[7]);
												} catch (Exception e) {
												}
												setData_list_menu(komponenChat[5], 0, posisi);
											} else if (komponenChat[3].equals("REMOVE")) {
												config_video_front(0);
												setData_list_menu(komponenChat[5], 1);
											} else if (komponenChat[3].equals("EDIT")) {
												config_video_front(0);
												setData_list_menu(komponenChat[5], 2);
											} else if (komponenChat[3].equals("FINISH")) {
												config_video_front(0);
												adapter_pesanan.notifyDataSetChanged();
												adapter_payment.notifyDataSetChanged();
											} else{
												config_video_front(0);
											}

											// Element 6 carries the running total, shown with US
											// grouping. A missing or unparsable value leaves the
											// previous text in place.
											try {
												total_bayar.setText("" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(komponenChat[6])));
											} catch (Exception e) {
											}

											index_acp_wrong = 0;
										}
									}
								}
							}catch (Exception e){}
						}else if(komponenChat[2].equals("PaymentView")){
							// Lists the videos and photos again only when the earlier listing was
							// empty, so media added since start can appear. Then payment mode is
							// shown before the command is checked.
							try {
								if(dirFiles.length>0){}
								else
									getFileVideo();

								if(dirFiles_image.length>0){}
								else
									getFileFoto();

								setDisplayCustView(1);

								if (komponenChat[4].equals(Setting_variabel_OC.email_POS)) {
									// REFRESH, TOPUP, REFUND and IKOINCLEAR carry the full payment
									// layout. FINISH puts the item footer back in place of the QR
									// block. Any other command only hides the front overlay.
									if(komponenChat[3].equals("REFRESH")||komponenChat[3].equals("TOPUP")||komponenChat[3].equals("REFUND")||komponenChat[3].equals("IKOINCLEAR")) {
										config_video_front(0);

										// A "<PAYMENTSTART>" marker at element 5 shifts every
										// payment field by one. The fields run tax, service
										// charge, discount percent and amount before tax, the same
										// two after tax, cash, debit, credit, deposit, total paid,
										// subtotal, total and change, so they sit at elements 5 to
										// 18 without the marker or 6 to 19 with it.
										int plus_PaymentStart = komponenChat[5].equals("<PAYMENTSTART>")?1:0;

										int count_pesanan = 0;
										tax = getDouble(komponenChat[5+plus_PaymentStart]);
										service_charge = getDouble(komponenChat[6+plus_PaymentStart]);
										disc_persen_before_tax = getDouble(komponenChat[7+plus_PaymentStart]);
										disc_nominal_before_tax = getDouble(komponenChat[8+plus_PaymentStart]);
										disc_persen_after_tax = getDouble(komponenChat[9+plus_PaymentStart]);
										disc_nominal_after_tax = getDouble(komponenChat[10+plus_PaymentStart]);
										cash = getDouble(komponenChat[11+plus_PaymentStart]);
										debit_card = getDouble(komponenChat[12+plus_PaymentStart]);
										credit_card = getDouble(komponenChat[13+plus_PaymentStart]);
										deposit = getDouble(komponenChat[14+plus_PaymentStart]);
										Total_Pay = getDouble(komponenChat[15+plus_PaymentStart]);
										subtotal = getDouble(komponenChat[16+plus_PaymentStart]);
										total = getDouble(komponenChat[17+plus_PaymentStart]);
										change = getDouble(komponenChat[18+plus_PaymentStart]);
										// Base offset for finding what follows the payment block.
										// Both the customer name and the QR text are located as
										// count_pembayaran plus count_pesanan.
										int count_pembayaran = 19;
										// The marked layout adds remaining pay at element 20,
										// claim at 21 and an e-wallet field at 22. That field is
										// split on "<PISAH_EWALLET>" into amount, QR url, provider
										// and name, and any missing part becomes empty.
										if(plus_PaymentStart!=0){
											remainingPay=getDouble(komponenChat[20]);
											claim=getDouble(komponenChat[21]);
											try{
													String e_wallet_info = komponenChat[22];
													if (e_wallet_info.contains("<PISAH_EWALLET>")) {
														if(fungsiKirimAPIEWallet==null) {
															fungsiKirimAPIEWallet = new FungsiKirimAPIEWallet(null, context);
														}

														List<String> list_e_wallet_info = Splitter.on("<PISAH_EWALLET>").splitToList(e_wallet_info);
														e_wallet = getDouble(list_e_wallet_info.get(0));
														String url = "";

														try {
															url = FungsiUmum.getCekNull(list_e_wallet_info.get(1));
														} catch (Exception e) {
															url = "";
														}
														String provider = "";
														try {
															provider = FungsiUmum.getCekNull(list_e_wallet_info.get(2));
														} catch (Exception e) {
															provider = "";
														}
														String name = "";
														try {
															name = FungsiUmum.getCekNull(list_e_wallet_info.get(3));
														} catch (Exception e) {
															name = "";
														}
														text_judul_e_wallet.setText("- " + provider);
														// A non-empty url sets up and shows the e-wallet QR
														// dialog for that provider. Otherwise any open
														// dialog is dismissed.
														if (!url.equals("")) {
															fungsiKirimAPIEWallet.setUrl(url);
															fungsiKirimAPIEWallet.dialog_show_barcode_e_wallet(name, provider, null, context, null);
														} else if(fungsiKirimAPIEWallet!=null)
															fungsiKirimAPIEWallet.setDialogQRCodeDismiss();
													}else {
														if(fungsiKirimAPIEWallet!=null)
															fungsiKirimAPIEWallet.setDialogQRCodeDismiss();}
											}catch (Exception e){
												e_wallet=0.0;
											}

											// Counts the elements from 20 up to and including
											// "<PAYMENTEND>", plus one more, so the name comes
											// right after the marker. Example: a marker at 23
											// gives a count of 5, so the name is at 24, the QR
											// text at 25 and the top-up item at 26. Without the
											// marked layout the count stays 0, so the name is at
											// 19, the QR text at 20 and the item at 21. If no end
											// marker appears, the name is taken from the last
											// element.
											for (int i=count_pembayaran+plus_PaymentStart;i<komponenChat.length;i++){
												count_pesanan++;
												if(komponenChat[i].equals("<PAYMENTEND>")) {
                                                    count_pesanan++;
                                                    break;
                                                }
											}
										}else {
											remainingPay=0.0;
											claim=0.0;
										}

										try{
											// A missing name element leaves the name empty, and
											// the QR code is shown instead of the name.
											nama_pelanggan = komponenChat[count_pembayaran+count_pesanan];
										}catch (Exception e){
											nama_pelanggan = "";
										}


										try {
											// A top-up or refund item replaces its earlier entry:
											// the matching item number and type are removed first,
											// then the new item goes to the front.
											if (komponenChat[3].equals("TOPUP") || komponenChat[3].equals("REFUND")) {
												setData_list_menu(komponenChat[count_pembayaran+count_pesanan+2], 1, 0);
												setData_list_menu(komponenChat[count_pembayaran+count_pesanan+2], 0, 0);
											}
										}catch (Exception e){}
										try{
										total_bayar.setText("" + NumberFormat.getNumberInstance(Locale.US).format(total));
										} catch (Exception e){}

										setDataPayment();

										// The QR block is shown when its text element exists.
										// changeQRCODE catches its own errors, so only an
										// out-of-range element lands in this catch, which brings
										// the item footer back.
										try {
											rl_qrcode_untuk_ik.setVisibility(View.VISIBLE);
											ll_footer_item.setVisibility(View.GONE);
											changeQRCODE(komponenChat[count_pembayaran+count_pesanan+1]);
										}catch (Exception e){
											rl_qrcode_untuk_ik.setVisibility(View.GONE);
											ll_footer_item.setVisibility(View.VISIBLE);
										}

										// The name and the QR code take turns in the same space:
										// an empty name shows the QR code and its prompt, and a
										// non-empty name shows the name row.
										if(nama_pelanggan.equals("")){
											ll_nama_pelanggan.setVisibility(View.GONE);

											imageview_qrcode.setVisibility(View.VISIBLE);
											txt_judul_scan_ik_custview.setVisibility(View.VISIBLE);
										}
										else {
											imageview_qrcode.setVisibility(View.GONE);
											txt_judul_scan_ik_custview.setVisibility(View.GONE);

											ll_nama_pelanggan.setVisibility(View.VISIBLE);
											txt_nama_pelanggan.setText(nama_pelanggan);
										}

										// IKOINCLEAR clears the order list only after the payment
										// header has been filled from this message.
										if (komponenChat[3].equals("IKOINCLEAR")) {
											daftar_pesanan.removeAll(daftar_pesanan);

											adapter_pesanan.notifyDataSetChanged();
											adapter_payment.notifyDataSetChanged();
										}

									}else if(komponenChat[3].equals("FINISH")){
										rl_qrcode_untuk_ik.setVisibility(View.GONE);
										ll_footer_item.setVisibility(View.VISIBLE);
									}else{
										config_video_front(0);
									}
									adapter_payment.notifyDataSetChanged();
								}
							} catch (Exception e) {
								FungsiUmum.showLog("error set custdisplay", e.getMessage());
							}
						}
					}
				}
			}
		}
	};

	/**
	 * In payment mode the back media is chosen: the video view when any video or slideshow image
	 * exists, a local photo when only photos exist, or the no-video message when nothing exists.
	 * The back video then resumes or starts. Errors are swallowed so the panel switch below still
	 * runs. Order mode pauses and hides the back video. The title reads TOTAL in payment mode and
	 * SUBTOTAL in order mode.
	 */
	public static void setDisplayCustView(int pilihan){
		//        pilihan 0 untuk layout display tampil item dan transaksi dengan latar belakang warna doff
		//        pilihan 1 untuk layout display tampil format struk dengan latar belakang video
		if(pilihan==1){
			try {
				if(dirFiles.length<=0 && listGambar.size()<=0) {

					if(dirFiles_image.length>0) {
						image_promosi.setVisibility(View.VISIBLE);
						rl_pesan_noVideo.setVisibility(View.GONE);
						video.setVisibility(View.GONE);

						show_foto();
					}
					else {
						image_promosi.setVisibility(View.GONE);
						rl_pesan_noVideo.setVisibility(View.VISIBLE);
						video.setVisibility(View.GONE);
					}
				}else {
					video.setVisibility(View.VISIBLE);
					rl_pesan_noVideo.setVisibility(View.GONE);
					image_promosi.setVisibility(View.GONE);
				}

				// The counter is wrapped before it indexes the array. With no video files, the
				// array access throws and the catch skips playback.
				if (count_video >= dirFiles.length)
					count_video=0;

                if(isVideoPlaying>=1)
                    video.start();
                else
                    playVideo(dirFiles[count_video]);
			}catch (Exception e){}
			rl_payment.setVisibility(View.VISIBLE);
			rl_image_order_menu.setVisibility(View.GONE);
			text_title.setText("TOTAL");
		}else {
			try {
				video.pause();
			}catch (Exception e){}

			video.setVisibility(View.GONE);
			rl_payment.setVisibility(View.GONE);
			rl_image_order_menu.setVisibility(View.VISIBLE);
			text_title.setText("SUBTOTAL");
		}
	}

	/**
	 * Mode 1 shows the full-screen overlay above the order view. With no media at all it shows
	 * only the message. Otherwise it pauses the back video and shows the front one, and inside
	 * that branch some media always exists, so the message is hidden. Any other value hides the
	 * overlay and pauses the front video.
	 */
	public static void config_video_front(int pilihan){
		if(pilihan == 1) {
			if ((dirFiles.length <= 0)&&listGambar.size()==0){
				rl_back_video_promosi.setVisibility(View.VISIBLE);
				rl_pesan_noVideo_front.setVisibility(View.VISIBLE);
			}
			else {
				try {
					video.pause();
				} catch (Exception e) {
				}
				video.setVisibility(View.GONE);

				rl_back_video_promosi.setVisibility(View.VISIBLE);
				video_front.setVisibility(View.VISIBLE);

				if(dirFiles.length>0 || listGambar.size()>0)
					rl_pesan_noVideo_front.setVisibility(View.GONE);
				else
					rl_pesan_noVideo_front.setVisibility(View.VISIBLE);

				if (count_video_front >= dirFiles.length) {
					count_video_front = 0;
				}

				// A file is loaded only when videos exist. With only slideshow images, the overlay
				// appears without starting a video.
				if (isVideofrontPlaying >= 1)
					video_front.start();
				else if (dirFiles.length > 0)
					playVideoFront(dirFiles[count_video_front]);
			}
		}else {

			rl_back_video_promosi.setVisibility(View.GONE);
			video_front.setVisibility(View.GONE);
			try {
				video_front.pause();
			}catch (Exception e){}
		}
	}

	/**
	 * Offers two ways to pair: a scan intent started with SCAN_QRCODE_EMAIL, so that
	 * onActivityResult receives the result, or a choice from list_email. If starting the scanner
	 * throws, the error text is shown as a toast.
	 */
	public void syncron_POS_Item(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Connect to POS");
		dialog.setMessage("Please select the connection to POS with scan QRCode or choose email");
		dialog.setPositiveButton("Scan QRCode",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which)
			{
				try {
					Intent intent = new Intent("com.google.zxing.client.android.SCAN");
					intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
					startActivityForResult(intent, SCAN_QRCODE_EMAIL);
				} catch (Exception e) {
					e.printStackTrace();

					Toast.makeText(getApplicationContext(), "ERROR:" + e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}

				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("Choose Email",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which)
			{
				choseEmailPOS();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Copies list_email into an array for the choice dialog. Picking an entry stores it as the POS
	 * email and sends a confirmation to it. An empty list shows a toast instead.
	 */
	public void choseEmailPOS(){
		if (list_email.size() > 0) {
			final CharSequence[] items = new CharSequence[list_email.size()];

			for(int i = 0; i< list_email.size();i++){
				items[i] = list_email.get(i);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Choose Email");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					Setting_variabel_OC.email_POS = items[item].toString();
					send_Confirm();
				}
			});
			builder.show();
		}else
			Toast.makeText(getApplicationContext(), "No another email in this branch",
					Toast.LENGTH_SHORT).show();
	}

	/**
	 * Manual entry prefilled with the current POS email. A blank value is refused. Otherwise the
	 * value is stored and a confirmation is sent before the dialog closes.
	 */
	public void setEmailPOS(){
		try {
			View view_set_email_custview = infl.inflate(R.layout.dialog_set_emailcustview, null);
			final AlertDialog dialog = new AlertDialog.Builder(context).create();

			final EditText edt_email = (EditText) view_set_email_custview.findViewById(R.id.edt_emailcustview);
			Button btn_ok = (Button) view_set_email_custview.findViewById(R.id.btn_ok);

			edt_email.setText(Setting_variabel_OC.email_POS);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if(!edt_email.getText().toString().equals("")){
						Setting_variabel_OC.email_POS = edt_email.getText().toString();

						send_Confirm();

						dialog.dismiss();

					}else
						Toast.makeText(context, "Please insert email", Toast.LENGTH_LONG).show();
				}
			});
			dialog.setCancelable(true);
			dialog.setView(view_set_email_custview);
			dialog.show();
		}catch (Exception e){}
	}

	/**
	 * Opens the media settings screen. A RESULT_OK coming back relists the videos in
	 * onActivityResult.
	 */
	public void choose_file(){
		startActivityForResult(new Intent(context, Activity_Setting_CustomerView.class), SETTING_VIDEO_CODE);
	}

	/**
	 * Password gate for three actions: act 0 exits, act 1 opens media settings and act 2 starts
	 * pairing. The username is fixed to the logged-in user and cannot be edited. The keyboard GO
	 * action and the OK button run the same check: a cek_Staff result of 1 runs the action, 0
	 * means wrong credentials, and any other value is reported as a connection error.
	 */
	public void dialog_konfirmasi(final int act){
		View promptsViews = LayoutInflater.from(context).inflate(R.layout.dialog_login, null);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();

		final EditText edt_uname = (EditText) promptsViews.findViewById(R.id.edt_username);
		edt_uname.setText(Login_Activity.username);
		edt_uname.setBackgroundResource(R.drawable.corner_relativelayout_notransparant_enable_false);
		edt_uname.setEnabled(false);
		edt_uname.setTextColor(Color.parseColor("#FFFFFF"));
		edt_uname.setPadding(getpixels(10), getpixels(10), getpixels(10), getpixels(10));

		final EditText edt_pass = (EditText) promptsViews .findViewById(R.id.edt_password);
		edt_pass.setFocusableInTouchMode(true);
		edt_pass.requestFocus();
		TextView txt_nomeja = (TextView) promptsViews .findViewById(R.id.txt_nomeja);
		txt_nomeja.setText("Authentication");

		edt_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_GO) {
					int cek_login=Login_Activity.cek_Staff(edt_uname.getText().toString(),edt_pass.getText().toString(),context, null);
					if (cek_login == 1) {
						dialog.dismiss();
						// Exit clears the stored screen state. The CUSTOMER DISPLAY role sets
						// Login_Activity.exit, and any other role reopens MenuOmega if it has not
						// been opened yet. The screen finishes in every case.
						if(act==0) {
							dbHelp.updateStateTabelTambahan("");
							if(Login_Activity.jabatan_staff.equals("CUSTOMER DISPLAY"))
								Login_Activity.exit=true;
							else if(!Setting_variabel_OC.activityMenuOmegaPernahDibuka) {
								Intent menuomega = new Intent(context, MenuOmega.class);
								menuomega.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								((Activity) context).startActivityForResult(menuomega, 1);
							}
							finish();
						}
						else if(act==1)
							choose_file();
						else if(act==2)
							syncron_POS_Item();
					}
					else if (cek_login == 0)
						Toast.makeText(context, "Wrong username and password.", Toast.LENGTH_LONG).show();
					else
						Toast.makeText(context, "Connection Error.",Toast.LENGTH_LONG).show();
				}
				// Returning false leaves the GO action unconsumed, so the editor may still run its
				// default handling.
				return false;
			}
		});

		final RelativeLayout btn_show_pass = (RelativeLayout) promptsViews.findViewById(R.id.bt_show_pass);
		final ImageView iceye = (ImageView) promptsViews.findViewById(R.id.iceye);
		final ImageView iceyeslash = (ImageView) promptsViews.findViewById(R.id.iceyeslash);

		edt_pass.setTransformationMethod(new PasswordTransformationMethod());

		btn_show_pass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icons track the password state: when the plain eye is hidden and the slashed
				// eye is shown, the text is visible, so the click masks it again; otherwise the
				// click reveals it.
				if(iceye.getVisibility()==View.GONE && iceyeslash.getVisibility()==View.VISIBLE){
					edt_pass.setTransformationMethod(new PasswordTransformationMethod());
					iceyeslash.setVisibility(View.GONE);
					iceye.setVisibility(View.VISIBLE);
				}
				else {
					edt_pass.setTransformationMethod(null);
					iceyeslash.setVisibility(View.VISIBLE);
					iceye.setVisibility(View.GONE);
				}
			}
		});

		dialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int cek_login=Login_Activity.cek_Staff(edt_uname.getText().toString(),edt_pass.getText().toString(),Activity_CustomerView.context, null);
				if (cek_login == 1) {
					dialog.dismiss();
					if(act==0) {
						dbHelp.updateStateTabelTambahan("");
						if(Login_Activity.jabatan_staff.equals("CUSTOMER DISPLAY"))
							Login_Activity.exit=true;
						else if(!Setting_variabel_OC.activityMenuOmegaPernahDibuka) {
							Intent menuomega = new Intent(context, MenuOmega.class);
							menuomega.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							((Activity) context).startActivityForResult(menuomega, 1);
						}
						finish();
					}
					else if(act==1)
						choose_file();
					else if(act==2)
						syncron_POS_Item();
				}
				else if (cek_login == 0)
					Toast.makeText(context, "Wrong username and password.", Toast.LENGTH_LONG).show();
				else
					Toast.makeText(context, "Connection Error",Toast.LENGTH_LONG).show();
			}
		});
		dialog.setView(promptsViews);
		dialog.show();
	}

	/**
	 * Asks for Login_Activity.password_tt, reusing the email dialog layout with a masked input.
	 * Only an exact match finishes the screen.
	 */
	public void keluar(){
		try {
			View view_set_email_custview = infl.inflate(R.layout.dialog_set_emailcustview, null);
			final AlertDialog dialog = new AlertDialog.Builder(context).create();

			TextView txt_title_dialog = (TextView) view_set_email_custview.findViewById(R.id.txt_title_dialog);
			txt_title_dialog.setText("Confirm your password");

			final EditText edt_email = (EditText) view_set_email_custview.findViewById(R.id.edt_emailcustview);
			Button btn_ok = (Button) view_set_email_custview.findViewById(R.id.btn_ok);

			edt_email.setHint("Your Password");
			edt_email.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);


			edt_email.setTransformationMethod(PasswordTransformationMethod.getInstance());

			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if(edt_email.getText().toString().equals(Login_Activity.password_tt))
					{
						finish();
					}else
						Toast.makeText(context, "Confirmation Failed.", Toast.LENGTH_LONG).show();
				}
			});
			dialog.setCancelable(true);
			dialog.setView(view_set_email_custview);
			dialog.show();
		}catch (Exception e){}
	}

	/**
	 * The one-argument form passes type -1, which reaches the final else and appends. The
	 * two-argument form uses position 0.
	 */
	static void setData_list_menu(String field_menu){
		setData_list_menu(field_menu,-1);
	}
	static void setData_list_menu(String field_menu,int tipe){
		setData_list_menu(field_menu,tipe,0);
	}
	/**
	 * Splits the item payload on "<sp>" into the 15 constructor fields of ItemList_daftar_pesanan.
	 * With fewer fields the constructor call throws and the whole update is skipped. Two entries
	 * count as the same item when both getNoitem and getJenis_brg are equal.
	 */
	static void setData_list_menu(String field_menu,int tipe,int posisi){
		try {
			//            untuk tipe 0 global di set daftar menu yang telah dipilih di Activity_order
			//            untuk tipe 1 untuk menghapus daftar menu yang telah dipilih di Activity_order
			//            untuk tipe 2 untuk mengubah daftar menu yang telah dipilih di Activity_order
			String[] komponenChat = field_menu.split("<sp>");
			ItemList_daftar_pesanan data_daftar_pemesanan = new ItemList_daftar_pesanan(komponenChat[0],
					komponenChat[1],
					komponenChat[2],
					komponenChat[3],
					komponenChat[4],
					komponenChat[5],
					komponenChat[6],
					komponenChat[7],
					komponenChat[8],
					komponenChat[9],
					komponenChat[10],
					komponenChat[11],
					komponenChat[12],
					komponenChat[13],
					komponenChat[14]);

			if(tipe==0) {
				// Type 0 inserts at posisi, where 0 or a negative value means the front, and
				// resets isLoadImage so the banner shows this item. A position past the list size
				// throws into the outer catch.
				daftar_pesanan.add(posisi>0?posisi:0, data_daftar_pemesanan);
				isLoadImage = 0;
			}else if(tipe==1){
				// The t-- after a removal re-checks the same index, so neighbouring duplicates are
				// all removed. Example: matches at 2 and 3 both go, because the second one shifts
				// into index 2.
				for (int t = 0; t < daftar_pesanan.size(); t++) {
					if (daftar_pesanan.get(t).getNoitem().equals(data_daftar_pemesanan.getNoitem()) &&
							daftar_pesanan.get(t).getJenis_brg().equals(data_daftar_pemesanan.getJenis_brg())
							)
						daftar_pesanan.remove(t--);
				}
			}else if(tipe==2){
				// Type 2 replaces every matching entry in place. If nothing matches, it inserts
				// the item as type 0 would, but without resetting the banner counter.
				Boolean isChange = false;
				for (int t = 0; t < daftar_pesanan.size(); t++) {
					if (daftar_pesanan.get(t).getNoitem().equals(data_daftar_pemesanan.getNoitem()) &&
							daftar_pesanan.get(t).getJenis_brg().equals(data_daftar_pemesanan.getJenis_brg())
							) {
						daftar_pesanan.set(t, data_daftar_pemesanan);
						isLoadImage = 0;
						isChange = true;
					}
				}
				if(!isChange){
					int pos=0;
					if(posisi>0)
						pos = posisi;
					daftar_pesanan.add(pos, data_daftar_pemesanan);

				}
			}
			else
				daftar_pesanan.add(data_daftar_pemesanan);

			// While the counter is 0, the banner shows the first list item: its name, its unit
			// price with US grouping, its image and a background color. The increment afterwards
			// means later appends or removals leave the banner alone until the next reset.
			if (isLoadImage == 0) {
				text_added_name.setText(daftar_pesanan.get(0).getNama_barang());
				text_added_harga.setText("" + NumberFormat.getNumberInstance(Locale.US).format(getDouble(daftar_pesanan.get(0).getHarga_satuan())));

				int warna = 0;
				try {
					warna = Integer.parseInt(daftar_pesanan.get(0).getPictcolor());
				} catch (Exception e) {
				}

				// Only the low 24 bits of the color are kept. Example: -16776961, which is
				// 0xFF0000FF, becomes "#0000FF". An unparsable color stays 0 and gives "#000000".
				String setcolor = "" + String.format("#%06X", (0xFFFFFF & warna));

				bg_depan.setImageDrawable(null);
				Login_Activity.imgLoaderCB.DisplayImage(daftar_pesanan.get(0).getLink_gambar(), bg_depan);
				bg_belakang.setBackgroundColor(Color.parseColor(setcolor));
			}
			isLoadImage++;

			adapter_pesanan.notifyDataSetChanged();

			adapter_payment.notifyDataSetChanged();
		}catch (Exception e){e.printStackTrace();}
	}

	protected void send_Confirm(){
		send_Confirm("");
	}

	/**
	 * Builds "#kodeKat#ConfirmCustomerView#username#indeks#" and sends it to the current POS
	 * email. The plain form leaves the index part empty. handler passes RESEND here when an
	 * indexed packet arrives out of order.
	 */
	protected void send_Confirm(String indeks){
		String pesan_send = "#" + Login_Activity.kodeKat + "#ConfirmCustomerView#"+ Login_Activity.username+"#"+indeks+"#";
		Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(Setting_variabel_OC.email_POS, "CustomerView", pesan_send,FungsiKirimFirebase.TujuanApp.OC);
	}

	/**
	 * Loads the cover into the order banner with both memory and network caching turned off, so a
	 * changed cover shows on the next load. It uses a black placeholder and a centered 300 dp
	 * square.
	 */
	public static void view_cover_resto(){
		Picasso.with(context).load("http://resto-images.example/images/" + image_resto_load).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.color.black).centerInside().resize(getpixels(300), getpixels(300)).into(bg_depan);
	}
	/**
	 * Puts the branch name and the same uncached cover into both video-panel cover views.
	 */
	public static void view_cover_resto_video(){
		text_nama_resto.setText(Login_Activity.nama_cabang);

		Picasso.with(context).load("http://resto-images.example/images/" + image_resto_load).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.color.black).centerInside().resize(getpixels(300), getpixels(300)).into(image_cover_resto);
		Picasso.with(context).load("http://resto-images.example/images/" + image_resto_load).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.color.black).centerInside().resize(getpixels(300), getpixels(300)).into(image_cover_resto_payment);
	}
	/**
	 * Method ini untuk set Header pada list Item yang telah dipesan*/
	void setDataPayment(){
		// Amounts use US grouping, so 1234567.5 shows as "1,234,567.5". The e-wallet value is
		// formatted by FungsiUmum.setSaparatorUang instead.
		header_total.setText("" + NumberFormat.getNumberInstance(Locale.US).format(total));
		nama_cust.setText(nama_pelanggan);
		header_subtotal.setText("" + NumberFormat.getNumberInstance(Locale.US).format(subtotal));
		header_tax.setText("" + NumberFormat.getNumberInstance(Locale.US).format(tax));
		header_servicecharge.setText("" + NumberFormat.getNumberInstance(Locale.US).format(service_charge));
		header_diskon_value_after.setText("" + NumberFormat.getNumberInstance(Locale.US).format(disc_nominal_after_tax));
		header_change.setText("" + NumberFormat.getNumberInstance(Locale.US).format(change));
		header_diskon_persen_after.setText("" + NumberFormat.getNumberInstance(Locale.US).format(disc_persen_after_tax));
		header_diskon_value_before.setText("" + NumberFormat.getNumberInstance(Locale.US).format(disc_nominal_before_tax));
		header_diskon_persen_before.setText("" + NumberFormat.getNumberInstance(Locale.US).format(disc_persen_before_tax));
		header_cash.setText("" + NumberFormat.getNumberInstance(Locale.US).format(cash));
		header_debit.setText("" + NumberFormat.getNumberInstance(Locale.US).format(debit_card));
		header_kredit.setText("" + NumberFormat.getNumberInstance(Locale.US).format(credit_card));
		header_deposit.setText("" + NumberFormat.getNumberInstance(Locale.US).format(deposit));
		header_remaining_pay.setText("" + NumberFormat.getNumberInstance(Locale.US).format(remainingPay));
		header_claim.setText("" + NumberFormat.getNumberInstance(Locale.US).format(claim));
		header_e_wallet.setText(FungsiUmum.setSaparatorUang(e_wallet));

		// The total row is always hidden here because the same total already shows in total_bayar.
		// Every other row shows only for a value above zero, so zero and negative amounts hide
		// their rows.
		row_total.setVisibility(View.GONE);
		if( subtotal > 0){
			row_subtotal.setVisibility(View.VISIBLE);
		}else
			row_subtotal.setVisibility(View.GONE);

		if( tax > 0){
			row_tax.setVisibility(View.VISIBLE);
		}else
			row_tax.setVisibility(View.GONE);
		if( service_charge > 0){
			row_servicecharge.setVisibility(View.VISIBLE);
		}else
			row_servicecharge.setVisibility(View.GONE);
		if( disc_nominal_after_tax > 0){
			row_diskon_value_after.setVisibility(View.VISIBLE);
		}else
			row_diskon_value_after.setVisibility(View.GONE);

		if(change>0){
			row_change.setVisibility(View.VISIBLE);
		}else
			row_change.setVisibility(View.GONE);


		if( disc_persen_after_tax > 0){
			row_diskon_persen_after.setVisibility(View.VISIBLE);
		}else
			row_diskon_persen_after.setVisibility(View.GONE);

		if( disc_nominal_before_tax > 0){
			row_diskon_value_before.setVisibility(View.VISIBLE);
		}else
			row_diskon_value_before.setVisibility(View.GONE);
		if(disc_persen_before_tax > 0){
			row_diskon_persen_before.setVisibility(View.VISIBLE);
		}else
			row_diskon_persen_before.setVisibility(View.GONE);
		if( cash > 0){
			row_cash.setVisibility(View.VISIBLE);
		}else
			row_cash.setVisibility(View.GONE);

		if( debit_card > 0){
			row_debit.setVisibility(View.VISIBLE);
		}else
			row_debit.setVisibility(View.GONE);


		if( credit_card > 0){
			row_kredit.setVisibility(View.VISIBLE);
		}else
			row_kredit.setVisibility(View.GONE);

		if(remainingPay > 0){
			row_remaining_pay.setVisibility(View.VISIBLE);
		}else
			row_remaining_pay.setVisibility(View.GONE);

		if(claim > 0){
			row_claim.setVisibility(View.VISIBLE);
		}else
			row_claim.setVisibility(View.GONE);
		if(e_wallet > 0){
			row_e_wallet.setVisibility(View.VISIBLE);
		}else
			row_e_wallet.setVisibility(View.GONE);

		if(deposit > 0){
			Log.e("deposit visible",""+deposit);
			row_deposit.setVisibility(View.VISIBLE);
		}else {

			Log.e("deposit gone",""+deposit);
			row_deposit.setVisibility(View.GONE);
		}

		// Runs last so the payment heading follows the payment values that were just assigned.
		cekVisiblePayment();
	}

	/**
	 * The payment heading shows when any of cash, debit, credit or deposit is above zero. Claim
	 * and e-wallet do not affect it.
	 */
	static void cekVisiblePayment(){
		if(cash>0||debit_card>0||credit_card>0||deposit>0) {
			Log.e("row_payment ", "visible");
			row_payment.setVisibility(View.VISIBLE);
		}else {
			Log.e("row_payment ", "gone");
			row_payment.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a thank-you dialog that closes through its OK area or after 4000 ms, whichever comes
	 * first.
	 */
	public static void show_dialog_thanks(){
		View promptsViews = View.inflate(context, R.layout.dialog_thankyou, null);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		((TextView)promptsViews.findViewById(R.id.txt_thank)).setText("THANK YOU FOR COMING");
		((TextView)promptsViews.findViewById(R.id.txt_thankyou)).setText("THANK YOU");
		((TextView)promptsViews.findViewById(R.id.text_subpesan)).setVisibility(View.GONE);
		((RelativeLayout)promptsViews.findViewById(R.id.rl_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.setView(promptsViews);
		dialog.show();

		// The task dismisses the dialog and then cancels its own Timer, so the timer thread ends
		// after this single run.
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			public void run() {
				dialog.dismiss(); // when the task active then close the dialog
				t.cancel(); // also just close the timer thread
			}
		}, 4000);
	}

	/**
	 * Returns 0.0 for anything Double.parseDouble rejects, including null, so it never throws.
	 * Example: "12.5" gives 12.5 and "abc" gives 0.0.
	 */
	public static Double getDouble(String s){
		Double angka =0.0;
		try {
			angka = Double.parseDouble(s);
		}catch (Exception e){}
		return angka;
	}

	/**
	 * Converts dp to pixels with the screen density, adds 0.5 and truncates. Example: 300 dp at
	 * density 1.5 is 450.5, which becomes 450. context must already be set.
	 */
	public static int getpixels(int dps){
		final float scale = context.getResources().getDisplayMetrics().density;
		int  pixels = (int) (dps * scale + 0.5f);
		return pixels;
	}

	/**
	 * Returns true when the directory already exists or mkdirs creates it, and false only when
	 * creation fails. The path is resolved under the app-specific external directory on Android 11
	 * and later, or under the external storage root before that.
	 */
	public boolean createDirIfNotExists(String path) {
		boolean ret = true;
		File file;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
			file = new File(context.getExternalFilesDir(null), path);
		}else {
			file = new File(Environment.getExternalStorageDirectory(), path);
		}
		if (!file.exists()) {
			if (!file.mkdirs()) {
				ret = false;
			}
		}
		return ret;
	}

    /**
     * Serves the file through the FileProvider authority, which throws if the file lies outside
     * the paths configured for that provider. It advances count_video before playback so the
     * completion listener picks the next file, and marks the back video as started.
     */
    public static void playVideo(File videoFile){
        Uri uri = FileProvider.getUriForFile(Login_Activity.contextstatic, "gbs.omegabiz.cloud.provider", videoFile);
        count_video++;
        video.setMediaController(mediaController);
        video.setVideoURI(uri);
        video.requestFocus();
        Log.e("Video", "Video Start");
        video.start();
        isVideoPlaying=1;
    }

	/**
	 * Same as playVideo, but for the front overlay and its own counter and flag.
	 */
	public static void playVideoFront(File videoFile){
		Uri uri = FileProvider.getUriForFile(Login_Activity.contextstatic, "gbs.omegabiz.cloud.provider", videoFile);
		count_video_front++;
		video_front.setMediaController(mediaController);
		video_front.setVideoURI(uri);
		video_front.requestFocus();
		Log.e("Video", "Video Start");
		video_front.start();
		isVideofrontPlaying=1;
	}

	/**
	 * Shows the photo at count_foto and advances it by one, wrapping to the first photo. The file
	 * is rebuilt from the media folder and the listed name, and a red placeholder appears if
	 * loading fails.
	 */
	public static void show_foto(){
		if(dirFiles_image.length>0) {
			if (count_foto >= dirFiles_image.length)
				count_foto = 0;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
				Picasso.with(context)
						.load(new File(context.getExternalFilesDir(null), "OmegaBizCloud/video/" + dirFiles_image[count_foto].getName()))
						.placeholder(R.color.black)
						.error(R.color.red_cherry)
						.centerInside()
						.resize(getpixels(300), getpixels(300))
						.into(image_promosi);
			else
				Picasso.with(context)
						.load(new File(Environment.getExternalStorageDirectory(), "/OmegaBizCloud/video/" + dirFiles_image[count_foto].getName()))
						.placeholder(R.color.black)
						.error(R.color.red_cherry)
						.centerInside()
						.resize(getpixels(300), getpixels(300))
						.into(image_promosi);
			count_foto++;
		}
	}
    /**
     * Keeps names whose text after the last dot, lowercased, is one of four video extensions. The
     * dot must come after the first character: "Promo.MP4" is accepted and ".mp4" is not.
     */
    private static void getFileVideo(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
			dirFiles = new File(context.getExternalFilesDir(null), "OmegaBizCloud/video").listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String name) {
					String[] ext = {".3gp", ".mp4", ".mkv", ".flv"};
					String s = "";
					if(name.lastIndexOf('.')>0)
					{
						int i = name.lastIndexOf('.');
						s=name.substring(i).toLowerCase();
						int len = ext.length;
						for (int t = 0; t < len; t++) {
							if (s.equals(ext[t]))
								return true;
						}
					}
					return false;
				}
			});
		else
			dirFiles = new File(Environment.getExternalStorageDirectory() + "/OmegaBizCloud/video/").listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String name) {
					String[] ext = {".3gp", ".mp4", ".mkv", ".flv"};
					String s = "";
					if(name.lastIndexOf('.')>0)
					{
						int i = name.lastIndexOf('.');
						s=name.substring(i).toLowerCase();
						int len = ext.length;
						for (int t = 0; t < len; t++) {
							if (s.equals(ext[t]))
								return true;
						}
					}
					return false;
				}
			});
	}

	/**
	 * Same rule as getFileVideo, but with four image extensions and the same folder, so photos and
	 * videos live side by side.
	 */
	private static void getFileFoto(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
			dirFiles_image = new File(context.getExternalFilesDir(null), "OmegaBizCloud/video").listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String name) {
					String[] ext = {".jpg", ".jpeg", ".png", ".gif"};
					String s = "";
					if(name.lastIndexOf('.')>0)
					{
						int i = name.lastIndexOf('.');
						s=name.substring(i).toLowerCase();
						int len = ext.length;
						for (int t = 0; t < len; t++) {
							if (s.equals(ext[t]))
								return true;
						}
					}
					return false;
				}
			});
		else
			dirFiles_image = new File(Environment.getExternalStorageDirectory() + "/OmegaBizCloud/video/").listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String name) {
					String[] ext = {".jpg", ".jpeg", ".png", ".gif"};
					String s = "";
					if(name.lastIndexOf('.')>0)
					{
						int i = name.lastIndexOf('.');
						s=name.substring(i).toLowerCase();
						int len = ext.length;
						for (int t = 0; t < len; t++) {
							if (s.equals(ext[t]))
								return true;
						}
					}
					return false;
				}
			});
	}

	/**
	 * Reply to a PING from the POS, with YES in the answer position, sent to the current POS
	 * email.
	 */
	void send_BalasanPing(){
		String pesan_send = "#" + Login_Activity.kodeKat + "#CustomerView#PING#"+ Login_Activity.username+"#YES#";
		Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(Setting_variabel_OC.email_POS, "CustomerView", pesan_send,FungsiKirimFirebase.TujuanApp.OC);
	}

	/**
	 * Menu, window and home keys are consumed and do nothing here. App switch and back both
	 * require the staff password before exit (act 0). Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_WINDOW:
			case KeyEvent.KEYCODE_HOME:
				return true;
			case KeyEvent.KEYCODE_APP_SWITCH:
				dialog_konfirmasi(0);
				return true;
			case KeyEvent.KEYCODE_BACK:
				dialog_konfirmasi(0);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called after a scanned pairing code passes the format check. It ignores both arguments and
	 * confirms with the current POS email.
	 */
	@Override
	public void formatSesuai(String extra, String formated) {
		send_Confirm();
	}

	/**
	 * Returns to order mode and hides the front overlay.
	 */
	@Override
	public void acpConfirmCustViewSesuai() {
		setDisplayCustView(0);
		config_video_front(0);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		Log.e("change","change");
		fungsiUbahPosisiDevice(config.orientation);
	}

	/**
	 * Portrait stacks the image pane and the order list as equal-weight rows, and landscape puts
	 * them side by side as equal-weight columns. The top pane holds the videos and the bottom pane
	 * the slideshow: portrait can show both, while landscape shows one and prefers the video. With
	 * no media at all, the top pane carries the no-video message. Other orientation values change
	 * nothing.
	 */
	void fungsiUbahPosisiDevice(int orientation){

		if(orientation==Configuration.ORIENTATION_PORTRAIT) {
			Log.e("change", "change potrait");
			ll_order_dan_gambar.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams paramsRLimage = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					0,
					1
			);
			rl_image_order.setLayoutParams(paramsRLimage);
			LinearLayout.LayoutParams paramsRLorder = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					0,
					1
			);
			rl_list_order.setLayoutParams(paramsRLorder);

			if (dirFiles.length > 0)
				rl_isi_atas_video_image.setVisibility(View.VISIBLE);
			else
				rl_isi_atas_video_image.setVisibility(View.GONE);
			if (listGambar.size() > 0)
				rl_isi_bawah_video_image.setVisibility(View.VISIBLE);
			else
				rl_isi_bawah_video_image.setVisibility(View.GONE);

			if(dirFiles.length==0 && listGambar.size()==0){
				rl_isi_atas_video_image.setVisibility(View.VISIBLE);
				rl_pesan_noVideo_front.setVisibility(View.VISIBLE);
				rl_isi_bawah_video_image.setVisibility(View.GONE);
			}
		}else if(orientation==Configuration.ORIENTATION_LANDSCAPE){
			Log.e("change", "change landscape");
			ll_order_dan_gambar.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams paramsRLimage = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.MATCH_PARENT,
					1
			);
			rl_image_order.setLayoutParams(paramsRLimage);
			LinearLayout.LayoutParams paramsRLorder = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.MATCH_PARENT,
					1
			);
			rl_list_order.setLayoutParams(paramsRLorder);

			if (dirFiles.length > 0) {
				rl_isi_atas_video_image.setVisibility(View.VISIBLE);
				rl_isi_bawah_video_image.setVisibility(View.GONE);
			}
			else {
				rl_isi_atas_video_image.setVisibility(View.GONE);
				rl_isi_bawah_video_image.setVisibility(View.VISIBLE);
			}

			if(dirFiles.length==0 && listGambar.size()==0){
				rl_isi_atas_video_image.setVisibility(View.VISIBLE);
				rl_pesan_noVideo_front.setVisibility(View.VISIBLE);
				rl_isi_bawah_video_image.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * After returning to the screen, restarts the front video when the overlay and the top pane
	 * are both visible and it is not already playing.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("video.isPlaying()",""+rl_back_video_promosi.getVisibility()+";"+rl_isi_atas_video_image.getVisibility()+";"+video_front.isPlaying());
		if(rl_back_video_promosi.getVisibility()==View.VISIBLE && rl_isi_atas_video_image.getVisibility()==View.VISIBLE)
			if(!video_front.isPlaying())
				video_front.start();
	}

	/**
	 * Slideshow step: advances one page and re-arms the timer for the next step. Example with 5
	 * images: from page 4 the next value is 5, which equals the size, so the pager goes back to
	 * page 0.
	 */
	Handler handlerImageSlideShow = new Handler();
	Runnable runImageSlideShow = new Runnable() {
		@Override
		public void run() {
			int page = mViewPager.getCurrentItem();
			page++;
			if (page == listGambar.size()) {
				page = 0;
			}
			mViewPager.setCurrentItem(page);
			setTimerImageSlider();
		}
	};

	/**
	 * Removing the pending callback first means repeated calls never leave two steps queued, which
	 * would double the speed. The interval is 5000 ms.
	 */
	void setTimerImageSlider(){
		Log.e("handler","setTimerImageSlider");
		removeTimerImageSlideShow();
		handlerImageSlideShow.postDelayed(runImageSlideShow, 5000);
	}

	void removeTimerImageSlideShow(){
		Log.e("handler","removeTimerImageSlideShow");
		handlerImageSlideShow.removeCallbacks(runImageSlideShow);
	}

	/**
	 * Stops the slideshow callbacks so none are posted to the pager after the screen is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		removeTimerImageSlideShow();
	}

	/**
	 * Builds one page per listGambar address, with the image loaded through
	 * Login_Activity.imgLoaderCB. destroyItem casts each page to RelativeLayout, so the page
	 * layout's root must be a RelativeLayout.
	 */
	class CustomPagerAdapter extends PagerAdapter {

		Context mContext;
		LayoutInflater mLayoutInflater;

		public CustomPagerAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return listGambar.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View itemView = mLayoutInflater.inflate(R.layout.frag_list_gambar_custview, container, false);

			ImageView imageView = (ImageView) itemView.findViewById(R.id.img_menu);
			Login_Activity.imgLoaderCB.DisplayImage(listGambar.get(position), imageView);

			container.addView(itemView);

			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((RelativeLayout) object);
		}
	}

	@Override
	public void acpConfirmCustViewNO() {

	}

	@Override
	public void acpConfirmCustViewYES() {

	}
	/**
	 * Runs two server queries behind a blocking progress dialog: the first fills list_email and
	 * image_resto_load, and the second fills listGambar. sukses reflects only the first query.
	 */
	private class BG_getEmailStaff extends AsyncTask<Void, Void, Void>{
		ProgressDialog dialog = new ProgressDialog(context);;
		boolean sukses=false;
		public BG_getEmailStaff() {
		}

		protected void onPreExecute() {
			this.dialog.setMessage("Please Wait");
			this.dialog.setCancelable(false);
			this.dialog.show();
		}

		protected void onPostExecute(final Void result) {
			if (this.dialog.isShowing())
				this.dialog.dismiss();

			// The layout runs again because listGambar is now known, and the pane choices depend
			// on it.
			fungsiUbahPosisiDevice(getResources().getConfiguration().orientation);
			// On failure, Yes resets the connection with SetNullConnection2 and starts a new task.
			// No leaves the screen without emails, a cover or the slideshow.
			if (!sukses) {
				new AlertDialog.Builder(context)
						.setCancelable(false)
						.setTitle("ERROR")
						.setMessage("Connection Error. Do you want to try again?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								SQLEksek eksek = new SQLEksek(context);

								eksek.SetNullConnection2();

								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									new BG_getEmailStaff().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								else
									new BG_getEmailStaff().execute();
							}
						})
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						})
						.setIcon(android.R.drawable.ic_dialog_alert)
						.show();
			} else {
				// On success, the slideshow adapter is attached, the timer starts only if there
				// are images, and the covers load. The user is then asked to pair when no POS
				// email is stored, or a confirmation goes to the stored email.
				mCustomPagerAdapter = new CustomPagerAdapter(context);
				mViewPager.setAdapter(mCustomPagerAdapter);
				if (listGambar.size() > 0)
					setTimerImageSlider();

				view_cover_resto();
				view_cover_resto_video();

				if(Setting_variabel_OC.email_POS.equals(""))
					syncron_POS_Item();
				else
					send_Confirm();
			}
		}

		/**
		 * Doubles each single quote so the value stays inside a quoted SQL literal, for example
		 * it's becomes it''s. null stays null.
		 */
		private String quoteSql(String value) {
			return value == null ? null : value.replace("'", "''");
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Rows tagged 'email' hold the emails of staff linked to this branch code through
			// StaffCabang, or whose code starts with the branch prefix, leaving out blanks and the
			// user's own email. UNION drops duplicates. One row tagged 'image' holds the cover, or
			// the top recommended item thumbnail when the cover is blank or contains ":\".
			String query = " SELECT 'email' as 'kode',s.Email as 'Email' " +
					"from Staff s, StaffCabang scb " +
					" where s.kode = scb.staff and  scb.Cabang = '"+quoteSql(Login_Activity.kodeKat)+"' and" +
					" isnull(s.Email,'') <> '' and s.Email <> '"+quoteSql(Login_Activity.username)+"' " +
					" UNION " +
					"SELECT 'email' as 'kode',s.EMail as 'Email' FROM Staff s  WHERE s.kode like '"+quoteSql(Login_Activity.branch)+"%' and " +
					"isnull(s.Email,'') <> '' and s.Email <> '"+quoteSql(Login_Activity.username)+"' " +
					" UNION SELECT  'image' as 'kode', " +
					"isnull((CASE WHEN isnull(k.CoverResto,'') = '' OR k.CoverResto like  '%:\\%' THEN " +
					"(SELECT TOP 1 gambarThumbnail from barang where kode like k.branch+'%' " +
					"and isnull(gambarThumbnail,'')<>'' ORDER BY Recommended DESC) " +
					" ELSE k.CoverResto END),'') as 'Email'  " +
					" FROM Kategori k WHERE Cabang = '"+quoteSql(Login_Activity.kodeKat)+"' " ;
			SQLEksek eksek = new SQLEksek(context);
			ResultSet rs = eksek.EksekQueryWithGetCountColumn(query, 0, 2, "kode", "Email");
			if (rs != null) {
				try {
					// Rows are routed by their tag, and a row that fails to read is skipped.
					// sukses becomes true once the loop ends without an SQLException, and stays
					// false when the query returns no result set.
					while (rs.next()) {
						try {
							Log.e("hasil", rs.getString(2));
							String email_msg = rs.getString(2);

							if(rs.getString(1).equals("image"))
								image_resto_load = email_msg;
							else if(rs.getString(1).equals("email"))
								list_email.add(email_msg);
						} catch(Exception e){
							sukses = false;
						}
					}
					sukses = true;
				}catch (SQLException e){ sukses = false; }
			}

			try{
				// The second query gathers up to five recommended and five other thumbnails in a
				// temporary table and keeps five of them. Any error leaves listGambar empty or
				// partly filled, without changing sukses.
				listGambar.clear();
				String sql2 = " if (select object_id('tempdb..#Image')) is not null drop table #Image " +
						" SELECT * INTO #Image FROM (select top 5 gambarThumbnail from barang WHERE kode like '"+quoteSql(Login_Activity.branch)+"%' " +
						"and isnull(gambarThumbnail,'')<>'' and recommended=1 " +
						" UNION ALL " +
						" select top 5 gambarThumbnail from barang WHERE kode like '"+quoteSql(Login_Activity.branch)+"%' " +
						"and isnull(gambarThumbnail,'')<>'' and recommended=0 ) i " +
						" select top 5 gambarThumbnail from #Image ";
				ResultSet rs1 = new SQLEksek(context).EksekQueryWithGetCountColumn(sql2, 0, 1, "gambarThumbnail", "gambarThumbnail");
				// Each thumbnail name is prefixed with Setting_variabel_OC.alamatImage to form the
				// address the pager loads.
				while(rs1.next())
					listGambar.add(Setting_variabel_OC.alamatImage+rs1.getString(1));

			}catch (Exception e){

			}
			return null;
		}
	}
}
