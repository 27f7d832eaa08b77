/*
 * A RecyclerView adapter for voucher items, each showing its full price struck through, its
 * discounted price and a checkbox. At most one checkbox stays checked, which the adapter tracks
 * through the static lastChecked and SelectedPosition. Clicks write the choice into
 * SelectVoucherItem.setSelected, so the caller reads the selection from its own list. The
 * constructor resets both static fields, because they are shared by every instance of this
 * adapter.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.pos.SelectVoucherItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PilihVoucherBarangRecyclerAdapter extends RecyclerView.Adapter<PilihVoucherBarangRecyclerAdapter.PilihVoucherBarangViewHolder> {
    private final Context ctx;
    private ArrayList<SelectVoucherItem> itemBarang;

    //    the main constructor
    public PilihVoucherBarangRecyclerAdapter(Context context, ArrayList<SelectVoucherItem> values) {
        // Keeps the caller's list itself, so selection changes are visible to the caller.
        ctx = context;
        itemBarang = values;
        SelectedPosition = -1;
        lastChecked = null;
    }

    @Override
    public PilihVoucherBarangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.pilih_voucher_barang_grid_frag, parent, false);
        PilihVoucherBarangViewHolder viewHolder = new PilihVoucherBarangViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PilihVoucherBarangViewHolder holder, int position) {

        if (!itemBarang.get(position).getCheckedStock()) {
            holder.imgOutOfOrder.setVisibility(View.VISIBLE);
            holder.chk_cek.setEnabled(false);
            // Both prices are hidden for out-of-stock rows, and every branch sets visibility
            // because holders are reused.
            holder.txt_harga.setVisibility(View.GONE);
            holder.txt_harga_setelah_disc.setVisibility(View.GONE);
        } else {
            holder.imgOutOfOrder.setVisibility(View.GONE);
            holder.chk_cek.setEnabled(true);
            holder.txt_harga.setVisibility(View.VISIBLE);
            holder.txt_harga_setelah_disc.setVisibility(View.VISIBLE);
        }

        String jml = "";

        // Quantities of 1 or less get no prefix; for example a quantity of 3 gives "3x Name".
        if (itemBarang.get(position).getJml() > 1) {
            jml = NumberFormat.getNumberInstance(Locale.US).format(itemBarang.get(position).getJml()) + "x ";
        }

        holder.txt_barang.setText(jml + itemBarang.get(position).getKeterangan());

        holder.txt_harga.setText(NumberFormat.getNumberInstance(Locale.US).format(
                itemBarang.get(position).getHarga() * itemBarang.get(position).getJml()
        ));
        // Setting the flags replaces any others on the paint with strike-through alone.
        holder.txt_harga.setPaintFlags(
                Paint.STRIKE_THRU_TEXT_FLAG
        );
        Log.i("TAG", "onBindViewHolder: seksekkokginidisc " + itemBarang.get(position).getDiscValue());
        // With a percent discount, a price of 10000, a discount of 10 and a quantity of 2 give
        // (10000 − 1000) × 2 = 18000. With a nominal discount of 1500, the same row gives (10000 −
        // 1500) × 2 = 17000.
        if (itemBarang.get(position).getIsDiscPercent()) {
            double harga = (itemBarang.get(position).getHarga()
                    - ((itemBarang.get(position).getDiscValue() / 100) * itemBarang.get(position).getHarga()))
                    * itemBarang.get(position).getJml();
            holder.txt_harga_setelah_disc.setText(NumberFormat.getNumberInstance(Locale.US).format(
                    harga
            ));
        } else {
            double harga = (itemBarang.get(position).getHarga()
                    - itemBarang.get(position).getDiscValue())
                    * itemBarang.get(position).getJml();
            holder.txt_harga_setelah_disc.setText(NumberFormat.getNumberInstance(Locale.US).format(
                    harga
            ));
        }

        holder.chk_cek.setChecked(itemBarang.get(position).getSelected());

        // The position is stored on the view so the click handler reads the row that is bound when
        // the click happens.
        holder.chk_cek.setTag(new Integer(position));

        // Only row 0 is recorded as the current selection during binding, so a preselected first
        // item can be unchecked by the next click.
        if (position == 0) {
            if (itemBarang.get(0).getSelected()) {
                if (holder.chk_cek.isChecked()) {
                    lastChecked = holder.chk_cek;
                    SelectedPosition = 0;
                }
            }
        }

        holder.chk_cek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                int clickedPos = (Integer) cb.getTag();

                if (cb.isChecked()) {
                    // Unchecks the previous box and clears its model flag before the new one is
                    // recorded. A recycled box that now shows the clicked row stays checked.
                    if (lastChecked != null) {
                        if (lastChecked != cb) lastChecked.setChecked(false);
                        // SelectedPosition indexes the current list, and it is valid here because
                        // lastChecked is only non-null after a row is recorded.
                        itemBarang.get(SelectedPosition).setSelected(false);
                    }

                    lastChecked = cb;
                    SelectedPosition = clickedPos;
                } else
                    lastChecked = null;

                itemBarang.get(clickedPos).setSelected(cb.isChecked());

            }
        });

    }

    /**
     * These fields are static, so they outlive the adapter and are shared by all instances until
     * the next constructor resets them.
     */
    private static int SelectedPosition = -1;
    private static CheckBox lastChecked = null;


    @Override
    public int getItemCount() {
        if (itemBarang != null) {
            return itemBarang.size();
        } else {
            return 0;
        }
    }

    public class PilihVoucherBarangViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout imgOutOfOrder;
        private CheckBox chk_cek;
        private TextView txt_barang;
        private TextView txt_harga;
        private TextView txt_harga_setelah_disc;

        public PilihVoucherBarangViewHolder(View itemView) {
            super(itemView);

            imgOutOfOrder = (RelativeLayout) itemView.findViewById(R.id.imgOutOfOrder);
            chk_cek = (CheckBox) itemView.findViewById(R.id.chk_cek);
            txt_barang = (TextView) itemView.findViewById(R.id.txt_barang);
            txt_harga = (TextView) itemView.findViewById(R.id.txt_harga);
            txt_harga_setelah_disc = (TextView) itemView.findViewById(R.id.txt_harga_setelah_disc);
        }
    }

}
