/*
 * Renders one report row per GrossItemReportItem: getnamabarang goes into the name view,
 * getjumlahjual into the item-sold view, and getgross_sales, passed through CurrencyFormatter,
 * into the gross-sales view. getView uses a view holder. A newly inflated row stores its three
 * TextViewSerif views in a ViewHolder set as its tag, and recycled rows take them back from the
 * tag instead of searching the layout again.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.menuresto.TextViewSerif;

import java.util.ArrayList;

public class GrossItemReportAdapter extends ArrayAdapter<GrossItemReportItem>{

	Context mContext;
	ArrayList<GrossItemReportItem> listGross;
	
	public GrossItemReportAdapter(Context context,
			ArrayList<GrossItemReportItem> listGross) {
		super(context, R.layout.frag_gross_item_report, listGross);
		mContext=context;
		this.listGross=listGross;
	}
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout params on the root of
            // frag_gross_item_report are not applied to the row.
            convertView = vi.inflate(R.layout.frag_gross_item_report, null);
            holder = new ViewHolder();
            holder.mTxvName = (TextViewSerif)convertView.findViewById(R.id.txv_name);
            holder.mTxvItemSold = (TextViewSerif)convertView.findViewById(R.id.txv_itemsold);
            holder.mTxvGrossSales = (TextViewSerif)convertView.findViewById(R.id.txv_grosssales);
            convertView.setTag(holder);
        }
        else holder = (ViewHolder)convertView.getTag();
        
        GrossItemReportItem item = listGross.get(position);
        holder.mTxvName.setText(item.getnamabarang());
        holder.mTxvItemSold.setText(""+item.getjumlahjual());
        // The int is first turned into plain decimal text (for example, 15000 becomes "15000"),
        // and that string is then passed to CurrencyFormatter.replace before display.
        String str_grosssales = item.getgross_sales()+"";
        str_grosssales = CurrencyFormatter.replace(str_grosssales);

        holder.mTxvGrossSales.setText(str_grosssales);

		return convertView;
	}
	class ViewHolder{
		TextViewSerif mTxvName;
		TextViewSerif mTxvItemSold;
		TextViewSerif mTxvGrossSales;
	}
}
