/*
 * Shows a list of OrderProgressItem rows in the frag_order_progres layout, with quantity, item
 * name, the ro value, the modifier and a selection checkbox for each row. The checked state lives
 * in each item, not in the view. A recycled row therefore gets its box set from the item on every
 * getView call, and both the row background and the checkbox toggle that same item flag.
 */
package gbs.rizki.kitchenorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class OrderProgressAdapter extends ArrayAdapter<OrderProgressItem> {
    private Context mContext;
    private final ArrayList<OrderProgressItem> menu;

    public OrderProgressAdapter(Context context, ArrayList<OrderProgressItem> items){
        super(context, R.layout.frag_order_progres,items);
        this.mContext = context;
        this.menu = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = new View(mContext);
            convertView = inflater.inflate(R.layout.frag_order_progres,parent,false);
        }

        TextView txtJumlah = (TextView) convertView.findViewById(R.id.txt_jumlah);
        TextView txtMenu = (TextView) convertView.findViewById(R.id.txt_menu);
        TextView txtNoMeja = (TextView) convertView.findViewById(R.id.txt_noMeja);
        TextView txtModifier = (TextView) convertView.findViewById(R.id.txt_modifier);
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rel_back);
        final CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_selection);

        // jumlah must be a numeric string. It is parsed to a double and formatted with US
        // grouping, so "1500.5" shows as "1,500.5" and "2.12345" shows as "2.123", since the
        // default maximum is three fraction digits.
        txtJumlah.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(menu.get(position).getJumlah()))));
        txtMenu.setText(menu.get(position).getBrg());
        txtNoMeja.setText(menu.get(position).getRO());

        // An empty modifier shows as a dash. The modifier must not be null, because equals is
        // called on it.
        if(menu.get(position).getMod().equals("")) {
            txtModifier.setText("-");
        } else {
            txtModifier.setText(menu.get(position).getMod());
        }

        // The box state is set again on every bind because a recycled view still carries the state
        // of whatever row it showed before.
        if(menu.get(position).getCheck()) {
            cb_select.setChecked(true);
        } else if(menu.get(position).getCheck() == false) {
            cb_select.setChecked(false);
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!menu.get(position).getCheck()) {
                    cb_select.setChecked(true);
                    menu.get(position).setCheck(true);
                } else {
                    cb_select.setChecked(false);
                    menu.get(position).setCheck(false);
                }
            }
        });

        // The checkbox has already toggled itself when this runs. The box is then set again from
        // the item's flag, which keeps the item as the single source of the state.
        cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!menu.get(position).getCheck()) {
                    cb_select.setChecked(true);
                    menu.get(position).setCheck(true);
                } else {
                    cb_select.setChecked(false);
                    menu.get(position).setCheck(false);
                }
            }
        });

        return convertView;
    }
}
