/*
 * Stand-in for SQL Server, for runs and tests: the server's own scalar functions the app calls
 * (dbo.IncAlfNo2, dbo.IncAlfNo3, dbo.Fill, dbo.GetTransDate, dbo.GenerateAccountCompany, ...),
 * worked out from their callers and registered as H2 aliases under the same names.
 */
package standin.sqlserver;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

public final class AppFunctions {
    private static final String DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private AppFunctions() { }

    /**
     * The next code after s, len characters wide: a number counts up in decimal ('01' -> '02',
     * '00009' -> '00010'); past all nines, or with letters in it, each place runs 0-9 then A-Z
     * ('99' -> '9A', '9Z' -> 'A0'). No previous code (NULL or '') gives 1.
     */
    public static String IncAlfNo2(String s, Integer len) {
        int n = len == null ? 0 : len;
        String v = s == null ? "" : s.trim().toUpperCase();
        if (v.isEmpty()) return Fill("1", n, "0", 1);
        if (v.matches("\\d+")) {
            String d = new java.math.BigInteger(v).add(java.math.BigInteger.ONE).toString();
            if (n <= 0 || d.length() <= n) return Fill(d, Math.max(n, 0), "0", 1);
        }
        char[] c = Fill(v, Math.max(n, v.length()), "0", 1).toCharArray();
        for (int i = c.length - 1; i >= 0; i--) {
            int p = DIGITS.indexOf(c[i]);
            if (p < 0) p = 0;
            if (p < DIGITS.length() - 1) { c[i] = DIGITS.charAt(p + 1); return new String(c); }
            c[i] = '0';
        }
        return "1" + new String(c);
    }

    /** IncAlfNo2 of s, then filled to len with pad on the left (dir 1) or the right. */
    public static String IncAlfNo3(String s, Integer len, String pad, Integer dir) {
        return Fill(IncAlfNo2(s, len), len, pad, dir);
    }

    /** s padded with pad to len characters: on the left when dir is 1, else on the right; longer s is kept. */
    public static String Fill(String s, Integer len, String pad, Integer dir) {
        String v = s == null ? "" : s;
        if (v.matches("-?\\d+\\.0+")) v = v.substring(0, v.indexOf('.'));
        char p = pad == null || pad.isEmpty() ? '0' : pad.charAt(0);
        StringBuilder sb = new StringBuilder();
        for (int i = v.length(); i < (len == null ? 0 : len); i++) sb.append(p);
        return dir != null && dir == 1 ? sb + v : v + sb;
    }

    /**
     * The transaction date of a branch: today, or yesterday while the clock is before the branch's
     * day cut-off time (Kategori.Batas1Hari), as the app works it out offline.
     */
    public static Timestamp GetTransDate(Connection c, String cabang) throws SQLException {
        LocalDateTime now = LocalDateTime.now();
        LocalTime cut = LocalTime.MIDNIGHT;
        try (PreparedStatement ps = c.prepareStatement("SELECT TOP 1 Batas1Hari FROM Kategori WHERE Cabang = ?")) {
            ps.setString(1, cabang);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next() && rs.getTimestamp(1) != null) cut = rs.getTimestamp(1).toLocalDateTime().toLocalTime();
            }
        }
        LocalDate d = now.toLocalTime().isBefore(cut) ? now.toLocalDate().minusDays(1) : now.toLocalDate();
        return Timestamp.valueOf(d.atStartOfDay());
    }

    /**
     * The code for a new product of a branch's company (Kategori.Branch): Branch + '/' + the scanned
     * or typed barcode, or, with no barcode, Branch + '/' + one past the highest all-digit code
     * after the slash, 6 digits ('00003/000001', '00003/000002', ...).
     */
    public static String GeneratekodeBrg(Connection c, String cabang, String barcode) throws SQLException {
        String branch = null;
        try (PreparedStatement ps = c.prepareStatement("SELECT TOP 1 Branch FROM Kategori WHERE Cabang = ?")) {
            ps.setString(1, cabang);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) branch = rs.getString(1);
            }
        }
        if (branch == null || branch.trim().isEmpty())
            branch = cabang == null ? "" : cabang.split("/")[0];
        branch = branch.trim();
        if (barcode != null && !barcode.trim().isEmpty()) return branch + "/" + barcode.trim();
        long max = 0;
        try (PreparedStatement ps = c.prepareStatement("SELECT Kode FROM Barang WHERE Kode LIKE ?")) {
            ps.setString(1, branch + "/%");
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String rest = rs.getString(1).substring(branch.length() + 1).trim();
                    if (rest.matches("\\d{1,18}")) max = Math.max(max, Long.parseLong(rest));
                }
            }
        }
        return branch + "/" + Fill(Long.toString(max + 1), 6, "0", 1);
    }

    /** A new company account number: one past the highest numeric CompanyID.Account, 10 digits. */
    public static String GenerateAccountCompany(Connection c) throws SQLException {
        long max = 0;
        try (PreparedStatement ps = c.prepareStatement("SELECT Account FROM CompanyID");
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                String a = rs.getString(1);
                if (a != null && a.trim().matches("\\d{1,18}")) max = Math.max(max, Long.parseLong(a.trim()));
            }
        }
        return Fill(Long.toString(max + 1), 10, "0", 1);
    }

    /** A quantity with its unit for printing, e.g. 2 and 'PCS' give '2 PCS', 1.5 gives '1.5 PCS'. */
    public static String KonversiSatuanToTextCetakan(BigDecimal jml, String satuan) {
        if (jml == null) return null;
        String n = jml.stripTrailingZeros().toPlainString();
        return satuan == null || satuan.isEmpty() ? n : n + " " + satuan;
    }

    /** How much of an item of a transfer request (kodenota) the transfers made from it already sent, in base units. */
    public static BigDecimal TerpenuhiTR(Connection c, String kodenota, String brg, String keterangan) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement("SELECT SUM(d.Jml * d.Rasio) FROM DetailTransfer d"
                + " JOIN MasterTransfer m ON m.kodenota = d.kodenota WHERE m.NoTR = ? AND d.brg = ?"
                + " AND ISNULL(m.keterangan,'') NOT LIKE '%<BATAL>%'")) {
            ps.setString(1, kodenota);
            ps.setString(2, brg);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() && rs.getBigDecimal(1) != null ? rs.getBigDecimal(1) : BigDecimal.ZERO;
            }
        }
    }

    /** A customer's rank (MasterRank.Kode): the first rank, as the stand-in keeps no rank rules. */
    public static String GetRankCustCMD(Connection c, String cif, String cabang, String branch) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement("SELECT MIN(Kode) FROM MasterRank");
             ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /**
     * The LAN desktop server's CEKSTATUSMEJA (kodenota, table, cabang), used as a table: one row,
     * RKODE 'mejaada' while the order is open on that table (not closed, cancelled, nor marked
     * &lt;CLOSE&gt;/&lt;BATAL&gt;), else 'mejakosong'; RCUST the order's customer.
     */
    public static ResultSet CekStatusMeja(Connection c, String kodeNota, String meja, String cabang) throws SQLException {
        org.h2.tools.SimpleResultSet rs = new org.h2.tools.SimpleResultSet();
        rs.addColumn("RKODE", java.sql.Types.VARCHAR, 20, 0);
        rs.addColumn("RCUST", java.sql.Types.VARCHAR, 255, 0);
        if ("jdbc:columnlist:connection".equals(c.getMetaData().getURL())) return rs;
        try (PreparedStatement ps = c.prepareStatement("SELECT Cust FROM MasterSO WHERE KodeNota = ? AND NoRentObject = ?"
                + " AND ISNULL(Closed,0) = 0 AND ISNULL(Batal,0) = 0"
                + " AND ISNULL(Keterangan,'') NOT LIKE '%<CLOSE>%' AND ISNULL(Keterangan,'') NOT LIKE '%<BATAL>%'")) {
            ps.setString(1, kodeNota);
            ps.setString(2, meja);
            try (ResultSet r = ps.executeQuery()) {
                if (r.next()) rs.addRow("mejaada", r.getString(1));
                else rs.addRow("mejakosong", "");
            }
        }
        return rs;
    }
}
