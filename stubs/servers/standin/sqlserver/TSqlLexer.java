/*
 * Stand-in for SQL Server, for runs and tests: splits T-SQL text into tokens for the batch layer.
 */
package standin.sqlserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits T-SQL text into typed tokens, each marking whether whitespace or a comment came before
 * it; join uses that mark to rebuild text, and TSqlSession lexes, rewrites and joins token lists.
 */
final class TSqlLexer {
    enum K { WORD, QUOTED, STRING, NUMBER, VAR, SYSVAR, TEMP, SYM }

    static final class Tok {
        final K kind;
        final String text;
        boolean space;

        Tok(K kind, String text, boolean space) { this.kind = kind; this.text = text; this.space = space; }

        boolean is(String w) { return (kind == K.WORD || kind == K.SYM) && text.equalsIgnoreCase(w); }

        String up() { return text.toUpperCase(); }

        /** The identifier without brackets or quotes. */
        String ident() {
            if (kind == K.QUOTED) return text.substring(1, text.length() - 1);
            return text;
        }

        /** The value of a string literal. */
        String str() {
            String t = text.startsWith("N") || text.startsWith("n") ? text.substring(1) : text;
            return t.substring(1, t.length() - 1).replace("''", "'");
        }

        @Override public String toString() { return text; }
    }

    static Tok word(String t) { return new Tok(K.WORD, t, true); }
    static Tok sym(String t) { return new Tok(K.SYM, t, true); }
    static Tok lit(String s) { return new Tok(K.STRING, "'" + s.replace("'", "''") + "'", true); }

    static List<Tok> lex(String s) {
        List<Tok> out = new ArrayList<>();
        int n = s.length(), i = 0;
        boolean space = false;
        while (i < n) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) { space = true; i++; continue; }
            if (c == '-' && i + 1 < n && s.charAt(i + 1) == '-') {
                while (i < n && s.charAt(i) != '\n') i++;
                space = true; continue;
            }
            if (c == '/' && i + 1 < n && s.charAt(i + 1) == '*') {
                int depth = 0;
                while (i < n) {
                    if (s.startsWith("/*", i)) { depth++; i += 2; }
                    else if (s.startsWith("*/", i)) { depth--; i += 2; if (depth == 0) break; }
                    else i++;
                }
                space = true; continue;
            }
            int st = i;
            K kind;
            if (c == '\'' || ((c == 'N' || c == 'n') && i + 1 < n && s.charAt(i + 1) == '\'')) {
                i += c == '\'' ? 1 : 2;
                while (i < n) {
                    if (s.charAt(i) == '\'') {
                        if (i + 1 < n && s.charAt(i + 1) == '\'') i += 2; else { i++; break; }
                    } else i++;
                }
                kind = K.STRING;
            } else if (c == '[') {
                while (i < n && s.charAt(i) != ']') i++;
                i++;
                kind = K.QUOTED;
            } else if (c == '"') {
                i++;
                while (i < n && s.charAt(i) != '"') i++;
                i++;
                kind = K.QUOTED;
            } else if (c == '@') {
                boolean sys = i + 1 < n && s.charAt(i + 1) == '@';
                i += sys ? 2 : 1;
                while (i < n && isIdent(s.charAt(i))) i++;
                kind = sys ? K.SYSVAR : K.VAR;
            } else if (c == '#') {
                while (i < n && s.charAt(i) == '#') i++;
                while (i < n && isIdent(s.charAt(i))) i++;
                kind = K.TEMP;
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1)))) {
                if (c == '0' && i + 1 < n && (s.charAt(i + 1) == 'x' || s.charAt(i + 1) == 'X')) {
                    i += 2;
                    while (i < n && Character.digit(s.charAt(i), 16) >= 0) i++;
                } else {
                    while (i < n && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) i++;
                    if (i < n && (s.charAt(i) == 'e' || s.charAt(i) == 'E') && i + 1 < n
                            && (Character.isDigit(s.charAt(i + 1)) || ((s.charAt(i + 1) == '-' || s.charAt(i + 1) == '+') && i + 2 < n && Character.isDigit(s.charAt(i + 2))))) {
                        i += 2;
                        while (i < n && Character.isDigit(s.charAt(i))) i++;
                    }
                }
                kind = K.NUMBER;
            } else if (Character.isLetter(c) || c == '_') {
                while (i < n && isIdent(s.charAt(i))) i++;
                kind = K.WORD;
            } else {
                String two = i + 1 < n ? s.substring(i, i + 2) : "";
                if (two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=") || two.equals("!<")
                        || two.equals("!>") || two.equals("||") || two.equals("+=") || two.equals("-=")
                        || two.equals("*=") || two.equals("=*") || two.equals("/=")) i += 2;
                else i++;
                kind = K.SYM;
            }
            out.add(new Tok(kind, s.substring(st, Math.min(i, n)), space));
            space = false;
        }
        return out;
    }

    private static boolean isIdent(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '@' || c == '#';
    }

    static String join(List<Tok> toks) {
        StringBuilder sb = new StringBuilder();
        for (Tok t : toks) {
            if (sb.length() > 0 && (t.space || needsSpace(sb.charAt(sb.length() - 1), t.text.charAt(0)))) sb.append(' ');
            sb.append(t.text);
        }
        return sb.toString();
    }

    private static boolean needsSpace(char a, char b) {
        return (Character.isLetterOrDigit(a) || a == '_' || a == '"' || a == '\'')
                && (Character.isLetterOrDigit(b) || b == '_' || b == '@' || b == '"' || b == '\'');
    }
}
