/*
 * Stand-in for SQL Server, for runs and tests: reads TDS 7.1 RPC requests (procedure name or id,
 * parameters with their type info and values) as jTDS sends them.
 */
package standin.sqlserver;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Walks one RPC request body with a single cursor p. call reads the procedure name, or an id when
 * the length is 0xFFFF, then each parameter's name, output flag and value until a 0x80 or 0xFF
 * byte or the end. more tells whether another call follows.
 */
final class RpcReader {
    static final class Call {
        String procName;
        int procId;
        final List<String> names = new ArrayList<>();
        final List<Object> values = new ArrayList<>();
        final List<Boolean> output = new ArrayList<>();
    }

    private final byte[] m;
    private int p;

    RpcReader(byte[] m) { this.m = m; }

    boolean more() { return p < m.length; }

    private int u8() { return m[p++] & 0xFF; }
    private int u16() { int v = (m[p] & 0xFF) | ((m[p + 1] & 0xFF) << 8); p += 2; return v; }
    private long u32() { long v = (u16() & 0xFFFFL) | ((long) u16() << 16); return v; }
    private byte[] take(int n) { byte[] d = Arrays.copyOfRange(m, p, p + n); p += n; return d; }
    private String ucs(int chars) { return new String(take(chars * 2), StandardCharsets.UTF_16LE); }

    Call call() throws SQLException {
        Call c = new Call();
        int len = u16();
        if (len == 0xFFFF) c.procId = u16();
        else c.procName = ucs(len);
        // The option flags are skipped, so recompile and no-metadata requests have no effect here,
        // unlike SQL Server.
        u16(); // option flags
        while (p < m.length) {
            int b = m[p] & 0xFF;
            if (b == 0x80 || b == 0xFF) { p++; break; }
            String name = ucs(u8());
            int status = u8();
            c.names.add(name);
            c.output.add((status & 1) != 0);
            c.values.add(value());
        }
        return c;
    }

    private Object value() throws SQLException {
        int type = u8();
        switch (type) {
            case 0x26: { // INTN
                u8();
                int n = u8();
                if (n == 0) return null;
                long v = 0;
                for (int i = 0; i < n; i++) v |= (long) (m[p + i] & 0xFF) << (8 * i);
                p += n;
                if (n == 1) return (int) v;
                if (n == 2) return (int) (short) v;
                if (n == 4) return (int) v;
                return v;
            }
            case 0x38: { long v = u32(); return (int) v; }
            case 0x7F: { long lo = u32(); long hi = u32(); return lo | (hi << 32); }
            case 0x34: return (int) (short) u16();
            case 0x30: return u8();
            case 0x32: return u8() != 0;
            case 0x68: { u8(); int n = u8(); return n == 0 ? null : u8() != 0; }
            case 0x6D: case 0x3E: case 0x3B: {
                int n = type == 0x3E ? 8 : type == 0x3B ? 4 : (u8() > 0 ? u8() : 0);
                if (type == 0x6D && n == 0) return null;
                if (n == 4) return (double) Float.intBitsToFloat((int) u32());
                long lo = u32(), hi = u32();
                return Double.longBitsToDouble(lo | (hi << 32));
            }
            case 0x6A: case 0x6C: { // DECIMALN / NUMERICN
                u8();
                u8(); // precision
                int scale = u8();
                int n = u8();
                if (n == 0) return null;
                boolean pos = u8() == 1;
                return TSqlSession.decimal(take(n - 1), pos, scale);
            }
            case 0x6E: case 0x3C: { // MONEYN / MONEY
                int n = type == 0x3C ? 8 : (u8() > 0 ? u8() : 0);
                if (n == 0) return null;
                long v = n == 4 ? (int) u32() : ((u32() << 32) | u32());
                return java.math.BigDecimal.valueOf(v, 4);
            }
            case 0x6F: case 0x3D: { // DATETIMN / DATETIME
                int n = type == 0x3D ? 8 : (u8() > 0 ? u8() : 0);
                if (n == 0) return null;
                LocalDateTime t;
                if (n == 4) {
                    int days = u16(), mins = u16();
                    t = TdsWriter.BASE.plusDays(days).plusMinutes(mins);
                } else {
                    int days = (int) u32();
                    long ticks = u32();
                    t = TdsWriter.BASE.plusDays(days).plusNanos(Math.round(ticks * (1_000_000_000.0 / 300)));
                }
                return Timestamp.valueOf(t);
            }
            case 0xE7: case 0xEF: case 0xA7: case 0xAF: { // (n)varchar / (n)char
                u16();
                take(5);
                int n = u16();
                if (n == 0xFFFF) return null;
                byte[] d = take(n);
                // The five skipped bytes are the collation. Non-Unicode text is always read as
                // ISO-8859-1 here, while SQL Server decodes it with the collation's code page.
                return type == 0xE7 || type == 0xEF ? new String(d, StandardCharsets.UTF_16LE) : new String(d, StandardCharsets.ISO_8859_1);
            }
            case 0xA5: case 0xAD: { // varbinary / binary
                u16();
                int n = u16();
                return n == 0xFFFF ? null : take(n);
            }
            case 0x63: case 0x23: case 0x22: { // ntext / text / image
                u32();
                if (type != 0x22) take(5);
                long n = u32();
                if (n == 0xFFFFFFFFL) return null;
                byte[] d = take((int) n);
                if (type == 0x22) return d;
                return type == 0x63 ? new String(d, StandardCharsets.UTF_16LE) : new String(d, StandardCharsets.ISO_8859_1);
            }
            case 0x24: { // uniqueidentifier
                u8();
                int n = u8();
                if (n == 0) return null;
                byte[] d = take(n);
                return String.format("%02X%02X%02X%02X-%02X%02X-%02X%02X-%02X%02X-%02X%02X%02X%02X%02X%02X",
                        d[3], d[2], d[1], d[0], d[5], d[4], d[7], d[6], d[8], d[9], d[10], d[11], d[12], d[13], d[14], d[15]);
            }
            default:
                throw new TSqlSession.TSqlError("RPC parameter type 0x" + Integer.toHexString(type) + " is not supported by the stand-in.", 8016, 16);
        }
    }
}
