/*
 * Stand-in for SQL Server: what the server does when a branch is added to Kategori (registration,
 * the company entry screen): the branch's outlet warehouse (its GudangPOS, where the POS books its
 * lines) gets its Gudang row, named after the branch. Warehouses added later on the warehouse screen
 * are numbered under it. A new branch also gets the records the app files its items and services
 * under without asking (category, brand and variant <branch>/001, service category <branch>/001,
 * its first posting group and commission row), and each outlet its kitchen print targets (the
 * fixed list of the product category screen) with the outlet warehouse, its default sales person
 * and the branch its default customer and supplier segments, its customer posting group <branch>/01/01 and its
 * current stock period (this month's MstPeriode row if missing, its PeriodeBranch row, open 'B').
 */
package standin.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import org.h2.api.Trigger;
import org.h2.engine.Session;
import org.h2.jdbc.JdbcConnection;

public final class BranchWarehouse implements Trigger {
    @Override
    public void fire(Connection c, Object[] oldRow, Object[] newRow) throws SQLException {
        // The insert is part of the statement that fired it: H2 would commit it on its own in auto-commit.
        Session session = ((JdbcConnection) c).getSession();
        boolean autoCommit = session.getAutoCommit();
        session.setAutoCommit(false);
        try (Statement st = c.createStatement()) {
            st.executeUpdate("INSERT INTO Gudang (kode, Keterangan, TglEntry, CreateDate) SELECT k.GudangPOS, MAX(k.NamaCabang), CURRENT_TIMESTAMP, CURRENT_TIMESTAMP"
                    + " FROM Kategori k WHERE k.GudangPOS IS NOT NULL AND NOT EXISTS (SELECT 1 FROM Gudang g WHERE g.kode = k.GudangPOS) GROUP BY k.GudangPOS");
            perBranch(c, "BrgKategori (Kode, Keterangan, SetPrint, Urutan, Aktif", ", 'KITCHEN', 1, 1", "/001");
            perBranch(c, "BrgMerek (Kode, Keterangan, Aktif", ", 1", "/001");
            perBranch(c, "BrgVariant (Kode, Keterangan, Aktif", ", 1", "/001");
            perBranch(c, "JasaKategori (Kode, Keterangan, SetPrint, Urutan, Aktif", ", 'KITCHEN', 1, 1", "/001");
            perBranch(c, "SettingPostingBrg (Kode, Keterangan", "", "/001");
            perBranch(c, "komisi (kode, keterangan, branch", ", k.Branch", "/00001");
            for (String print : new String[]{"KITCHEN", "KITCHEN2", "KITCHEN3", "BAR", "BAR2", "BAR3"})
                try (PreparedStatement ps = c.prepareStatement("INSERT INTO Kitchen (Kode, Cabang, Gudang) SELECT ?, k.Cabang, k.GudangPOS FROM Kategori k"
                        + " WHERE k.Cabang IS NOT NULL AND NOT EXISTS (SELECT 1 FROM Kitchen x WHERE x.Kode = ? AND x.Cabang = k.Cabang)")) {
                    ps.setString(1, print);
                    ps.setString(2, print);
                    ps.executeUpdate();
                }
            // The branch's current stock period: this month's MstPeriode row (every branch's; Kode yyyymm, the 1st to
            // the last day) if missing, and the branch's PeriodeBranch row for it, open ('B', the status the period
            // check before the POS, usage and goods receipts reads); the stock (PeriodeBrg) is kept per period.
            st.executeUpdate("INSERT INTO MstPeriode (Kode, Keterangan, TglMulai, TglAkhir, Status, Tranfer)"
                    + " SELECT p.Kode, CONCAT('PERIODE ', p.Kode), p.TglMulai, DATEADD(DAY, -1, DATEADD(MONTH, 1, p.TglMulai)), 'B', 0"
                    + " FROM (SELECT YEAR(CURRENT_DATE) * 100 + MONTH(CURRENT_DATE) Kode, CAST(DATEADD(DAY, 1 - DAY(CURRENT_DATE), CURRENT_DATE) AS TIMESTAMP) TglMulai) p"
                    + " WHERE NOT EXISTS (SELECT 1 FROM MstPeriode m WHERE m.Kode = p.Kode)");
            st.executeUpdate("INSERT INTO PeriodeBranch (Periode, Branch, Status) SELECT YEAR(CURRENT_DATE) * 100 + MONTH(CURRENT_DATE), k.Branch, 'B' FROM Kategori k"
                    + " WHERE k.Branch IS NOT NULL AND NOT EXISTS (SELECT 1 FROM PeriodeBranch pb WHERE pb.Periode = YEAR(CURRENT_DATE) * 100 + MONTH(CURRENT_DATE)"
                    + " AND pb.Branch = k.Branch) GROUP BY k.Branch");
            // The outlet's default sales person (its Cabang + '/0001', the first code the sales person screen
            // gives, its own supervisor) and the branch's default customer segment '01/001', the codes the app
            // files new customers, deliveries, orders and deposits under.
            st.executeUpdate("INSERT INTO SalesPerson (Kode, Nama, Supervisor, Operator, TglEntry, CreateBy, CreateDate, aktif)"
                    + " SELECT CONCAT(k.Cabang, '/0001'), MAX(k.NamaCabang), CONCAT(k.Cabang, '/0001'), '99/99/SA', CURRENT_TIMESTAMP, '99/99/SA', CURRENT_TIMESTAMP, 1"
                    + " FROM Kategori k WHERE k.Cabang IS NOT NULL AND NOT EXISTS (SELECT 1 FROM SalesPerson s WHERE s.Kode = CONCAT(k.Cabang, '/0001')) GROUP BY k.Cabang");
            st.executeUpdate("INSERT INTO SegmentCust (Kode, Description, Operator, TglEntry, CreateBy, CreateDate, Branch)"
                    + " SELECT '01/001', 'UMUM', '99/99/SA', CURRENT_TIMESTAMP, '99/99/SA', CURRENT_TIMESTAMP, k.Branch FROM Kategori k"
                    + " WHERE k.Branch IS NOT NULL AND NOT EXISTS (SELECT 1 FROM SegmentCust s WHERE s.Kode = '01/001' AND s.Branch = k.Branch) GROUP BY k.Branch");
            // The branch's default supplier segment '01/001', which the supplier screen files new suppliers under and its edit joins.
            st.executeUpdate("INSERT INTO SegmentSup (Kode, Description, branch) SELECT '01/001', 'UMUM', k.Branch FROM Kategori k"
                    + " WHERE k.Branch IS NOT NULL AND NOT EXISTS (SELECT 1 FROM SegmentSup s WHERE s.Kode = '01/001' AND s.branch = k.Branch) GROUP BY k.Branch");
            // The branch's customer posting group <branch>/01/01, the one the customer, deposit, delivery and payment
            // screens file new customers under and the customer lists join.
            st.executeUpdate("INSERT INTO settingpostingcust (kode, Branch, tglEntry) SELECT CONCAT(k.Branch, '/01/01'), k.Branch, CURRENT_TIMESTAMP FROM Kategori k"
                    + " WHERE k.Branch IS NOT NULL AND NOT EXISTS (SELECT 1 FROM settingpostingcust s WHERE s.kode = CONCAT(k.Branch, '/01/01')) GROUP BY k.Branch");
        } finally {
            session.setAutoCommit(autoCommit);
        }
    }

    /** One row per branch in the table (its columns up to the code's and name's values) unless the branch has it: code branch + suffix, name GENERAL. */
    private static void perBranch(Connection c, String tableAndColumns, String moreValues, String suffix) throws SQLException {
        String table = tableAndColumns.substring(0, tableAndColumns.indexOf(' '));
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO " + tableAndColumns + ") SELECT DISTINCT k.Branch || ?, ?" + moreValues
                + " FROM Kategori k WHERE k.Branch IS NOT NULL AND NOT EXISTS (SELECT 1 FROM " + table + " x WHERE x.Kode = k.Branch || ?)")) {
            ps.setString(1, suffix);
            ps.setString(2, "GENERAL");
            ps.setString(3, suffix);
            ps.executeUpdate();
        }
    }
}
