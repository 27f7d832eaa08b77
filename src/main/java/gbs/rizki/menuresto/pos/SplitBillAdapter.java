/*
 * Shows split-bill lines as list rows with quantity, item name and topping text. Each call to
 * getView inflates a new row from frag_split_bill and ignores the recycled view.
 */
package gbs.rizki.menuresto.pos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SplitBillAdapter extends ArrayAdapter<SplitBillItem>
{
	Context mContext;
	private final ArrayList<SplitBillItem> listbarang;

	public SplitBillAdapter(Context context, ArrayList<SplitBillItem> list)
	{
		super(context, R.layout.frag_split_bill, list);
		mContext = context;
		this.listbarang = list;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.frag_split_bill, parent, false);
		
		TextView txtJumlah = (TextView)vi.findViewById(R.id.txt_jumlah);
		TextView txtMenu = (TextView)vi.findViewById(R.id.txt_menu);
		TextView txtToping = (TextView)vi.findViewById(R.id.txt_toping);

		// Quantities use US grouping, so 2.0 shows as "2", 1.5 as "1.5" and 1500 as "1,500".
		txtJumlah.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getJmlItem())));
		txtMenu.setText(listbarang.get(position).getNamaItem());
		txtToping.setText(listbarang.get(position).getTopping());
		
		return vi;
	}
}
