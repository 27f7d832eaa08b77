/*
 * Shows a dialog for entering or editing one non-stock line of the document named by the
 * "kodeNota" argument. When an existing item has been set, its values fill the fields and OK
 * writes the edited values back into that same object. Otherwise OK builds a new item, numbered
 * one past the highest stored NoItem for that document, and passes it to the listener. Two pickers
 * feed the form: a work-type list queried for the login branch and the typed text, and a fixed
 * list of units. The chosen work-type record sits in a field shared by the picker and the save
 * path.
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

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class DialogAddEditPONonStok extends DialogFragment {
    /**
     * Assigned in onCreateDialog after the widgets are wired; only the failure alert in simpanBaru
     * uses it.
     */
    private Context ctx;
    private EditText edt_jenisPekerjaan;
    private EditText edt_keterangan;
    private EditText edt_jumlah;
    private EditText edt_harga;
    private EditText edt_unit;
    private EditText edt_disc;
    private EditText edt_disc1;
    private Button btn_browseJenisPekerjaan;
    private Button btn_browseSatuan;
    private Button btn_ok;
    /**
     * Read from the fragment arguments and used only to look up the next item number for a new
     * line.
     */
    private String kodeNota;

    /**
     * Its fields are overwritten in place, both on save and as soon as a work type is picked.
     */
    private EntryDetailPOServiceItem item; //non null if we edit here
    private FragmentEntryDetailPO.EntryDetailPOListener.NonStok listener;
    /**
     * Null until a work type is picked or auto-picked; simpanBaru reads it without a null check
     * and relies on the resulting exception to choose its error message.
     */
    private BarangPONonStok selectedBarangPONonStok;

    /**
     * Views must be found before listeners are attached and before edit values are written, so
     * this call order matters. Item and listener have to be set through their setters before the
     * dialog is created, and getArguments must not return null.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_add_edit_po_nonstok, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);

        initWidget(dialogView);
        initListener();
        initVarFromIntent();
        ctx = getActivity();
        if (item != null) {
            initFromSelectedItem();
        }

        return dialogBuilder.create();
    }

    /**
     * Runs after initListener, so the price text set here already passes through both watchers on
     * edt_harga.
     */
    private void initFromSelectedItem() {
        edt_keterangan.setText(item.getKet());
        edt_jumlah.setText(String.valueOf(item.getJml()));
        edt_harga.setText(String.valueOf(item.getHrg()));
        edt_unit.setText(item.getSatuan());
        edt_disc.setText(String.valueOf(item.getDisc()));
        edt_disc1.setText(String.valueOf(item.getDisc1()));
        edt_jenisPekerjaan.setText(item.jenisPekerjaan);
    }

    private void initVarFromIntent() {
        Bundle args = getArguments();
        kodeNota = args.getString("kodeNota");
    }

    private void initListener() {
        // Both watchers fire on every change to the price field, in the order they are added,
        // including programmatic setText calls.
        edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
        edt_harga.addTextChangedListener(new TextWatcherOnEmptySetZero(edt_harga));
        btn_browseSatuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                browseSatuan();
            }
        });
        // Selecting all on focus lets a typed number replace the current price instead of being
        // appended to it.
        edt_harga.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    edt_harga.selectAll();
                }
            }
        });
        btn_ok.setOnClickListener(onSimpan);
        btn_browseJenisPekerjaan.setOnClickListener(onBrowseJenisPekerjaan);
    }

    private void initWidget(View dialogView) {
        edt_keterangan = dialogView.findViewById(R.id.edt_keterangan);
        edt_jumlah = dialogView.findViewById(R.id.edt_jumlah);
        edt_harga = dialogView.findViewById(R.id.edt_harga);
        edt_unit = dialogView.findViewById(R.id.edt_unit);
        edt_disc = dialogView.findViewById(R.id.edt_disc);
        edt_disc1 = dialogView.findViewById(R.id.edt_disc1);
        edt_jenisPekerjaan = dialogView.findViewById(R.id.edt_jenisPekerjaan);
        btn_browseSatuan = dialogView.findViewById(R.id.btn_browseSatuan);
        btn_browseJenisPekerjaan = dialogView.findViewById(R.id.btn_browseJenisPekerjaan);
        btn_ok = dialogView.findViewById(R.id.btn_ok);

    }

    /**
     * The presence of an item decides the path: editing mutates that item, otherwise a new one is
     * built.
     */
    private View.OnClickListener onSimpan = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (item != null) { //edited
                simpanUpdate();
            } else { //new
                simpanBaru();
            }
        }
    };
    /**
     * Rebuilds the picker on each click from a synchronous query. The typed text is used as a LIKE
     * fragment, so empty text lists every work type for the branch.
     */
    private View.OnClickListener onBrowseJenisPekerjaan = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle("Selection...");
            final AlertDialog dialog = builder.create();

            final ArrayList<BarangPONonStok> listJenisPekerjaan = new ArrayList<>();
            ListView listViewThis = new ListView(getActivity());

            // single quotes in the search text are doubled so they stay inside the SQL literal
            String query = "select Kode,JenisPekerjaan,noperkiraan from JenisPekerjaan where Branch = '" + String.valueOf(Login_Activity.branch).replace("'", "''") + "' and JenisPekerjaan like '%" + edt_jenisPekerjaan.getText().toString().replace("'", "''") + "%'";

            SQLEksekPembayaran eksekPembayaran = new SQLEksekPembayaran(getActivity());
            ResultSet res = eksekPembayaran.EksekQuery(query, 0);
            // A null result set is treated as no matches, which leaves an empty list in the
            // picker.
            if (res != null) {
                try {
                    while (res.next()) {
                        BarangPONonStok thizBarangPONonStok = new BarangPONonStok();
                        thizBarangPONonStok.kode = res.getString(1);
                        thizBarangPONonStok.jenisPerkerjaan = res.getString(2);
                        thizBarangPONonStok.noPerkiraan = res.getString(3);

                        listJenisPekerjaan.add(thizBarangPONonStok);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // Names keep the same order as the records, so list position i maps back to
            // listJenisPekerjaan.get(i).
            final ArrayList<String> namaJenisPekerjaanList = new ArrayList<>();
            for (BarangPONonStok barangPONonStok : listJenisPekerjaan) {
                namaJenisPekerjaanList.add(barangPONonStok.jenisPerkerjaan);
            }

            listViewThis.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, namaJenisPekerjaanList));
            listViewThis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    edt_jenisPekerjaan.setText(namaJenisPekerjaanList.get(i));
                    selectedBarangPONonStok = listJenisPekerjaan.get(i);

                    // When editing, the item changes at pick time, before OK is pressed. It stays
                    // changed even if the dialog is then closed without saving.
                    if (item != null) {
                        item.jenisPekerjaan = selectedBarangPONonStok.jenisPerkerjaan;
                        item.kodeJenisPekerjaan = selectedBarangPONonStok.kode;
                        item.noPerkiraan = selectedBarangPONonStok.noPerkiraan;
                    }

                    dialog.dismiss();
                }
            });

            dialog.setView(listViewThis);
            dialog.show();

            // Exactly one match is taken at once and the just-shown list is closed, but only when
            // a listener is set. Two or more matches wait for a tap; zero matches show an empty
            // list.
            if (listJenisPekerjaan.size() == 1) {
                if (listener != null) {
                    edt_jenisPekerjaan.setText(listJenisPekerjaan.get(0).jenisPerkerjaan);
                    selectedBarangPONonStok = listJenisPekerjaan.get(0);

                    if (item != null) {
                        item.jenisPekerjaan = selectedBarangPONonStok.jenisPerkerjaan;
                        item.kodeJenisPekerjaan = selectedBarangPONonStok.kode;
                        item.noPerkiraan = selectedBarangPONonStok.noPerkiraan;
                    }

                    dialog.dismiss();
                }
            }
        }
    };

    /**
     * Offers five fixed unit names produced by a constant union query. The pick goes only into
     * edt_unit and reaches an item on OK.
     */
    private void browseSatuan() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle("Selection...");
        final AlertDialog dialog = builder.create();

        final ArrayList<String> listSatuan = new ArrayList<>();
        ListView listViewThis = new ListView(getActivity());

        String query = "SELECT 'BIJI' as satuan union all SELECT 'BUAH' as satuan union all SELECT 'GR' as satuan union all SELECT 'PCS' as satuan union all SELECT 'UNIT' as satuan";

        SQLEksekPembayaran eksekPembayaran = new SQLEksekPembayaran(getActivity());
        ResultSet res = eksekPembayaran.EksekQuery(query, 0);
        if (res != null) {
            try {
                while (res.next()) {
                    listSatuan.add(res.getString(1));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        listViewThis.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, listSatuan));
        listViewThis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                edt_unit.setText(listSatuan.get(i));

                dialog.dismiss();
            }
        });

        dialog.setView(listViewThis);
        dialog.show();
    }

    /**
     * Empty or non-integer text in a number field leaves the item as it was and the dialog open.
     * The work type was already copied into the item at selection time. A null argument tells the
     * listener the item was edited in place.
     */
    private void simpanUpdate() {
        int jml, hrgsatuan, disc, disc1;
        try {
            jml = Integer.parseInt(edt_jumlah.getText().toString());
            // The price text goes through removeComa, which yields a double's text form such as
            // "15000.0" for 15000. It then goes through removeTrailingZero before
            // Integer.parseInt.
            hrgsatuan = Integer.parseInt(CurrencyFormatter.removeTrailingZero((removeComa(edt_harga.getText().toString()))));
            disc = Integer.parseInt(edt_disc.getText().toString());
            disc1 = Integer.parseInt(edt_disc1.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        item.keterangan = edt_keterangan.getText().toString();
        item.jml = jml;
        item.satuan = edt_unit.getText().toString();
        item.hrgsatuan = hrgsatuan;
        item.disc = disc;
        item.disc1 = disc1;

        if (listener != null) {
            // The listener is notified before the dialog is dismissed.
            listener.onSaveSuccessful(null);
        }
        dismiss();
    }

    /**
     * Any exception while building the item is caught. If no work type was picked, reading its
     * kode throws and the message names the service code. If one was picked but its kode is null,
     * the unit message is used. Any other failure, such as a non-integer quantity with a valid
     * pick, sets no message, so nothing is shown and the dialog stays open.
     */
    private void simpanBaru() {
        String toastMessage = "";
        try {
            // Arguments are evaluated left to right, so the item-number query runs first and a bad
            // number throws before selectedBarangPONonStok is read. The second argument 0 makes
            // getLastNoItem read DetailPONonStok.
            EntryDetailPOServiceItem itemBaru = new EntryDetailPOServiceItem(String.valueOf(getLastNoItem(kodeNota, 0))
                    , edt_keterangan.getText().toString()
                    , Integer.parseInt(edt_jumlah.getText().toString())
                    , edt_unit.getText().toString()
                    , Integer.parseInt(CurrencyFormatter.removeTrailingZero((removeComa(edt_harga.getText().toString()))))
                    , Integer.parseInt(edt_disc.getText().toString())
                    , Integer.parseInt(edt_disc1.getText().toString())
                    , 0
                    , selectedBarangPONonStok.noPerkiraan);
            itemBaru.jenisPekerjaan = selectedBarangPONonStok.jenisPerkerjaan;
            itemBaru.kodeJenisPekerjaan = selectedBarangPONonStok.kode;

            if (listener != null) {
                listener.onSaveSuccessful(itemBaru);
            }
            dismiss();
        } catch (Exception ex) {
            try {
                if (selectedBarangPONonStok.kode == null) {
                    toastMessage = "Unit not found, browse for unit first";
                }
            } catch (Exception ex2) {
                toastMessage = "Service Code not found, browse for item code first";
            }
        }
        if (!toastMessage.isEmpty()) {
            new AlertDialog.Builder(ctx)
                    .setTitle("Failed")
                    .setMessage(toastMessage)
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

    /**
     * Returns one past the highest NoItem stored for the document, so rows 1, 2 and 5 give 6, and
     * no rows give 1. A cek of 1 reads DetailPO and any other value reads DetailPONonStok. Any
     * failure, including a null result set, is logged and returns 0.
     */
    private int getLastNoItem(String kodeNota, int cek) {
        int noItem = 0;
        try {
            String query;
            if (cek == 1) {
                query = "SELECT TOP(1) NoItem FROM DetailPO WHERE KodeNota='" + String.valueOf(kodeNota).replace("'", "''") + "' ORDER BY NoItem DESC";
            } else {
                query = "SELECT TOP(1) NoItem FROM DetailPONonStok WHERE KodeNota='" + String.valueOf(kodeNota).replace("'", "''") + "' ORDER BY NoItem DESC";

            }
            SQLEksekPembayaran eksekPembayaran = new SQLEksekPembayaran(getActivity());
            ResultSet res = eksekPembayaran.EksekQuery(query, 0);
            if (res.next()) {
                noItem = res.getInt(1) + 1;
            } else {
                noItem = 1;
            }
        } catch (Exception ex) {
            Log.e("error noItem", ex.toString());
        }

        return noItem;
    }

    /**
     * Must be called before the dialog is created; a non-null item switches the dialog to edit
     * mode.
     */
    public void setSelectedEntryDetailPOServiceItem(EntryDetailPOServiceItem item) {
        this.item = item;
    }

    /**
     * Without a listener, saving still updates or builds the item but nobody is notified, and the
     * single-match auto-pick is skipped.
     */
    public void setEntryDetailPOListener(FragmentEntryDetailPO.EntryDetailPOListener.NonStok listener) {
        this.listener = listener;
    }

    /**
     * Converts the text to a double through FungsiUmum and back to Java's double text form, for
     * example 15000.0. From 10,000,000 upward it uses exponent form such as 1.0E7.
     */
    private String removeComa(String removethis) {
        FungsiUmum fungsiUmum = new FungsiUmum(getActivity());
        double x = fungsiUmum.UbahSaparatorMenjadiDouble(removethis);
        return String.valueOf(x);
    }
}
