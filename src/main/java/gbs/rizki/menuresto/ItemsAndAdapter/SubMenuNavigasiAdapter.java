/*
 * Renders a flat list of ItemMenu entries into frag_list_menu_navigasi rows. Each row shows the
 * item name in upper case and uses its image as the view background. A passed-in convertView is
 * reused. Fresh rows are inflated against the parent without being attached, so the list's layout
 * params apply.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.TextViewOpenSans;

import java.util.ArrayList;

public class SubMenuNavigasiAdapter extends ArrayAdapter<ItemMenu> {
    /**
     * Static, so each new adapter replaces the context that every instance of this class uses for
     * inflation.
     */
    static Context mContext;
    private final ArrayList<ItemMenu> itemMenu;


    public SubMenuNavigasiAdapter(Context mContext, ArrayList<ItemMenu> itemMenu) {
        super(mContext, R.layout.frag_list_menu_navigasi, itemMenu);
        this.mContext = mContext;
        this.itemMenu = itemMenu;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = new View(mContext);
            rowView = (View) inflater.inflate(R.layout.frag_list_menu_navigasi, parent, false);
        }
        ImageView img = (ImageView)rowView.findViewById(R.id.iv_menu);
        TextViewOpenSans txt_nama = (TextViewOpenSans)rowView.findViewById(R.id.txt_nama_menu);

        // toUpperCase without a locale follows the device's default locale, so the casing of some
        // letters can differ between locales.
        txt_nama.setText(itemMenu.get(position).getNama().toUpperCase());
        img.setBackgroundResource(itemMenu.get(position).getIdImage());
        return rowView;
    }
}
