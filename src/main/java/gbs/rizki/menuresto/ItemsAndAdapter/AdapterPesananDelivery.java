/*
 * Binds a list of ItemPesanan order lines to delivery rows that show price, quantity, discount,
 * package data and either an image or a color tile. A row's checkbox does not set cek directly: it
 * opens dialog_alasan, which stores a reason through setKeteranganIgnore and then sets cek,
 * refreshes the list and makes the activity rebuild its options menu. Tapping a row whose jenis is
 * 1 opens dialog_edit_jmlh, whose OK starts SaveData. SaveData runs an UPDATE on DetailDraftSO off
 * the UI thread and, only when no error message comes back, writes the new quantity, note and
 * price into the item and refreshes. State is shared through the static mContext, which the casts
 * require to be an ActivityDetailDelivery, through static fields of ActivityDetailDelivery, and
 * through the instance fields total and aktif_centang, which are reused on every getView call.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cielyang.android.clearableedittext.ClearableEditText;
import com.cielyang.android.clearableedittext.OnTextClearedListener;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.menuresto.ActivityDetailDelivery;
import gbs.rizki.menuresto.ItemPesanan;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Keeps the caller's list by reference, as ArrayAdapter does, so setters called from the dialogs
 * and from SaveData change the caller's items directly, and notifyDataSetChanged redraws from
 * them.
 */
public class AdapterPesananDelivery extends ArrayAdapter<ItemPesanan> {

    /**
     * Static, so the most recently constructed adapter decides the context that every instance and
     * dpToPx use; the listeners cast it to ActivityDetailDelivery, so any other context throws
     * ClassCastException there.
     */
    static Context mContext;
    private  final ArrayList<ItemPesanan> itempesanan;
    /**
     * Scratch value for the row being bound: getView writes it and reads it a few lines later. It
     * is not a sum over rows.
     */
    double total;
    String namaMenu, jumlah, harga;
    /**
     * Read by the checkbox listener: while it is true, the next check change is ignored and the
     * listener resets the flag, so programmatic setChecked calls do not open the reason dialog.
     */
    boolean aktif_centang = false;
    /**
     * The layout id passed to the superclass is not what rows show, because getView inflates
     * frag_list_pesanan_delivery_new itself.
     */
    public AdapterPesananDelivery(Context context, ArrayList<ItemPesanan> products) {
        super(context,
                R.layout.frag_list_pesanan_delivery,
                products 	 		        );
        mContext = context;
        itempesanan = products;
    }


    /**
     * Every listener is attached again on each call and captures the current position, so a
     * recycled row always acts on the item it now shows.
     */
    public View getView(final int position, View convertView, final ViewGroup paren){
        View row = convertView;

        // A layout is inflated only for a fresh row. A recycled row keeps the visibility, text and
        // styling of its previous item, so most values below are set in both branches of each
        // condition.
        if (convertView == null){
            LayoutInflater lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = new View(mContext);
            row = lInflater.inflate(R.layout.frag_list_pesanan_delivery_new, paren, false);

        }
        final LinearLayout rel = (LinearLayout) row.findViewById(R.id.rel_lay);

        final CheckBox chk_menu = (CheckBox) row.findViewById(R.id.chk_menu);
        final ImageView img = (ImageView) row.findViewById(R.id.img_menu);
        final TextView txt_menu_pesanan = (TextView) row.findViewById(R.id.txt_menu_pesanan);
        final TextView txt_harga_satuan = (TextView) row.findViewById(R.id.txt_harga_satuan);
        final TextView txt_jumlah_pesanan = (TextView) row.findViewById(R.id.txt_jumlah_pesanan);
        final TextView txt_total_pesanan = (TextView) row.findViewById(R.id.txt_total_pesanan);
        final TextView txt_disc = (TextView) row.findViewById(R.id.txt_disc);
        final TextView txt_keterangan = (TextView) row.findViewById(R.id.txt_keterangan);
        final TextView txt_nama_paket = (TextView) row.findViewById(R.id.txt_nama_paket);
        final TextView txtJumlahPaket = (TextView) row.findViewById(R.id.txt_jumlah_paket);
        TextView txt_pesan = (TextView) row.findViewById(R.id.txt_pesan);
        LinearLayout ll_btn_edit_pesan = (LinearLayout) row.findViewById(R.id.ll_btn_edit_pesan);
        LinearLayout ll_jumlah_paket = row.findViewById(R.id.ll_jumlah_paket);

        Log.i("iniii", String.valueOf(ActivityDetailDelivery.isFeedbackSent));
        // The checkbox is shown only when all three static fields of ActivityDetailDelivery allow
        // it: statusdelivery is "-1", fromIK is false and no feedback has been sent.
        if(ActivityDetailDelivery.statusdelivery.equals("-1") && !ActivityDetailDelivery.fromIK && !ActivityDetailDelivery.isFeedbackSent) {
            chk_menu.setVisibility(View.VISIBLE);
        }else {
            chk_menu.setVisibility(View.GONE);
        }

        //editpesan
        if(!itempesanan.get(position).getKeteranganIgnore().equals("")){
            // A stored reason is shown together with its edit button, and an empty reason hides
            // both. getKeteranganIgnore must not be null, because equals is called on it.
            txt_pesan.setText("Message: "+itempesanan.get(position).getKeteranganIgnore());
            ll_btn_edit_pesan.setVisibility(View.VISIBLE);
        }else{
            txt_pesan.setText("");
            ll_btn_edit_pesan.setVisibility(View.GONE);
        }

        // Reopens dialog_alasan in EDIT mode with the current reason; that mode replaces only the
        // text and leaves cek as it is.
        ll_btn_edit_pesan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alasan(position, itempesanan.get(position).getKeteranganIgnore(), "EDIT");
            }
        });

        // set nama paket
        txt_nama_paket.setText(itempesanan.get(position).getNamaPaket());
        // An empty package name hides the label, so plain items take no space for it.
        if(itempesanan.get(position).getNamaPaket().equals("")) txt_nama_paket.setVisibility(View.GONE);
        else txt_nama_paket.setVisibility(View.VISIBLE);

        // The flag is raised around setChecked because a recycled row still carries the listener
        // from its previous binding. That listener sees the flag, skips the dialog and clears the
        // flag itself.
        aktif_centang = true;
        if(itempesanan.get(position).getCek()){
            chk_menu.setChecked(true);
        }else{
            chk_menu.setChecked(false);
        }
        // Cleared again because setChecked fires no listener when the state does not change, and
        // then nothing else would reset the flag.
        aktif_centang = false;

        // Ticking the box only opens dialog_alasan in ISI mode; cek becomes true when a reason is
        // submitted. Unticking clears cek and the reason at once.
        chk_menu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!aktif_centang) {
                    if(isChecked){
                        dialog_alasan(position, itempesanan.get(position).getKeteranganIgnore(), "ISI");
                    }else{
                        itempesanan.get(position).setCek(isChecked);
                        itempesanan.get(position).setKeteranganIgnore("");
                    }
                    // Example: the user ticks an unchecked row, the dialog opens, and this refresh
                    // rebinds the row with cek still false. The box therefore shows unchecked
                    // until the reason is submitted.
                    notifyDataSetChanged();
                    ((ActivityDetailDelivery) mContext).invalidateOptionsMenu();
                }
                else
                    aktif_centang = false;
            }
        });

        // Both branches compute the same price and total. The first one also clears the
        // package-quantity background for plain items.
        if (FungsiCek.cekSettingEditDiscDanJabatanAdmin()){
            // A KodePaket of "_" marks a plain item. Its unit price is Hrg and its total is (Hrg -
            // Discitem) * Jumlah, so the discount applies per unit. Example: Hrg 15000, Discitem
            // 2000 and Jumlah 3 give 39000. These values are strings parsed with
            // Double.parseDouble, so non-numeric text throws here.
            if (itempesanan.get(position).getKodePaket().equals("_")) {
                txtJumlahPaket.setText("");
                txtJumlahPaket.setBackgroundDrawable(null);
                txt_harga_satuan.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan.get(position).getHrg()))));
                total = (Double.parseDouble(itempesanan.get(position).getHrg()) - Double.parseDouble(itempesanan.get(position).getDiscitem())) * Double.parseDouble(itempesanan.get(position).getJumlah());
            } else {
                // Package items take their price from HargaPaket and their total from HargaPaket *
                // JmlPaket, with no discount subtracted. Example: HargaPaket 50000 and JmlPaket 2
                // give 100000.
                txtJumlahPaket.setText("" + itempesanan.get(position).getJmlPaket());
                txt_harga_satuan.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(itempesanan.get(position).getHargaPaket())));
                total = itempesanan.get(position).getHargaPaket() * itempesanan.get(position).getJmlPaket();
            }
        } else {
            if (itempesanan.get(position).getKodePaket().equals("_")) {
                txtJumlahPaket.setText("");
                txt_harga_satuan.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan.get(position).getHrg()))));
                total = (Double.parseDouble(itempesanan.get(position).getHrg()) - Double.parseDouble(itempesanan.get(position).getDiscitem())) * Double.parseDouble(itempesanan.get(position).getJumlah());
            } else {
                txtJumlahPaket.setText("" + itempesanan.get(position).getJmlPaket());
                txt_harga_satuan.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(itempesanan.get(position).getHargaPaket())));
                total = itempesanan.get(position).getHargaPaket() * itempesanan.get(position).getJmlPaket();
            }
        }

        txt_menu_pesanan.setText(itempesanan.get(position).getMenu());
        txt_jumlah_pesanan.setText(itempesanan.get(position).getJumlah());
        // The Locale.US number format groups thousands with commas and keeps at most three
        // fraction digits. Example: 39000 displays as 39,000.
        txt_total_pesanan.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(total)));

        // The discount label appears for any row with a positive Discitem, package rows included,
        // and is blank otherwise.
        double disc = Double.parseDouble(itempesanan.get(position).getDiscitem());
        txt_disc.setText(disc > 0 ? "Disc : "+ (NumberFormat.getNumberInstance(Locale.US).format(disc)) : "");
        String link = itempesanan.get(position).getLink();

        Log.e("keterangan", itempesanan.get(position).getKet());
        // SaveData writes the saved note back through setKet, so an edited note appears here after
        // the refresh.
        if (itempesanan.get(position).getKet().equals("")) {
            txt_keterangan.setVisibility(View.GONE);
        } else {
            txt_keterangan.setText(itempesanan.get(position).getKet());
            txt_keterangan.setVisibility(View.VISIBLE);
        }
        // getSimpan chooses the styling: 1 gives the oranye_muda background, and any other value
        // gives the corner_shadow drawable with a bold package quantity.
        int simpan = itempesanan.get(position).getSimpan();

        // Only items whose getJenis is 1 open the quantity editor; other taps are only logged.
        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itempesanan.get(position).getJenis()==1){
                    Log.i("TAG", "onClick: jenis1");
                    dialog_edit_jmlh(position);
                } else {
                    Log.i("TAG", "onClick: jenis2");
                }
            }
        });


        if (simpan == 1){
            txt_jumlah_pesanan.setBackgroundDrawable(null);
            txt_jumlah_pesanan.setTextColor(Color.BLACK);
            txt_jumlah_pesanan.setTypeface(txt_jumlah_pesanan.getTypeface(), Typeface.NORMAL);
            rel.setBackgroundColor(mContext.getResources().getColor(R.color.oranye_muda));

            // In both styles, plain items hide the package-quantity text and its container, and
            // package items show them.
            if(itempesanan.get(position).getKodePaket().equals("_")) {
                txtJumlahPaket.setVisibility(View.GONE);
                txtJumlahPaket.setTextColor(Color.BLACK);
                txtJumlahPaket.setTypeface(txtJumlahPaket.getTypeface(), Typeface.NORMAL);
                ll_jumlah_paket.setVisibility(View.GONE);
            }else {
                txtJumlahPaket.setBackgroundDrawable(null);
                txtJumlahPaket.setVisibility(View.VISIBLE);
                txtJumlahPaket.setTextColor(Color.BLACK);
                txtJumlahPaket.setTypeface(txtJumlahPaket.getTypeface(), Typeface.NORMAL);
                ll_jumlah_paket.setVisibility(View.VISIBLE);
            }
        } else {
            rel.setBackgroundResource(R.drawable.corner_shadow);

            if(itempesanan.get(position).getKodePaket().equals("_")){
                txtJumlahPaket.setVisibility(View.GONE);
                txtJumlahPaket.setTextColor(Color.BLACK);
                txtJumlahPaket.setTypeface(txtJumlahPaket.getTypeface(), Typeface.NORMAL);

                txt_jumlah_pesanan.setTextColor(Color.BLACK);
                txt_jumlah_pesanan.setTypeface(txt_jumlah_pesanan.getTypeface(), Typeface.NORMAL);
                ll_jumlah_paket.setVisibility(View.GONE);
            }else {
                txtJumlahPaket.setVisibility(View.VISIBLE);
                txtJumlahPaket.setTextColor(Color.BLACK);
                txtJumlahPaket.setTypeface(txtJumlahPaket.getTypeface(), Typeface.BOLD);
                txt_jumlah_pesanan.setBackgroundDrawable(null);
                txt_jumlah_pesanan.setTextColor(Color.BLACK);
                txt_jumlah_pesanan.setTypeface(txt_jumlah_pesanan.getTypeface(), Typeface.NORMAL);
                ll_jumlah_paket.setVisibility(View.VISIBLE);
            }
        }

        // The link counts as an image only if text remains after removing
        // Setting_variabel_OC.alamatImage and that text is not "null". Example: a link made only
        // of that prefix leaves nothing and takes the color path.
        String linkgambar = link.replace(Setting_variabel_OC.alamatImage,"");
        Log.e("linkgambar", linkgambar);
        if (!linkgambar.equals("") && !linkgambar.equals("null")) {
            Log.e("masuk imageloader" + itempesanan.get(position).getMenu(), "'" + link + "'");
            // Login_Activity.imgLoader is a static field, so it has to be set before any row with
            // a link is bound.
            Login_Activity.imgLoader.DisplayImage(link, img);
        } else{
            Log.e("masuk setbackground" + itempesanan.get(position).getMenu(), "'" + link + "'");
            // Masking with 0xFFFFFF drops the alpha byte, so the format yields #RRGGBB. Example:
            // 0xFF336699 becomes #336699. Setting the drawable to null clears an image left over
            // from a recycled row.
            img.setBackgroundColor(Color.parseColor(String.format("#%06X", (0xFFFFFF & itempesanan.get(position).getColor()))));
            img.setImageDrawable(null);
        }
        return  row;
    }

    /**
     * The editor changes only its own fields. Nothing reaches the item until OK runs SaveData and
     * the update reports no error.
     */
    private void dialog_edit_jmlh (final int pos){
        Log.i("TAG", "dialog_edit_jmlh: kodenota "+ActivityDetailDelivery.kodeNotaDraftSO);
        Log.i("TAG", "dialog_edit_jmlh: kodebrg "+itempesanan.get(pos).getKode());
        Log.i("TAG", "dialog_edit_jmlh: gudang "+itempesanan.get(pos).getGudang());
        Log.i("TAG", "dialog_edit_jmlh: noitem "+itempesanan.get(pos).getNoItem());

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_detail_pesanan_delivery, null);
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(mContext).create();


        final TextView txtTopping = (TextView) dialogView.findViewById(R.id.txt_topping);
        final EditText edt_jumlah = (EditText) dialogView.findViewById(R.id.edt_jumlah);
        final LinearLayout llNote=(LinearLayout) dialogView.findViewById(R.id.ll_note);
        final EditText edt_note = (EditText) dialogView.findViewById(R.id.edt_note);
        final LinearLayout ll_price = (LinearLayout) dialogView.findViewById(R.id.ll_price);
        final EditText edt_price = (EditText) dialogView.findViewById(R.id.edt_price);
        Button btnMin = (Button) dialogView.findViewById(R.id.btn_minus);
        Button btnPlus = (Button) dialogView.findViewById(R.id.btn_plus);
        Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);

        txtTopping.setText(itempesanan.get(pos).getMenu());
        edt_jumlah.setText(itempesanan.get(pos).getJumlah());
        
        llNote.setVisibility(View.VISIBLE);
        edt_note.setText(itempesanan.get(pos).getketerangan());
        // The price is prefilled with grouping, e.g. 15000 as 15,000. CurrencyFormatter is
        // attached after setText, so the initial text does not trigger it.
        edt_price.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan.get(pos).getHrg())));
        CurrencyFormatter cf = new CurrencyFormatter(edt_price);
        edt_price.addTextChangedListener(cf);

        // The price field is shown to administrators, or to others when editHrgJual is on. When it
        // is hidden, its prefilled value is still sent on OK, so the price is saved unchanged.
        if (FungsiCek.isJabatanAdministrator()){
            ll_price.setVisibility(View.VISIBLE);
        } else {
            if (Setting_variabel_OC.editHrgJual)
                ll_price.setVisibility(View.VISIBLE);
            else
                ll_price.setVisibility(View.GONE);
        }

        btnMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // BigDecimal keeps decimal quantities exact. Above 1 the value drops by one, e.g.
                // 2.5 becomes 1.5; at 1 or below it becomes 0, so 0.5 goes to 0. Empty or
                // non-numeric text throws NumberFormatException in this handler.
                BigDecimal edt = new BigDecimal(edt_jumlah.getText().toString());

                if (Double.parseDouble(edt_jumlah.getText().toString())>1){
                    BigDecimal toBeSubedEdt = new BigDecimal(1);
                    BigDecimal result = edt.subtract(toBeSubedEdt);
                    edt_jumlah.setText(result.toString());
                } else {
                    edt_jumlah.setText("0");
                }
            }
        });

        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no upper limit: 3 becomes 4, and decimals keep their fraction.
                BigDecimal edt = new BigDecimal(edt_jumlah.getText().toString());
                BigDecimal edt_to_add = new BigDecimal(1);
                BigDecimal result = edt.add(edt_to_add);
                edt_jumlah.setText(result.toString());
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // Each tap starts a new SaveData on the thread pool; the editor stays open until a
             // task succeeds and dismisses it.
             new SaveData(pos, alertDialog, edt_jumlah.getText().toString(), edt_note.getText().toString(), edt_price.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * String.valueOf turns null into the text "null", so a null value is written as that text
     * rather than as SQL NULL.
     */
    private static String sqlLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Parses US-formatted text such as 15,000.50 to 15000.5. On a parse error it returns 0, so an
     * empty or unreadable price becomes 0. NumberFormat.parse stops at the first character it
     * cannot use, so 12abc gives 12.
     */
    public double UbahSaparatorMenjadiDouble(String strhasil){
        NumberFormat format=NumberFormat.getInstance(Locale.US);
        Number number=0;
        double hasil = 0;
        try {
            number = format.parse(strhasil);
            hasil = Double.parseDouble(number + "");
        } catch (NumberFormatException | ParseException e) {
        }

        return  hasil;
    }

    /**
     * Values are captured at construction, so later typing in the dialog does not change what a
     * running task saves. pesan carries the outcome from doInBackground to onPostExecute, and an
     * empty pesan means success.
     */
    class SaveData extends AsyncTask<String, String, String> {
        int Position;
        String jml,hrgSatuan, note;
        ProgressDialog progressDialog;
        String pesan="";
        android.app.AlertDialog alertDialog;

        public SaveData(int pos, android.app.AlertDialog alertDialog, String jml, String note, String hrgSatuan) {
            Position = pos;
            this.alertDialog = alertDialog;
            this.jml = jml;
            this.note = note;
            // The price text is converted on the UI thread into Double's string form, e.g. 15,000
            // becomes 15000.0. That string is written to the database and stored back in the item.
            this.hrgSatuan = String.valueOf(UbahSaparatorMenjadiDouble(hrgSatuan));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Saving...");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot act until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // An empty quantity or an empty kodeNotaDraftSO skips the update and reports
                // error. The WHERE clause matches detail lines by KodeNota, Brg, Gudang and
                // NoItem.
                if (!jml.equals("") && !ActivityDetailDelivery.kodeNotaDraftSO.equals("")){
                    SQLEksek eksek = new SQLEksek((Context) mContext);
                    // single quotes in the values are doubled so they stay inside the SQL literals
                    String query = "update DetailDraftSO set Jml= '" + sqlLiteral(jml) + "', Keterangan = '"+sqlLiteral(note)+"', HrgSatuan = '"+ sqlLiteral(hrgSatuan) +"' where KodeNota = '" +
                            sqlLiteral(ActivityDetailDelivery.kodeNotaDraftSO) + "' and Brg = '" + sqlLiteral(itempesanan.get(Position).getKode()) + "' and Gudang = '"+sqlLiteral(itempesanan.get(Position).getGudang())+"'" +
                            " and NoItem = '"+sqlLiteral(itempesanan.get(Position).getNoItem())+"'";

                    Log.i("TAG", "doInBackground: query "+query);

                    // The update runs inside a T-SQL TRY/CATCH: on failure it rolls back any open
                    // transaction and re-raises the message with its severity. The message is then
                    // read through pesan_error, where an empty result counts as success.
                    eksek.EksekQuery(" /*CACHE*/\n"
                            + " BEGIN TRY"
                            + "\n\tBEGIN TRANSACTION "
                            + query + " "
                            + "\n\tCOMMIT "
                            + "\n END TRY "
                            + "\n BEGIN CATCH "
                            + "\n\tIF (@@TRANCOUNT > 0) ROLLBACK "
                            + "\n\tDECLARE @ErrMsg nvarchar(4000), @ErrSeverity int "
                            + "\n\tSELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() "
                            + "\n\tRAISERROR(@ErrMsg, @ErrSeverity, 1) "
                            + "\n END CATCH", 1);

                    pesan = eksek.pesan_error();
                }else{
                    pesan = "error";
                }
            }catch (Exception e){
                e.printStackTrace();
                pesan = "Error";
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Only on success are jml, note and hrgSatuan copied into the item and the editor
            // closed. On failure the editor stays open with its values, and a warning dialog shows
            // pesan.
            if (pesan.equals("")){
                itempesanan.get(Position).setJumlah(jml);
                itempesanan.get(Position).setKet(note);
                itempesanan.get(Position).setHrg(hrgSatuan);

                notifyDataSetChanged();
                alertDialog.dismiss();
            }else{
                FungsiDialog.pesan_peringatan(pesan, false, "ERROR", mContext);
            }
        }
    }

    /**
     * Collects a reason for the item at position. In ISI mode submitting also marks the item
     * checked; in EDIT mode it only replaces the reason text. Until submit, the item keeps its
     * earlier state.
     */
    private void dialog_alasan(final int position, String alasanLama, final String jenis) {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_alasan_delivery_feedback, null);
        final android.app.AlertDialog alertDialogRequestOrder = new android.app.AlertDialog.Builder(mContext).create();

        Button btn_submit = (Button) dialogView.findViewById(R.id.btn_submit);
        final ClearableEditText edt_reason = (ClearableEditText) dialogView.findViewById(R.id.edt_reason);
        final RadioButton rd_1 = (RadioButton) dialogView.findViewById(R.id.rd_1);
        final RadioButton rd_3 = (RadioButton) dialogView.findViewById(R.id.rd_3);
        final RadioButton rd_4 = (RadioButton) dialogView.findViewById(R.id.rd_4);
        final RadioButton rd_5 = (RadioButton) dialogView.findViewById(R.id.rd_5);
        final RadioButton rd_6 = (RadioButton) dialogView.findViewById(R.id.rd_6);

        // The stored reason is prefilled, so EDIT starts from the saved text.
        edt_reason.setText(alasanLama);
        OnTextClearedListener onTextClearedListener;
        // Clearing the text unchecks only the first checked preset found, in the order rd_1, rd_3,
        // rd_4, rd_5, rd_6.
        onTextClearedListener = new OnTextClearedListener() {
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
        edt_reason.setOnTextClearedListener(onTextClearedListener);

        // Each preset copies its view tag into the text field and unchecks the other presets one
        // by one, so only one stays checked. The cursor then moves to the end so typing continues
        // after the preset text.
        rd_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                edt_reason.setText(view.getTag().toString());
                rd_3.setChecked(false);
                rd_4.setChecked(false);
                rd_5.setChecked(false);
                rd_6.setChecked(false);
                edt_reason.setSelection(edt_reason.getText().length());
            }
        });

        rd_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                edt_reason.setText(view.getTag().toString());
                rd_1.setChecked(false);
                rd_4.setChecked(false);
                rd_5.setChecked(false);
                rd_6.setChecked(false);
                edt_reason.setSelection(edt_reason.getText().length());
            }
        });

        rd_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                edt_reason.setText(view.getTag().toString());
                rd_1.setChecked(false);
                rd_3.setChecked(false);
                rd_5.setChecked(false);
                rd_6.setChecked(false);
                edt_reason.setSelection(edt_reason.getText().length());
            }
        });

        rd_5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                edt_reason.setText(view.getTag().toString());
                rd_1.setChecked(false);
                rd_3.setChecked(false);
                rd_4.setChecked(false);
                rd_6.setChecked(false);
                edt_reason.setSelection(edt_reason.getText().length());
            }
        });

        rd_6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                edt_reason.setText(view.getTag().toString());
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
                // Text made only of whitespace counts as empty and shows just a toast. The stored
                // reason is trimmed.
                if(edt_reason.getText().toString().trim().equals("")){
                    Toast.makeText(mContext, "You must fill in reason", Toast.LENGTH_LONG).show();
                }else{
                    itempesanan.get(position).setKeteranganIgnore(edt_reason.getText().toString().trim());
                    if(jenis.equals("ISI")){
                        // Raised before the refresh, so a check change fired while rows rebind is
                        // swallowed by the listener instead of reopening this dialog.
                        aktif_centang = true;
                        itempesanan.get(position).setCek(true);
                    }
                    notifyDataSetChanged();
                    ((ActivityDetailDelivery) mContext).invalidateOptionsMenu();
                    alertDialogRequestOrder.dismiss();
                }
            }
        });
        alertDialogRequestOrder.setView(dialogView);
        alertDialogRequestOrder.show();


    }

    /**
     * Divides the horizontal physical dpi xdpi by the default density of 160, so the result
     * follows the screen's measured dpi rather than its logical density. Example: xdpi 320 turns
     * 10 dp into 20 px. It reads the static mContext, so an adapter must have been constructed
     * first.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp*(mContext.getResources().getDisplayMetrics().xdpi/ DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Keeps only characters that parse as a single digit and drops all others, so 1,250.75 becomes
     * 125075 and a minus sign is lost. Digits from other scripts come out as ASCII digits, and an
     * empty input returns an empty string.
     */
    public String removeComa(String original){
        String vReturn = "";
        int nLH = original.length();
        for (int i=0; i<nLH; i++){
            try {
                int r = Integer.parseInt(original.substring(i, i+1));
                vReturn = vReturn+String.valueOf(r);
            }catch (Exception e){}
        }

        return vReturn;
    }
}
