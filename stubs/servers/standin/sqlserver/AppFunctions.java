/*
 * Stand-in for SQL Server, for runs and tests: the server's own scalar functions the app calls
 * (dbo.IncAlfNo2, dbo.IncAlfNo3, dbo.Fill, dbo.GetTransDate, dbo.GenerateAccountCompany, ...) and
 * the LAN desktop server's table functions its guest menu selects from (CEKSTATUSMEJA, INSMASTERSO,
 * SAVESO, GETVARIABLECETAKKC), worked out from their callers and registered as H2 aliases under the same names.
 */
package standin.sqlserver;

import static standin.sqlserver.Totals.bind;
import static standin.sqlserver.Totals.run;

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

    /** The first row of a query with the given values, or null when it has none. */
    private static Object[] row(Connection c, String sql, Object... v) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            bind(ps, v);
            try (ResultSet r = ps.executeQuery()) {
                if (!r.next()) return null;
                Object[] o = new Object[r.getMetaData().getColumnCount()];
                for (int i = 0; i < o.length; i++) o[i] = r.getObject(i + 1);
                return o;
            }
        }
    }

    private static int num(Object o) {
        return o == null || o.toString().trim().isEmpty() ? 0 : new BigDecimal(o.toString().trim()).intValue();
    }

    /** A time the LAN API is sent ('yyyy.MM.dd, HH:mm:ss'); anything else is now. */
    private static Timestamp lanTime(String s) {
        try {
            return Timestamp.valueOf(LocalDateTime.parse(s.trim(), java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd, HH:mm:ss")));
        } catch (RuntimeException e) {
            return new Timestamp(System.currentTimeMillis());
        }
    }

    /**
     * The LAN desktop server's INSMASTERSO, used as a table: the open order of a table, opened when
     * the table has none (FungsiKirimAPIGuestMenuOffline.insertMasterSOOffline, from the guest menu's
     * first dish on a free table). Its callers pass what they pass the app's own order opening
     * (FungsiGetQuery.getQueryInsertMasterSOWithInsertPelangganAndGetKodeNotaOffline), with the table first:
     * 1 customer, 3 table, 4 cabang, 5 customer name, 6 start, 7 end, 8 guests, 9 sales, 10 staff,
     * 11 the code's initial ('KF'), 12 the table (NoRentObject), 13-18 ship-to name, address and phone,
     * SO via, random code, draft SO, 22 manual tax and 23 its percentage, 24 booking, 30 credit days.
     * A new order is numbered as the app numbers its own offline ones (cabang/KF/staff's last five/yyMM/
     * the day as two letters, then four digits) on the branch's transaction date, taxed as the POS
     * taxes it (the customer's PKP or the branch's isPPN: PajakPOSResto for restaurants and services,
     * else PajakPOSRetail) and queued (NoUrut) when the branch numbers its queue.
     * One row: RINUSE 1 when the table's order was already open, RKODENOTA the order, RJML how many
     * orders have its code, RKODE 'mejaada' or 'mejakosong' as CEKSTATUSMEJA found the table, RCUST
     * the order's customer.
     */
    public static ResultSet InsMasterSO(Connection c, String... a) throws SQLException {
        org.h2.tools.SimpleResultSet rs = new org.h2.tools.SimpleResultSet();
        rs.addColumn("RINUSE", java.sql.Types.INTEGER, 10, 0);
        for (String n : new String[]{"RKODENOTA", "RJML", "RKODE", "RCUST"}) rs.addColumn(n, java.sql.Types.VARCHAR, 255, 0);
        if ("jdbc:columnlist:connection".equals(c.getMetaData().getURL())) return rs;
        String cabang = a[3], staff = a[9];
        Object[] open = row(c, "SELECT TOP 1 KodeNota, Cust FROM MasterSO WHERE NoRentObject = ? AND KodeNota LIKE ?"
                + " AND ISNULL(Closed,0) = 0 AND ISNULL(Batal,0) = 0 AND ISNULL(Dibatalkan,0) = 0"
                + " AND ISNULL(Keterangan,'') NOT LIKE '%<CLOSE>%' AND ISNULL(Keterangan,'') NOT LIKE '%<BATAL>%' ORDER BY KodeNota DESC",
                a[2], cabang + "%");
        boolean inUse = open != null;
        if (!inUse) {
            LocalDate tgl = GetTransDate(c, cabang).toLocalDateTime().toLocalDate();
            int day = tgl.getDayOfMonth();
            String unit = staff.length() >= 5 ? staff.substring(staff.length() - 5).replace("/", "") : "";
            String prefix = cabang + "/" + a[10] + "/" + unit + "/" + tgl.format(java.time.format.DateTimeFormatter.ofPattern("yyMM"))
                    + "/" + "XABCDEFGHI".charAt(day / 10) + "XABCDEFGHI".charAt(day % 10);
            Object[] last = row(c, "SELECT MAX(KodeNota) FROM MasterSO WHERE LEFT(KodeNota, ?) = ?", prefix.length(), prefix);
            String kodeNota = prefix + Fill(Integer.toString(last[0] == null ? 1 : num(last[0].toString().substring(prefix.length())) + 1), 4, "0", 1);
            Object[] k = row(c, "SELECT isPPN, JenisUsaha, PajakPOSResto, PajakPOSRetail, PriceListIncPPn, POSuseQueueNumber,"
                    + " (SELECT TOP 1 PKP FROM Pelanggan WHERE Kode = ?) FROM Kategori WHERE Cabang = ?", a[0], cabang);
            if (k == null) k = new Object[7];
            double ppn = "1".equals(a[21]) ? Double.parseDouble(a[22]) : num(k[6]) != 1 && num(k[0]) != 1 ? 0
                    : num(java.util.Arrays.asList("RESTO & CAFE", "ALL YOU CAN EAT", "HOTEL", "MASSAGE", "LAUNDRY", "LAUNDRY COIN",
                    "CAR WASH", "JASA", "SALON", "OTOMOTIF").contains(k[1]) ? k[2] : k[3]);
            Timestamp day0 = Timestamp.valueOf(tgl.atStartOfDay()), now = new Timestamp(System.currentTimeMillis());
            Object urut = num(k[5]) != 1 ? null : row(c, "SELECT ISNULL(MAX(NoUrut),0) + 1 FROM MasterSO"
                    + " WHERE ISNULL(IsBooking,0) = 0 AND Tgl = ? AND KodeNota LIKE ?", day0, cabang + "%")[0];
            boolean booking = "1".equals(a[23]);
            run(c, "INSERT INTO MasterSO (KodeNota, Tgl, Cust, ShipTo, SellTo, PPNPersenManual, MataUang,"
                    + " DeliveryDate, Keterangan, Potongan, Dibatalkan, HrgSatuanIncludePPn, Operator, TglEntry, CreateBy, CreateDate, StatusCetak,"
                    + " JamMulai, JamAkhir, NoRentObject, Jml, Sales, GabungRentObject, StatusRentObject, AsalCust, Keterangan1, NamaKirim,"
                    + " AlamatKirim, TelpKirim, NoTelpIK, SOVia, KodeAcak, NoRefDraftSO, IsBooking, IsCustCome, LamaKredit, CustName, NoUrut)"
                    + " VALUES (?, ?, ?, ?, ?, ?, 'IDR', ?, '', 0, 0, ?, ?, ?, ?, ?, 0, ?, ?, ?, ?, ?, ?, 0, 0, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    kodeNota, day0, a[0], a[0], a[0], ppn, Timestamp.valueOf(LocalDate.now().atStartOfDay()), num(k[4]), staff, now,
                    staff, now, lanTime(a[5]), lanTime(a[6]), a[11], num(a[7]), a[8], kodeNota + ";" + a[11], a[4], a[12], a[13], a[14],
                    a[14], a[15], a[16], a[17], booking ? 1 : 0, booking ? 0 : 1, num(a[29]), a[4], urut);
            open = new Object[]{kodeNota, a[0]};
        }
        rs.addRow(inUse ? 1 : 0, open[0], row(c, "SELECT COUNT(*) FROM MasterSO WHERE KodeNota = ?", open[0])[0].toString(),
                inUse ? "mejaada" : "mejakosong", open[1]);
        return rs;
    }

    /**
     * The LAN desktop server's SAVESO (kodenota, staff), used as a table: sends the guest menu's
     * waiting lines to the kitchen as the online save does (ActivityGuestMenuPotrait.SavingDataOrderList):
     * TempDetailSO and TempDetailSONonStok move into DetailSO and DetailSONonStok, ordered by the
     * staff, who becomes the order's operator. One row: VKODENOTASO the order given, RKODENOTASO the
     * order saved.
     */
    public static ResultSet SaveSO(Connection c, String kodeNota, String staff) throws SQLException {
        org.h2.tools.SimpleResultSet rs = new org.h2.tools.SimpleResultSet();
        rs.addColumn("VKODENOTASO", java.sql.Types.VARCHAR, 255, 0);
        rs.addColumn("RKODENOTASO", java.sql.Types.VARCHAR, 255, 0);
        if ("jdbc:columnlist:connection".equals(c.getMetaData().getURL())) return rs;
        run(c, "INSERT INTO DetailSO (KodeNota, NoItem, Brg, Gudang, Jml, Rasio, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4,"
                + " DiscValuePost, Keterangan, JmlPaket, Paket, JmlBonus, RasioBonus, WaktuPesan, ParentStok, ParentNoItem, Point, OperatorPesan)"
                + " SELECT KodeNota, NoItem, Brg, Gudang, Jml, Rasio, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost,"
                + " Keterangan, JmlPaket, Paket, JmlBonus, RasioBonus, WaktuPesan, ParentStok, ParentNoItem, Point, ? FROM TempDetailSO WHERE KodeNota = ?", staff, kodeNota);
        run(c, "INSERT INTO DetailSONonStok (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, DiscValuePre, Disc1, Disc2,"
                + " Disc3, Disc4, DiscValuePost, NoCostCenter, JmlPaket, Paket, JenisPekerjaan, WaktuPesan, ParentStok, ParentNoItem, Point, OperatorPesan)"
                + " SELECT KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4,"
                + " DiscValuePost, NoCostCenter, JmlPaket, Paket, JenisPekerjaan, WaktuPesan, ParentStok, ParentNoItem, Point, ? FROM TempDetailSONonStok WHERE KodeNota = ?", staff, kodeNota);
        run(c, "DELETE FROM TempDetailSO WHERE KodeNota = ?", kodeNota);
        run(c, "DELETE FROM TempDetailSONonStok WHERE KodeNota = ?", kodeNota);
        run(c, "UPDATE MasterSO SET Operator = ?, TglEntry = ? WHERE KodeNota = ?", staff, new Timestamp(System.currentTimeMillis()), kodeNota);
        rs.addRow(kodeNota, kodeNota);
        return rs;
    }

    /**
     * The LAN desktop server's GETVARIABLECETAKKC (kodenota, cabang, first, last NoItem), used as a
     * table: what the kitchen and captain tickets of the round just saved need, as the online save
     * selects it (FungsiGetQuery.queryCycle and queryCetak): RCYCLE the order's last round and
     * RCYCLETODAY how many rounds the branch's orders of the day had by then (both 0 unless the branch
     * shows rounds, Kategori.TampilCycleOrder), RJMLSTOK and RJMLNONSTOK the lines between the two
     * NoItems, RSTATUSCETAKMASTERSO and RSTATUSCETAKDETAILSO how often the order and those lines were
     * printed, RKETERANGAN1, RKODECUST and RCUSTNAME the order's note and customer.
     */
    public static ResultSet GetVariableCetakKC(Connection c, String kodeNota, String cabang, String awal, String akhir) throws SQLException {
        org.h2.tools.SimpleResultSet rs = new org.h2.tools.SimpleResultSet();
        for (String n : new String[]{"RCYCLE", "RCYCLETODAY", "RJMLSTOK", "RJMLNONSTOK", "RSTATUSCETAKMASTERSO", "RSTATUSCETAKDETAILSO",
                "RKETERANGAN1", "RKODECUST", "RCUSTNAME"}) rs.addColumn(n, java.sql.Types.VARCHAR, 4000, 0);
        if ("jdbc:columnlist:connection".equals(c.getMetaData().getURL())) return rs;
        Object cycle = 0, today = 0;
        Object[] k = row(c, "SELECT TampilCycleOrder FROM Kategori WHERE Cabang = ?", cabang);
        if (k != null && num(k[0]) == 1) {
            Object[] last = row(c, "SELECT TOP 1 NoItem / 1000 FROM DetailSO WHERE KodeNota = ? ORDER BY NoItem DESC", kodeNota);
            cycle = last == null ? 0 : last[0];
            today = row(c, "SELECT COUNT(*) FROM (SELECT m.KodeNota, d1.NoItem / 1000 FROM MasterSO m JOIN DetailSO d1 ON m.KodeNota = d1.KodeNota"
                    + " WHERE m.KodeNota LIKE ? AND m.Tgl = ? AND d1.WaktuPesan <= (SELECT TOP 1 d2.WaktuPesan FROM DetailSO d2"
                    + " WHERE d2.KodeNota = ? AND d2.NoItem / 1000 = 0 ORDER BY d2.WaktuPesan DESC) GROUP BY m.KodeNota, d1.NoItem / 1000) x",
                    cabang + "/K%", GetTransDate(c, cabang), kodeNota)[0];
        }
        Object[] m = row(c, "SELECT (SELECT COUNT(*) FROM DetailSO WHERE KodeNota = m.KodeNota AND NoItem > ? AND NoItem < ?),"
                + " (SELECT COUNT(*) FROM DetailSONonStok WHERE KodeNota = m.KodeNota AND NoItem > ? AND NoItem < ?), ISNULL(m.StatusCetak,0),"
                + " (SELECT TOP 1 StatusCetak FROM DetailSO WHERE KodeNota = m.KodeNota AND NoItem > ? AND NoItem < ? ORDER BY StatusCetak),"
                + " m.Keterangan1, m.Cust, ISNULL(m.CustName, (SELECT TOP 1 Perusahaan FROM Pelanggan WHERE Kode = m.Cust))"
                + " FROM MasterSO m WHERE m.KodeNota = ?", num(awal), num(akhir), num(awal), num(akhir), num(awal), num(akhir), kodeNota);
        if (m != null) {
            Object[] v = {cycle, today, m[0], m[1], m[2], m[3], m[4], m[5], m[6]};
            String[] t = new String[v.length];
            for (int i = 0; i < v.length; i++) t[i] = v[i] == null ? null : v[i].toString();
            rs.addRow((Object[]) t);
        }
        return rs;
    }
}
