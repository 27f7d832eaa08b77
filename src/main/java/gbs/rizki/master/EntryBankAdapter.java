/*
 * List adapter that shows each EntryBankItem as a frag_list_bank row. getView inflates a fresh row
 * on each call and fills three TextViews from the item at that position: bank, jenis and EDC.
 */
package gbs.rizki.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class EntryBankAdapter extends ArrayAdapter<EntryBankItem> {

    /**
     * The same list is handed to the ArrayAdapter superclass, so the count and the rows shown both
     * come from this one list.
     */
    private final ArrayList<EntryBankItem> listbank;
    /**
     * Context of the activity that built this adapter.
     */
    Context mContext;

    public EntryBankAdapter(Context context, ArrayList<EntryBankItem> listbank) {
        super(context, R.layout.frag_list_bank, listbank);
        this.mContext = context;
        this.listbank = listbank;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false gives the row the list's layout params without
        // adding it to the parent here.
        View view = inflater.inflate(R.layout.frag_list_bank, parent, false);

        TextView txt_bank = (TextView) view.findViewById(R.id.txt_bank);
        TextView txt_jenis = (TextView) view.findViewById(R.id.txt_jenis);
        TextView txt_edc = (TextView) view.findViewById(R.id.txt_edc);

        txt_bank.setText(listbank.get(position).getBank());
        txt_jenis.setText(listbank.get(position).getJenis());
        txt_edc.setText(listbank.get(position).getEDC());

        return view;

    }

}
