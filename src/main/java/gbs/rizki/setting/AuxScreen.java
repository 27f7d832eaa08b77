/*
 * Customer-facing screen on a second display, built as a `Presentation`. It has two modes: idle
 * media (a video or an image, chosen by file-name prefix) and an order view with the item list and
 * a payment breakdown box. `AddDataPOS` and `hitungPembayaran` switch to the order view, and
 * `HapusData` switches back to idle. In order mode the small video plays and the large one pauses,
 * and the reverse in idle mode. The constructor only stores data; views exist after `onCreate`, so
 * the public methods must be called only once the presentation is shown.
 */
package gbs.rizki.setting;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiUmum;

import java.util.ArrayList;

public class AuxScreen  extends Presentation {

	 LinearLayout     ll_header;
	 RelativeLayout   rl_display;
	 RelativeLayout   rl_pesanan;
	 LinearLayout	  ll_kotakHitung;
	 
	 VideoView videoView;
	 ImageView imageView;
	 VideoView videoView_kecil;
	 ImageView imageView_kecil;
	 
	 Context mContext;
	 String contohpesanan = "";	 
	 String total = "";
	 ListView listPesanan;
	 ListView auxAppListView;	 
	 AdapterPesananCust pesanAdapter;
	 ArrayList<String>  itemCust;
	 
	 TextView txt_isi_subtotal;
	 TextView txt_isi_ongkir;
	 TextView txt_isi_voucher_sblm_ppn;
	 TextView txt_isi_disc_point;
	 TextView txt_isi_ppn;
	 TextView txt_isi_service_charge;
	 TextView txt_isi_ongkir_branch_courier;
	 TextView txt_isi_disc;
	 TextView txt_isi_charge;
	 TextView txt_isi_total;
	 
	 String[] hitungPembayaran;
	 
	 /**
	  * Parallel to `ll_pembayaran` and to the indexes of `hitungPembayaran`. Entry i of each
	  * refers to the same charge, so all three must keep the same order.
	  */
	 Integer[] txt_isi_pembayaran = {
			 						R.id.txt_isi_subtotal,
									R.id.txt_isi_ongkir,
									R.id.txt_isi_voucher_sblm_ppn,
									R.id.txt_isi_disc_point,
									R.id.txt_isi_ppn,
									R.id.txt_isi_service_charge,
									R.id.txt_isi_ongkir_branch_courier,
									R.id.txt_isi_disc,
									R.id.txt_isi_charge,
									R.id.txt_isi_total 
				 				};
	 
	 Integer[] ll_pembayaran = {
									R.id.ll_subtotal, 
									R.id.ll_ongkir,
									R.id.ll_voucher_before_tax,
									R.id.ll_disc_point,
									R.id.ll_ppn,
									R.id.ll_servicecharge,
									R.id.ll_ongkir_branch_courier,
									R.id.ll_disc,
									R.id.ll_charge,
									R.id.ll_total
			 					};

	 /**
	  * `itemCust` must not be null because `onCreate` calls `isEmpty()` on it. `strings` may be
	  * null, in which case the breakdown shows zeros.
	  */
	 public AuxScreen(Context context, Display display, String tb_isiTeks,  ArrayList<String> itemCust, String total, 
			 		  String[] strings) {
		 
        super(context, display);
        this.mContext = context;
        this.contohpesanan = tb_isiTeks;
        this.itemCust = itemCust;
        this.total = total;
        this.hitungPembayaran = strings;
        
    }

	 /**
	  * The total is set here, but when `hitungPembayaran` is not null, `kotakHitung` overwrites it
	  * with element 9.
	  */
	 public void AddDataPOS(ArrayList<String> itemCust, String total, String[] hitungPembayaran){
		 
		 pesanAdapter = new AdapterPesananCust(mContext, itemCust);		 
		 listPesanan.setAdapter(pesanAdapter);
		 pesanAdapter.notifyDataSetChanged();		 
		 txt_isi_total.setText(total);
		 ll_header.setVisibility(View.VISIBLE);

		 rl_display.setVisibility(View.GONE);
		 rl_pesanan.setVisibility(View.VISIBLE);
		 ll_kotakHitung.setVisibility(View.VISIBLE);
		 
		 this.hitungPembayaran = hitungPembayaran;
		 kotakHitung();

		 videoView_kecil.start();
		 videoView.pause();
		 
	 }
	 
	 /**
	  * Only switches visibility and swaps which video plays; the order list adapter is left as it
	  * is.
	  */
	 public void HapusData(){

		 ll_header.setVisibility(View.GONE);

		 rl_display.setVisibility(View.VISIBLE);
		 rl_pesanan.setVisibility(View.GONE);
		 ll_kotakHitung.setVisibility(View.GONE);
		 
		 videoView_kecil.pause();
		 videoView.start();
	 }   
	 
	 /**
	  * Same switch to order mode as `AddDataPOS`, but leaves the total text to `kotakHitung`.
	  */
	 public void hitungPembayaran(ArrayList<String> itemCust, String[] strings){
		 
		 pesanAdapter = new AdapterPesananCust(mContext, itemCust);		 
		 listPesanan.setAdapter(pesanAdapter);
		 pesanAdapter.notifyDataSetChanged();
		 
		 this.hitungPembayaran = strings;
		 kotakHitung();
			 
		 videoView_kecil.start();
		 videoView.pause();
		 
		 ll_header.setVisibility(View.VISIBLE);

		 rl_display.setVisibility(View.GONE);
		 rl_pesanan.setVisibility(View.VISIBLE);
		 ll_kotakHitung.setVisibility(View.VISIBLE);
	 }
	 
	 void kotakHitung() {
		 
		 // A non-null array needs at least ten elements, mapped by index to the ten value fields.
		 if (hitungPembayaran != null) {
		 
			 txt_isi_subtotal.setText(hitungPembayaran[0]);			 
			 txt_isi_ongkir.setText(hitungPembayaran[1]);			 
			 txt_isi_voucher_sblm_ppn.setText(hitungPembayaran[2]);			 
			 txt_isi_disc_point.setText(hitungPembayaran[3]);		 
			 txt_isi_ppn.setText(hitungPembayaran[4]);
			 txt_isi_service_charge.setText(hitungPembayaran[5]);			 
			 txt_isi_ongkir_branch_courier.setText(hitungPembayaran[6]);			 
			 txt_isi_disc.setText(hitungPembayaran[7]);			 
			 txt_isi_charge.setText(hitungPembayaran[8]);			 
			 txt_isi_total.setText(hitungPembayaran[9]);
			 
		 } else {
			 
			 // The null branch zeroes nine fields and leaves the total as it was, for example as
			 // set by `AddDataPOS`.
			 txt_isi_subtotal.setText("0");			 
			 txt_isi_ongkir.setText("0");			 
			 txt_isi_voucher_sblm_ppn.setText("0");			 
			 txt_isi_disc_point.setText("0");		 
			 txt_isi_ppn.setText("0");
			 txt_isi_service_charge.setText("0");			 
			 txt_isi_ongkir_branch_courier.setText("0");			 
			 txt_isi_disc.setText("0");			 
			 txt_isi_charge.setText("0");			 
			 
		 }
		 
		 // Hides each breakdown row whose value parses to zero and shows the rest; a "0" discount
		 // row disappears. This includes the total row. Text that fails to parse leaves that row's
		 // visibility unchanged.
		 for (int i=0; i<txt_isi_pembayaran.length; i++) {
			 
			 TextView tv = (TextView) findViewById(txt_isi_pembayaran[i]);
			 String str	 = tv.getText().toString();
			 
			 try {
				 
				 double data = Double.parseDouble(removeComa(str));
				 if (data != 0.0) {
					 
					 findViewById(ll_pembayaran[i]).setVisibility(View.VISIBLE);
				 } else {findViewById(ll_pembayaran[i]).setVisibility(View.GONE);}
				 
			 } catch (Exception e){
			 
				e.printStackTrace();
			 
			 }
		 }

	 }
	 
	 String removeComa(String str) {
			
			FungsiUmum fu = new FungsiUmum(mContext);
		
			// The number is turned back into a String so the caller can parse it with
			// `Double.parseDouble`.
			return String.valueOf(fu.UbahSaparatorMenjadiDouble(str));
			
		}
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dualscreen);
		// Makes the customer display ignore touches.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
								  WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE );     
		
		ll_header	   	  	 = (LinearLayout) findViewById(R.id.header_page);	
		rl_display	 	 = (RelativeLayout) findViewById(R.id.rl_display);
		rl_pesanan	 	 = (RelativeLayout) findViewById(R.id.rl_pesanands);
		ll_kotakHitung 	 = (LinearLayout) findViewById(R.id.kotak_hitung);
		
	    videoView  		 = (VideoView) findViewById(R.id.videoViewds);
	    imageView		 = (ImageView) findViewById(R.id.imageViewds);
	    videoView_kecil  = (VideoView) findViewById(R.id.videoViewds_kecil);
	    imageView_kecil  = (ImageView) findViewById(R.id.imageViewds_kecil);
	    TextView text 		 = (TextView) findViewById(R.id.txt_contoh);
	    TextView txt_judul 	 = (TextView) findViewById(R.id.txt_judul); 
		 
		txt_judul.setText(Setting_variabel_OC.companyHeader);
		listPesanan	 	= (ListView) findViewById(R.id.lv_itemds);
		ViewGroup header 	= (ViewGroup) getLayoutInflater().inflate(R.layout.frag_list_pesanan_cust_display, 
																	  listPesanan, 
																	  false);
		// The header reuses the item row layout, so its columns line up with the item rows.
		listPesanan.addHeaderView(header);
		
		txt_isi_subtotal 	 	 	 = (TextView) findViewById(R.id.txt_isi_subtotal);
		txt_isi_ongkir 	 		 	 = (TextView) findViewById(R.id.txt_isi_ongkir);
		txt_isi_voucher_sblm_ppn   	 = (TextView) findViewById(R.id.txt_isi_voucher_sblm_ppn);
		txt_isi_disc_point			 = (TextView) findViewById(R.id.txt_isi_disc_point);
		txt_isi_ppn			 		 = (TextView) findViewById(R.id.txt_isi_ppn);
		txt_isi_service_charge	 	 = (TextView) findViewById(R.id.txt_isi_service_charge);
		txt_isi_ongkir_branch_courier= (TextView) findViewById(R.id.txt_isi_ongkir_branch_courier);
		txt_isi_disc				 = (TextView) findViewById(R.id.txt_isi_disc);
		txt_isi_charge			 	 = (TextView) findViewById(R.id.txt_isi_charge);
		txt_isi_total				 = (TextView) findViewById(R.id.txt_isi_total);
		
		
		// Idle media is set up only here. An instance created with items already present loads no
		// video or image path.
		if (itemCust.isEmpty()) {
			
			ll_header.setVisibility(View.GONE);

			rl_display.setVisibility(View.VISIBLE);
			rl_pesanan.setVisibility(View.GONE);
			ll_kotakHitung.setVisibility(View.GONE);
			
			
		    String namafilevideo = "";
		    
		    // On API 30 and later the path is built under the app's external files directory;
		    // below that, the configured absolute folder is used.
		    if (Build.VERSION.SDK_INT >= 30){
				 
				 namafilevideo    = 	mContext.getExternalFilesDir(null)
									 			 	+ "/"
									 			 	+ Setting_variabel_OC.alamatFileDualScreen30 
									 				+ Setting_variabel_OC.namaFileDualScreen;
			 } else {

				 namafilevideo   = Setting_variabel_OC.alamatFileDualScreen + Setting_variabel_OC.namaFileDualScreen;
			 				
			 				}
		      
		    // The prefix picks the media kind: "DSV" plays the file as video and "DSI" decodes it
		    // as an image. Any other prefix loads neither. The large and small views use the same
		    // file.
		    if (Setting_variabel_OC.namaFileDualScreen.startsWith("DSV")) {
		    	
		    	imageView.setVisibility(View.GONE);
		    	videoView.setVideoPath(namafilevideo);
		    	videoView.start();
		    	videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp) {
						
						// Looping is set once the player is prepared, so the idle video repeats.
						mp.setLooping(true);
					}
				});

		        imageView_kecil.setVisibility(View.GONE);
		    	videoView_kecil.setVideoPath(namafilevideo);
		    	videoView_kecil.start();
		    	videoView_kecil.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp) {
						
						mp.setLooping(true);
					}
				});

		    	// Started and then paused so the small view is loaded but still; `AddDataPOS`
		    	// starts it when switching to order mode.
		    	videoView_kecil.pause();
		    	
		    } else if (Setting_variabel_OC.namaFileDualScreen.startsWith("DSI")) {
		    	
		    	videoView.setVisibility(View.GONE);
		    	// `decodeFile` returns null when the file cannot be decoded, which leaves both
		    	// image views empty.
		    	Bitmap Gbitmap = BitmapFactory.decodeFile(namafilevideo);
			      imageView.setImageBitmap(Gbitmap);

			      videoView_kecil.setVisibility(View.GONE);
		    	  imageView_kecil.setImageBitmap(Gbitmap);

			      
		    }
		    
		    
		}
	}

}
