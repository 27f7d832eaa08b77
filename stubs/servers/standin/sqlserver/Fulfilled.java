/*
 * Stand-in for SQL Server, for runs and tests: the server's triggers that keep what has been
 * delivered against an order (H2 row triggers, declared in schema.sql): a purchase order line's
 * Terpenuhi is what the goods receipts not voided (<BATAL>) took in for it (DetailBeli and
 * DetailBeliNonStok by NoPO and NoItem), a transfer request line's Terpenuhi what the transfers
 * made from the request (MasterTransfer.NoTR) sent of its item, a sales order line's Terpenuhi
 * what the invoices not voided took of it (DetailJual and DetailJualNonStok by MasterJual.RefNo and
 * NoItem; a note's Keterangan or RefNo changing recounts its order). The open PO, request and SO
 * lists compare a line's quantity with it.
 */
package standin.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.h2.tools.TriggerAdapter;

public final class Fulfilled extends TriggerAdapter {
    /** A sales order's stock and non-stock lines from its invoices, in the smallest unit as the SO lists compare them; the order's KodeNota follows. */
    private static final String SO = "UPDATE DetailSO s SET Terpenuhi = (SELECT COALESCE(SUM(d.Jml * COALESCE(d.Rasio, 1)), 0) FROM DetailJual d JOIN MasterJual m ON m.KodeNota = d.KodeNota"
            + " WHERE m.RefNo = s.KodeNota AND d.Brg = s.Brg AND d.NoItem = s.NoItem AND COALESCE(m.Keterangan, '') NOT LIKE '%<BATAL>%') WHERE s.KodeNota = ",
            SO_NON_STOK = "UPDATE DetailSONonStok s SET Terpenuhi = (SELECT COALESCE(SUM(d.Jml), 0) FROM DetailJualNonStok d JOIN MasterJual m ON m.KodeNota = d.KodeNota"
            + " WHERE m.RefNo = s.KodeNota AND d.NoItem = s.NoItem AND COALESCE(m.Keterangan, '') NOT LIKE '%<BATAL>%') WHERE s.KodeNota = ",
            OF_INVOICE = "(SELECT MAX(RefNo) FROM MasterJual WHERE KodeNota = ?)";

    @Override
    public void fire(Connection c, ResultSet oldRow, ResultSet newRow) throws SQLException {
        // an invoice's totals or print status changing takes nothing more of its order
        if (tableName.equalsIgnoreCase("MasterJual") && oldRow != null && newRow != null && Stock.same(oldRow, newRow, "Keterangan|RefNo")) return;
        for (ResultSet r : new ResultSet[]{oldRow, newRow}) {
            if (r == null) continue;
            if (tableName.equalsIgnoreCase("DetailBeli"))
                run(c, "UPDATE DetailPO p SET Terpenuhi = (SELECT COALESCE(SUM(d.Jml * COALESCE(d.Rasio, 1)), 0) FROM DetailBeli d JOIN MasterBeli m ON m.KodeNota = d.KodeNota"
                        + " WHERE d.NoPO = p.KodeNota AND d.Brg = p.Brg AND d.NoItem = p.NoItem AND COALESCE(m.Keterangan, '') NOT LIKE '%<BATAL>%') WHERE p.KodeNota = ?", r.getString("NoPO"));
            else if (tableName.equalsIgnoreCase("DetailBeliNonStok"))
                run(c, "UPDATE DetailPONonStok p SET Terpenuhi = (SELECT COALESCE(SUM(d.Jml), 0) FROM DetailBeliNonStok d JOIN MasterBeli m ON m.KodeNota = d.KodeNota"
                        + " WHERE d.NoPO = p.KodeNota AND d.NoItem = p.NoItem AND COALESCE(m.Keterangan, '') NOT LIKE '%<BATAL>%') WHERE p.KodeNota = ?", r.getString("NoPO"));
            else if (tableName.equalsIgnoreCase("DetailJual"))
                run(c, SO + OF_INVOICE, r.getString("KodeNota"));
            else if (tableName.equalsIgnoreCase("DetailJualNonStok"))
                run(c, SO_NON_STOK + OF_INVOICE, r.getString("KodeNota"));
            else if (tableName.equalsIgnoreCase("MasterJual")) {
                run(c, SO + "?", r.getString("RefNo"));
                run(c, SO_NON_STOK + "?", r.getString("RefNo"));
            } else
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
