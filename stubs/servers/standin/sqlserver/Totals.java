/*
 * Stand-in for SQL Server, for runs and tests: the server's triggers on order, sale, purchase-order
 * and goods-receipt lines (H2 row triggers, declared in schema.sql; on a package's lines only the line's Disc), which keep their header's totals
 * in step with the lines on every insert, update and delete, by the rules the local database's copies of them show
 * (DatabaseHelper's TriggerInsert/Update/DeleteDetailSO, ...NonStok, ...DetailJual and ...Disc):
 * each line's Disc from its discounts; Total is the lines' Jml * HrgSatuan, xDisc their Jml * Disc,
 * the service charge the branch's rate on the lines that carry it, then Disc, PPN and TotalBayar
 * (a purchase order: Total and Disc; a goods receipt: Total, Disc, PPN and TotalBayar). A deposit
 * receipt (MasterPiutang) keeps the customer's balance, SaldoCust and PeriodePelanggan, as the sum of its deposit rows.
 * A sale line's HrgSatuanPPN and DiscPPN are its price and Disc with the sale's tax (PPNPersenManual, none on a
 * PPNNol line) added, as the POS adds it to a price (FungsiUmum.hitungDiskon); the Omzet report sums Jml * their difference.
 */
package standin.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.h2.api.Trigger;

public final class Totals implements Trigger {
    private String table;
    private boolean before;
    private int nota = -1, ppnNol = -1, hrg = -1, pre = -1, post = -1, disc = -1, hrgPpn = -1, discPpn = -1;
    private final int[] pct = {-1, -1, -1, -1};

    @Override
    public void init(Connection c, String schema, String trigger, String table, boolean before, int type) throws SQLException {
        this.table = table.toLowerCase();
        this.before = before;
        try (ResultSet rs = c.getMetaData().getColumns(null, schema, table, null)) {
            while (rs.next()) {
                String col = rs.getString("COLUMN_NAME");
                int i = rs.getInt("ORDINAL_POSITION") - 1;
                if (col.equalsIgnoreCase(this.table.equals("masterpiutang") ? "Cust" : "KodeNota")) nota = i;
                if (col.equalsIgnoreCase("PPNNol")) ppnNol = i;
                if (col.equalsIgnoreCase("HrgSatuan")) hrg = i;
                if (col.equalsIgnoreCase("DiscValuePre")) pre = i;
                if (col.equalsIgnoreCase("DiscValuePost")) post = i;
                if (col.equalsIgnoreCase("Disc")) disc = i;
                if (col.equalsIgnoreCase("HrgSatuanPPN")) hrgPpn = i;
                if (col.equalsIgnoreCase("DiscPPN")) discPpn = i;
                if (col.matches("(?i)Disc[1-4]")) pct[col.charAt(4) - '1'] = i;
            }
        }
    }

    @Override
    public void fire(Connection c, Object[] oldRow, Object[] newRow) throws SQLException {
        if (before) {
            // A line's Disc, per unit (TriggerUpdateDetailSODisc): the money discount before, the four
            // percentages each on what the one before leaves, and the money discount after.
            double h = num(newRow[hrg]) - num(newRow[pre]), x = 0;
            for (int p : pct) if (p >= 0) x += (h - x) * num(newRow[p]) / 100;
            newRow[disc] = x + num(newRow[pre]) + num(newRow[post]);
            if (hrgPpn >= 0) {
                double rate = 0;
                if (ppnNol < 0 || num(newRow[ppnNol]) != 1)
                    try (PreparedStatement ps = c.prepareStatement("SELECT ISNULL(PPNPersenManual,0) FROM MasterJual WHERE KodeNota = ?")) {
                        bind(ps, newRow[nota]);
                        try (ResultSet rs = ps.executeQuery()) {
                            if (rs.next()) rate = rs.getDouble(1);
                        }
                    }
                newRow[hrgPpn] = num(newRow[hrg]) * (100 + rate) / 100;
                newRow[discPpn] = num(newRow[disc]) * (100 + rate) / 100;
            }
            return;
        }
        for (Object[] row : new Object[][]{oldRow, newRow}) {
            if (row == null || row == oldRow && newRow != null && String.valueOf(row[nota]).equals(String.valueOf(newRow[nota]))) continue;
            if (table.equals("masterpiutang")) saldo(c, row[nota]);
            else if (table.startsWith("detailpo")) run(c, "UPDATE MasterPO SET Total = " + lineSum("Jml * HrgSatuan", "DetailPO") + ", Disc = " + lineSum("Jml * ISNULL(Disc,0)", "DetailPO")
                    + " WHERE KodeNota = ?", row[nota], row[nota], row[nota], row[nota], row[nota]);
            else if (table.startsWith("detailbeli")) beli(c, row[nota]);
            else header(c, row[nota], ppnNol >= 0 && row[ppnNol] != null && ((Number) row[ppnNol]).intValue() == 1);
        }
    }

    /** The order's (MasterSO) or sale's (MasterJual) totals from all its lines. */
    private void header(Connection c, Object kode, boolean noTax) throws SQLException {
        boolean so = table.startsWith("detailso");
        String m = so ? "MasterSO" : "MasterJual", d = so ? "DetailSO" : "DetailJual";
        double[] sums = new double[3];
        try (PreparedStatement ps = c.prepareStatement("SELECT ISNULL(SUM(l.t),0), ISNULL(SUM(l.x),0), ISNULL(SUM((l.t - l.x) * l.sc"
                + " * CASE WHEN SUBSTRING(m.KodeNota,10,1) <> ? THEN 0 WHEN LEFT(ISNULL(m.NoRentObject,''),1) = 'T' AND SUBSTRING(ISNULL(m.NoRentObject,''),6,1) <> '/'"
                + " AND ISNULL(k.TakeAwayTanpaSC,0) <> 0 THEN 0 ELSE ISNULL(k.JasaPelayanan,0) END / 100.0),0), MAX(ISNULL(k.ServiceChargePPn,0))"
                + " FROM (SELECT d.Jml * d.HrgSatuan t, d.Jml * ISNULL(d.Disc,0) x, CASE WHEN ISNULL(d.ServiceChargeNol,0) = 0 AND b.BrgServiceCharge = 1 THEN 1 ELSE 0 END sc"
                + " FROM " + d + " d LEFT JOIN Barang b ON b.Kode = d.Brg WHERE d.KodeNota = ? UNION ALL SELECT d.Jml * d.HrgSatuan, d.Jml * ISNULL(d.Disc,0),"
                + " CASE WHEN ISNULL(d.ServiceChargeNol,0) = 0 THEN 1 ELSE 0 END FROM " + d + "NonStok d WHERE d.KodeNota = ?) l"
                + " JOIN " + m + " m ON m.KodeNota = ? LEFT JOIN (SELECT TOP 1 * FROM Kategori WHERE Cabang = LEFT(?, 8)) k ON 1 = 1")) {
            bind(ps, so ? "K" : "V", kode, kode, kode, kode);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) return;
                for (int i = 0; i < 3; i++) sums[i] = rs.getDouble(i + 1);
                run(c, "UPDATE " + m + " SET Total = ?, xDisc = ?, JasaPelayanan = ? WHERE KodeNota = ?", sums[0], sums[1], sums[2], kode);
                run(c, "UPDATE " + m + " SET Disc = ISNULL(xDisc,0) + ISNULL(Potongan,0)" + (so ? "" : " + ISNULL(PointKredit,0) * ISNULL(KursPoint,0)")
                        + " WHERE KodeNota = ?", kode);
                run(c, "UPDATE " + m + " SET PPN = CASE WHEN ? = 1 THEN 0 ELSE (Total - Disc + CASE WHEN ? = 1 THEN JasaPelayanan ELSE 0 END) * ISNULL(PPNPersenManual,0) / 100.0 END"
                        + " WHERE KodeNota = ?", noTax ? 1 : 0, rs.getInt(4), kode);
            }
        }
        run(c, "UPDATE " + m + " SET TotalBayar = Total - ISNULL(xDisc,0) - ISNULL(Potongan,0) + ISNULL(PPN,0) + ISNULL(JasaPelayanan,0)"
                + (so ? "" : ", DPP = Total - Disc, PPnPersen = CASE WHEN Total - Disc = 0 THEN 0 ELSE ROUND(ISNULL(PPN,0) / (Total - Disc) * 100, 1) END") + " WHERE KodeNota = ?", kode);
    }

    /** A goods receipt's (MasterBeli) totals from all its lines, its tax at its rate. */
    private static void beli(Connection c, Object kode) throws SQLException {
        run(c, "UPDATE MasterBeli SET Total = ISNULL(" + lineSum("Jml * HrgSatuan", "DetailBeli") + ",0), Disc = ISNULL(" + lineSum("Jml * ISNULL(Disc,0)", "DetailBeli")
                + ",0) WHERE KodeNota = ?", kode, kode, kode, kode, kode);
        run(c, "UPDATE MasterBeli SET PPN = (Total - Disc) * ISNULL(PPNPersenManual,0) / 100.0 WHERE KodeNota = ?", kode);
        run(c, "UPDATE MasterBeli SET TotalBayar = Total - Disc + PPN WHERE KodeNota = ?", kode);
    }

    /** The sum of expr over a note's lines in the table and its NonStok twin (two parameters: the note's code, twice). */
    private static String lineSum(String expr, String lines) {
        return "(SELECT SUM(" + expr + ") FROM (SELECT Jml, HrgSatuan, Disc FROM " + lines + " WHERE KodeNota = ?"
                + " UNION ALL SELECT Jml, HrgSatuan, Disc FROM " + lines + "NonStok WHERE KodeNota = ?) l)";
    }

    /** A customer's deposit balance: now (SaldoCust) and at the end of each period from the receipt's on (PeriodePelanggan). */
    private static void saldo(Connection c, Object kode) throws SQLException {
        String sum = "SELECT p.Cust, p.MataUang, SUM(p.Deposit) d";
        run(c, "MERGE INTO SaldoCust t USING (" + sum + " FROM MasterPiutang p WHERE p.Cust = ? AND p.Deposit IS NOT NULL GROUP BY p.Cust, p.MataUang) s"
                + " ON t.Cust = s.Cust AND t.MataUang = s.MataUang WHEN MATCHED THEN UPDATE SET DepositAktif = s.d"
                + " WHEN NOT MATCHED THEN INSERT (DepositAktif, Cust, MataUang) VALUES (s.d, s.Cust, s.MataUang)", kode);
        run(c, "MERGE INTO PeriodePelanggan t USING (" + sum + ", mp.Kode Periode FROM MasterPiutang p, MstPeriode mp WHERE p.Cust = ? AND p.Deposit IS NOT NULL"
                + " AND p.Tgl <= mp.TglAkhir GROUP BY p.Cust, p.MataUang, mp.Kode) s ON t.Kode = s.Cust AND t.MataUang = s.MataUang AND t.Periode = s.Periode"
                + " WHEN MATCHED THEN UPDATE SET DepositAkhir = s.d WHEN NOT MATCHED THEN INSERT (DepositAkhir, Kode, MataUang, Periode) VALUES (s.d, s.Cust, s.MataUang, s.Periode)", kode);
    }

    private static double num(Object v) {
        return v == null ? 0 : v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString());
    }

    static void run(Connection c, String sql, Object... values) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            bind(ps, values);
            ps.executeUpdate();
        }
    }

    static void bind(PreparedStatement ps, Object... values) throws SQLException {
        for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
    }
}
