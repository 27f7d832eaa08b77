/*
 * Shows each SummarySalesReportItem as one frag_summary_report row. A row holds the gross, net,
 * average and grand-total sales as "Rp. " amounts, plus the transaction count. Every call to
 * getView inflates a new row and ignores convertView, so no row views are recycled between
 * positions.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.TextViewSerif;

import java.sql.Statement;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SummarySalesReportAdapter extends ArrayAdapter<SummarySalesReportItem> {
    ProgressBar mLoading;
    /**
     * Static and reassigned both in the constructor and at the start of every getView, so all
     * instances share whichever context was set last.
     */
    static Context mContext;
    private ArrayList<SummarySalesReportItem> listSummary;
    static Statement stmt;
    static String publish = "0";

    public SummarySalesReportAdapter(Context mContext, ArrayList<SummarySalesReportItem> listSummary) {
        super(mContext, R.layout.frag_summary_report, listSummary);
        this.mContext = mContext;
        this.listSummary = listSummary;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Re-reads the adapter's own context before inflating, overwriting any value another
        // instance left in the shared static field.
        mContext = getContext();
        Log.e("e", "LOAD");
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.frag_summary_report, parent, false);
        TextViewSerif txt_gross_sales = (TextViewSerif) rowView.findViewById(R.id.txt_gross_sales);
        TextViewSerif txt_net_sales = (TextViewSerif) rowView.findViewById(R.id.txt_net_sales);
        TextViewSerif txt_numbertrans = (TextViewSerif) rowView.findViewById(R.id.txt_numbertrans);
        TextViewSerif txt_avg_sales = (TextViewSerif) rowView.findViewById(R.id.txt_avg_sales);
        TextViewSerif txt_grand_total_sales = (TextViewSerif) rowView.findViewById(R.id.txt_grand_total_sales);


        // NumberFormat with Locale.US groups thousands with commas and uses a dot for decimals.
        // For example, 1500000.5 becomes "Rp. 1,500,000.5" and 2000000.0 becomes "Rp. 2,000,000".
        // The default number instance keeps at most three fraction digits.
        txt_gross_sales.setText("Rp. " + NumberFormat.getNumberInstance(Locale.US).format(listSummary.get(position).getgross_sales()));
        txt_grand_total_sales.setText("Rp. " + NumberFormat.getNumberInstance(Locale.US).format(listSummary.get(position).getGrandtotalsales()));
        txt_net_sales.setText("Rp. " + NumberFormat.getNumberInstance(Locale.US).format(listSummary.get(position).getnetsales()));
        // The count is an int joined to an empty string, so it appears without grouping. For
        // example, 1250 stays "1250", while the amounts above would show "1,250".
        txt_numbertrans.setText("" + listSummary.get(position).getnumbertrans());
        txt_avg_sales.setText("Rp. " + NumberFormat.getNumberInstance(Locale.US).format(listSummary.get(position).getavgsales()));
        return rowView;
    }
}
