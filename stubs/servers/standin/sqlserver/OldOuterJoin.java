/*
 * Part of the SQL Server stand-in: SQL Server's old outer join "a.x *= b.y" in the WHERE of a
 * comma-separated FROM list (the rows of the left side are kept, with NULLs where b has no match),
 * which H2 lacks, becomes "FROM ... CROSS JOIN ... LEFT JOIN b ON a.x = b.y" with the predicate
 * left in the WHERE as 1 = 1. A form it cannot place stays an inner join ("=").
 */
package standin.sqlserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.sqlserver.TSqlLexer.K;
import standin.sqlserver.TSqlLexer.Tok;

final class OldOuterJoin {
    private OldOuterJoin() { }

    private static final Set<String> WHERE_END = new HashSet<>(Arrays.asList("GROUP", "ORDER", "HAVING", "UNION",
            "EXCEPT", "INTERSECT", ";", "SELECT", "INSERT", "UPDATE", "DELETE", "EXEC", "EXECUTE", "IF", "ELSE",
            "DECLARE", "SET", "BEGIN", "END", "DROP", "CREATE", "WHILE", "RETURN", "PRINT", "COMMIT", "ROLLBACK"));

    /**
     * Only the token *= is looked for here, so SQL Server's right outer join form =* is not
     * rewritten by this class.
     */
    static List<Tok> rewrite(List<Tok> t) {
        while (true) {
            int p = -1;
            for (int i = 0; i < t.size(); i++)
                if (t.get(i).is("*=")) { p = i; break; }
            if (p < 0) return t;
            List<Tok> r = rewriteAt(t, p);
            if (r == null) t.set(p, new Tok(K.SYM, "=", t.get(p).space));
            else t = r;
        }
    }

    private static int[] depths(List<Tok> t) {
        int[] d = new int[t.size()];
        int depth = 0;
        for (int i = 0; i < t.size(); i++) {
            if (t.get(i).is(")")) depth--;
            d[i] = depth;
            if (t.get(i).is("(")) depth++;
        }
        return d;
    }

    /** Rewrites every "*=" of the WHERE that holds t[p]; null when the statement is not of the form. */
    private static List<Tok> rewriteAt(List<Tok> t, int p) {
        int[] d = depths(t);
        int dp = d[p];
        int w = -1, f = -1;
        for (int i = p - 1; i >= 0 && d[i] >= dp; i--) {
            if (d[i] != dp) continue;
            if (t.get(i).is("SELECT")) break;
            if (w < 0 && t.get(i).is("WHERE")) w = i;
            else if (w >= 0 && t.get(i).is("FROM")) { f = i; break; }
        }
        if (w < 0 || f < 0) return null;
        int end = w + 1;
        while (end < t.size() && d[end] >= dp && !(d[end] == dp && WHERE_END.contains(t.get(end).up()))) end++;

        // the predicates: left side from the previous AND/OR/WHERE/"(", right side alias.column
        Map<String, List<int[]>> byAlias = new LinkedHashMap<>();
        for (int q = w + 1; q < end; q++) {
            if (d[q] != dp || !t.get(q).is("*=")) continue;
            if (q + 3 >= t.size() + 1 || q + 3 > end || !isName(t.get(q + 1)) || !t.get(q + 2).is(".") || !isName(t.get(q + 3)))
                return null;
            int s = q - 1;
            while (s > w && d[s] >= dp && !(d[s] == dp && (t.get(s).is("AND") || t.get(s).is("OR")))) s--;
            // A *= predicate joined to the one before it by OR gives up the rewrite, so it runs as
            // an inner join, whereas SQL Server keeps the left rows.
            if (t.get(s).is("OR")) return null;
            String alias = t.get(q + 1).ident().toUpperCase();
            byAlias.computeIfAbsent(alias, k -> new ArrayList<>()).add(new int[]{s + 1, q, q + 4});
        }

        // the FROM list: top-level items separated by commas, no JOINs
        List<int[]> items = new ArrayList<>();
        int a = f + 1;
        for (int i = f + 1; i <= w; i++) {
            if (i < w && d[i] == dp && (t.get(i).is("JOIN") || t.get(i).is("ON") || t.get(i).is("APPLY"))) return null;
            if (i == w || (d[i] == dp && t.get(i).is(","))) {
                if (i == a) return null;
                items.add(new int[]{a, i});
                a = i + 1;
            }
        }
        // a predicate of the WHERE on an outer-joined table alone filters that table before the join, as on the server
        Map<String, List<int[]>> onlyThat = new LinkedHashMap<>();
        boolean or = false;
        // Once any top-level OR appears, no single-table predicate is moved into the ON, so it
        // still filters after the LEFT JOIN and drops the NULL rows that SQL Server keeps.
        for (int q = w + 1; q < end; q++) if (d[q] == dp && t.get(q).is("OR")) or = true;
        for (int s = w + 1, q = w + 1; !or && q <= end; q++) {
            if (q < end && d[q] == dp && t.get(q).is("BETWEEN")) { while (!t.get(q).is("AND")) q++; continue; }
            if (q < end && !(d[q] == dp && t.get(q).is("AND"))) continue;
            Set<String> used = new HashSet<>();
            boolean outer = false;
            for (int k = s; k < q; k++) {
                if (t.get(k).is("*=")) outer = true;
                if (isName(t.get(k)) && k + 1 < q && t.get(k + 1).is(".") && (k == s || !t.get(k - 1).is("."))) used.add(t.get(k).ident().toUpperCase());
            }
            if (!outer && used.size() == 1 && byAlias.containsKey(used.iterator().next()))
                onlyThat.computeIfAbsent(used.iterator().next(), k -> new ArrayList<>()).add(new int[]{s, q, q});
            s = q + 1;
        }
        Map<String, int[]> optional = new LinkedHashMap<>();
        for (String alias : byAlias.keySet()) {
            int[] found = null;
            for (int[] it : items)
                if (isName(t.get(it[1] - 1)) && t.get(it[1] - 1).ident().equalsIgnoreCase(alias)) found = it;
            // An outer-joined table that is the first FROM item, or that has no alias matching the
            // predicate, falls back to an inner join here; SQL Server does not depend on the order
            // of the FROM list.
            if (found == null || found == items.get(0)) return null;
            optional.put(alias, found);
        }

        List<Tok> o = new ArrayList<>(t.subList(0, f + 1));
        boolean first = true;
        for (int[] it : items) {
            if (optional.containsValue(it)) continue;
            if (!first) { o.add(TSqlLexer.word("CROSS")); o.add(TSqlLexer.word("JOIN")); }
            o.addAll(t.subList(it[0], it[1]));
            first = false;
        }
        for (Map.Entry<String, int[]> e : optional.entrySet()) {
            o.add(TSqlLexer.word("LEFT"));
            o.add(TSqlLexer.word("JOIN"));
            o.addAll(t.subList(e.getValue()[0], e.getValue()[1]));
            o.add(TSqlLexer.word("ON"));
            boolean and = false;
            for (int[] c : byAlias.get(e.getKey())) {
                if (and) o.add(TSqlLexer.word("AND"));
                o.add(TSqlLexer.sym("("));
                o.addAll(t.subList(c[0], c[1]));
                o.add(TSqlLexer.sym("="));
                o.addAll(t.subList(c[1] + 1, c[2]));
                o.add(TSqlLexer.sym(")"));
                and = true;
            }
            for (int[] c : onlyThat.getOrDefault(e.getKey(), new ArrayList<>())) {
                o.add(TSqlLexer.word("AND"));
                o.add(TSqlLexer.sym("("));
                o.addAll(t.subList(c[0], c[1]));
                o.add(TSqlLexer.sym(")"));
            }
        }
        // the WHERE, each outer-join predicate as 1 = 1
        List<int[]> spans = new ArrayList<>();
        for (List<int[]> l : byAlias.values()) spans.addAll(l);
        for (List<int[]> l : onlyThat.values()) spans.addAll(l);
        spans.sort((x, y) -> Integer.compare(x[0], y[0]));
        int i = w;
        for (int[] c : spans) {
            o.addAll(t.subList(i, c[0]));
            o.add(new Tok(K.NUMBER, "1", true));
            o.add(TSqlLexer.sym("="));
            o.add(new Tok(K.NUMBER, "1", true));
            i = c[2];
        }
        o.addAll(t.subList(i, t.size()));
        return o;
    }

    private static boolean isName(Tok k) {
        return k.kind == K.WORD || k.kind == K.QUOTED;
    }
}
