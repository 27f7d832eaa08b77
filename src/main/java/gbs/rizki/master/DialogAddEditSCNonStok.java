/*
 * A dialog for adding a new non-stock line to the order whose code arrives in the "kodeNota"
 * argument, or for editing an existing line handed in beforehand. onCreateDialog builds the form,
 * wires the buttons and fills the fields when an item is present. Two browse buttons open pick
 * lists filled from database queries: units, and job types filtered by branch and the typed text.
 * The OK button either overwrites the existing item in place or builds a new one with the next
 * item number and the chosen job type. Either way it reports to the listener and closes.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiUmum;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class DialogAddEditSCNonStok extends DialogFragment {

    // widget dialog
    private EditText edt_keterangan;
    private EditText edt_jumlah;
    private EditText edt_harga;
    private EditText edt_unit;
    private EditText edt_disc;
    private EditText edt_disc1;
    private EditText edt_jenisPekerjaan;

    // button dialog
    private Button btn_browseSatuan;
    private Button btn_browseJenisPekerjaan;
    private Button btn_ok;


    // var
    private String kodeNota;
    /**
     * Line being edited; null means add mode. It is read in onCreateDialog to prefill the form and
     * again at OK time to choose between update and insert.
     */
    private EntryDetailPOServiceItem item;
    /**
     * Job type picked in the browse list; add mode needs it for the account number, code and name
     * of the new line.
     */
    private BarangPONonStok selectedBarangPONonStok;
    /**
     * Optional receiver of the save result; every use is null-checked.
     */
    private FragmentEntryDetailPO.EntryDetailPOListener.NonStok listener;

    /**
     * Assigned in onCreateDialog and used as the context for the failure alerts shown on save.
     */
    private Context ctx;

  // Dialog  btn ok onclick listener
    private View.OnClickListener onSimpan = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The mode is decided when the button is pressed, so an item set before the click
            // sends the save down the update path.
            if (item != null) {
                simpanUpdate();
            } else {
                simpanBaru();
            }

        }
    };



    // Dialog btn browse jenis pekerjaan onclick listener
    private View.OnClickListener onBrowseJenisPekerjaan = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle("Selection...");
            // The picker is created before the list so the row click handler and the single-match
            // shortcut below can both dismiss it.
            final AlertDialog dialog = builder.create();

            final ArrayList<BarangPONonStok> listJenisPekerjaan = new ArrayList<BarangPONonStok>();
            ListView listView = new ListView(getActivity());

            // single quotes in the branch and search text are doubled so they stay inside the SQL literal
            String query = "select Kode,JenisPekerjaan,noperkiraan from JenisPekerjaan where Branch = '" + escapeLiteral(Login_Activity.branch) + "' and JenisPekerjaan like '%" + escapeLiteral(edt_jenisPekerjaan.getText().toString()) + "%'";
            SQLEksekPembayaran sql_jenisPekerjaan = new SQLEksekPembayaran(getActivity());
            ResultSet rs_jenisPekerjaan = sql_jenisPekerjaan.EksekQuery(query, 0);

            // A null result or a SQLException leaves the list empty, or holding only the rows read
            // so far, and the picker still opens.
            if (rs_jenisPekerjaan != null) {
                try {
                    while (rs_jenisPekerjaan.next()) {
                        BarangPONonStok barangPONonStok = new BarangPONonStok();
                        barangPONonStok.kode = rs_jenisPekerjaan.getString(1);
                        barangPONonStok.jenisPerkerjaan = rs_jenisPekerjaan.getString(2);
                        barangPONonStok.noPerkiraan = rs_jenisPekerjaan.getString(3);
                        listJenisPekerjaan.add(barangPONonStok);
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // Names are added in the same order as listJenisPekerjaan, so a clicked position
            // indexes the matching object in both lists.
            ArrayList<String> namaJenisPekerjaanList = new ArrayList<String>();
            for (BarangPONonStok barangPONonStok : listJenisPekerjaan) {
                namaJenisPekerjaanList.add(barangPONonStok.jenisPerkerjaan);
            }


            final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, namaJenisPekerjaanList);

            listView.setAdapter(adapter);


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    edt_jenisPekerjaan.setText(namaJenisPekerjaanList.get(position));
                    selectedBarangPONonStok = listJenisPekerjaan.get(position);

                    // setting item jenis pekerjaan
                    if (item != null) {
                        // In edit mode the choice is written to the item at once, before OK is
                        // pressed and even if the form is later dismissed without saving.
                        item.jenisPekerjaan = selectedBarangPONonStok.jenisPerkerjaan;
                        item.kodeJenisPekerjaan = selectedBarangPONonStok.kode;
                        item.noPerkiraan = selectedBarangPONonStok.noPerkiraan;
                    }


                    dialog.dismiss();
                }
            });

            dialog.setView(listView);
            dialog.show();

            // With exactly one match and a listener set, that match is applied at once and the
            // picker just shown is closed again.
            if (listJenisPekerjaan.size() == 1 && listener != null) {

                edt_jenisPekerjaan.setText(listJenisPekerjaan.get(0).jenisPerkerjaan);
                selectedBarangPONonStok = listJenisPekerjaan.get(0);

                // setting item jenis pekerjaan
                if (item != null) {
                    item.jenisPekerjaan = selectedBarangPONonStok.jenisPerkerjaan;
                    item.kodeJenisPekerjaan = selectedBarangPONonStok.kode;
                    item.noPerkiraan = selectedBarangPONonStok.noPerkiraan;
                }


                dialog.dismiss();
            }

        }
    };


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //call inflate
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.dialog_add_edit_po_nonstok, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        // Widgets must be found before listeners are attached and before fields are filled, or
        // these calls would hit null references.
        initWidget(view);
        initListener();
        initVarFromIntent();

        ctx = getActivity();

        // init from item if procedure edit barang
        if (this.item != null) {
            // Runs after initListener, so the price text set here already passes through the price
            // text watchers.
            initFromSelectedItem();
        }

        return builder.create();
    }

    private void initFromSelectedItem() {
        edt_keterangan.setText(this.item.getKet());
        edt_jumlah.setText(String.valueOf(this.item.getJml()));
        edt_harga.setText(String.valueOf(this.item.getHrg()));
        edt_unit.setText(this.item.getSatuan());
        edt_disc.setText(String.valueOf(this.item.getDisc()));
        edt_disc1.setText(String.valueOf(this.item.getDisc1()));
        // The job type field is display only on save; simpanUpdate does not read it back, and
        // changes come through the browse list.
        edt_jenisPekerjaan.setText(this.item.jenisPekerjaan);

    }

    private void initVarFromIntent() {
        // Requires arguments with a "kodeNota" entry; with no arguments at all this throws when
        // the dialog is created.
        kodeNota = getArguments().getString("kodeNota");
    }

    private void initListener() {

        // format harga item
        edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
        // Both watchers receive every price edit, added in this order.
        edt_harga.addTextChangedListener(new TextWatcherOnEmptySetZero(edt_harga));


        btn_browseSatuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browseSatuan();
            }
        });

        edt_harga.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Selecting the whole value on focus lets typing replace the price instead of
                    // appending to it.
                    edt_harga.selectAll();
                }
            }
        });

        btn_ok.setOnClickListener(onSimpan);

        btn_browseJenisPekerjaan.setOnClickListener(onBrowseJenisPekerjaan);
    }


    private void initWidget(View v) {
        edt_keterangan = (EditText) v.findViewById(R.id.edt_keterangan);

        edt_jumlah = (EditText) v.findViewById(R.id.edt_jumlah);

        edt_harga = (EditText) v.findViewById(R.id.edt_harga);

        edt_unit = (EditText) v.findViewById(R.id.edt_unit);

        edt_disc = (EditText) v.findViewById(R.id.edt_disc);

        edt_disc1 = (EditText) v.findViewById(R.id.edt_disc1);

        edt_jenisPekerjaan = (EditText) v.findViewById(R.id.edt_jenisPekerjaan);


        // button
        btn_browseSatuan = (Button) v.findViewById(R.id.btn_browseSatuan);

        btn_browseJenisPekerjaan = (Button) v.findViewById(R.id.btn_browseJenisPekerjaan);

        btn_ok = (Button) v.findViewById(R.id.btn_ok);
    }

    private void browseSatuan() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle("Selection...");
        final AlertDialog dialog = builder.create();


        final ArrayList<String> listSatuan = new ArrayList<String>();
        ListView listView = new ListView(getActivity());

        SQLEksekPembayaran sql_satuan = new SQLEksekPembayaran(getActivity());

        // The query returns five fixed unit names in the order written, so the list never depends
        // on table data.
        ResultSet rs_satuan = sql_satuan.EksekQuery("SELECT 'BIJI' as satuan union all SELECT 'BUAH' as satuan union all SELECT 'GR' as satuan union all SELECT 'PCS' as satuan union all SELECT 'UNIT' as satuan", 0);

        if (rs_satuan != null) {
            try {
                while (rs_satuan.next()) {
                    listSatuan.add(rs_satuan.getString(1));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, listSatuan);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                edt_unit.setText(listSatuan.get(position));

                dialog.dismiss();
            }
        });


        dialog.setView(listView);
        dialog.show();
    }

    private void simpanUpdate() {
        int jml, hrg, disc, disc1;
        try {
            // All four numbers are parsed before the item is touched, so bad input leaves the
            // edited item unchanged and only shows an alert.
            jml = Integer.parseInt(edt_jumlah.getText().toString());
            // Price text is normalised by removeComa and then removeTrailingZero; a result that is
            // not a plain int in int range throws NumberFormatException and is reported.
            hrg = Integer.parseInt(CurrencyFormatter.removeTrailingZero(removeComa(edt_harga.getText().toString())));
            disc = Integer.parseInt(edt_disc.getText().toString());
            disc1 = Integer.parseInt(edt_disc1.getText().toString());
        } catch (NumberFormatException e) {
            new AlertDialog.Builder(ctx).setTitle("Failed").setMessage("Quantity, price or discount is not valid").setCancelable(true).setPositiveButton("Ok", null).show();
            return;
        }
        item.keterangan = edt_keterangan.getText().toString();
        item.jml = jml;
        item.satuan = edt_unit.getText().toString();
        item.hrgsatuan = hrg;
        item.disc = disc;
        item.disc1 = disc1;

        // invoke listener
        if (listener != null) {
            // The item was already changed in place, so null is passed rather than a new object.
            listener.onSaveSuccessful(null);
        }

        this.dismiss();
    }
    private void simpanBaru() {
        // variabel untuk menampung pesan pemberitahuan
        String pesan = "";

        try {
            // Item number comes from getLastNoItem with status 0, so from DetailPONonStok. A parse
            // failure or a null selectedBarangPONonStok throws here, before the listener is
            // called.
            EntryDetailPOServiceItem item = new EntryDetailPOServiceItem(String.valueOf(getLastNoItem(kodeNota,0)), edt_keterangan.getText().toString(), Integer.parseInt(edt_jumlah.getText().toString()), edt_unit.getText().toString(), Integer.parseInt(CurrencyFormatter.removeTrailingZero(removeComa(edt_harga.getText().toString()))), Integer.parseInt(edt_disc.getText().toString()), Integer.parseInt(edt_disc1.getText().toString()), 0, selectedBarangPONonStok.noPerkiraan);
            item.jenisPekerjaan = selectedBarangPONonStok.jenisPerkerjaan;
            item.kodeJenisPekerjaan = selectedBarangPONonStok.kode;

            // invoke listener
            if (listener != null) {
                listener.onSaveSuccessful(item);
            }

            this.dismiss();
        } catch (Exception e) {
            pesan = "Quantity, price or discount is not valid";
            try {
                // Message choice: with no job type picked, reading kode throws and the service
                // code message wins. With a pick whose kode is null, the unit message appears.
                // Otherwise the numeric message stays.
                if (selectedBarangPONonStok.kode == null) {
                    pesan = "Unit not found, browse for unit first";
                }
            } catch (Exception ee) {

                pesan = "Service Code not found, browse for item code first";

            }
        }

        // pesan stays empty on success, so the alert appears only after a caught failure.
        if (!pesan.isEmpty()) {
            // show message
            new AlertDialog.Builder(ctx).setTitle("Failed").setMessage(pesan).setCancelable(true).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }

    }


    /**
     * Returns the highest NoItem for the order plus one. For example, a stored maximum of 7 gives
     * 8 and no rows give 1. Status 1 reads DetailPO and any other value reads DetailPONonStok.
     */
    private int getLastNoItem(String kodeNota, int status) {
        int noItem = 0;
        String query = "";
        try {
            if (status == 1) {
                query = "SELECT TOP(1) NoItem FROM DetailPO WHERE KodeNota='" + escapeLiteral(kodeNota) + "' ORDER BY NoItem DESC";
            } else {
                query = "SELECT TOP(1) NoItem FROM DetailPONonStok WHERE KodeNota='" + escapeLiteral(kodeNota) + "' ORDER BY NoItem DESC";
            }

            SQLEksekPembayaran sql = new SQLEksekPembayaran(getActivity());
            ResultSet rs = sql.EksekQuery(query, 0);
            if (rs.next()) {
                noItem = rs.getInt(1) + 1;
            } else {
                noItem = 1;
            }
        } catch (Exception ex) {
            // Any failure, including a null result set, is only logged and the method returns 0.
            Log.e("error noItem", ex.toString());
        }
        return noItem;
    }


    //Public Ext
    public void setSelectedEntryDetailPOServiceItem(EntryDetailPOServiceItem item) {
        // Must be called before the dialog is created for the form to be prefilled from the item.
        this.item = item;
    }

    public void setEntryDetailPOListener(FragmentEntryDetailPO.EntryDetailPOListener.NonStok listener) {
        // Without a listener, saves still close the dialog and the single-match job type shortcut
        // is disabled.
        this.listener = listener;
    }

    /**
     * String.valueOf turns null into the text "null", and every single quote is doubled, so O'Neil
     * becomes O''Neil.
     */
    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    private String removeComa(String input) {
        FungsiUmum f = new FungsiUmum(getActivity());
        // The separator-aware value becomes a double and then a BigDecimal via its Double.toString
        // form, so a large value such as 1.0E10 arrives with scale -9.
        BigDecimal angka = BigDecimal.valueOf(f.UbahSaparatorMenjadiDouble(input));
        // Raising the scale to at least 1 and using toPlainString drops any exponent. For example,
        // 1.0E10 becomes "10000000000.0" and 1500.0 stays "1500.0".
        return angka.setScale(Math.max(angka.scale(), 1)).toPlainString();
    }


}
