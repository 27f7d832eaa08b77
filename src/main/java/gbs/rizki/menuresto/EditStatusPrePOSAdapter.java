/*
 * Binds StatusPrePOSItem entries to rows that show the nota code, the item name and the operator
 * name. A row view is inflated only when the list offers no recycled one, and every field is set
 * again on each call.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class EditStatusPrePOSAdapter extends ArrayAdapter<StatusPrePOSItem> {
    private Context mContext;
    private final ArrayList<StatusPrePOSItem> menu;

    public EditStatusPrePOSAdapter(Context context, ArrayList<StatusPrePOSItem> menu) {
        super(context, R.layout.frag_list_edit_status_prepos, menu);
        this.mContext = context;
        this.menu = menu;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflation is done only once per row view; the text setters below always run, which
        // overwrites the old values when a recycled row is shown at a new position.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = new View(mContext);
            convertView = inflater.inflate(R.layout.frag_list_edit_status_prepos, parent, false);
        }

        TextView Txt_nota = (TextView) convertView.findViewById(R.id.txt_nota);
        TextView Txt_menu = (TextView) convertView.findViewById(R.id.txt_menu);
        TextView Txt_staff = (TextView) convertView.findViewById(R.id.txt_staff);

        Txt_nota.setText(String.valueOf(menu.get(position).getKodeNota()));
        Txt_menu.setText(menu.get(position).getBrg());
        Txt_staff.setText(menu.get(position).getNamaOP());

        return convertView;
    }
}
