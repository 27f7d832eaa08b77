/*
 * Stand-in for SQL Server, for runs and tests: one client connection's state and the small T-SQL
 * batch layer (several statements per batch, DECLARE/SET/SELECT @v =, IF [NOT] EXISTS ... ELSE,
 * BEGIN ... END, WHILE, TRY/CATCH, BEGIN TRAN/COMMIT/ROLLBACK, EXEC, RAISERROR, # and ## temp
 * tables, table hints, cursors read at OPEN, @@spid/@@ROWCOUNT/@@TRANCOUNT) over H2 in MSSQLServer mode, plus the RPC
 * calls jTDS sends for prepared and callable statements.
 */
package standin.sqlserver;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import standin.sqlserver.TSqlLexer.K;
import standin.sqlserver.TSqlLexer.Tok;

final class TSqlSession {
    /** The server's day 0: a number where a date goes counts days from it, and '' read as a date is it. */
    private static final String DAY0 = "TIMESTAMP '1900-01-01 00:00:00'";
    /** An error raised by the batch (RAISERROR, unsupported statement) with a SQL Server error number. */
    static final class TSqlError extends SQLException {
        final int number, severity;
        TSqlError(String msg, int number, int severity) { super(msg); this.number = number; this.severity = severity; }
    }

    private static final class Return extends RuntimeException { Return() { super(null, null, false, false); } }
    private static final class Break extends RuntimeException { Break() { super(null, null, false, false); } }
    private static final class Continue extends RuntimeException { Continue() { super(null, null, false, false); } }

    // ------------------------------------------------------------ statement tree
    interface Node { }
    static final class Simple implements Node { final List<Tok> t; Simple(List<Tok> t) { this.t = t; } }
    static final class Block implements Node { final List<Node> body = new ArrayList<>(); }
    static final class If implements Node { List<Tok> cond; Node then, els; }
    static final class While implements Node { List<Tok> cond; Node body; }
    static final class Try implements Node { Block body, katch; }

    private static final Set<String> START = new HashSet<>(Arrays.asList(
            "SELECT", "INSERT", "UPDATE", "DELETE", "DECLARE", "SET", "IF", "BEGIN", "EXEC", "EXECUTE", "CREATE",
            "DROP", "ALTER", "TRUNCATE", "COMMIT", "ROLLBACK", "PRINT", "RAISERROR", "RETURN", "WHILE", "BREAK",
            "CONTINUE", "MERGE", "USE", "GO", "THROW", "SAVE", "WITH", "OPEN", "FETCH", "CLOSE", "DEALLOCATE"));
    private static final Set<String> HINTS = new HashSet<>(Arrays.asList(
            "NOLOCK", "ROWLOCK", "UPDLOCK", "HOLDLOCK", "READPAST", "TABLOCK", "TABLOCKX", "XLOCK", "NOWAIT",
            "READUNCOMMITTED", "READCOMMITTED", "PAGLOCK", "SERIALIZABLE", "REPEATABLEREAD", "NOEXPAND", "FORCESEEK"));

    final TdsServer server;
    Connection conn;
    final int spid;
    String dbName;
    private int trancount;
    private boolean implicitTx;
    private long rowcount;
    private String errorMessage;
    private int errorNumber;
    private final Map<String, String> varTypes = new HashMap<>();
    private final Set<String> tableVars = new HashSet<>();
    private final Set<String> globalTemps = new LinkedHashSet<>();
    private final Map<Integer, String[]> prepared = new HashMap<>();
    private int nextHandle = 1;
    /** Cursors: the query each was declared for, and the rows an OPEN read that FETCH has not taken yet. */
    private final Map<String, List<Tok>> cursors = new HashMap<>();
    private final Map<String, java.util.Deque<Object[]>> cursorRows = new HashMap<>();
    private int fetchStatus = -1;
    private TdsWriter w;
    private int doneToken = TdsWriter.DONE;

    TSqlSession(TdsServer server, Connection conn, int spid, String dbName) {
        this.server = server;
        this.conn = conn;
        this.spid = spid;
        this.dbName = dbName == null || dbName.isEmpty() ? "master" : dbName;
    }

    /** Drops the ## tables this connection made and closes its H2 connection. */
    void close() {
        try {
            if (!conn.getAutoCommit()) conn.rollback();
            conn.setAutoCommit(true);
        } catch (SQLException ignored) { }
        for (String t : globalTemps) {
            try (Statement st = conn.createStatement()) {
                st.execute("DROP TABLE IF EXISTS \"" + t + "\"");
            } catch (SQLException ignored) { }
        }
        try { conn.close(); } catch (SQLException ignored) { }
    }

    // ------------------------------------------------------------ entry points

    void batch(String sql, TdsWriter out) {
        this.w = out;
        doneToken = TdsWriter.DONE;
        try {
            run(sql);
            w.done(TdsWriter.DONE, 0, 0, 0);
        } catch (SQLException e) {
            sendError(e);
            w.done(TdsWriter.DONE, TdsWriter.DONE_ERROR, 0, 0);
        } catch (RuntimeException e) {
            sendError(new SQLException(String.valueOf(e)));
            w.done(TdsWriter.DONE, TdsWriter.DONE_ERROR, 0, 0);
        }
    }

    /**
     * Any transaction manager request is answered with a plain DONE and nothing is begun,
     * committed or rolled back, unlike SQL Server, which carries out the request.
     */
    void transactionManager(byte[] msg, TdsWriter out) {
        out.done(TdsWriter.DONE, 0, 0, 0);
    }

    private void sendError(SQLException e) {
        int number = e instanceof TSqlError ? ((TSqlError) e).number : h2Number(e);
        int sev = e instanceof TSqlError ? ((TSqlError) e).severity : 16;
        // The reported severity is kept between 11 and 20, so a RAISERROR of severity 25 goes out
        // as 20 and the connection stays open; SQL Server ends the connection for severities of 20
        // and above.
        w.error(number, Math.max(11, Math.min(sev, 20)), message(e), 1);
    }

    /** Runs a batch (or a procedure body / dynamic SQL) with the current writer. */
    void run(String sql) throws SQLException {
        List<Tok> toks = TSqlLexer.lex(sql);
        int[] pos = {0};
        Block b = new Block();
        while (pos[0] < toks.size()) {
            Node n = parse(toks, pos);
            if (n != null) b.body.add(n);
        }
        int startTran = trancount;
        try {
            exec(b);
        } catch (Return r) {
            // RETURN ends the batch
        } catch (SQLException e) {
            // Any failed statement ends the whole batch here and rolls back transactions it
            // opened; SQL Server without XACT_ABORT goes on with the next statement after most
            // statement errors and leaves the transaction open.
            if (trancount > startTran) rollback();
            throw e;
        }
    }

    // ------------------------------------------------------------ parser

    private Node parse(List<Tok> t, int[] p) throws SQLException {
        Tok first = t.get(p[0]);
        if (first.is(";") || first.is("GO")) { p[0]++; return null; }
        if (first.is("BEGIN")) {
            Tok next = p[0] + 1 < t.size() ? t.get(p[0] + 1) : null;
            if (next != null && (next.is("TRAN") || next.is("TRANSACTION") || next.is("DISTRIBUTED"))) {
                int s = p[0];
                p[0] += 2;
                if (t.get(p[0] - 1).is("DISTRIBUTED")) p[0]++;
                if (p[0] < t.size() && (t.get(p[0]).kind == K.WORD && !START.contains(t.get(p[0]).up()) && !t.get(p[0]).is("END")
                        && !t.get(p[0]).is("ELSE") || t.get(p[0]).kind == K.VAR)) p[0]++;
                return new Simple(new ArrayList<>(t.subList(s, s + 2)));
            }
            if (next != null && next.is("TRY")) {
                p[0] += 2;
                Try tr = new Try();
                tr.body = blockUntil(t, p, "TRY");
                if (p[0] + 1 < t.size() && t.get(p[0]).is("BEGIN") && t.get(p[0] + 1).is("CATCH")) {
                    p[0] += 2;
                    tr.katch = blockUntil(t, p, "CATCH");
                } else tr.katch = new Block();
                return tr;
            }
            p[0]++;
            return blockUntil(t, p, null);
        }
        if (first.is("IF")) {
            p[0]++;
            If n = new If();
            n.cond = condition(t, p);
            n.then = parseOne(t, p);
            while (p[0] < t.size() && t.get(p[0]).is(";")) p[0]++;
            if (p[0] < t.size() && t.get(p[0]).is("ELSE")) {
                p[0]++;
                n.els = parseOne(t, p);
            }
            return n;
        }
        if (first.is("WHILE")) {
            p[0]++;
            While n = new While();
            n.cond = condition(t, p);
            n.body = parseOne(t, p);
            return n;
        }
        if (first.is("END") || first.is("ELSE")) throw new TSqlError("Incorrect syntax near the keyword '" + first.up() + "'.", 156, 15);
        return new Simple(simple(t, p));
    }

    private Node parseOne(List<Tok> t, int[] p) throws SQLException {
        while (p[0] < t.size() && t.get(p[0]).is(";")) p[0]++;
        if (p[0] >= t.size()) throw new TSqlError("Incorrect syntax near the end of the batch.", 102, 15);
        Node n = parse(t, p);
        return n == null ? new Block() : n;
    }

    private Block blockUntil(List<Tok> t, int[] p, String endWord) throws SQLException {
        Block b = new Block();
        while (true) {
            if (p[0] >= t.size()) throw new TSqlError("Incorrect syntax: missing END.", 102, 15);
            if (t.get(p[0]).is("END")) {
                p[0]++;
                if (endWord != null && p[0] < t.size() && t.get(p[0]).is(endWord)) p[0]++;
                return b;
            }
            Node n = parse(t, p);
            if (n != null) b.body.add(n);
        }
    }

    private List<Tok> condition(List<Tok> t, int[] p) {
        List<Tok> out = new ArrayList<>();
        int depth = 0, cases = 0;
        while (p[0] < t.size()) {
            Tok k = t.get(p[0]);
            if (depth == 0 && cases == 0 && !out.isEmpty() && (k.kind == K.WORD && START.contains(k.up()) && !k.is("WITH") || k.is(";"))) break;
            if (k.is("(")) depth++;
            else if (k.is(")")) depth--;
            else if (k.is("CASE")) cases++;
            else if (k.is("END") && cases > 0) cases--;
            out.add(k);
            p[0]++;
        }
        return out;
    }

    private List<Tok> simple(List<Tok> t, int[] p) {
        List<Tok> out = new ArrayList<>();
        String kw = t.get(p[0]).up();
        int depth = 0, cases = 0;
        boolean seenSet = false, seenBody = false, seenCursor = false;
        while (p[0] < t.size()) {
            Tok k = t.get(p[0]);
            if (depth == 0 && cases == 0 && !out.isEmpty()) {
                if (k.is(";")) { p[0]++; break; }
                if (k.is("END") || k.is("ELSE")) break;
                if (k.kind == K.WORD && START.contains(k.up())) {
                    String u = k.up();
                    Tok prev = out.get(out.size() - 1);
                    boolean cont = false;
                    if (u.equals("SELECT")) {
                        if (prev.is("UNION") || prev.is("ALL") || prev.is("EXCEPT") || prev.is("INTERSECT")) cont = true;
                        else if ((kw.equals("INSERT") || kw.equals("WITH")) && !seenBody) { cont = true; seenBody = true; }
                        else if (kw.equals("DECLARE") && seenCursor) cont = true;
                    } else if (u.equals("SET") && kw.equals("UPDATE") && !seenSet) {
                        cont = true; seenSet = true;
                    } else if ((u.equals("EXEC") || u.equals("EXECUTE")) && kw.equals("INSERT") && !seenBody) {
                        cont = true; seenBody = true;
                    } else if (u.equals("IF") && kw.equals("DROP") && prev.is("TABLE")) {
                        cont = true; // DROP TABLE IF EXISTS
                    } else if (u.equals("WITH")) {
                        Tok n1 = p[0] + 1 < t.size() ? t.get(p[0] + 1) : null;
                        Tok n2 = p[0] + 2 < t.size() ? t.get(p[0] + 2) : null;
                        cont = !(n1 != null && (n1.kind == K.WORD || n1.kind == K.QUOTED) && n2 != null && (n2.is("AS") || n2.is("(")));
                    } else if ((u.equals("UPDATE") || u.equals("DELETE") || u.equals("INSERT")) && (prev.is("THEN") || kw.equals("MERGE"))) {
                        cont = true;
                    } else if (u.equals("SET") && kw.equals("MERGE")) {
                        cont = true;
                    } else if (kw.equals("WITH") && !seenBody && (u.equals("UPDATE") || u.equals("DELETE") || u.equals("INSERT"))) {
                        cont = true; seenBody = true;
                    }
                    if (!cont) break;
                }
                if (k.is("VALUES")) seenBody = true;
                if (k.is("CURSOR")) seenCursor = true;
            }
            if (k.is("(")) depth++;
            else if (k.is(")")) depth--;
            else if (k.is("CASE")) cases++;
            else if (k.is("END") && cases > 0) cases--;
            out.add(k);
            p[0]++;
        }
        return out;
    }

    // ------------------------------------------------------------ executor

    private void exec(Node n) throws SQLException {
        if (n instanceof Simple) execSimple(((Simple) n).t);
        else if (n instanceof Block) { for (Node c : ((Block) n).body) exec(c); }
        else if (n instanceof If) {
            If i = (If) n;
            if (test(i.cond)) exec(i.then);
            else if (i.els != null) exec(i.els);
        } else if (n instanceof While) {
            While wh = (While) n;
            int guard = 0;
            while (test(wh.cond)) {
                // After a million iterations the loop fails with error 50000; SQL Server sets no
                // such limit.
                if (++guard > 1_000_000) throw new TSqlError("WHILE loop limit reached", 50000, 16);
                try { exec(wh.body); } catch (Break b) { break; } catch (Continue c) { /* next */ }
            }
        } else if (n instanceof Try) {
            Try tr = (Try) n;
            try {
                exec(tr.body);
            } catch (SQLException e) {
                errorMessage = message(e);
                errorNumber = e instanceof TSqlError ? ((TSqlError) e).number : h2Number(e);
                exec(tr.katch);
            }
        }
    }

    private boolean test(List<Tok> cond) throws SQLException {
        String sql = "SELECT CASE WHEN (" + translate(cond) + ") THEN 1 ELSE 0 END";
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() && rs.getInt(1) == 1;
        }
    }

    private void execSimple(List<Tok> t) throws SQLException {
        if (t.isEmpty()) return;
        String kw = t.get(0).up();
        switch (kw) {
            case "DECLARE": declare(t); return;
            case "SET": set(t); return;
            case "BEGIN": beginTran(); return;
            case "COMMIT": commit(); return;
            // ROLLBACK ignores a savepoint name and always undoes the whole transaction and zeroes
            // the count; SQL Server rolls back to the named savepoint and leaves @@TRANCOUNT as it
            // was.
            case "ROLLBACK": rollback(); return;
            // SAVE TRAN sets no savepoint here, unlike SQL Server.
            case "SAVE": return;
            // PRINT sends no informational message to the client, unlike SQL Server.
            case "PRINT": return;
            case "GO": return;
            case "RETURN": throw new Return();
            case "BREAK": throw new Break();
            case "CONTINUE": throw new Continue();
            case "RAISERROR": raiserror(t); return;
            case "THROW": throwStmt(t); return;
            case "EXEC": case "EXECUTE": execProc(t); return;
            case "USE": use(t.get(1).ident()); return;
            case "OPEN": open(t.get(1).text.toLowerCase(Locale.ROOT)); return;
            case "FETCH": fetch(t); return;
            // CLOSE and DEALLOCATE of an unknown cursor do nothing here; SQL Server raises an
            // error. FETCH from a cursor that was never opened likewise only sets status -1
            // instead of failing.
            case "CLOSE": cursorRows.remove(t.get(1).text.toLowerCase(Locale.ROOT)); return;
            case "DEALLOCATE": cursors.remove(t.get(1).text.toLowerCase(Locale.ROOT)); return;
            case "SELECT": case "WITH": select(t); return;
            case "INSERT": case "UPDATE": case "DELETE": case "MERGE": case "TRUNCATE": dml(t); return;
            case "CREATE": case "DROP": case "ALTER": ddl(t); return;
            default:
                // A bare procedure name as the first statement of a batch is an error here; SQL
                // Server runs it as EXEC.
                throw new TSqlError("Could not find stored procedure '" + t.get(0).text + "'.", 2812, 16);
        }
    }

    // ---- variables

    private void declare(List<Tok> t) throws SQLException {
        int i = 1;
        if (t.size() > 3 && t.get(1).kind != K.VAR && t.get(2).is("CURSOR")) { // DECLARE name CURSOR [options] FOR select
            while (i < t.size() && !t.get(i).is("FOR")) i++;
            cursors.put(t.get(1).text.toLowerCase(Locale.ROOT), new ArrayList<>(t.subList(i + 1, t.size())));
            return;
        }
        while (i < t.size()) {
            Tok v = t.get(i++);
            if (v.kind != K.VAR) throw new TSqlError("Incorrect syntax near '" + v.text + "'.", 102, 15);
            String name = v.text.toLowerCase(Locale.ROOT);
            if (i < t.size() && t.get(i).is("AS")) i++;
            // A cursor variable such as DECLARE @c CURSOR is refused here; SQL Server supports it.
            if (i < t.size() && t.get(i).is("CURSOR")) throw new TSqlError("Cursors are not supported by the stand-in.", 50000, 16);
            if (i < t.size() && t.get(i).is("TABLE")) {
                int depth = 0, s = i + 1;
                i++;
                do {
                    if (t.get(i).is("(")) depth++;
                    else if (t.get(i).is(")")) depth--;
                    i++;
                } while (depth > 0 && i < t.size());
                tableVars.add(name);
                List<Tok> cols = t.subList(s, i);
                exec1("DROP TABLE IF EXISTS \"" + name + "\"");
                exec1("CREATE LOCAL TEMPORARY TABLE \"" + name + "\" " + translate(cols));
            } else {
                int s = i, depth = 0;
                while (i < t.size() && !(depth == 0 && (t.get(i).is("=") || t.get(i).is(",")))) {
                    if (t.get(i).is("(")) depth++;
                    else if (t.get(i).is(")")) depth--;
                    i++;
                }
                String type = h2Type(t.subList(s, i));
                varTypes.put(name, type);
                String init = "NULL";
                if (i < t.size() && t.get(i).is("=")) {
                    int e = ++i;
                    depth = 0;
                    while (i < t.size() && !(depth == 0 && t.get(i).is(","))) {
                        if (t.get(i).is("(")) depth++;
                        else if (t.get(i).is(")")) depth--;
                        i++;
                    }
                    init = translate(t.subList(e, i));
                }
                exec1("SET " + name + " = CAST(" + init + " AS " + type + ")");
            }
            if (i < t.size() && t.get(i).is(",")) i++;
        }
    }

    private static String h2Type(List<Tok> t) {
        if (t.isEmpty()) return "VARCHAR";
        String base = t.get(0).ident().toUpperCase(Locale.ROOT);
        switch (base) {
            case "VARCHAR": case "NVARCHAR": case "CHAR": case "NCHAR": case "TEXT": case "NTEXT": case "SYSNAME":
            case "XML":
                return "VARCHAR";
            case "DATETIME": case "SMALLDATETIME": case "DATETIME2": case "DATETIMEOFFSET": return "TIMESTAMP";
            case "DATE": return "DATE";
            case "MONEY": return "DECIMAL(19,4)";
            case "SMALLMONEY": return "DECIMAL(10,4)";
            case "FLOAT": case "REAL": return "DOUBLE";
            case "BIT": return "BIT";
            case "TINYINT": return "SMALLINT";
            case "UNIQUEIDENTIFIER": return "UUID";
            case "IMAGE": case "VARBINARY": case "BINARY": return "VARBINARY";
            default: return TSqlLexer.join(t);
        }
    }

    private void set(List<Tok> t) throws SQLException {
        if (t.size() > 1 && t.get(1).kind == K.VAR) {
            String name = t.get(1).text.toLowerCase(Locale.ROOT);
            String op = t.get(2).text;
            String expr = translate(t.subList(3, t.size()));
            if (op.length() == 2) expr = name + " " + op.charAt(0) + " (" + expr + ")";
            String type = varTypes.get(name);
            try {
                // A SET of a variable leaves @@ROWCOUNT unchanged here; SQL Server sets it to 1.
                exec1("SET " + name + " = " + (type == null ? expr : "CAST(" + expr + " AS " + type + ")"));
            } catch (SQLException e) { // a text set into a datetime is read as the server reads it ('hh:mm' is 1900-01-01 hh:mm)
                if (e.getErrorCode() != 22007 || !"TIMESTAMP".equals(type)) throw e;
                exec1("SET " + name + " = CAST(TSQL_CONVERT(CAST(" + expr + " AS VARCHAR), 0, 1) AS TIMESTAMP)");
            }
            return;
        }
        String opt = t.size() > 1 ? t.get(1).up() : "";
        if (opt.equals("IMPLICIT_TRANSACTIONS")) {
            implicitTx = t.size() > 2 && t.get(2).is("ON");
            conn.setAutoCommit(!implicitTx && trancount == 0);
        }
        // other SET options (NOCOUNT, DATEFORMAT, XACT_ABORT, ANSI_*, TEXTSIZE, ...) need nothing here
    }

    // ---- cursors (read once at OPEN, as a static cursor)

    private void open(String name) throws SQLException {
        if (!cursors.containsKey(name)) throw new TSqlError("A cursor with the name '" + name + "' does not exist.", 16916, 16);
        java.util.Deque<Object[]> rows = new java.util.ArrayDeque<>();
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(translate(cursors.get(name)))) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] row = new Object[n];
                for (int k = 0; k < n; k++) row[k] = rs.getObject(k + 1);
                rows.add(row);
            }
        }
        cursorRows.put(name, rows);
    }

    /** FETCH [NEXT] [FROM] name INTO @a, @b: the next row into the variables; @@FETCH_STATUS 0, or -1 past the last row. */
    private void fetch(List<Tok> t) throws SQLException {
        int i = 1;
        while (t.get(i).is("NEXT") || t.get(i).is("FROM")) i++;
        java.util.Deque<Object[]> rows = cursorRows.get(t.get(i).text.toLowerCase(Locale.ROOT));
        Object[] row = rows == null ? null : rows.poll();
        fetchStatus = row == null ? -1 : 0;
        for (int c = 0; row != null && ++i < t.size(); )
            if (t.get(i).kind == K.VAR) {
                String v = t.get(i).text.toLowerCase(Locale.ROOT), type = varTypes.get(v);
                exec1("SET " + v + " = " + (type == null ? literal(row[c]) : "CAST(" + literal(row[c]) + " AS " + type + ")"));
                c++;
            }
    }

    // ---- transactions

    private void beginTran() throws SQLException {
        trancount++;
        conn.setAutoCommit(false);
    }

    private void commit() throws SQLException {
        if (trancount > 0) trancount--;
        if (trancount == 0) {
            if (!conn.getAutoCommit()) conn.commit();
            conn.setAutoCommit(!implicitTx);
        }
    }

    private void rollback() throws SQLException {
        trancount = 0;
        if (!conn.getAutoCommit()) conn.rollback();
        conn.setAutoCommit(!implicitTx);
    }

    int trancount() { return trancount > 0 ? trancount : implicitTx && !autoCommitQuiet() ? 1 : 0; }

    private boolean autoCommitQuiet() {
        try { return conn.getAutoCommit(); } catch (SQLException e) { return true; }
    }

    // ---- errors

    private void raiserror(List<Tok> t) throws SQLException {
        int i = 1;
        if (t.get(i).is("(")) i++;
        List<List<Tok>> args = args(t, i);
        List<Object> vals = new ArrayList<>();
        for (List<Tok> a : args) vals.add(scalar(translate(a)));
        // The first argument is always taken as the message text and the number is always 50000;
        // SQL Server reads an integer first argument as a message number from its message
        // catalogue.
        String msg = vals.isEmpty() ? "" : String.valueOf(vals.get(0));
        int sev = vals.size() > 1 && vals.get(1) != null ? ((Number) toNumber(vals.get(1))).intValue() : 16;
        StringBuilder sb = new StringBuilder();
        int ai = 3;
        for (int k = 0; k < msg.length(); k++) {
            char c = msg.charAt(k);
            if (c == '%' && k + 1 < msg.length()) {
                int e = k + 1;
                while (e < msg.length() && "-+ #0123456789.".indexOf(msg.charAt(e)) >= 0) e++;
                if (e < msg.length() && "sdiuxXo".indexOf(msg.charAt(e)) >= 0) {
                    sb.append(ai < vals.size() ? String.valueOf(vals.get(ai)) : "(null)");
                    ai++;
                    k = e;
                    continue;
                }
                if (msg.charAt(k + 1) == '%') { sb.append('%'); k++; continue; }
            }
            sb.append(c);
        }
        // A severity of 10 or below sends nothing here; SQL Server sends it to the client as an
        // informational message.
        if (sev <= 10) return;
        throw new TSqlError(sb.toString(), 50000, sev);
    }

    private void throwStmt(List<Tok> t) throws SQLException {
        // A THROW with no arguments outside a CATCH re-raises the last caught error, or an empty
        // message as 50000, with severity 16; SQL Server rejects it outside a CATCH and, inside
        // one, keeps the caught error's severity.
        if (t.size() == 1) throw new TSqlError(errorMessage == null ? "" : errorMessage, errorNumber == 0 ? 50000 : errorNumber, 16);
        List<List<Tok>> a = args(t, 1);
        Object num = scalar(translate(a.get(0)));
        Object msg = a.size() > 1 ? scalar(translate(a.get(1))) : "";
        throw new TSqlError(String.valueOf(msg), ((Number) toNumber(num)).intValue(), 16);
    }

    private static Object toNumber(Object o) {
        if (o instanceof Number) return o;
        return new BigDecimal(String.valueOf(o).trim());
    }

    /** Comma-separated argument token lists from index i to the end (skipping one closing paren). */
    private static List<List<Tok>> args(List<Tok> t, int i) {
        List<List<Tok>> out = new ArrayList<>();
        List<Tok> cur = new ArrayList<>();
        int depth = 0;
        for (; i < t.size(); i++) {
            Tok k = t.get(i);
            if (depth == 0 && k.is(",")) { out.add(cur); cur = new ArrayList<>(); continue; }
            if (k.is("(")) depth++;
            else if (k.is(")")) { if (depth == 0) break; depth--; }
            cur.add(k);
        }
        if (!cur.isEmpty()) out.add(cur);
        return out;
    }

    // ---- EXEC

    private void execProc(List<Tok> t) throws SQLException {
        int i = 1;
        if (i < t.size() && t.get(i).is("(")) { // EXEC ('dynamic sql' + @v)
            List<Tok> expr = t.subList(2, t.size() - 1);
            run(String.valueOf(scalar(translate(expr))));
            return;
        }
        String retVar = null;
        if (i + 1 < t.size() && t.get(i).kind == K.VAR && t.get(i + 1).is("=")) { retVar = t.get(i).text; i += 2; }
        StringBuilder name = new StringBuilder();
        while (i < t.size() && (t.get(i).kind == K.WORD || t.get(i).kind == K.QUOTED || t.get(i).is("."))
                && !(name.length() > 0 && !t.get(i).is(".") && !t.get(i - 1).is("."))) {
            name.append(t.get(i).is(".") ? "." : t.get(i).ident());
            i++;
        }
        String proc = name.toString();
        int dot = proc.lastIndexOf('.');
        if (dot >= 0) proc = proc.substring(dot + 1);
        List<String> names = new ArrayList<>();
        List<Object> vals = new ArrayList<>();
        for (List<Tok> a : args(t, i)) {
            String pname = null;
            if (a.size() > 2 && a.get(0).kind == K.VAR && a.get(1).is("=")) { pname = a.get(0).text; a = a.subList(2, a.size()); }
            if (!a.isEmpty() && (a.get(a.size() - 1).is("OUTPUT") || a.get(a.size() - 1).is("OUT"))) a = a.subList(0, a.size() - 1);
            names.add(pname);
            vals.add(a.size() == 1 && a.get(0).kind == K.WORD && !a.get(0).is("NULL") && !a.get(0).is("DEFAULT") ? a.get(0).text : scalar(translate(a)));
        }
        if (proc.equalsIgnoreCase("sp_executesql")) {
            String sql = String.valueOf(vals.get(0));
            String[] defs = vals.size() > 1 ? paramNames(String.valueOf(vals.get(1))) : new String[0];
            Map<String, Object> bind = new HashMap<>();
            for (int k = 2; k < vals.size(); k++) {
                String n = names.get(k) != null ? names.get(k) : (k - 2 < defs.length ? defs[k - 2] : "@p" + k);
                bind.put(n.toLowerCase(Locale.ROOT), vals.get(k));
            }
            run(bind(sql, bind));
            return;
        }
        Procs.exec(this, proc, names, vals);
        // The return variable of EXEC @r = proc is always set to 0 here, whatever the procedure
        // returns; SQL Server stores its RETURN value.
        if (retVar != null) exec1("SET " + retVar.toLowerCase(Locale.ROOT) + " = 0");
    }

    // ---- queries

    private void select(List<Tok> t) throws SQLException {
        // SELECT @v = expr, ...  -> SELECT SET(@v, expr), ... (no result set)
        int i = 1;
        while (i < t.size() && (t.get(i).is("DISTINCT") || t.get(i).is("ALL"))) i++;
        if (i < t.size() && t.get(i).is("TOP")) {
            i++;
            if (t.get(i).is("(")) { while (!t.get(i).is(")")) i++; }
            i++;
            if (i < t.size() && t.get(i).is("PERCENT")) i++;
        }
        if (t.get(0).is("SELECT") && i + 1 < t.size() && t.get(i).kind == K.VAR && (t.get(i + 1).is("=") || t.get(i + 1).text.length() == 2 && t.get(i + 1).text.endsWith("="))) {
            List<Tok> out = new ArrayList<>(t.subList(0, i));
            int depth = 0, cases = 0, j = i;
            boolean atItem = true;
            String open = null;
            for (; j < t.size(); j++) {
                Tok k = t.get(j);
                if (depth == 0 && cases == 0 && (k.is("FROM") || k.is("WHERE") || k.is("GROUP") || k.is("ORDER") || k.is("HAVING") || k.is("UNION"))) break;
                if (depth == 0 && cases == 0 && k.is(",")) { closeSet(out, open); open = null; out.add(k); atItem = true; continue; }
                if (atItem && k.kind == K.VAR && j + 1 < t.size() && (t.get(j + 1).is("=") || t.get(j + 1).text.length() == 2 && t.get(j + 1).text.endsWith("="))) {
                    String v = k.text.toLowerCase(Locale.ROOT);
                    String op = t.get(j + 1).text;
                    out.add(TSqlLexer.word("SET"));
                    out.add(TSqlLexer.sym("("));
                    out.add(TSqlLexer.word(v));
                    out.add(TSqlLexer.sym(","));
                    out.add(TSqlLexer.word("CAST"));
                    out.add(TSqlLexer.sym("("));
                    if (op.length() == 2) { out.add(TSqlLexer.word(v)); out.add(TSqlLexer.sym(op.substring(0, 1))); }
                    open = varTypes.getOrDefault(v, "VARCHAR");
                    j++;
                    atItem = false;
                    continue;
                }
                atItem = false;
                if (k.is("(")) depth++;
                else if (k.is(")")) depth--;
                else if (k.is("CASE")) cases++;
                else if (k.is("END") && cases > 0) cases--;
                out.add(k);
            }
            closeSet(out, open);
            out.addAll(t.subList(j, t.size()));
            String sql = translate(out);
            long n = 0;
            try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
                while (rs.next()) n++;
            }
            rowcount = n;
            return;
        }
        // SELECT ... INTO target FROM ...  -> CREATE TABLE target AS SELECT ...
        int depth = 0;
        for (int j = 1; j < t.size(); j++) {
            Tok k = t.get(j);
            if (k.is("(")) depth++;
            else if (k.is(")")) depth--;
            else if (depth == 0 && k.is("FROM")) break;
            else if (depth == 0 && k.is("INTO") && j + 1 < t.size()) {
                Tok target = t.get(j + 1);
                List<Tok> q = new ArrayList<>(t.subList(0, j));
                q.addAll(t.subList(j + 2, t.size()));
                String name = target.ident();
                String create;
                if (name.startsWith("##")) { create = "CREATE TABLE \"" + name + "\""; globalTemps.add(name); }
                else if (name.startsWith("#")) create = "CREATE LOCAL TEMPORARY TABLE \"" + name + "\"";
                else create = "CREATE TABLE " + translate(t.subList(j + 1, j + 2));
                try {
                    rowcount = update(create + " AS " + translate(q));
                } catch (SQLException e) {
                    List<Tok> d = isnullDates(q, e);
                    if (d == null) d = emptyAsZero(q, e);
                    if (d == null) d = orderByAlias(q, e);
                    if (d == null) throw e;
                    rowcount = update(create + " AS " + translate(d));
                }
                try (Statement st = conn.createStatement();
                     ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + (name.startsWith("#") ? "\"" + name + "\"" : translate(t.subList(j + 1, j + 2))))) {
                    rs.next();
                    rowcount = rs.getLong(1);
                }
                w.done(doneToken, TdsWriter.DONE_MORE | TdsWriter.DONE_COUNT, 0xC1, rowcount);
                return;
            }
        }
        Map<String, String> names = t.get(0).is("SELECT") ? spelled(t, i) : Map.of();
        t = unionOrder(t);
        try {
            query(translate(t), names);
        } catch (SQLException e) {
            List<Tok> d = isnullDates(t, e);
            if (d == null) d = emptyAsZero(t, e);
            if (d == null) d = orderByAlias(t, e);
            if (d == null) d = emptyDates(t, e);
            if (d == null) d = unionDates(t, e);
            if (d == null) d = outerDerived(t, e);
            if (d == null) throw e;
            query(translate(d), names);
        }
    }

    /** The select list's plain column references (bare or qualified), keyed in lower case: the server names those result columns as the query spells them. */
    private static Map<String, String> spelled(List<Tok> t, int i) {
        Map<String, String> m = new HashMap<>();
        int depth = 0, start = i;
        for (int j = i; j <= t.size(); j++) {
            Tok k = j < t.size() ? t.get(j) : null;
            if (k != null && k.is("(")) depth++;
            else if (k != null && k.is(")")) depth--;
            else if (depth == 0 && (k == null || k.is(",") || k.is("FROM") || k.is("INTO") || k.is("WHERE") || k.is("UNION") || k.is("ORDER"))) {
                boolean plain = (j - start) % 2 == 1;
                for (int p = start; p < j && plain; p++)
                    plain = (p - start) % 2 == 1 ? t.get(p).is(".") : t.get(p).kind == K.WORD || t.get(p).kind == K.QUOTED;
                if (plain) m.put(t.get(j - 1).ident().toLowerCase(Locale.ROOT), t.get(j - 1).ident());
                if (k == null || !k.is(",")) break;
                start = j + 1;
            }
        }
        return m;
    }

    /**
     * FROM (query) x where the query names a column of the enclosing query (the server takes such
     * outer references, H2 does not): after that error each condition "inner op outer" of the
     * query's WHERE (in each branch of a UNION) becomes 1 = 1 and the inner side a column of x,
     * compared with the outer side in a WHERE after x; a condition on outer columns alone moves there
     * as it is. Null when the statement is not of that form.
     */
    private static List<Tok> outerDerived(List<Tok> t, SQLException e) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("Column \"(\\w+)\\.\\w+\" not found").matcher(String.valueOf(e.getMessage()));
        if (e.getErrorCode() != 42122 || !m.find()) return null;
        for (int open = t.size() - 2; open > 0; open--) {
            if (!t.get(open).is("(") || !t.get(open + 1).is("SELECT") || !t.get(open - 1).is("FROM")) continue;
            int close = matching(t, open), at = close + (close + 2 < t.size() && t.get(close + 1).is("AS") ? 2 : 1);
            List<Tok> body = t.subList(open + 1, close);
            Set<String> outer = new HashSet<>(), named = new HashSet<>();
            for (int k = 0; k < body.size(); k++)
                if (k == 0 || !body.get(k - 1).is(".")) (k + 1 < body.size() && body.get(k + 1).is(".") ? outer : named).add(body.get(k).up());
            outer.removeAll(named);
            if (!outer.contains(m.group(1).toUpperCase(Locale.ROOT))) continue;
            if (at >= t.size() || t.get(at).kind != K.WORD || at + 1 < t.size() && t.get(at + 1).is("WHERE")) return null;
            List<Tok> out = new ArrayList<>(t.subList(0, open + 1)), where = new ArrayList<>();
            List<List<Tok>> parts = new ArrayList<>(), wheres = new ArrayList<>();
            for (int s = 0, k = 0, depth = 0; k <= body.size(); k++) { // each branch of a UNION: [s, k), from its UNION on
                if (k < body.size() && body.get(k).is("(")) depth++;
                else if (k < body.size() && body.get(k).is(")")) depth--;
                else if (k == body.size() || k > s && depth == 0 && body.get(k).is("UNION")) {
                    parts.add(body.subList(s, k));
                    wheres.add(new ArrayList<>());
                    if (hoist(body.subList(s, k), outer, t.get(at), wheres.get(wheres.size() - 1), 0, 0, 0) == null) return null;
                    s = k;
                }
            }
            boolean same = true;
            int slots = 0;
            for (List<Tok> bw : wheres) {
                same &= TSqlLexer.join(bw).equals(TSqlLexer.join(wheres.get(0)));
                for (Tok k : bw) if (k.text.startsWith("\"_o")) slots++;
            }
            if (same && wheres.get(0).isEmpty()) return null;
            // branches with other conditions: each its own columns and a mark "_b", (x._b = 1 AND its conditions) OR ...
            for (int i = 0, first = 0; i < parts.size(); i++) {
                List<Tok> bw = new ArrayList<>();
                out.addAll(hoist(parts.get(i), outer, t.get(at), bw, same ? 0 : first, same ? 0 : slots, same ? 0 : i + 1));
                for (Tok k : bw) if (k.text.startsWith("\"_o")) first++;
                if (same) where = bw;
                else {
                    if (i > 0) where.add(TSqlLexer.word("OR"));
                    where.addAll(Arrays.asList(TSqlLexer.sym("("), t.get(at), TSqlLexer.sym("."), new Tok(K.QUOTED, "\"_b\"", true), TSqlLexer.sym("="), new Tok(K.NUMBER, "" + (i + 1), true)));
                    if (!bw.isEmpty()) where.add(TSqlLexer.word("AND"));
                    where.addAll(bw);
                    where.add(TSqlLexer.sym(")"));
                }
            }
            out.addAll(t.subList(close, at + 1));
            out.add(TSqlLexer.word("WHERE"));
            out.addAll(where);
            out.addAll(t.subList(at + 1, t.size()));
            return out;
        }
        return null;
    }

    /**
     * One query of outerDerived: its conditions on outer columns moved to where (about x's columns "_o1", ... numbered
     * after first; the others up to slots empty; mark, unless 0, as x's column "_b"); null if it has others.
     */
    private static List<Tok> hoist(List<Tok> b, Set<String> outer, Tok x, List<Tok> where, int first, int slots, int mark) {
        int from = -1, wh = -1, end = b.size();
        for (int j = 0, d = 0; j < b.size(); j++) {
            if (b.get(j).is("(")) d++;
            else if (b.get(j).is(")")) d--;
            else if (d == 0 && b.get(j).is("FROM") && from < 0) from = j;
            else if (d == 0 && b.get(j).is("WHERE")) wh = j;
            else if (d == 0 && wh > 0 && end == b.size() && b.get(j).up().matches("GROUP|ORDER|HAVING|OR")) end = j;
        }
        if (from < 0 || wh < 0 || end < b.size() && b.get(end).is("OR")) return null;
        List<Tok> cols = new ArrayList<>(), conds = new ArrayList<>();
        int n = first;
        for (int c = wh + 1, j = c, d = 0, between = 0; j <= end; j++) { // each condition: [c, j)
            if (j < end && b.get(j).is("(")) d++;
            else if (j < end && b.get(j).is(")")) d--;
            else if (j < end && b.get(j).is("BETWEEN")) between++;
            else if (j < end && (d > 0 || !b.get(j).is("AND"))) continue;
            else if (j < end && between > 0) between--;
            else {
                List<Tok> cond = b.subList(c, j);
                int op = 0;
                while (op < cond.size() && !cond.get(op).text.matches("=|<>|!=|<|>|<=|>=")) op++;
                boolean left = names(cond.subList(0, op), outer), right = op < cond.size() && names(cond.subList(op + 1, cond.size()), outer);
                if (left == right && names(cond, outer)) return null;
                if (left != right && op == cond.size()) { // on outer columns alone: after x as it is
                    if (!where.isEmpty()) where.add(TSqlLexer.word("AND"));
                    where.addAll(cond);
                    cond = Arrays.asList(new Tok(K.NUMBER, "1", true), TSqlLexer.sym("="), new Tok(K.NUMBER, "1", true));
                } else if (left != right) {
                    Tok col = new Tok(K.QUOTED, "\"_o" + ++n + "\"", true);
                    List<Tok> ref = Arrays.asList(x, TSqlLexer.sym("."), col);
                    cols.add(TSqlLexer.sym(","));
                    cols.addAll(left ? cond.subList(op + 1, cond.size()) : cond.subList(0, op));
                    cols.addAll(Arrays.asList(TSqlLexer.word("AS"), col));
                    if (!where.isEmpty()) where.add(TSqlLexer.word("AND"));
                    where.addAll(left ? cond.subList(0, op) : ref);
                    where.add(cond.get(op));
                    where.addAll(left ? ref : cond.subList(op + 1, cond.size()));
                    cond = Arrays.asList(new Tok(K.NUMBER, "1", true), TSqlLexer.sym("="), new Tok(K.NUMBER, "1", true));
                }
                conds.addAll(cond);
                if (j < end) conds.add(b.get(j));
                c = j + 1;
            }
        }
        List<Tok> nb = new ArrayList<>(b.subList(0, from));
        for (int k = 1; k <= slots; k++) {
            if (k == first + 1) nb.addAll(cols);
            if (k <= first || k > n) nb.addAll(Arrays.asList(TSqlLexer.sym(","), TSqlLexer.word("NULL"), TSqlLexer.word("AS"), new Tok(K.QUOTED, "\"_o" + k + "\"", true)));
        }
        if (slots == 0) nb.addAll(cols);
        if (mark > 0) nb.addAll(Arrays.asList(TSqlLexer.sym(","), new Tok(K.NUMBER, "" + mark, true), TSqlLexer.word("AS"), new Tok(K.QUOTED, "\"_b\"", true)));
        nb.addAll(b.subList(from, wh + 1));
        nb.addAll(conds);
        nb.addAll(b.subList(end, b.size()));
        return nb;
    }

    /** Whether x names a column of one of the given tables (x.column). */
    private static boolean names(List<Tok> x, Set<String> tables) {
        for (int k = 0; k + 1 < x.size(); k++) if (x.get(k + 1).is(".") && tables.contains(x.get(k).up()) && (k == 0 || !x.get(k - 1).is("."))) return true;
        return false;
    }

    /**
     * '' united with a datetime column is 1900-01-01 on the server, an error in H2: a '' that is an
     * item of the statement's select lists in a column that comes out a datetime becomes that date;
     * any other '' becomes that date where the server reads it as a datetime (H2 fails to take that
     * '' alone) and stays '' elsewhere.
     */
    private List<Tok> emptyDates(List<Tok> t, SQLException e) throws SQLException {
        if (!String.valueOf(e.getMessage()).contains("\"TIMESTAMP\" constant")) return null;
        List<Tok> u = new ArrayList<>(t);
        for (int k = 0; k < u.size(); k++)
            if (u.get(k).kind == K.STRING && u.get(k).text.equals("''")) u.set(k, TSqlLexer.word("NULL"));
        List<Integer> types = new ArrayList<>();
        try (java.sql.PreparedStatement ps = conn.prepareStatement(translate(u))) {
            for (int c = 1; c <= ps.getMetaData().getColumnCount(); c++) types.add(ps.getMetaData().getColumnType(c));
        }
        int depth = 0, col = 0;
        for (int k = 0; k < t.size(); k++) {
            Tok x = t.get(k);
            if (x.is("(")) depth++;
            else if (x.is(")")) depth--;
            else if (depth > 0) continue;
            else if (x.is("SELECT")) col = 1;
            else if (x.is("FROM") || x.is("WHERE") || x.is("GROUP") || x.is("ORDER") || x.is("HAVING")) col = 0;
            else if (x.is(",") && col > 0) col++;
            else if (col > 0 && col <= types.size() && x.text.equals("''") && (t.get(k - 1).is("SELECT") || t.get(k - 1).is(",")))
                u.set(k, types.get(col - 1) == java.sql.Types.TIMESTAMP ? TSqlLexer.word(DAY0) : x);
        }
        for (int k = 0; k < t.size(); k++) {
            if (!t.get(k).text.equals("''") || !u.get(k).is("NULL")) continue;
            u.set(k, t.get(k));
            String as = "CAST('' AS VARCHAR)"; // as text: H2 cannot type a derived table's column = '' (of length 0)
            try (java.sql.PreparedStatement ps = conn.prepareStatement(translate(u))) {
                ps.getMetaData();
            } catch (SQLException pe) {
                if (String.valueOf(pe.getMessage()).contains("\"TIMESTAMP\" constant")) as = DAY0;
            }
            u.set(k, TSqlLexer.word(as));
        }
        return u;
    }

    /**
     * A UNION column of datetimes and numbers is a datetime on the server (a number counts days
     * from 1900-01-01); H2 cannot unite the two. After that error each branch is typed alone and
     * its numbers in such a column become those dates. Null when the statement is not of the form.
     */
    private List<Tok> unionDates(List<Tok> t, SQLException e) throws SQLException {
        String m = String.valueOf(e.getMessage());
        if (e.getErrorCode() != 22018 || !m.contains("converting \"TIMESTAMP, ") && !m.contains(", TIMESTAMP\"")) return null;
        List<List<int[]>> items = new ArrayList<>(); // per branch, the [start, end) of each select item
        List<List<Integer>> types = new ArrayList<>();
        int depth = 0, sel = -1;
        boolean inList = false;
        for (int k = 0; k <= t.size(); k++) {
            Tok x = k < t.size() ? t.get(k) : null;
            if (x != null && x.is("(")) depth++;
            else if (x != null && x.is(")")) depth--;
            if (depth > 0 || x != null && x.is(")")) continue;
            if (x != null && x.is("SELECT") && sel < 0) {
                sel = k;
                inList = true;
                items.add(new ArrayList<>());
                items.get(items.size() - 1).add(new int[]{k + 1, -1});
                continue;
            }
            if (sel < 0) continue;
            List<int[]> b = items.get(items.size() - 1);
            boolean end = x == null || x.is("UNION") || x.is("ORDER");
            if (inList && (end || x.is("FROM"))) { b.get(b.size() - 1)[1] = k; inList = false; }
            else if (inList && x.is(",")) { b.get(b.size() - 1)[1] = k; b.add(new int[]{k + 1, -1}); }
            if (!end) continue;
            List<Integer> ty = new ArrayList<>();
            try (java.sql.PreparedStatement ps = conn.prepareStatement(translate(t.subList(sel, k)))) {
                for (int c = 1; c <= ps.getMetaData().getColumnCount(); c++) ty.add(ps.getMetaData().getColumnType(c));
            } catch (SQLException pe) {
                return null;
            }
            types.add(ty);
            sel = -1;
            if (x != null && x.is("ORDER")) break;
        }
        List<int[]> ranges = new ArrayList<>();
        List<String> with = new ArrayList<>();
        for (int c = 0; items.size() > 1 && c < types.get(0).size(); c++) {
            boolean date = false;
            for (List<Integer> ty : types) date |= c < ty.size() && ty.get(c) == java.sql.Types.TIMESTAMP;
            for (int b = 0; date && b < items.size(); b++) {
                int ty = c < types.get(b).size() ? types.get(b).get(c) : java.sql.Types.NULL;
                if (ty == java.sql.Types.TIMESTAMP || ty == java.sql.Types.VARCHAR || ty == java.sql.Types.NULL || c >= items.get(b).size()) continue;
                int[] r = items.get(b).get(c);
                ranges.add(r);
                with.add("DATEADD(MILLISECOND, " + millis(translate(t.subList(r[0], r[1])), false) + ", " + DAY0 + ")");
            }
        }
        if (ranges.isEmpty()) return null;
        List<Integer> order = new ArrayList<>();
        for (int n = 0; n < ranges.size(); n++) order.add(n);
        order.sort((a, b) -> ranges.get(a)[0] - ranges.get(b)[0]);
        List<int[]> rs = new ArrayList<>();
        String[] ws = new String[ranges.size()];
        for (int n = 0; n < order.size(); n++) { rs.add(ranges.get(order.get(n))); ws[n] = with.get(order.get(n)); }
        return replaced(t, rs, ws);
    }

    /**
     * ORDER BY x.alias where alias names a select item, not a column of x: the server (the old
     * compatibility level the app's *= joins need) orders by the item; H2 finds no such column.
     */
    private static List<Tok> orderByAlias(List<Tok> t, SQLException e) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("Column \"(\\w+)\\.(\\w+)\" not found").matcher(String.valueOf(e.getMessage()));
        if (e.getErrorCode() != 42122 || !m.find()) return null;
        List<Tok> u = new ArrayList<>();
        boolean alias = false;
        for (int k = 0; k < t.size(); k++) {
            if (k + 2 < t.size() && t.get(k).is(m.group(1)) && t.get(k + 1).is(".") && t.get(k + 2).is(m.group(2))) k += 2;
            alias |= k > 0 && t.get(k).is(m.group(2)) && !t.get(k - 1).is(".");
            u.add(t.get(k));
        }
        return alias && u.size() < t.size() ? u : null;
    }

    /**
     * ISNULL(datetime, 0): the server turns the number into a date (that many days after
     * 1900-01-01); H2 cannot unite a date with a number. After that error each ISNULL(x, number)
     * of the statement is tried alone (prepared, not run) and those whose x is a date get the date.
     * Null when the error is another one or no such ISNULL is a date.
     */
    private List<Tok> isnullDates(List<Tok> t, SQLException e) throws SQLException {
        String m = String.valueOf(e.getMessage());
        if (e.getErrorCode() != 22018 || !(m.contains("TIMESTAMP") || m.contains("DATE"))) return null;
        List<int[]> nums = new ArrayList<>(); // the second argument: [first token, end]
        for (int i = 0; i + 1 < t.size(); i++) {
            if (!t.get(i).is("ISNULL") || !t.get(i + 1).is("(")) continue;
            int close = matching(t, i + 1), depth = 0;
            for (int j = i + 2; j < close; j++) {
                if (t.get(j).is("(")) depth++;
                else if (t.get(j).is(")")) depth--;
                else if (depth == 0 && t.get(j).is(",")) {
                    int s = t.get(j + 1).is("-") ? j + 2 : j + 1;
                    if (s + 1 == close && t.get(s).kind == K.NUMBER && !t.get(s).text.startsWith("0x")) nums.add(new int[]{j + 1, close});
                    break;
                }
            }
        }
        String[] as = new String[nums.size()];
        boolean any = false;
        for (int n = 0; n < nums.size(); n++) {
            String[] probe = new String[nums.size()];
            for (int o = 0; o < nums.size(); o++) if (o != n) probe[o] = "NULL";
            try (java.sql.PreparedStatement ps = conn.prepareStatement(translate(replaced(t, nums, probe)))) {
                continue;
            } catch (SQLException pe) {
                if (pe.getErrorCode() != 22018) continue;
            }
            as[n] = "DATEADD(DAY, " + TSqlLexer.join(t.subList(nums.get(n)[0], nums.get(n)[1])).trim() + ", " + DAY0 + ")";
            any = true;
        }
        return any ? replaced(t, nums, as) : null;
    }

    /**
     * ISNULL/COALESCE(x, number) compared with '': the server converts the '' to the number 0,
     * H2 fails to convert it. After that error such '' are given as 0. Null when there is none.
     */
    private static List<Tok> emptyAsZero(List<Tok> t, SQLException e) {
        if (e.getErrorCode() != 22018) return null;
        List<Tok> u = new ArrayList<>(t);
        boolean any = false;
        for (int k = 3; k + 1 < u.size(); k++) {
            if (!u.get(k + 1).text.equals("''") || !u.get(k).text.matches("=|<>|!=|<|>|<=|>=") || !u.get(k - 1).is(")")
                    || u.get(k - 2).kind != K.NUMBER || !u.get(k - 3).is(",")) continue;
            int j = k - 1;
            for (int depth = 1; depth > 0 && j > 0; ) { j--; if (u.get(j).is(")")) depth++; else if (u.get(j).is("(")) depth--; }
            if (j > 0 && (u.get(j - 1).is("ISNULL") || u.get(j - 1).is("COALESCE"))) { u.set(k + 1, new Tok(K.NUMBER, "0", true)); any = true; }
        }
        return any ? u : null;
    }

    /**
     * INSERT INTO t (columns) VALUES (...): a '' (or N'', as a parameter comes) given to a datetime
     * column is 1900-01-01 on the server, given to an int or float column 0; an error in H2. After
     * that error such '' are given as that value. Null when there is none.
     */
    private List<Tok> emptyValues(List<Tok> x, SQLException e) throws SQLException {
        String m = String.valueOf(e.getMessage());
        if (!(m.contains("\"TIMESTAMP\" constant") || e.getErrorCode() == 22018) || !x.get(0).is("INSERT") || x.size() < 5 || !x.get(3).is("(")) return null;
        int close = matching(x, 3);
        List<String> cols = new ArrayList<>();
        for (int j = 4; j < close; j++) if (!x.get(j).is(",")) cols.add(x.get(j).ident().toUpperCase(Locale.ROOT));
        Map<String, String> types = new HashMap<>();
        try (java.sql.PreparedStatement ps = conn.prepareStatement("SELECT UPPER(COLUMN_NAME), DATA_TYPE FROM INFORMATION_SCHEMA.COLUMNS WHERE UPPER(TABLE_NAME) = UPPER(?)")) {
            ps.setString(1, x.get(2).ident());
            try (ResultSet rs = ps.executeQuery()) { while (rs.next()) types.put(rs.getString(1), rs.getString(2)); }
        }
        List<Tok> u = new ArrayList<>(x);
        boolean any = false;
        for (int j = close + 1, depth = 0, col = 0; j < u.size(); j++) {
            if (u.get(j).is("(")) { if (depth++ == 0) col = 0; }
            else if (u.get(j).is(")")) depth--;
            else if (depth == 1 && u.get(j).is(",")) col++;
            else if (depth == 1 && u.get(j).text.matches("N?''") && col < cols.size() && types.get(cols.get(col)) != null) {
                String type = types.get(cols.get(col));
                String v = type.startsWith("TIMESTAMP") ? DAY0 : type.matches("INTEGER|SMALLINT|TINYINT|BIGINT|DOUBLE PRECISION|REAL|FLOAT") ? "0" : null;
                if (v != null) { u.set(j, new Tok(K.WORD, v, true)); any = true; }
            }
        }
        return any ? u : null;
    }

    /** The ORDER BY of a UNION names the result's columns: "m.KodeNota" there is "KodeNota", as the server reads it. */
    private static List<Tok> unionOrder(List<Tok> t) {
        int depth = 0, union = -1, order = -1;
        for (int i = 0; i < t.size(); i++) {
            if (t.get(i).is("(")) depth++;
            else if (t.get(i).is(")")) depth--;
            else if (depth == 0 && t.get(i).is("UNION")) union = i;
            else if (depth == 0 && t.get(i).is("ORDER")) order = i;
        }
        if (union < 0 || order < union) return t;
        List<Tok> u = new ArrayList<>(t.subList(0, order));
        for (int i = order; i < t.size(); i++) {
            if (i + 2 < t.size() && t.get(i + 1).is(".") && (t.get(i).kind == K.WORD || t.get(i).kind == K.QUOTED)
                    && (t.get(i + 2).kind == K.WORD || t.get(i + 2).kind == K.QUOTED)) {
                u.add(new Tok(t.get(i + 2).kind, t.get(i + 2).text, t.get(i).space));
                i += 2;
            } else u.add(t.get(i));
        }
        return u;
    }

    /** 'true' / 'false' given for a number (a bit column) are 1 / 0 on the server; H2 fails to convert them. */
    private static List<Tok> bitWords(List<Tok> t, SQLException e) {
        String m = String.valueOf(e.getMessage()).toUpperCase(Locale.ROOT);
        if (e.getErrorCode() != 22018 || !m.contains("TRUE") && !m.contains("FALSE")) return null;
        List<Tok> u = new ArrayList<>(t);
        boolean any = false;
        for (int k = 0; k < u.size(); k++)
            if (u.get(k).kind == K.STRING && u.get(k).str().matches("(?i)true|false")) {
                u.set(k, new Tok(K.NUMBER, u.get(k).str().equalsIgnoreCase("true") ? "1" : "0", u.get(k).space));
                any = true;
            }
        return any ? u : null;
    }

    /** t with each range that has a text in with replaced by that text. */
    private static List<Tok> replaced(List<Tok> t, List<int[]> ranges, String[] with) {
        List<Tok> out = new ArrayList<>();
        int at = 0;
        for (int r = 0; r < ranges.size(); r++) {
            if (with[r] == null) continue;
            out.addAll(t.subList(at, ranges.get(r)[0]));
            out.add(new Tok(K.WORD, with[r], true));
            at = ranges.get(r)[1];
        }
        out.addAll(t.subList(at, t.size()));
        return out;
    }

    private static void closeSet(List<Tok> out, String type) {
        if (type == null) return;
        out.add(TSqlLexer.word("AS"));
        out.add(TSqlLexer.word(type));
        out.add(TSqlLexer.sym(")"));
        out.add(TSqlLexer.sym(")"));
    }

    /** Runs a query and writes its result set. */
    void query(String sql, Map<String, String> names) throws SQLException {
        try (Statement st = conn.createStatement()) {
            if (st.execute(sql)) {
                try (ResultSet rs = st.getResultSet()) {
                    rowcount = w.resultSet(rs, names);
                }
                w.done(doneToken, TdsWriter.DONE_MORE | TdsWriter.DONE_COUNT, 0xC1, rowcount);
            } else {
                rowcount = st.getUpdateCount();
                w.done(doneToken, TdsWriter.DONE_MORE | TdsWriter.DONE_COUNT, 0xC3, rowcount);
            }
        } catch (SQLException e) {
            throw wrap(e, sql);
        }
    }

    private void dml(List<Tok> t) throws SQLException {
        List<Tok> x = new ArrayList<>(t);
        String kw = x.get(0).up();
        if (kw.equals("INSERT") && x.size() > 1 && !x.get(1).is("INTO")) x.add(1, TSqlLexer.word("INTO"));
        if (kw.equals("DELETE") || kw.equals("UPDATE")) x = DmlRewrite.rewrite(x);
        if (kw.equals("TRUNCATE")) {
            rowcount = update(translate(x));
            return;
        }
        String sql = translate(x);
        try {
            rowcount = update(sql);
        } catch (SQLException e) {
            List<Tok> d = isnullDates(x, e);
            if (d == null) d = emptyAsZero(x, e);
            if (d == null) d = unionDates(x, e);
            if (d == null) d = emptyValues(x, e);
            if (d == null) d = bitWords(x, e);
            if (d == null) throw e;
            rowcount = update(translate(d));
        }
        w.done(doneToken, TdsWriter.DONE_MORE | TdsWriter.DONE_COUNT, kw.equals("INSERT") ? 0xC3 : kw.equals("DELETE") ? 0xC4 : 0xC5, rowcount);
    }

    private void ddl(List<Tok> t) throws SQLException {
        List<Tok> x = new ArrayList<>(t);
        if (x.size() > 2 && x.get(0).is("CREATE") && x.get(1).is("TABLE") && x.get(2).kind == K.TEMP) {
            String name = x.get(2).text;
            if (name.startsWith("##")) globalTemps.add(name);
            else {
                x.add(1, TSqlLexer.word("LOCAL"));
                x.add(2, TSqlLexer.word("TEMPORARY"));
            }
        }
        if (x.size() > 2 && x.get(0).is("DROP") && x.get(1).is("TABLE")) {
            for (Tok k : x) if (k.kind == K.TEMP) globalTemps.remove(k.text);
        }
        if (x.size() > 2 && (x.get(0).is("CREATE") || x.get(0).is("ALTER")) && (x.get(1).is("PROCEDURE") || x.get(1).is("PROC") || x.get(1).is("FUNCTION") || x.get(1).is("TRIGGER") || x.get(1).is("VIEW") && false)) {
            // CREATE or ALTER of a procedure, function or trigger is refused here; SQL Server
            // stores the object.
            throw new TSqlError("CREATE " + x.get(1).up() + " is not supported by the stand-in.", 50000, 16);
        }
        update(translate(x));
    }

    private void use(String db) throws SQLException {
        Connection c = server.connect(db);
        try { conn.close(); } catch (SQLException ignored) { }
        conn = c;
        w.envchange(1, db, dbName);
        dbName = db;
    }

    // ------------------------------------------------------------ helpers

    private void exec1(String sql) throws SQLException {
        try (Statement st = conn.createStatement()) {
            st.execute(sql);
        } catch (SQLException e) {
            throw wrap(e, sql);
        }
    }

    private long update(String sql) throws SQLException {
        try (Statement st = conn.createStatement()) {
            return st.executeLargeUpdate(sql);
        } catch (SQLException e) {
            throw wrap(e, sql);
        }
    }

    Object scalar(String expr) throws SQLException {
        String sql = "SELECT " + expr;
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getObject(1) : null;
        } catch (SQLException e) {
            throw wrap(e, sql);
        }
    }

    private static SQLException wrap(SQLException e, String sql) {
        if (System.getProperty("standin.sqlserver.debug") != null) System.err.println("H2 failed: " + sql + "\n  " + e.getMessage());
        return e;
    }

    /** Server-style message for an H2 error. */
    static String message(SQLException e) {
        if (e instanceof TSqlError) return e.getMessage();
        String m = String.valueOf(e.getMessage());
        int cut = m.indexOf("; SQL statement:");
        if (cut >= 0) m = m.substring(0, cut);
        m = m.replaceAll(" \\[\\d+-\\d+\\]$", "");
        String name = quoted(m);
        switch (e.getErrorCode()) {
            case 42102: case 42103: case 42104: return "Invalid object name '" + name + "'.";
            case 42122: return "Invalid column name '" + name + "'.";
            case 23505: return "Violation of PRIMARY KEY constraint. Cannot insert duplicate key. " + m;
            case 23502: return "Cannot insert the value NULL into column '" + name + "'; column does not allow nulls. INSERT fails.";
            case 42101: return "There is already an object named '" + name + "' in the database.";
            case 90039: case 22003: return "Arithmetic overflow error. " + m;
            case 22012: return "Divide by zero error encountered.";
            case 50200: case 40001: return "Transaction was deadlocked on lock resources with another process and has been chosen as the deadlock victim. Rerun the transaction.";
            default: return m;
        }
    }

    private static String quoted(String m) {
        int a = m.indexOf('"');
        int b = a >= 0 ? m.indexOf('"', a + 1) : -1;
        String n = a >= 0 && b > a ? m.substring(a + 1, b) : m;
        int dot = n.lastIndexOf('.');
        return dot >= 0 ? n.substring(dot + 1) : n;
    }

    static int h2Number(SQLException e) {
        switch (e.getErrorCode()) {
            case 42102: case 42103: case 42104: return 208;
            case 42122: return 207;
            case 23505: return 2627;
            case 23502: return 515;
            case 42101: return 2714;
            case 22012: return 8134;
            case 50200: case 40001: return 1205;
            default: return 50000;
        }
    }

    // ------------------------------------------------------------ T-SQL -> H2 text

    String translate(List<Tok> in) throws SQLException {
        List<Tok> t = selectAliases(OldOuterJoin.rewrite(new ArrayList<>(in)));
        List<Tok> o = new ArrayList<>();
        for (int i = 0; i < t.size(); i++) {
            Tok k = t.get(i);
            // table hints: WITH (NOLOCK), (NOLOCK)
            if ((k.is("WITH") && i + 1 < t.size() && t.get(i + 1).is("(") && isHint(t, i + 2)) || (k.is("(") && isHint(t, i + 1) && i > 0 && !o.isEmpty() && (o.get(o.size() - 1).kind == K.WORD || o.get(o.size() - 1).kind == K.QUOTED || o.get(o.size() - 1).kind == K.TEMP))) {
                int j = k.is("WITH") ? i + 1 : i;
                while (!t.get(j).is(")")) j++;
                i = j;
                continue;
            }
            // db.dbo.x -> dbo.x ; db..x -> x
            if ((k.kind == K.WORD || k.kind == K.QUOTED) && i + 2 < t.size() && t.get(i + 1).is(".") && t.get(i + 2).is(".")
                    && !(o.size() > 0 && o.get(o.size() - 1).is("."))) {
                i += 2;
                continue;
            }
            if ((k.kind == K.WORD || k.kind == K.QUOTED) && i + 3 < t.size() && t.get(i + 1).is(".") && (t.get(i + 2).kind == K.WORD || t.get(i + 2).kind == K.QUOTED)
                    && t.get(i + 2).ident().equalsIgnoreCase("dbo") && t.get(i + 3).is(".") && !(o.size() > 0 && o.get(o.size() - 1).is("."))) {
                i += 1;
                continue;
            }
            // COLLATE name: H2 compares with the database's collation
            if (k.is("COLLATE") && i + 1 < t.size() && t.get(i + 1).kind == K.WORD) {
                i++;
                continue;
            }
            int e = k.kind == K.VAR || k.is("(") || k.kind == K.WORD && i + 1 < t.size() && t.get(i + 1).is("(") ? dateMath(t, i, o) : -1;
            if (e > 0) { i = e - 1; continue; }
            switch (k.kind) {
                case TEMP: o.add(new Tok(K.QUOTED, "\"" + k.text + "\"", k.space)); continue;
                case VAR: {
                    String v = k.text.toLowerCase(Locale.ROOT);
                    o.add(tableVars.contains(v) ? new Tok(K.QUOTED, "\"" + v + "\"", k.space) : new Tok(K.VAR, v, k.space));
                    continue;
                }
                case SYSVAR: o.add(new Tok(K.WORD, sysvar(k.up()), k.space)); continue;
                case STRING: {
                    // x AS 'alias'
                    if (!o.isEmpty() && o.get(o.size() - 1).is("AS")) { o.add(new Tok(K.QUOTED, "\"" + k.str() + "\"", k.space)); continue; }
                    java.util.regex.Matcher m = SLASH_DATE.matcher(k.text);
                    if (m.matches()) {
                        o.add(new Tok(K.STRING, String.format("'%s-%02d-%02d%s'", m.group(1), Integer.parseInt(m.group(2)),
                                Integer.parseInt(m.group(3)), m.group(4) == null ? "" : m.group(4)), k.space));
                        continue;
                    }
                    break;
                }
                case NUMBER:
                    if (k.text.startsWith("0x") || k.text.startsWith("0X")) { o.add(new Tok(K.STRING, "X'" + k.text.substring(2) + "'", k.space)); continue; }
                    break;
                case WORD: {
                    boolean call = i + 1 < t.size() && t.get(i + 1).is("(");
                    String u = k.up();
                    if (u.equals("INFORMATION_SCHEMA")) { o.add(new Tok(K.WORD, u, k.space)); continue; }
                    if (call) {
                        int close = matching(t, i + 1);
                        List<List<Tok>> a = args(t, i + 2);
                        String rep = function(u, a, t.subList(i + 2, close));
                        if (rep != null) {
                            o.add(new Tok(K.WORD, rep, k.space));
                            i = close;
                            continue;
                        }
                    }
                    break;
                }
                default:
            }
            o.add(k);
        }
        return TSqlLexer.join(o);
    }

    private static final Set<String> ARITH = new HashSet<>(Arrays.asList("+", "-", "*", "/", "%")),
            COMPARE = new HashSet<>(Arrays.asList("<>", "!=", "<", ">", "<=", ">="));

    /**
     * Datetime arithmetic as on the server: datetime +/- datetime or number counts days from 1900-01-01
     * (NULL gives NULL), and a number compared with a datetime is that many days after 1900-01-01.
     * Adds the rewritten run starting at i to o and gives the index after it; -1 when there is none.
     */
    private int dateMath(List<Tok> t, int i, List<Tok> o) throws SQLException {
        if (!o.isEmpty() && ARITH.contains(o.get(o.size() - 1).text) || t.get(i).is("(") && i > 0 && t.get(i - 1).kind == K.WORD) return -1;
        List<int[]> ops = new ArrayList<>();
        int e = operand(t, i);
        boolean dated = dated(t.subList(i, e));
        while (e + 1 < t.size() && (t.get(e).is("+") || t.get(e).is("-"))) {
            int f = operand(t, e + 1);
            if (f < 0 || f < t.size() && ARITH.contains(t.get(f).text) && !t.get(f).is("+") && !t.get(f).is("-") || !dated && !dated(t.subList(e + 1, f))) break;
            ops.add(new int[]{e, f});
            dated = true;
            e = f;
        }
        boolean cmp = dated && e + 1 < t.size() && COMPARE.contains(t.get(e).text) && t.get(e + 1).kind == K.NUMBER && (e + 2 == t.size() || !ARITH.contains(t.get(e + 2).text));
        if (ops.isEmpty() && !cmp) return -1;
        String acc = translate(t.subList(i, ops.isEmpty() ? e : ops.get(0)[0]));
        for (int n = 0; n < ops.size(); n++) {
            int[] r = ops.get(n);
            acc = "DATEADD(MILLISECOND, " + millis(acc, n > 0 || dated(t.subList(i, r[0]))) + " " + t.get(r[0]).text + " "
                    + millis(translate(t.subList(r[0] + 1, r[1])), dated(t.subList(r[0] + 1, r[1]))) + ", " + DAY0 + ")";
        }
        if (cmp) acc += " " + t.get(e).text + " DATEADD(MILLISECOND, " + millis(t.get(e + 1).text, false) + ", " + DAY0 + ")";
        o.add(new Tok(K.WORD, acc, t.get(i).space));
        return cmp ? e + 2 : e;
    }

    private static String millis(String x, boolean dated) {
        return dated ? "DATEDIFF(MILLISECOND, " + DAY0 + ", " + x + ")" : "CAST(ROUND((" + x + ") * 86400000.0, 0) AS BIGINT)";
    }

    /** End of the operand starting at i (a variable, number, column, call or parenthesis), or -1. */
    private static int operand(List<Tok> t, int i) {
        Tok k = t.get(i);
        if (k.is("(")) return matching(t, i) + 1;
        if (k.kind == K.VAR || k.kind == K.NUMBER) return i + 1;
        if (k.kind != K.WORD && k.kind != K.QUOTED) return -1;
        if (i + 1 < t.size() && t.get(i + 1).is("(")) return matching(t, i + 1) + 1;
        while (i + 2 < t.size() && t.get(i + 1).is(".") && (t.get(i + 2).kind == K.WORD || t.get(i + 2).kind == K.QUOTED)) i += 2;
        return i + 1;
    }

    /** A datetime variable, GETDATE(), DATEADD, a conversion to datetime or a parenthesis whose expression starts with one of them. */
    private boolean dated(List<Tok> x) {
        if (x.size() == 1) return x.get(0).kind == K.VAR && "TIMESTAMP".equals(varTypes.get(x.get(0).text.toLowerCase(Locale.ROOT)));
        if (x.size() > 2 && x.get(0).kind == K.WORD && x.get(1).is("(") && matching(x, 1) == x.size() - 1)
            return x.get(0).is("GETDATE") || x.get(0).is("DATEADD") || x.get(0).is("CAST") && x.get(x.size() - 2).up().endsWith("DATETIME") || x.get(0).is("CONVERT") && x.get(2).up().endsWith("DATETIME");
        if (x.size() < 3 || !x.get(0).is("(")) return false;
        int e = operand(x, 1);
        return e > 1 && e < x.size() && dated(x.subList(1, e)) && (e == x.size() - 1 || x.get(e).is("+") || x.get(e).is("-"));
    }

    /** The names of the columns that are datetimes in every table that has one, read once. */
    private Set<String> dateColumns;

    /** A column (c or t.c) that is a datetime in every table that has one of its name. */
    private boolean dateColumn(List<Tok> x) throws SQLException {
        if (x.size() != 1 && !(x.size() == 3 && x.get(1).is(".")) || x.get(x.size() - 1).kind != K.WORD && x.get(x.size() - 1).kind != K.QUOTED) return false;
        if (dateColumns == null) {
            dateColumns = new HashSet<>();
            try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT UPPER(COLUMN_NAME) FROM INFORMATION_SCHEMA.COLUMNS"
                    + " WHERE TABLE_SCHEMA <> 'INFORMATION_SCHEMA' GROUP BY UPPER(COLUMN_NAME) HAVING MIN(DATA_TYPE) = 'TIMESTAMP' AND MAX(DATA_TYPE) = 'TIMESTAMP'")) {
                while (rs.next()) dateColumns.add(rs.getString(1));
            }
        }
        return dateColumns.contains(x.get(x.size() - 1).ident().toUpperCase(Locale.ROOT));
    }

    /** 'yyyy/MM/dd[ time]' literals (SQL Server reads them as dates, H2 does not) become ISO dates. */
    private static final java.util.regex.Pattern SLASH_DATE =
            java.util.regex.Pattern.compile("N?'(\\d{4})/(\\d{1,2})/(\\d{1,2})( \\d{1,2}:\\d{2}(?::\\d{2}(?:\\.\\d+)?)?)?'");

    private static final Set<String> ITEM_END = new HashSet<>(Arrays.asList("FROM", "INTO", "WHERE", "GROUP", "ORDER",
            "HAVING", "UNION", "EXCEPT", "INTERSECT", ";"));

    /** "SELECT name = expr" items become "expr AS name"; "=*" (old outer joins; "*=" see OldOuterJoin) become "=". */
    private static List<Tok> selectAliases(List<Tok> t) {
        List<int[]> items = new ArrayList<>();
        for (int i = 0; i < t.size(); i++) {
            Tok k = t.get(i);
            if (k.is("*=") || k.is("=*")) { t.set(i, new Tok(K.SYM, "=", k.space)); continue; }
            if (!k.is("SELECT")) continue;
            int j = i + 1;
            while (j < t.size() && (t.get(j).is("DISTINCT") || t.get(j).is("ALL"))) j++;
            if (j < t.size() && t.get(j).is("TOP")) {
                j++;
                if (j < t.size() && t.get(j).is("(")) { while (j < t.size() && !t.get(j).is(")")) j++; }
                j++;
                if (j < t.size() && t.get(j).is("PERCENT")) j++;
                if (j + 1 < t.size() && t.get(j).is("WITH") && t.get(j + 1).is("TIES")) j += 2;
            }
            int start = j, depth = 0, cases = 0;
            for (; j <= t.size(); j++) {
                Tok x = j < t.size() ? t.get(j) : null;
                boolean end = x == null || (depth == 0 && cases == 0 && (ITEM_END.contains(x.up()) || x.is(")")
                        || (x.kind == K.WORD && START.contains(x.up()) && !x.is("WITH"))));
                if (end || (depth == 0 && cases == 0 && x.is(","))) {
                    if (j - start > 2 && t.get(start + 1).is("=") && t.get(start).kind != K.VAR
                            && (t.get(start).kind == K.WORD || t.get(start).kind == K.QUOTED || t.get(start).kind == K.STRING)) {
                        items.add(new int[]{start, j});
                    }
                    start = j + 1;
                    if (end) break;
                    continue;
                }
                if (x.is("(")) depth++;
                else if (x.is(")")) depth--;
                else if (x.is("CASE")) cases++;
                else if (x.is("END") && cases > 0) cases--;
            }
        }
        for (int n = items.size() - 1; n >= 0; n--) {
            int s = items.get(n)[0], e = items.get(n)[1];
            Tok name = t.get(s);
            List<Tok> expr = new ArrayList<>(t.subList(s + 2, e));
            List<Tok> rep = new ArrayList<>(expr);
            rep.add(TSqlLexer.word("AS"));
            rep.add(name.kind == K.STRING ? new Tok(K.QUOTED, "\"" + name.str() + "\"", true) : name);
            for (int k = 0; k < rep.size(); k++) t.set(s + k, rep.get(k));
        }
        return t;
    }

    private static boolean isHint(List<Tok> t, int i) {
        if (i >= t.size() || !HINTS.contains(t.get(i).up())) return false;
        while (i < t.size() && !t.get(i).is(")")) {
            if (!(t.get(i).is(",") || HINTS.contains(t.get(i).up()))) return false;
            i++;
        }
        return i < t.size();
    }

    private static int matching(List<Tok> t, int open) {
        int depth = 0;
        for (int i = open; i < t.size(); i++) {
            if (t.get(i).is("(")) depth++;
            else if (t.get(i).is(")") && --depth == 0) return i;
        }
        return t.size() - 1;
    }

    private String sysvar(String u) {
        switch (u) {
            case "@@SPID": return Integer.toString(spid);
            case "@@ROWCOUNT": return Long.toString(rowcount);
            case "@@TRANCOUNT": return Integer.toString(trancount());
            // @@ERROR is always 0 here, even right after a failed statement inside TRY; SQL Server
            // gives the number of the last statement's error.
            case "@@ERROR": return "0";
            case "@@IDENTITY": return "SCOPE_IDENTITY()";
            // @@VERSION and @@SERVERNAME are fixed text here, not the running server's own values.
            case "@@VERSION": return "'Microsoft SQL Server 2008 R2 (stand-in)'";
            case "@@SERVERNAME": return "'STANDIN'";
            case "@@MAX_PRECISION": return "38";
            case "@@DATEFIRST": return "7";
            case "@@FETCH_STATUS": return Integer.toString(fetchStatus);
            case "@@LANGUAGE": return "'us_english'";
            default: return "NULL";
        }
    }

    private static final Set<String> DATE_UNITS = new HashSet<>(Arrays.asList("YEAR", "YY", "YYYY", "QUARTER", "QQ", "Q",
            "MONTH", "MM", "M", "DAYOFYEAR", "DY", "Y", "DAY", "DD", "D", "WEEK", "WK", "WW", "WEEKDAY", "DW", "HOUR", "HH",
            "MINUTE", "MI", "N", "SECOND", "SS", "S", "MILLISECOND", "MS"));

    /** Rewrites of T-SQL functions H2 lacks; null keeps the call as it is. */
    private String function(String u, List<List<Tok>> a, List<Tok> inner) throws SQLException {
        switch (u) {
            case "CONVERT": {
                if (a.size() < 2) return null;
                String type = h2CastType(a.get(0));
                String v = translate(a.get(1));
                if (a.size() > 2) {
                    String style = translate(a.get(2));
                    // to a date type through TIMESTAMP: H2 takes no date-and-time text as a DATE or TIME
                    boolean toDate = type.matches("(?i)TIMESTAMP.*|DATE|TIME.*");
                    String c = "TSQL_CONVERT(CAST(" + v + " AS VARCHAR), " + style + ", " + (toDate ? 1 : 0) + ")";
                    return "CAST(" + (toDate ? "CAST(" + c + " AS TIMESTAMP)" : c) + " AS " + type + ")";
                }
                return type.equals("TIMESTAMP") && isText(a.get(1)) ? "CAST(TSQL_CONVERT(" + v + ", 0, 1) AS TIMESTAMP)" : intCast(v, type);
            }
            case "CAST": {
                // CAST(x AS varchar(max)) etc. are fine in H2; only fix types H2 lacks
                int as = -1, depth = 0;
                for (int i = 0; i < inner.size(); i++) {
                    if (inner.get(i).is("(")) depth++;
                    else if (inner.get(i).is(")")) depth--;
                    else if (depth == 0 && inner.get(i).is("AS")) as = i;
                }
                if (as < 0) return null;
                // CAST(FLOOR(CAST(d AS FLOAT)) AS DATETIME): the date part of d, as on the server
                List<Tok> v = inner.subList(0, as);
                if (v.size() > 8 && v.get(0).is("FLOOR") && v.get(2).is("CAST") && v.get(v.size() - 4).is("AS")
                        && v.get(v.size() - 3).is("FLOAT") && inner.get(as + 1).is("DATETIME")) {
                    return "CAST(CAST(" + translate(v.subList(4, v.size() - 4)) + " AS DATE) AS TIMESTAMP)";
                }
                String type = h2CastType(inner.subList(as + 1, inner.size()));
                return type.equals("TIMESTAMP") && isText(v) ? "CAST(TSQL_CONVERT(" + translate(v) + ", 0, 1) AS TIMESTAMP)" : intCast(translate(v), type);
            }
            case "DATEPART": case "DATENAME":
                if (a.size() == 2 && a.get(0).size() == 1 && DATE_UNITS.contains(a.get(0).get(0).up())) {
                    return "TSQL_" + u + "('" + a.get(0).get(0).up() + "', " + translate(a.get(1)) + ")";
                }
                return null;
            case "DATEADD": case "DATEDIFF": {
                // a number where a date goes counts days from 1900-01-01, as on the server
                if (a.size() != 3) return null;
                StringBuilder sb = new StringBuilder(u).append('(').append(translate(a.get(0)));
                for (int k = 1; k < 3; k++) {
                    boolean date = u.equals("DATEDIFF") || k == 2;
                    List<Tok> x = a.get(k);
                    sb.append(", ");
                    boolean num = x.size() == 1 && x.get(0).kind == K.NUMBER || x.size() == 2 && x.get(0).is("-") && x.get(1).kind == K.NUMBER;
                    if (date && num) sb.append("DATEADD(DAY, ").append(TSqlLexer.join(x)).append(", " + DAY0 + ")");
                    else sb.append(translate(x));
                }
                return sb.append(')').toString();
            }
            case "IIF":
                if (a.size() == 3) return "CASE WHEN " + translate(a.get(0)) + " THEN " + translate(a.get(1)) + " ELSE " + translate(a.get(2)) + " END";
                return null;
            case "ERROR_MESSAGE": return errorMessage == null ? "NULL" : TSqlLexer.lit(errorMessage).text;
            case "ERROR_NUMBER": return errorMessage == null ? "NULL" : Integer.toString(errorNumber);
            // ERROR_SEVERITY is always 16, ERROR_STATE and ERROR_LINE always 1, and
            // ERROR_PROCEDURE always NULL here; SQL Server reports the caught error's actual
            // values.
            case "ERROR_SEVERITY": return errorMessage == null ? "NULL" : "16";
            case "ERROR_STATE": case "ERROR_LINE": return errorMessage == null ? "NULL" : "1";
            case "ERROR_PROCEDURE": return "NULL";
            case "DB_NAME": return a.isEmpty() ? TSqlLexer.lit(dbName).text : null;
            // HOST_NAME and APP_NAME give the fixed 'STANDIN' here; SQL Server gives the client's
            // workstation and application names.
            case "HOST_NAME": case "APP_NAME": return "'STANDIN'";
            case "SUSER_NAME": case "SUSER_SNAME": case "USER_NAME": case "CURRENT_USER": return TSqlLexer.lit(server.user).text;
            case "SYSDATETIME": case "GETUTCDATE": return u.equals("GETUTCDATE") ? "CAST(CURRENT_TIMESTAMP AT TIME ZONE 'UTC' AS TIMESTAMP)" : "LOCALTIMESTAMP";
            case "ISNULL":
                // ISNULL(number, '') is the number or 0 on the server; H2 cannot turn '' into a number;
                // ISNULL(datetime, '') is the date or 1900-01-01, the date '' is read as
                if (a.size() == 2 && a.get(1).size() == 1 && a.get(1).get(0).kind == K.STRING && a.get(1).get(0).str().isEmpty())
                    return dated(a.get(0)) || dateColumn(a.get(0)) ? "COALESCE(" + translate(a.get(0)) + ", " + DAY0 + ")"
                            : "COALESCE(CAST(" + translate(a.get(0)) + " AS VARCHAR), '')";
                // typed as its first argument: ISNULL(@varchar, 0) is '0'
                String type = a.size() == 2 && a.get(0).size() == 1 && a.get(0).get(0).kind == K.VAR ? varTypes.get(a.get(0).get(0).text.toLowerCase(Locale.ROOT)) : null;
                if (type != null) return "COALESCE(" + translate(a.get(0)) + ", CAST(" + translate(a.get(1)) + " AS " + type + "))";
                if (a.size() == 2) return "COALESCE(" + translate(a.get(0)) + ", " + translate(a.get(1)) + ")";
                return null;
            default: return null;
        }
    }

    /** CAST(v AS type); a blank text becomes 0 as an integer, as on the server (H2 refuses it). */
    private static String intCast(String v, String type) {
        if (!type.matches("(?i)INT|INTEGER|BIGINT|SMALLINT")) return "CAST(" + v + " AS " + type + ")";
        return "CASE WHEN TRIM(CAST(" + v + " AS VARCHAR)) = '' THEN 0 ELSE CAST(" + v + " AS " + type + ") END";
    }

    /** A text literal or a conversion to text: the server reads '' and a time of day ('hh:mm:ss') as dates of 1900-01-01. */
    private static boolean isText(List<Tok> x) {
        return x.size() == 1 && x.get(0).kind == K.STRING || x.size() > 2 && (x.get(0).is("CONVERT") && x.get(2).up().endsWith("CHAR")
                || x.get(0).is("CAST") && x.get(x.size() - 2).up().endsWith("CHAR"));
    }

    private String h2CastType(List<Tok> t) {
        if (t.isEmpty()) return "VARCHAR";
        String base = t.get(0).ident().toUpperCase(Locale.ROOT);
        switch (base) {
            case "VARCHAR": case "NVARCHAR": case "CHAR": case "NCHAR":
                // a length is kept (CAST/CONVERT cut to it, as on the server); (max) or none is unbounded
                if (t.size() >= 4 && t.get(1).is("(") && t.get(2).kind == K.NUMBER) {
                    return (base.endsWith("VARCHAR") ? "VARCHAR(" : "CHAR(") + t.get(2).text + ")";
                }
                return "VARCHAR";
            default: return h2Type(t);
        }
    }

    // ------------------------------------------------------------ RPC

    void rpc(byte[] msg, TdsWriter out) {
        this.w = out;
        RpcReader r = new RpcReader(msg);
        while (r.more()) {
            doneToken = TdsWriter.DONEINPROC;
            List<Object[]> outputs = new ArrayList<>();
            try {
                RpcReader.Call c = r.call();
                String p = c.procName == null ? "" : c.procName.toLowerCase(Locale.ROOT);
                if (c.procId == 10 || p.equals("sp_executesql")) {
                    String sql = str(c.values.get(0));
                    String[] defs = c.values.size() > 1 ? paramNames(str(c.values.get(1))) : new String[0];
                    run(bind(sql, bindMap(defs, c, 2)));
                } else if (c.procId == 11 || p.equals("sp_prepare")) {
                    int h = nextHandle++;
                    prepared.put(h, new String[]{str(c.values.get(2)), str(c.values.get(1))});
                    outputs.add(new Object[]{c.names.get(0), h});
                } else if (c.procId == 13 || p.equals("sp_prepexec")) {
                    int h = nextHandle++;
                    String sql = str(c.values.get(2));
                    String defs = str(c.values.get(1));
                    prepared.put(h, new String[]{sql, defs});
                    outputs.add(new Object[]{c.names.get(0), h});
                    run(bind(sql, bindMap(paramNames(defs), c, 3)));
                } else if (c.procId == 12 || p.equals("sp_execute")) {
                    String[] pr = prepared.get(((Number) c.values.get(0)).intValue());
                    if (pr == null) throw new TSqlError("Could not find prepared statement with handle " + c.values.get(0) + ".", 8179, 16);
                    run(bind(pr[0], bindMap(paramNames(pr[1]), c, 1)));
                } else if (c.procId == 15 || p.equals("sp_unprepare")) {
                    prepared.remove(((Number) c.values.get(0)).intValue());
                } else if (c.procId > 0 || p.startsWith("sp_cursor")) {
                    // Server cursor procedures, and any other numeric procedure id not handled
                    // above, are refused here; SQL Server runs them.
                    throw new TSqlError("The stand-in does not support server cursors (procedure id " + c.procId + ").", 16937, 16);
                } else {
                    String name = c.procName;
                    int dot = name.lastIndexOf('.');
                    if (dot >= 0) name = name.substring(dot + 1);
                    Procs.exec(this, name.replace("[", "").replace("]", ""), c.names, c.values);
                    for (int k = 0; k < c.values.size(); k++) {
                        if (c.output.get(k)) outputs.add(new Object[]{c.names.get(k), c.values.get(k)});
                    }
                }
                // The return status sent for every call is 0, whatever the procedure does; SQL
                // Server sends the procedure's RETURN value.
                w.returnStatus(0);
                for (Object[] o : outputs) returnValue((String) o[0], o[1]);
                w.done(TdsWriter.DONEPROC, r.more() ? TdsWriter.DONE_MORE : 0, 0xE0, 0);
            } catch (SQLException e) {
                sendError(e);
                w.done(TdsWriter.DONEPROC, TdsWriter.DONE_ERROR | (r.more() ? TdsWriter.DONE_MORE : 0), 0xE0, 0);
            } catch (RuntimeException e) {
                sendError(new SQLException(String.valueOf(e)));
                w.done(TdsWriter.DONEPROC, TdsWriter.DONE_ERROR, 0xE0, 0);
                return;
            }
        }
    }

    private void returnValue(String name, Object v) {
        w.b(0xAC);
        w.s(0);
        w.bvarchar(name == null ? "" : name);
        w.b(1);
        w.s(0); w.s(0);
        TdsWriter.Col c;
        if (v == null) c = TdsWriter.colFor("", java.sql.Types.VARCHAR, 4000, 0);
        else if (v instanceof Integer) c = TdsWriter.colFor("", java.sql.Types.INTEGER, 10, 0);
        else if (v instanceof Long) c = TdsWriter.colFor("", java.sql.Types.BIGINT, 19, 0);
        else if (v instanceof BigDecimal) c = TdsWriter.colFor("", java.sql.Types.DECIMAL, 38, Math.max(0, ((BigDecimal) v).scale()));
        else if (v instanceof Double) c = TdsWriter.colFor("", java.sql.Types.DOUBLE, 53, 0);
        else if (v instanceof Boolean) c = TdsWriter.colFor("", java.sql.Types.BIT, 1, 0);
        else if (v instanceof java.sql.Timestamp) c = TdsWriter.colFor("", java.sql.Types.TIMESTAMP, 23, 3);
        else if (v instanceof byte[]) c = TdsWriter.colFor("", java.sql.Types.VARBINARY, 8000, 0);
        else c = TdsWriter.colFor("", java.sql.Types.VARCHAR, 4000, 0);
        w.typeInfo(c);
        w.value(c, v instanceof String || v == null || c.kind == TdsWriter.Col.NVARCHAR ? (v == null ? null : v.toString()) : v);
    }

    private static String str(Object o) {
        return o instanceof byte[] ? new String((byte[]) o, StandardCharsets.UTF_16LE) : String.valueOf(o);
    }

    private static Map<String, Object> bindMap(String[] defs, RpcReader.Call c, int from) {
        Map<String, Object> m = new HashMap<>();
        for (int k = from; k < c.values.size(); k++) {
            String n = c.names.get(k);
            if (n == null || n.isEmpty()) n = k - from < defs.length ? defs[k - from] : "@P" + (k - from);
            m.put(n.toLowerCase(Locale.ROOT), c.values.get(k));
        }
        return m;
    }

    /** "@P0 nvarchar(4000),@P1 int" -> {"@P0", "@P1"}. */
    static String[] paramNames(String defs) {
        List<String> out = new ArrayList<>();
        for (Tok k : TSqlLexer.lex(defs)) if (k.kind == K.VAR) out.add(k.text);
        return out.toArray(new String[0]);
    }

    /** Puts parameter values into the statement text as literals. */
    static String bind(String sql, Map<String, Object> vals) {
        if (vals.isEmpty()) return sql;
        List<Tok> t = TSqlLexer.lex(sql);
        for (int i = 0; i < t.size(); i++) {
            Tok k = t.get(i);
            if (k.kind == K.VAR && vals.containsKey(k.text.toLowerCase(Locale.ROOT))) {
                t.set(i, new Tok(K.STRING, literal(vals.get(k.text.toLowerCase(Locale.ROOT))), k.space));
            }
        }
        return TSqlLexer.join(t);
    }

    static String literal(Object v) {
        if (v == null) return "NULL";
        if (v instanceof Boolean) return (Boolean) v ? "1" : "0";
        if (v instanceof BigDecimal) return ((BigDecimal) v).toPlainString();
        if (v instanceof Number) return v.toString();
        if (v instanceof java.sql.Timestamp) return "TIMESTAMP '" + v + "'";
        if (v instanceof byte[]) {
            StringBuilder sb = new StringBuilder("X'");
            for (byte b : (byte[]) v) sb.append(String.format("%02x", b));
            return sb.append('\'').toString();
        }
        return "N'" + v.toString().replace("'", "''") + "'";
    }

    static BigDecimal decimal(byte[] mag, boolean positive, int scale) {
        byte[] be = new byte[mag.length + 1];
        for (int i = 0; i < mag.length; i++) be[be.length - 1 - i] = mag[i];
        BigInteger u = new BigInteger(be);
        return new BigDecimal(positive ? u : u.negate(), scale);
    }
}
