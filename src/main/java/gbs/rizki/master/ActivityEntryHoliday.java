/*
 * Lets the user add or edit a holiday record made of a date, a note and a branch. initOnCreate
 * builds an ItemHoliday from the intent extras, binds the branch spinner to listNamaCabangSP and
 * starts LoadData. LoadData fills listCabang from a query on a background thread, then copies the
 * names into the spinner list and, in update mode, fills the form. The next action checks the
 * input, copies the old values, writes the form into item and runs SaveUpdate, which runs an
 * insert or update query. On success the screen closes with RESULT_OK; otherwise an error dialog
 * is shown.
 */
package gbs.rizki.master;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.fungsi.itemCabang;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemHoliday;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ActivityEntryHoliday extends AbstractAllActivity {
    int layout = R.layout.activity_entry_holiday;
    EditText edt_tgl, edt_keterangan;
    Context ctx;
    /**
     * "new" makes SaveUpdate insert; any other value updates. "update" also fills the form and
     * keeps the old values.
     */
    String tipe;
    /**
     * Starts with the values from the intent extras; the form values overwrite it just before
     * saving.
     */
    ItemHoliday item;
    ArrayAdapter cabangAdapter;
    /**
     * Holds the names in the same order as listCabang, so a spinner position is also an index into
     * listCabang.
     */
    List<String> listNamaCabangSP = new ArrayList<String>();
    ArrayList<itemCabang> listCabang = new ArrayList<itemCabang>();
    Spinner sp_branch;
    RelativeLayout rl_edt_tgl;

    @Override
    public void initOnCreate() {
        setContentView(layout);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        edt_tgl = (EditText) findViewById(R.id.edt_tgl);
        edt_keterangan = (EditText) findViewById(R.id.edt_keterangan);
        rl_edt_tgl = (RelativeLayout) findViewById(R.id.rl_edt_tgl);
        sp_branch = (Spinner) findViewById(R.id.sp_branch);
        ctx = this;

        tipe = getIntent().getStringExtra("tipe");
        item = new ItemHoliday(getIntent().getStringExtra("tgl"), getIntent().getStringExtra("keterangan"), getIntent().getStringExtra("cabang"));
        // The adapter is given this list itself, so names added to it later show in the spinner
        // once notifyDataSetChanged is called.
        cabangAdapter = new ArrayAdapter(ctx, android.R.layout.simple_list_item_1, listNamaCabangSP);
        sp_branch.setAdapter(cabangAdapter);

        rl_edt_tgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.DialogDateTimeyMd(ctx, edt_tgl);
            }
        });


        // From API 11 on, executeOnExecutor with THREAD_POOL_EXECUTOR runs the task in parallel
        // rather than on the default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new LoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new LoadData().execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.norangka_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Leaving with the up button also reports RESULT_OK, the same code a save returns.
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.act_next: {
                if (edt_tgl.getText().toString().equals("") || edt_keterangan.getText().toString().toString().equals("")) {
                    Toast.makeText(ctx, "Date and note cannot be empty", Toast.LENGTH_LONG).show();
                }else if (listCabang.size() == 0) {
                    Toast.makeText(ctx, "Branch list is empty", Toast.LENGTH_LONG).show();
                }else {
                    // Keep a copy of the original values so the update query can locate the old row
                    ItemHoliday holidayOld = null;
                    // For "new" holidayOld stays null and the insert query is built from item
                    // alone.
                    if (tipe.equals("update")) {
                        holidayOld = new ItemHoliday(this.item.getTgl(), this.item.getKeterangan(), this.item.getCabang());
                    }

                    this.item.setTgl(edt_tgl.getText().toString());
                    this.item.setKeterangan(edt_keterangan.getText().toString());
                    // Example: spinner position 2 selects listCabang.get(2), because both lists
                    // were filled in the same order.
                    this.item.setCabang(listCabang.get(sp_branch.getSelectedItemPosition()).getKodeCabang());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new SaveUpdate(holidayOld).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }else{
                        new SaveUpdate(holidayOld).execute();
                    }
                }
                break;
            }
        }
        return true;
    }


    /**
     * Selects the first branch whose code matches; if none matches, the spinner keeps its current
     * selection.
     */
    void searchCabang(String kodeCabang){
        for (int i=0; i<listCabang.size(); i++){
            if (listCabang.get(i).getKodeCabang().equals(kodeCabang)) {
                sp_branch.setSelection(i);
                break;
            }
        }
    }


    class LoadData extends AsyncTask<String, String, String> {
        ProgressDialog pDialogBasMaster;
        String pesan = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialogBasMaster = new ProgressDialog(ctx);
            pDialogBasMaster.setMessage("Please wait...");
            pDialogBasMaster.setIndeterminate(false);
            pDialogBasMaster.setCancelable(false);
            pDialogBasMaster.show();
        }


        @Override
        protected String doInBackground(String... args) {
            try {
                // Cleared first so that running the load again does not add the same branches
                // twice.
                listCabang.clear();
                String query = FungsiGetQuery.getQueryListCabang();

                SQLEksekPembayaran hb = new SQLEksekPembayaran(ctx);
                ResultSet rs = hb.EksekQuery(query, 0);
                while (rs.next()) {
                    listCabang.add(new itemCabang(rs.getString(2), rs.getString(1)));
                }
                rs.close();
            } catch (Exception e) {
                // The error text is kept in pesan and shown in onPostExecute, which runs on the UI
                // thread where dialogs can be shown.
                pesan = e.toString();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            pDialogBasMaster.dismiss();
            if (!pesan.equals("")) {
                FungsiDialog.pesan_peringatan(pesan, false, "ERROR", ctx);
            }
            // The list steps run even after an error; an empty result puts one blank placeholder
            // name into the spinner.
            if (listCabang.size() == 0) {
                listNamaCabangSP.add("");
            } else {
                for (int i = 0; i < listCabang.size(); i++) {
                    listNamaCabangSP.add(listCabang.get(i).getNamaCabang());
                    cabangAdapter.notifyDataSetChanged();
                }
            }

            // Filling the form here, after the branches have loaded, lets searchCabang find the
            // stored branch code; done earlier, it would find no match.
            if (tipe.equals("update")) {
                edt_tgl.setText(item.getTgl());
                edt_keterangan.setText(item.getKeterangan());
                searchCabang(item.getCabang());
            }
        }
    }


    class SaveUpdate extends AsyncTask<String, String, String> {
        ProgressDialog pDialogBasMaster;
        /**
         * Starts as null and is set on every path through doInBackground before onPostExecute
         * reads it.
         */
        String pesan;
        ItemHoliday itemOld;

        public SaveUpdate(ItemHoliday itemOld) {
            this.itemOld = itemOld;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialogBasMaster = new ProgressDialog(ctx);
            pDialogBasMaster.setMessage("Please wait...");
            pDialogBasMaster.setIndeterminate(false);
            pDialogBasMaster.setCancelable(false);
            pDialogBasMaster.show();
        }


        @Override
        protected String doInBackground(String... args) {
            try {

                String query;

                if (tipe.equals("new")) {
                    query = FungsiGetQuery.getQueryInsertHoliday(item);
                }else{
                    query = FungsiGetQuery.getQueryUpdateHoliday(itemOld, item);
                }

                SQLEksekPembayaran hb = new SQLEksekPembayaran(ctx);
                hb.EksekQuery(query, 1);
                // Success is judged only by this error text being empty.
                pesan = hb.pesan_error();

            } catch (Exception e) {
                pesan = e.toString();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            pDialogBasMaster.dismiss();
            // On success the activity closes with RESULT_OK; on failure it stays open with the
            // entered values so the user can retry.
            if (pesan.equals("")) {
                setResult(RESULT_OK);
                finish();
            } else {
                FungsiDialog.pesan_peringatan(pesan, false, "ERROR", ctx);
            }
        }
    }
}
