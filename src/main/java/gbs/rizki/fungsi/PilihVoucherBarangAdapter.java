/*
 * An ArrayAdapter for choosing voucher items, where each row has a checkbox and minus and plus
 * buttons that change the quantity. Each change is written straight into the SelectVoucherItem at
 * that position, and then cekTotalSemua recomputes a running total into the TextView passed in.
 * The total is either a sum of quantities or of quantity times price, chosen by the first item's
 * flag, and is shown against that item's limit. It is shown in white while within the limit and in
 * red once over it.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.pos.SelectVoucherItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PilihVoucherBarangAdapter extends ArrayAdapter<SelectVoucherItem> {
    private final Context ctx;
    private final ArrayList<SelectVoucherItem> itemBarang;
    /**
     * A view owned by the caller; every quantity or selection change rewrites its text and colour.
     */
    private final TextView txt_total;

    //    the main constructor
    public PilihVoucherBarangAdapter(Context context, ArrayList<SelectVoucherItem> values, TextView txt_total) {
        super(context, R.layout.pilih_voucher_barang_grid_frag, values);
        this.ctx = context;
        this.itemBarang = values;
        this.txt_total = txt_total;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // inflate the layout

            convertView = new View(ctx);
            convertView = inflater.inflate(R.layout.pilih_voucher_barang_grid_frag, parent, false);
        }

        RelativeLayout order = (RelativeLayout) convertView.findViewById(R.id.imgOutOfOrder);
        CheckBox chk_cek = (CheckBox) convertView.findViewById(R.id.chk_cek);
        TextView txt_barang = (TextView) convertView.findViewById(R.id.txt_barang);
        TextView txt_harga = (TextView) convertView.findViewById(R.id.txt_harga);
        RelativeLayout btn_minus = (RelativeLayout) convertView.findViewById(R.id.btn_minus);
        final EditText edt_jumlah = (EditText) convertView.findViewById(R.id.edt_jumlah);
        RelativeLayout btn_plus = (RelativeLayout) convertView.findViewById(R.id.btn_plus);

        // Rows with no stock show the out-of-order overlay and cannot be checked, but the quantity
        // buttons still work.
        if (!itemBarang.get(position).getCheckedStock()) {
            order.setVisibility(View.VISIBLE);
            chk_cek.setEnabled(false);
        } else {
            order.setVisibility(View.GONE);
            chk_cek.setEnabled(true);
        }

        txt_barang.setText(itemBarang.get(position).getKeterangan());
        txt_harga.setText(NumberFormat.getNumberInstance(Locale.US).format(itemBarang.get(position).getHarga()));
        edt_jumlah.setText(String.valueOf(formatJml(itemBarang.get(position).getJml())));

        InputMethodManager inputManager = (InputMethodManager)
                ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Runs on every bind to close any soft keyboard left open.
        inputManager.hideSoftInputFromWindow(convertView.getWindowToken(), 0);
        btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field as typed, falling back to the model value if the text does not
                // parse.
                double jml = bacaJml(edt_jumlah, position);
                double Minus = jml - 1;
                // The quantity never drops below 1; for example 1 minus 1 gives 0, which becomes 1
                // again.
                if (Minus <= 0) Minus = 1;
                edt_jumlah.setText(formatJml(Minus));
                itemBarang.get(position).setJml(Minus);

                cekTotalSemua(txt_total);
            }
        });

        btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double jml = bacaJml(edt_jumlah, position);
                double batasjml = itemBarang.get(position).getBatasjml();

                double Plus = jml + 1;
                // Stops at the limit; with a quantity of 3 and a limit of 3, 4 is over the limit
                // and goes back to 3. A value already above the limit only drops by one.
                if (Plus > batasjml) Plus = Plus - 1;
                edt_jumlah.setText(formatJml(Plus));
                itemBarang.get(position).setJml(Plus);

                cekTotalSemua(txt_total);
            }
        });
        // The listener is removed first, because setChecked on a recycled view would otherwise
        // fire the old row's listener and change the wrong item.
        chk_cek.setOnCheckedChangeListener(null);
        chk_cek.setChecked(itemBarang.get(position).getSelected());
        chk_cek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    itemBarang.get(position).setSelected(true);
                    cekTotalSemua(txt_total);
                } else {
                    itemBarang.get(position).setSelected(false);
                    cekTotalSemua(txt_total);
                }
            }
        });

        return convertView;
    }

    /**
     * No grouping and the US locale give plain machine-readable text; for example 1500.0 becomes
     * "1500" and 2.0 becomes "2".
     */
    private static String formatJml(double jml) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        nf.setGroupingUsed(false);
        return nf.format(jml);
    }

    private double bacaJml(EditText edt, int position) {
        try {
            return Double.parseDouble(edt.getText().toString());
        } catch (NumberFormatException e) {
            return itemBarang.get(position).getJml();
        }
    }

    /**
     * The list must not be empty, because the mode and limits come from item 0. For example, with
     * the nominal mode, selected rows of 2 × 5000 and 1 × 3000 make 13000. Shown against a limit
     * of 12000 as "13,000 / 12,000", that total is in red.
     */
    void cekTotalSemua(TextView txtTotal) {
        double jHarga = 0.0;

        for (int i = 0; i < itemBarang.size(); i++) {
            if (itemBarang.get(i).getSelected()) {
                // The mode is taken from item 0 for every row, not from row i.
                if (itemBarang.get(0).getRedeemByMaxQty()) {
                    jHarga = jHarga + itemBarang.get(i).getJml();
                } else {
                    jHarga = jHarga +
                            (itemBarang.get(i).getJml() *
                                    itemBarang.get(i).getHarga());
                }
            }
        }


        if (itemBarang.get(0).getRedeemByMaxQty()) {
            txtTotal.setText(NumberFormat.getNumberInstance(Locale.US).format(jHarga) + " / " + NumberFormat.getNumberInstance(Locale.US).format(itemBarang.get(0).getMaxQtyRedeem()));
            if (jHarga <= itemBarang.get(0).getMaxQtyRedeem()) {
                txtTotal.setTextColor(Color.WHITE);
            } else {
                txtTotal.setTextColor(Color.RED);
            }

        } else {
            txtTotal.setText(NumberFormat.getNumberInstance(Locale.US).format(jHarga) + " / " + NumberFormat.getNumberInstance(Locale.US).format(itemBarang.get(0).getMaxNominalRedeem()));
            if (jHarga <= itemBarang.get(0).getMaxNominalRedeem()) {
                txtTotal.setTextColor(Color.WHITE);
            } else {
                txtTotal.setTextColor(Color.RED);
            }
        }
    }

}
