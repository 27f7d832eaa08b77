/*
 * Binds each ItemPesananNotaSO entry to a row showing quantity, unit, item name, unit price, an
 * optional discount and the line total. getView computes the line total and writes it into the
 * item and into the static ActivityRealisasiNotaSO.Total. It also wires the row's delete area to a
 * confirmation dialog that passes the row position to ActivityRealisasiNotaSO.DeleteItem.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.ItemPesananNotaSO;
import gbs.rizki.menuresto.pos.ActivityRealisasiNotaSO;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AdapterPesananNotaSO extends ArrayAdapter<ItemPesananNotaSO> {
	/**
	 * The same list is handed to the ArrayAdapter superclass; getView reads and updates entries
	 * through it by position.
	 */
	final private ArrayList<ItemPesananNotaSO> itemPesananNotaSO;
	Context mContext;

	public AdapterPesananNotaSO(Context context, ArrayList<ItemPesananNotaSO> itemPesananNotaSO) {
		super(context, R.layout.frag_list_pesanan_nota_so, itemPesananNotaSO);
		this.itemPesananNotaSO = itemPesananNotaSO;
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout llListPesanan;
		TextView txtJumlah, txtSatuan, txtMenu, txtHargaSatuan, txtDisc, txtTotal;
		RelativeLayout rlDelete;

		View rowView = convertView;

		// A row is inflated only when no recycled view is offered; a reused row has every field
		// and visibility rewritten below, so no stale value remains.
		if (rowView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = new View(mContext);
			rowView = layoutInflater.inflate(R.layout.frag_list_pesanan_nota_so, parent, false);
		}

		llListPesanan = (LinearLayout) rowView.findViewById(R.id.ll_list_pesanan_nota_so);
		txtJumlah = (TextView) rowView.findViewById(R.id.txt_jumlah);
		txtSatuan = (TextView) rowView.findViewById(R.id.txt_satuan);
		txtMenu = (TextView) rowView.findViewById(R.id.txt_menu);
		txtHargaSatuan = (TextView) rowView.findViewById(R.id.txt_harga_satuan);
		txtDisc = (TextView) rowView.findViewById(R.id.txt_disc);
		txtTotal = (TextView) rowView.findViewById(R.id.txt_total);
		rlDelete = (RelativeLayout) rowView.findViewById(R.id.rl_delete);

		double hargasatuan, disc, jml;

		hargasatuan = itemPesananNotaSO.get(position).getHargasatuan();
		disc = itemPesananNotaSO.get(position).getDisc();
		jml = itemPesananNotaSO.get(position).getJml();

		// Numbers use US grouping, so a quantity of 1500 reads "1,500 X ".
		txtJumlah.setText(NumberFormat.getNumberInstance(Locale.US).format(itemPesananNotaSO.get(position).getJml()) + " X ");

		// An empty unit leaves the unit field blank instead of showing empty brackets.
		if (!itemPesananNotaSO.get(position).getSatuan().equals(""))
			txtSatuan.setText(" [" + itemPesananNotaSO.get(position).getSatuan() + "] ");
		else
			txtSatuan.setText("");

		txtMenu.setText(itemPesananNotaSO.get(position).getMenu());
		txtHargaSatuan.setText(NumberFormat.getNumberInstance(Locale.US).format(hargasatuan)+" ");

		// A zero discount is hidden with GONE so it takes no space; otherwise it shows in
		// parentheses after the unit price.
		if (disc == 0) {
			txtDisc.setVisibility(View.GONE);
		} else {
			txtDisc.setVisibility(View.VISIBLE);
			txtDisc.setText(" (" + NumberFormat.getNumberInstance(Locale.US).format(disc) + ")"+" ");
		}

		double total;
		// The discount comes off each unit before multiplying: price 20000, discount 2000 and
		// quantity 3 give (20000 - 2000) * 3 = 54000.
		total = (hargasatuan - disc)*jml;
		txtTotal.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(total)));
		// The total is stored on the item, and the static Total is overwritten on every bind, so
		// it holds the total of whichever row was bound most recently.
		itemPesananNotaSO.get(position).setTotalharga(total);
		ActivityRealisasiNotaSO.Total = total;
		
		// The listener captures this call's position, so the dialog names and deletes the item at
		// that index.
		rlDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("DELETE");
				final String nohp = ("Delete " + itemPesananNotaSO.get(position).getMenu()) + " ?";
				builder.setMessage(nohp);
				builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
						// Deletion is left to the activity's static DeleteItem, which receives
						// only the row index.
						ActivityRealisasiNotaSO.DeleteItem(position);
					}
				});

				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				builder.show();
			}
		});
		
		return rowView;
	}
}
