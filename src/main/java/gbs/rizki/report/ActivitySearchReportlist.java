/*
 * Lets a staff member search report titles and open one of them. Typing text and tapping the
 * search button, or pressing the keyboard's search action, starts a background task that queries
 * the report list. The query filters by title substring and the logged-in staff member's jabatan,
 * and leaves out two departments. The results replace the shared items list, which backs the
 * ListView adapter. Tapping a row opens reportlist_Activity_Parsing with that row's ID and title.
 */
package gbs.rizki.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivitySearchReportlist extends AbstractAllActivity {
    Context ctx;

    EditText ed_search;
    ListView ls_report;

    reportlist_JudulAdapter adapter;
    RelativeLayout rl_tombol_search, rl_tombol_back_menu;
    TextView txt_judul_kosong;

    /**
     * Backs the adapter; it is only changed in onPostExecute, on the UI thread.
     */
    ArrayList<reportlist_ItemJudul> items = new ArrayList<reportlist_ItemJudul>();

    @Override
    public void initOnCreate() {
        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Login_Activity.keep_screen_on)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_search_reportlist);

        ctx = this;

        txt_judul_kosong = (TextView) findViewById(R.id.txt_judul_kosong);
        ls_report = (ListView) findViewById(R.id.ls_report);
        rl_tombol_search = (RelativeLayout) findViewById(R.id.rl_tombol_search);
        rl_tombol_back_menu = (RelativeLayout) findViewById(R.id.rl_tombol_back_menu);
        ed_search = (EditText) findViewById(R.id.ed_search);

        // The adapter holds this same items list, so later edits show up after
        // notifyDataSetChanged.
        adapter = new reportlist_JudulAdapter(ctx, items);
        ls_report.setAdapter(adapter);

        ls_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(ctx, reportlist_Activity_Parsing.class);
                // The position indexes the adapter's current items, which are the last successful
                // search results.
                i.putExtra("ID", adapter.getID(position));
                i.putExtra("JUDUL", adapter.getName(position));
                startActivity(i);
            }
        });

        rl_tombol_back_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_tombol_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the keyboard action, the button also searches with blank text, which
                // matches every allowed title through LIKE '%%'.
                new Reload().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { // 3 = id tombol search (IME_ACTION_SEARCH)
                if (actionId == 3) {
                    // Blank or whitespace-only input is ignored here; returning false leaves the
                    // event unconsumed.
                    if (!ed_search.getText().toString().trim().equals(""))
                        new Reload().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                return false;
            }
        });
    }

    /**
     * A new instance is made for each search; rows go into its own itemQuery and are only copied
     * to items after the background work ends.
     */
    private class Reload extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        ArrayList<reportlist_ItemJudul> itemQuery = new ArrayList<reportlist_ItemJudul>();
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(ctx);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            if (dialog.isShowing()) {
                dialog.dismiss();

            }

            // On failure the previous results stay on screen unchanged.
            if (failed) {
                Toast.makeText(ctx, "Failed to load data", Toast.LENGTH_SHORT).show();
                return;
            }

            // Clearing and then adding all replaces the old results with the new ones instead of
            // appending to them.
            items.clear();
            adapter.notifyDataSetChanged();

            items.addAll(itemQuery);
            adapter.notifyDataSetChanged();

            txt_judul_kosong.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Doubling single quotes keeps them inside the SQL string literal, so it's becomes
                // it''s.
                String w_search = ed_search.getText().toString().replace("'", "''");
                String w_jabatan = String.valueOf(Login_Activity.jabatan_staff).replace("'", "''");

                SQLEksekPembayaran query = new SQLEksekPembayaran(ctx);
                // Reports link to menugrup rows through objectname 'R' plus the report id, so id
                // 15 matches 'R15'. DISTINCT removes duplicate title/ID pairs when several
                // menugrup rows match.
                ResultSet rs = query.EksekQuery("SELECT DISTINCT r.Title, r.ID " +
                        "FROM menugrup m WITH(NOLOCK), reportlist r WITH(NOLOCK) " +
                        "WHERE m.objectname LIKE 'R%' AND m.objectname='R'+cast(r.id as varchar(100)) AND r.Title like '%" + w_search + "%'  " +
                        "and r.dept <> 'ACCOUNTING' " +
                        "and r.dept <> 'PAJAK' " +
                        "AND m.Jabatan='" + w_jabatan + "' ORDER BY r.title", 0);
                while (rs.next()) {
                    // Column 1 is Title and column 2 is ID, passed to the constructor in that
                    // order.
                    itemQuery.add(new reportlist_ItemJudul(rs.getString(1),rs.getString(2)));
                }
            } catch (Exception e) {
                Log.e("e", e.toString());
                // Any exception, whether from the connection, the query or reading rows, makes
                // onPostExecute show a toast and skip the list update.
                failed = true;
            }

            return null;
        }
    }
}
