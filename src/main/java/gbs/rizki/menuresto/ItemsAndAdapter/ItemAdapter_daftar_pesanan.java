/*
 * Backs a list of ItemList_daftar_pesanan order lines. Each row shows the name (with the package
 * name in brackets when there is one), quantity, unit price and subtotal in US number format, an
 * optional modifier line, and an image or color tile, with rows alternating between two grays. A
 * line whose parent number is neither "0" nor empty is shown as a topping: it gets a leading
 * asterisk, and its picture goes into the topping image view while the main one is hidden. getView
 * recycles rows through a ViewHolder tag and loads pictures with Picasso, re-applying the item's
 * color if loading fails.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import gbs.omegabiz.cloud.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ItemAdapter_daftar_pesanan extends BaseAdapter {

	Context context;
	ArrayList<ItemList_daftar_pesanan> daftar_pesanan;
	private LayoutInflater l_Inflater;
	int isTopping=0;
	
	public ItemAdapter_daftar_pesanan(Context context,
			ArrayList<ItemList_daftar_pesanan> daftar_pesanan) {
		super();
		this.context = context;
		this.daftar_pesanan = daftar_pesanan;
		l_Inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return daftar_pesanan.size();
	}

	@Override
	public Object getItem(int position) {
		// A position outside the list returns a new empty item instead of throwing.
		try {
			return daftar_pesanan.get(position);
		} catch (Exception e) {
			return new ItemList_daftar_pesanan();
		}
	}

	@SuppressLint({ "InflateParams", "DefaultLocale" }) @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final ItemList_daftar_pesanan item = (ItemList_daftar_pesanan) getItem(position);
		
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.itemlist_daftar_pesanan, null);
			holder=new ViewHolder();
			holder.namamenu = (TextView) convertView.findViewById(R.id.text_namamenu);
			holder.jumlah = (TextView) convertView.findViewById(R.id.text_jumlah);
			holder.subtotal = (TextView) convertView.findViewById(R.id.text_subtotal);
			holder.hargasatuan = (TextView) convertView.findViewById(R.id.text_hargasatuan);
			holder.modifier=(TextView) convertView.findViewById(R.id.text_modifier);
			holder.imagemenu = (ImageView) convertView.findViewById(R.id.image_menu_item);
			holder.imagetopping = (ImageView) convertView.findViewById(R.id.image_menu_toping);
			holder.back_item=(RelativeLayout)convertView.findViewById(R.id.rl_back_item_custview);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Example: a parent number of "3" marks a topping, while "0" or "" marks a main line.
		if (!item.getParentnoitem().equals("0") && !item.getParentnoitem().equals("")) {
			isTopping=1;
			holder.imagetopping.setVisibility(View.VISIBLE);
			holder.imagemenu.setVisibility(View.GONE);
		} else {
			isTopping=0;
			holder.imagetopping.setVisibility(View.GONE);
			holder.imagemenu.setVisibility(View.VISIBLE);
		}

		// Even positions get the lighter gray and odd ones the darker, so neighbouring rows always
		// differ.
		if(position%2==0){
			holder.back_item.setBackgroundColor(Color.parseColor("#EEEEEE"));
		}else{
			holder.back_item.setBackgroundColor(Color.parseColor("#CCCCCC"));
		}
		
		holder.namamenu.setText(""+item.getNama_barang());
		if(!item.getNama_paket().equals("")){
			holder.namamenu.setText(item.getNama_barang()+" ("+item.getNama_paket()+")");
		}

		// Each amount string goes through parseDouble and a US number format: "125000" shows as
		// "125,000" and "2.5" as "2.5". Text that is not numeric throws NumberFormatException.
		holder.jumlah.setText(""+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(item.getJumlah_barang())));
		holder.hargasatuan.setText(""+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(item.getHarga_satuan())));
		holder.subtotal.setText(""+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(item.getSubtotal())));
		holder.modifier.setText(item.getModifier());

		// A pictcolor that does not parse as an int leaves 0, which formats to "#000000".
		int colorItem=0;
		try {
			colorItem = Integer.parseInt(item.getPictcolor());
		} catch (Exception e) {
			
		}
   		// Dropping the top 8 bits gives an opaque "#RRGGBB"; for example, 16711680 gives
   		// "#FF0000".
   		colorItem=colorItem & 0xFFFFFF;
    	final String hexColor = String.format("#%06X", colorItem);
    	// isTopping is a field rewritten by every row, so the callback captures this row's value
    	// in a final copy. temp_holder does the same for the holder.
    	final int temp_isTopping=isTopping;
    	// The color is set before loading, so the tile shows it while Picasso works and keeps it
    	// when no picture is loaded.
    	if (temp_isTopping==1) {
			holder.namamenu.setText("*"+holder.namamenu.getText());
    		holder.imagetopping.setBackgroundColor(Color.parseColor(hexColor));
		} else {
			holder.imagemenu.setBackgroundColor(Color.parseColor(hexColor));
		}
    	
		final ViewHolder temp_holder = holder;
		// The ""+ turns a null link into the text "null" before it is passed to load. An empty
		// link loads nothing and keeps the color set above.
		final String link = item.getLink_gambar()+"";
		// fit() waits until the target view is laid out, then scales the picture to that size.
		Picasso.with(context).load(link.trim().isEmpty() ? null : link)
		.fit()
		.into(temp_isTopping==1 ? holder.imagetopping : holder.imagemenu, new Callback() {
			
			@Override
			public void onSuccess() {
				
			}
			
			// onError re-applies the color through the captured holder, so a failed download still
			// leaves the tile colored.
			@Override
			public void onError() {
				if (temp_isTopping==1) {
		    		temp_holder.imagetopping.setBackgroundColor(Color.parseColor(hexColor));
				} else {
					temp_holder.imagemenu.setBackgroundColor(Color.parseColor(hexColor));
				}
			}
		});
    	// Both branches are needed because rows are recycled: without the VISIBLE branch, a row
    	// that once had no modifier would keep the line hidden.
    	if (item.getModifier().equals("")) {
			holder.modifier.setVisibility(View.GONE);
		} else {
			holder.modifier.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Converts dp to px using the display density, rounding by adding 0.5 before truncating; for
	 * example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
	 */
	public int getpixels(int dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		int padding_in_px = (int) (dp * scale + 0.5f);
		return padding_in_px;
	}

	private static class ViewHolder {
		TextView namamenu;
		TextView jumlah;
		TextView hargasatuan;
		TextView subtotal;
		TextView modifier;
		ImageView imagemenu;
		ImageView imagetopping;
		RelativeLayout back_item;
	}

	/**
	 * The id is the position itself, so it follows list order rather than the identity of any
	 * item.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
}
