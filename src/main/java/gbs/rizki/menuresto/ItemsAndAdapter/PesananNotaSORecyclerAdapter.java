/*
 * Binds a list of order lines into a RecyclerView. Each row shows the menu name, the unit price
 * after any discount (with the undiscounted price struck through when a discount exists), the
 * ordered quantity and an editable realised quantity. The realised quantity changes through the
 * text field or the plus and minus buttons, and every path writes straight into the item objects
 * of the displayed list, kept between zero and the ordered quantity. The adapter holds the
 * displayed list and a source list; filter clears the displayed one and refills it from the
 * source, so the two must be different list objects or clearing would empty both.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.menuresto.ItemPesananNotaSO;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PesananNotaSORecyclerAdapter extends RecyclerView.Adapter<PesananNotaSORecyclerAdapter.PesananNotaSOViewHolder> {
    private Context mContext;
    /**
     * The list the RecyclerView shows. After filter its elements are the same objects as in
     * originalList, so edits made through a row also change the source entry.
     */
    private ArrayList<ItemPesananNotaSO> itemPesananNotaSO;
    /**
     * Source list that filter reads from; the adapter itself never adds to or removes from it.
     */
    private ArrayList<ItemPesananNotaSO> originalList;

    public PesananNotaSORecyclerAdapter(Context mContext, ArrayList<ItemPesananNotaSO> itemPesananNotaSO, ArrayList<ItemPesananNotaSO> originalList ) {
        this.mContext = mContext;
        this.itemPesananNotaSO = itemPesananNotaSO;
        this.originalList = originalList;
    }

    @Override
    public PesananNotaSOViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pesanan_nota_so_grid_frag, parent, false);
        return new PesananNotaSOViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PesananNotaSOViewHolder holder, final int position) {
        holder.txt_menu.setText(itemPesananNotaSO.get(position).getMenu());
        if (itemPesananNotaSO.get(position).getDisc() > 0) {
            // The discount is an amount subtracted from the unit price, not a percentage; e.g.
            // price 25000 with disc 5000 shows 20,000 as the price and 25,000 struck through.
            double value = itemPesananNotaSO.get(position).getHargasatuan() - itemPesananNotaSO.get(position).getDisc();
            holder.txt_harga_satuan.setText(NumberFormat.getNumberInstance(Locale.US).format(value));
            holder.txt_harga_asli.setText(NumberFormat.getNumberInstance(Locale.US).format(itemPesananNotaSO.get(position).getHargasatuan()));
            // setPaintFlags replaces the view's paint flags with only the strike-through flag
            // rather than adding it to the existing ones.
            holder.txt_harga_asli.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.txt_harga_satuan.setText(NumberFormat.getNumberInstance(Locale.US).format(itemPesananNotaSO.get(position).getHargasatuan()));
            holder.txt_harga_asli.setText("");
        }
        // The Locale.US number format groups thousands with commas, so an ordered quantity of 1500
        // is shown as "1,500x".
        holder.txt_jml.setText(NumberFormat.getNumberInstance(Locale.US).format(itemPesananNotaSO.get(position).getJml()) + "x");
        holder.txt_satuan.setText(itemPesananNotaSO.get(position).getSatuan());
        // A recycled holder still carries the watcher from its previous position. Detaching it
        // before setText keeps the programmatic text from running that watcher and writing this
        // value into the old row's item.
        if (holder.jumlahWatcher != null)
            holder.edt_jumlah.removeTextChangedListener(holder.jumlahWatcher);
        // The same US format is used here, e.g. 1000 becomes "1,000"; afterTextChanged strips the
        // commas back out before parsing.
        holder.edt_jumlah.setText(NumberFormat.getNumberInstance(Locale.US).format(itemPesananNotaSO.get(position).getJmlRealisasi()));
        // The new watcher is kept on the holder so the next bind can remove it; it captures this
        // bind's position.
        holder.edt_jumlah.addTextChangedListener(holder.jumlahWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String nilaistr = editable.toString();
                // Clearing the field writes "0", which re-enters this watcher with "0" and stores
                // 0 as the realised quantity.
                if (nilaistr.isEmpty()) {
                    holder.edt_jumlah.setText("0");
                    holder.edt_jumlah.setSelection(holder.edt_jumlah.length());
                } else {
                    double nilaiEdt;
                    try {
                        // Commas from the US grouping are removed first, so "1,000" parses as
                        // 1000. Text that still does not parse, such as "1.2.3", is ignored and
                        // the stored quantity stays as it was.
                        nilaiEdt = Double.parseDouble(nilaistr.replace(",", ""));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Only values up to the ordered quantity are stored. With 5 ordered, typing 7
                    // replaces the text with "5", and that re-entry into the watcher stores 5.
                    if (nilaiEdt <= itemPesananNotaSO.get(position).getJml())
                        itemPesananNotaSO.get(position).setJmlRealisasi(nilaiEdt);
                    else {
                        holder.edt_jumlah.setText(NumberFormat.getNumberInstance(Locale.US).format(itemPesananNotaSO.get(position).getJml()));
                        holder.edt_jumlah.setSelection(holder.edt_jumlah.length());
                    }
                }
            }
        });

        holder.btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raises the realised quantity by 1 only while it is below the ordered quantity,
                // then rewrites the field and recomputes the line total. The setText below also
                // runs the watcher, which stores the same value again.
                double qty = itemPesananNotaSO.get(position).getJmlRealisasi();
                if (qty < itemPesananNotaSO.get(position).getJml()) {
                    itemPesananNotaSO.get(position).setJmlRealisasi(qty + 1);
                    holder.edt_jumlah.setText(NumberFormat.getNumberInstance(Locale.US).format(itemPesananNotaSO.get(position).getJmlRealisasi()));
                    holder.edt_jumlah.setSelection(holder.edt_jumlah.length());
                    // Line total is (unit price − discount) × realised quantity; e.g. price 10000,
                    // disc 1000 and realised 3 give 27000.
                    double total = (itemPesananNotaSO.get(position).getHargasatuan() - itemPesananNotaSO.get(position).getDisc()) * itemPesananNotaSO.get(position).getJmlRealisasi();
                    itemPesananNotaSO.get(position).setTotalharga(total);
                }
            }
        });

        holder.btn_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the plus button: lowers the realised quantity by 1 only while it is
                // above 0, and recomputes the total the same way.
                double qty = itemPesananNotaSO.get(position).getJmlRealisasi();
                if (qty > 0) {
                    itemPesananNotaSO.get(position).setJmlRealisasi(qty - 1);
                    holder.edt_jumlah.setText(NumberFormat.getNumberInstance(Locale.US).format(itemPesananNotaSO.get(position).getJmlRealisasi()));
                    holder.edt_jumlah.setSelection(holder.edt_jumlah.length());
                    double total = (itemPesananNotaSO.get(position).getHargasatuan() - itemPesananNotaSO.get(position).getDisc()) * itemPesananNotaSO.get(position).getJmlRealisasi();
                    itemPesananNotaSO.get(position).setTotalharga(total);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of failing.
        return itemPesananNotaSO != null ? itemPesananNotaSO.size() : 0;
    }

    /**
     * Holds the row's views plus the watcher currently attached to edt_jumlah, so onBindViewHolder
     * can swap that watcher on rebind.
     */
    public class PesananNotaSOViewHolder extends RecyclerView.ViewHolder  {
        private TextView txt_menu, txt_harga_satuan, txt_jml, txt_harga_asli, txt_satuan;
        private RelativeLayout btn_min, btn_plus;
        private EditText edt_jumlah;
        /**
         * Null until the holder's first bind.
         */
        private TextWatcher jumlahWatcher;

        public PesananNotaSOViewHolder(View itemView) {
            super(itemView);
            txt_menu = (TextView) itemView.findViewById(R.id.txt_menu);
            txt_harga_satuan = (TextView) itemView.findViewById(R.id.txt_harga_satuan);
            txt_jml = (TextView) itemView.findViewById(R.id.txt_jml);
            txt_harga_asli = (TextView) itemView.findViewById(R.id.txt_harga_asli);
            txt_satuan = (TextView) itemView.findViewById(R.id.txt_satuan);
            btn_min = (RelativeLayout) itemView.findViewById(R.id.btn_min);
            btn_plus = (RelativeLayout) itemView.findViewById(R.id.btn_plus);
            edt_jumlah = (EditText) itemView.findViewById(R.id.edt_jumlah);
        }

    }

    /**
     * Rebuilds the displayed list from originalList and redraws every row. Empty text restores the
     * full list. With barcodeScan an item matches only when its code equals the login branch, a
     * slash and the text, ignoring case (branch "B1" with text "123" matches "b1/123"); otherwise
     * it matches when the menu name contains the text, ignoring case.
     */
    public void filter(String text, boolean barcodeScan) {
        itemPesananNotaSO.clear();
        if (text.isEmpty()) {
            itemPesananNotaSO.addAll(originalList);
        } else {
            for (ItemPesananNotaSO daftarnota : originalList) {
                if (barcodeScan) {
                    //scan barcode
                    if (daftarnota.getKodeMenu().equalsIgnoreCase(Login_Activity.branch + "/" + text)) {
                        itemPesananNotaSO.add(daftarnota);
                    }
                } else {
                    if (daftarnota.getMenu().toLowerCase().contains(text.toLowerCase())) {
                        itemPesananNotaSO.add(daftarnota);
                    }
                }
            }
        }

        // The list may have changed at any position, so all rows are redrawn.
        notifyDataSetChanged();
    }
}
