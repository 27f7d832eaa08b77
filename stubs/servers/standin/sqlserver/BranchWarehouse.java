/*
 * Stand-in for SQL Server: what the server does when a branch is added to Kategori (registration,
 * the company entry screen): the branch's outlet warehouse (its GudangPOS, where the POS books its
 * lines) gets its Gudang row, named after the branch. Warehouses added later on the warehouse screen
 * are numbered under it.
 * The branch's current stock period (this month's MstPeriode row if missing, its PeriodeBranch row, open 'B').
 */
package standin.sqlserver;

import java.sql.Connection;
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
        } finally {
            session.setAutoCommit(autoCommit);
        }
    }
}
