/*
 * Builds a stock-transfer document on an Android screen and writes it to a SQL Server database.
 * The lines are either copied from an approved transfer request or entered by hand. Lookup dialogs
 * query warehouses, request numbers and products through SQLEksek and store the picked codes in
 * activity fields, while the lines live in itemTR behind the list adapter. Choosing a request
 * number clears the lines and loads them on a background task, and while a request number is set,
 * lines cannot be edited or deleted. The Next menu item checks each line against current stock and
 * saves only when every line passes, inserting the master row and all detail rows in one batch.
 */
package gbs.rizki.menuresto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiGetQuery;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The screen is wired in initOnCreate rather than onCreate. Every listener registered there shares
 * the fields below, so a code picked in one dialog is what later dialogs, the stock check and the
 * save read.
 */
public class ActivityDirectTransferStok extends AbstractAllActivity {

    /**
     * Receives the outcome of Login_Activity.reconnecting2 as a "status" string in the message
     * bundle. "OK" and "ERR" each show a toast through the static mContext; any other value, or a
     * missing key, does nothing.
     */
    final static Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String status = msg.getData().getString("status");
            if(status!=null){
                if(status.equals("OK")){
                    Log.e("berhasil","reconnect");
                    Toast.makeText(mContext,"Reconnecting Success", Toast.LENGTH_LONG).show();
                }else if(status.equals("ERR")){
                    Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    Button btn_browseProd, btn_browseNota, btn_browseSrc, btn_browseDest;
    EditText edt_kodeNota, edt_src, edt_dest;
    ImageView iv_delete;
    TextView txt_result;
    ListView listItem;
    /**
     * The adapter wraps this same list. Every addition, removal or edit must be followed by
     * notifyDataSetChanged for the ListView to match it.
     */
    ArrayAdapter<DetailTransferStokItem> adapterTransStok;
    ArrayList<DetailTransferStokItem> itemTR = new ArrayList<>();
    ProgressBar mLoading;
    ProgressDialog ringProgressDialog ;
    /**
     * Static so the static handler can show toasts without an outer reference; it points at the
     * most recent instance whose initOnCreate ran.
     */
    static Context mContext;
    static int resume;
    /**
     * BackgroundTask sets invalid to 1 when any line fails the stock check, and that value decides
     * whether the save runs.
     */
    int jmlBatas = 0, invalid = 0;

    /**
     * Codes chosen in the lookup dialogs, while the EditTexts show the matching descriptions.
     * kodeNota stays empty for a hand-built transfer and holds the request number otherwise, and
     * that is the flag that locks editing and deleting.
     */
    String kodeProd, kodeNota, kodeGudSrc, kodeGudDest;
    /**
     * Assigned by each BackgroundTask constructor and shown while stock is being checked.
     */
    private ProgressDialog dialog;

    @Override
    public void initOnCreate() {
        setContentView(R.layout.activity_direct_trans_stok);
        mContext = this;
        resume = 0;

        edt_kodeNota = (EditText) findViewById(R.id.edt_kodenota);
        edt_src = (EditText) findViewById(R.id.edt_source);
        edt_dest = (EditText) findViewById(R.id.edt_dest);

        btn_browseProd = (Button) findViewById(R.id.btn_browseProd);
        btn_browseNota = (Button) findViewById(R.id.btn_browseNota);
        btn_browseSrc = (Button) findViewById(R.id.btn_browseSrc);
        btn_browseDest = (Button) findViewById(R.id.btn_browseDest);

        listItem = (ListView) findViewById(R.id.list_barang);

        mLoading = (ProgressBar) findViewById(R.id.pb_loading);
        txt_result = (TextView) findViewById(R.id.txt_result);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);

        // The adapter is bound to itemTR itself, so later additions and removals on that list
        // appear after a refresh.
        adapterTransStok = new DetailTransferStokAdapter(this, itemTR);
        listItem.setAdapter(adapterTransStok);

        // Starting empty puts the screen in hand-built mode, where item clicks and long clicks may
        // edit and delete lines.
        kodeNota = "";

        // Clearing the request number returns the screen to hand-built mode and drops every line,
        // whether loaded from a request or typed in. The source and destination fields keep their
        // values.
        iv_delete.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             edt_kodeNota.setText("");
                                             kodeNota = "";
                                             itemTR.removeAll(itemTR);
                                             adapterTransStok.notifyDataSetChanged();
                                         }
                                     }
        );

        // Together with the watcher added further down, this keeps the add-product button visible
        // only while the request-number field is empty. That watcher hides the button in
        // onTextChanged on every change, and this one runs afterwards and shows it again if the
        // text is now empty. Typing abc hides the button; deleting back to nothing shows it.
        edt_kodeNota.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (edt_kodeNota.length() == 0) {
                    btn_browseProd.setVisibility(View.VISIBLE);

                }
            }
        });

        btn_browseSrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog d = new Dialog(ActivityDirectTransferStok.this);
                final AlertDialog b = new AlertDialog.Builder(ActivityDirectTransferStok.this).create();
                b.setCancelable(true);
                b.setTitle("Selection..");
                final ListView lv = new ListView(ActivityDirectTransferStok.this);
                final ArrayList<String> listNama = new ArrayList<String>();
                final ArrayList<String> listKode = new ArrayList<String>();
                // Lists warehouses of the user's branch whose code or description contains the
                // typed text. The temp table #Kategori is rebuilt from Kategori for the branch in
                // Login_Activity.kodeKat, and codes matching the branch plus /01/ZZ are left out.
                String queryKategori = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                        " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"'" +

                        " select g.kode, g.keterangan " +
                        " from Gudang g, #Kategori k " +
                        " where kode like k.Cabang+'%' " +
                        " and ( (g.kode like '%'+ :Kode +'%') or " +
                        "    (g.keterangan like '%'+ :Kode +'%'))" +

                        " and g.kode not like k.branch+'/01/ZZ' " +
                        " and g.kode like k.branch + '%' ";
                // String.replace swaps every occurrence, so both LIKE tests get the same quoted
                // text. Typed A'B becomes 'A''B'. An empty field becomes '', so each pattern is
                // '%' + '' + '%' and every warehouse of the branch matches.
                queryKategori = queryKategori.replace(":Kode", "'" + escapeSql(edt_src.getText().toString()) + "'");
                ResultSet rs = null;
                try {
                    // The query is run straight from the click handler, and the dialog is filled
                    // from its rows before being shown.
                    rs = new SQLEksek(mContext).EksekQuery(queryKategori, 0);
                    while (rs.next()) {
                        listNama.add(rs.getString(2));
                        listKode.add(rs.getString(1));
                    }
                } catch (Exception e) {
                    // Any failure shows a toast. A reconnect is requested when the exception has
                    // no message, or when its message mentions close or socket. The dialog still
                    // opens afterwards with whatever rows were read before the failure, possibly
                    // none.
                    Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                    if (e.getMessage() == null) {
                        Log.e("getmessage null", "null");
                        Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }
                    if(e.getMessage()!=null) {
                        if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);

                        }
                    }
                }

                // Names and codes are added in the same order, so position i in the list maps to
                // listKode.get(i).
                lv.setAdapter(new ArrayAdapter<String>(ActivityDirectTransferStok.this, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        edt_src.setText(listNama.get(i).toString());
                        // New hand-built lines copy kodeGudSrc when they are created. Picking
                        // another source here affects only lines added afterwards and the equality
                        // test in simpanMasterTransfer; existing lines keep the code they copied.
                        kodeGudSrc = listKode.get(i).toString();
                        b.dismiss();
                    }
                });
                b.setView(lv);
                b.show();
            }
        });

        btn_browseDest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog d = new Dialog(ActivityDirectTransferStok.this);
                final AlertDialog b = new AlertDialog.Builder(ActivityDirectTransferStok.this).create();
                b.setCancelable(true);
                b.setTitle("Selection..");
                final ListView lv = new ListView(ActivityDirectTransferStok.this);
                final ArrayList<String> listNama = new ArrayList<String>();
                final ArrayList<String> listKode = new ArrayList<String>();
                String queryKategori = "";
                // Only the ADMINISTRATOR role gets a query that rebuilds #Kategori itself. The
                // other branch reads #kategori without creating it, so it depends on that temp
                // table already being present for the connection.
                if (Login_Activity.jabatan_staff.equals("ADMINISTRATOR")) {
                    queryKategori = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                            " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"'" +

                            " select g.kode, g.keterangan " +
                            " from gudang g, #kategori k " +
                            " where g.kode not like k.branch+'/01/ZZ' " +
                            " and  ( (g.kode like '%'+ :Kode +'%') or " +
                            "    (g.keterangan like '%'+ :Kode +'%'))" +
                            " and g.kode like k.branch+'%' ";
                } else {
                    queryKategori = " select g.kode, g.keterangan " +
                            "from gudang g , #kategori k " +
                            " where g.kode like k.cabang+'%' " +
                            " and g.kode not like KategoriQ.Branch + '/01/ZZ'" +
                            " and  ( (g.kode like '%'+ :Kode +'%') or " +
                            " (g.keterangan like '%'+ :Kode +'%')) " +

                            "";

                }
                // As in the source lookup, both LIKE tests receive the same escaped, quoted text,
                // and an empty field matches every allowed warehouse.
                queryKategori = queryKategori.replace(":Kode", "'" + escapeSql(edt_dest.getText().toString()) + "'");
                ResultSet rs = null;
                try {
                    rs = new SQLEksek(mContext).EksekQuery(queryKategori, 0);
                    while (rs.next()) {
                        listNama.add(rs.getString(2));
                        listKode.add(rs.getString(1));
                    }
                } catch (Exception e) {
                    // Same error handling as the source lookup: any failure shows a toast, and a
                    // reconnect is requested when the message is missing or mentions close or
                    // socket.
                    Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                    if (e.getMessage() == null) {
                        Log.e("getmessage null", "null");
                        Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }
                    if(e.getMessage()!=null) {
                        if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);

                        }
                    }
                }

                lv.setAdapter(new ArrayAdapter<String>(ActivityDirectTransferStok.this, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        edt_dest.setText(listNama.get(i).toString());
                        // kodeGudDest is written into the master row as CalonGudangPenerima and
                        // compared with kodeGudSrc before saving. Lines added earlier keep the
                        // destination code they copied.
                        kodeGudDest = listKode.get(i).toString();
                        b.dismiss();
                    }
                });
                b.setView(lv);
                b.show();
            }
        });

        btn_browseNota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog d = new Dialog(ActivityDirectTransferStok.this);
                final AlertDialog b = new AlertDialog.Builder(ActivityDirectTransferStok.this).create();
                b.setCancelable(true);
                b.setTitle("Selection..");
                final ListView lv = new ListView(ActivityDirectTransferStok.this);
                final ArrayList<String> listNama = new ArrayList<String>();
                String queryKategori = "";
                // Lists approved, uncancelled transfer requests whose lines leave from the
                // branch's warehouses and still have an open line. With TR1Trf1=1, a line counts
                // as open only while nothing is fulfilled. With TR1Trf1=0, it stays open while
                // jml*rasio exceeds terpenuhi: jml 3 and rasio 10 against terpenuhi 20 gives 30 >
                // 20, so the request appears. Grouping yields one row per request number.
                queryKategori = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                        " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"'" +

                        " select d.kodenota, m.KeteranganApprove " +
                        "From MasterTransferRequest m, DetailTransferRequest d, #kategori k " +
                        " where m.keterangan not like '%<BATAL>%' " +
                        " and m.kodenota=d.kodenota " +
                        " and ((d.terpenuhi=0 AND k.TR1Trf1=1) or (((d.jml*d.rasio)>d.terpenuhi) AND k.TR1Trf1=0)) " +
                        " and m.approve =1 and d.asalgudang like k.cabang+'%' and d.kodenota like '%" + escapeSql(edt_kodeNota.getText().toString()) + "%' group by d.kodenota, m.KeteranganApprove ";

                ResultSet rs = null;
                // n counts the rows read, so an empty result can be reported instead of opening an
                // empty dialog.
                int n = 0;
                try {
                    rs = new SQLEksek(mContext).EksekQuery(queryKategori, 0);
                    while (rs.next()) {
                        listNama.add(rs.getString(1));
                        n++;
                    }
                } catch (Exception e) {
                    // Same error handling as the warehouse lookups. If a failure leaves n at 0,
                    // the no-request toast follows the error toasts.
                    Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                    if (e.getMessage() == null) {
                        Log.e("getmessage null", "null");
                        Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }
                    if(e.getMessage()!=null) {
                        if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);

                        }
                    }
                }
                lv.setAdapter(new ArrayAdapter<String>(ActivityDirectTransferStok.this, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
                if (n == 0){
                    Toast.makeText(mContext,"There is no transfer request available",Toast.LENGTH_LONG).show();
                }else {
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Order matters here. The lines are cleared first, and the number is
                            // written to edt_kodeNota before LoadingData starts, because
                            // generateDataBrg reads the field rather than kodeNota. Setting
                            // kodeNota to a non-empty value locks editing of the loaded lines.
                            itemTR.removeAll(itemTR);
                            btn_browseProd.setVisibility(View.GONE);
                            edt_kodeNota.setText(listNama.get(i).toString());
                            kodeNota = listNama.get(i).toString();
                            b.dismiss();
                            // From API 11, plain execute runs tasks one after another on a single
                            // background thread. executeOnExecutor with the thread pool lets this
                            // load start even while another task is queued.
                            if (Build.VERSION.SDK_INT >= 11) {
                                new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new LoadingData().execute();
                            }
                        }
                    });
                    b.setView(lv);
                    b.show();
                }
            }
        });

        edt_kodeNota.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                btn_browseProd.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        // Opens the dialog for adding one hand-built line. The product is chosen by search, the
        // quantity is typed, and Add appends a line that copies the current source and destination
        // codes and names.
        btn_browseProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(ActivityDirectTransferStok.this);
                View mView = layoutInflaterAndroid.inflate(R.layout.dialog_add_produk_tr, null);
                final android.app.AlertDialog b = new AlertDialog.Builder(ActivityDirectTransferStok.this).create();
                final EditText edt_prod = (EditText) mView.findViewById(R.id.edt_prod);
                final EditText edt_jumlah = (EditText) mView.findViewById(R.id.edt_jumlah);
                final TextView txtBatas = (TextView) mView.findViewById(R.id.txt_batas);
                Button btnBrowseProd = (Button) mView.findViewById(R.id.btn_browseProd);
                Button btnAddProduk = (Button) mView.findViewById(R.id.btn_addProduk);
                txtBatas.setVisibility(View.GONE);

                // CurrencyFormatter watches the quantity field; the Add handler later reads the
                // same text with Integer.parseInt.
                edt_jumlah.addTextChangedListener(new CurrencyFormatter(edt_jumlah));

                // Leaving the product field runs a search on its text. One match is taken
                // directly, several matches open a chooser, and none shows a toast. When nothing
                // is picked, kodeProd keeps whatever value it had before, possibly from an earlier
                // dialog.
                edt_prod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (!hasFocus) {
                            Dialog d = new Dialog(ActivityDirectTransferStok.this);
                            final AlertDialog b = new AlertDialog.Builder(ActivityDirectTransferStok.this).create();
                            b.setCancelable(true);
                            b.setTitle("Selection..");
                            final ListView lv = new ListView(ActivityDirectTransferStok.this);
                            final ArrayList<String> listNama = new ArrayList<String>();
                            final ArrayList<String> kodekat = new ArrayList<String>();
                            ArrayList<String> satuan = new ArrayList<String>();
                            int row = 0;
                            ResultSet rs = null;
                            try {
                                // Matches products whose code starts with the branch followed by a
                                // slash and whose description contains the typed text.
                                String query = " select kode, keterangan from barang " +
                                        " where kode like '" + Login_Activity.branch + "/%' and keterangan like '%" + escapeSql(edt_prod.getText().toString()) + "%'";
                                Log.e("",query);
                                rs = new SQLEksek(mContext).EksekQuery(query, 0);
                                while (rs.next()) {
                                    listNama.add(rs.getString(2));
                                    kodekat.add(rs.getString(1));
                                    row++;
                                }
                            } catch (Exception e) {
                                // Unlike the warehouse and request lookups, failures here only
                                // show toasts and never call reconnecting2.
                                Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                                if (e.getMessage() == null) {
                                    Log.e("getmessage null", "null");
                                    Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                }
                                if(e.getMessage()!=null) {
                                    if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
                                        Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                            lv.setAdapter(new ArrayAdapter<String>(ActivityDirectTransferStok.this, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
                            // When the search matches exactly one product, for example a typed
                            // full description, the field and kodeProd are set without opening a
                            // dialog.
                            if (row == 1) {
                                edt_prod.setText(listNama.get(0).toString());
                                kodeProd = kodekat.get(0).toString();
                            } else if (row > 1) {
                                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        edt_prod.setText(listNama.get(i).toString());
                                        kodeProd = kodekat.get(i).toString();
                                        adapterTransStok.notifyDataSetChanged();
                                        b.dismiss();
                                    }
                                });
                                b.setView(lv);
                                b.show();
                            } else if (row == 0) {
                                Toast.makeText(mContext, "No Item found", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

                // The browse button always shows the chooser, even for one or zero matches, and
                // uses the same query as the focus-loss search.
                btnBrowseProd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dialog d = new Dialog(ActivityDirectTransferStok.this);
                        final AlertDialog b = new AlertDialog.Builder(ActivityDirectTransferStok.this).create();
                        b.setCancelable(true);
                        b.setTitle("Selection..");
                        final ListView lv = new ListView(ActivityDirectTransferStok.this);
                        final ArrayList<String> listNama = new ArrayList<String>();
                        final ArrayList<String> kodeKat = new ArrayList<String>();
                        ArrayList<String> satuan = new ArrayList<String>();
                        ResultSet rs = null;
                        try {
                            String query = " select kode, keterangan from barang " +
                                    " where kode like '" + Login_Activity.branch + "/%' and keterangan like '%" + escapeSql(edt_prod.getText().toString()) + "%'";
                            rs = new SQLEksek(mContext).EksekQuery(query, 0);
                            while (rs.next()) {
                                listNama.add(rs.getString(2));
                                kodeKat.add(rs.getString(1));
                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                            if (e.getMessage() == null) {
                                Log.e("getmessage null", "null");
                                Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            }
                            if(e.getMessage()!=null) {
                                if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
                                    Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();

                                }
                            }
                        }

                        lv.setAdapter(new ArrayAdapter<String>(ActivityDirectTransferStok.this, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                edt_prod.setText(listNama.get(i).toString());
                                kodeProd = kodeKat.get(i).toString();
                                adapterTransStok.notifyDataSetChanged();
                                b.dismiss();
                            }
                        });
                        b.setView(lv);
                        b.show();
                    }
                });

                btnAddProduk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // noItem is the 1-based position the line takes when appended, so with
                            // two lines present it becomes 3; it is stored as text.
                            int noItem = itemTR.size() + 1;
                            // Arguments in order: product code and name, quantity, fulfilled 0.0,
                            // source code and name, destination code and name, price "0", item
                            // number, 0.0 and ratio 1.0. An empty or non-numeric quantity makes
                            // parseInt throw, which shows the error toast and leaves the dialog
                            // open.
                            itemTR.add(new DetailTransferStokItem(kodeProd, edt_prod.getText().toString(), Integer.parseInt(edt_jumlah.getText().toString()), 0.0, kodeGudSrc, edt_src.getText().toString(), kodeGudDest, edt_dest.getText().toString(), "0", String.valueOf(noItem), 0.0, 1.0));
                            adapterTransStok.notifyDataSetChanged();
                            b.dismiss();
                        } catch (Exception e) {
                            Toast.makeText(mContext, "Error while inserting new data", Toast.LENGTH_LONG).show();
                            Log.e("q", e.toString());
                        }
                    }
                });

                b.setCancelable(true);
                b.setView(mView);
                b.show();
            }
        });



        // Tapping a line edits its quantity, but only in hand-built mode. For lines loaded from a
        // request, a toast refuses the change.
        listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long l) {
                if (kodeNota.equals("")) {
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(ActivityDirectTransferStok.this);
                    View mView = layoutInflaterAndroid.inflate(R.layout.dialog_detail_item_ts, null);
                    final android.app.AlertDialog b = new AlertDialog.Builder(ActivityDirectTransferStok.this).create();

                    final EditText edtProd = (EditText) mView.findViewById(R.id.edt_prod);
                    final EditText edt_jumlah = (EditText) mView.findViewById(R.id.edt_jumlah);
                    final EditText edt_fulfill = (EditText) mView.findViewById(R.id.edt_fulfilled);
                    final TextView txtFulfill = (TextView) mView.findViewById(R.id.txt_fulfill);
                    Button btnAdd = (Button) mView.findViewById(R.id.btn_addProduk);

                    edtProd.setText(itemTR.get(pos).getBrg());
                    // kodeProd is overwritten with the tapped line's code, so a later add-product
                    // dialog starts from this value if no new product is picked.
                    kodeProd = itemTR.get(pos).getKodeBrg();

                    edt_jumlah.setText(String.valueOf(itemTR.get(pos).getJumlah()));
                    // The fulfilled field is hidden, and its value is never written back. Its
                    // watcher still clamps any value above the quantity down to the quantity and
                    // replaces unparsable text with 0.
                    edt_fulfill.setVisibility(View.GONE);
                    txtFulfill.setVisibility(View.GONE);
                    edt_jumlah.requestFocus();
                    edt_jumlah.selectAll();
                    edtProd.setEnabled(false);

                    edt_fulfill.setText(String.valueOf(itemTR.get(pos).getIsi()));

                    edt_fulfill.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                            try {
                                if (Integer.parseInt(edt_fulfill.getText().toString()) > Integer.parseInt(edt_jumlah.getText().toString())) {
                                    edt_fulfill.setText(edt_jumlah.getText().toString());
                                }
                            } catch (Exception e) {
                                edt_fulfill.setText("0");
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });

                    btnAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Only the quantity is stored. An unparsable value throws before
                                // setJml, which keeps the old quantity and leaves the dialog open.
                                itemTR.get(pos).setJml(Integer.parseInt(edt_jumlah.getText().toString()));
                                adapterTransStok.notifyDataSetChanged();
                                b.dismiss();
                            } catch (Exception e) {
                                Toast.makeText(mContext, "Error while inserting new data", Toast.LENGTH_LONG).show();
                                Log.e("q", e.toString());
                            }
                        }
                    });

                    b.setCancelable(true);
                    b.setView(mView);
                    b.show();
                } else {
                    Toast.makeText(mContext, "Not allowed to edit data from Transfer Request", Toast.LENGTH_LONG).show();
                }
            }
        });

        // A long press asks to delete the line, again only in hand-built mode. Returning true
        // consumes the event, so the normal click and its edit dialog do not follow.
        listItem.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int pos, long l) {
                if (kodeNota.equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Deletion");
                    builder.setMessage("Delete " + itemTR.get(pos).getBrg() + " ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            //deleting data
                                            try {
                                                // Lines after pos move up one place, but their
                                                // stored item numbers stay as they were.
                                                itemTR.remove(pos);
                                                adapterTransStok.notifyDataSetChanged();
                                            } catch (Exception e) {
                                                Toast.makeText(mContext, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog dialogDelete = builder.create();
                    dialogDelete.show();
                } else {
                    Toast.makeText(mContext, "Not allowed delete data from transfer request", Toast.LENGTH_LONG).show();
                }

                return true;
            }
        });
    }

    /**
     * Runs on the LoadingData background thread. It empties itemTR, reads every detail line of the
     * request typed in edt_kodeNota together with both warehouse descriptions, and appends one
     * item per row. Any change to views is posted with runOnUiThread. The value returned is itemTR
     * itself.
     */
    private ArrayList<DetailTransferStokItem> generateDataBrg() {

        itemTR.removeAll(itemTR);

        String query_Barang = "";
        try {
            // Columns come back as 1 brg, 2 name, 3 jml, 4 terpenuhi, 5 source code, 6 destination
            // code, 7 source name, 8 destination name, 9 price, 10 item number and 11 ratio. The
            // constructor call below takes 5, 7, 6, 8 in that order, so each code sits next to its
            // name as in the hand-built add.
            query_Barang = " select dt.brg,b.keterangan, dt.jml,dt.Terpenuhi, dt.AsalGudang, dt.TujuanGudang, " +
                    " (select Keterangan from Gudang where Kode = dt.AsalGudang) as Asal, " +
                    " (select Keterangan from Gudang where Kode = dt.TujuanGudang) as Tujuan, " +
                    " HrgSatuan, NoItem, dt.rasio " +
                    "  from DetailTransferRequest dt, Barang b " +
                    "  where dt.brg = b.kode " +
                    " and dt.kodenota = '" + escapeSql(edt_kodeNota.getText().toString()) + "'";
            ResultSet rs;
            rs = new SQLEksek(mContext).EksekQuery(query_Barang, 0);
            int i = 0;
            try {
                while (rs.next()) {
                    // Column 4 is passed twice: as the fulfilled amount and as the eleventh
                    // argument. JDBC getInt reads a SQL NULL as 0.
                    itemTR.add(new DetailTransferStokItem(rs.getString(1), rs.getString(2), rs.getInt(3), rs.getInt(4), rs.getString(5), rs.getString(7), rs.getString(6), rs.getString(8), rs.getString(9), rs.getString(10), rs.getInt(4), rs.getInt(11)));
                    i++;
                }

                // The source and destination fields take the values of the first line only. With
                // no rows, get(0) throws, the catch prints the trace and the fields stay
                // unchanged.
                ActivityDirectTransferStok.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            edt_src.setText(itemTR.get(0).getGudS());
                            edt_dest.setText(itemTR.get(0).getGudD());
                            kodeGudSrc = itemTR.get(0).getKodeGudS();
                            kodeGudDest = itemTR.get(0).getKodeGudD();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                // txt_result is shown when the request has no lines and hidden otherwise.
                if (i == 0) {
                    ActivityDirectTransferStok.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txt_result.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    ActivityDirectTransferStok.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txt_result.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // A failure of the query itself lands here. Every branch below ends in the same toast
            // and a call to reconnecting2, whether the message is missing, mentions close or
            // socket, or says anything else. Errors while reading the rows are caught by the inner
            // handler and only printed.
            Log.e("generateDataBrg", e.toString());
            if (e.getMessage() == null) {
                ActivityDirectTransferStok.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActivityDirectTransferStok.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                    }
                });
                Login_Activity.reconnecting2(handler_status);
            } else {
                Log.e("Error", e.getMessage());
                if(e.getMessage()!=null) {
                    if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
                        ActivityDirectTransferStok.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivityDirectTransferStok.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                            }
                        });
                        Login_Activity.reconnecting2(handler_status);
                    } else {
                        ActivityDirectTransferStok.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivityDirectTransferStok.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                            }
                        });
                        Login_Activity.reconnecting2(handler_status);
                    }
                }
            }
        }

        // LoadingData ignores this return value and reads the field instead.
        return itemTR;
    }

    /**
     * Inflates the kitchen_order menu, whose act_next item triggers the stock check, and turns on
     * the action-bar up arrow, which is handled as home below.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.kitchen_order, menu);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.act_next:
                try {

                    // Saving starts only when at least one line exists. BackgroundTask checks
                    // stock and then posts simpanMasterTransfer.
                    if (itemTR.size() > 0) {
                        new BackgroundTask(this).execute();
                    } else {
                        Toast.makeText(mContext, "Please insert an item.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            case android.R.id.home:
                // After finish, the case falls through to default, so this also returns true.
                finish();
            default:
                return true;
        }
    }

    /**
     * Runs on the UI thread, posted by BackgroundTask after every line passed the stock check. It
     * builds one SQL batch and runs it with EksekQuery mode 1, while every read in this activity
     * passes 0. On success it shows a toast and closes the screen. Any exception is only printed,
     * which leaves the screen open without a message.
     */
    private void simpanMasterTransfer() {
        try {
            // The warning appears only when both warehouse codes and the request number are all
            // empty. With any of them set, the code goes on to the equality test.
            if (kodeGudDest.isEmpty() && kodeGudSrc.isEmpty() && edt_kodeNota.getText().toString().equals("")) {
                Toast.makeText(mContext, "Please fill the empty fields", Toast.LENGTH_LONG).show();
            } else {
                // Source and destination are compared by code and must differ.
                if(!kodeGudDest.equals(kodeGudSrc)) {
                    Calendar calendar = Calendar.getInstance();//get current date
                    // tahun is the device's current year and selects which existing numbers are
                    // searched. The year in the new number comes from the expression
                    // FungsiGetQuery supplies. tgl is the device date formatted as yyyy-MM-dd for
                    // the Tgl column.
                    String tahun = String.valueOf(calendar.get(Calendar.YEAR));
                    String tgl = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
                    // The batch finds the highest master number of the form kodeKat/T/year/ for
                    // the branch, reads six characters from position 17 as its sequence and adds
                    // one. With no such number, isnull yields '0', substring from 17 yields an
                    // empty string and cast turns that into 0, so the sequence starts at 1.
                    // dbo.fill's result on @inc is appended after the year to form @nota. The
                    // batch reads #kategori without creating it.
                    String query = " declare @kode varchar (24)" +
                            " declare @kode2 varchar (24)" +
                            " declare @nota varchar (24)" +
                            " declare @inc integer " +
                            "  " +
                            " set @kode = ( " +
                            " select top 1 m.KodeNota " +
                            " from MasterTransfer m, #kategori k " +
                            " where m.KodeNota like '" + escapeSql(Login_Activity.kodeKat) + "/T/" + tahun + "/%' " +
                            " and m.kodenota like k.branch+'%' " +
                            " order by m.KodeNota desc " +
                            " ) " +
                            " set @inc = cast (substring(isnull(@kode,0),17,6) as integer)+1 " +
                            " set @nota = (select '" + escapeSql(Login_Activity.kodeKat) + "/T/'+cast(year(" + FungsiGetQuery.getFungsiUntukTglTransaksi() + ") as varchar(5))+'/'+dbo.fill(@inc,6,'0',1) from #kategori);" +
                            "   INSERT INTO MasterTransfer " +
                            " (KodeNota, Tgl, Keterangan, MataUang, Kurs, PPn, HrgSatuanIncludePPn,  " +
                            " Operator, TglEntry, CreateBy, CreateDate, NoRef, CalonGudangPenerima, NoTR, StatusCetak, Total ) " +
                            " values " +
                            " (@nota, '" + tgl + "', '', 'IDR', 0, 0, 0,  " +
                            " '" + escapeSql(Login_Activity.kode_staff) + "', getdate(), '" + escapeSql(Login_Activity.kode_staff) + "', getdate(), null, '" + escapeSql(kodeGudDest) + "', '" + escapeSql(kodeNota) + "', 0, 0 ); ";

                    // One insert per line is appended to the same batch, all keyed by @nota. Each
                    // line writes its own source and destination codes, quantity, price and item
                    // number, with Rasio fixed at 1 and every discount column 0.
                    for (int i = 0; i < itemTR.size(); i++) {
                        query = query + " insert into DetailTransfer " +
                                " (KodeNota, Brg, TujuanGudang, AsalGudang, Jml, Rasio, HrgSatuan, DiscValuePre,  " +
                                " Disc1, Disc2, Disc3, Disc4, DiscValuePost,Keterangan,NoItem, Keterangan1, NamaBrg, SatuanCustom) " +
                                " values " +
                                " (@nota, '" + escapeSql(itemTR.get(i).getKodeBrg()) + "', '" + escapeSql(itemTR.get(i).getKodeGudD()) + "', '" + escapeSql(itemTR.get(i).getKodeGudS()) + "', '" + String.valueOf(itemTR.get(i).getJumlah()) + "', 1, '" + escapeSql(String.valueOf(itemTR.get(i).getHrg())) + "',  0, 0, 0, 0, 0, 0,'','" + escapeSql(String.valueOf(itemTR.get(i).getNoItem())) + "', '', '" + escapeSql(itemTR.get(i).getBrg()) + "', '') ";
                    }
                    Log.e("", query);

                    // If EksekQuery throws, both the success toast and finish are skipped.
                    new SQLEksek(mContext).EksekQuery(query, 1);
                    Toast.makeText(mContext, "Success", Toast.LENGTH_LONG).show();
                    finish();
                }else {
                    Toast.makeText(mContext, "Failed. Source and Destination must be different", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Doubles single quotes so the text can be placed inside a SQL string literal
    private static String escapeSql(String value) {
        // A null value stays null, and string concatenation then writes the four letters null into
        // the query. For example, it's becomes it''s.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Shows the spinner, posts an adapter refresh to the UI thread, and hides the spinner in
     * onPostExecute. It reads nothing from the database.
     */
    class LoadingEtcData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            ActivityDirectTransferStok.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapterTransStok.notifyDataSetChanged();
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            mLoading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the lines of the selected request. The spinner shows in onPreExecute on the UI thread,
     * generateDataBrg runs in the background, and a refresh is posted back before onPostExecute
     * hides the spinner.
     */
    class LoadingData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            generateDataBrg();

            // generateDataBrg refills itemTR off the UI thread; this posted refresh is what makes
            // the ListView show the new content.
            ActivityDirectTransferStok.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapterTransStok.notifyDataSetChanged();
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            mLoading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks stock for every line before saving. The progress dialog lives in the activity field
     * dialog, so onPreExecute and onPostExecute reach the one created in the constructor.
     */
    private class BackgroundTask extends AsyncTask<Object, Void, Void> {
        /**
         * Collects the product name of each failing line, each followed by a newline, for the
         * warning dialog.
         */
        String item = "";

        public BackgroundTask(ActivityDirectTransferStok activity){
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Checking stock...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(final Void result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        protected Void doInBackground(Object... args0) {
            // Reset at the start of each run, so an earlier failed check does not block a retry.
            invalid = 0;

            try {
                for (int i = 0; i < itemTR.size(); i++) {
                    // Takes the closing stock of the line's product in its source warehouse for
                    // the highest period code in MstPeriode, joined with the unit whose Rasio is 1
                    // and with the stock limit. No row comes back when there is no period entry,
                    // no such unit or no StokLimit row for that warehouse.
                    String query = " select s.*, st.Satuan, sl.StokLimit " +
                            " from satuan st, StokLimit sl, " +
                            " ( " +
                            " select p.Brg, p.Gudang, p.StokAkhir as StokAktif " +
                            " from PeriodeBrg p, (select Max(Kode) as Kode from MstPeriode) mp " +
                            " where (p.brg='" + escapeSql(itemTR.get(i).getKodeBrg()) + "') and (p.gudang='" + escapeSql(itemTR.get(i).getKodeGudS()) + "') and (p.Periode=mp.Kode) " +
                            " ) s " +
                            " where (s.Brg=st.Brg) and (st.Rasio=1) and (s.Brg=sl.Brg) and (s.Gudang=sl.Gudang) ";

                    ResultSet rs = new SQLEksek(mContext).EksekQuery(query, 0);
                    // Only the first row is read, and column 3 is StokAktif. The required amount
                    // is jumlah times rasio: 5 units with ratio 12 need 60, so a stock of 50 marks
                    // the line as short. A missing row also counts as short.
                    if (rs.next()) {
                        if (itemTR.get(i).getJumlah() * itemTR.get(i).getRasio() > rs.getInt(3)) {
                            item = item + itemTR.get(i).getBrg() + "\n";
                            invalid = 1;
                        }
                    } else {
                        item = item + itemTR.get(i).getBrg() + "\n";
                        invalid = 1;
                    }
                }

                if (invalid == 0) { //all items have sufficient stock
                    // simpanMasterTransfer shows toasts and calls finish, so it is posted to the
                    // UI thread rather than called from the background.
                    ActivityDirectTransferStok.this.runOnUiThread(new Runnable() {
                        public void run() {
                            simpanMasterTransfer();
                        }
                    });
                } else {
                    // When any line is short, nothing is saved and the names of all short lines
                    // are listed in one dialog.
                    ActivityDirectTransferStok.this.runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("Insufficient stock");
                            builder.setMessage(item);
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    "OK", null);
                            builder.show();
                        }
                    });
                }
            } catch (Exception e) {
                // A query failure stops the loop, nothing is saved and no message is shown; only
                // the trace is printed.
                e.printStackTrace();
            }
            return null;
        }
    }
}
