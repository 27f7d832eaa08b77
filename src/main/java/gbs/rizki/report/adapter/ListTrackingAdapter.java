/*
 * Shows a list of ItemTrackingReport entries in a RecyclerView. Each row is inflated from
 * frag_list_tracking_report, and the view holder looks up its four TextViewSerif fields once.
 * onBindViewHolder then fills them from getNamaCabang, getAlamatCabang, getTgl and getKodeNota of
 * the entry at that position.
 */
package gbs.rizki.report.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.TextViewSerif;
import gbs.rizki.report.model.ItemTrackingReport;

import java.util.ArrayList;

public class ListTrackingAdapter extends RecyclerView.Adapter<ListTrackingAdapter.RecycleViewHistoryDeliveryViewHolder>{
    /**
     * Kept by reference rather than copied, so later edits to the caller's list reach the adapter
     * but appear on screen only after a notify call.
     */
    ArrayList<ItemTrackingReport> listItemTracking;

    public ListTrackingAdapter(ArrayList<ItemTrackingReport> listItemTracking) {
        this.listItemTracking = listItemTracking;
    }

    @Override
    public RecycleViewHistoryDeliveryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout's params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_list_tracking_report, parent, false);
        return new RecycleViewHistoryDeliveryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecycleViewHistoryDeliveryViewHolder holder, int position) {

        holder.txt_nama.setText(listItemTracking.get(position).getNamaCabang());
        holder.txt_alamat.setText(listItemTracking.get(position).getAlamatCabang());
        holder.txt_tgl.setText(listItemTracking.get(position).getTgl());
        holder.txt_kodenota.setText(listItemTracking.get(position).getKodeNota());


    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows; a null list would throw here.
        return listItemTracking.size();
    }

    public class RecycleViewHistoryDeliveryViewHolder extends RecyclerView.ViewHolder {
        public TextViewSerif txt_nama;
        public TextViewSerif txt_alamat;
        public TextViewSerif txt_tgl;
        public TextViewSerif txt_kodenota;
        public RecycleViewHistoryDeliveryViewHolder(View itemView) {
            super(itemView);

            txt_nama = itemView.findViewById(R.id.txt_nama);
            txt_alamat = itemView.findViewById(R.id.txt_alamat);
            txt_tgl = itemView.findViewById(R.id.txt_tgl);
            txt_kodenota = itemView.findViewById(R.id.txt_kodenota);

        }
    }
}
