/*
 * Shows a menu screen for the category named in the launching intent. It sets fixed title and
 * price text, then queries a SQL Server table for that category over JDBC on the calling thread.
 * Finally it attaches a PicAdapter over menu_items to a grid whose column count follows the screen
 * size. The connection is opened and closed inside initOnCreate, and the query rows go only to the
 * log.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.content.res.Configuration;
import android.os.StrictMode;
import android.util.Log;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.ItemsAndAdapter.ListGridItems;
import gbs.rizki.menuresto.ItemsAndAdapter.PicAdapter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class PicActivity extends AbstractAllActivity {

    @Override
    public void initOnCreate() {

        setContentView(R.layout.pic_menu);

        jdl = (TextView)findViewById(R.id.tv_pic_menu);
        hrg = (TextView)findViewById(R.id.tv_pic_harga);

        jdl.setText("Bulgogi");
        hrg.setText("Rp. 30.000");

        // The launching intent must carry extras with a "Menu" string; when it has no extras,
        // getExtras() returns null and this line throws.
        menu_pilihan = getIntent().getExtras().getString("Menu");
        Toast.makeText(getApplicationContext(),menu_pilihan,Toast.LENGTH_SHORT).show();
        // Permitting everything in the thread policy lets the blocking connect and query below run
        // on the UI thread without StrictMode rejecting the network access.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try

        {
            Log.i("Connection", "mulai");

            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            // The host comes from the omega.testdb.host system property when it is set, and from
            // the fixed fallback otherwise.
            conn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + System.getProperty("omega.testdb.host", "203.0.113.10") + ":1433/SalesDb;instance=" + "OPC" + ";loginTimeout=10;socketTimeout=60;", "DB_USER_PLACEHOLDER", "DB_PASSWORD_PLACEHOLDER");

            Log.i("Connection", "open");

            // The category is bound as a parameter, not concatenated into the SQL; the first
            // column of each matching row is logged under tag Q.
            PreparedStatement st_menu = conn.prepareStatement("SELECT * FROM TestMenu WHERE kategori=?");
            st_menu.setString(1, menu_pilihan);
            ResultSet hasil_menu = st_menu.executeQuery();

            while(hasil_menu.next()){
                Log.i("Q", hasil_menu.getString(1));
            }

            conn.close();
        }

        catch (Exception e)

        {
            // Any failure, from loading the driver to running the query, is only printed;
            // initOnCreate goes on and still builds the grid.
            e.printStackTrace();
        }

        finally

        {
            // Closing the connection also releases its statement and result set.
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        adapter = new PicAdapter(this,menu_items);
        imageView = (ImageView)findViewById(R.id.img_cover);

        grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(adapter);

        // Masking screenLayout keeps only the size bits; large screens get 3 columns, and normal,
        // small and any other size, including extra-large, get 2.
        int screenSize = this.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                // on a large screen device ...
                grid.setNumColumns(3);
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                // on a normal screen device ...
                grid.setNumColumns(2);
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                // on a small screen device ...
                grid.setNumColumns(2);
                break;
            default:
                grid.setNumColumns(2);
                break;
        }

    }

    GridView grid;
    TextView jdl,hrg;
    ImageView imageView;
    public static Context konteks;
    String menu_pilihan;
    Connection conn;

    ArrayList<ListGridItems> menu_items = new ArrayList<ListGridItems>();

    PicAdapter adapter;
}
