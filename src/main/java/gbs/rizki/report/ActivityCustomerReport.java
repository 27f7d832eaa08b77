/*
 * The activity asks for a period with DialogPeriodeLaporan. GetData then clears the local report
 * copy and the table, runs QUERY_CUSTOMER_ACTIVITY over the JDBC connection the dialog supplies,
 * and passes the rows to isiTabel on the background thread. isiTabel builds the table columns from
 * the result metadata, creates the local copy with matching column types, and fills both row by
 * row. onPostExecute redraws the table whether or not the load succeeded, and each new period
 * picked from the menu repeats the whole path.
 */
package gbs.rizki.report;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.report.model.Cell;
import gbs.rizki.report.tabel.MenampilkanTabelRecyclerView;

/**
 * CUSTOMER ACTIVITY: for a chosen period, one row per customer of this branch who bought (sales
 * and POS notes in MasterJual, cancelled ones left out) with the number of transactions, the first
 * and last transaction date and the amount bought, the biggest buyer first. Shown in the report
 * table (MenampilkanTabelRecyclerView) from a local copy, like the other reports.
 */
public class ActivityCustomerReport extends AbstractAllActivity {

    /**
     * Key passed to MenampilkanTabelRecyclerView together with the database handles.
     */
    private static final String ID = "CUSTOMERACTIVITY";
    /**
     * The parameters, in order, are the branch prefix for KodeNota, the start date and the end
     * date, and between includes both ends. isnull turns a missing Keterangan into '' so notes
     * without a remark are kept, because a NULL with not like would drop them. Only notes whose
     * 10th KodeNota character is N or V count. The group by lists every selected Pelanggan column,
     * and p.Kode orders customers whose totals are equal.
     */
    private static final String QUERY_CUSTOMER_ACTIVITY =
            "select p.Kode, p.Perusahaan Customer, p.Kota, p.Telp, count(*) JumlahTransaksi, " +
            " min(m.Tgl) TransaksiPertama, max(m.Tgl) TransaksiTerakhir, sum(m.TotalBayar) TotalBelanja " +
            "from MasterJual m, Pelanggan p " +
            "where p.Kode=m.Cust and m.KodeNota like ? and m.Tgl between ? and ? " +
            " and isnull(m.Keterangan,'') not like '%<BATAL>%' and substring(m.KodeNota,10,1) in ('N','V') " +
            "group by p.Kode, p.Perusahaan, p.Kota, p.Telp " +
            "order by sum(m.TotalBayar) desc, p.Kode";

    private ProgressBar pb_customer_report;
    private TextView tx_periode;
    private DatabaseHelper dbHelp;
    private MenampilkanTabelRecyclerView fungsiMenampilkanTabel;

    @Override
    public void initOnCreate() {
        setContentView(R.layout.report_customer_activity);
        pb_customer_report = findViewById(R.id.pb_customer_report);
        tx_periode = findViewById(R.id.tx_periode);
        dbHelp = new DatabaseHelper(this);
        SQLiteDatabase db = dbHelp.getWritableDatabase();
        // Both click callbacks are empty, so tapping or long-pressing a row does nothing.
        fungsiMenampilkanTabel = new MenampilkanTabelRecyclerView(this, new MenampilkanTabelRecyclerView.InterfaceTabelRecyclerView() {
            @Override
            public void onItemClick(ArrayList<String> listData) {
            }

            @Override
            public void onLongItemClick(ArrayList<String> listData) {
            }
        }, dbHelp, db, ID);
        // Nothing loads until a period is chosen.
        pilihPeriode();
    }

    private void pilihPeriode() {
        DialogPeriodeLaporan.tampil(this, new DialogPeriodeLaporan.InterfacePeriode() {
            @Override
            public void onPeriodeDipilih(String tglAwal, String tglAkhir) {
                // Each chosen period starts a new GetData with its own dates.
                new GetData(tglAwal, tglAkhir).execute();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sales_report, menu);
        if (getActionBar() != null) {
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.act_date) {
            pilihPeriode();
        }
        return false;
    }

    private class GetData extends AsyncTask<Void, Void, Boolean> {
        private final String tglAwal, tglAkhir;

        GetData(String tglAwal, String tglAkhir) {
            this.tglAwal = tglAwal;
            this.tglAkhir = tglAkhir;
        }

        @Override
        protected void onPreExecute() {
            pb_customer_report.setVisibility(View.VISIBLE);
            tx_periode.setText(tglAwal + " - " + tglAkhir);
            // Runs on the UI thread before the query, so the old local copy and the old table rows
            // are gone before isiTabel rebuilds them.
            dbHelp.deleteDataReportLocal();
            fungsiMenampilkanTabel.setClearData();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // A null connection skips the query and leads to the error toast.
            Connection conn = DialogPeriodeLaporan.koneksi();
            if (conn == null)
                return false;
            try {
                PreparedStatement ps = conn.prepareStatement(QUERY_CUSTOMER_ACTIVITY);
                try {
                    // kodeKat followed by % matches every note code that starts with the branch
                    // code.
                    ps.setString(1, Login_Activity.kodeKat + "%");
                    ps.setString(2, tglAwal);
                    ps.setString(3, tglAkhir);
                    isiTabel(ps.executeQuery());
                } finally {
                    // Closed even when isiTabel throws; the exception then makes the task return
                    // false.
                    ps.close();
                }
                return true;
            } catch (Exception e) {
                Log.e("CustomerReport", "" + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sukses) {
            pb_customer_report.setVisibility(View.GONE);
            if (!sukses)
                Toast.makeText(ActivityCustomerReport.this, "Connection error", Toast.LENGTH_LONG).show();
            // Runs on failure too, so the table shows any rows added before the error, or none if
            // there was no connection.
            fungsiMenampilkanTabel.showDataTabel();
        }
    }

    /**
     * Gives the columns and rows of rs to the report table and to the local copy it groups and
     * sorts from (ReportTemp). Number columns are summed in the footer.
     */
    private void isiTabel(ResultSet rs) throws Exception {
        ResultSetMetaData metadata = rs.getMetaData();
        int columnCount = metadata.getColumnCount();
        ArrayList<Integer> listType = new ArrayList<>();
        StringBuilder columns = new StringBuilder();
        StringBuilder columnNames = new StringBuilder();
        fungsiMenampilkanTabel.setJmlKolom(columnCount);
        for (int i = 1; i <= columnCount; i++) {
            String namaKolom = metadata.getColumnName(i);
            String judul = FungsiUmum.gantiNamaKolom(namaKolom);
            // 1 marks a numeric column, which becomes a double column in the local copy and is
            // formatted through setSaparatorUang and removeComa. For example, JumlahTransaksi from
            // count(*) is an integer type, so it is numeric.
            listType.add(isAngka(metadata.getColumnType(i)) ? 1 : 0);
            // The column definitions use the renamed header, not the SQL name, so the local copy
            // and the table header share names.
            columns.append(i > 1 ? ", " : "").append(judul).append(listType.get(i - 1) == 1 ? " double NULL" : " varchar(255) NULL");
            // The same names without types, joined by bare commas, for the insert into the local
            // copy.
            columnNames.append(i > 1 ? "," : "").append(judul);
            fungsiMenampilkanTabel.addJudulTabel(judul, namaKolom, i - 1, columnCount);
            // addMaxCharacter is given the header here and every cell below, by column index.
            fungsiMenampilkanTabel.addMaxCharacter(columnCount, judul, i - 1);
        }
        fungsiMenampilkanTabel.addListSummary(listType);
        dbHelp.createDataLocally(columns.toString());

        SimpleDateFormat formatTgl = new SimpleDateFormat("dd/MM/yyyy");
        List<Cell> cellList = new ArrayList<>();
        int no = 1;
        while (rs.next()) {
            ArrayList<String> listPerRow = new ArrayList<>();
            for (int i = 1; i <= columnCount; i++) {
                String isi;
                if (listType.get(i - 1) == 1) {
                    // Numeric values are read with getDouble, so a NULL comes out as 0.
                    isi = FungsiUmum.removeComa(this, FungsiUmum.setSaparatorUang(rs.getDouble(i)));
                } else if (metadata.getColumnType(i) == Types.TIMESTAMP || metadata.getColumnType(i) == Types.DATE) {
                    Timestamp tgl = rs.getTimestamp(i);
                    isi = tgl == null ? "" : formatTgl.format(tgl);
                } else {
                    isi = FungsiUmum.getCekNull(rs.getString(i));
                }
                listPerRow.add(isi);
                fungsiMenampilkanTabel.addMaxCharacter(columnCount, isi, i - 1);
            }
            // Row numbers start at 1. The row list is copied because the same listPerRow is also
            // handed to addPerRow.
            cellList.add(new Cell(String.valueOf(no++), new ArrayList<>(listPerRow)));
            fungsiMenampilkanTabel.addPerRow(listPerRow);
        }
        rs.close();
        // With no rows nothing is inserted, and the local copy created above stays empty.
        if (!cellList.isEmpty())
            dbHelp.insertDataReportLocally(cellList, columnNames);
    }

    /**
     * BIT counts as numeric too, so a bit column would be summed in the footer like the other
     * numbers.
     */
    private static boolean isAngka(int jenisKolom) {
        switch (jenisKolom) {
            case Types.BIT: case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
            case Types.FLOAT: case Types.REAL: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
                return true;
            default:
                return false;
        }
    }
}
