/*
 * Lists staff cashier entries as plain strings, putting each into the txt_email text view of a
 * recycled or newly inflated row. It also opens a writable database on the first row drawn and
 * keeps it in the adapter, and offers a static dp-to-pixel helper, a static image-path helper and
 * a digit filter for price text.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.TextViewSerif;

import java.util.ArrayList;

public class StaffCashierAdapter extends ArrayAdapter<String> {


    /**
     * Static, so each new adapter replaces the context that dpToPx reads; dpToPx needs an adapter
     * to have been built first.
     */
    static Context mContext;
    private final ArrayList<String> staffcashier;
    String harga, namaMenu,jumlah;
    int total;

    private SQLiteDatabase db = null;
    private Cursor dbCursor = null;
    private DatabaseHelper dbHelp = null;


    // StaffCashierAdapter adalah constructor
    public StaffCashierAdapter(Context context,
                               ArrayList<String> staffcashier) {
        super(context, R.layout.frag_list_staff_cashier, staffcashier);

        mContext = context;
        this.staffcashier = staffcashier;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){

            // 1. Create inflater
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // 2. Get rowView from inflater
            View v= new View(mContext);
            convertView = inflater.inflate(R.layout.frag_list_staff_cashier, parent, false);
        }

        // 3. Tambahkan View Bernama TvEmail
        TextViewSerif TvEmail;

        // 4. Get email view from the rowView
        TvEmail = (TextViewSerif) convertView.findViewById(R.id.txt_email);

        // Opened once per adapter, on the first getView call, and kept in db and dbHelp
        // afterwards.
        if (db == null) {
            db = (dbHelp = new DatabaseHelper(getContext())).getWritableDatabase();
        }

        // 5. Set the text for textView
        TvEmail.setText(staffcashier.get(position));

        // 6. return rowView
        return convertView;

    }

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Scales by horizontal dpi over the 160 dpi baseline: with xdpi 320, 10 dp gives 20 px.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public String removeComa( String sPrice){
        String iVal = "";

        // Keeps each character that parses as a digit and drops the rest, so "1,250.00" becomes
        // "125000".
        for (int iLoop = 0; iLoop < sPrice.length(); iLoop++) {
            try {
                iVal += String.valueOf(Integer.parseInt(sPrice.substring(iLoop, iLoop + 1)));
            } catch (Exception err) {
            }
        }
        return iVal;
    }

    private static String getImageEx( String sFileAttr) {
        String retval;
        String sFile;


        // A null name becomes the text "null"; the part after the last backslash, or the whole
        // string when there is none, is appended to Setting_variabel_OC.alamatImage.
        if (sFileAttr == null)
            sFileAttr = "null";

        sFile = sFileAttr.substring(sFileAttr.lastIndexOf("\\") + 1,
                sFileAttr.length());
        retval = Setting_variabel_OC.alamatImage + sFile;

        return retval;

    }


}
