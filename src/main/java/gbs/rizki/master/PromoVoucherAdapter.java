/*
 * Shows PromoVoucherItem records in a list, one promo_voucher_adapter row per item with only the
 * title filled in. getView inflates a new row on every call and reads the item at that position
 * from the list the constructor shares with ArrayAdapter, so the voucher's other values, such as
 * its dates and discounts, do not appear in the row.
 */
package gbs.rizki.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.sql.Statement;
import java.util.ArrayList;

public class PromoVoucherAdapter extends ArrayAdapter<PromoVoucherItem>
{
	private final ArrayList<PromoVoucherItem> listpromo;
	static Context mContext;
	static Statement stmt = null;
	public PromoVoucherAdapter(Context context, ArrayList<PromoVoucherItem> lstpromo) 
	{
		super(context, R.layout.promo_voucher_adapter, lstpromo);

		mContext = context;
		this.listpromo = lstpromo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{  
		final LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View itemView = inflater.inflate(R.layout.promo_voucher_adapter, parent, false);
        TextView txkt_Judul = (TextView) itemView.findViewById(R.id.txt_judul);

        txkt_Judul.setText(listpromo.get(position).getTitle());

		return itemView;
	}
}
