/*
 * Adapts a list of strings for an AdapterView, one reportlist_main_frag row per entry, with the
 * entry's text placed in tv_judul. getDepartement returns the raw string for a position.
 */
package gbs.rizki.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class reportlist_MainAdapter extends ArrayAdapter<String> {
    private static final long serialVersionUID = 8239005692466478614L;
    private Context context;
    private String[] values;
    private ArrayList<String> dept;
    private TextView department;
    private ImageView icon;



    public reportlist_MainAdapter(Context context,  ArrayList<String> values) {
        super(context, R.layout.reportlist_main_frag, values);
        this.context = context;
        // The same list is handed to ArrayAdapter and kept here, so both read one shared list.
        this.dept = values;
    }

    /**
     * Builds each row by inflating reportlist_main_frag anew and setting tv_judul from dept at
     * that position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.reportlist_main_frag, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.tv_judul);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.img_icon);
        textView.setText(dept.get(position));
        String s = dept.get(position);

        return rowView;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public String getDepartement(int position) {
        return dept.get(position).toString();}
}
