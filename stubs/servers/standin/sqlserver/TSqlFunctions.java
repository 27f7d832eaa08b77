/*
 * Stand-in for SQL Server, for runs and tests: T-SQL built-in functions H2 lacks, registered as
 * H2 aliases (each public static method becomes a function of the same name).
 */
package standin.sqlserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.IsoFields;
import java.util.Locale;

public final class TSqlFunctions {
    private TSqlFunctions() { }

    /** OBJECT_ID('name') / OBJECT_ID('tempdb..#t'): a number when a table, view or function of that name exists. */
    public static Integer objectId(Connection c, String name) throws SQLException {
        if (name == null) return null;
        String n = name.trim();
        int dots = n.lastIndexOf('.');
        if (dots >= 0) n = n.substring(dots + 1);
        n = n.replace("[", "").replace("]", "");
        String sql = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE UPPER(TABLE_NAME) = UPPER(?)"
                + " UNION ALL SELECT COUNT(*) FROM INFORMATION_SCHEMA.ROUTINES WHERE UPPER(ROUTINE_NAME) = UPPER(?)";
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, n);
            ps.setString(2, n);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) if (rs.getInt(1) > 0) return Math.abs(n.toUpperCase(Locale.ROOT).hashCode()) | 1;
            }
        }
        return null;
    }

    public static Integer objectId(Connection c, String name, String type) throws SQLException {
        return objectId(c, name);
    }

    public static String replicate(String s, Integer n) {
        if (s == null || n == null || n < 0) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(s);
        return sb.toString();
    }

    public static String reverse(String s) {
        return s == null ? null : new StringBuilder(s).reverse().toString();
    }

    public static String str(BigDecimal v) { return str(v, 10, 0); }

    public static String str(BigDecimal v, Integer len) { return str(v, len, 0); }

    public static String str(BigDecimal v, Integer len, Integer dec) {
        if (v == null) return null;
        String s = v.setScale(dec == null ? 0 : Math.min(dec, 16), RoundingMode.HALF_UP).toPlainString();
        int l = len == null ? 10 : len;
        if (s.length() > l) return replicate("*", l);
        return replicate(" ", l - s.length()) + s;
    }

    public static Integer isnumeric(String s) {
        if (s == null) return 0;
        try { new BigDecimal(s.trim()); return 1; } catch (NumberFormatException e) { return 0; }
    }

    public static Integer datalength(String s) { return s == null ? null : s.length(); }

    public static String quotename(String s) { return s == null ? null : "[" + s.replace("]", "]]") + "]"; }

    public static Integer patindex(String pattern, String s) {
        if (pattern == null || s == null) return null;
        StringBuilder re = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char ch = pattern.charAt(i);
            if (ch == '%') re.append(".*");
            else if (ch == '_') re.append('.');
            else if (ch == '[') { int e = pattern.indexOf(']', i); re.append(pattern, i, e + 1); i = e; }
            else re.append(java.util.regex.Pattern.quote(String.valueOf(ch)));
        }
        String r = re.toString();
        boolean lead = r.startsWith(".*");
        String body = lead ? r.substring(2) : r;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(body.endsWith(".*") ? body.substring(0, body.length() - 2) : body,
                java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL).matcher(s);
        if (lead ? m.find() : m.lookingAt()) return m.start() + 1;
        return 0;
    }

    public static String stuff(String s, Integer start, Integer len, String with) {
        if (s == null || start == null || len == null || start < 1 || start > s.length()) return null;
        int e = Math.min(s.length(), start - 1 + len);
        return s.substring(0, start - 1) + (with == null ? "" : with) + s.substring(e);
    }

    public static Double square(Double v) { return v == null ? null : v * v; }

    public static Timestamp eomonth(Timestamp t) {
        if (t == null) return null;
        LocalDate d = t.toLocalDateTime().toLocalDate();
        return Timestamp.valueOf(d.withDayOfMonth(d.lengthOfMonth()).atStartOfDay());
    }

    public static Timestamp datefromparts(Integer y, Integer m, Integer d) {
        return y == null || m == null || d == null ? null : Timestamp.valueOf(LocalDate.of(y, m, d).atStartOfDay());
    }

    /** FORMAT(value, 'N2' / '#,##0' / 'dd/MM/yyyy' ...): numbers and dates. */
    public static String format(String v, String fmt) {
        if (v == null || fmt == null) return null;
        try {
            BigDecimal n = new BigDecimal(v.trim());
            if (fmt.matches("[NnFf]\\d*")) {
                int d = fmt.length() > 1 ? Integer.parseInt(fmt.substring(1)) : 2;
                StringBuilder p = new StringBuilder(fmt.charAt(0) == 'N' || fmt.charAt(0) == 'n' ? "#,##0" : "0");
                if (d > 0) p.append('.').append(replicate("0", d));
                return new DecimalFormat(p.toString(), DecimalFormatSymbols.getInstance(Locale.US)).format(n);
            }
            return new DecimalFormat(fmt, DecimalFormatSymbols.getInstance(Locale.US)).format(n);
        } catch (RuntimeException notNumber) {
            LocalDateTime t = parse(v);
            return t == null ? v : DateTimeFormatter.ofPattern(fmt.replace("tt", "a"), Locale.US).format(t);
        }
    }

    public static Integer tsqlDatepart(String unit, Timestamp t) {
        if (t == null) return null;
        LocalDateTime d = t.toLocalDateTime();
        switch (unit) {
            case "YEAR": case "YY": case "YYYY": return d.getYear();
            case "QUARTER": case "QQ": case "Q": return d.get(IsoFields.QUARTER_OF_YEAR);
            case "MONTH": case "MM": case "M": return d.getMonthValue();
            case "DAYOFYEAR": case "DY": case "Y": return d.getDayOfYear();
            case "DAY": case "DD": case "D": return d.getDayOfMonth();
            case "WEEK": case "WK": case "WW": {
                LocalDate jan1 = d.toLocalDate().withDayOfYear(1);
                int off = jan1.getDayOfWeek().getValue() % 7;
                return (d.getDayOfYear() + off - 1) / 7 + 1;
            }
            case "WEEKDAY": case "DW": return d.getDayOfWeek().getValue() % 7 + 1;
            case "HOUR": case "HH": return d.getHour();
            case "MINUTE": case "MI": case "N": return d.getMinute();
            case "SECOND": case "SS": case "S": return d.getSecond();
            case "MILLISECOND": case "MS": return d.get(ChronoField.MILLI_OF_SECOND);
            default: return null;
        }
    }

    public static String tsqlDatename(String unit, Timestamp t) {
        if (t == null) return null;
        LocalDateTime d = t.toLocalDateTime();
        switch (unit) {
            case "WEEKDAY": case "DW": return d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
            case "MONTH": case "MM": case "M": return d.getMonth().getDisplayName(TextStyle.FULL, Locale.US);
            default: return String.valueOf(tsqlDatepart(unit, t));
        }
    }

    /** CONVERT(type, value, style): value comes as its text form; toDate says the target is a date type. */
    public static String tsqlConvert(String v, Integer style, Integer toDate) {
        if (v == null) return null;
        String p = pattern(style == null ? 0 : style);
        if (toDate != null && toDate == 1) {
            if (v.trim().isEmpty()) return "1900-01-01 00:00:00";
            LocalDateTime t = null;
            if (p != null) {
                try {
                    t = p.contains("H") || p.contains("h")
                            ? LocalDateTime.parse(v.trim(), DateTimeFormatter.ofPattern(p, Locale.US))
                            : LocalDate.parse(v.trim(), DateTimeFormatter.ofPattern(p, Locale.US)).atStartOfDay();
                } catch (RuntimeException ignored) { }
            }
            if (t == null) t = parse(v);
            return t == null ? v : Timestamp.valueOf(t).toString();
        }
        LocalDateTime t = parse(v);
        if (t == null || p == null) return v;
        return DateTimeFormatter.ofPattern(p, Locale.US).format(t);
    }

    private static String pattern(int style) {
        switch (style) {
            case 1: return "MM/dd/yy";
            case 101: return "MM/dd/yyyy";
            case 2: return "yy.MM.dd";
            case 102: return "yyyy.MM.dd";
            case 3: return "dd/MM/yy";
            case 103: return "dd/MM/yyyy";
            case 4: return "dd.MM.yy";
            case 104: return "dd.MM.yyyy";
            case 5: return "dd-MM-yy";
            case 105: return "dd-MM-yyyy";
            case 6: return "dd MMM yy";
            case 106: return "dd MMM yyyy";
            case 7: return "MMM dd, yy";
            case 107: return "MMM dd, yyyy";
            case 8: case 108: return "HH:mm:ss";
            case 10: return "MM-dd-yy";
            case 110: return "MM-dd-yyyy";
            case 11: return "yy/MM/dd";
            case 111: return "yyyy/MM/dd";
            case 12: return "yyMMdd";
            case 112: return "yyyyMMdd";
            case 14: case 114: return "HH:mm:ss:SSS";
            case 20: case 120: return "yyyy-MM-dd HH:mm:ss";
            case 21: case 121: case 25: return "yyyy-MM-dd HH:mm:ss.SSS";
            case 23: return "yyyy-MM-dd";
            case 126: case 127: return "yyyy-MM-dd'T'HH:mm:ss.SSS";
            case 0: case 100: return "MMM d yyyy h:mma";
            default: return null;
        }
    }

    static LocalDateTime parse(String v) {
        String s = v.trim();
        try {
            if (s.length() == 10 && s.charAt(4) == '-') return LocalDate.parse(s).atStartOfDay();
            if (s.length() >= 16 && s.charAt(4) == '-') return Timestamp.valueOf(s.length() == 16 ? s + ":00" : s).toLocalDateTime();
            if (s.length() == 8 && s.charAt(2) == ':') return LocalDate.of(1900, 1, 1).atTime(java.time.LocalTime.parse(s));
        } catch (RuntimeException ignored) { }
        return null;
    }
}
