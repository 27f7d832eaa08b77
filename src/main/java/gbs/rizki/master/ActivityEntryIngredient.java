/*
 * Lists, adds, edits and deletes the ingredient rows of one menu item (the kodeMenu extra) in the
 * Ingredient table, sending SQL built as strings through SQLEksekPembayaran. initOnCreate wires
 * the views and starts a LoadingData task, whose background step calls generateDataMod; that
 * method queries with the search text and, back on the UI thread, replaces the static itemInd list
 * behind adapterInd. A delete confirmed from a long-press, or an insert or update saved from
 * dialogAddEditIngredient, starts a new LoadingData once it gets through without an error. Picked
 * ingredient codes travel from the picker lists to the OK handler through the kodeIndg field. Load
 * failures that look like a lost connection ask Login_Activity to reconnect, with the result
 * reported to handler_status.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ActivityEntryIngredient extends AbstractAllActivity {

    /**
     * Static, so shared by every instance: the adapter and its backing list, which generateDataMod
     * clears and refills on the UI thread.
     */
    static ArrayAdapter<EntryIngredientItem> adapterInd;
    static ArrayList<EntryIngredientItem> itemInd = new ArrayList<EntryIngredientItem>();
    /**
     * Static context set in initOnCreate; handler_status and the toasts raised from background
     * work use it, so it points at the most recently created instance.
     */
    static Context mContext;
    EditText edt_search;
    ImageButton btn_search;
    ImageView img_del;
    ListView listview;
    Button btn_show;
    TextView txt_result;
    TextView txt_menu;
    ProgressBar mLoading;
    /**
     * Code of the ingredient chosen in the dialog, set by the edit prefill or a picker selection
     * and read by the OK handler. It lives on the activity, so it keeps its last value between
     * dialogs until something overwrites it.
     */
    String kodeIndg = "";
    /**
     * Menu item whose ingredients are shown; every query filters on it or uses it as part of the
     * row key.
     */
    String kodeMenu = "";
    /**
     * Exclusive upper bound on the golongan column of pickable items; sqlNumber requires it to
     * parse as a long.
     */
    String golongan = "";

    /**
     * Binds the views, reads the intent extras and attaches the listeners, then starts the first
     * load last, once the adapter is in place.
     */
    @Override
    public void initOnCreate() {
        //keep the screen on when enabled in the login settings
        if(Login_Activity.keep_screen_on){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setContentView(R.layout.activity_search_ingredient);
        getActionBar().setTitle("Master Ingredient");
        mContext = this;
        edt_search = (EditText)findViewById(R.id.edt_search);
        btn_search = (ImageButton)findViewById(R.id.btn_go);
        img_del = (ImageView)findViewById(R.id.img_del);
        listview = (ListView)findViewById(R.id.list_barang);
        btn_show = (Button)findViewById(R.id.btn_showAll);
        txt_result = (TextView)findViewById(R.id.txt_result);
        txt_menu = (TextView)findViewById(R.id.txt_menu);
        mLoading = (ProgressBar)findViewById(R.id.mainSpinner1);

        // Both extras come from the starting intent; a missing kodeMenu is concatenated as the
        // text null, and a missing golongan makes every picker query fail inside sqlNumber.
        kodeMenu = getIntent().getStringExtra("kodeMenu");
        golongan = getIntent().getStringExtra("golongan");

        // The show-all button starts out GONE; its listener still reloads with the current search
        // text if it is ever shown.
        btn_show.setVisibility(View.GONE);
        txt_menu.setText(getIntent().getStringExtra("menu"));
        // The adapter must be attached before any LoadingData runs, because generateDataMod
        // notifies adapterInd.
        adapterInd = new EntryIngredientAdapter(this,itemInd);
        listview.setAdapter(adapterInd);
        btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                btn_show.setVisibility(View.INVISIBLE);
                // From Honeycomb on, execute() runs tasks one at a time, so the thread pool is
                // requested explicitly; loads can then overlap, and whichever finishes last fills
                // the list.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                    new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new LoadingData().execute();
                listview.setVisibility(View.VISIBLE);
            }
        });

        // A long-press asks for confirmation and then deletes the row pairing kodeMenu with the
        // pressed ingredient's code; returning true consumes the press, so the tap-to-edit
        // listener does not also fire.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { ;
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int pos, long id) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Deletion");
                builder.setMessage("Delete this item ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // T-SQL DELETE without FROM. EksekQuery mode 1 is used here and for
                            // every other statement whose result is not read, while mode 0 returns
                            // a ResultSet.
                            String query = "DELETE Ingredient " +
                                    "WHERE BrgJadi = '"+ sqlText(kodeMenu) +"' AND BahanBaku = '"+sqlText(itemInd.get(pos).getKode())+"'";
                            SQLEksekPembayaran g = new SQLEksekPembayaran(mContext);
                            g.EksekQuery(query, 1);
                            // A non-empty pesan_error shows the message and stops before the
                            // reload, so the list keeps the deleted row on screen.
                            if (!g.pesan_error().equals("")) {
                                Toast.makeText(mContext, "Error : " + g.pesan_error(), Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                                new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                new LoadingData().execute();
                        }
                        catch (Exception e) {
                            Toast.makeText(mContext, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                return true;
            }
        });


        // Tapping a row opens the dialog in edit mode, prefilled with that row's code, name and
        // quantity.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                dialogAddEditIngredient(false,itemInd.get(position).getKode(),itemInd.get(position).getBahan(),itemInd.get(position).getJumlah());
            }
        });


        // Searching hides the show-all button and reloads; the keyword is read from edt_search
        // inside the task.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_show.setVisibility(View.INVISIBLE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                    new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new LoadingData().execute();
                listview.setVisibility(View.VISIBLE);
            }
        });

        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_search.setText("");
            }
        });

        // Only afterTextChanged does anything: the clear icon is visible exactly while the field
        // holds text.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (edt_search.length() > 0) {
                    img_del.setVisibility(View.VISIBLE);
                } else {
                    img_del.setVisibility(View.INVISIBLE);
                }

            }
        });



        // First load, run with the empty search text, so it lists every ingredient of the menu.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else new LoadingData().execute();

        listview.setVisibility(View.VISIBLE);


    }
    /**
     * Doubles single quotes so the value fits inside a quoted SQL literal, e.g. it's becomes
     * it''s. Null stays null and prints as the word null when concatenated.
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Accepts only text that parses as a long after trimming and returns its canonical form, e.g.
     * " 007 " gives 7. Non-numeric text throws NumberFormatException and null throws
     * NullPointerException, which the callers' catch blocks turn into a toast.
     */
    private static String sqlNumber(String value) {
        return String.valueOf(Long.parseLong(value.trim()));
    }

    /**
     * Runs on the LoadingData worker thread and posts every view change through runOnUiThread. It
     * queries the current menu's ingredients whose name contains keyword, sorted by name, and as
     * its last step replaces itemInd with the rows, so a failed query leaves the list empty.
     */
    public ArrayList<EntryIngredientItem> generateDataMod(String keyword){
        final ArrayList<EntryIngredientItem> data = new ArrayList<EntryIngredientItem>();
        try {
            // Joins barang twice, once for the menu's name and once for the ingredient's; an
            // Ingredient row whose code has no barang match is dropped from the result.
            String query = "select s.*,b1.Keterangan as NamaBrgJadi, b2.Keterangan as NamaBahanBaku  from Ingredient s, barang b1, barang b2  " +
                    "where brgjadi= '"+sqlText(kodeMenu)+"'  and brgjadi=b1.kode  and bahanbaku=b2.kode  and b2.keterangan like '%"+keyword.replace("'", "''")+"%' ORDER BY NamaBahanBaku";


            SQLEksekPembayaran g = new SQLEksekPembayaran(mContext);
            ResultSet res = g.EksekQuery(query, 0);
            int i = 0;
            try{
                while (res.next()) {
                    // Columns are read by position, so the indexes depend on the number and order
                    // of Ingredient's columns in s.*, and the two aliased names follow them.
                    data.add(new EntryIngredientItem(res.getString(2),res.getDouble(3),res.getString(8),res.getString(9)));
                    i++;
                }
                // i counts the rows read; txt_result is shown only when none matched, e.g. for a
                // keyword with no hits.
                if (i == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txt_result.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txt_result.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }catch(Exception  e){
                // Rethrown to the outer handler for reporting, while the finally block still
                // closes the result set.
                throw e;

            }
            finally{
                SQLEksekPembayaran.tutupResultSet(res);
            }
        } catch (Exception e) {
            Log.e("generateDataBrg",e.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                }
            });
            // A null message, or one containing close or socket, is treated as a lost connection
            // and starts reconnecting2, whose outcome arrives in handler_status; any other error
            // only shows the toast.
            if(e.getMessage() == null ){
                Log.e("getmessage null", "null");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                    }
                });
                Login_Activity.reconnecting2(handler_status );
            }
            if(e.getMessage() != null &&(e.getMessage().toString().contains("close")
                    || e.getMessage().toString().contains("socket"))){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                    }
                });
                Login_Activity.reconnecting2(handler_status);
            }
        }
        // This runs after the catch, so the clear also happens on error; swapping the list on the
        // UI thread keeps itemInd and adapterInd in step.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemInd.clear();
                itemInd.addAll(data);
                adapterInd.notifyDataSetChanged();
            }
        });
        return data;
    }

    /**
     * Created once with the class. It reads the status string from the message bundle and toasts
     * for OK or ERR, ignoring a missing or different status, through the static mContext.
     */
    static final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String status = msg.getData().getString("status");
            if (status != null) {
                if (status.equals("OK")) {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
                } else if (status.equals("ERR")) {
                    Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Reuses the activity_bank menu: act_new opens the add dialog, and the home button is turned
     * into Up.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_bank, menu);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    /**
     * Returns true for every item, including ids not matched by the switch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.act_new:
                dialogAddEditIngredient(true,"","",0.0);
                break;
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds one dialog for both modes: insert starts empty, while edit prefills the fields and
     * sets kodeIndg and the name field's tag to kodeBahan. The picker lists write kodeIndg and the
     * OK handler reads it, while kodeBahan stays the key of the row being edited.
     */
    void dialogAddEditIngredient(final boolean insert, final String kodeBahan, String namaBahan, Double jumlah){
        View view1 = LayoutInflater.from(ActivityEntryIngredient.this).inflate(R.layout.dialog_add_edit_ingredient,null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ActivityEntryIngredient.this).create();

        final EditText edt_jumlah = (EditText) view1.findViewById(R.id.edt_jumlah);
        final EditText edt_barang = (EditText)view1.findViewById(R.id.edt_ingredient);
        Button btnBrowse = (Button)view1.findViewById(R.id.btn_browseInd);
        Button btnOk = (Button)view1.findViewById(R.id.btn_ok);

        // The prefilled quantity goes through setSaparatorUang and the saved text goes through
        // removeComa before use in SQL, so the two must agree on the format shown in the field.
        edt_jumlah.addTextChangedListener(new CurrencyFormatter(edt_jumlah));
        if(!insert){
            kodeIndg = kodeBahan;
            edt_jumlah.setText(String.valueOf(FungsiUmum.setSaparatorUang(jumlah)));
            edt_barang.setText(namaBahan);
            edt_barang.setTag(kodeBahan);
        }

        // When the name field loses focus, the ingredient lookup runs with the typed text, inside
        // the listener on the UI thread. Exactly one match fills the field and kodeIndg directly;
        // otherwise a picker list is shown, empty if nothing matched.
        edt_barang.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    new Dialog(ActivityEntryIngredient.this);
                    final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(ActivityEntryIngredient.this).create();
                    dialog.setCancelable(true);
                    dialog.setTitle("Selection..");
                    final ListView listView = new ListView(ActivityEntryIngredient.this);
                    final ArrayList<String> kodeInd = new ArrayList<String>();
                    final ArrayList<String> ingredient = new ArrayList<String>();
                    int i = 0;
                    try {
                        // T-SQL batch with the getQueryKategori text first. It selects active
                        // barang rows with golongan below the activity's value, whose code or
                        // description contains the typed text and whose code starts with a branch
                        // from #kategori.
                        String query = FungsiGetQuery.getQueryKategori() +
                                "select b.Kode,b.Keterangan from barang b, #kategori k  "
                                + "where  b.aktif=1 and golongan < " + sqlNumber(golongan) + " and ( (b.kode like '%'+ '" + edt_barang.getText().toString().replace("'", "''") + "' +'%')  or (b.keterangan like '%'+ '" + edt_barang.getText().toString().replace("'", "''") + "' +'%') ) "
                                + "and b.kode like k.branch + '%' ";
                        SQLEksekPembayaran g = new SQLEksekPembayaran(mContext);
                        ResultSet res = g.EksekQuery(query, 0);
                        while (res.next()) {
                            kodeInd.add(res.getString(1));
                            ingredient.add(res.getString(2));
                            i++;
                        }
                        SQLEksekPembayaran.tutupResultSet(res);
                    } catch (Exception e1) {
                        Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                    }
                    // With one row the choice is made without showing the dialog, e.g. typing a
                    // full unique code.
                    if (i == 1) {
                        edt_barang.setText(ingredient.get(0).toString());
                        // The tag receives the name here, not the code; the OK handler copies the
                        // tag back into the text.
                        edt_barang.setTag(ingredient.get(0).toString());
                        kodeIndg = kodeInd.get(0).toString();
                        dialog.dismiss();

                    } else {
                        listView.setAdapter(new ArrayAdapter<String>(ActivityEntryIngredient.this, android.R.layout.simple_list_item_1, android.R.id.text1, ingredient));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                edt_barang.setText(ingredient.get(i).toString());
                                edt_barang.setTag(ingredient.get(i).toString());
                                kodeIndg = kodeInd.get(i).toString();
                                dialog.dismiss();
                            }
                        });
                        dialog.setView(listView);
                        dialog.show();
                    }
                }
                // Runs on focus changes either way; an empty field asks for the focus back.
                if(edt_barang.getText().toString().equals("")) {
                    edt_barang.requestFocus();
                }
            }
        });


        // Same lookup as on focus loss, but the picker is always shown, even for a single match.
        btnBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Dialog(ActivityEntryIngredient.this);
                final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(ActivityEntryIngredient.this).create();
                dialog.setCancelable(true);
                dialog.setTitle("Selection..");
                final ListView listView = new ListView(ActivityEntryIngredient.this);
                final ArrayList<String> kodeInd = new ArrayList<String>();
                final ArrayList<String> ingredient = new ArrayList<String>();
                try {
                    String query = FungsiGetQuery.getQueryKategori() +
                            "select b.Kode,b.Keterangan from barang b, #kategori k  "
                            + "where  b.aktif=1 and golongan < " + sqlNumber(golongan) + " and ( (b.kode like '%'+ '" + edt_barang.getText().toString().replace("'", "''") + "' +'%')  or (b.keterangan like '%'+ '" + edt_barang.getText().toString().replace("'", "''") + "' +'%') ) "
                            + "and b.kode like k.branch + '%' ";
                    SQLEksekPembayaran g = new SQLEksekPembayaran(mContext);
                    ResultSet res = g.EksekQuery(query, 0);
                    while (res.next()) {
                        kodeInd.add(res.getString(1));
                        ingredient.add(res.getString(2));

                    }
                    SQLEksekPembayaran.tutupResultSet(res);
                } catch (Exception e1) {
                    Log.e("error ingredient", String.valueOf(e1.getMessage()));
                    Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                }
                listView.setAdapter(new ArrayAdapter<String>(ActivityEntryIngredient.this, android.R.layout.simple_list_item_1, android.R.id.text1, ingredient));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        edt_barang.setText(ingredient.get(i).toString());
                        edt_barang.setTag(ingredient.get(i).toString());
                        kodeIndg = kodeInd.get(i).toString();
                        dialog.dismiss();
                    }
                });
                dialog.setView(listView);
                dialog.show();
            }
        });
        // Requires a code in kodeIndg and a quantity. Insert adds a row; update rewrites the row
        // keyed by kodeMenu and the original kodeBahan, so picking another ingredient changes that
        // row's BahanBaku. On success both close the dialog, clear the search and reload.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{

                    if(kodeIndg.equals("") || edt_jumlah.getText().toString().equals("")){
                        Toast.makeText(mContext, "Please complete the blank data", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Copies the tag into the visible text; the tag holds the picked name, or in
                    // edit mode before any new pick, the original code.
                    edt_barang.setText(edt_barang.getTag().toString());
                    if(insert){
                        // Qty is written unquoted in the insert, so the removeComa result has to
                        // be a plain number.
                        String query = "insert into Ingredient (BrgJadi, BahanBaku, Qty) values " +
                                "('"+sqlText(kodeMenu)+"', '"+sqlText(kodeIndg)+"', "+ FungsiUmum.removeComa(mContext,edt_jumlah.getText().toString())+")";

                        SQLEksekPembayaran g = new SQLEksekPembayaran(mContext);
                        g.EksekQuery(query, 1);
                        builder.dismiss();
                        edt_search.setText("");
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                            new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            new LoadingData().execute();
                    }
                    else{
                        // The update also stamps TglEntry with today's device date as yyyy-MM-dd.
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String tglEntry = sdf.format(cal.getTime());
                        if(edt_barang.getText().toString() != null && edt_jumlah.getText().toString()!= null) {
                            String query = "update Ingredient set BrgJadi = '" + sqlText(kodeMenu) + "', BahanBaku = '" + sqlText(kodeIndg) + "', Qty = '"
                                    + sqlText(FungsiUmum.removeComa(ActivityEntryIngredient.mContext, edt_jumlah.getText().toString())) + "',TglEntry = '" + tglEntry + "'  where BrgJadi = '" + sqlText(kodeMenu) + "' and BahanBaku = '" + sqlText(kodeBahan) + "'";
                            SQLEksekPembayaran g = new SQLEksekPembayaran(mContext);
                            g.EksekQuery(query, 1);
                            builder.dismiss();
                            edt_search.setText("");
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                                new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                new LoadingData().execute();
                        }
                        else{
                            Toast.makeText(mContext, "Please complete the blank datas", Toast.LENGTH_LONG).show();
                        }
                    }
                }catch(Exception e){
                    Toast.makeText(mContext, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setCancelable(true);
        builder.setView(view1);
        builder.show();
    }

    /**
     * Wraps generateDataMod: it shows the spinner and disables the list before the query, then
     * restores both afterwards. It takes no parameters and always returns null.
     */
    class LoadingData extends AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoading.setVisibility(View.VISIBLE);
            listview.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The search text is read when the background step starts, so a reload after the OK
            // handler clears the field shows every ingredient of the menu, since LIKE '%%' matches
            // any name.
            generateDataMod(edt_search.getText().toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapterInd.notifyDataSetChanged();
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            mLoading.setVisibility(View.INVISIBLE);
            listview.setEnabled(true);

        }
    }
}
