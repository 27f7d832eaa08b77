/*
 * Stand-in for SQL Server, for runs and tests: the server's trigger that gives a new item (Barang)
 * its StokLimit row in each warehouse of its branch (the branch is the item code's part before
 * '/'), out of order 0 and no limit, as the product dialog's save updates it and the POS menu
 * joins it; an item inserted without Posting (the dictionary import) is filed under its branch's first
 * posting group (by code), as the product dialog files one. An H2 row trigger before the insert, declared in schema.sql.
 */
package standin.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.h2.tools.TriggerAdapter;

public final class ItemWarehouses extends TriggerAdapter {
    @Override
    public void fire(Connection c, ResultSet oldRow, ResultSet newRow) throws SQLException {
        String item = newRow.getString("Kode");
        if (item == null || item.indexOf('/') < 0) return;
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO StokLimit (Gudang, Brg, StokAktif, StokLimit, OutOfOrder, TglEntry, CreateDate)"
                + " SELECT g.kode, ?, 0, 0, 0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP FROM Gudang g WHERE g.kode LIKE ?"
                + " AND NOT EXISTS (SELECT 1 FROM StokLimit s WHERE s.Brg = ? AND s.Gudang = g.kode)")) {
            ps.setString(1, item);
            ps.setString(2, item.substring(0, item.indexOf('/') + 1) + "%");
            ps.setString(3, item);
            ps.executeUpdate();
        }
        if (newRow.getString("Posting") == null)
            try (PreparedStatement ps = c.prepareStatement("SELECT MIN(Kode) FROM SettingPostingBrg WHERE Kode LIKE ?")) {
                ps.setString(1, item.substring(0, item.indexOf('/') + 1) + "%");
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    newRow.updateString("Posting", rs.getString(1));
                }
            }
    }
}
