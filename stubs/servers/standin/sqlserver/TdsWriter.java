/*
 * Stand-in for SQL Server, for runs and tests: writes the TDS 7.x response tokens
 * (COLMETADATA, ROW, DONE, ERROR, RETURNVALUE, ...) that jTDS reads.
 */
package standin.sqlserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

class TdsWriter {
    static final int DONE = 0xFD, DONEPROC = 0xFE, DONEINPROC = 0xFF;
    static final int DONE_MORE = 1, DONE_ERROR = 2, DONE_COUNT = 0x10;
    /** SQL_Latin1_General_CP1_CI_AS */
    static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34};
    static final LocalDateTime BASE = LocalDateTime.of(1900, 1, 1, 0, 0);

    final ByteArrayOutputStream buf = new ByteArrayOutputStream();

    void b(int v) { buf.write(v); }
    void s(int v) { buf.write(v); buf.write(v >> 8); }
    void i(int v) { s(v); s(v >> 16); }
    void l(long v) { i((int) v); i((int) (v >> 32)); }
    void bytes(byte[] d) { buf.write(d, 0, d.length); }
    void ucs(String t) { bytes(t.getBytes(StandardCharsets.UTF_16LE)); }
    void bvarchar(String t) { b(t.length()); ucs(t); }
    void usvarchar(String t) { s(t.length()); ucs(t); }

    void done(int token, int status, int curcmd, long count) {
        b(token); s(status); s(curcmd); i((int) count);
    }

    void error(int number, int cls, String msg, int line) {
        message(0xAA, number, cls, msg, line);
    }

    void message(int token, int number, int cls, String msg, int line) {
        if (msg == null) msg = "";
        if (msg.length() > 4000) msg = msg.substring(0, 4000);
        // Every message carries the fixed server name STANDIN, state 1 and an empty procedure
        // name, where SQL Server gives its own name and a state that varies with the cause.
        String server = "STANDIN";
        int len = 4 + 1 + 1 + 2 + msg.length() * 2 + 1 + server.length() * 2 + 1 + 2;
        b(token); s(len); i(number); b(1); b(cls); usvarchar(msg); bvarchar(server); bvarchar(""); s(line);
    }

    void envchange(int type, String nv, String old) {
        int len = 1 + 1 + nv.length() * 2 + 1 + old.length() * 2;
        b(0xE3); s(len); b(type); bvarchar(nv); bvarchar(old);
    }

    void returnStatus(int v) { b(0x79); i(v); }

    /** One column kind as sent on the wire. */
    static final class Col {
        String name; int kind; int len; int prec; int scale;
        // kinds
        static final int NVARCHAR = 1, NTEXT = 2, INT = 3, BIT = 4, FLT = 5, DEC = 6, DATETIME = 7, VARBIN = 8, IMAGE = 9, MONEY = 10;
    }

    static Col colFor(String name, int sqlType, int prec, int scale) {
        Col c = new Col();
        c.name = name == null ? "" : name;
        switch (sqlType) {
            case Types.INTEGER: c.kind = Col.INT; c.len = 4; break;
            case Types.SMALLINT: c.kind = Col.INT; c.len = 2; break;
            case Types.TINYINT: c.kind = Col.INT; c.len = 1; break;
            case Types.BIGINT: c.kind = Col.INT; c.len = 8; break;
            case Types.BOOLEAN: case Types.BIT: c.kind = Col.BIT; c.len = 1; break;
            case Types.DOUBLE: case Types.FLOAT: c.kind = Col.FLT; c.len = 8; break;
            case Types.REAL: c.kind = Col.FLT; c.len = 4; break;
            case Types.DECIMAL: case Types.NUMERIC:
                // DECIMAL(19,4) is how the stand-in keeps MONEY (casts, variables): sent as money again
                if (prec == 19 && scale == 4) { c.kind = Col.MONEY; c.len = 8; break; }
                c.kind = Col.DEC;
                c.prec = Math.max(1, Math.min(38, prec));
                c.scale = Math.max(0, Math.min(scale, c.prec));
                if (prec > 38) c.scale = Math.min(Math.max(scale, 0), 10);
                c.len = c.prec <= 9 ? 5 : c.prec <= 19 ? 9 : c.prec <= 28 ? 13 : 17;
                break;
            case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
                c.kind = Col.DATETIME; c.len = 8; break;
            case Types.BINARY: case Types.VARBINARY:
                if (prec > 0 && prec <= 8000) { c.kind = Col.VARBIN; c.len = prec; }
                else c.kind = Col.IMAGE;
                break;
            case Types.LONGVARBINARY: case Types.BLOB: c.kind = Col.IMAGE; break;
            case Types.CLOB: case Types.NCLOB: case Types.LONGVARCHAR: case Types.LONGNVARCHAR: c.kind = Col.NTEXT; break;
            default:
                // strings, DATE/TIME (sent as nvarchar to TDS 7.1 clients like the real server), others
                if (prec > 0 && prec <= 4000) { c.kind = Col.NVARCHAR; c.len = prec * 2; }
                else if (sqlType == Types.VARCHAR || sqlType == Types.CHAR || sqlType == Types.NVARCHAR || sqlType == Types.NCHAR) c.kind = Col.NTEXT;
                else { c.kind = Col.NVARCHAR; c.len = 8000; }
        }
        return c;
    }

    void typeInfo(Col c) {
        switch (c.kind) {
            case Col.NVARCHAR: b(0xE7); s(c.len); bytes(COLLATION); break;
            case Col.NTEXT: b(0x63); i(0x7FFFFFFF); bytes(COLLATION); s(0); break;
            case Col.INT: b(0x26); b(c.len); break;
            case Col.BIT: b(0x68); b(1); break;
            case Col.FLT: b(0x6D); b(c.len); break;
            case Col.DEC: b(0x6A); b(c.len); b(c.prec); b(c.scale); break;
            case Col.MONEY: b(0x6E); b(8); break;
            case Col.DATETIME: b(0x6F); b(8); break;
            case Col.VARBIN: b(0xA5); s(c.len); break;
            default: b(0x22); i(0x7FFFFFFF); s(0); break;
        }
    }

    void colMetadata(Col[] cols) {
        b(0x81); s(cols.length);
        for (Col c : cols) {
            // Every column is flagged nullable with unknown updatability, whatever H2 says,
            // whereas SQL Server reports each column's actual nullability.
            s(0); s(c.kind == Col.NTEXT || c.kind == Col.IMAGE ? 0x09 : 0x09 /* nullable, updatable-unknown */);
            typeInfo(c);
            bvarchar(c.name.length() > 128 ? c.name.substring(0, 128) : c.name);
        }
    }

    void value(Col c, Object v) {
        switch (c.kind) {
            case Col.NVARCHAR: {
                if (v == null) { s(0xFFFF); return; }
                byte[] d = TdsWriter.str(v).getBytes(StandardCharsets.UTF_16LE);
                if (d.length > c.len) d = java.util.Arrays.copyOf(d, c.len & ~1);
                s(d.length); bytes(d); return;
            }
            case Col.NTEXT: case Col.IMAGE: {
                if (v == null) { b(0); return; }
                byte[] d = c.kind == Col.IMAGE ? (byte[]) v : TdsWriter.str(v).getBytes(StandardCharsets.UTF_16LE);
                // Text and image values carry an all-zero text pointer and timestamp, while SQL
                // Server sends a real text pointer.
                b(16); bytes(new byte[16]); bytes(new byte[8]); i(d.length); bytes(d); return;
            }
            case Col.VARBIN: {
                if (v == null) { s(0xFFFF); return; }
                byte[] d = (byte[]) v; s(d.length); bytes(d); return;
            }
            case Col.INT: {
                if (v == null) { b(0); return; }
                long n = v instanceof Boolean ? ((Boolean) v ? 1 : 0) : ((Number) v).longValue();
                b(c.len);
                if (c.len == 1) b((int) n); else if (c.len == 2) s((int) n); else if (c.len == 4) i((int) n); else l(n);
                return;
            }
            case Col.BIT: {
                if (v == null) { b(0); return; }
                boolean t = v instanceof Boolean ? (Boolean) v : ((Number) v).intValue() != 0;
                b(1); b(t ? 1 : 0); return;
            }
            case Col.FLT: {
                if (v == null) { b(0); return; }
                double d = ((Number) v).doubleValue();
                if (c.len == 4) { b(4); i(Float.floatToIntBits((float) d)); } else { b(8); l(Double.doubleToLongBits(d)); }
                return;
            }
            case Col.DEC: {
                if (v == null) { b(0); return; }
                BigDecimal d = v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString());
                d = d.setScale(c.scale, RoundingMode.HALF_UP);
                BigInteger u = d.unscaledValue();
                b(c.len); b(u.signum() < 0 ? 0 : 1);
                byte[] be = u.abs().toByteArray();
                for (int k = 0; k < c.len - 1; k++) {
                    int idx = be.length - 1 - k;
                    b(idx >= 0 ? be[idx] : 0);
                }
                return;
            }
            case Col.MONEY: {
                if (v == null) { b(0); return; }
                long n = (v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString())).movePointRight(4).setScale(0, RoundingMode.HALF_UP).longValue();
                b(8); i((int) (n >> 32)); i((int) n);
                return;
            }
            case Col.DATETIME: {
                if (v == null) { b(0); return; }
                LocalDateTime t;
                if (v instanceof java.sql.Timestamp) t = ((java.sql.Timestamp) v).toLocalDateTime();
                else if (v instanceof LocalDateTime) t = (LocalDateTime) v;
                else if (v instanceof java.time.OffsetDateTime) t = ((java.time.OffsetDateTime) v).toLocalDateTime();
                else if (v instanceof java.util.Date) t = new java.sql.Timestamp(((java.util.Date) v).getTime()).toLocalDateTime();
                else t = LocalDateTime.parse(v.toString().replace(' ', 'T'));
                long days = ChronoUnit.DAYS.between(BASE.toLocalDate(), t.toLocalDate());
                long nanos = t.toLocalTime().toNanoOfDay();
                long ticks = Math.round(nanos / (1_000_000_000.0 / 300));
                if (ticks >= 300L * 86400) { ticks = 0; days++; }
                b(8); i((int) days); i((int) ticks);
                return;
            }
            default:
        }
    }

    static String str(Object v) {
        if (v instanceof byte[]) return new String((byte[]) v, StandardCharsets.ISO_8859_1);
        if (v instanceof java.sql.Clob) {
            try { java.sql.Clob c = (java.sql.Clob) v; return c.getSubString(1, (int) c.length()); }
            catch (SQLException e) { return ""; }
        }
        return v.toString();
    }

    /** Writes the metadata and all rows of a result set, each column named as names spells its label, if there; returns the row count. */
    int resultSet(ResultSet rs, java.util.Map<String, String> names) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        Col[] cols = new Col[n];
        for (int k = 0; k < n; k++) {
            String label = md.getColumnLabel(k + 1);
            cols[k] = colFor(names.getOrDefault(label.toLowerCase(java.util.Locale.ROOT), label), md.getColumnType(k + 1), md.getPrecision(k + 1), md.getScale(k + 1));
        }
        java.util.List<Object[]> data = new java.util.ArrayList<>();
        while (rs.next()) {
            Object[] row = new Object[n];
            for (int k = 0; k < n; k++) {
                Col c = cols[k];
                if (c.kind == Col.NVARCHAR || c.kind == Col.NTEXT) row[k] = rs.getString(k + 1);
                else if (c.kind == Col.DATETIME) row[k] = rs.getTimestamp(k + 1);
                else if (c.kind == Col.VARBIN || c.kind == Col.IMAGE) row[k] = rs.getBytes(k + 1);
                else row[k] = rs.getObject(k + 1);
            }
            data.add(row);
        }
        // unbounded text (expressions, varchar(max)) goes as nvarchar when every value fits, as the real server types them
        for (int k = 0; k < n; k++) {
            if (cols[k].kind != Col.NTEXT || md.getColumnType(k + 1) == Types.CLOB) continue;
            int max = 1;
            for (Object[] row : data) if (row[k] != null) max = Math.max(max, ((String) row[k]).length());
            if (max <= 4000) { cols[k].kind = Col.NVARCHAR; cols[k].len = 8000; }
        }
        colMetadata(cols);
        for (Object[] row : data) {
            b(0xD1);
            for (int k = 0; k < n; k++) value(cols[k], row[k]);
        }
        return data.size();
    }

    /** Sends the buffer as TDS reply packets (type 4). */
    void flush(OutputStream out, int packetSize) throws IOException {
        byte[] data = buf.toByteArray();
        buf.reset();
        int max = packetSize - 8;
        int off = 0, id = 1;
        do {
            int n = Math.min(max, data.length - off);
            boolean last = off + n >= data.length;
            // The SPID bytes of each packet header are always zero, whereas SQL Server puts the
            // session's SPID there.
            byte[] h = {4, (byte) (last ? 1 : 0), (byte) ((n + 8) >> 8), (byte) (n + 8), 0, 0, (byte) id++, 0};
            out.write(h);
            out.write(data, off, n);
            off += n;
        } while (off < data.length);
        out.flush();
    }
}
