/*
 * Shows menu search results, one row per ListGridItems, with an image or a flat color tile, the
 * title, the price with US digit grouping, and a sold-out marker. getView reuses recycled rows,
 * decides the marker from global settings and the item's stock, then either loads the picture from
 * the server path or paints the item's color. mContext is static, so the most recently created
 * adapter supplies the context that dpToPx reads.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.menuresto.TextViewSerif;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class HasilCariMenuAdapter extends ArrayAdapter<ListGridItems>{
	static Context mContext;
	private final ArrayList<ListGridItems> itemhasilcari;
	String namaMenu,harga,jumlah;
	int total;
	
	public HasilCariMenuAdapter(Context context, ArrayList<ListGridItems> itemMenu) {
		super(context,R.layout.frag_list_hasilcarimenu, itemMenu);
		mContext = context;
		this.itemhasilcari=itemMenu;
	}
	  
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
		
        if (convertView == null) 
        {  
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            grid = new View(mContext);  
            grid = inflater.inflate(R.layout.frag_list_hasilcarimenu, parent, false);
        }
        else
        {
            grid = (View) convertView; 
        }
        
        ImageView gbr = (ImageView) grid.findViewById(R.id.img_menu);
        ImageView sold = (ImageView) grid.findViewById(R.id.img_soldout);
        // The marker is always hidden when cekMobile_Pos_as_SO_Only holds. With modePos 1 it shows
        // only when stock is exactly 0 and isStok_Minus is 0; in any other mode it shows whenever
        // stock is 0 or below. Example: stock -2 hides it under modePos 1 but shows it under
        // modePos 2.
        if(FungsiCek.cekMobile_Pos_as_SO_Only()){
        	sold.setVisibility(View.GONE);
        }else{
			if (Setting_variabel_OC.modePos == 1) {
				if (itemhasilcari.get(position).getStok()==0 && Setting_variabel_OC.isStok_Minus==0) {
					sold.setVisibility(View.VISIBLE);
				} else { 
					sold.setVisibility(View.GONE);
				}
			} else {
				if (itemhasilcari.get(position).getStok()<=0) {
					sold.setVisibility(View.VISIBLE);
				} else {
					sold.setVisibility(View.GONE);
				}
			}
        }
        TextViewSerif nama = (TextViewSerif) grid.findViewById(R.id.txt_menu);
        TextViewSerif hrg = (TextViewSerif) grid.findViewById(R.id.txt_harga);
        
        nama.setText(itemhasilcari.get(position).getTitle());
        // getHarga must hold text that parseDouble accepts: "15000" shows as "15,000", while text
        // with a comma, such as "15,000", throws NumberFormatException.
        hrg.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itemhasilcari.get(position).getHarga()))));
        
        String txt = itemhasilcari.get(position).getLink();
        if (!txt.equals("") && !txt.equals("null")) {
        	Login_Activity.imgLoader.DisplayImage(getImageEx(txt), gbr);
        	
        } else {
        	// Only the low 24 bits are kept, giving an opaque #RRGGBB string; for example,
        	// -16711936 (0xFF00FF00) becomes "#00FF00". Clearing the drawable stops a recycled row
        	// from still showing an earlier picture.
        	int colorItem=itemhasilcari.get(position).getColor();
       		colorItem=colorItem & 0xFFFFFF;
        	String hexColor = String.format("#%06X", colorItem);
       		gbr.setBackgroundColor(Color.parseColor(hexColor));
       		gbr.setImageDrawable(null);
        }
        
        
        return grid;
    }
	
	/**
	 * Scales by xdpi / 160; for example, 10 dp at an xdpi of 320 gives 20 px.
	 */
	public static int dpToPx(int dp){
        float density = mContext.getResources().getDisplayMetrics().xdpi;
        return Math.round((float)dp * (density / 160));
    }
	
	/**
	 * Each single character is tried with Integer.parseInt, so "12,500.00" becomes "1250000".
	 */
	public String removeComa(String txt) {
		int panjang = txt.length();
		String rtn = "";
		for (int a = 0; a < panjang; a++) {
			// non-digit characters are skipped
			try {
				String s = txt.substring(a, a+1);
				int b = Integer.parseInt(s);
				rtn += b;
			} catch (Exception e) {
				
			}
		}
		return rtn;
	}
	
	/**
	 * Trims the path to the text after its last backslash and prefixes alamatImage, the same way
	 * as the category grid.
	 */
	private static String getImageEx(String imgLoad) 
	{
    	if (imgLoad==null)
    		imgLoad="null";
        String temp_imgLoad=imgLoad.substring(imgLoad.lastIndexOf("\\")+1, imgLoad.length());
        return Setting_variabel_OC.alamatImage+temp_imgLoad;
    }
}
