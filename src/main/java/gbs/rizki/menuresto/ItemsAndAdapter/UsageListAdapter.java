/*
 * Shows each ItemUsage as an item_usage_list row filled from its kodenota, namaGudang, tgl and
 * keteranganAll values, and tags the row with the kodenota. Each getView inflates a fresh view
 * with a null parent and never reuses convertView.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.List;

public class UsageListAdapter extends BaseAdapter {
    private Context ctx;
    private List<ItemUsage> itemUsages;

    public UsageListAdapter(Context ctx, List<ItemUsage> itemUsages) {
        this.ctx = ctx;
        this.itemUsages = itemUsages;
    }

    @Override
    public int getCount() {
        return itemUsages.size();
    }

    @Override
    public Object getItem(int position) {
        return itemUsages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same item gets a different id if earlier entries are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View rootView = View.inflate(ctx, R.layout.item_usage_list, null);
        TextView txt_kode_nota = (TextView) rootView.findViewById(R.id.txt_kode_nota);
        TextView txt_gudang = (TextView) rootView.findViewById(R.id.txt_gudang);
        TextView txt_tgl = (TextView) rootView.findViewById(R.id.txt_tgl);
        TextView txt_ket = (TextView) rootView.findViewById(R.id.txt_ket);
        LinearLayout lin_ket = (LinearLayout) rootView.findViewById(R.id.lin_ket);

        txt_kode_nota.setText(itemUsages.get(position).getKodenota());
        txt_gudang.setText(itemUsages.get(position).getNamaGudang());
        txt_tgl.setText(itemUsages.get(position).getTgl());
        // An empty keteranganAll is shown as "-" so the field is never blank. A null value would
        // throw a NullPointerException at isEmpty.
        txt_ket.setText(!itemUsages.get(position).getKeteranganAll().isEmpty() ? itemUsages.get(position).getKeteranganAll() : "-");
        // The tag lets a click handler take the kodenota straight from the clicked row view.
        rootView.setTag(itemUsages.get(position).getKodenota());

        return rootView;
    }

}
