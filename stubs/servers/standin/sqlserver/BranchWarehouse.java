/*
 * Stand-in for SQL Server: what the server does when a branch is added to Kategori (registration,
 * the company entry screen): the branch's outlet warehouse (its GudangPOS, where the POS books its
 * lines) gets its Gudang row, named after the branch. Warehouses added later on the warehouse screen
 * are numbered under it.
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
        } finally {
            session.setAutoCommit(autoCommit);
        }
    }
}
