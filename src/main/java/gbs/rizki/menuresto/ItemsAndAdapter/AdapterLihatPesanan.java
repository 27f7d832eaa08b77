/*
 * Binds each ordered item to a row showing its name, unit price, quantity, line total, note,
 * package name and either a thumbnail or a solid color, and lets the user tick items and attach a
 * reason to them. Ticking a box opens the reason dialog; only a submitted, non-blank reason marks
 * the item and stores the reason, while unticking clears both at once. After either change the
 * list is redrawn and the options menu of the ActivityDetailDelivery is rebuilt. The context must
 * therefore be an ActivityDetailDelivery, because the handlers cast it to that type.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cielyang.android.clearableedittext.ClearableEditText;
import com.cielyang.android.clearableedittext.OnTextClearedListener;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.menuresto.ActivityDetailDelivery;
import gbs.rizki.menuresto.ItemPesanan;
import gbs.rizki.menuresto.TextViewSerif;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AdapterLihatPesanan extends ArrayAdapter<ItemPesanan> {

	/**
	 * Static so the static dpToPx can reach resources; each newly built adapter replaces the
	 * value.
	 */
	static Context mContext;
	String jumlah, harga, namaMenu;
	private final ArrayList<ItemPesanan> itempesanan;
	/**
	 * When true, the next checked-change event is swallowed: the listener only clears this flag
	 * and does nothing else.
	 */
	boolean aktif_centang=false;
	/**
	 * Line total of the row being bound, recomputed on every getView call before it is printed.
	 */
	double total;

	public AdapterLihatPesanan(Context mContext, ArrayList<ItemPesanan> itempesanan) {
        super(mContext, R.layout.frag_list_lihat_pesanan, itempesanan);
		AdapterLihatPesanan.mContext = mContext;
		this.itempesanan = itempesanan;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		View row = v;
		// A recycled row keeps its old widget states, so every visibility, color and text below is
		// set in both branches.
		if (row == null) {
			
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = new View(mContext);
			row = inflater.inflate(R.layout.frag_list_lihat_pesanan, parent, false);
		}


		RelativeLayout rel_lay=(RelativeLayout)row.findViewById(R.id.rel_lay);
		final CheckBox chkMenu = (CheckBox) row.findViewById(R.id.chk_menu);
		ImageView imgMenu = (ImageView) row.findViewById(R.id.img_menu);
		TextViewSerif namaMenu = (TextViewSerif) row.findViewById(R.id.txt_menu_pesanan);
		TextViewSerif hargaSatuan = (TextViewSerif) row.findViewById(R.id.txt_harga_satuan);
		TextViewSerif jmlPesanan = (TextViewSerif) row.findViewById(R.id.txt_jmlh_pesanan);
		TextViewSerif totalPesanan = (TextViewSerif) row.findViewById(R.id.txt_total_pesanan);
		TextViewSerif keterangan = (TextViewSerif) row.findViewById(R.id.txt_keterangan);
		TextViewSerif txt_nama_paket = (TextViewSerif) row.findViewById(R.id.txt_nama_paket);
		TextViewSerif txt_jml_paket = (TextViewSerif) row.findViewById(R.id.txt_jumlah_paket);

		final TextViewSerif txt_pesan = (TextViewSerif) row.findViewById(R.id.txt_pesan);
		Button btn_edit_pesan = (Button) row.findViewById(R.id.btn_edit_pesan);

		// The tick box appears only while the static delivery status equals "-1"; otherwise rows
		// cannot be ticked.
		if(ActivityDetailDelivery.statusdelivery.equals("-1")){
			chkMenu.setVisibility(View.VISIBLE);
		}else{
			chkMenu.setVisibility(View.GONE);
		}

        btn_edit_pesan.setText("FEEDBACK");

		// A stored reason is shown as "Message: …" together with the FEEDBACK button, which
		// reopens the dialog in EDIT mode prefilled with that reason.
		if(!itempesanan.get(position).getKeteranganIgnore().equals("")){
			txt_pesan.setText("Message: "+itempesanan.get(position).getKeteranganIgnore());
			btn_edit_pesan.setVisibility(View.VISIBLE);
		}else{
			txt_pesan.setText("");
			btn_edit_pesan.setVisibility(View.GONE);
		}

		btn_edit_pesan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog_alasan(position, itempesanan.get(position).getKeteranganIgnore(),"EDIT");

			}
		});

		txt_nama_paket.setText(itempesanan.get(position).getNamaPaket());

		if(itempesanan.get(position).getNamaPaket().equals("")){
			txt_nama_paket.setVisibility(View.GONE);
		}else{
			txt_nama_paket.setVisibility(View.VISIBLE);
		}

		// The listener from this view's previous binding is detached first. The new one is set
		// only after this call.
		chkMenu.setOnCheckedChangeListener(null);
		// The state is applied while no listener is attached, so rebinding a recycled row cannot
		// fire a handler and open the dialog.
		if(itempesanan.get(position).getCek()){
			chkMenu.setChecked(true);
		}else{
			chkMenu.setChecked(false);
		}

		chkMenu.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ticking does not mark the item itself; the notify below rebinds the row from the
				// item's flag, which stays false until the dialog is submitted.
				if(!aktif_centang) {
					if (isChecked) {

						dialog_alasan(position, itempesanan.get(position).getKeteranganIgnore(),"ISI");

					} else {
						// Unticking drops both the mark and the reason, so a later tick needs a
						// fresh reason.
						itempesanan.get(position).setCek(isChecked);
						itempesanan.get(position).setKeteranganIgnore("");
					}

					// Refreshes the rows and makes the activity rebuild its options menu, which is
					// built again from the current marks.
					notifyDataSetChanged();
					((ActivityDetailDelivery) mContext).invalidateOptionsMenu();
				}else{
					aktif_centang
							=false;
				}

			}
		});

		// Both branches compute the same price and total; this one also clears the package-count
		// background on non-package rows.
		if(FungsiCek.cekSettingEditDiscDanJabatanAdmin()){
			// A package code of "_" marks a plain menu item, priced from its string price and
			// quantity; any other code is a package.
			if (itempesanan.get(position).getKodePaket().equals("_")) {
				txt_jml_paket.setText("");
				txt_jml_paket.setBackgroundDrawable(null);
				hargaSatuan.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan.get(position).getHrg()))));
				// Example: price "15000" and quantity "2" give 30000.0, which the US number format
				// prints as "30,000".
				total = Double.parseDouble(itempesanan.get(position).getHrg()) * Double.parseDouble(itempesanan.get(position).getJumlah());
			}else{//berarti ini MENU PAKET
				txt_jml_paket.setText(""+itempesanan.get(position).getJmlPaket());
				hargaSatuan.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(itempesanan.get(position).getHargaPaket())));
				// For a package the total is the package price times the package count, for
				// example 50000 × 3 = 150000.
				total = itempesanan.get(position).getHargaPaket()* itempesanan.get(position).getJmlPaket();
			}
		}else{
			if (itempesanan.get(position).getKodePaket().equals("_")) {
				txt_jml_paket.setText("");
				hargaSatuan.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan.get(position).getHrg()))));
				total = Double.parseDouble(itempesanan.get(position).getHrg()) * Double.parseDouble(itempesanan.get(position).getJumlah());
			}else{//berarti ini MENU PAKET
				txt_jml_paket.setText(""+itempesanan.get(position).getJmlPaket());
				hargaSatuan.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(itempesanan.get(position).getHargaPaket())));
				total = itempesanan.get(position).getHargaPaket()* itempesanan.get(position).getJmlPaket();
			}
		}
		namaMenu.setText(itempesanan.get(position).getMenu());
		jmlPesanan.setText(itempesanan.get(position).getJumlah());
		totalPesanan.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(total)));
		String link = itempesanan.get(position).getLink();

        Log.e("keterangan",itempesanan.get(position).getKet());

        // An empty note hides the note view, so it takes up no space in the row.
        if(itempesanan.get(position).getKet().equals("")){
		keterangan.setVisibility(View.GONE);
        }
        else{
        keterangan.setText(itempesanan.get(position).getKet());
        keterangan.setVisibility(View.VISIBLE);
        }

		// When getSimpan() is 1 the row turns light orange and the quantity is plain black text;
		// otherwise the row is white and the blue badge goes on the quantity, or on the package
		// count for packages.
		if(itempesanan.get(position).getSimpan()==1){

			jmlPesanan.setBackgroundDrawable(null);
			jmlPesanan.setTextColor(Color.BLACK);
			jmlPesanan.setTypeface(jmlPesanan.getTypeface(), Typeface.NORMAL);

			rel_lay.setBackgroundColor(mContext.getResources().getColor(R.color.oranye_muda));


			if (itempesanan.get(position).getKodePaket().equals("_")) {
				txt_jml_paket.setVisibility(View.GONE);
				txt_jml_paket.setTextColor(Color.BLACK);
				txt_jml_paket.setTypeface(txt_jml_paket.getTypeface(), Typeface.NORMAL);
			}else{
				txt_jml_paket.setBackgroundDrawable(null);
				txt_jml_paket.setVisibility(View.VISIBLE);
				txt_jml_paket.setTextColor(Color.BLACK);
				txt_jml_paket.setTypeface(txt_jml_paket.getTypeface(), Typeface.NORMAL);
			}

		}else{
			rel_lay.setBackgroundColor(Color.parseColor("#FFFFFF"));

			if (itempesanan.get(position).getKodePaket().equals("_")) {
				txt_jml_paket.setVisibility(View.GONE);
				txt_jml_paket.setTextColor(Color.BLACK);
				txt_jml_paket.setTypeface(txt_jml_paket.getTypeface(), Typeface.NORMAL);

				jmlPesanan.setBackgroundResource(R.drawable.jml_pesan_biru);
				jmlPesanan.setTextColor(Color.WHITE);
				jmlPesanan.setTypeface(jmlPesanan.getTypeface(), Typeface.NORMAL);


				jmlPesanan.setBackgroundResource(R.drawable.jml_pesan_biru);
			}else{//berarti ini MENU PAKET
				txt_jml_paket.setVisibility(View.VISIBLE);
				txt_jml_paket.setTextColor(Color.WHITE);
				txt_jml_paket.setTypeface(txt_jml_paket.getTypeface(), Typeface.BOLD);
				txt_jml_paket.setBackgroundResource(R.drawable.jml_pesan_biru);

				jmlPesanan.setBackgroundDrawable(null);
				jmlPesanan.setTextColor(Color.BLACK);
				jmlPesanan.setTypeface(jmlPesanan.getTypeface(), Typeface.NORMAL);


			}

		}


		// The image base address is stripped off, so a link that holds only the base address, or
		// the text "null", counts as having no image.
		String link_tanpa_alamat=link.replace(Setting_variabel_OC.alamatImage,"");
        Log.e("linkgambar",link_tanpa_alamat);
		if(link_tanpa_alamat.equals("")
				|| link_tanpa_alamat.equals("null")){

            Log.e("masuk setbackground"+itempesanan.get(position).getMenu(),"'"+link+"'");
			// Masking with 0xFFFFFF drops the alpha byte and "#%06X" prints the RGB part, so a
			// color of 0xFF336699 becomes "#336699" and is drawn opaque.
			imgMenu.setBackgroundColor(Color.parseColor(String.format("#%06X",
					(0xFFFFFF & itempesanan.get(position).getColor()))));

			imgMenu.setImageDrawable(null);
		}else{
            Log.e("masuk imageloader"+itempesanan.get(position).getMenu(),"'"+link+"'");
			// The shared loader from Login_Activity loads the full link into the thumbnail.
			Login_Activity.imgLoader.DisplayImage(link, imgMenu);
		}

		return row;
	}

	/**
	 * Shows a reason dialog for row pos, prefilled with alasan. With jenis "ISI" a submit also
	 * marks the item and arms aktif_centang; with "EDIT" only the reason is replaced. If the
	 * dialog is left without submitting, the item is not changed.
	 */
	private void dialog_alasan(final int pos, String alasan, final String jenis) {
		LayoutInflater li = LayoutInflater.from(mContext);
		View promptsView = li.inflate(R.layout.dialog_alasan_delivery_feedback, null);
		final AlertDialog alertDialogRequestOrder = new AlertDialog.Builder(mContext).create();


		Button btn_submit = (Button) promptsView.findViewById(R.id.btn_submit);

		final ClearableEditText edt_reason = (ClearableEditText) promptsView.findViewById(R.id.edt_reason);
		final RadioButton rd_1 = (RadioButton) promptsView.findViewById(R.id.rd_1);
		final RadioButton rd_3 = (RadioButton) promptsView.findViewById(R.id.rd_3);
		final RadioButton rd_4 = (RadioButton) promptsView.findViewById(R.id.rd_4);
		final RadioButton rd_5 = (RadioButton) promptsView.findViewById(R.id.rd_5);
		final RadioButton rd_6 = (RadioButton) promptsView.findViewById(R.id.rd_6);
		edt_reason.setText(alasan);

		 // Clearing the text unchecks the first checked preset, in the order rd_1, rd_3, rd_4,
		 // rd_5, rd_6.
		 OnTextClearedListener listener = new OnTextClearedListener() {
			@Override
			public void onTextCleared() {
				if(rd_1.isChecked()){
					rd_1.setChecked(false);
				}else if(rd_3.isChecked()){
					rd_3.setChecked(false);
				}else if(rd_4.isChecked()){
					rd_4.setChecked(false);
				}else if(rd_5.isChecked()){
					rd_5.setChecked(false);
				}else if(rd_6.isChecked()){
					rd_6.setChecked(false);
				}
            }
		};

		edt_reason.setOnTextClearedListener(listener);

		// Each preset copies its view tag into the text, unchecks the other four presets and moves
		// the cursor to the end of the text. The other four handlers below do the same.
		rd_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_reason.setText(v.getTag().toString());
				rd_3.setChecked(false);
				rd_4.setChecked(false);
				rd_5.setChecked(false);
				rd_6.setChecked(false);
				edt_reason.setSelection(edt_reason.getText().length());
			}
		});

		rd_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_reason.setText(v.getTag().toString());
				rd_1.setChecked(false);
				rd_4.setChecked(false);
				rd_5.setChecked(false);
				rd_6.setChecked(false);
				edt_reason.setSelection(edt_reason.getText().length());
			}
		});

		rd_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_reason.setText(v.getTag().toString());
				rd_1.setChecked(false);
				rd_3.setChecked(false);
				rd_5.setChecked(false);
				rd_6.setChecked(false);
				edt_reason.setSelection(edt_reason.getText().length());
			}
		});

		rd_5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_reason.setText(v.getTag().toString());
				rd_1.setChecked(false);
				rd_3.setChecked(false);
				rd_4.setChecked(false);
				rd_6.setChecked(false);
				edt_reason.setSelection(edt_reason.getText().length());
			}
		});

		rd_6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_reason.setText(v.getTag().toString());
				rd_1.setChecked(false);
				rd_3.setChecked(false);
				rd_4.setChecked(false);
				rd_5.setChecked(false);
				edt_reason.setSelection(edt_reason.getText().length());
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A blank or whitespace-only reason only shows a toast, and the dialog stays open.
				if(edt_reason.getText().toString().trim().equals("")){
					Toast.makeText(mContext,"You must fill in reason",Toast.LENGTH_LONG).show();
				}else{
					itempesanan.get(pos).setKeteranganIgnore(edt_reason.getText().toString().trim());
					// The flag is armed before the notify. Rows rebind with their listener
					// detached, so the flag stays set until a later checked-change event clears
					// it.
					if(jenis.equals("ISI")){
						aktif_centang=true;
						itempesanan.get(pos).setCek(true);
					}

					notifyDataSetChanged();
					((ActivityDetailDelivery) mContext).invalidateOptionsMenu();
					alertDialogRequestOrder.dismiss();
				}



			}
		});

		alertDialogRequestOrder.setView(promptsView);



		alertDialogRequestOrder.show();
	}


	/**
	 * Scales dp by the horizontal physical dpi over 160; for example, with an xdpi of 320, 10 dp
	 * gives 20 px.
	 */
	public static int dpToPx(int dp) {
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}


	/**
	 * Keeps only the characters that parse as a single digit and drops commas, dots, signs and
	 * anything else. For example, "1,250.00" gives "125000", and an empty string gives "".
	 */
	public String removeComa(String angka) {
		String angkabaru="";
		for(int i=0;i<angka.length();i++){
			try{
				angkabaru+=String.valueOf(Integer.parseInt(angka.substring(i,i+1)));
			}catch (Exception e){

			}
		}
		return  angkabaru;
	}
}
