/*
 * Shows which kitchen printer IP each item category uses, plus the kitchen copy count and a font
 * code for the TCP/IP printer, and saves the user's changes. initOnCreate wires the views and
 * starts LoadingData, which, when not offline, first copies the branch's active categories from
 * the remote database into the local one. It then reads the IP list and stored font code in the
 * background and fills the list, spinner and copy field on the UI thread. Row edits change the
 * shared itemIP entries in place and are also queued in itemIPEdited. savingData writes only those
 * queued rows, then the copy count and font code, and closes the screen.
 */
package gbs.rizki.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.master.PreEntryIPPrintAdapter;
import gbs.rizki.master.PreEntryIPPrinterItem;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ActivityIPKitchenPrinterSetting extends AbstractAllActivity {
    Context ctx;
    EditText edt_copy_kitchen;
    ListView list_ip;
    ArrayAdapter<PreEntryIPPrinterItem> adapterIP;
    Spinner sp_font_ip;
    DatabaseHelper dbHelp = null;
    /**
     * Backing list of adapterIP; the edit dialog mutates its entries directly, so the list view
     * and itemIPEdited see the same objects.
     */
    ArrayList<PreEntryIPPrinterItem> itemIP = new ArrayList<PreEntryIPPrinterItem>();
    /**
     * A row edited twice is added twice, so savingData calls insertIPKitchen once per confirmed
     * edit.
     */
    ArrayList<PreEntryIPPrinterItem> itemIPEdited = new ArrayList<PreEntryIPPrinterItem>();
    /**
     * fontList and kodeFontList are parallel lists: the spinner position picks the label from one
     * and the stored code from the other, so both must keep the same order and length.
     */
    List<String> fontList = new ArrayList<String>();
    List<String> kodeFontList = new ArrayList<String>();

    @Override
    public void initOnCreate() {
        setContentView(R.layout.activity_ip_kitchen_printer_setting);
        ctx = this;
        dbHelp = new DatabaseHelper(ctx);

        edt_copy_kitchen = (EditText) findViewById(R.id.edt_copy_kitchen);
        list_ip = (ListView) findViewById(R.id.list_ip);
        sp_font_ip = (Spinner) findViewById(R.id.sp_font_ip);

        fontList.add("DEFAULT");
        fontList.add("FONT A");
        fontList.add("FONT B");
        fontList.add("FONT C");
        fontList.add("FONT A2");
        fontList.add("FONT B2");
        fontList.add("FONT C2");

        // Codes stored for each font label, matched by index: "FONT B" at position 2 maps to "1",
        // "FONT A2" at position 4 maps to "48".
        kodeFontList.add("DEFAULT");
        kodeFontList.add("0");
        kodeFontList.add("1");
        kodeFontList.add("2");
        kodeFontList.add("48");
        kodeFontList.add("49");
        kodeFontList.add("50");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
                android.R.layout.simple_spinner_item, fontList);

        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

        sp_font_ip.setAdapter(adapter);
        // The chosen code is kept in the spinner's tag, not read from the selection, and
        // savingData reads that tag when saving.
        sp_font_ip.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sp_font_ip.setTag(kodeFontList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The adapter wraps itemIP itself, so rows replaced in onPostExecute appear after
        // notifyDataSetChanged.
        adapterIP = new PreEntryIPPrintAdapter(ctx, itemIP);
        list_ip.setAdapter(adapterIP);
        list_ip.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
                // pos indexes itemIP directly, since the list shows exactly that list.
                showDialogEditIP(pos);
            }
        });

        // Keeps the field a parseable int so savingData's Integer.parseInt can succeed: clearing
        // the field or typing "abc" or an int-overflowing "99999999999" resets it to "0". That
        // setText fires this watcher again, but "0" parses, so it stops there.
        edt_copy_kitchen.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (edt_copy_kitchen.getText().toString().equals("")) {
                    edt_copy_kitchen.setText("0");
                } else {
                    String edt_qty_s = edt_copy_kitchen.getText().toString();
                    try {
                        Integer.parseInt(edt_qty_s);
                    } catch (Exception e) {
                        edt_copy_kitchen.setText("0");
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });

        // Runs on the shared thread pool so the remote query and local reads stay off the UI
        // thread.
        new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only the IP is taken back from this dialog; the category field is filled for display, and
     * whatever is typed into it is discarded.
     */
    private void showDialogEditIP(final int pos) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View vi = inflater.inflate(R.layout.dialog_set_ip_kitchen, null);
        final AlertDialog builder = new AlertDialog.Builder(ctx).create();

        final EditText edt_kategori = (EditText) vi.findViewById(R.id.edt_kategori);
        final EditText edt_ip = (EditText) vi.findViewById(R.id.edt_ip);

        Button btn_cancel = (Button) vi.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) vi.findViewById(R.id.btn_ok);

        edt_kategori.setText(itemIP.get(pos).getKategori());
        edt_ip.setText(itemIP.get(pos).getIpprint());


        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();

                // Writes the new IP into the shared row, refreshes the list, then queues that row
                // for saving; Cancel leaves both the row and the queue untouched.
                itemIP.get(pos).setIpprint(edt_ip.getText().toString());
                adapterIP.notifyDataSetChanged();
                itemIPEdited.add(itemIP.get(pos));
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setView(vi);
        builder.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.ip_kitchen_printer_setting_menu, menu);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.act_save:
                savingData();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * Nothing reaches the database until this runs; leaving by the home button discards queued
     * edits and the font and copy changes.
     */
    private void savingData() {
        for (PreEntryIPPrinterItem item : itemIPEdited) {
            dbHelp.insertIPKitchen(item);
        }

        // The copy field holds digits only thanks to the text watcher, so this parse is expected
        // to succeed.
        dbHelp.updateJmlPrintKitchenPOS(Integer.parseInt(edt_copy_kitchen.getText().toString()));
        // Font code is stored under the "TCPIP" key, the same key LoadingData reads it back from.
        dbHelp.updatePrinterFont("TCPIP", sp_font_ip.getTag().toString());
        finish();
    }

    /**
     * Background load: listIP and kodeFont are filled on the worker thread and handed to the UI
     * fields only in onPostExecute.
     */
    class LoadingData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;

        ArrayList<PreEntryIPPrinterItem> listIP = new ArrayList<PreEntryIPPrinterItem>();
        String kodeFont = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Getting data. Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable so the user can't touch the screen before the lists are filled.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // When online, syncs categories whose kode starts with the current branch followed by
            // "/" into the local database before the local IP list is read.
            if (!Setting_variabel_OC.OFFLINE_MODE) {
                SQLEksekPembayaran oc = new SQLEksekPembayaran(ctx);
                ResultSet rs = null;
                try {
                    // isnull(setprint,'') returns an empty string instead of null for categories
                    // with no print setting.
                    rs = oc.EksekQuery("select kode, keterangan, urutan, isnull(setprint,'') from brgKategori where kode like '" + Login_Activity.branch + "/%' and aktif = 1", 0);
                    while (rs.next()) {
                        dbHelp.insertKategoriBarang(rs.getString(1), rs.getString(2),
                                rs.getDouble(3), rs.getString(4));
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        rs.close();
                    } catch (Exception e) {
                    }
                    oc.closeConnectionAndResultSet();
                }
            }

            listIP.addAll(generateDataIP());
            kodeFont = dbHelp.getFontPrinter("TCPIP");
            return null;
        }

        /**
         * Returns an empty list if reading the local IP list throws, so the screen still opens.
         */
        ArrayList<PreEntryIPPrinterItem> generateDataIP() {
            ArrayList<PreEntryIPPrinterItem> li = new ArrayList<PreEntryIPPrinterItem>();
            try {
                li.addAll(dbHelp.getIPKitchen());
            } catch (Exception e) {

            }

            return li;
        }

        @Override
        protected void onPostExecute(String s) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // Selects the spinner position whose code equals the stored one, which also sets the
            // tag. An empty code selects DEFAULT, and a code not in kodeFontList leaves the
            // current selection.
            if (!kodeFont.equals("")) {
                for (int i = 0; i < kodeFontList.size(); i++) {
                    if (kodeFont.equals(kodeFontList.get(i))) {
                        sp_font_ip.setSelection(i);
                        break;
                    }
                }
            } else {
                sp_font_ip.setSelection(0);
            }

            // Setting this text runs the watcher, so a stored value that isn't a valid int shows
            // as "0".
            edt_copy_kitchen.setText(dbHelp.getJmlPrintKitchenPOS() + "");
            // Clears and refills itemIP in place instead of replacing it, because the adapter
            // holds a reference to this list.
            itemIP.clear();
            adapterIP.notifyDataSetChanged();

            itemIP.addAll(listIP);
            adapterIP.notifyDataSetChanged();
        }
    }
}
