/*
 * Stand-in for SQL Server, for runs and tests: the server's triggers that keep what has been
 * delivered against an order (H2 row triggers, declared in schema.sql): a purchase order line's
 * Terpenuhi is what the goods receipts not voided (<BATAL>) took in for it (DetailBeli and
 * DetailBeliNonStok by NoPO and NoItem), a transfer request line's Terpenuhi what the transfers
 * made from the request (MasterTransfer.NoTR) sent of its item. The open PO and request lists
 * compare a line's quantity with it.
 */
package standin.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.h2.tools.TriggerAdapter;

public final class Fulfilled extends TriggerAdapter {
    @Override
    public void fire(Connection c, ResultSet oldRow, ResultSet newRow) throws SQLException {
        for (ResultSet r : new ResultSet[]{oldRow, newRow}) {
            if (r == null) continue;
            if (tableName.equalsIgnoreCase("DetailBeli"))
                run(c, "UPDATE DetailPO p SET Terpenuhi = (SELECT COALESCE(SUM(d.Jml * COALESCE(d.Rasio, 1)), 0) FROM DetailBeli d JOIN MasterBeli m ON m.KodeNota = d.KodeNota"
                        + " WHERE d.NoPO = p.KodeNota AND d.Brg = p.Brg AND d.NoItem = p.NoItem AND COALESCE(m.Keterangan, '') NOT LIKE '%<BATAL>%') WHERE p.KodeNota = ?", r.getString("NoPO"));
            else if (tableName.equalsIgnoreCase("DetailBeliNonStok"))
                run(c, "UPDATE DetailPONonStok p SET Terpenuhi = (SELECT COALESCE(SUM(d.Jml), 0) FROM DetailBeliNonStok d JOIN MasterBeli m ON m.KodeNota = d.KodeNota"
                        + " WHERE d.NoPO = p.KodeNota AND d.NoItem = p.NoItem AND COALESCE(m.Keterangan, '') NOT LIKE '%<BATAL>%') WHERE p.KodeNota = ?", r.getString("NoPO"));
            else
                run(c, "UPDATE DetailTransferRequest q SET Terpenuhi = (SELECT COALESCE(SUM(d.Jml * COALESCE(d.Rasio, 1)), 0) FROM DetailTransfer d JOIN MasterTransfer m ON m.KodeNota = d.KodeNota"
                        + " WHERE m.NoTR = q.KodeNota AND d.Brg = q.Brg AND COALESCE(m.Keterangan, '') NOT LIKE '%<BATAL>%')"
                        + " WHERE q.KodeNota = (SELECT MAX(NoTR) FROM MasterTransfer WHERE KodeNota = ?)", r.getString("KodeNota"));
        }
    }

    private static void run(Connection c, String sql, String key) throws SQLException {
        if (key == null) return;
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, key);
            ps.executeUpdate();
        }
    }
}
