/*
 * Lists holiday entries, one row each showing getTgl and getKeterangan from ItemHoliday. Each
 * row's delete area opens a yes/no dialog through FungsiDialog.dialogYESNO, using the entry's
 * keterangan as its text. Only a yes answer calls ActivityPreEntryHoliday.executeDelete with the
 * entry's tgl and cabang, and the host activity then handles the removal.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.master.ActivityPreEntryHoliday;

import java.util.ArrayList;

public class ListHolidayAdapter extends ArrayAdapter<ItemHoliday> {

    Context mContext;
    ActivityPreEntryHoliday act;
    /**
     * The same list passed to super, kept so clicks read the entry at the clicked position.
     */
    private final ArrayList<ItemHoliday> itemHoliday;

    public ListHolidayAdapter(Context context, ArrayList<ItemHoliday> objects) {
        super(context, R.layout.frag_list_holiday, objects);
        this.mContext = context;
        this.itemHoliday = objects;

        // The host must be ActivityPreEntryHoliday, otherwise the cast throws when the adapter is
        // built.
        act = (ActivityPreEntryHoliday) mContext;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are inflated only when nothing is recycled; both texts are rewritten on every bind.
        if(convertView==null){

            LayoutInflater inflater = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            new View(mContext);
            convertView=inflater.inflate(R.layout.frag_list_holiday, parent, false);
        }

        RelativeLayout rl_delete = (RelativeLayout) convertView.findViewById(R.id.rl_delete);

        TextView txt_tgl = (TextView) convertView.findViewById(R.id.txt_tgl);
        TextView txt_keterangan = (TextView) convertView.findViewById(R.id.txt_keterangan);

        txt_tgl.setText(itemHoliday.get(position).getTgl());
        txt_keterangan.setText(itemHoliday.get(position).getKeterangan());

        // Reattached on each bind so a recycled row deletes the entry now at this position.
        rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InterfaceUmum.interfaceDialogYESNO answer = new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean YESorNO) {
                        if(YESorNO){
                            // The pair of tgl and cabang is what identifies the entry to delete.
                            act.executeDelete(itemHoliday.get(position).getTgl(), itemHoliday.get(position).getCabang());
                        }

                    }
                };

                FungsiDialog.dialogYESNO(itemHoliday.get(position).getKeterangan(),mContext,answer);
            }
        });

        return convertView;
    }


}
