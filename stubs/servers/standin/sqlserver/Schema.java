/*
 * Stand-in for SQL Server, for runs and tests: sets up a fresh H2 database for one SQL Server
 * database name: the dbo schema, the T-SQL and app functions (as H2 aliases), the tables
 * from schema.sql (on the class path next to this class) and the server's trigger on Kategori.
 */
package standin.sqlserver;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

final class Schema {
    private Schema() { }

    static void create(Connection c) throws SQLException {
        try (Statement st = c.createStatement()) {
            st.execute("SET LOCK_TIMEOUT 10000");
            st.execute("CREATE SCHEMA IF NOT EXISTS dbo");
            st.execute("SET SCHEMA dbo");
            Set<String> done = new HashSet<>();
            for (Class<?> k : new Class<?>[]{TSqlFunctions.class, AppFunctions.class}) {
                for (Method m : k.getMethods()) {
                    if (!Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() != k) continue;
                    String alias = k == TSqlFunctions.class
                            ? m.getName().replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase() : m.getName().toUpperCase();
                    if (!done.add(alias)) continue;
                    st.execute("CREATE ALIAS IF NOT EXISTS dbo." + alias + " FOR \"" + k.getName() + "." + m.getName() + "\"");
                }
            }
            String sql = read("schema.sql");
            StringBuilder cur = new StringBuilder();
            for (String line : sql.split("\n")) {
                String tl = line.trim();
                if (tl.startsWith("--")) continue;
                cur.append(line).append('\n');
                if (tl.endsWith(";")) {
                    String s = cur.toString().trim();
                    st.execute(s.substring(0, s.length() - 1));
                    cur.setLength(0);
                }
            }
            st.execute("CREATE TRIGGER dbo.KategoriGudang AFTER INSERT ON dbo.Kategori CALL '" + BranchWarehouse.class.getName() + "'");
        }
    }

    private static String read(String name) throws SQLException {
        try (InputStream in = Schema.class.getResourceAsStream(name)) {
            if (in == null) throw new SQLException("standin/sqlserver/" + name + " not on the class path");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SQLException(e);
        }
    }
}
