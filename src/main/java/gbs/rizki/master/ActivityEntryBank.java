/*
 * Runs a list-and-edit screen for Bank rows in the logged-in user's branch: it loads them thirty
 * at a time with a paged SQL query, shows them in a list, and lets the user add, edit or delete
 * rows through dialogs. getPartialData fills the page buffer itemBankFromQuery, and
 * addItemFromQueryToList appends that buffer to itemBank, the list the adapter shows, so the
 * append only sees rows after the query callback has run. The add and edit dialogs share one EDC
 * lookup, run on focus loss or from a browse button, which stores the chosen account number in the
 * shared field kodeEDC. Every statement is built by string concatenation, with user text passed
 * through escapeSql.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiEksekusiQuery;
import gbs.rizki.fungsi.InterfaceEksekusiQuerySQLEksek;
import gbs.rizki.menuresto.TextViewSerif;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the widgets, layout and data callbacks that BaseMaster's abstract methods ask for, and
 * adds the row-level add, edit and delete dialogs on top.
 */
public class ActivityEntryBank extends BaseMaster {

    EditText edt_search;
    RelativeLayout btn_go;
    Button btn_new;
    /**
     * Rows currently shown; the same instance is handed to EntryBankAdapter in initWidget and
     * returned by getList, and pages are appended to it rather than replacing it.
     */
    ArrayList<EntryBankItem> itemBank = new ArrayList<EntryBankItem>();
	/**
	 * Holds only the page most recently read by getPartialData; it is cleared at the start of each
	 * result callback before rows are added.
	 */
	ArrayList<EntryBankItem> itemBankFromQuery = new ArrayList<EntryBankItem>();
	ArrayAdapter<EntryBankItem> adapterBank;
    TextViewSerif txt_result;
    ProgressBar mLoading;
    ImageView img_del;
    ListView listbank;
    /**
     * Result flag of getPartialData; it is false only when the first page came back with no rows
     * at all.
     */
    boolean isNotEmpty = true;
	/**
	 * Static so the anonymous query and dialog callbacks can reach it; it is set in initVariable
	 * and stays null until then.
	 */
	static Context mContext;
	/**
	 * Spinner entries for both dialogs, copied once in onCreate from
	 * Setting_variabel_OC.listJenisBankAll.
	 */
	ArrayList<String> itemJenis;
	/**
	 * Account number chosen through the EDC lookup; it is shared by the add and edit dialogs and
	 * reset to null whenever either dialog opens, and null means no account was picked in this
	 * dialog.
	 */
	String kodeEDC;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The keep-screen-on flag is added only when the login setting asks for it, and it is
		// never removed here.
		if (Login_Activity.keep_screen_on) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		itemJenis = new ArrayList<String>();
		
		// The copy happens once per activity creation, so changes to listJenisBankAll after that
		// are not seen by the spinners.
		for(int i=0;i<Setting_variabel_OC.listJenisBankAll.length;i++){
			itemJenis.add(Setting_variabel_OC.listJenisBankAll[i]);
		}
	}

    @Override
    public boolean getPartialData(final String teksYgDicari, final int page) {
        isNotEmpty = true;
        FungsiEksekusiQuery.eksekQuery(new InterfaceEksekusiQuerySQLEksek() {

            @Override
            public void pesanErrorResultSet(String s) {
                Log.e("pesanErrorResultSet", s);
            }

            @Override
            public String isiQuery() {
                // Pages are 1-based and hold 30 rows: page 1 gives row numbers 1 to 30, and page 3
                // gives row_before 60 and row_after 90, so rows 61 to 90.
                int page2 = page;
                int row_before = (page2 - 1) * 30;
                int row_after = page2 * 30;
                // Row numbers follow Jenis then Bank, so the pages stay in a stable order. The
                // inner query adds a kunci column made from Bank and Jenis, keeps only Bank rows
                // whose branch matches the user's kodeKat category, and fetches the account
                // description for akunEDC. The search text sits inside a LIKE pattern with
                // wildcards on both ends, so an empty search matches every row.
                return "select * from (select *, rownum=row_number() over(order by jenis,bank) " +
                        "from (select kunci=cast(b.bank as varchar(100))+'-'+b.jenis, b.*,(select Keterangan from MasterPerkiraan where nomor = b.akunEDC) as keterangan " +
                        "from Bank as b, (select branch from kategori where cabang='" + Login_Activity.kodeKat + "') as k " +
                        "where b.branch=k.branch and b.bank like '%" + escapeSql(teksYgDicari) + "%' ) as Tbl) as Tbl2 where rownum between " + (row_before + 1) + " and " + row_after;
            }

            @Override
            public void hasilResultSet(ResultSet hasil) {
                itemBankFromQuery.clear();
                try {
                    // isBeforeFirst is false when the result set has no rows; the check applies
                    // only to page 1, so an empty later page just means the end of the data and
                    // does not mark the list as empty.
                    if (!hasil.isBeforeFirst() && page == 1) {
                        isNotEmpty = false;
                    }
                    // Columns are read by position: column 1 is the computed kunci and the
                    // following columns come from Bank's own column order, so a change to that
                    // order changes which values reach EntryBankItem.
                    while (hasil.next()) {
                        itemBankFromQuery.add(new EntryBankItem(hasil.getString(1), hasil.getString(2), hasil.getString(3), hasil.getString(4), hasil.getString(7)));
                    }
                } catch (SQLException e) {
                    // Any SQL error while reading hands off to reconnecting(); rows read before
                    // the error stay in the buffer.
                    reconnecting();
                    e.printStackTrace();
                }
            }

            @Override
            public Context getContext() {
                return mContext;
            }

            @Override
            public int tipeEksekQuery() {
                // 0 is the same mode number this file passes to EksekQuery for reads that return a
                // ResultSet.
                return 0;
            }
        });
        return isNotEmpty;
    }

    /**
     * This getter and the ones that follow return the views bound in initWidget, so they return
     * null until initWidget has run.
     */
    @Override
    public ProgressBar getLoadingBar() {
        return mLoading;
    }

    @Override
    public ListView getListView() {
        return listbank;
    }

    @Override
    public TextView getTextResult() {
        return txt_result;
    }

    @Override
    public ArrayAdapter<?> getListAdapter() {
        return adapterBank;
    }

    @Override
    public ImageView getImageDel() {
        return img_del;
    }

    @Override
    public EditText getSearchBox() {
        return edt_search;
    }

    @Override
    public List<?> getList() {
        return itemBank;
    }

    @Override
    public void initVariable() {
        // Must run before any query or dialog, because those read mContext for their Context.
        mContext = this;
    }

    @Override
    public void initWidget() {
        listbank = (ListView) findViewById(R.id.list_bank);
        mLoading = (ProgressBar) findViewById(R.id.pb_loading);
        edt_search = (EditText) findViewById(R.id.edt_search);
        btn_go = (RelativeLayout) findViewById(R.id.btn_go);
        btn_new = (Button) findViewById(R.id.btn_new);
        txt_result = (TextViewSerif) findViewById(R.id.txt_result);
        img_del = (ImageView) findViewById(R.id.img_del);
        // The adapter wraps itemBank itself, so rows appended to that list are the ones the
        // ListView shows.
        adapterBank = new EntryBankAdapter(this, itemBank);
        listbank.setAdapter((EntryBankAdapter) adapterBank);
    }

    @Override
    public void initListener() {
        // The base listeners are installed first, then the row click, row long-click and
        // new-button handlers for this screen.
        super.initListener();
        getListView().setOnItemLongClickListener(onItemLongClickListener);
        getListView().setOnItemClickListener(onItemClickListener);
        btn_new.setOnClickListener(onNewClickListener);
    }

    @Override
    public View getSearchButton() {
        return btn_go;
    }

    @Override
    public Button getNewButton() {
        return btn_new;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_entry_bank;
    }

    @Override
    public Activity getMyActivity() {
        return this;
    }

    @Override
    public void selainRequestCodeBaseMaster(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void addItemFromQueryToList() {
        // Appends rather than replaces, so calling it twice for the same page shows that page's
        // rows twice.
        itemBank.addAll(itemBankFromQuery);
    }

    /**
     * A long press asks for confirmation, then deletes the Bank row that matches the item's Bank
     * and Jenis within the user's branch.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       final int pos, long id) {
            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

            alert.setTitle("Deletion");
            alert.setMessage("Delete this item ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // pos is the position captured when the long press happened,
                                    // and the matching row is looked up in itemBank only when Yes
                                    // is tapped. Mode 1 is the mode this file uses for statements
                                    // that return no rows.
                                    new SQLEksekPembayaran(mContext).EksekQuery("DELETE Bank "
                                            + "WHERE Bank = '"
                                            + escapeSql(itemBank.get(pos).getBank())
                                            + "' and Jenis = '"
                                            + escapeSql(itemBank.get(pos)
                                            .getJenis()) + "' and Branch = '" + Login_Activity.branch + "'", 1);
                                    // Reloads the list so the deleted row no longer shows; this
                                    // runs whatever the delete statement's outcome.
                                    refreshData();
                                }
                            });
            alert.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
            // Returning true consumes the long press, so a normal item click does not also fire.
            return true;
        }
    };

    /**
     * Opens the shared add/edit layout filled with the tapped row. OK updates that row, keyed by
     * its original Bank and Jenis, so both can be renamed.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
            LayoutInflater inflate = LayoutInflater.from(ActivityEntryBank.this);
            View dialogView;
            dialogView = inflate.inflate(R.layout.activity_add_edit_bank, null);

            AlertDialog dialogBox = new AlertDialog.Builder(ActivityEntryBank.this).create();

            final EditText edt_bank;
            final Spinner spin_jenis;
            final EditText edt_edc;
            Button btnBrowseEdc;

            // inisiasi
            edt_bank = (EditText) dialogView.findViewById(R.id.edt_bank);
            spin_jenis = (Spinner) dialogView.findViewById(R.id.spin_jenis);
            edt_edc = (EditText) dialogView.findViewById(R.id.edt_EDC);
            btnBrowseEdc = (Button) dialogView.findViewById(R.id.btn_browseEDC);
            final Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);

            // isi spinner jenis
            spin_jenis.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, itemJenis));

            // Selects the spinner entry equal to the row's Jenis. If none matches, the spinner
            // keeps its default first entry, and saving would then write that entry as the Jenis.
            for (int i = 0; i < itemJenis.size(); i++) {
                if (itemJenis.get(i).toString().equals(itemBank.get(pos).getJenis())) {
                    spin_jenis.setSelection(i);
                    break;
                }
            }

            edt_bank.setText(itemBank.get(pos).getBank());
            edt_edc.setText(itemBank.get(pos).getEDC());
            // Cleared so a code picked in an earlier dialog is not written here; while it stays
            // null, the UPDATE keeps the row's existing AkunEDC.
            kodeEDC = null;
            edt_edc
                    .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // The lookup runs only when the field loses focus, filtered by the
                            // text typed so far.
                            if (!hasFocus) {
                                final AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntryBank.this)
                                        .create();
                                alertDialog.setCancelable(true);
                                alertDialog.setTitle("Selection..");
                                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Cancelling the picker with an empty field puts focus
                                        // back in it, so the next focus loss runs the lookup
                                        // again.
                                        if (edt_edc.length() == 0) {
                                            edt_edc.requestFocus();
                                        }
                                    }
                                });
                                final ListView listEdc = new ListView(ActivityEntryBank.this);
                                final ArrayList<String> listNama = new ArrayList<String>();
                                final ArrayList<String> listKodeKat = new ArrayList<String>();
                                ResultSet hasil;

                                int countRecord = 0;
                                try {
                                    // Batch: drop the session's #Kategori temp table if present,
                                    // copy the Kategori rows for the user's kodeKat into it, then
                                    // list AkunEDC accounts in the same cabang whose number starts
                                    // with the category's branch and whose MasterPerkiraan
                                    // description contains the typed text. For example, branch B7
                                    // matches account B7200 but not C7200. Column 1 is the account
                                    // number and column 2 is its description.
                                    String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
                                            + " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"
                                            + Login_Activity.kodeKat + "' "
                                            + " select a.NoPerkiraan, m.Keterangan "
                                            + " from AkunEDC a, #kategori k, MasterPerkiraan m "
                                            + " where a.cabang = k.cabang "
                                            + " and a.NoPerkiraan = m.nomor "
                                            + " and a.noperkiraan like k.branch+'%' "
                                            + " and m.Keterangan like '%" + escapeSql(edt_edc.getText().toString()) + "%' ";
                                    hasil = new SQLEksekPembayaran(
                                            mContext).EksekQuery(
                                            query, 0);
                                    // Counts the rows read; if the query throws before any row is
                                    // read, the count stays 0 and the no-data toast follows the
                                    // error toast.
                                    countRecord = 0;
                                    while (hasil.next()) {
                                        listNama.add(hasil.getString(2));
                                        listKodeKat.add(hasil.getString(1));
                                        countRecord++;
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(
                                            mContext,
                                            "Connection error",
                                            Toast.LENGTH_SHORT).show();
                                    // A null message and a message containing close or socket both
                                    // lead to a reconnect; any other error shows only the
                                    // connection-error toast.
                                    if (e.getMessage() == null) {
                                        Log.e("getmessage null", "null");
                                        Toast.makeText(
                                                mContext,
                                                "Reconnecting",
                                                Toast.LENGTH_SHORT).show();
                                        Login_Activity.reconnecting2(handler_status);
                                    }
                                    if (e.getMessage() != null
                                            && (e.getMessage().toString()
                                            .contains("close") || e
                                            .getMessage()
                                            .toString()
                                            .contains("socket"))) {
                                        Toast.makeText(
                                                mContext,
                                                "Reconnecting",
                                                Toast.LENGTH_SHORT).show();
                                        Login_Activity.reconnecting2(handler_status);
                                    }
                                }

                                listEdc
                                        .setAdapter(new ArrayAdapter<String>(
                                                ActivityEntryBank.this,
                                                android.R.layout.simple_list_item_1,
                                                android.R.id.text1, listNama));
                                // One match fills the field and code at once with no picker, and
                                // several matches open the picker. Filling the field by code does
                                // not move focus, so it does not start the lookup again.
                                if (countRecord == 1) {
                                    edt_edc.setText(listNama.get(0).toString());
                                    kodeEDC = listKodeKat.get(0).toString();
                                } else if (countRecord > 1) {
                                    listEdc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            edt_edc.setText(listNama.get(
                                                    position)
                                                    .toString());
                                            kodeEDC = listKodeKat.get(
                                                    position).toString();
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.setView(listEdc);
                                    alertDialog.show();
                                } else if (countRecord == 0) {
                                    Toast.makeText(
                                            mContext,
                                            "There is no data",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });

            // Unlike the focus lookup, the browse button always opens the picker, even when there
            // are no matches and the list is empty, and it sets no cancel handler.
            btnBrowseEdc.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(
                            ActivityEntryBank.this).create();
                    alertDialog.setCancelable(true);
                    alertDialog.setTitle("Selection..");
                    final ListView listEdc = new ListView(ActivityEntryBank.this);
                    final ArrayList<String> listNama = new ArrayList<String>();
                    final ArrayList<String> listKodeKat = new ArrayList<String>();
                    ResultSet hasil;
                    try {
                        String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
                                + " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"
                                + Login_Activity.kodeKat + "' "
                                + " select a.NoPerkiraan, m.Keterangan "
                                + " from AkunEDC a, #kategori k, MasterPerkiraan m "
                                + " where a.cabang = k.cabang "
                                + " and a.NoPerkiraan = m.nomor "
                                + " and a.noperkiraan like k.branch+'%' "
                                + " and m.Keterangan like '%" + escapeSql(edt_edc.getText().toString()) + "%' ";
                        hasil = new SQLEksekPembayaran(mContext).EksekQuery(query, 0);
                        while (hasil.next()) {
                            listNama.add(hasil.getString(2));
                            listKodeKat.add(hasil.getString(1));
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                        if (e.getMessage() == null) {
                            Log.e("getmessage null", "null");
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                        if (e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))) {
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                    }

                    listEdc.setAdapter(new ArrayAdapter<String>(
                            ActivityEntryBank.this,
                            android.R.layout.simple_list_item_1,
                            android.R.id.text1, listNama));
                    listEdc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            edt_edc.setText(listNama.get(position).toString());
                            kodeEDC = listKodeKat.get(position).toString();
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setView(listEdc);
                    alertDialog.show();
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The WHERE clause uses the row's values as loaded, not the edited ones.
                        // With kodeEDC null the SQL reads AkunEDC = AkunEDC, which leaves the
                        // column unchanged.
                        String query = "UPDATE Bank SET Bank = '" + escapeSql(edt_bank.getText().toString())
                                + "', Jenis = '" + escapeSql(spin_jenis.getSelectedItem().toString())
                                + "', AkunEDC = " + (kodeEDC == null ? "AkunEDC" : "'" + escapeSql(kodeEDC) + "'")
                                + " WHERE Bank = '" + escapeSql(itemBank.get(pos).getBank())
                                + "' and Jenis = '" + escapeSql(itemBank.get(pos).getJenis()) + "' and Branch = '" + Login_Activity.branch + "'";

                        try {
                            SQLEksekPembayaran eksek = new SQLEksekPembayaran(mContext);
                            eksek.EksekQuery(query, 1);
                            // A non-empty error text from the executor is turned into an exception
                            // so it reaches the catch below.
                            if (!eksek.pesan_error().equals("")) throw new Exception(eksek.pesan_error());
                            Toast.makeText(ActivityEntryBank.this, "Data Updated", Toast.LENGTH_LONG).show();
                            // The dialog closes and the list reloads only after a successful
                            // update.
                            dialogBox.dismiss();
                            refreshData();
                        } catch (Exception e) {
                            // Errors with no message or about a closed connection or socket are
                            // rethrown to the outer catch, which reconnects; any other message is
                            // reported as duplicate data, and the dialog stays open.
                            if (e.getMessage() == null || e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                                throw e;
                            }
                            Toast.makeText(ActivityEntryBank.this, "Duplicate data, please entry another data", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(ActivityEntryBank.this, "Connection error", Toast.LENGTH_SHORT).show();
                        if (e.getMessage() == null) {
                            Log.e("getmessage null", "null");
                            Toast.makeText(ActivityEntryBank.this, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                        if (e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))) {
                            Toast.makeText(ActivityEntryBank.this, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                    }
                }

            });

            dialogBox.setCancelable(true);
            dialogBox.setView(dialogView);
            dialogBox.show();
        }
    };

    /**
     * Opens the same layout empty for a new row, with the same EDC lookup; OK inserts only when no
     * row with the same Bank and Jenis exists in the user's branch.
     */
    private View.OnClickListener onNewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LayoutInflater inflate = LayoutInflater.from(ActivityEntryBank.this);
            View dialogView;

            dialogView = inflate.inflate(R.layout.activity_add_edit_bank, null);
            // Reset so a code left by an earlier dialog is not inserted; while it stays null, the
            // new row's AkunEDC is NULL.
            kodeEDC = null;

            AlertDialog dialogBox = new AlertDialog.Builder(ActivityEntryBank.this).create();

            final EditText edt_bank;
            final Spinner spin_jenis;
            final EditText edt_edc;
            Button btnBrowseEdc;

            // inisiasi
            edt_bank = (EditText) dialogView.findViewById(R.id.edt_bank);
            spin_jenis = (Spinner) dialogView.findViewById(R.id.spin_jenis);
            edt_edc = (EditText) dialogView.findViewById(R.id.edt_EDC);
            btnBrowseEdc = (Button) dialogView.findViewById(R.id.btn_browseEDC);
            final Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);

            // isi spinner jenis
            spin_jenis.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, itemJenis));

            edt_edc
                    .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // Same focus-loss lookup as in the edit dialog: one match fills the
                            // field, several open a picker, none shows a toast.
                            if (!hasFocus) {
                                final AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntryBank.this)
                                        .create();
                                alertDialog.setCancelable(true);
                                alertDialog.setTitle("Selection..");
                                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (edt_edc.length() == 0) {
                                            edt_edc.requestFocus();
                                        }
                                    }
                                });
                                final ListView listEdc = new ListView(ActivityEntryBank.this);
                                final ArrayList<String> listNama = new ArrayList<String>();
                                final ArrayList<String> listKodeKat = new ArrayList<String>();
                                ResultSet hasil;

                                int countRecord = 0;
                                try {
                                    String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
                                            + " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"
                                            + Login_Activity.kodeKat + "' "
                                            + " select a.NoPerkiraan, m.Keterangan "
                                            + " from AkunEDC a, #kategori k, MasterPerkiraan m "
                                            + " where a.cabang = k.cabang "
                                            + " and a.NoPerkiraan = m.nomor "
                                            + " and a.noperkiraan like k.branch+'%' "
                                            + " and m.Keterangan like '%" + escapeSql(edt_edc.getText().toString()) + "%' ";
                                    hasil = new SQLEksekPembayaran(
                                            mContext).EksekQuery(
                                            query, 0);
                                    countRecord = 0;
                                    while (hasil.next()) {
                                        listNama.add(hasil.getString(2));
                                        listKodeKat.add(hasil.getString(1));
                                        countRecord++;
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(
                                            mContext,
                                            "Connection error",
                                            Toast.LENGTH_SHORT).show();
                                    if (e.getMessage() == null) {
                                        Log.e("getmessage null", "null");
                                        Toast.makeText(
                                                mContext,
                                                "Reconnecting",
                                                Toast.LENGTH_SHORT).show();
                                        Login_Activity.reconnecting2(handler_status);
                                    }
                                    if (e.getMessage() != null
                                            && (e.getMessage().toString()
                                            .contains("close") || e
                                            .getMessage()
                                            .toString()
                                            .contains("socket"))) {
                                        Toast.makeText(
                                                mContext,
                                                "Reconnecting",
                                                Toast.LENGTH_SHORT).show();
                                        Login_Activity.reconnecting2(handler_status);
                                    }
                                }

                                listEdc
                                        .setAdapter(new ArrayAdapter<String>(
                                                ActivityEntryBank.this,
                                                android.R.layout.simple_list_item_1,
                                                android.R.id.text1, listNama));
                                if (countRecord == 1) {
                                    edt_edc.setText(listNama.get(0).toString());
                                    kodeEDC = listKodeKat.get(0).toString();
                                } else if (countRecord > 1) {
                                    listEdc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            edt_edc.setText(listNama.get(
                                                    position)
                                                    .toString());
                                            kodeEDC = listKodeKat.get(
                                                    position).toString();
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.setView(listEdc);
                                    alertDialog.show();
                                } else if (countRecord == 0) {
                                    Toast.makeText(
                                            mContext,
                                            "There is no data",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });

            // Same browse picker as in the edit dialog, which always opens and filters by the
            // field's current text.
            btnBrowseEdc.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(
                            ActivityEntryBank.this).create();
                    alertDialog.setCancelable(true);
                    alertDialog.setTitle("Selection..");
                    final ListView listEdc = new ListView(ActivityEntryBank.this);
                    final ArrayList<String> listNama = new ArrayList<String>();
                    final ArrayList<String> listKodeKat = new ArrayList<String>();
                    ResultSet hasil;
                    try {
                        String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
                                + " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"
                                + Login_Activity.kodeKat + "' "
                                + " select a.NoPerkiraan, m.Keterangan "
                                + " from AkunEDC a, #kategori k, MasterPerkiraan m "
                                + " where a.cabang = k.cabang "
                                + " and a.NoPerkiraan = m.nomor "
                                + " and a.noperkiraan like k.branch+'%' "
                                + " and m.Keterangan like '%" + escapeSql(edt_edc.getText().toString()) + "%' ";
                        hasil = new SQLEksekPembayaran(mContext).EksekQuery(query, 0);
                        while (hasil.next()) {
                            listNama.add(hasil.getString(2));
                            listKodeKat.add(hasil.getString(1));
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                        if (e.getMessage() == null) {
                            Log.e("getmessage null", "null");
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                        if (e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))) {
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                    }

                    listEdc.setAdapter(new ArrayAdapter<String>(
                            ActivityEntryBank.this,
                            android.R.layout.simple_list_item_1,
                            android.R.id.text1, listNama));
                    listEdc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            edt_edc.setText(listNama.get(position).toString());
                            kodeEDC = listKodeKat.get(position).toString();
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setView(listEdc);
                    alertDialog.show();
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty Bank name is refused before any query; an empty EDC field is
                    // allowed.
                    if(!edt_bank.getText().toString().isEmpty()) {
                        try {
                            String query = "SELECT Bank,Jenis FROM Bank WHERE Bank = '" + escapeSql(edt_bank.getText().toString())
                                    + "' AND Jenis = '" + escapeSql(spin_jenis.getSelectedItem().toString()) + "' AND Branch = '" + Login_Activity.branch + "'";

                            // The existence check goes through SQLEksek, while the insert below
                            // goes through SQLEksekPembayaran.
                            ResultSet hasil = new SQLEksek(mContext).EksekQuery(query, 0);

                            // A row is inserted only if no row with this Bank, Jenis and branch
                            // came back; otherwise the user is told it already exists.
                            if (!hasil.next()) {
                                // New rows always get Prioritas 5 and the user's branch.
                                query = "insert into Bank (Bank, Jenis, Prioritas, Branch, AkunEDC) values ('"
                                        + escapeSql(edt_bank.getText().toString()) + "', '"
                                        + escapeSql(spin_jenis.getSelectedItem().toString()) + "', "
                                        + "5, '" + Login_Activity.branch + "', " + (kodeEDC == null ? "NULL" : "'" + escapeSql(kodeEDC) + "'") + ")";

                                try {
                                    SQLEksekPembayaran eksek = new SQLEksekPembayaran(mContext);
                                    eksek.EksekQuery(query, 1);
                                    // A non-empty executor error is turned into an exception, so a
                                    // failed insert is handled the same way as a thrown one.
                                    if (!eksek.pesan_error().equals("")) throw new Exception(eksek.pesan_error());
                                } catch (Exception e) {
                                    // On insert failure every branch shows the same toast and
                                    // reconnects, whatever the message, then returns early so the
                                    // dialog stays open and the list is not reloaded.
                                    if (e.getMessage() == null) {
                                        Toast.makeText(ActivityEntryBank.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                                        Login_Activity.reconnecting2(handler_status);
                                    } else {
                                        Log.e("Error", e.getMessage());
                                        if (e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))) {
                                            Toast.makeText(ActivityEntryBank.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                                            Login_Activity.reconnecting2(handler_status);
                                        } else {
                                            Toast.makeText(ActivityEntryBank.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                                            Login_Activity.reconnecting2(handler_status);
                                        }
                                    }
                                    return;
                                }

                                Toast.makeText(ActivityEntryBank.this, "Data has been added",
                                        Toast.LENGTH_LONG).show();
                                // The list is reloaded before the dialog closes, and only after a
                                // successful insert.
                                refreshData();
                                dialogBox.dismiss();
                            } else {
                                Toast.makeText(ActivityEntryBank.this, "This data already exist", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Failures of the existence check are handled like insert failures:
                            // every case shows the toast and reconnects.
                            if (e.getMessage() == null) {
                                Toast.makeText(ActivityEntryBank.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                                Login_Activity.reconnecting2(handler_status);
                            } else {
                                Log.e("Error", e.getMessage());
                                if (e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))) {
                                    Toast.makeText(ActivityEntryBank.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                                    Login_Activity.reconnecting2(handler_status);
                                } else {
                                    Toast.makeText(ActivityEntryBank.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                                    Login_Activity.reconnecting2(handler_status);
                                }
                            }
                        }
                    }else{
                        Toast.makeText(ActivityEntryBank.this, "Insert fail, please fill the blank field", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            dialogBox.setCancelable(true);
            dialogBox.setView(dialogView);
            dialogBox.show();
        }
    };

    // Doubles single quotes so text can be placed inside a quoted SQL literal
    private static String escapeSql(String text) {
        return text == null ? null : text.replace("'", "''");
    }
}
