/*
 * Builds the point-of-sale item grid: each ListGridItems becomes a tile that shows either an "ADD
 * NEW ..." placeholder or a title with a US-formatted price, an image or an abbreviation, quantity
 * badges and a stock marker. The delete icon asks for confirmation, then removes the item's
 * unsaved rows (simpan='0') from the pesanan table through the shared SQLiteDatabase, then calls
 * ActivityPOS.notifyAllData() to reload the screen. dialog_login offers another delete path, gated
 * by Login_Activity.cek_Staff. masuk checks a staff role over the JDBC connection held by
 * Login_Activity.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.TextViewSerif;
import gbs.rizki.menuresto.pos.ActivityPOS;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ListGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so count, items and click handlers all see the caller's list
     * as it is when they run.
     */
    private final ArrayList<ListGridItems> menu;
    private DatabaseHelper dbHelp;
    /**
     * Every delete statement runs directly on this database; no transaction is opened around the
     * paired deletes.
     */
    private SQLiteDatabase db;

    File file;

    @Override
    public int getCount() {
        return menu.size();
    }

    @Override
    public Object getItem(int position) {
        return menu.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, not a stable key, so it changes when the list is
        // reordered.
        return position;
    }

    ActivityPOS activityPOS;
    public ListGridAdapter(Context c, ArrayList<ListGridItems> menu, DatabaseHelper dbhelp, SQLiteDatabase db) {
        this.mContext = c;
        this.menu = menu;
        dbHelp  =dbhelp;
        this.db = db;

        // The cast makes ActivityPOS a required host: any other Context throws ClassCastException
        // at construction.
        activityPOS = ((ActivityPOS)mContext);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

    	View grid;
        // Recycled tiles keep whatever visibility and text their last bind set, which is why every
        // branch below sets both explicitly.
        if (convertView == null) {
            LayoutInflater inflater = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

            // New View.
             grid = new View(mContext);

            // Pick the Layout we wish to pull up.
            grid = inflater.inflate(R.layout.list_grid_fragment, parent, false);
        } else {
            grid = (View) convertView;
        }
            RelativeLayout relativeLayout = (RelativeLayout) grid.findViewById(R.id.rl_listgrid_fragment);

         TextViewSerif txtJumlah= (TextViewSerif) grid.findViewById(R.id.txt_jumlah);
         TextViewSerif txt_stok= (TextViewSerif) grid.findViewById(R.id.txt_stok);

         TextViewSerif txtJudul = (TextViewSerif) grid.findViewById(R.id.txtt_judul);
         TextViewSerif txtHarga = (TextViewSerif) grid.findViewById(R.id.txtt_harga);

         TextViewSerif txt_jumlah_lama = (TextViewSerif) grid.findViewById(R.id.txt_jumlah_lama);


         TextViewSerif txt_judul_add = (TextViewSerif) grid.findViewById(R.id.txt_judul_add);
         TextViewSerif txtSingkatan = (TextViewSerif) grid.findViewById(R.id.txt_singkatan);

        final ImageView imgCover = (ImageView) grid.findViewById(R.id.img_cover);

        ImageView img_plus = (ImageView) grid.findViewById(R.id.img_plus);
        ImageView img_delete = (ImageView) grid.findViewById(R.id.img_delete);

        // The listener is reattached on each bind so the anonymous class captures this call's
        // position rather than the recycled tile's old one.
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

                dialog.setTitle("Warning");
                dialog.setMessage("Are you sure you want to delete order "+menu.get(position).getTitle()+" ?");
                dialog.setCancelable(false);
                dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // remove the unsaved child rows of the item first, then the item itself
                        if(menu.get(position).getJenis()!=3){
                            // Child rows go first because their subquery finds parents by noitem;
                            // deleting the parent row first would leave the children behind. When
                            // jenis is not 3, rows match on kodeMenu with kodepaket '_'; when
                            // jenis is 3, kode is matched against kodepaket, so every unsaved row
                            // of that package at the table goes.
                            db.execSQL("DELETE FROM pesanan WHERE kodeMeja = ? and parentnoitem in (select noitem FROM pesanan WHERE kodeMeja = ? and kodeMenu = ? and simpan='0' and kodepaket = '_' )  and simpan='0'", new Object[]{menu.get(position).getMeja(), menu.get(position).getMeja(), menu.get(position).getKode()});
                            db.execSQL("DELETE FROM pesanan WHERE kodeMeja = ? and kodeMenu = ? and simpan='0' and kodepaket = '_'", new Object[]{menu.get(position).getMeja(), menu.get(position).getKode()});
                        }else{
                            db.execSQL("DELETE FROM pesanan WHERE kodeMeja = ? and parentNoitem in (select noitem from pesanan WHERE kodeMeja = ? and kodepaket = ? and simpan='0') and simpan='0'", new Object[]{menu.get(position).getMeja(), menu.get(position).getMeja(), menu.get(position).getKode()});
                            db.execSQL("DELETE FROM pesanan WHERE kodeMeja = ? and kodepaket = ? and simpan='0'", new Object[]{menu.get(position).getMeja(), menu.get(position).getKode()});
                        }

                        // The host reloads the data after deleting; this adapter never removes the
                        // entry from menu itself.
                        activityPOS.notifyAllData();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        // A price that fails to parse (null or non-numeric) lands in the catch and shows "0"; any
        // visibility already set in the branch stays as set.
        try {
            // These three kode values mark placeholder tiles; the title was already normalised to
            // "ADD NEW ITEM" by ListGridItems.
            if(menu.get(position).getKode().equals("ADD NEW PRODUCT") || menu.get(position).getKode().equals("ADD NEW SERVICE") || menu.get(position).getKode().equals("ADD NEW PACKAGE") )
            {

                if(Setting_variabel_OC.OFFLINE_MODE==false){ // di offline tidak muncul tombol add

                    img_plus.setVisibility(View.VISIBLE);
                    txtHarga.setText("");
                    txtJudul.setText("");

                    txtHarga.setVisibility(View.GONE);
                    txtJudul.setVisibility(View.GONE);
                    txt_judul_add.setVisibility(View.VISIBLE);

                    txt_judul_add.setText(menu.get(position).getTitle());

                }else{ // kalau offline biar mulus
                    img_plus.setVisibility(View.GONE);
                    txtHarga.setVisibility(View.VISIBLE);
                    txtJudul.setVisibility(View.VISIBLE);
                    txt_judul_add.setVisibility(View.GONE);

                    txtJudul.setText(menu.get(position).getTitle());

                    // Offline, placeholders render like ordinary items, so their harga must parse
                    // too.
                    double harganya = Double.parseDouble(menu.get(position).getHarga());
                    // Grouping uses US separators, e.g. "12500" becomes "12,500" and "1234.5678"
                    // becomes "1,234.568" (default three fraction digits).
                    txtHarga.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(harganya)));
                }

            }else{
                img_plus.setVisibility(View.GONE);
                txtHarga.setVisibility(View.VISIBLE);
                txtJudul.setVisibility(View.VISIBLE);
                txt_judul_add.setVisibility(View.GONE);

                txtJudul.setText(menu.get(position).getTitle());

                double harganya = Double.parseDouble(menu.get(position).getHarga());
                txtHarga.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(harganya)));
            }

        }catch (Exception e){
            e.printStackTrace();
            Log.e(this.getClass().getSimpleName(), e.toString());
            txtHarga.setText("0");
        }


        String status = menu.get(position).getStatus();
        int stok = menu.get(position).getStok();

        final String link = menu.get(position).getLink();
        // Only the part after the configured image prefix decides the case: a link that is just
        // the prefix, or the prefix plus the text "null", counts as having no image. A null link
        // throws here.
        String sisaLink = link.replace(Setting_variabel_OC.alamatImage,"");

        // Clearing first stops a recycled tile from showing the previous item's image.
        imgCover.setImageDrawable(null);

        if (sisaLink.equals("") || sisaLink.equals("null")) {
            imgCover.setBackgroundColor(Color.parseColor("#FFFFFF"));

            // Placeholders get neither image nor abbreviation text.
            if (menu.get(position).getKode().equals("ADD NEW PRODUCT") || menu.get(position).getKode().equals("ADD NEW SERVICE") || menu.get(position).getKode().equals("ADD NEW PACKAGE")) {
                txtSingkatan.setVisibility(View.GONE);
                txtSingkatan.setText("");

            }else{
                txtSingkatan.setVisibility(View.VISIBLE);
                // Without an image the tile shows text that FungsiUmum.getFirstChar builds from
                // the title.
                String singkatan = FungsiUmum.getFirstChar(menu.get(position).getTitle(),1,3);
                txtSingkatan.setText(singkatan);
            }

            imgCover.setImageDrawable(null);
        } else {
            txtSingkatan.setVisibility(View.GONE);
            txtSingkatan.setText("");

            try {
                // Load failures are only logged; the tile keeps the cleared image.
                Login_Activity.imgLoader.DisplayImage(link, imgCover);

            } catch (Exception e) {
                Log.e("Load Image", e.toString());
            }
        }

        // Quantity badges are updated only for status "ADA"; for other statuses they keep the
        // state of the tile's previous bind.
        if (status.equals("ADA")) {

            double jumlahNow = 0;
            try {
                // An empty catch leaves the value at 0, so a null or unparsable quantity simply
                // hides the badge.
                jumlahNow = Double.parseDouble(menu.get(position).getJumlah());
            }catch (Exception e){
            }

            double jumlahLama = 0;
            try {
                jumlahLama = Double.parseDouble(menu.get(position).getJumlahLama());


            }catch (Exception e){
            }

            // The delete icon appears only when the current quantity is above zero, e.g. "2" shows
            // "2" with the icon, while "0" hides both.
            if (jumlahNow > 0) {
                Log.e("nama dan jumlah",menu.get(position).getTitle()+";"+menu.get(position).getJumlah());

                txtJumlah.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(menu.get(position).getJumlah()))));
                txtJumlah.setVisibility(View.VISIBLE);
                img_delete.setVisibility(View.VISIBLE);
            } else {
                txtJumlah.setVisibility(View.INVISIBLE);
                img_delete.setVisibility(View.INVISIBLE);
            }


            // jumlahLama gets its own badge, shown independently of the current quantity.
            if (jumlahLama > 0) {
                txt_jumlah_lama.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(menu.get(position).getJumlahLama()))));
                txt_jumlah_lama.setVisibility(View.VISIBLE);
            } else {
                txt_jumlah_lama.setVisibility(View.INVISIBLE);
            }

        }

        if (status.equals("ADA")) {
        }

        // Only 0 and 1 are handled; any other stok value leaves the marker as the previous bind
        // left it.
        if (stok==0){
            txt_stok.setVisibility(View.INVISIBLE);
        }else if (stok ==1){
            txt_stok.setVisibility(View.VISIBLE);
        }

        return grid;
    }

    /**
     * Shows a credential prompt with the username prefilled from Login_Activity.username. On OK,
     * cek_Staff decides: 1 deletes the item's unsaved rows (without the child-row step used by the
     * confirm dialog), 0 reports wrong credentials and any other result reports a connection
     * error.
     */
    private void dialog_login(final int position) {

        View promptView = LayoutInflater.from(mContext).inflate(R.layout.dialog_login, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        final EditText edt_uname = (EditText) promptView.findViewById(R.id.edt_username);

        edt_uname.setText(Login_Activity.username);
        final EditText edt_pass = (EditText) promptView.findViewById(R.id.edt_password);
        edt_pass.setFocusableInTouchMode(true);
        edt_pass.requestFocus();
        TextView txt_nomeja = (TextView) promptView.findViewById(R.id.txt_nomeja);
        txt_nomeja.setText("Authentication");

        RelativeLayout bt_show_pass = (RelativeLayout) promptView.findViewById(R.id.bt_show_pass);

        final ImageView iceye = (ImageView) promptView.findViewById(R.id.iceye);
        final ImageView iceyeslash = (ImageView) promptView.findViewById(R.id.iceyeslash);

        // The password starts masked; the button below swaps the mask and the eye icons together.
        edt_pass.setTransformationMethod(new PasswordTransformationMethod());
        bt_show_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Masking is restored only when the slashed-eye icon is the visible one; any other
                // icon state unmasks.
                if(iceye.getVisibility()==View.GONE && iceyeslash.getVisibility()==View.VISIBLE){
                    edt_pass.setTransformationMethod(new PasswordTransformationMethod());
                    iceyeslash.setVisibility(View.GONE);
                    iceye.setVisibility(View.VISIBLE);
                }else{
                    edt_pass.setTransformationMethod(null);
                    iceyeslash.setVisibility(View.VISIBLE);
                    iceye.setVisibility(View.GONE);
                }
            }
        });


        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int id) {

                        int lanjut=Login_Activity.cek_Staff(edt_uname.getText().toString(),edt_pass.getText().toString(),mContext,null);

                        if (lanjut==1){
                            if (menu.get(position).getJenis() != 3) {
                                db.execSQL("DELETE FROM pesanan WHERE kodeMeja = ? and kodeMenu = ? and simpan='0' and kodepaket = '_'", new Object[]{menu.get(position).getMeja(), menu.get(position).getKode()});
                            }else {
                                db.execSQL("DELETE FROM pesanan WHERE kodeMeja = ? and kodepaket = ? and simpan='0'", new Object[]{menu.get(position).getMeja(), menu.get(position).getKode()});
                            }
                            activityPOS.notifyAllData();
                        }else if(lanjut==0){
                            Toast.makeText(mContext,"Wrong username and password",Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(mContext,"Connection Error",Toast.LENGTH_LONG).show();
                        }
                    }
                });
        alertDialogBuilder.setView(promptView);

        alertDialogBuilder.show();

    }
    /**
     * Returns whether the Staff row for this Nama has Jabatan "ADMINISTRATOR". With several rows
     * the last one wins, and no rows or any exception (a null Jabatan included) yield false.
     */
    private boolean masuk(String user, String pasword) {
        boolean isvalid = false;

        try {
            PreparedStatement statement = Login_Activity.koneksiku.conn.prepareStatement("SELECT Kode, Nama, Password,Jabatan FROM Staff WHERE Nama = ?");
            statement.setString(1, user);
            ResultSet jabatan = statement.executeQuery();

            while (jabatan.next()) {
                isvalid = jabatan.getString(4).equals("ADMINISTRATOR");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isvalid;
    }
}
