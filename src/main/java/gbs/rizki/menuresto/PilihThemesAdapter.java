/*
 * Binds each PilihThemesItems to a grid cell: its name, an image loaded through
 * Login_Activity.imgLoader, and a check overlay shown only for the marked theme. It reuses a
 * recycled cell when it gets one and keeps the caller's list, so flag changes show up after
 * notifyDataSetChanged.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;

import java.util.ArrayList;

public class PilihThemesAdapter extends ArrayAdapter<PilihThemesItems>{
    private Context mContext;
    ArrayList<PilihThemesItems> themesitem;
    public PilihThemesAdapter(Context context, ArrayList<PilihThemesItems> itemList) {
        super(context, R.layout.pilih_themes_grid, itemList);

        mContext = context;
        themesitem = itemList;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View container;
        if(convertView==null){
            LayoutInflater inflater;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            container = new View(mContext);
            container = inflater.inflate(R.layout.pilih_themes_grid, parent,false);

        }else{
            container = (View) convertView;
        }
        TextView txtNamaThemes = (TextView)container.findViewById(R.id.txt_nama_themes);
        ImageView imageThemes = (ImageView)container.findViewById(R.id.image_themes);
        RelativeLayout rlCek = (RelativeLayout)container.findViewById(R.id.rl_cek);

        txtNamaThemes.setText(themesitem.get(position).getNamaImage());
        // Both branches set visibility because a recycled cell may still show the overlay left
        // from the theme it displayed before.
        if(themesitem.get(position).getCek()){
            rlCek.setVisibility(View.VISIBLE);
        }else{
            rlCek.setVisibility(View.GONE);
        }
        // Image loading errors are logged, and the cell is still returned with its text and
        // overlay set.
        try{
            Login_Activity.imgLoader.DisplayImage(themesitem.get(position).getLinkImage(), imageThemes);
        }catch (Exception e){
                Log.e("Load Image", e.toString());
        }




        return container;

    }
}
