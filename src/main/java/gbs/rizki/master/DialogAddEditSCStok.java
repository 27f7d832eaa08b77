/*
 * Dialog fragment for adding a stock line to an SC note or editing an existing one. The caller
 * supplies kodeNota, kodeGudang and golongan as arguments and, for an edit, passes the line
 * through setSelectedEntryDetailSCItem before showing the dialog. The user picks an item and then
 * a unit through two browse dialogs, and each choice replaces selectedBarangSC. OK checks the
 * quantity, then either rewrites the passed line in place or builds a new one numbered from the
 * database. It then reports to the listener and closes.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiUmum;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;

public class DialogAddEditSCStok extends DialogFragment {

    private String kodeNota;
    private String kodeGudang;
    private String golongan;
    private String supSegment;
    private String namaBarang;
    private String deliveryDate;
    private String currency;
    private String cekBahanBaku;
    /**
     * Non-null only in edit mode. It decides between simpanUpdate and simpanBaru, and the browse
     * callbacks write into it directly.
     */
    private EntryDetailSCItem item;
    ArrayList<String> listBarang;
    /**
     * Current item and unit choice. It stays null in add mode until an item is browsed, and
     * browseSatuan does nothing while it is null.
     */
    private BarangSCStok selectedBarangSC;

    /**
     * Optional. When it is unset, saving still dismisses the dialog but the result is delivered to
     * no one.
     */
    private FragmentEntryDetailSC.EntryDetailSCListener.Stok listener;

    private EditText edt_brg;
    private EditText edt_jumlah;
    private EditText edt_satuan;
    private EditText edt_description;
    private EditText edt_golongan;
    private EditText edt_kodeGudang;
    private EditText edt_harga;
    private EditText edt_discPre;
    private EditText edt_discPost;
    private EditText edt_disc1;
    private EditText edt_disc2;
    private EditText edt_disc3;
    private EditText edt_disc4;

    private Button btn_browseBrg;
    private Button btn_browseSatuan;
    private Button btn_ok;

    /**
     * Set at the end of onCreateDialog and used only as the context for the error alert in
     * simpanBaru.
     */
    private Context ctx;

    private View.OnClickListener onSimpan = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Quantity must be non-blank and greater than zero. Short-circuit || means the parse
            // runs only on non-blank text. On failure the dialog stays open with the error shown
            // on the field.
            if(edt_jumlah.getText().toString().trim().isEmpty() ||
                    Integer.parseInt(edt_jumlah.getText().toString())<=0){
                edt_jumlah.setError("Quantity cannot be empty");
                return;
            }

            // A line set through setSelectedEntryDetailSCItem means edit mode.
            if(item != null){
                simpanUpdate();
            }
            else{
                simpanBaru();
            }


        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_edit_sc_stok,null,false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        // Order matters here. Widgets must exist before listeners attach, and the arguments must
        // be read before initListener copies golongan and kodeGudang into their fields.
        initWidget(view);
        initVarFromIntent();
        initListener();

        if(item!=null){
            initFromSelectedItem();
        }

        ctx = getActivity();

        return builder.create();
    }

    private void initFromSelectedItem() {

        // Rebuilds the selection from the edited line so that simpanUpdate can read its kodeBarang
        // and the unit browser can query without a new item browse.
        selectedBarangSC = new BarangSCStok();
        selectedBarangSC.kodeBarang = item.kodeBarang;
        selectedBarangSC.namaBarang = item.namaBarang;
        selectedBarangSC.kodeGudang = item.kodeGudang;
        selectedBarangSC.rasioBarang = item.rasio;
        selectedBarangSC.satuanBarang = item.satuan;
        selectedBarangSC.jumlah = item.jumlah;
        selectedBarangSC.deskripsi = item.deskripsi;

        edt_brg.setText(item.getNamaBarang());
        edt_satuan.setText(item.satuan);
        edt_jumlah.setText(String.valueOf(item.getJumlah()));
        edt_description.setText(item.getDeskripsi());

    }

    private void initVarFromIntent() {

        // Requires arguments to have been set on the fragment; a missing key leaves the field
        // null.
        kodeNota = getArguments().getString("kodeNota");
        kodeGudang = getArguments().getString("kodeGudang");
        golongan = getArguments().getString("golongan");
    }

    private void initListener() {

        // harga, discPre and discPost get both a CurrencyFormatter and a
        // TextWatcherOnEmptySetZero, while jumlah and disc1 to disc4 get only the latter.
        edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
        edt_discPre.addTextChangedListener(new CurrencyFormatter(edt_discPre));
        edt_discPost.addTextChangedListener(new CurrencyFormatter(edt_discPost));
        edt_jumlah.addTextChangedListener(new TextWatcherOnEmptySetZero(edt_jumlah));
        edt_harga.addTextChangedListener(new TextWatcherOnEmptySetZero(edt_harga));
        edt_disc1.addTextChangedListener(new TextWatcherOnEmptySetZero(edt_disc1));
        edt_disc2.addTextChangedListener(new TextWatcherOnEmptySetZero(edt_disc2));
        edt_disc3.addTextChangedListener(new TextWatcherOnEmptySetZero(edt_disc3));
        edt_disc4.addTextChangedListener(new TextWatcherOnEmptySetZero(edt_disc4));
        edt_discPre.addTextChangedListener(new TextWatcherOnEmptySetZero(edt_discPre));
        edt_discPost.addTextChangedListener(new TextWatcherOnEmptySetZero(edt_discPost));

        // These read-only values are what browseBarang later reads back as the warehouse and group
        // for its search.
        edt_golongan.setText(golongan);
        edt_kodeGudang.setText(kodeGudang);
        edt_harga.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Selecting all on focus lets a typed price replace the current one instead of
                // appending to it.
                if(hasFocus){
                    edt_harga.selectAll();
                }
            }
        });

        btn_browseBrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browseBarang();
            }
        });

        btn_browseSatuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                browseSatuan();
            }
        });

        btn_ok.setOnClickListener(onSimpan);
    }

    private void initWidget(View v) {

        edt_brg = (EditText) v.findViewById(R.id.edt_barang);
        edt_jumlah = (EditText) v.findViewById(R.id.edt_jumlah);
        edt_satuan = (EditText) v.findViewById(R.id.edt_satuan);
        edt_description = (EditText) v.findViewById(R.id.edt_description);
        edt_golongan = (EditText) v.findViewById(R.id.edt_golongan);
        edt_kodeGudang = (EditText) v.findViewById(R.id.edt_kodeGudang);

        edt_harga = (EditText) v.findViewById(R.id.edt_harga);
        edt_discPre = (EditText) v.findViewById(R.id.edt_discPre);
        edt_discPost = (EditText) v.findViewById(R.id.edt_discPost);
        edt_disc1 = (EditText) v.findViewById(R.id.edt_disc1);
        edt_disc2 = (EditText) v.findViewById(R.id.edt_disc2);
        edt_disc3 = (EditText) v.findViewById(R.id.edt_disc3);
        edt_disc4 = (EditText) v.findViewById(R.id.edt_disc4);

        btn_browseBrg = (Button) v.findViewById(R.id.btn_browseBrg);
        btn_browseSatuan = (Button) v.findViewById(R.id.btn_browseSatuan);
        btn_ok = (Button) v.findViewById(R.id.btn_ok);
    }

    private void simpanUpdate() {

        // Edits the caller's object in place. kodeGudang comes from the arguments, not from the
        // browsed item.
        item.kodeBarang = selectedBarangSC.kodeBarang;
        item.namaBarang = edt_brg.getText().toString();
        item.kodeGudang = kodeGudang;
        item.satuan = edt_satuan.getText().toString();
        // This text already passed parseInt in onSimpan, so it parses the same way here.
        item.jumlah = Integer.parseInt(edt_jumlah.getText().toString());
        item.deskripsi = edt_description.getText().toString();

        if(listener != null){
            // Passing null tells the listener that an existing line was changed rather than a new
            // one added.
            listener.onSaveSuccessful(null);
        }
        dismiss();
    }

    private void simpanBaru() {
        String err = "";

        try{
            // The line number comes from getLastNoItem, which queries the database; a failure
            // there lands in the catch below like any other.
            EntryDetailSCItem newItem = new EntryDetailSCItem(
                    "", selectedBarangSC.kodeBarang,
                    selectedBarangSC.namaBarang, kodeGudang,
                    edt_satuan.getText().toString(), Integer.parseInt(edt_jumlah.getText().toString()),
                    edt_description.getText().toString(), String.valueOf(getLastNoItem(kodeNota))
            );
            // Unit and ratio come from the browsed selection and override whatever was typed into
            // edt_satuan.
            newItem.satuan = selectedBarangSC.satuanBarang;
            newItem.rasio = selectedBarangSC.rasioBarang;

            if(listener != null){
                listener.onSaveSuccessful(newItem);
            }
            // The dialog is dismissed only on success; on error it stays open behind the alert.
            dismiss();

        }catch (Exception e){
            err = "Failed to add the item, please try again";
            // Narrows the message. If selectedBarangSC is null, reading satuanBarang throws and
            // the item-code message is used. If only the unit is null, the unit message is used.
            // Otherwise the generic text stays.
            try{
                if(selectedBarangSC.satuanBarang == null){
                    err = "Unit not found, browse for unit first";
                }
            }catch (Exception e1){
                err = "Item Code not found, browse for item code first";
            }
        }

        // err is non-empty only when the catch above ran.
        if(!err.isEmpty()){
            new AlertDialog.Builder(ctx)
                    .setTitle("Failed")
                    .setMessage(err)
                    .setCancelable(true)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }

    }

    private void browseSatuan() {

        // A unit list needs an item to query, so nothing opens before one is chosen.
        if(selectedBarangSC == null){
            return;
        }

        DialogBrowseBarangSCSatuan dialog = new DialogBrowseBarangSCSatuan(selectedBarangSC);
        dialog.setListener(new DialogBrowseBarangSCSatuan.BrowseSatuanListener() {
            @Override
            public void onChoose(BarangSCStok barang) {
                selectedBarangSC = barang;

                // In edit mode the line is updated as soon as a unit is picked, before OK is
                // pressed.
                if(item != null){
                    item.rasio = selectedBarangSC.rasioBarang;
                    item.satuan = selectedBarangSC.satuanBarang;
                }

                edt_satuan.setText(selectedBarangSC.satuanBarang);
            }
        });
        dialog.show(getFragmentManager(), "dialog browse satuan sc");
    }

    private void browseBarang() {

        // The current item text is the search keyword, narrowed by the warehouse and group shown
        // in the form.
        DialogBrowseBarangSC dialogBrowseBarang = new DialogBrowseBarangSC(edt_brg.getText().toString(),edt_kodeGudang.getText().toString(),edt_golongan.getText().toString());
        dialogBrowseBarang.setListener(new DialogBrowseBarangSC.BrowseBarangSCListener() {
            @Override
            public void onChoose(BarangSCStok barang) {
                selectedBarangSC = barang;

                // In edit mode the line takes the new item's code, name, unit, ratio and warehouse
                // right away, before OK is pressed.
                if(item != null){
                    item.kodeBarang = selectedBarangSC.kodeBarang;
                    item.namaBarang = selectedBarangSC.namaBarang;
                    item.rasio = selectedBarangSC.rasioBarang;
                    item.satuan = selectedBarangSC.satuanBarang;
                    item.kodeGudang = selectedBarangSC.kodeGudang;
                }

                edt_brg.setText(selectedBarangSC.namaBarang);
                edt_satuan.setText(selectedBarangSC.satuanBarang);
            }
        });
        dialogBrowseBarang.show(getFragmentManager(), "dialog browse barang add sc stok");
    }


    /**
     * Returns String.valueOf of the double that FungsiUmum.UbahSaparatorMenjadiDouble yields for
     * the given text.
     */
    private String removeComa(String edittextValue) {
        FungsiUmum fungsiUmum = new FungsiUmum(getActivity());
        return (String.valueOf(fungsiUmum.UbahSaparatorMenjadiDouble(edittextValue)));
    }

    /**
     * Call before showing the dialog so that onCreateDialog prefills the form; a non-null line
     * also switches saving to edit mode.
     */
    public void setSelectedEntryDetailSCItem(EntryDetailSCItem selectedItem) {
        this.item = selectedItem;
    }

    public void setEntryDetailSCListener(FragmentEntryDetailSC.EntryDetailSCListener.Stok listener) {
        this.listener = listener;
    }

    // Doubles single quotes so a value can sit safely inside a SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns one more than the highest NoItem stored for kodeNota in DetailKonversiStok, or 1
     * when the note has no rows. For example, existing rows 1, 2 and 4 give 5, because TOP(1) with
     * a descending order reads only the largest.
     */
    private int getLastNoItem(String kodeNota) {
        int noitem = 0;
        try {
            String query = "SELECT TOP(1) NoItem FROM DetailKonversiStok WHERE KodeNota='"+escapeSql(kodeNota)+"' ORDER BY NoItem DESC";
            SQLEksekPembayaran eksek = new SQLEksekPembayaran(getActivity());
            ResultSet rs = eksek.EksekQuery(query, 0);
            try {
                if (rs.next()) {
                    noitem = rs.getInt(1)+1;
                } else {
                    noitem = 1;
                }
            } finally {
                // The statement is closed along with the result set, even when reading the row
                // throws.
                Statement st = rs.getStatement();
                rs.close();
                if (st != null) {
                    st.close();
                }
            }
        } catch (Exception e) {
            // Any failure is logged and rethrown unchecked, so simpanBaru's catch shows its
            // generic message.
            Log.e("error noItem", e.toString());
            throw new RuntimeException(e);
        }
        return noitem;
    }

    /**
     * Joins the year, a literal 0 and the 1-based month with single spaces. Calendar.MONTH is
     * zero-based, hence the +1, so the twelfth month gives a string ending in "0 12". The
     * slash-joined string is split and rebuilt only to swap the separators.
     */
    public static String getPeriode() {
        Calendar c = Calendar.getInstance();
        String sdate = String.valueOf(c.get(Calendar.YEAR) + "/" + 0 + "/" + (c.get(Calendar.MONTH) + 1));
        String[] date = sdate.split("/");
        int ix = 0;
        String month;
        StringBuilder builder = new StringBuilder();
        for (String s : date) {
            builder.append(s);
            ix++;
            if (ix != date.length) {

                builder.append(" ");
            }
        }
        month = builder.toString();
        Log.d("periodee", " " + month + " : " + "010220-01");
        return String.valueOf(month);
    }

}
