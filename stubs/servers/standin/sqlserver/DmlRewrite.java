/*
 * Stand-in for SQL Server, for runs and tests: rewrites T-SQL "UPDATE x SET ... FROM ... WHERE ..."
 * and "DELETE x FROM ... WHERE ..." (which H2 lacks) into correlated sub-queries on _ROWID_.
 */
package standin.sqlserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.sqlserver.TSqlLexer.K;
import standin.sqlserver.TSqlLexer.Tok;

final class DmlRewrite {
    private static final Set<String> KW = new HashSet<>(Arrays.asList("JOIN", "INNER", "LEFT", "RIGHT", "FULL", "OUTER",
            "CROSS", "ON", "WHERE", "GROUP", "ORDER", "WITH", "SET", "FROM", "OPTION"));

    private DmlRewrite() { }

    static List<Tok> rewrite(List<Tok> t) {
        boolean update = t.get(0).is("UPDATE");
        int i = 1;
        if (!update && t.size() > 1 && t.get(1).is("FROM")) i = 2;
        if (t.size() <= i) return t;
        Tok target = t.get(i);
        int targetEnd = i + 1;
        // find the FROM clause of the join form
        int from = -1, where = -1, set = -1, depth = 0;
        for (int j = targetEnd; j < t.size(); j++) {
            Tok k = t.get(j);
            if (k.is("(")) depth++;
            else if (k.is(")")) depth--;
            else if (depth == 0 && k.is("SET") && set < 0) set = j;
            else if (depth == 0 && k.is("FROM") && from < 0) from = j;
            else if (depth == 0 && k.is("WHERE") && where < 0 && from >= 0) where = j;
        }
        if (!update && i == 1 && from < 0) {
            List<Tok> x = new ArrayList<>(t);
            x.add(1, TSqlLexer.word("FROM"));
            return x;
        }
        if (from < 0 || (update && (set < 0 || set > from))) return t;
        if (!update && from != targetEnd) return t;
        List<Tok> fromClause = t.subList(from + 1, where < 0 ? t.size() : where);
        List<Tok> cond = where < 0 ? null : t.subList(where + 1, t.size());
        // locate the target table in the FROM clause
        String name = target.ident();
        String table = null, alias = null;
        List<Tok> sub = new ArrayList<>(fromClause);
        depth = 0;
        for (int j = 0; j < sub.size(); j++) {
            Tok k = sub.get(j);
            if (k.is("(")) depth++;
            else if (k.is(")")) depth--;
            if (depth != 0 || !(k.kind == K.WORD || k.kind == K.QUOTED || k.kind == K.TEMP) || !k.ident().equalsIgnoreCase(name)) continue;
            if (j > 0 && k.kind != K.TEMP && isName(sub.get(j - 1))) {
                table = TSqlLexer.join(qualified(sub, j - 1));
                alias = k.text;
                sub.set(j, TSqlLexer.word("t__2"));
            } else if (j > 1 && sub.get(j - 1).is("AS") && isName(sub.get(j - 2))) {
                table = TSqlLexer.join(qualified(sub, j - 2));
                alias = k.text;
                sub.set(j, TSqlLexer.word("t__2"));
            } else {
                table = k.text;
                int a = j + 1;
                if (a < sub.size() && sub.get(a).is("AS")) a++;
                if (a < sub.size() && sub.get(a).kind == K.WORD && !KW.contains(sub.get(a).up())) {
                    alias = sub.get(a).text;
                    sub.set(a, TSqlLexer.word("t__2"));
                } else {
                    alias = k.text;
                    sub.add(j + 1, TSqlLexer.word("t__2"));
                }
            }
            break;
        }
        // When the target is not named inside the FROM list, the statement goes on unchanged. SQL
        // Server accepts that form and reads the target as a further table of the join, so H2 gets
        // syntax it lacks here.
        if (table == null) return t;
        String subFrom = TSqlLexer.join(sub);
        String match = "t__2._ROWID_ = " + alias + "._ROWID_" + (cond == null ? "" : " AND (" + TSqlLexer.join(cond) + ")");
        StringBuilder sb = new StringBuilder();
        if (update) {
            List<String> cols = new ArrayList<>();
            List<String> exprs = new ArrayList<>();
            List<Tok> cur = new ArrayList<>();
            depth = 0;
            List<Tok> assigns = t.subList(set + 1, from);
            for (int j = 0; j <= assigns.size(); j++) {
                Tok k = j < assigns.size() ? assigns.get(j) : null;
                if (k == null || (depth == 0 && k.is(","))) {
                    int eq = 0;
                    while (eq < cur.size() && !cur.get(eq).is("=")) eq++;
                    Tok col = cur.get(eq - 1);
                    cols.add(col.text);
                    exprs.add(TSqlLexer.join(cur.subList(eq + 1, cur.size())));
                    cur = new ArrayList<>();
                    continue;
                }
                if (k.is("(")) depth++;
                else if (k.is(")")) depth--;
                cur.add(k);
            }
            // Where several FROM rows match one target row, the sub-query keeps only the first one
            // H2 returns. SQL Server also takes just one such row, and which one it takes is not
            // defined.
            sb.append("UPDATE ").append(table).append(' ').append(alias).append(" SET (")
                    .append(String.join(", ", cols)).append(") = (SELECT ").append(String.join(", ", exprs))
                    .append(" FROM ").append(subFrom).append(" WHERE ").append(match).append(" FETCH FIRST 1 ROWS ONLY)");
        } else {
            sb.append("DELETE FROM ").append(table).append(' ').append(alias);
        }
        sb.append(" WHERE EXISTS (SELECT 1 FROM ").append(subFrom).append(" WHERE ").append(match).append(')');
        return TSqlLexer.lex(sb.toString());
    }

    private static boolean isName(Tok k) {
        return (k.kind == K.WORD && !KW.contains(k.up()) && !k.is(",")) || k.kind == K.QUOTED || k.kind == K.TEMP;
    }

    /** The (possibly dotted) table name ending at index e. */
    private static List<Tok> qualified(List<Tok> s, int e) {
        int b = e;
        while (b >= 2 && s.get(b - 1).is(".") && isName(s.get(b - 2))) b -= 2;
        return new ArrayList<>(s.subList(b, e + 1));
    }
}
