/*
 * Fills a spinner with FontItem entries, each shown as its title drawn in its own Typeface. The
 * closed spinner and its drop-down both build their rows through perItem, so the two render the
 * same way.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.List;

//class yang digunakan untuk menampilkan pilihan font di spinner

public class FontSpinnerAdapter extends ArrayAdapter<FontItem> {
    LayoutInflater flater;
 
    public FontSpinnerAdapter(Context context, List<FontItem> rowItems ) {
        
    	super(context, R.layout.frag_list_font_promo_voucher, rowItems);
        // The context must be an Activity; any other kind fails here with ClassCastException.
        flater= ((Activity)context).getLayoutInflater();
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return perItem(position);
    }
 
    private View perItem(int position) {
        FontItem rowItem = getItem(position);
        View view;
        
        // The row is inflated without a parent, so the attach flag has no effect and layout params
        // from the layout's root are not applied.
        view = flater.inflate(R.layout.frag_list_font_promo_voucher, null,true);
        TextView txtTitle = (TextView) view.findViewById(R.id.tx_font);
    	txtTitle.setText(rowItem.getJudul());
    	txtTitle.setTypeface(rowItem.getFont());
        
        return view;
    }
 
    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        return perItem(position);
    }
}
