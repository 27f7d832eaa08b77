/*
 * Builds one list row per stock-opname entry from the list given to the constructor, showing the
 * item label, note, cost and physical stock. The two constructor flags can only switch the note
 * container and the cost text on. When a flag is false, the layout's own visibility is left as it
 * is. The computer-stock and difference texts are always hidden here, though their values are
 * still filled in.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.master.ItemListBarangOpname;

import java.util.List;

public class BarangOpnameListAdapter extends BaseAdapter {

	private Context ctx;
	private List<ItemListBarangOpname> itemOpnames;
	private boolean ketDetail1KejadianStok;
	private boolean costCenter;

	/**
	 * The list is kept by reference, not copied, and the two flags stay fixed for the adapter's
	 * life.
	 */
	public BarangOpnameListAdapter (Context ctx, List<ItemListBarangOpname> itemOpnames, boolean ketDetail1KejadianStok, boolean costCenter) {
		this.ctx = ctx;
		this.itemOpnames = itemOpnames;
		this.ketDetail1KejadianStok = ketDetail1KejadianStok;
		this.costCenter = costCenter;
	}

	@Override
	public int getCount () {
		return itemOpnames.size();
	}

	@Override
	public Object getItem (int position) {
		return itemOpnames.get(position);
	}

	@Override
	public long getItemId (int position) {
		// The row index serves as the id, so an entry's id changes when it moves in the list.
		return position;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, so no visibility
		// set for an earlier row carries over.
		View itemView = View.inflate(ctx, R.layout.item_barang_opname_list,
				null);

		TextView txtKodeBarang = (TextView) itemView
				.findViewById(R.id.txt_kode_barang);
		TextView txtKet = (TextView) itemView
				.findViewById(R.id.txt_ket);
		TextView txtCost = (TextView) itemView
				.findViewById(R.id.txt_cost);
		
		TextView txtStokKomputer = (TextView) itemView
				.findViewById(R.id.txt_stok_komputer);
		TextView txtStokAsli = (TextView) itemView
				.findViewById(R.id.txt_stok_asli);
		TextView txtSelisih = (TextView) itemView
				.findViewById(R.id.txt_selisih);
		LinearLayout linKet = (LinearLayout) itemView.findViewById(R.id.lin_ket);
		
		if (ketDetail1KejadianStok) {
			linKet.setVisibility(View.VISIBLE);
		}
		
		if (costCenter) {
			txtCost.setVisibility(View.VISIBLE);
		}
		
		txtStokKomputer.setVisibility(View.GONE);
		txtSelisih.setVisibility(View.GONE);

		
		txtKodeBarang
				.setText(itemOpnames.get(position).getDispBarang());

		txtKet.setText(itemOpnames.get(position).getKeterangan());

		txtCost.setText(itemOpnames.get(position).getDispCost());
		
		txtStokKomputer
				.setText(itemOpnames.get(position).getStokKomputer());

		txtStokAsli.setText(itemOpnames.get(position).getStokFisik());

		txtSelisih.setText(itemOpnames.get(position).getSelisih());

		return itemView;
	}
}
