/*
 * Stand-in for SQL Server, for runs and tests: the server's triggers that keep each item's stock in
 * each warehouse in PeriodeBrg (H2 row triggers on the movement lines and their notes, declared in
 * schema.sql). A period's StokAkhir is the period before's plus the period's movements (MOVES: goods
 * receipts in, sales out, usage and opname as signed, transfers out of the source and into the
 * destination, a stock conversion's item made in and its lines' items used out, in the smallest unit,
 * bonus included; voided notes left out). A line or its note changing recomputes the rows of its
 * items from the note's period on (a missing row is made). The usage, sale, goods-receipt and
 * conversion saves refuse a negative StokAkhir in the same batch; direct transfer, the guest menu and
 * the dashboard read it; SpRekapMutasiStokBranchPerTgl counts MOVES. A usage or opname line, before
 * it is inserted, gets its StokFisik: the stock it leaves in the note's warehouse (the stock up to
 * the note's date plus the line's own quantity; an opname's count), which their slips print.
 */
package standin.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.h2.tools.TriggerAdapter;

public final class Stock extends TriggerAdapter {
    private static final String BATAL = "ISNULL(m.Keterangan,'') NOT LIKE '%<BATAL>%'";

    /** Every stock movement: brg, gudang, tgl (its note's) and qty (signed, in the smallest unit). */
    static final String MOVES = "SELECT d.Brg brg, d.Gudang gudang, m.Tgl tgl, d.Jml * ISNULL(d.Rasio,1) + ISNULL(d.JmlBonus,0) * ISNULL(d.RasioBonus,1) qty"
            + " FROM DetailBeli d JOIN MasterBeli m ON m.KodeNota = d.KodeNota WHERE " + BATAL
            // sent in transit (/A/) the goods leave only, and reach the receiving warehouse with the receipt (/B/)
            + " UNION ALL SELECT d.Brg, d.AsalGudang, m.Tgl, -d.Jml * ISNULL(d.Rasio,1) FROM DetailTransfer d JOIN MasterTransfer m ON m.KodeNota = d.KodeNota"
            + " WHERE " + BATAL + " AND m.KodeNota NOT LIKE '%/B/%'"
            + " UNION ALL SELECT d.Brg, d.TujuanGudang, m.Tgl, d.Jml * ISNULL(d.Rasio,1) FROM DetailTransfer d JOIN MasterTransfer m ON m.KodeNota = d.KodeNota"
            + " WHERE " + BATAL + " AND m.KodeNota NOT LIKE '%/A/%'"
            + " UNION ALL SELECT d.Brg, m.Gudang, m.Tgl, d.Jml * ISNULL(d.Rasio,1) FROM DetailKejadianStok d JOIN MasterKejadianStok m ON m.KodeNota = d.KodeNota"
            + " WHERE " + BATAL + " AND ISNULL(m.UpdateStok,0) = 1"
            + " UNION ALL SELECT d.Brg, d.Gudang, m.Tgl, -(d.Jml * ISNULL(d.Rasio,1) + ISNULL(d.JmlBonus,0) * ISNULL(d.RasioBonus,1))"
            + " FROM DetailJual d JOIN MasterJual m ON m.KodeNota = d.KodeNota WHERE " + BATAL
            // a conversion makes its note's Brg from its lines' items
            + " UNION ALL SELECT m.Brg, m.Gudang, m.Tgl, m.Jml * ISNULL(m.Rasio,1) FROM MasterKonversiStok m WHERE " + BATAL
            + " UNION ALL SELECT d.Brg, d.Gudang, m.Tgl, -d.Jml * ISNULL(d.Rasio,1) FROM DetailKonversiStok d JOIN MasterKonversiStok m ON m.KodeNota = d.KodeNota"
            + " WHERE " + BATAL;

    /** Line table, note table, the line's warehouse columns (none: the note's Gudang). */
    private static final String[][] NOTES = {{"DetailBeli", "MasterBeli", "Gudang"}, {"DetailJual", "MasterJual", "Gudang"},
            {"DetailTransfer", "MasterTransfer", "AsalGudang", "TujuanGudang"}, {"DetailKejadianStok", "MasterKejadianStok"},
            {"DetailKonversiStok", "MasterKonversiStok", "Gudang"}};

    @Override
    public void fire(Connection c, ResultSet oldRow, ResultSet newRow) throws SQLException {
        if (before) { // a usage or opname line arriving: the stock it leaves
            List<Object[]> stock = rows(c, "SELECT " + stock("?", "m.Gudang", "DATEADD(DAY, 1, m.Tgl)") + ", NULL FROM MasterKejadianStok m"
                    + " JOIN MstPeriode mp ON m.Tgl >= mp.TglMulai AND m.Tgl < DATEADD(DAY, 1, mp.TglAkhir) WHERE m.KodeNota = ?", newRow.getObject("Brg"), newRow.getObject("Brg"), newRow.getObject("KodeNota"));
            if (!stock.isEmpty()) newRow.updateObject("StokFisik", ((Number) stock.get(0)[0]).doubleValue()
                    + newRow.getDouble("Jml") * (newRow.getObject("Rasio") == null ? 1 : newRow.getDouble("Rasio")));
            return;
        }
        for (String[] n : NOTES) {
            boolean line = tableName.equalsIgnoreCase(n[0]);
            if (!line && !tableName.equalsIgnoreCase(n[1])) continue;
            // a note's own totals or print status changing moves no stock
            if (!line && oldRow != null && newRow != null && same(oldRow, newRow, "KodeNota|Tgl|Keterangan|Gudang|UpdateStok|Brg|Jml|Rasio")) return;
            for (ResultSet r : new ResultSet[]{oldRow, newRow}) {
                if (r == null) continue;
                Object nota = r.getObject("KodeNota");
                List<Object[]> items = new ArrayList<>();
                Object tgl;
                if (line) {
                    List<Object[]> note = rows(c, "SELECT Tgl, " + (n.length == 2 ? "Gudang" : "NULL") + " FROM " + n[1] + " WHERE KodeNota = ?", nota);
                    tgl = note.isEmpty() ? null : note.get(0)[0];
                    if (n.length == 2 && tgl != null) items.add(new Object[]{r.getObject("Brg"), note.get(0)[1]});
                    for (int i = 2; i < n.length; i++) items.add(new Object[]{r.getObject("Brg"), r.getObject(n[i])});
                } else {
                    tgl = r.getObject("Tgl");
                    if (n.length == 2) items.addAll(rows(c, "SELECT DISTINCT Brg, CAST(? AS VARCHAR(255)) FROM " + n[0] + " WHERE KodeNota = ?", r.getObject("Gudang"), nota));
                    for (int i = 2; i < n.length; i++) items.addAll(rows(c, "SELECT DISTINCT Brg, " + n[i] + " FROM " + n[0] + " WHERE KodeNota = ?", nota));
                    if (n[1].equals("MasterKonversiStok")) items.add(new Object[]{r.getObject("Brg"), r.getObject("Gudang")});
                }
                if (tgl == null) continue;
                for (Object[] item : items)
                    if (item[0] != null && item[1] != null) recompute(c, item[0], item[1], tgl);
            }
        }
    }

    /** The item's StokAkhir in the warehouse for each period from the one of tgl on, in order. */
    private static void recompute(Connection c, Object brg, Object gudang, Object tgl) throws SQLException {
        for (Object[] p : rows(c, "SELECT Kode, NULL FROM MstPeriode WHERE DATEADD(DAY, 1, TglAkhir) > ? ORDER BY Kode", tgl))
            try (PreparedStatement ps = c.prepareStatement("MERGE INTO PeriodeBrg t USING (SELECT CAST(? AS VARCHAR(255)) Brg, CAST(? AS VARCHAR(255)) Gudang, mp.Kode Periode,"
                    + " " + stock("?", "?", "DATEADD(DAY, 1, mp.TglAkhir)") + " StokAkhir"
                    + " FROM MstPeriode mp WHERE mp.Kode = ?) s ON t.Brg = s.Brg AND t.Gudang = s.Gudang AND t.Periode = s.Periode"
                    + " WHEN MATCHED THEN UPDATE SET StokAkhir = s.StokAkhir"
                    + " WHEN NOT MATCHED THEN INSERT (Brg, Gudang, Periode, StokAkhir) VALUES (s.Brg, s.Gudang, s.Periode, s.StokAkhir)")) {
                Object[] values = {brg, gudang, brg, gudang, brg, gudang, p[0]};
                for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
                ps.executeUpdate();
            }
    }

    /** The stock of item brg in warehouse gudang in period mp (its opening and its movements before end). */
    private static String stock(String brg, String gudang, String end) {
        return "ISNULL((SELECT SUM(q.StokAkhir) FROM PeriodeBrg q WHERE q.Brg = " + brg + " AND q.Gudang = " + gudang
                + " AND q.Periode = (SELECT MAX(Kode) FROM MstPeriode WHERE Kode < mp.Kode)), 0)"
                + " + ISNULL((SELECT SUM(v.qty) FROM (" + MOVES + ") v WHERE v.brg = " + brg + " AND v.gudang = " + gudang
                + " AND v.tgl >= mp.TglMulai AND v.tgl < " + end + "), 0)";
    }

    /** Whether an update left the columns the regex names as they were. */
    static boolean same(ResultSet a, ResultSet b, String columns) throws SQLException {
        ResultSetMetaData md = a.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++)
            if (md.getColumnName(i).matches("(?i)" + columns) && !Objects.equals(a.getObject(i), b.getObject(i))) return false;
        return true;
    }

    private static List<Object[]> rows(Connection c, String sql, Object... values) throws SQLException {
        List<Object[]> out = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) out.add(new Object[]{rs.getObject(1), rs.getObject(2)});
            }
        }
        return out;
    }
}
