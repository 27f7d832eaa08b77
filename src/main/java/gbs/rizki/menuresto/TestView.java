/*
 * Shows a category list beside a grid of menu entries read over JDBC from a SQL Server table,
 * TestMenu. initOnCreate first fills the grid's adapter with every row of the table, then fills
 * the list with each distinct category. Tapping a category empties the shared items list, reloads
 * it with that category's rows and rebinds the grid. Each query opens its own connection into conn
 * and closes it in finally.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.ItemsAndAdapter.TestAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.TestItem;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class TestView extends AbstractAllActivity {
    ArrayList<String> menu = new ArrayList<String>();
    ArrayAdapter<String> arrayAdapter;
    Connection conn;
    GridView gridview;
    ListView list;
    @Override
    public void initOnCreate() {
        setContentView(R.layout.test);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        gridview= (GridView)findViewById(R.id.list_test);
        list=(ListView) findViewById(R.id.listview);
        // generateData runs a full query before any category exists, so the grid starts with all
        // rows. items is already non-null here, because field initializers run before
        // initOnCreate.
        testAdapter=new TestAdapter(this, generateData());

        try {
            Log.i("Connection","mulai");
            // Loading the jTDS driver class registers it with DriverManager, which getConnection
            // needs in order to accept the jdbc:jtds URL.
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            // Each distinct category becomes one entry in the list; if the query fails, the list
            // stays empty and an error message is shown.
            String sql = "SELECT DISTINCT Kategori FROM TestMenu";
            // The host comes from the omega.testdb.host system property, with a fixed fallback.
            // The URL also names port 1433, database OmegaPOS, instance OPC, and the login and
            // socket timeouts.
            conn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + System.getProperty("omega.testdb.host", "203.0.113.10") + ":1433/OmegaPOS;instance=OPC;loginTimeout=10;socketTimeout=60;"
                    , "DB_USER"
                    , "YOUR_DB_PASSWORD");
            Log.i("Connection","open");
            Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery(sql);
            while (rs.next()){
                Log.i("Q", rs.getString(1));
                menu.add(rs.getString(1));
            }
            // Closing here and again in finally does no harm, since closing a JDBC Connection that
            // is already closed has no effect.
            conn.close();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Failed to load menu categories", Toast.LENGTH_SHORT).show();
        } finally {
            try { if (conn != null) conn.close(); } catch (Exception ignored) { }
        }

        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menu);
        list.setAdapter(arrayAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setSelected(true);
                // The list adapter holds Strings, so this cast matches the element type of menu.
                String itemValue = (String) list.getItemAtPosition(position);
                items.removeAll(items);
                testAdapter.clear();
                // The return value is ignored, because milihMenu works on the shared items field.
                milihMenu(itemValue);
                testAdapter.notifyDataSetChanged();
                gridview.invalidateViews();
                gridview.setAdapter(testAdapter);
            }
        });
        gridview.setAdapter(testAdapter);
    }
    public static Context konteks;
    ArrayAdapter<TestItem> testAdapter;
    ArrayList<TestItem> items = new ArrayList<TestItem>();
    private ArrayList<TestItem> generateData(){
        try{
            Log.i("Connection","mulai");
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            String sql = "SELECT * FROM TestMenu";
            conn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + System.getProperty("omega.testdb.host", "203.0.113.10") + ":1433/OmegaPOS;instance=OPC;loginTimeout=10;socketTimeout=60;"
                    , "DB_USER"
                    , "YOUR_DB_PASSWORD");
            Log.i("Connection","open");
            Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery(sql);
            while (rs.next()){
                Log.i("Q", rs.getString(4));
                // Columns 4 and 2 of each row become the first and third TestItem arguments, and
                // the second argument is empty. Unlike the other queries, a failure here shows no
                // Toast and returns whatever rows were added before it.
                items.add(new TestItem(rs.getString(4),"",rs.getString(2)));
            }
            conn.close();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            try { if (conn != null) conn.close(); } catch (Exception ignored) { }
        }
        return  items;
    }
    private ArrayList<TestItem> milihMenu(String kat){
        // Empties the shared list before querying, so a failed query leaves items empty instead of
        // holding the previous category.
        items.removeAll(items);
        try{
            Log.i("Connection", "mulai");
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            String sql = "SELECT * FROM TestMenu WHERE kategori=?";
            conn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + System.getProperty("omega.testdb.host", "203.0.113.10") + ":1433/OmegaPOS;instance=OPC;loginTimeout=10;socketTimeout=60;"
                    , "DB_USER"
                    , "YOUR_DB_PASSWORD");
            Log.i("Connection", "open");
            PreparedStatement st = conn.prepareStatement(sql);
            // The category is bound as a parameter, so quotes or other SQL characters in its text
            // cannot change the query.
            st.setString(1, kat);
            ResultSet rs = st.executeQuery();
            while (rs.next()) {
                // Logs column 1, while the item is built from columns 4 and 2 as in generateData.
                Log.i("Q", rs.getString(1));
                items.add(new TestItem(rs.getString(4),"",rs.getString(2)));

            }
            conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to load menu items", Toast.LENGTH_SHORT).show();
        } finally {
            try { if (conn != null) conn.close(); } catch (Exception ignored) { }
        }
        return items;

    }

}
