/*
 * Shows a list of PrinterItem entries, one row of frag_list_printer_usb each, with the printer
 * name and address. A new row is inflated only when the list view passes no recycled view.
 */
package gbs.rizki.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class ListPrinterAdapter extends ArrayAdapter<PrinterItem> {

    private Context mContext;
    /**
     * This is the same list given to super, so menu.get(pos) lines up with the positions the
     * adapter reports.
     */
    private final ArrayList<PrinterItem> menu;
    public ListPrinterAdapter(Context context, ArrayList<PrinterItem> menu) {
        super(context, R.layout.frag_list_printer_usb, menu);

        mContext = context;
        this.menu=menu;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        View rowView;

        // A recycled row is reused as is; both text fields are rewritten every time, so no old
        // name or address remains.
        if (view == null) {

            // 1. Create inflater
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            new View(mContext);

            // 2. Get rowView from inflater
            rowView = inflater.inflate(R.layout.frag_list_printer_usb, parent, false);

        }
        else {
            rowView = view;
        }

        // 3. Retrieve the text views
        TextView tx_printerName = (TextView) rowView.findViewById(R.id.tx_printerName);
        TextView tx_address = (TextView) rowView.findViewById(R.id.tx_address);

        // 4. Set printer name & address
        tx_printerName.setText(menu.get(pos).getNamaPrinter());
        tx_address.setText(menu.get(pos).getAddress());

        return rowView;
    }
}
