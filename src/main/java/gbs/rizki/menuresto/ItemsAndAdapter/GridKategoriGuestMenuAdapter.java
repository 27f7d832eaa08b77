/*
 * Fills a grid of KategoriItems, each cell showing an image loaded from a server path and the
 * item's name in bold serif text. The constructor also opens a writable database through a
 * DatabaseHelper shared by every instance. getView reuses a recycled cell when one is passed in,
 * then binds the image and the name for that position. getImageEx turns the stored picture path
 * into the address handed to the image loader.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.DatabaseHelper;

import java.util.ArrayList;

public class GridKategoriGuestMenuAdapter extends ArrayAdapter<KategoriItems>{
	/**
	 * These are static: the first adapter opens the helper, and every later one shares it and its
	 * database.
	 */
	private static SQLiteDatabase db;
	private static DatabaseHelper dbHelp;
	private static  Cursor dbCursor; 
	private Context mContext;
	private final ArrayList<KategoriItems> menu;
	int favorite = 0;
	
	public GridKategoriGuestMenuAdapter(Context context, ArrayList<KategoriItems> menus) {
		super(context,R.layout.kategori_grid_guestmenu, menus);
		this.mContext = context;
		this.menu=menus;
		if (dbHelp == null) dbHelp = new DatabaseHelper(context);
		// getWritableDatabase runs on every construction, even when the shared helper already
		// exists, and overwrites the shared db field each time.
		db = dbHelp.getWritableDatabase();
	}
	  
	@SuppressLint("ViewHolder") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        favorite = 0;
		 
        if (convertView == null) 
        {  
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            grid = new View(mContext);  
            grid = inflater.inflate(R.layout.kategori_grid_guestmenu, parent, false);

        }
        else
        {
            grid = (View) convertView; 
        }
        ImageView gbr = (ImageView) grid.findViewById(R.id.img_kategori);
        // A failure while loading the image is only logged, and the cell still gets its name, so
        // one bad link does not stop the grid from drawing.
        try {
			Login_Activity.imgLoader.DisplayImage(getImageEx(menu.get(position).getlink_gambar()), gbr);
		} catch (Exception e) {
			Log.e("Load Image", e.toString());
		}
        
        TextView tv = (TextView) grid.findViewById(R.id.txt_namakategori);
        // The serif face is set first and then re-applied with BOLD on top of it, giving bold
        // serif text.
        tv.setTypeface(Login_Activity.tf_serif);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setText(menu.get(position).getNama());
        
        return grid;
    }
    
    /**
     * Keeps only the text after the last backslash and prefixes alamatImage; a null path becomes
     * the text "null". Example: "C:\img\soto.jpg" gives alamatImage + "soto.jpg". A path with no
     * backslash is used whole, because lastIndexOf returns -1 and the substring then starts at 0.
     */
    private static String getImageEx(String imgLoad) 
	{
    	if (imgLoad==null)
    		imgLoad="null";
        String temp_imgLoad=imgLoad.substring(imgLoad.lastIndexOf("\\")+1, imgLoad.length());
        return Setting_variabel_OC.alamatImage+temp_imgLoad;
    }
}
