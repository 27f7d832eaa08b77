/*
 * Lets the user create a customer record or edit an existing one, reading and writing a SQL Server
 * database through SQLEksek and SQLEksekPembayaran with statements built as strings. initOnCreate
 * wires the form: numeric fields refill themselves with 0 when emptied, and phone and email are
 * checked for duplicates when they lose focus. The segment, commission and sales fields turn typed
 * text into codes through lookup queries that fill in a single match or open a picker list. Those
 * codes live in shared fields that start from login-based defaults, and they are what gets saved.
 * The "operasi" extra sets the mode: "update" first loads the row through LoadingData, and the
 * action-bar next item then runs an INSERT or UPDATE and hands the code and name back through the
 * result intent and the optional static InterfaceAddCustomer. Database failures show a toast and
 * may start Login_Activity.reconnecting2, whose outcome handler_status reports.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceAddCustomer;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Every view lookup and listener is wired in initOnCreate, the AbstractAllActivity hook this class
 * overrides, so the view fields below stay null until it has run. All database calls except the
 * initial load run synchronously on the main thread, inside click, focus and menu callbacks.
 */
public class ActivityEntryPelanggan extends AbstractAllActivity {

    EditText edt_badan, edt_alamat, edt_kota, edt_prsh, edt_telp, edt_email;
    EditText edt_segment, edt_komisi, edt_sales;
    EditText edt_disc, edt_tglLahir, edt_disc4;
    TableRow tb_address, tb_legal, tb_disc, tb_segment, tb_komisi, tb_sales, tb_lamakredit;
    Button btn_advanced, btn_browseSegment, btn_browseSales, btn_browseKomisi;
    CheckBox cb_pkp;
    /**
     * operasi is the mode from the "operasi" extra: "new" inserts and "update" updates.
     * kodeSegment, kodeKomisi and kodeSales are the codes actually written to the database, while
     * edt_segment, edt_komisi and edt_sales only show the matching description, so each code and
     * its text must be changed together. kodeCust identifies the row: it is read from the intent
     * when editing and taken from the insert's result when creating.
     */
    String operasi, kodeKomisi, kodeSales, kodeSegment, kodeCust;
    ProgressBar mLoading;
    /**
     * Static so that the static handler_status can show toasts. It is reassigned to the current
     * instance in initOnCreate, and the listeners use it as their Context.
     */
    static Context mContext;
    /**
     * Optional callback told about the saved customer after a successful save, alongside the
     * result intent. Because it is static, it outlives any one screen: a caller sets it through
     * setInterfaceAddCustomer before starting this activity, and new-mode entry clears it unless
     * the "activity" extra asks to keep it.
     */
    static InterfaceAddCustomer inter;
    /**
     * Result-intent keys for the saved code and name. The code key also serves as the request
     * extra that carries the customer code in update mode.
     */
    public static final String intentGetKodeCust = "kodeCust";
    public static final String intentGetNamaCust = "namaCust";
    public static final String intentActDariActivityLainTanpaInterFace = "activityLainTanpaInterface";
    /**
     * Values compared with the "activity" extra. Only intentActDariActivityLainDenganInterFace
     * keeps the static callback in new mode, and only intentActCustomer ends a save without result
     * extras.
     */
    public static final String intentActDariActivityLainDenganInterFace = "activityLainInterface";
    public static final String intentActCustomer = "customer";
    /**
     * Credit-term field. Its watcher never leaves it empty, and the save sends it through
     * numericLiteral.
     */
    EditText edt_lamakredit;
    /**
     * The "activity" extra after FungsiUmum.getCekNull. It decides how a save returns its result
     * and whether the static callback is cleared.
     */
    String act;

    // Doubles single quotes so user text can sit inside a T-SQL string literal.
    private static String quoteEscape(String text) {
        // Example: O'Neil becomes O''Neil, so the literal 'O''Neil' closes at the intended quote.
        // Every free-text field from the form passes through here before it is concatenated into a
        // query.
        return text.replace("'", "''");
    }

    // Renders user text as a plain T-SQL numeric literal.
    private static String numericLiteral(String text) {
        // Trims, parses and reprints the value without exponent notation: " 12.50 " gives 12.50
        // and 1E+3 gives 1000. Text that is not a number, including an empty string, makes
        // BigDecimal throw NumberFormatException, which propagates to the save's catch block.
        return new BigDecimal(text.trim()).toPlainString();
    }

    @Override
    public void initOnCreate() {
        // The layout has to be set before any findViewById call below, or each call would return
        // null.
        setContentView(R.layout.activity_entry_pelanggan);
        // Defaults saved when the user never picks from a lookup. The sales and commission codes
        // are derived from the login's kodeKat and branch with fixed suffixes (for example, a
        // kodeKat of A1 gives A1/0001), and the segment code is a constant. The text fields are
        // not filled here to match them.
        kodeSales = Login_Activity.kodeKat + "/0001";
        kodeKomisi = Login_Activity.branch + "/00001";
        kodeSegment = "01/001";
        // Must be set before any listener fires, since every listener builds its toasts and
        // SQLEksek instances from it.
        mContext = this;
        edt_badan = (EditText) findViewById(R.id.edt_badan_hukum);
        edt_alamat = (EditText) findViewById(R.id.edt_alamat);
        edt_prsh = (EditText) findViewById(R.id.edt_perusahaan);
        edt_kota = (EditText) findViewById(R.id.edt_kota);
        edt_telp = (EditText) findViewById(R.id.edt_telp);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_segment = (EditText) findViewById(R.id.edt_segmen);
        edt_komisi = (EditText) findViewById(R.id.edt_komisi);
        edt_sales = (EditText) findViewById(R.id.edt_sales);
        edt_disc = (EditText) findViewById(R.id.edt_disc);
        edt_lamakredit = (EditText) findViewById(R.id.edt_lamakredit);
        cb_pkp = (CheckBox) findViewById(R.id.cb_pkp);

        tb_address = (TableRow) findViewById(R.id.tb_address);
        tb_legal = (TableRow) findViewById(R.id.tb_legal);
        tb_disc = (TableRow) findViewById(R.id.tb_disc);
        tb_segment = (TableRow) findViewById(R.id.tb_segment);
        tb_sales = (TableRow) findViewById(R.id.tb_sales);
        tb_komisi = (TableRow) findViewById(R.id.tb_komisi);
        tb_lamakredit = (TableRow) findViewById(R.id.tb_lamakredit);

        btn_advanced = (Button) findViewById(R.id.btn_advance);
        btn_browseKomisi = (Button) findViewById(R.id.btn_browseKomisi);
        btn_browseSales = (Button) findViewById(R.id.btn_browseSales);
        btn_browseSegment = (Button) findViewById(R.id.btn_browseSegment);
        mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
        edt_disc4 = (EditText) findViewById(R.id.edt_disc4);
        edt_tglLahir = (EditText) findViewById(R.id.edt_tgllahir);
        // The birthday is chosen through a date picker opened on click. The field's text is what
        // the save parses, so it must stay in dd-MM-yyyy form.
        edt_tglLahir.setOnClickListener(onBirthdayInputClicked);

        btn_advanced.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button's label is its only state. The rows are shown or hidden by matching
                // the exact strings "Advanced" and "Show Less", and each branch swaps the label,
                // so the strings compared here must match the ones set, and the starting label
                // must be one of them.
                if (btn_advanced.getText().toString().equals("Advanced")) {
                    btn_advanced.setText("Show Less");
                    // Eight views are toggled together: the seven optional TableRows plus the PKP
                    // checkbox. The cashier branch further down hides this button entirely.
                    tb_address.setVisibility(View.VISIBLE);
                    tb_legal.setVisibility(View.VISIBLE);
                    tb_disc.setVisibility(View.VISIBLE);
                    tb_segment.setVisibility(View.VISIBLE);
                    tb_sales.setVisibility(View.VISIBLE);
                    tb_komisi.setVisibility(View.VISIBLE);
                    cb_pkp.setVisibility(View.VISIBLE);
                    tb_lamakredit.setVisibility(View.VISIBLE);
                } else if (btn_advanced.getText().toString().equals("Show Less")) {
                    btn_advanced.setText("Advanced");
                    tb_address.setVisibility(View.GONE);
                    tb_legal.setVisibility(View.GONE);
                    tb_disc.setVisibility(View.GONE);
                    tb_segment.setVisibility(View.GONE);
                    tb_sales.setVisibility(View.GONE);
                    tb_komisi.setVisibility(View.GONE);
                    cb_pkp.setVisibility(View.GONE);
                    tb_lamakredit.setVisibility(View.GONE);
                }
            }
        });

        edt_lamakredit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the field from ever being empty: clearing it writes 0 back and selects it,
                // so the next keystroke replaces the zero. The nested setText fires this watcher
                // again, but the text is then "0", so it stops after one round. Without this,
                // numericLiteral would receive an empty string on save and throw.
                if (edt_lamakredit.getText().toString().isEmpty()) {
                    edt_lamakredit.setText("0");
                    edt_lamakredit.selectAll();
                }
            }
        });

        edt_disc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same non-empty rule for the first discount, which both the insert and the update
                // pass through numericLiteral.
                if (edt_disc.getText().toString().isEmpty()) {
                    edt_disc.setText("0");
                    edt_disc.selectAll();
                }
            }
        });

        edt_disc4.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same non-empty rule for the fourth discount field.
                if (edt_disc4.getText().toString().isEmpty()) {
                    edt_disc4.setText("0");
                    edt_disc4.selectAll();
                }
            }
        });

        // Warns, without blocking the save, when another active customer in the login's scope
        // already has this phone number. The query runs synchronously on the main thread each time
        // the field loses focus with text in it.
        edt_telp.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ResultSet rs = null;
                    String cPelanggan = "";
                    int jData = 0;
                    if (!edt_telp.getText().toString().isEmpty()) {
                        try {
                            // The batch first rebuilds #Kategori from the Kategori rows of the
                            // login's Cabang, dropping any copy left on the same connection by an
                            // earlier batch. Phones are compared after replacing +62 with 0 on
                            // both sides, so +62812345 and 0812345 match. In update mode the
                            // record being edited is excluded by its Kode, so it does not flag
                            // itself. A customer counts when its code starts with Cabang if
                            // SharePelanggan is 0, or with Branch if it is 1.
                            String qGetTotalPelanggan = "IF (SELECT OBJECT_ID('tempdb..#Kategori')) IS NOT NULL DROP TABLE #Kategori "
                                    + "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' "
                                    + "\n SELECT p.Kode, p.Perusahaan, p.Telp "
                                    + "\n FROM Pelanggan p WITH(NOLOCK), #Kategori k "
                                    + "\n WHERE REPLACE(p.Telp,'+62','0')=REPLACE('" + quoteEscape(edt_telp.getText().toString()) + "','+62','0') "
                                    + ("update".equals(operasi) ? "\n AND p.Kode<>'" + quoteEscape(kodeCust) + "' " : "")
                                    + "\n AND p.BlackList=0 "
                                    + "\n AND "
                                    + "\n ( "
                                    + "\n ((p.Kode LIKE k.Cabang+'%') AND (k.SharePelanggan=0)) "
                                    + "\n OR "
                                    + "\n ((p.Kode LIKE k.Branch+'%') AND (k.SharePelanggan=1)) "
                                    + "\n )";
                            rs = new SQLEksek(mContext).EksekQueryWithGetCountColumn(qGetTotalPelanggan, 0, 3,
                                    "Kode", "Telp");
                            // Counts the matches and keeps column 2, Perusahaan, of the last row
                            // read, so with several duplicates the warning names only one.
                            while (rs.next()) {
                                cPelanggan = rs.getString(2);
                                jData++;
                            }
                        } catch (Exception e) {
                            // Every failure shows "Connection error". A reconnect through
                            // Login_Activity.reconnecting2 starts only when the message is null or
                            // contains the lowercase text close or socket. For example, "Socket
                            // closed" reconnects because of "close", while "Invalid column name"
                            // only shows the toast. The outcome arrives later in handler_status,
                            // and the same pattern recurs in each database call below.
                            Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                            if (e.getMessage() == null) {
                                Log.e("getmessage null", "null");
                                Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            }
                            if (e.getMessage() != null) {
                                if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                                    Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                    Login_Activity.reconnecting2(handler_status);
                                }
                            }
                        }
                    }

                    // jData stays 0 when the field was empty or the query failed, so no warning
                    // shows in either case.
                    if (jData != 0) {
                        Toast.makeText(mContext, "WARNING. Duplicate Phone detected (" + cPelanggan + ").", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Same duplicate warning for email, compared as an exact string with no normalisation. It
        // also only warns and never blocks the save.
        edt_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ResultSet rs = null;
                    String cPelanggan = "";
                    int jData = 0;
                    if (!edt_email.getText().toString().isEmpty()) {
                        try {
                            // Uses the same #Kategori scope rules as the phone check: BlackList
                            // must be 0, and the code prefix is Cabang or Branch depending on
                            // SharePelanggan.
                            String qGetTotalPelanggan = "IF (SELECT OBJECT_ID('tempdb..#Kategori')) IS NOT NULL DROP TABLE #Kategori "
                                    + "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' "
                                    + "\n SELECT p.Kode, p.Perusahaan, p.Email "
                                    + "\n FROM Pelanggan p WITH(NOLOCK), #Kategori k "
                                    + "\n WHERE p.Email='" + quoteEscape(edt_email.getText().toString()) + "' "
                                    + "\n AND p.BlackList=0 "
                                    + "\n AND "
                                    + "\n ( "
                                    + "\n ((p.Kode LIKE k.Cabang+'%') AND (k.SharePelanggan=0)) "
                                    + "\n OR "
                                    + "\n ((p.Kode LIKE k.Branch+'%') AND (k.SharePelanggan=1)) "
                                    + "\n )";
                            rs = new SQLEksek(mContext).EksekQueryWithGetCountColumn(qGetTotalPelanggan, 0, 3,
                                    "Kode", "Email");
                            while (rs.next()) {
                                cPelanggan = rs.getString(2);
                                jData++;
                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                            if (e.getMessage() == null) {
                                Log.e("getmessage null", "null");
                                Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            }
                            if (e.getMessage() != null) {
                                if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                                    Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                    Login_Activity.reconnecting2(handler_status);
                                }
                            }
                        }
                    }

                    if (jData != 0) {
                        Toast.makeText(mContext, "WARNING. Duplicate Email detected (" + cPelanggan + ").", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        // Turns the typed segment text into a code when the field loses focus. The text is used as
        // a prefix search on SegmentCust descriptions: exactly one match is filled in directly,
        // several open a picker list, and none shows a toast. Only a selection updates
        // kodeSegment, so typed text that never resolves leaves the previous code in place.
        edt_segment.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Dialog myDialog = new Dialog(ActivityEntryPelanggan.this);
                    AlertDialog mBuilder = new AlertDialog.Builder(
                            ActivityEntryPelanggan.this).create();
                    mBuilder.setCancelable(true);
                    mBuilder.setTitle("Selection..");
                    // Cancelling the picker with nothing in the field sends focus back to it.
                    mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (edt_segment.length() == 0) {
                                edt_segment.requestFocus();
                            }
                        }
                    });
                    final ListView modeList = new ListView(
                            ActivityEntryPelanggan.this);

                    int jData = 0;
                    final ArrayList<String> listNama = new ArrayList<String>();
                    final ArrayList<String> kodekat = new ArrayList<String>();
                    ResultSet rs = null;

                    try {
                        // A segment qualifies when its Kode starts with the category's divisi and
                        // its branch equals the category's branch. The typed text plus % makes a
                        // prefix match, so an empty field lists every qualifying segment, ordered
                        // by Kode.
                        String qgetNama = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
                                + "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' "
                                + "select s.Kode,s.Description from SegmentCust s, #kategori k "
                                + "where s.Kode like k.divisi+'%' and s.branch=k.branch "
                                + "and s.Description like '"
                                + quoteEscape(edt_segment.getText().toString()) + "%' "
                                + "order by Kode";
                        rs = new SQLEksek(mContext).EksekQueryWithGetCountColumn(qgetNama, 0, 2, "Kode", "Description");
                        // listNama and kodekat are filled in step, so index i in the shown list
                        // maps to the code at index i in kodekat. The click handler relies on
                        // this.
                        while (rs.next()) {
                            listNama.add(rs.getString(2));
                            kodekat.add(rs.getString(1));
                            jData++;
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                        if (e.getMessage() == null) {
                            Log.e("getmessage null", "null");
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                        if (e.getMessage() != null) {
                            if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                                Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            }
                        }
                    }

                    ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(
                            ActivityEntryPelanggan.this,
                            android.R.layout.simple_list_item_1, android.R.id.text1,
                            listNama);

                    modeList.setAdapter(modeAdapter);

                    // Example: typing Ret with one matching segment fills in its description and
                    // code at once, with no dialog; with two matches both are shown and the tap
                    // decides. The adapter is built in every case but only displayed in the
                    // several-match branch.
                    if (jData == 1) {
                        String val = (String) (listNama.get(0));
                        edt_segment.setText(val);
                        kodeSegment = kodekat.get(0);
                    } else if (jData > 1) {
                        // A tap copies the description into the field and the code at the same
                        // position into kodeSegment, then closes the dialog. These two writes are
                        // what the save later uses.
                        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                String itemAtPos = listNama.get(position);
                                edt_segment.setText(itemAtPos);
                                kodeSegment = kodekat.get(position);
                                mBuilder.dismiss();
                            }
                        });

                        mBuilder.setView(modeList);
                        mBuilder.show();
                    } else if (jData == 0) {
                        Toast.makeText(mContext, "Item not found.", Toast.LENGTH_LONG).show();
                    }
                }
                // This check sits outside the focus-loss test, so it also runs when the field
                // gains focus. Whenever the field is empty it keeps or takes back focus.
                if (edt_segment.getText().toString().equals("")) {
                    edt_segment.requestFocus();
                }
            }
        });

        // Runs the same segment lookup on demand, using the field's current text as the prefix.
        // Apart from the dialog's cancel listener, nothing here pulls focus back when the field is
        // empty.
        btn_browseSegment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog myDialog = new Dialog(ActivityEntryPelanggan.this);
                AlertDialog mBuilder = new AlertDialog.Builder(
                        ActivityEntryPelanggan.this).create();
                mBuilder.setCancelable(true);
                mBuilder.setTitle("Selection..");
                mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (edt_segment.length() == 0) {
                            edt_segment.requestFocus();
                        }
                    }
                });
                final ListView modeList = new ListView(
                        ActivityEntryPelanggan.this);

                int jData = 0;
                final ArrayList<String> listNama = new ArrayList<String>();
                final ArrayList<String> kodekat = new ArrayList<String>();
                ResultSet rs = null;

                try {
                    String qgetNama = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
                            + "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' "
                            + "select s.Kode,s.Description from SegmentCust s, #kategori k "
                            + "where s.Kode like k.divisi+'%' and s.branch=k.branch "
                            + "and s.Description like '"
                            + quoteEscape(edt_segment.getText().toString()) + "%' "
                            + "order by Kode";
                    rs = new SQLEksek(mContext).EksekQueryWithGetCountColumn(qgetNama, 0, 2, "Kode", "Description");
                    while (rs.next()) {
                        listNama.add(rs.getString(2));
                        kodekat.add(rs.getString(1));
                        jData++;
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                    if (e.getMessage() == null) {
                        Log.e("getmessage null", "null");
                        Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }
                    if (e.getMessage() != null) {
                        if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                    }
                }

                ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(
                        ActivityEntryPelanggan.this,
                        android.R.layout.simple_list_item_1, android.R.id.text1,
                        listNama);

                modeList.setAdapter(modeAdapter);

                if (jData == 1) {
                    String val = (String) (listNama.get(0));
                    edt_segment.setText(val);
                    kodeSegment = kodekat.get(0);
                } else if (jData > 1) {
                    modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            String itemAtPos = listNama.get(position);
                            edt_segment.setText(itemAtPos);
                            kodeSegment = kodekat.get(position);
                            mBuilder.dismiss();
                        }
                    });

                    mBuilder.setView(modeList);
                    mBuilder.show();
                } else if (jData == 0) {
                    Toast.makeText(mContext, "Item not found.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Commission lookup on focus loss. It follows the same one, many or none handling as the
        // segment lookup but writes kodeKomisi.
        edt_komisi.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Dialog myDialog = new Dialog(ActivityEntryPelanggan.this);
                    AlertDialog mBuilder = new AlertDialog.Builder(
                            ActivityEntryPelanggan.this).create();
                    mBuilder.setCancelable(true);
                    mBuilder.setTitle("Selection..");
                    mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (edt_komisi.length() == 0) {
                                edt_komisi.requestFocus();
                            }
                        }
                    });
                    final ListView modeList = new ListView(
                            ActivityEntryPelanggan.this);

                    int jData = 0;
                    final ArrayList<String> listNama = new ArrayList<String>();
                    final ArrayList<String> kodekat = new ArrayList<String>();
                    ResultSet rs = null;

                    try {
                        // A commission code qualifies when it starts with the category's branch
                        // and its Keterangan starts with the typed text. There is no ORDER BY, so
                        // the list order is whatever the server returns.
                        String qgetNama = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
                                + "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' "
                                + "select g.kode,g.keterangan from komisi g, #kategori k "
                                + "where g.kode like k.branch+'%' "
                                + "and g.Keterangan like '"
                                + quoteEscape(edt_komisi.getText().toString()) + "%'";
                        rs = new SQLEksek(mContext).EksekQueryWithGetCountColumn(qgetNama, 0, 2, "kode", "keterangan");
                        while (rs.next()) {
                            listNama.add(rs.getString(2));
                            kodekat.add(rs.getString(1));
                            jData++;
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                        if (e.getMessage() == null) {
                            Log.e("getmessage null", "null");
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                        if (e.getMessage() != null) {
                            if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                                Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            }
                        }
                    }

                    ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(
                            ActivityEntryPelanggan.this,
                            android.R.layout.simple_list_item_1, android.R.id.text1,
                            listNama);

                    modeList.setAdapter(modeAdapter);

                    if (jData == 1) {
                        String val = (String) (listNama.get(0));
                        edt_komisi.setText(val);
                        kodeKomisi = kodekat.get(0);
                    } else if (jData > 1) {
                        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                String itemAtPos = listNama.get(position);
                                edt_komisi.setText(itemAtPos);
                                kodeKomisi = kodekat.get(position);
                                mBuilder.dismiss();
                            }
                        });
                        mBuilder.setView(modeList);
                        mBuilder.show();
                    } else if (jData == 0) {
                        Toast.makeText(mContext, "Item not found.", Toast.LENGTH_LONG).show();
                    }
                }
                if (edt_komisi.getText().toString().equals("")) {
                    edt_komisi.requestFocus();
                }
            }
        });

        // On-demand commission lookup with the same query and outcome handling as the focus path
        // above.
        btn_browseKomisi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog myDialog = new Dialog(ActivityEntryPelanggan.this);
                AlertDialog mBuilder = new AlertDialog.Builder(
                        ActivityEntryPelanggan.this).create();
                mBuilder.setCancelable(true);
                mBuilder.setTitle("Selection..");
                mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (edt_komisi.length() == 0) {
                            edt_komisi.requestFocus();
                        }
                    }
                });
                final ListView modeList = new ListView(
                        ActivityEntryPelanggan.this);

                int jData = 0;
                final ArrayList<String> listNama = new ArrayList<String>();
                final ArrayList<String> kodekat = new ArrayList<String>();
                ResultSet rs = null;

                try {
                    String qgetNama = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
                            + "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' "
                            + "select g.kode,g.keterangan from komisi g, #kategori k "
                            + "where g.kode like k.branch+'%' "
                            + "and g.Keterangan like '"
                            + quoteEscape(edt_komisi.getText().toString()) + "%'";
                    rs = new SQLEksek(mContext).EksekQueryWithGetCountColumn(qgetNama, 0, 2, "kode", "keterangan");
                    while (rs.next()) {
                        listNama.add(rs.getString(2));
                        kodekat.add(rs.getString(1));
                        jData++;
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                    if (e.getMessage() == null) {
                        Log.e("getmessage null", "null");
                        Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }
                    if (e.getMessage() != null) {
                        if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                    }
                }

                ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(
                        ActivityEntryPelanggan.this,
                        android.R.layout.simple_list_item_1, android.R.id.text1,
                        listNama);

                modeList.setAdapter(modeAdapter);

                if (jData == 1) {
                    String val = (String) (listNama.get(0));
                    edt_komisi.setText(val);
                    kodeKomisi = kodekat.get(0);
                } else if (jData > 1) {
                    modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            String itemAtPos = listNama.get(position);
                            edt_komisi.setText(itemAtPos);
                            kodeKomisi = kodekat.get(position);
                            mBuilder.dismiss();
                        }
                    });
                    mBuilder.setView(modeList);
                    mBuilder.show();
                } else if (jData == 0) {
                    Toast.makeText(mContext, "Item not found.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Salesperson lookup on focus loss. Same flow again, storing the chosen code in kodeSales.
        edt_sales.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Dialog myDialog = new Dialog(ActivityEntryPelanggan.this);
                    AlertDialog mBuilder = new AlertDialog.Builder(
                            ActivityEntryPelanggan.this).create();
                    mBuilder.setCancelable(true);
                    mBuilder.setTitle("Selection..");
                    mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (edt_sales.length() == 0) {
                                edt_sales.requestFocus();
                            }
                        }
                    });
                    final ListView modeList = new ListView(
                            ActivityEntryPelanggan.this);
                    int jData = 0;
                    final ArrayList<String> listNama = new ArrayList<String>();
                    final ArrayList<String> kodekat = new ArrayList<String>();
                    ResultSet rs = null;
                    try {
                        // A salesperson qualifies when their Kode starts with the category's
                        // Cabang and their Nama starts with the typed text. Cabang is a different
                        // prefix column from the one the segment and commission lookups use.
                        // Results are ordered by Kode.
                        String qgetNama = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
                                + "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' "
                                + "select s.Kode,s.Nama from SalesPerson s, #kategori k "
                                + "where s.kode like k.Cabang+'%' and Nama like '"
                                + quoteEscape(edt_sales.getText().toString()) + "%' "
                                + "order by s.Kode";
                        rs = new SQLEksek(mContext).EksekQueryWithGetCountColumn(qgetNama, 0, 2, "Kode", "Nama");
                        while (rs.next()) {
                            listNama.add(rs.getString(2));
                            kodekat.add(rs.getString(1));
                            jData++;
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                        if (e.getMessage() == null) {
                            Log.e("getmessage null", "null");
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                        if (e.getMessage() != null) {
                            if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                                Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            }
                        }
                    }
                    ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(
                            ActivityEntryPelanggan.this,
                            android.R.layout.simple_list_item_1, android.R.id.text1,
                            listNama);

                    modeList.setAdapter(modeAdapter);

                    if (jData == 1) {
                        String val = (String) (listNama.get(0));
                        edt_sales.setText(val);
                        kodeSales = kodekat.get(0);
                    } else if (jData > 1) {
                        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                String itemAtPos = listNama.get(position);
                                edt_sales.setText(itemAtPos);
                                kodeSales = kodekat.get(position);
                                mBuilder.dismiss();
                            }
                        });
                        mBuilder.setView(modeList);
                        mBuilder.show();
                    } else if (jData == 0) {
                        Toast.makeText(mContext, "Item not found.", Toast.LENGTH_LONG).show();
                    }
                }
                if (edt_sales.getText().toString().equals("")) {
                    edt_sales.requestFocus();
                }
            }
        });

        // On-demand salesperson lookup mirroring the focus path.
        btn_browseSales.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog myDialog = new Dialog(ActivityEntryPelanggan.this);
                AlertDialog mBuilder = new AlertDialog.Builder(
                        ActivityEntryPelanggan.this).create();
                mBuilder.setCancelable(true);
                mBuilder.setTitle("Selection..");
                mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (edt_sales.length() == 0) {
                            edt_sales.requestFocus();
                        }
                    }
                });
                final ListView modeList = new ListView(ActivityEntryPelanggan.this);
                int jData = 0;
                final ArrayList<String> listNama = new ArrayList<String>();
                final ArrayList<String> kodekat = new ArrayList<String>();
                ResultSet rs = null;
                try {
                    String qgetNama = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
                            + "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' "
                            + "select s.Kode,s.Nama from SalesPerson s, #kategori k "
                            + "where s.kode like k.Cabang+'%' and Nama like '"
                            + quoteEscape(edt_sales.getText().toString()) + "%' "
                            + "order by s.Kode";
                    rs = new SQLEksek(mContext).EksekQueryWithGetCountColumn(qgetNama, 0, 2, "Kode", "Nama");
                    while (rs.next()) {
                        listNama.add(rs.getString(2));
                        kodekat.add(rs.getString(1));
                        jData++;
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                    if (e.getMessage() == null) {
                        Log.e("getmessage null", "null");
                        Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }
                    if (e.getMessage() != null) {
                        if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                    }
                }
                ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(
                        ActivityEntryPelanggan.this,
                        android.R.layout.simple_list_item_1, android.R.id.text1,
                        listNama);

                modeList.setAdapter(modeAdapter);

                if (jData == 1) {
                    String val = (String) (listNama.get(0));
                    edt_sales.setText(val);
                    kodeSales = kodekat.get(0);
                } else if (jData > 1) {
                    modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            String itemAtPos = listNama.get(position);
                            edt_sales.setText(itemAtPos);
                            kodeSales = kodekat.get(position);
                            mBuilder.dismiss();
                        }
                    });
                    mBuilder.setView(modeList);
                    mBuilder.show();
                } else if (jData == 0) {
                    Toast.makeText(mContext, "Item not found.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // When FungsiCek.isJabatanKasir() is true, the Advanced toggle disappears and the address
        // row is forced visible. This code then offers no other way to show the remaining optional
        // rows.
        if (FungsiCek.isJabatanKasir()) {
            btn_advanced.setVisibility(View.GONE);
            tb_address.setVisibility(View.VISIBLE);
        }

        // The mode must be supplied as the "operasi" extra. "update" also needs the customer code
        // under intentGetKodeCust before the background load can build its query.
        operasi = getIntent().getStringExtra("operasi");
        act = FungsiUmum.getCekNull(getIntent().getStringExtra("activity"));
        if (operasi.equals("update")) {
            kodeCust = getIntent().getStringExtra(intentGetKodeCust);
            // From Honeycomb on, execute() runs tasks one at a time on a single shared thread.
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets this load run without waiting
            // behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new LoadingData().execute();
            }
        } else {
            // In create mode the static callback is cleared unless the caller asked to keep it, so
            // a listener registered by an earlier screen is not notified about this customer.
            // Update mode leaves the callback as it is.
            if (!act.equals(intentActDariActivityLainDenganInterFace)) {
                setNullInterfaceAddCustomer();
            }
        }
    }

    /**
     * Adds the R.menu.kitchen_order items, whose act_next entry triggers the save. It also enables
     * the action bar's up arrow, which onOptionsItemSelected treats as close.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.kitchen_order, menu);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int cekId = item.getItemId();
        // Closing this way sets no result, so the caller receives RESULT_CANCELED.
        if (cekId == android.R.id.home) {
            finish();
        } else if (cekId == R.id.act_next) {
            // The company name is the only required field. Every other field may be blank, and the
            // numeric ones are never blank thanks to their watchers.
            if (!edt_prsh.getText().toString().equals("")) {

                // PKP is stored as the text 1 or 0, taken from the checkbox.
                String pkp = "";
                if (cb_pkp.isChecked()) {
                    pkp = "1";
                } else {
                    pkp = "0";
                }

                try {
                    // Birthday conversion: the UI text in dd-MM-yyyy becomes a quoted yyyy-MM-dd
                    // literal, so 5-03-1990 becomes '1990-03-05', and an empty field becomes the
                    // bare SQL keyword null. Text that does not parse throws ParseException into
                    // the catch below before any query runs.
                    String tglLahir = edt_tglLahir.getText().toString();
                    String TglLahirToDatabse;
                    if (tglLahir.length() > 0) {
                        Date dateTgl = uiDateFormat.parse(tglLahir);
                        TglLahirToDatabse = "'" + dbDateFormat.format(dateTgl) + "'";
                    } else {
                        TglLahirToDatabse = "null";
                    }
                    if (operasi.equals("new")) {
                        // One batch inside TRY and a transaction. It rebuilds #Kategori and finds
                        // the highest existing Kode that starts with the category's Cabang. It
                        // then builds @kode2 from Cabang, a slash and dbo.incalfno3 applied to the
                        // last six characters of that code, and inserts the row under @kode2. The
                        // same @kode2 also fills BillTo and SellTo, Perusahaan also fills
                        // Penghubung, and TglEntry and CreateDate take the server's getDate().
                        String qIns = " BEGIN TRY BEGIN TRAN "
                                + " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
                                + " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' "
                                + " declare @kodenota varchar(50) "
                                + " declare @lastkodenota varchar(50) "
                                + " declare @kode2 varchar(50) "
                                + " declare @lastnomornota int "
                                + " set @lastkodenota=(Select top 1 x.Kode from( "
                                + " select p.* "
                                + " from Pelanggan p, "
                                + " #Kategori k "
                                + " where p.kode like k.Cabang+'%' "
                                + " ) x, #kategori k where x.kode like k.cabang+ '%' order by x.Kode desc) "
                                + " set @kode2 = (select cabang+'/'+dbo.incalfno3(right(@lastkodenota,6),6,'0',1) from #kategori) "
                                + " insert into Pelanggan "
                                + " (Kode, Perusahaan," +
                                "Penghubung, BadanHukum, Kota, Alamat, Telp, Segment, " +
                                "Sales, Branch, Email, Posting, Gudang, CustCabang, TglEntry," +
                                "CreateBy,CreateDate,BillTo,SellTo, disc1, Komisi, PKP, disc4, TglLahir,lamakredit) " +
                                "values " +
                                " (@kode2, '" + quoteEscape(edt_prsh.getText().toString()) + "'," +
                                "'" + quoteEscape(edt_prsh.getText().toString()) + "', '" + quoteEscape(edt_badan.getText().toString()) + "', '" + quoteEscape(edt_kota.getText().toString()) + "', '" + quoteEscape(edt_alamat.getText().toString()) + "', '" + quoteEscape(edt_telp.getText().toString()) + "', '" + kodeSegment + "', " +
                                " '" + kodeSales + "', '" + Login_Activity.branch + "', '" + quoteEscape(edt_email.getText().toString()) + "', '" + Login_Activity.branch + "/01/01', '" + Login_Activity.kodeKat + "/01','', getDate(), " +
                                "'" + Login_Activity.kode_staff + "', getDate(), @kode2,@kode2," + numericLiteral(edt_disc.getText().toString()) + ", '" + kodeKomisi + "','" + pkp + "'," +
                                "'" + quoteEscape(edt_disc4.getText().toString()) + "'," + TglLahirToDatabse + "," + numericLiteral(edt_lamakredit.getText().toString()) + ")";
                        // The CATCH rolls back any open transaction and re-raises the original
                        // message and severity, so the failure leaves the batch as an error
                        // instead of ending quietly inside TRY...CATCH.
                        qIns += " COMMIT TRAN  END TRY "
                                + " BEGIN CATCH "
                                + " IF (@@TRANCOUNT > 0) ROLLBACK "
                                + " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int "
                                + " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() "
                                + " RAISERROR(@ErrMsg, @ErrSeverity, 1) "
                                + " END CATCH ";
                        // The final SELECT returns the new code as a one-row result, which is read
                        // below.
                        qIns += " SELECT @kode2 ";
                        Log.i("qIns", qIns);

                        // If a row comes back, its first column becomes kodeCust, the code handed
                        // back to the caller; otherwise kodeCust keeps its previous value.
                        ResultSet rs = new SQLEksekPembayaran(mContext).EksekQuery(qIns, 0);
                        if (rs.next()) {
                            kodeCust = rs.getString(1);
                        }
                        Toast.makeText(mContext, "Data has been added", Toast.LENGTH_LONG).show();
                    } else if (operasi.equals("update")) {
                        // Overwrites the editable columns of the row whose Branch is the login
                        // branch and whose Kode is kodeCust. Columns set only at insert, such as
                        // Penghubung, BillTo, SellTo, Posting, Gudang and CreateBy, are left
                        // unchanged. The segment, commission and sales columns take the stored
                        // codes, not the visible text.
                        String qUpd = "UPDATE Pelanggan SET " +
                                "Perusahaan = '" + quoteEscape(edt_prsh.getText().toString()) + "', " +
                                "BadanHukum = '" + quoteEscape(edt_badan.getText().toString()) + "', " +
                                "Kota = '" + quoteEscape(edt_kota.getText().toString()) + "', " +
                                "Alamat = '" + quoteEscape(edt_alamat.getText().toString()) + "', " +
                                "Telp = '" + quoteEscape(edt_telp.getText().toString()) + "', " +
                                "Email = '" + quoteEscape(edt_email.getText().toString()) + "', " +
                                "Sales = '" + kodeSales + "', " +
                                "Komisi = '" + kodeKomisi + "', " +
                                "Segment = '" + kodeSegment + "', " +
                                "Disc1 = " + numericLiteral(edt_disc.getText().toString()) + ", " +
                                "PKP = '" + pkp + "', " +
                                "TglLahir = " + TglLahirToDatabse + ", " +
                                "Disc4 = " + numericLiteral(edt_disc4.getText().toString()) + ", " +
                                "lamakredit ="+numericLiteral(edt_lamakredit.getText().toString())+" " +
                                "WHERE Branch = '" + Login_Activity.branch + "' " +
                                "AND Kode = '" + quoteEscape(kodeCust) + "' ";
                        // No result set is read for the update; success is taken to mean that this
                        // call returned without throwing.
                        new SQLEksekPembayaran(mContext).EksekQuery(qUpd, 1);
                        Toast.makeText(mContext, "Data has been updated", Toast.LENGTH_LONG).show();
                    }
                    // Callers that sent intentActCustomer get a bare RESULT_OK. Every other caller
                    // gets the customer code and name as extras, and the static callback, when
                    // set, receives the same pair.
                    if (act.equals(intentActCustomer)) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Log.e("customer", kodeCust);
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra(intentGetKodeCust, kodeCust);
                        returnIntent.putExtra(intentGetNamaCust, edt_prsh.getText().toString());
                        setResult(RESULT_OK, returnIntent);
                        if(inter!=null){
                            inter.getDataPelanggan(new PreEntryPelangganItem(kodeCust,edt_prsh.getText().toString()));
                        }
                        finish();
                    }
                } catch (Exception e) {
                    // Date-parse, number-format and database errors are all caught here, so each
                    // one shows "Connection error", and the reconnect rule is the same as in the
                    // lookups. The screen stays open so the user can retry.
                    e.printStackTrace();
                    Log.e("error insert pelanggan ", String.valueOf(e.getMessage()));
                    Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                    if (e.getMessage() == null) {
                        Log.e("getmessage null", "null");
                        Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }
                    if (e.getMessage() != null) {
                        if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                    }
                }
            } else {
                // Nothing is saved when the name is empty.
                Toast.makeText(mContext, "The customer name can not be empty", Toast.LENGTH_SHORT).show();
            }
        }
        // Every item is reported as handled, including ones not matched above.
        return true;
    }

    /**
     * Loads the customer being edited. The spinner shows before the query, the query runs on a
     * worker thread, and filling the form is posted back to the main thread.
     */
    class LoadingData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoading.setVisibility(ProgressBar.VISIBLE);
        }

        @Override
        protected String doInBackground(String... aurl) {
            // Values are copied out of the ResultSet on the worker thread into plain arrays, and
            // any exception is kept rather than handled here, because views may only be touched
            // from the main thread.
            final ArrayList<Object[]> rows = new ArrayList<Object[]>();
            Exception err = null;
            ResultSet rs = null;
            try {
                // The left join keeps customers without a matching commission, returning empty
                // strings for its code and name. The plain joins to SegmentCust (same Kode and
                // Branch) and SalesPerson require both to match, so a customer missing either
                // returns no row and the form stays blank. lamakredit comes back as 0 when null,
                // and the query returns seventeen columns in all.
                String qSel = "select p.Perusahaan,p.BadanHukum,p.Alamat,p.Kota,p.Telp, p.Email," +
                        "p.Disc1,s.Kode, s.Description,isnull(k.Kode,''), isnull(k.Keterangan,'')," +
                        "sp.Kode, sp.Nama,p.pkp,p.Disc4,p.TglLahir,isnull(p.lamakredit,0) lamakredit " +
                        "from Pelanggan p " +
                        "left join Komisi K " +
                        "on p.Komisi=k.Kode, SegmentCust s, SalesPerson sp " +
                        "where sp.Kode=p.Sales and p.Segment=s.Kode and p.Branch=s.Branch " +
                        "and p.Branch = '" + Login_Activity.branch + "' and p.Kode = '" + quoteEscape(kodeCust) + "'";
                Log.e("qSel", qSel);
                rs = new SQLEksek(mContext).EksekQueryWithGetCountColumn(qSel, 0, 17,
                        "Perusahaan", "lamakredit");
                while (rs.next()) {
                    // Array positions are the column number minus one, from r[0] Perusahaan
                    // through r[16] lamakredit. The discounts are read as Double, PKP as Integer
                    // and the birthday as a date, and the casts in the runnable must match these
                    // types.
                    rows.add(new Object[]{rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4),
                            rs.getString(5), rs.getString(6), rs.getDouble(7), rs.getString(8), rs.getString(9),
                            rs.getString(10), rs.getString(11), rs.getString(12), rs.getString(13), rs.getInt(14),
                            rs.getDouble(15), rs.getDate(16), rs.getString(17)});
                }
            } catch (Exception e) {
                err = e;
            }
            final Exception error = err;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rethrowing the stored exception here sends query failures and UI errors
                    // through one catch on the main thread, where toasts can be shown.
                    try {
                        if (error != null) {
                            throw error;
                        }
                        // If more than one row comes back, each overwrites the form in turn and
                        // the last one wins. With no rows, the form is left as it was.
                        for (Object[] r : rows) {
                            edt_alamat.setText((String) r[2]);
                            edt_badan.setText((String) r[1]);
                            edt_kota.setText((String) r[3]);
                            edt_prsh.setText((String) r[0]);
                            edt_telp.setText((String) r[4]);
                            edt_email.setText((String) r[5]);
                            // String.valueOf on a Double prints a decimal point, so a stored
                            // discount of 5 shows as 5.0, which numericLiteral saves back as 5.0.
                            edt_disc.setText(String.valueOf(r[6]));
                            // The codes go straight into the fields and the names into the text
                            // boxes. setText does not fire the focus listeners, so no lookup query
                            // runs during the load.
                            kodeSegment = (String) r[7];
                            kodeKomisi = (String) r[9];
                            kodeSales = (String) r[11];
                            edt_segment.setText((String) r[8]);
                            edt_komisi.setText((String) r[10]);
                            edt_sales.setText((String) r[12]);
                            // Only the value 1 checks PKP; any other number leaves it unchecked.
                            if ((Integer) r[13] == 1) {
                                cb_pkp.setChecked(true);
                            } else {
                                cb_pkp.setChecked(false);
                            }
                            edt_disc4.setText(String.valueOf(r[14]));
                            // getDate returns a java.sql.Date, whose string form is yyyy-MM-dd and
                            // so matches dbDateFormat. A database null becomes the text null and
                            // clears the field. Example: 1990-03-05 is shown as 05-03-1990.
                            String tglLahir = String.valueOf(r[15]);
                            if (tglLahir.equals("null") || tglLahir.equals("")) {
                                edt_tglLahir.setText("");
                            } else {
                                Date datebirth = dbDateFormat.parse(tglLahir);
                                edt_tglLahir.setText(uiDateFormat.format(datebirth));
                            }

                            // The isnull in the query means this is never null; an empty value
                            // would be refilled with 0 by the field's watcher.
                            edt_lamakredit.setText((String) r[16]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                        if(e.getMessage()==null){
                            Log.e("getmessage null","null");
                            Toast.makeText(mContext, "Reconnecting",Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                        if(e.getMessage()!=null){
                            if((e.getMessage().contains("close")) || (e.getMessage().contains("socket"))){
                                Toast.makeText(mContext, "Reconnecting",Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            }
                        }
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            // INVISIBLE hides the spinner while keeping its layout space.
            mLoading.setVisibility(ProgressBar.INVISIBLE);

        }
    }

    /**
     * monthOfYear is zero-based, hence the +1. The day is not zero-padded while the month is, so 5
     * March 1990 is written as 5-03-1990, which uiDateFormat still parses at save.
     */
    private DatePickerDialog.OnDateSetListener onBirthdayPickerSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            edt_tglLahir.setText(
                    dayOfMonth + "-"
                            + String.format("%02d", monthOfYear + 1) + "-" + year);
        }
    };


    private View.OnClickListener onBirthdayInputClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The picker opens at today's date unless the field already holds one, in which case
            // assignDateOnPicker moves it there.
            final Calendar now = Calendar.getInstance();

            int year = now.get(Calendar.YEAR);
            int month = now.get(Calendar.MONTH);
            int day = now.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dlg = new DatePickerDialog(mContext,
                    onBirthdayPickerSetListener, year, month, day);
            // Turns off the picker's calendar view so only its date columns are shown.
            dlg.getDatePicker().setCalendarViewShown(false);
            String dateText = edt_tglLahir.getText().toString();
            if (dateText.length() > 0) {
                assignDateOnPicker(dlg.getDatePicker(), dateText);
            }
            dlg.show();
        }
    };

    /**
     * Receives the reconnect outcome from Login_Activity.reconnecting2 under the Bundle key
     * "status". OK and ERR each show a toast through the static mContext, and a missing or other
     * value is ignored. Being static, one handler serves every instance of this screen.
     */
    static final Handler handler_status = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String s = msg.getData().getString("status");
            if (s != null) {
                if (s.equals("OK")) {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
                } else if (s.equals("ERR")) {
                    Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * dbDateFormat matches the database's yyyy-MM-dd text and uiDateFormat the field's dd-MM-yyyy
     * text. SimpleDateFormat keeps mutable state, and every use in this class runs on the main
     * thread.
     */
    SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat uiDateFormat = new SimpleDateFormat("dd-MM-yyyy");

    /**
     * Moves the picker to the date in the field; init's null listener means no callback fires for
     * this change. Text that fails to parse is only logged, and the picker stays at today.
     */
    private void assignDateOnPicker(DatePicker dp, String dateText) {
        try {
            Date date = uiDateFormat.parse(dateText);
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(date);

            dp.init(dateCalendar.get(Calendar.YEAR),
                    dateCalendar.get(Calendar.MONTH),
                    dateCalendar.get(Calendar.DAY_OF_MONTH), null);
        } catch (Exception e) {
            Log.e("assigndate", e.getMessage());
        }
    }
    /**
     * Clears the static callback so no later save notifies it.
     */
    public static void setNullInterfaceAddCustomer(){
        inter=null;
    }
    /**
     * Registers the callback that the next save notifies. It must be set before this screen saves,
     * and it stays set until cleared, even across instances.
     */
    public static void setInterfaceAddCustomer(InterfaceAddCustomer i){
        inter=i;
    }
}
