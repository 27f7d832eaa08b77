/*
 * Stand-in for SQL Server, for runs and tests: the server's trigger on a purchase order's lines
 * (DetailPO, DetailPONonStok) that keeps the order's totals in MasterPO: Total the lines' price
 * times quantity, Disc their discounts, PPN the tax (PPNPersenManual) on what is left, TotalBayar
 * what is to be paid.
 */
package standin.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.h2.tools.TriggerAdapter;

public final class PoTotals extends TriggerAdapter {
    @Override
    public void fire(Connection c, ResultSet oldRow, ResultSet newRow) throws SQLException {
        if (oldRow != null) total(c, oldRow.getString("KodeNota"));
        if (newRow != null && (oldRow == null || !newRow.getString("KodeNota").equals(oldRow.getString("KodeNota"))))
            total(c, newRow.getString("KodeNota"));
    }

    private static void total(Connection c, String kodeNota) throws SQLException {
        String lines = "SELECT Jml * HrgSatuan t, Jml * COALESCE(Disc, 0) d FROM DetailPO WHERE KodeNota = ?"
                + " UNION ALL SELECT Jml * HrgSatuan, Jml * COALESCE(Disc, 0) FROM DetailPONonStok WHERE KodeNota = ?";
        try (PreparedStatement ps = c.prepareStatement("UPDATE MasterPO m SET Total = (SELECT COALESCE(SUM(t), 0) FROM (" + lines + ") x),"
                + " Disc = (SELECT COALESCE(SUM(d), 0) FROM (" + lines + ") x) WHERE KodeNota = ?")) {
            for (int i = 1; i <= 4; i++) ps.setString(i, kodeNota);
            ps.setString(5, kodeNota);
            ps.executeUpdate();
        }
        try (PreparedStatement ps = c.prepareStatement("UPDATE MasterPO SET PPN = (Total - Disc) * COALESCE(PPNPersenManual, 0) / 100,"
                + " PPN_Persen = COALESCE(PPNPersenManual, 0) WHERE KodeNota = ?")) {
            ps.setString(1, kodeNota);
            ps.executeUpdate();
        }
        try (PreparedStatement ps = c.prepareStatement("UPDATE MasterPO SET TotalBayar = Total - Disc + PPN WHERE KodeNota = ?")) {
            ps.setString(1, kodeNota);
            ps.executeUpdate();
        }
    }
}
