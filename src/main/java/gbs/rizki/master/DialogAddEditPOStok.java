/*
 * Builds a dialog fragment for adding a stock line to a purchase order or editing one already in
 * the list. onCreateDialog inflates the layout, wires watchers and buttons, reads the order's note
 * code, supplier segment, currency and delivery date from the arguments, and prefills the fields
 * when an item was set beforehand. Browsing for an item or unit fills selectedBarangPO, and
 * choosing an item also fetches its unit price from the database. On OK, simpanUpdate writes the
 * fields back into the existing item, or simpanBaru builds a new one with the next item number.
 * Either way the result goes to the listener and the dialog closes.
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
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiUmum;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DialogAddEditPOStok extends DialogFragment {

    /**
     * The four numbered discount fields map to the item's discount fields shifted by one:
     * edt_disc1 goes to disc, edt_disc2 to disc1, edt_disc3 to disc2 and edt_disc4 to disc3.
     */
    private EditText edt_brg, edt_satuan, edt_jumlah, edt_harga, edt_disc1, edt_disc2, edt_disc3, edt_disc4, edt_discPre, edt_discPost;
    private Button btn_browseBrg, btn_browseSatuan, btn_ok;
    private String kodeNota, supSegment, currency, deliveryDate;
    /**
     * Holds the chosen item and unit. Browsing fills it, or initFromSelectedItem does in edit
     * mode. simpanBaru and browseSatuan cannot proceed while it is null.
     */
    private BarangPOStok selectedBarangPO;
    /**
     * Non-null means edit mode. It must be set through setSelectedEntryDetailPOItem before the
     * dialog is shown, because onCreateDialog reads it only once.
     */
    private EntryDetailPOItem item;
    private FragmentEntryDetailPO.EntryDetailPOListener.Stok listener;
    private Context ctx;

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_edit_po_stok, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        // Widgets are bound first because initListener and initFromSelectedItem dereference them.
        // The prefill runs after the watchers are attached, so the values it writes pass through
        // them.
        initWidget(view);
        initListener();
        initVarFromIntent();
        if (item != null) {
            initFromSelectedItem();
        }

        // ctx is only used later, to build the failure alert in simpanBaru.
        ctx = getActivity();

        return builder.create();
    }

    /**
     * Rebuilds selectedBarangPO from the edited item, so browseSatuan works in edit mode without
     * first browsing for an item.
     */
    private void initFromSelectedItem() {
        selectedBarangPO = new BarangPOStok();
        selectedBarangPO.kodeBarang = item.kodeBrg;
        selectedBarangPO.namaBarang = item.getMenu();
        selectedBarangPO.rasioBarang = item.rasio;
        selectedBarangPO.satuanBarang = item.satuan;

        edt_satuan.setText(item.satuan);
        edt_brg.setText(item.getMenu());
        edt_jumlah.setText(String.valueOf(item.getJmlh()));
        edt_harga.setText(String.valueOf(item.getHrg()));
        edt_discPre.setText(String.valueOf(item.getDiscPre()));
        edt_discPost.setText(String.valueOf(item.getDiscPost()));
        edt_disc1.setText(String.valueOf(item.getDisc()));
        edt_disc2.setText(String.valueOf(item.getDisc1()));
        edt_disc3.setText(String.valueOf(item.getDisc2()));
        edt_disc4.setText(String.valueOf(item.getDisc3()));
    }

    /**
     * Every value comes from the fragment arguments, so the caller must supply a Bundle with these
     * four keys. The last three feed only the price lookup in loadHargaSatuan.
     */
    private void initVarFromIntent() {
        kodeNota = getArguments().getString("kodeNota");
        supSegment = getArguments().getString("supSegment");
        currency = getArguments().getString("currency");
        deliveryDate = getArguments().getString("deliveryDate");
    }

    private void initListener() {
        // The price and pre/post discount fields get both a CurrencyFormatter and a
        // TextWatcherOnEmptySetZero. That is why their text is normalized through removeComa
        // before it is parsed, while the other fields are parsed directly.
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

        edt_harga.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View view, boolean b) {
                // Selecting the whole price on focus lets the user overwrite a fetched price
                // without clearing it first.
                if (b) {
                    edt_harga.selectAll();
                }
            }
        });
        btn_browseBrg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                browseBarang();
            }
        });
        btn_browseSatuan.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                browseSatuan();
            }
        });
        btn_ok.setOnClickListener(onSimpan);
    }

    private void initWidget(View view) {
        edt_satuan = (EditText) view.findViewById(R.id.edt_satuan);
        edt_brg = (EditText) view.findViewById(R.id.edt_barang);
        edt_jumlah = (EditText) view.findViewById(R.id.edt_jumlah);
        edt_harga = (EditText) view.findViewById(R.id.edt_harga);
        edt_discPre = (EditText) view.findViewById(R.id.edt_discPre);
        edt_discPost = (EditText) view.findViewById(R.id.edt_discPost);
        edt_disc1 = (EditText) view.findViewById(R.id.edt_disc1);
        edt_disc2 = (EditText) view.findViewById(R.id.edt_disc2);
        edt_disc3 = (EditText) view.findViewById(R.id.edt_disc3);
        edt_disc4 = (EditText) view.findViewById(R.id.edt_disc4);

        btn_browseBrg = (Button) view.findViewById(R.id.btn_browseBrg);
        btn_browseSatuan = (Button) view.findViewById(R.id.btn_browseSatuan);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
    }

    public void setSelectedEntryDetailPOItem(EntryDetailPOItem item) {
        this.item = item;
    }

    public void setEntryDetailPOListener(FragmentEntryDetailPO.EntryDetailPOListener.Stok listener) {
        this.listener = listener;
    }

    /**
     * The branch depends only on whether an item was set, not on what was browsed during this
     * dialog.
     */
    private View.OnClickListener onSimpan = new View.OnClickListener() {
        @Override public void onClick(View v) {
            if (item != null) {
                simpanUpdate();
            } else {
                simpanBaru();
            }

        }
    };

    /**
     * Edits the existing item in place and passes null to the listener, while simpanBaru passes
     * the newly built item. Item code, name, unit and ratio are not read here, because the browse
     * callbacks already copy them into item when the user chooses.
     */
    private void simpanUpdate() {
        item.jml = Integer.parseInt(edt_jumlah.getText().toString());
        item.hrg = Integer.parseInt(CurrencyFormatter.removeTrailingZero(removeComa(edt_harga.getText().toString())));
        item.discPre = Integer.parseInt(CurrencyFormatter.removeTrailingZero(removeComa(edt_discPre.getText().toString())));
        item.disc = Integer.parseInt(edt_disc1.getText().toString());
        item.disc1 = Integer.parseInt(edt_disc2.getText().toString());
        item.disc2 = Integer.parseInt(edt_disc3.getText().toString());
        item.disc3 = Integer.parseInt(edt_disc4.getText().toString());
        item.discPost = Integer.parseInt(CurrencyFormatter.removeTrailingZero(removeComa(edt_discPost.getText().toString())));

        if (listener != null) {
            listener.onSaveSuccessful(null);
        }
        dismiss();
    }

    private void simpanBaru() {
        String message = "";

        try {
            // Any failure while building, such as no item browsed (null selectedBarangPO), a field
            // that does not parse, or getLastNoItem throwing, jumps to the catch. In that case the
            // listener is not called and the dialog stays open.
            EntryDetailPOItem item = new EntryDetailPOItem(
                    selectedBarangPO.kodeBarang,
                    selectedBarangPO.namaBarang,
                    Integer.parseInt(edt_jumlah.getText().toString()),
                    Integer.parseInt(CurrencyFormatter.removeTrailingZero(removeComa(edt_harga.getText().toString()))),
                    Integer.parseInt(edt_disc1.getText().toString()),
                    Integer.parseInt(edt_disc2.getText().toString()),
                    Integer.parseInt(edt_disc3.getText().toString()),
                    Integer.parseInt(edt_disc4.getText().toString()),
                    0,
                    String.valueOf(getLastNoItem(kodeNota, 1)),
                    Integer.parseInt(CurrencyFormatter.removeTrailingZero(removeComa(edt_discPre.getText().toString()))),
                    Integer.parseInt(CurrencyFormatter.removeTrailingZero(removeComa(edt_discPost.getText().toString())))
            );
            item.satuan = selectedBarangPO.satuanBarang;
            item.rasio = selectedBarangPO.rasioBarang;

            if (listener != null) {
                listener.onSaveSuccessful(item);
            }
            dismiss();

        } catch (Exception e) {
            // The catch picks its message by probing selectedBarangPO. A null object throws on
            // field access and gives the item-code message. A null unit gives the unit message.
            // Otherwise message stays empty and no alert is shown.
            try {
                if (selectedBarangPO.satuanBarang == null) {
                    message = "Unit not found, browse for unit first";
                }
            } catch (Exception e1) {
                message = "Item Code not found, browse for item code first";
            }
        }

        if (!message.isEmpty()) {
            new AlertDialog.Builder(ctx)
                    .setTitle("Failed")
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * A unit can only be chosen after an item is known. Before that, the button does nothing.
     */
    private void browseSatuan() {
        if (selectedBarangPO == null) {
            return;
        }
        DialogBrowseBarangPOSatuan dialog = new DialogBrowseBarangPOSatuan(selectedBarangPO);
        dialog.setListener(new DialogBrowseBarangPOSatuan.BrowseSatuanListener() {
            @Override public void onChoose(BarangPOStok item) {
                selectedBarangPO = item;

                // In edit mode the chosen unit and ratio are written into item immediately, not
                // when OK is pressed.
                if (DialogAddEditPOStok.this.item != null) {
                    DialogAddEditPOStok.this.item.rasio = selectedBarangPO.rasioBarang;
                    DialogAddEditPOStok.this.item.satuan = selectedBarangPO.satuanBarang;
                }

                edt_satuan.setText(selectedBarangPO.satuanBarang);
            }
        });
        dialog.show(getFragmentManager(), "dialog browse satuan po");
    }

    private void browseBarang() {
        // The current text of the item field is handed to the browse dialog.
        DialogBrowseBarangPO dialog = new DialogBrowseBarangPO(edt_brg.getText().toString());
        dialog.setListener(new DialogBrowseBarangPO.BrowseBarangPOListener() {
            @Override public void onChoose(BarangPOStok item) {
                selectedBarangPO = item;

                // In edit mode the item's code, name, ratio and unit are replaced as soon as a new
                // item is chosen.
                if (DialogAddEditPOStok.this.item != null) {
                    DialogAddEditPOStok.this.item.kodeBrg = selectedBarangPO.kodeBarang;
                    DialogAddEditPOStok.this.item.menu = selectedBarangPO.namaBarang;
                    DialogAddEditPOStok.this.item.rasio = selectedBarangPO.rasioBarang;
                    DialogAddEditPOStok.this.item.satuan = selectedBarangPO.satuanBarang;
                }

                edt_brg.setText(selectedBarangPO.namaBarang + " (" + selectedBarangPO.kodeBarang + ")");
                edt_satuan.setText(selectedBarangPO.satuanBarang);
                // The ratio from the chosen item is part of the price lookup key, so a different
                // unit ratio can give a different price.
                loadHargaSatuan(selectedBarangPO.kodeBarang, selectedBarangPO.rasioBarang, supSegment, currency, deliveryDate);
            }
        });
        dialog.show(getFragmentManager(), "dialog browse barang add po stok");
    }

    private void loadHargaSatuan(String kodeBrg, double rasio, String segmentSupplier, String mataUang, String tanggal) {
        // Staff whose jabatan_staff is "LOGISTIK" skip the lookup, and the price field keeps
        // whatever it held.
        if (!Login_Activity.jabatan_staff.equals("LOGISTIK")){
            kodeBrg = sqlEscape(kodeBrg);
            segmentSupplier = sqlEscape(segmentSupplier);
            mataUang = sqlEscape(mataUang);
            tanggal = sqlEscape(tanggal);
            ResultSet RS = null;
            // The subquery finds the latest Tgl on or before the delivery date for this item,
            // ratio, supplier segment and currency. The outer join returns the price row with that
            // date. The ratio is concatenated as a double, so a ratio of 12 is written as '12.0'.
            String query = "SELECT b.HrgSatuan " +
                    "FROM dbo.BrgSupplierSegment b, " +
                    "(SELECT Brg, Rasio, SegSupplier, MataUang, MAX(Tgl) AS Tgl FROM BrgSupplierSegment WHERE Brg='"+kodeBrg+"' AND SegSupplier='"+segmentSupplier+"' AND Tgl<='"+tanggal+"' AND MataUang='"+mataUang+"' " +
                    "AND Rasio='"+rasio+"' GROUP BY Brg, Rasio, SegSupplier, MataUang) x " +
                    "WHERE b.Brg = x.Brg AND b.Rasio = x.Rasio AND b.SegSupplier = x.SegSupplier AND b.MataUang = x.MataUang AND b.Tgl = x.Tgl AND b.Brg='"+kodeBrg+"' AND b.SegSupplier='"+segmentSupplier+"' AND b.Tgl<='"+tanggal+"' AND b.MataUang='"+mataUang+"' AND b.Rasio='"+String.valueOf(rasio)+"'";
            RS = new SQLEksekPembayaran(getActivity()).EksekQuery(query, 0);
            if (RS != null) {
                try {
                    // If several rows match, each overwrites the price field and the last one read
                    // stays. If none match, the field is left unchanged.
                    while (RS.next()) {
                        edt_harga.setText(RS.getString(1));
                    }
                } catch (SQLException ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        RS.close();
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String sqlEscape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * String.valueOf of a double always produces a decimal form such as "15000.0", which
     * Integer.parseInt rejects. That is why every caller passes the result through
     * CurrencyFormatter.removeTrailingZero before parsing.
     */
    private String removeComa(String str) {
        return String.valueOf(new FungsiUmum(getActivity()).UbahSaparatorMenjadiDouble(str));
    }

    // Next item number for the note: highest NoItem + 1, or 1 when the note has no items yet.
    private int getLastNoItem(String kodeNota, int type) {
        String query = "";
        int noItem = 0;
        ResultSet RS = null;
        try {
            if (type == 1) {
                query = "SELECT TOP(1) NoItem FROM DetailPO WHERE KodeNota='"+sqlEscape(kodeNota)+"' ORDER BY NoItem DESC";
            }else{
                query = "SELECT TOP(1) NoItem FROM DetailPONonStok WHERE KodeNota='"+sqlEscape(kodeNota)+"' ORDER BY NoItem DESC";
            }
            RS = new SQLEksekPembayaran(getActivity()).EksekQuery(query, 0);
            // A null result set also ends up in the catch, as a NullPointerException from next().
            if (RS.next()) {
                noItem = RS.getInt(1);
                noItem++;
            } else {
                noItem = 1;
            }
        } catch (Exception e) {
            Log.e("error noItem", e.toString());
            // Rethrowing as unchecked lets simpanBaru's catch treat a failed lookup like any other
            // build error, so no item is saved with a made-up number.
            throw new RuntimeException(e);
        } finally {
            if (RS != null) {
                try {
                    RS.close();
                } catch (SQLException e) {
                    Log.e("error noItem", e.toString());
                }
            }
        }
        return noItem;
    }
}
