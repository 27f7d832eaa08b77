/*
 * Shows StatusPrePOSItem entries as selectable rows and keeps each row's checkbox in step with the
 * item's select flag. A tap on the row flips the checkbox. The checkbox listener then writes the
 * new state into the item, refreshes the list and calls back into the owning ActivityStatusPrePOS
 * through cekCentang. The adapter must be built with that activity as its context.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiUmum;

import java.util.ArrayList;

public class StatusPrePOSAdapter extends ArrayAdapter<StatusPrePOSItem> {

    private Context mContext;
    private final ArrayList<StatusPrePOSItem> menu;
    private ActivityStatusPrePOS activity;

    public StatusPrePOSAdapter(Context c, ArrayList<StatusPrePOSItem> r) {
        super(c, R.layout.frag_status_pre_pos, r);
        this.mContext = c;
        this.menu = r;
        // This cast throws ClassCastException if the context is any other class.
        activity = (ActivityStatusPrePOS) this.mContext;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // convertView is reused when given. Every listener below is attached again on each call,
        // so a recycled row never keeps the position it had before.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = new View(mContext);
            view = layoutInflater.inflate(R.layout.frag_status_pre_pos, parent, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.txt_nota);
        TextView textView2 = (TextView) view.findViewById(R.id.txt_menu);
        TextView textView3 = (TextView) view.findViewById(R.id.txt_rentobject);
        TextView textView4 = (TextView) view.findViewById(R.id.txt_staff);
        RelativeLayout rel_back = (RelativeLayout) view.findViewById(R.id.rel_back);
        final CheckBox cb_select = (CheckBox) view.findViewById(R.id.cb_check);

        textView.setText(String.valueOf(menu.get(position).getKodeNota()));
        // The quantity goes through FungsiUmum.setSaparatorUang, followed by a space and the item
        // name, all in txt_menu.
        textView2.setText(FungsiUmum.setSaparatorUang(menu.get(position).getJml()) + " " + menu.get(position).getBrg());
        textView4.setText(menu.get(position).getNamaOP());
        textView3.setText(menu.get(position).getNoRenObject());
        // lepas listener lama agar setChecked tidak memicu perubahan pada item yang didaur ulang
        cb_select.setOnCheckedChangeListener(null);
        cb_select.setChecked(menu.get(position).getSel());

        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the item's flag, which was synced to the checkbox just above.
                // Example: the flag is false and the row is tapped, so setChecked(true) fires the
                // listener, which sets the flag true, redraws the list and calls cekCentang.
                if (!menu.get(position).getSel()) {
                    cb_select.setChecked(true);
                } else {
                    cb_select.setChecked(false);
                }
            }
        });

        cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    menu.get(position).setSel(true);
                } else {
                    menu.get(position).setSel(false);
                }
                // The refresh runs before cekCentang, so the activity's check sees the list after
                // the item's flag has changed.
                notifyDataSetChanged();
                activity.cekCentang();
            }
        });

        return view;
    }

}
