/*
 * Shows POS category names in a list and gives the row at the activity's current category position
 * a grey background, while all other rows get the POS background. The context must be an
 * ActivityPOS, because the constructor casts it to read that position whenever a row is bound.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.TextViewSerif;
import gbs.rizki.menuresto.pos.ActivityPOS;

import java.util.ArrayList;

public class AdapterListKategoriPOS  extends ArrayAdapter<ListKategoriItems> {
    static Context mContext;
    double total;
    ActivityPOS activityPOS;
    private final ArrayList<ListKategoriItems> itemKategori;

    public AdapterListKategoriPOS(Context mContext, ArrayList<ListKategoriItems> itemKategori) {
        super(mContext, R.layout.frag_list_kategori_pos, itemKategori);
        AdapterListKategoriPOS.mContext = mContext;
        this.itemKategori = itemKategori;
        activityPOS=(ActivityPOS)mContext;
    }
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        View row = v;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = new View(mContext);
            row = inflater.inflate(R.layout.frag_list_kategori_pos, parent, false);
        }

        RelativeLayout rel_lay=(RelativeLayout)row.findViewById(R.id.rel_lay);
        TextViewSerif txt_nama_kategori = (TextViewSerif) row.findViewById(R.id.txt_nama_kategori);

        // The highlight is worked out again each time a row is bound, so the list has to be
        // redrawn after the selected category changes.
        if(position==activityPOS.getPosisiKategori()){
            rel_lay.setBackgroundColor(mContext.getResources().getColor(R.color.abu_abu_kategori_pos));
        }else{
            rel_lay.setBackgroundResource(R.color.background_pos);
        }

        //---- Cetak isi item ---//

        txt_nama_kategori.setText(itemKategori.get(position).getKat());

        return row;
    }
    
    
		


	/**
	 * Uses the horizontal dpi over 160, so with an xdpi of 240, 4 dp gives 6 px.
	 */
	public static int dpToPx(int dp) {
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}


	/**
	 * Returns the string form of the double that FungsiUmum.UbahSaparatorMenjadiDouble gives for
	 * the input.
	 */
	public String removeComa(String angka) {

		FungsiUmum fu=new FungsiUmum(mContext);

		return String.valueOf(fu.UbahSaparatorMenjadiDouble(angka));
	}
}
