/*
 * Lists one branch's POS sales notes for a period the user picks. initOnCreate binds the views and
 * opens DialogPeriodeLaporan; each confirmed period, and each later tap on the date menu item,
 * starts a GetData task. The task takes its connection from DialogPeriodeLaporan.koneksi and runs
 * bacaRegisterPOS off the main thread, which maps each row of one prepared query to a
 * RegisterPosModel. onPostExecute puts the list in a fresh ReportAdapter and writes the note count
 * and the sum of TotalBayar. A missing connection or a failed query reaches the screen as a null
 * list, shown as a toast and an empty report.
 */
package gbs.rizki.report;

import android.os.AsyncTask;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.model.RegisterPosModel;
import gbs.rizki.report.adapter.ReportAdapter;

/**
 * REGISTER POS: the POS sales notes (MasterJual, 'V' at place 10 of KodeNota) of this branch in a
 * chosen period, one row per note with its date, discount and amount paid; a tap shows every field
 * of the note (ReportAdapter). Payments come from the note's MasterPiutang rows (Tunai, transfer
 * for debit cards, Kartu Kredit, POTONGAN, KLAIM) and the change from DetailPiutangLain.
 */
public class ActivityRegisterPOSReport extends AbstractAllActivity {

    /**
     * The three parameters are the branch prefix as a LIKE pattern, then the first and last date,
     * both ends included by BETWEEN. Each payment column is a correlated subquery summing the
     * MasterPiutang rows whose Keterangan holds this note's KodeNota for one Status. With no such
     * row the sum is SQL NULL, which getDouble reads as 0. The left outer join keeps notes whose
     * Cust has no Pelanggan row, leaving Perusahaan and Kota null.
     */
    private static final String QUERY_REGISTER_POS =
            "select m.KodeNota, m.Tgl, m.Cust, p.Perusahaan, p.Kota, m.Total, m.xDisc, m.Disc, m.DPP, m.PPN, m.PPnPersen, " +
            " m.JasaPelayanan, m.BiayaPenjualan, m.Voucher, m.NoVoucher, m.TotalBayar, m.SisaBayar, m.MataUang, m.Kurs, " +
            " m.Keterangan, m.Keterangan1, m.Lain2, m.Catatan, m.NoRentObject, m.RefNo, m.HrgSatuanIncludePPn, " +
            " m.PointReceived, m.PointDebet, m.PointKredit, m.KursPoint, m.jml, m.StatusCetak, m.Operator, m.TglEntry, " +
            " m.CreateBy, m.CreateDate, m.EmailIK, m.penerbitkartudebit, m.penerbitkartukredit, m.KartuKreditExpiredDate, " +
            " (select sum(mp.Total) from MasterPiutang mp where mp.Keterangan=m.KodeNota and mp.Status='Tunai') Tunai, " +
            " (select sum(mp.Total) from MasterPiutang mp where mp.Keterangan=m.KodeNota and mp.Status='transfer') Debit, " +
            " (select sum(mp.Total) from MasterPiutang mp where mp.Keterangan=m.KodeNota and mp.Status='Kartu Kredit') Kredit, " +
            " (select sum(mp.Total) from MasterPiutang mp where mp.Keterangan=m.KodeNota and mp.Status='POTONGAN') Potongan, " +
            " (select sum(mp.Total) from MasterPiutang mp where mp.Keterangan=m.KodeNota and mp.Status='KLAIM') Klaim, " +
            " (select sum(d.Jml) from DetailPiutangLain d, MasterPiutang mp where d.KodeNota=mp.KodeNota and mp.Keterangan=m.KodeNota and d.Keterangan='kembalian') Kembalian " +
            "from MasterJual m left outer join Pelanggan p on p.Kode=m.Cust " +
            "where m.KodeNota like ? and substring(m.KodeNota,10,1)='V' and m.Tgl between ? and ? " +
            "order by m.KodeNota";

    private ProgressBar pb_register_pos;
    /**
     * tx_tidakada is the no-data message, shown only after a load that yields no rows; tx_total
     * holds the count and total line.
     */
    private TextView tx_periode, tx_tidakada, tx_total;
    private RecyclerView recycler_view;

    @Override
    public void initOnCreate() {
        setContentView(R.layout.report_register_pos);
        pb_register_pos = findViewById(R.id.pb_register_pos);
        tx_periode = findViewById(R.id.tx_periode);
        tx_tidakada = findViewById(R.id.tx_tidakada);
        tx_total = findViewById(R.id.tx_total);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Nothing is queried until a period is confirmed, so cancelling this first dialog leaves
        // the list empty.
        pilihPeriode();
    }

    private void pilihPeriode() {
        DialogPeriodeLaporan.tampil(this, new DialogPeriodeLaporan.InterfacePeriode() {
            @Override
            public void onPeriodeDipilih(String tglAwal, String tglAkhir) {
                // Each confirmed period starts a new task and an earlier one still running is not
                // cancelled, so whichever task finishes last sets the adapter.
                new GetData(tglAwal, tglAkhir).execute();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sales_report, menu);
        // getActionBar is the framework action bar and is null when the theme has none, so the up
        // button is set only when it exists.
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

    /** Reads the POS notes of branch kodeKat dated tglAwal to tglAkhir (yyyy-MM-dd), by KodeNota. */
    static List<RegisterPosModel> bacaRegisterPOS(Connection conn, String kodeKat, String tglAwal, String tglAkhir) throws Exception {
        List<RegisterPosModel> hasil = new ArrayList<>();
        // One formatter for dates alone (Tgl and the card expiry), one with the time for the entry
        // and create stamps; both are made per call, not shared between calls.
        SimpleDateFormat tampil = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat tampilJam = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        PreparedStatement ps = conn.prepareStatement(QUERY_REGISTER_POS);
        try {
            // The appended % makes the branch code a prefix match: kodeKat AB matches every
            // KodeNota that begins with AB.
            ps.setString(1, kodeKat + "%");
            ps.setString(2, tglAwal);
            ps.setString(3, tglAkhir);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                RegisterPosModel m = new RegisterPosModel();
                m.setTransNo(rs.getString("KodeNota"));
                // A null timestamp becomes an empty string instead of being formatted.
                m.setDate(rs.getTimestamp("Tgl") == null ? "" : tampil.format(rs.getTimestamp("Tgl")));
                m.setCust(rs.getString("Cust"));
                m.setDataCustomer(rs.getString("Perusahaan"));
                m.setKota(rs.getString("Kota"));
                // getDouble gives 0 for a NULL column, so every amount below is a number even when
                // the note or its payments leave it empty.
                m.setTotal(rs.getDouble("Total"));
                m.setxDisc(rs.getDouble("xDisc"));
                m.setDisc(rs.getDouble("Disc"));
                m.setDpp(rs.getDouble("DPP"));
                m.setPPN(rs.getDouble("PPN"));
                m.setPPnPersen(rs.getDouble("PPnPersen"));
                m.setJasaPelayan(rs.getDouble("JasaPelayanan"));
                m.setBiayaPenjualan(rs.getDouble("BiayaPenjualan"));
                m.setVoucher(rs.getDouble("Voucher"));
                m.setNoVoucher(rs.getString("NoVoucher"));
                m.setTotalBayar(rs.getDouble("TotalBayar"));
                m.setSisaPiutang(rs.getDouble("SisaBayar"));
                m.setMataUang(rs.getString("MataUang"));
                // Kurs is kept as text already formatted by FungsiUmum.formatDecimal, unlike the
                // other amounts.
                m.setKurs(FungsiUmum.formatDecimal(rs.getDouble("Kurs")));
                m.setKeterangan(rs.getString("Keterangan"));
                m.setKeterangan1(rs.getString("Keterangan1"));
                m.setLain2(rs.getString("Lain2"));
                m.setCatatan(rs.getString("Catatan"));
                m.setNoRentObject(rs.getString("NoRentObject"));
                m.setRefNo(rs.getString("RefNo"));
                m.setHrgSatuanIncludePPn(rs.getDouble("HrgSatuanIncludePPn"));
                m.setPointReceived(rs.getDouble("PointReceived"));
                m.setPointDebit(rs.getDouble("PointDebet"));
                m.setPointKredit(rs.getDouble("PointKredit"));
                m.setKursPoint(rs.getDouble("KursPoint"));
                m.setJmlTamu(rs.getDouble("jml"));
                m.setStatusCetak(rs.getDouble("StatusCetak"));
                m.setOperator(rs.getString("Operator"));
                m.setTglEntry(rs.getTimestamp("TglEntry") == null ? "" : tampilJam.format(rs.getTimestamp("TglEntry")));
                m.setCreateBy(rs.getString("CreateBy"));
                m.setCreateDate(rs.getTimestamp("CreateDate") == null ? "" : tampilJam.format(rs.getTimestamp("CreateDate")));
                m.setIdEmail(rs.getString("EmailIK"));
                m.setPenerbitKartuDebit(rs.getString("penerbitkartudebit"));
                m.setPenerbitKartuKredit(rs.getString("penerbitkartukredit"));
                m.setKartuKreditExpiredDate(rs.getTimestamp("KartuKreditExpiredDate") == null ? "" : tampil.format(rs.getTimestamp("KartuKreditExpiredDate")));
                m.setTunai(rs.getDouble("Tunai"));
                m.setKartuDebit(rs.getDouble("Debit"));
                m.setKartuKredit(rs.getDouble("Kredit"));
                m.setPotongan(rs.getDouble("Potongan"));
                m.setKlaim(rs.getDouble("Klaim"));
                m.setKembalian(rs.getDouble("Kembalian"));
                // As in REGISTER INVOICE: what the note asks for after voucher and discount.
                m.setTotalBayarNota(m.getTotalBayar() - m.getVoucher() - m.getPotongan());
                hasil.add(m);
            }
            rs.close();
        } finally {
            // The statement is closed in finally even when reading a row throws; the connection is
            // left open, as it belongs to the caller.
            ps.close();
        }
        return hasil;
    }

    /**
     * Loads one period off the main thread; onPreExecute and onPostExecute touch the views and run
     * on the main thread.
     */
    private class GetData extends AsyncTask<Void, Void, List<RegisterPosModel>> {
        private final String tglAwal, tglAkhir;

        GetData(String tglAwal, String tglAkhir) {
            this.tglAwal = tglAwal;
            this.tglAkhir = tglAkhir;
        }

        @Override
        protected void onPreExecute() {
            pb_register_pos.setVisibility(View.VISIBLE);
            tx_tidakada.setVisibility(View.GONE);
            // The label shows the yyyy-MM-dd strings exactly as the dialog gave them.
            tx_periode.setText(tglAwal + " - " + tglAkhir);
        }

        @Override
        protected List<RegisterPosModel> doInBackground(Void... voids) {
            try {
                Connection conn = DialogPeriodeLaporan.koneksi();
                // koneksi gives null when neither login connection exists, and null is this task's
                // only signal of failure.
                if (conn == null)
                    return null;
                return bacaRegisterPOS(conn, Login_Activity.kodeKat, tglAwal, tglAkhir);
            } catch (Exception e) {
                // Any failure, a SQL error included, is logged and turned into the same null
                // result as a missing connection.
                Log.e("RegisterPOSReport", "" + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegisterPosModel> hasil) {
            pb_register_pos.setVisibility(View.GONE);
            if (hasil == null) {
                Toast.makeText(ActivityRegisterPOSReport.this, "Connection error", Toast.LENGTH_LONG).show();
                // With an empty list the rest runs as for a period with no notes: the old adapter
                // is replaced, the total reads 0 and the no-data message shows.
                hasil = new ArrayList<>();
            }
            ReportAdapter adapter = new ReportAdapter(ActivityRegisterPOSReport.this);
            adapter.addDatas(hasil);
            recycler_view.setAdapter(adapter);
            double total = 0;
            for (RegisterPosModel m : hasil)
                total += m.getTotalBayar();
            tx_total.setText(hasil.size() + " transaction(s), total " + FungsiUmum.formatDecimal(total));
            tx_tidakada.setVisibility(hasil.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
