/*
 * Shows delivery history entries in a RecyclerView. The adapter keeps the list it is given and
 * inflates one row layout per view holder. Each bind fills the row's three text views with the
 * branch name, branch address and date of the entry at that position.
 */
package gbs.rizki.kurir;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.TextViewSerif;

import java.util.ArrayList;

public class HistoryDeliveryAdapter extends RecyclerView.Adapter<HistoryDeliveryAdapter.RecycleViewHistoryDeliveryViewHolder> {

    /**
     * Kept as the same list object passed in. The row count and every bind read it directly.
     */
    ArrayList<ActivityHistoryDelivery.ItemHistoryDelivery> listItemHistory;


    public HistoryDeliveryAdapter(ArrayList<ActivityHistoryDelivery.ItemHistoryDelivery> listItemHistory) {
        this.listItemHistory = listItemHistory;
    }

    @Override
    public void onBindViewHolder(RecycleViewHistoryDeliveryViewHolder holder, int position) {
        holder.txt_nama.setText(listItemHistory.get(position).getNamaCabang());
        holder.txt_alamat.setText(listItemHistory.get(position).getAlamatCabang());
        holder.txt_tgl.setText(listItemHistory.get(position).getTgl());

    }

    @Override
    public RecycleViewHistoryDeliveryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout parameters, and false leaves attaching the row to the
        // RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frag_list_history_delivery, parent, false);

        return new RecycleViewHistoryDeliveryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return listItemHistory.size();
    }


    public class RecycleViewHistoryDeliveryViewHolder extends RecyclerView.ViewHolder  {

        public TextViewSerif txt_nama, txt_alamat, txt_tgl;

        public RecycleViewHistoryDeliveryViewHolder(View itemView) {
            super(itemView);
            // The three views are looked up once per holder so binding does not search the layout
            // again. The casts assume the row layout declares these ids as TextViewSerif.
            txt_nama = (TextViewSerif) itemView.findViewById(R.id.txt_nama);
            txt_alamat = (TextViewSerif) itemView.findViewById(R.id.txt_alamat);
            txt_tgl = (TextViewSerif) itemView.findViewById(R.id.txt_tgl);
        }
    }
}
