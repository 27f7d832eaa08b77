/*
 * Shows each ItemListStaffCabang as one row whose single TextViewSerif holds getNamaCabang. A row
 * view is inflated only when none is recycled and is rebound on every call.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.TextViewSerif;

import java.util.ArrayList;

public class ListItemStaffCabangAdapter extends ArrayAdapter<ItemListStaffCabang> {

    private Context mContext;
    private final ArrayList<ItemListStaffCabang> listItem;

    /**
     * Same layout as the one handed to super, so inflated rows and the base adapter agree.
     */
    static final int layout = R.layout.frag_list_staff_cabang;


    public ListItemStaffCabangAdapter(Context context, ArrayList<ItemListStaffCabang> objects) {
        super(context, R.layout.frag_list_staff_cabang, objects);
        this.mContext = context;
        this.listItem = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView==null){

            LayoutInflater inflater = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            convertView=inflater.inflate(layout, parent, false);
        }

        TextViewSerif txt = (TextViewSerif) convertView.findViewById(R.id.txt);

        // Reads from the list held here, the same one the base adapter counts.
        txt.setText(listItem.get(position).getNamaCabang());


        return convertView;
    }


}
