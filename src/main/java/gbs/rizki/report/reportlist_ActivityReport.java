/*
 * Shows the result of an SQL query, passed in the launching intent, as a report table.
 * initOnCreate reads the query, title and ID from the extras, builds the table helper and adapter,
 * and starts a thread that waits 1.5 seconds, runs tampil_report on the UI thread, then dismisses
 * the progress dialog. tampil_report runs the query, turns each column's metadata into a unique
 * header and a numeric-or-text flag, and builds a local table definition from these. It also
 * builds row cells, a leading summary cell and row headers, and copies the rows into local storage
 * through DatabaseHelper. Cancelling the progress dialog finishes the activity.
 */
package gbs.rizki.report;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrencoskun.tableview.TableView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.report.adapter.TableViewAdapter;
import gbs.rizki.report.model.Cell;
import gbs.rizki.report.model.ColumnHeader;
import gbs.rizki.report.model.RowHeader;
import gbs.rizki.report.tabel.MenampilkanTabelRecyclerView;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class reportlist_ActivityReport extends AbstractAllActivity {

    private TableViewAdapter adapter;
    /**
     * Filled from the "query" extra in initOnCreate, then run by tampil_report.
     */
    private String queryFinal = "";
    MenampilkanTabelRecyclerView fungsiMenampilkanTabel;
    /**
     * Static, so each new activity instance replaces the helper seen by every instance.
     */
    static DatabaseHelper dbHelp;
    String[] kodevar = {"a", "b"};

    ProgressDialog ringProgressDialogX;

    ArrayList<String> namakolom = new ArrayList<String>();
    Context context = this;

    TextView text_judul;
    String JUDUL = "Report";
    String ID = "ID";
    static ArrayAdapter<String> dataAdapter;
    private FragmentManager mFragmentManager = getFragmentManager();

    /**
     * Used by getCheckedData: the first pattern of each pair parses database text, and the second
     * prints it for display.
     */
    SimpleDateFormat toDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    SimpleDateFormat toDate = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat toStringDateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    SimpleDateFormat toStringDate = new SimpleDateFormat("dd/MM/yyyy");

    RelativeLayout rel_nodata;
    /**
     * Rebuilt on each tampil_report: one "Summary" header, then one header per result row.
     */
    List<RowHeader> rowHeaders = new ArrayList<>();
    /**
     * Headers already issued in this load; setColumnHeader checks new names against them to keep
     * ids and display names unique.
     */
    List<ColumnHeader> columnHeaders= new ArrayList<>();

    /**
     * After a load, index 0 holds the summary cell and indexes 1 to n hold the result rows.
     */
    ArrayList<Cell> cellList = new ArrayList<>();
    /**
     * One flag per column in query order: 1 for a numeric SQL type, 0 for any other.
     */
    ArrayList<Integer> list_type = new ArrayList<>();
    /**
     * One entry per column: 0 for numeric columns, while text columns are switched to null once
     * any row is read.
     */
    ArrayList<Integer> list_summary = new ArrayList<>();

    /**
     * Comma-separated, SQL-escaped column names, passed with the rows to insertDataReportLocally.
     */
    private StringBuilder columnNames = new StringBuilder();
    /**
     * Column definition text for createDataLocally; inside tampil_report it is reached as
     * this.columns because a local int there has the same name.
     */
    StringBuilder columns = new StringBuilder();

    private TableView tableView;

    /**
     * The order matters: the table helper and adapter are built before the thread starts, because
     * the delayed tampil_report call uses fungsiMenampilkanTabel and dbHelp.
     */
    @Override
    public void initOnCreate() {
        setContentView(R.layout.reportlist_activity_activity_report);

        // Permitting everything means strict mode does not flag the disk and database work that
        // tampil_report later performs on the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        rel_nodata = (RelativeLayout) findViewById(R.id.relative_look);

        // The dialog can be cancelled; cancelListener then finishes the activity.
        ringProgressDialogX = ProgressDialog.show(reportlist_ActivityReport.this, "Please wait", "Loading data...", true);
        ringProgressDialogX.setCancelable(true);
        ringProgressDialogX.setOnCancelListener(cancelListener);
        // The intent must carry extras, otherwise getString is called on null. The keys "query",
        // "JUDUL" and "ID" are read as given, and any missing one yields null.
        Bundle extras = getIntent().getExtras();
        queryFinal = extras.getString("query");
        JUDUL = extras.getString("JUDUL");
        ID = extras.getString("ID");

        setTitle(JUDUL);
        text_judul = (TextView) findViewById(R.id.TextView_judulreport);
        text_judul.setText("" + JUDUL);

        dbHelp = new DatabaseHelper(this);

        list_summary = new ArrayList<>();
        tableView = (TableView) findViewById(R.id.table_report);
        // Both click callbacks are empty, so tapping or long-pressing a row has no effect. The
        // helper also receives the readable database and the report ID.
        fungsiMenampilkanTabel = new MenampilkanTabelRecyclerView(context, new MenampilkanTabelRecyclerView.InterfaceTabelRecyclerView() {
            @Override
            public void onItemClick(ArrayList<String> data) {

            }

            @Override
            public void onLongItemClick(ArrayList<String> dataSummary) {

            }
        }, dbHelp, dbHelp.getReadableDatabase(), ID);
        initTableView();

        // Start the query
        Thread td = new Thread() {
            // The 1500 ms sleep happens off the UI thread; only tampil_report itself is posted to
            // the UI thread.
            public void run() {
                try {
                    sleep(1500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (this) {
                                tampil_report(queryFinal);
                            }
                        }
                    });
                } catch (Exception e) {
                    // An interrupted sleep only logs the error, so the dismissal below is still
                    // posted and the dialog does not stay open.
                    Log.e("tag", e.getMessage());
                }

                // dismiss the progressdialog
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ringProgressDialogX.dismiss();
                    }
                });
            }
        };
        td.start();
    }

    /**
     * The adapter is created and attached once, before any query has run.
     */
    private void initTableView() {
        // Create TableView Adapter
        adapter = new TableViewAdapter(this);
        tableView.setAdapter(adapter);
    }

    //untuk acition bar menu icon back
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; this only shows the home button as an up arrow, and returning true
        // lets the bar display it.
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    // Merespon saat user menekan tombol home (back)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Pressing home finishes the activity; every item, including home, then returns false.
        if (id == android.R.id.home) {
            finish();
        }

        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // To show the report
    private void tampil_report(String query) {
        // Fresh builders keep a repeated call from appending onto the previous table definition.
        // After that, the helper's data and the local report data are cleared, so that only the
        // new result is stored.
        columns = new StringBuilder();
        columnNames = new StringBuilder();
        fungsiMenampilkanTabel.setClearData();
        dbHelp.deleteDataReportLocal();

        try {
            SQLEksekPembayaran sqldata = new SQLEksekPembayaran(this);

            FungsiUmum.createFile("QUERY FINALqwe123", query);
            ResultSet rs = sqldata.EksekQuery(query, 0);
            try {
                ResultSetMetaData md = rs.getMetaData();

                // Local column count; it shadows the StringBuilder field of the same name.
                int columns = md.getColumnCount();
                rowHeaders.clear();
                columnHeaders.clear();
                cellList.clear();
                list_summary.clear();
                list_type = new ArrayList<>();
                fungsiMenampilkanTabel.setJmlKolom(columns);
                Log.e("jumKolom", String.valueOf(columns));

                for (int i = 1; i <= columns; i++) {
                    // Gives each column a unique id and display name, so two columns both named
                    // Total come out as Total and Total1.
                    ColumnHeader columnheader = setColumnHeader(md.getColumnName(i));
                    String header = columnheader.getId();
                    String data = columnheader.getData().toString();
                    String coloumn_type = md.getColumnTypeName(i);

                    // Type names are matched exactly and case-sensitively, so money, numeric, int,
                    // tinyint, bit or float give 1. Any other type name, such as varchar or date,
                    // gives 0 and is treated as text.
                    if (coloumn_type.equals("money") || coloumn_type.equals("numeric") || coloumn_type.equals("int") || coloumn_type.equals("tinyint") ||
                            coloumn_type.equals("bit") || coloumn_type.equals("float"))
                        list_type.add(1);
                    else
                        list_type.add(0);

                    // Add TM to summary column
                    list_summary.add(0);

                    // For display names Qty (int) and Name (varchar) this builds 'Qty' double
                    // NULL, 'Name' varchar(255) NULL, with no comma after the last column.
                    // columnNames becomes 'Qty','Name'.
                    this.columns.append(DatabaseUtils.sqlEscapeString(data) + " ");
                    if (i == columns) {
                        columnNames.append(DatabaseUtils.sqlEscapeString(data));
                        if (list_type.get(i - 1) == 1) {
                            this.columns.append("double NULL ");
                        } else {
                            this.columns.append("varchar(255) NULL ");
                        }
                    } else {
                        columnNames.append(DatabaseUtils.sqlEscapeString(data) + ",");
                        if (list_type.get(i - 1) == 1) {
                            this.columns.append("double NULL, ");
                        } else {
                            this.columns.append("varchar(255) NULL, ");
                        }
                    }

                    // Passes the display name, the id, the zero-based index and the column count,
                    // and records the header's width for sizing.
                    fungsiMenampilkanTabel.addJudulTabel(data, header, i - 1, columns);
                    fungsiMenampilkanTabel.addMaxCharacter(columns, data, i - 1);
                }

                fungsiMenampilkanTabel.addListSummary(list_type);
                // The local table is created before any row is read, using the definition built in
                // the loop above.
                dbHelp.createDataLocally(this.columns.toString());

                if (rs != null) {
                    List<Cell> data = new ArrayList<>();
                    // Row ids start at 1 because id 0 is kept for the summary cell added after the
                    // loop.
                    int rowindex = 1;
                    while (rs.next()) {
                        List<Object> rowDatas = new ArrayList<>();
                        ArrayList<String> rowDataString1 = new ArrayList<>();
                        // These values are from the data selected from database.
                        for (int i = 1; i <= md.getColumnCount(); i++) {
                            String coloumn_type = md.getColumnTypeName(i);
                            String data1 = null;

                            // Numeric values are normalized by a FungsiUmum helper, parsed as a
                            // double and formatted with separators, then passed through
                            // removeComa. A value that fails to parse throws
                            // NumberFormatException, which the catch below turns into the failure
                            // toast.
                            if (list_type.get(i - 1) == 1) {
                                data1 = FungsiUmum.getCekNullAtauKosongJadi0(rs.getString(i));
                                data1 = FungsiUmum.setSaparatorUang(Double.parseDouble(data1));
                                data1 = FungsiUmum.removeComa(context, data1);
                            } else {
                                data1 = rs.getString(i);
                                data1 = FungsiUmum.getCekNull(data1);
                            }

                            rowDatas.add(String.valueOf(data1));

                            // Set empty summary column
                            if (list_type.get(i - 1) != 1) {
                                list_summary.set(i - 1, null);
                            }

                            rowDataString1.add(data1);
                            // Widths are updated with every value, so each column fits its longest
                            // entry.
                            fungsiMenampilkanTabel.addMaxCharacter(columns, data1, i - 1);
                        }
                        fungsiMenampilkanTabel.addPerRow(rowDataString1);
                        Cell cell = new Cell(String.valueOf(rowindex), rowDatas);
                        cellList.add(cell);
                        // data holds only the result rows, so the summary cell inserted below
                        // never reaches local storage.
                        data.add(cell);
                        rowindex++;
                    }

                    // Add summary to cell
                    Cell cell = new Cell(String.valueOf(0), list_summary);
                    // Insertion at index 0 shifts the result rows to indexes 1 to n.
                    cellList.add(0, cell);

                    // Add row headers.
                    RowHeader header = new RowHeader(String.valueOf(0), "Summary");
                    rowHeaders.add(header);
                    // Three result rows make cellList size 4, giving the row headers Summary, 1, 2
                    // and 3.
                    for (int i = 1; i < cellList.size(); i++) {
                        RowHeader header1 = new RowHeader(String.valueOf(i), String.valueOf(i));
                        rowHeaders.add(header1);
                    }

                    dbHelp.insertDataReportLocally(data, columnNames);
                }

                // Called even when the query returned no rows, so headers alone are shown.
                fungsiMenampilkanTabel.showDataTabel();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Failed to load data", Toast.LENGTH_LONG).show();
            } finally {
                // The result set is closed whether reading succeeded or failed.
                SQLEksekPembayaran.tutupResultSet(rs);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Toast.makeText(context, "Failed to load data", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * A blank or whitespace-only name becomes "Column". The trimmed name is the id, and the
     * display name comes from FungsiUmum.gantiNamaKolom.
     */
    private ColumnHeader setColumnHeader(String a) {
        String id, data;

        if (a.trim().equals("")) {
            id = "Column";
        } else {
            id = a.trim();
        }
        data = FungsiUmum.gantiNamaKolom(id);

        ColumnHeader columnHeader = new ColumnHeader(id, data);

        if (columnHeaders.size() == 0) {
            columnHeaders.add(columnHeader);
        } else {
            boolean meet = true;
            int b = 1, c = 1;
            // The scan restarts after each clash and ends only after a full pass finds no match.
            // Suffixes are always added to the original id and display name, not to the last
            // attempt. For example, with Total and Total1 already present: Total clashes and
            // becomes Total1, Total1 clashes and becomes Total2, then no match is found.
            while (meet) {
                for (int i = 0; i < columnHeaders.size(); i++) {
                    if (columnHeaders.get(i).getData().equals(data) || columnHeaders.get(i).getId().equals(id)) {
                        // Jika sudah ceklis diatas sama msk jumlah var
                        if (columnHeaders.get(i).getData().equals(data)) {
                            data = columnHeader.getData().toString() + c;
                            c++;
                        }

                        if (columnHeaders.get(i).getId().equals(id)) {
                            id = columnHeader.getId() + b;
                            b++;
                        }
                        break;
                    } else {
                        // Reaching the last header without a match ends the outer loop.
                        if (i + 1 == columnHeaders.size()) {
                            meet = false;
                        }
                    }
                }
            }

            columnHeader = new ColumnHeader(id, data);
            columnHeaders.add(columnHeader);
        }

        return columnHeader;
    }

    private List<List<Cell>> getCellList(List<Cell> cellList) {
        List<List<Cell>> cells = new ArrayList<>();

        // Each row
        for (Cell val : cellList) {
            // Values of the row
            List<Object> rowList = (List<Object>) val.getContent();
            List<Cell> rowslist = new ArrayList<>();

            // Add value list according to each data.
            int index = 0;

            for (Object value : rowList) {
                int index1 = index;
                index++;
                String id = String.valueOf(index1);

                Object datas;
                if (value == null) {
                    datas = "-";
                } else {
                    datas = value;
                }

                Log.e("datas 123", String.valueOf(datas));

                rowslist.add(new Cell(id, datas));
            }

            cells.add(rowslist);
        }

        return cells;

    }

    private String getColumnName(ArrayList<String> columnNames, String columnName) {
        String column = columnName;

        int index = 0;
        for (int j = 0; j < columnNames.size(); j++) {
            if (columnNames.get(j).equals(column)) {
                index++;
                column = columnName + index;
            }
        } // end of for column names

        return column;
    }

    // Get the data which checked
    public String getCheckedData(String b, String coloumn_type) {
        // A null value becomes an empty string. Other column types come back unchanged.
        if (b == null) {
            b = "";
        }
        String data_fix = b;

        if (coloumn_type.equals("datetime")) {
            // A datetime in the yyyy-MM-dd HH:mm:ss.SSS pattern is reformatted to dd/MM/yyyy
            // HH:mm. If parsing fails, the text is returned as received.
            try {
                Date date = toDateTime.parse(b);
                data_fix = toStringDateTime.format(date);
            } catch (Exception e) {

            }
        } else if (coloumn_type.equals("date")) {
            // A date in the yyyy-MM-dd pattern becomes dd/MM/yyyy. Unparsable text is returned
            // unchanged.
            try {
                Date date = toDate.parse(b);
                data_fix = toStringDate.format(date);
            } catch (Exception e) {

            }
        }

        return data_fix;
    }

    /**
     * Attached to the loading dialog in initOnCreate, so cancelling the dialog during loading
     * closes the report.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            finish();
        }
    };
}
