/*
 * Shows a list of RegisterUnapprovedFinancialItem rows in the
 * frag_list_register_unapproved_financial layout. Each bind fills the summary and detail text
 * views from the item at that position, colours the row orange when the item is checked, and
 * collapses the detail panel. Two buttons take turns expanding and collapsing the panel within the
 * row. A third button opens ActivityRegisterUnapprovedFinancialDetail for the row's KodeNota.
 * Expanded state is not stored anywhere, so a row scrolled out and back shows collapsed again.
 */
package gbs.rizki.kitchenorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class RegisterUnapprovedFinancialAdapter extends ArrayAdapter<RegisterUnapprovedFinancialItem> {
    private Context mContext;
    private final ArrayList<RegisterUnapprovedFinancialItem> menu;

    public RegisterUnapprovedFinancialAdapter(Context context, ArrayList<RegisterUnapprovedFinancialItem> items) {
        super(context, R.layout.frag_list_register_unapproved_financial, items);
        mContext = context;
        menu = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given. A recycled view is reused, and every field
        // below is overwritten, so no text from its earlier row remains.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = new View(mContext);
            convertView = inflater.inflate(R.layout.frag_list_register_unapproved_financial, parent, false);
        }

        TextView txtKodeNota = (TextView) convertView.findViewById(R.id.txt_KodeNota);
        TextView txttgl = (TextView) convertView.findViewById(R.id.txt_tgl);
        TextView txttotal = (TextView) convertView.findViewById(R.id.txt_total);
        TextView txtkodepelanggan = (TextView) convertView.findViewById(R.id.txt_KodePelanggan);
        TextView txtcif = (TextView) convertView.findViewById(R.id.txt_CIF);
        TextView txtpelanggan = (TextView) convertView.findViewById(R.id.txt_Pelanggan);

        TextView txtrank = (TextView) convertView.findViewById(R.id.txt_Rank);
        TextView txtkodefinanceproduct = (TextView) convertView.findViewById(R.id.txt_KodeFinanceProduct);
        TextView txtfinanceproduct = (TextView) convertView.findViewById(R.id.txt_FinanceProduct);
        TextView txtsifat = (TextView) convertView.findViewById(R.id.txt_Sifat);
        TextView txttenor = (TextView) convertView.findViewById(R.id.txt_Tenor);
        TextView txtbunga = (TextView) convertView.findViewById(R.id.txt_Bunga);
        TextView txttgljatuhtempo = (TextView) convertView.findViewById(R.id.txt_TglJatuhTempo);
        TextView txtnoperkiraan = (TextView) convertView.findViewById(R.id.txt_NoPerkiraan);

        LinearLayout List = (LinearLayout) convertView.findViewById(R.id.List);
        final LinearLayout detail = (LinearLayout) convertView.findViewById(R.id.detail);

        Button btn_show_more1 = (Button) convertView.findViewById(R.id.btn_show_more);
        final Button btn_show_more2 = (Button) convertView.findViewById(R.id.btn_show_more2);
        final Button btn_hide = (Button) convertView.findViewById(R.id.btn_hide);

        txtKodeNota.setText(menu.get(position).getKodeNota());
        txttgl.setText(menu.get(position).getTgl());
        // Total is a double formatted with US grouping and at most three fraction digits, so
        // 1234567.891 shows as 1,234,567.891 and 2500 as 2,500.
        txttotal.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(menu.get(position).getTotal())));
        txtkodepelanggan.setText(menu.get(position).getKodePelanggan());
        txtcif.setText(menu.get(position).getCIF());
        txtpelanggan.setText(menu.get(position).getPelanggan());
        txtrank.setText(menu.get(position).getRank());
        txtkodefinanceproduct.setText(menu.get(position).getKodeFinanceProduct());
        txtfinanceproduct.setText(menu.get(position).getFinanceProduct());
        txtsifat.setText(menu.get(position).getSifat());
        // Tenor, Bunga and the due date are shown exactly as given, after a label and two spaces.
        txttenor.setText("Tenor:  " + menu.get(position).getTenor());
        txtbunga.setText("Bunga:  " + menu.get(position).getBunga());
        txttgljatuhtempo.setText("Jatuh tempo:  " + menu.get(position).getTglJatuhTempo());
        txtnoperkiraan.setText(menu.get(position).getNoPerkiraan());

        // Both branches set the colour because a recycled row may still hold the highlight from a
        // checked item.
        if (menu.get(position).getIsChecked())
            List.setBackgroundColor(Color.parseColor("#F68C36"));
        else
            List.setBackgroundColor(Color.TRANSPARENT);

        // Each bind starts collapsed, since a recycled view may have been left expanded by its
        // earlier row. show_more2 and hide are only ever visible one at a time.
        detail.setVisibility(View.GONE);
        btn_hide.setVisibility(View.GONE);
        btn_show_more2.setVisibility(View.VISIBLE);

        // These listeners capture this bind's views and position and are replaced on the next
        // bind, so a recycled row never acts on its old item.
        btn_show_more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail.setVisibility(View.VISIBLE);
                btn_show_more2.setVisibility(View.GONE);
                btn_hide.setVisibility(View.VISIBLE);
            }
        });

        btn_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail.setVisibility(View.GONE);
                btn_hide.setVisibility(View.GONE);
                btn_show_more2.setVisibility(View.VISIBLE);
            }
        });

        // Unlike show_more2, this button leaves the row as it is and opens the detail screen,
        // passing only KodeNota under the extra key "KodeNota". KodePelanggan is first written to
        // the error log with the tag "list".
        btn_show_more1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Log.e("list",menu.get(position).getKodePelanggan());
                Intent intent = new Intent(mContext, ActivityRegisterUnapprovedFinancialDetail.class);
                intent.putExtra("KodeNota", menu.get(position).getKodeNota());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }
}
