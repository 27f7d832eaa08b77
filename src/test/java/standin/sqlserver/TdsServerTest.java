/*
 * Tests of the SQL Server stand-in (for runs and tests): real jTDS 1.3.1 against the TDS server
 * with app-style URLs, the T-SQL batch forms the app sends, a prepared statement and server functions.
 */
package standin.sqlserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One TdsServer is shared by every test in the class, and each test connects to a different
 * database name (OmegaPOS, BatchDb, PrepDb, FuncDb); the row-count assertions below depend on no
 * other test writing into the same tables.
 */
public class TdsServerTest {
    private static TdsServer server;
    private static int port;

    @BeforeClass
    public static void start() throws Exception {
        // Binding port 0 makes the OS pick a free port, and try-with-resources releases it at once
        // so TdsServer.start can bind the same number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = TdsServer.start(port);
        // Loading the jTDS driver class registers it with DriverManager, which is what lets
        // getConnection accept jdbc:jtds URLs.
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
    }

    @AfterClass
    public static void stop() {
        server.close();
    }

    /**
     * instanceKey picks which URL property names the instance ("instanceName" or "instance"), so
     * one helper covers both spellings the app uses; jTDS reads loginTimeout and socketTimeout in
     * seconds.
     */
    private static Connection connect(String db, String instanceKey) throws SQLException {
        return DriverManager.getConnection("jdbc:jtds:sqlserver://127.0.0.1:" + port + "/" + db + ";" + instanceKey
                + "=OPC;loginTimeout=10;socketTimeout=12;useUnicode=true;characterEncoding=UTF-8;", "sa", "standin");
    }

    /**
     * Asserts there is at least one row and returns with the cursor on that first row; the
     * Statement is left open until its connection closes.
     */
    private static ResultSet query(Connection c, String sql) throws SQLException {
        ResultSet rs = c.createStatement().executeQuery(sql);
        assertTrue(rs.next());
        return rs;
    }

    @Test
    public void connectsWithInstanceAndInstanceNameUrls() throws Exception {
        try (Connection a = connect("OmegaPOS", "instanceName"); Connection b = connect("OmegaPOS", "instance")) {
            int spidA = query(a, "SELECT @@spid as SPID").getInt("SPID");
            int spidB = query(b, "SELECT @@spid as SPID").getInt("SPID");
            // Different @@spid values show that each connection gets its own server session.
            assertTrue(spidA != spidB);
        }
        try {
            // Without an instance property and with a wrong password, the server must refuse the
            // login with a message containing "Login failed".
            DriverManager.getConnection("jdbc:jtds:sqlserver://127.0.0.1:" + port + "/OmegaPOS", "sa", "wrong");
            fail("login with a wrong password must fail");
        } catch (SQLException e) {
            assertTrue(e.getMessage().contains("Login failed"));
        }
    }

    @Test
    public void runsTheTsqlBatchForms() throws Exception {
        try (Connection c = connect("BatchDb", "instanceName")) {
            Statement st = c.createStatement();
            // Budi stays the only committed row in Staff for the rest of this test, which the
            // count(*) = 1 check relies on.
            st.executeUpdate("insert into Staff (Kode, Nama) values ('00001/01/01', 'Budi')");
            // Traced: the highest Kode under '00001/01%' is '00001/01/01', right(@val,2) is '01',
            // IncAlfNo2 must return '02', so Kode becomes '00001/01/02'.
            ResultSet rs = query(c, " declare @val varchar (15) declare @val2 varchar (5) "
                    + " set @val = (Select top 1 x.Kode from (select p.Kode from Staff p with(nolock) where p.kode like '00001/01%') x order by x.Kode Desc)"
                    + " if @val is null begin set @val2 = '01' end else begin set @val2 = (select dbo.IncAlfNo2(right(@val,2),2)) end"
                    + " select @val = '00001/01/' + @val2 select @val Kode, @@ROWCOUNT n, isnull(null, 'x') y, year(getdate()) - year(getdate()) z");
            assertEquals("00001/01/02", rs.getString("Kode"));
            assertEquals("x", rs.getString("y"));
            rs = query(c, "if not exists (select * from Staff where Nama = 'Ani') select 'absent' r else select 'present' r");
            assertEquals("absent", rs.getString(1));
            // The insert runs inside a transaction that is rolled back, so count(*) still sees
            // only Budi.
            rs = query(c, "begin tran insert into Staff (Kode, Nama) values ('00001/01/03', 'Ani') rollback "
                    + " select count(*) n from Staff");
            assertEquals(1, rs.getInt(1));
            // The division error must be caught by the CATCH block, whose select becomes the
            // batch's result instead of an error.
            rs = query(c, "BEGIN TRY select 1/0 END TRY BEGIN CATCH select ERROR_MESSAGE() m END CATCH");
            assertEquals("Divide by zero error encountered.", rs.getString(1));
            // The object_id guard drops a leftover #Kategori first, so SELECT INTO does not fail
            // on an existing table; "Nm = k.Nama" is the T-SQL alias form.
            rs = query(c, "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
                    + " SELECT * INTO #Kategori FROM Staff select Nm = k.Nama, Dua = 2 from #Kategori k");
            assertEquals("Budi", rs.getString("Nm"));
            assertEquals(2, rs.getInt("Dua"));
            // TglEntry was never set, so isnull returns 0 converted to datetime, which SQL Server
            // maps to its base date 1900-01-01.
            assertEquals(Timestamp.valueOf("1900-01-01 00:00:00"), query(c, "select isnull(TglEntry, 0) t, isnull(1, 0) n from Staff where Nama = 'Budi'").getTimestamp("t"));
            // OnLine is null, coalesce gives 0, and T-SQL converts '' to int 0, so the comparison
            // holds and z is 0.
            assertEquals(0, query(c, "select case when coalesce(OnLine, 0) = '' then 0 else 1 end z from Staff where Nama = 'Budi'").getInt("z"));
            try {
                // Severity 16 must surface as an SQLException whose message has %s replaced by
                // 'B1'.
                st.executeQuery("RAISERROR('Stok barang %s kurang', 16, 1, 'B1')");
                fail("RAISERROR must raise");
            } catch (SQLException e) {
                assertEquals("Stok barang B1 kurang", e.getMessage());
            }
            try {
                st.executeQuery("select Nope from Staff");
                fail("unknown column must raise");
            } catch (SQLException e) {
                assertEquals("Invalid column name 'Nope'.", e.getMessage());
            }
            Connection other = connect("BatchDb", "instanceName");
            // The dynamic EXEC builds the global temp table ##lock_menu_T1 on a second session, so
            // its visibility from c can be checked.
            other.createStatement().executeUpdate(" Declare @namatabel varchar(100) set @namatabel = 'T1'"
                    + " EXEC(' create table ##lock_menu_'+@namatabel+' (KodeStaff varchar(20)) insert into ##lock_menu_'+@namatabel+' (KodeStaff) values (''s1'') ')");
            String check = "if (select object_id('tempdb..##lock_menu_T1')) is not null select 1 else select 0";
            assertEquals(1, query(c, check).getInt(1));
            other.close();
            // A global temp table goes away once its creating session ends; the loop polls up to
            // 200 times 100 ms (20 s) because that can lag behind close().
            for (int i = 0; i < 200 && query(c, check).getInt(1) == 1; i++) Thread.sleep(100);
            assertEquals(0, query(c, check).getInt(1));
        }
    }

    @Test
    public void preparedStatementAndTransactions() throws Exception {
        try (Connection c = connect("PrepDb", "instanceName")) {
            PreparedStatement ins = c.prepareStatement("insert into MasterSO (KodeNota, Tgl, Total, Closed) values (?, ?, ?, ?)");
            // The embedded quote checks that string parameters reach the server intact.
            ins.setString(1, "A'1");
            ins.setTimestamp(2, Timestamp.valueOf("2024-02-03 04:05:06"));
            ins.setDouble(3, 12500.5);
            ins.setInt(4, 0);
            assertEquals(1, ins.executeUpdate());
            // In manual-commit mode the second insert ("A2") is rolled back, so the query must
            // return exactly one row, which the final assertFalse confirms.
            c.setAutoCommit(false);
            ins.setString(1, "A2");
            ins.executeUpdate();
            c.rollback();
            c.setAutoCommit(true);
            PreparedStatement q = c.prepareStatement("select KodeNota, Tgl, Total from MasterSO where Closed = ? order by KodeNota");
            q.setInt(1, 0);
            ResultSet rs = q.executeQuery();
            assertTrue(rs.next());
            assertEquals("A'1", rs.getString(1));
            assertEquals(Timestamp.valueOf("2024-02-03 04:05:06"), rs.getTimestamp(2));
            assertEquals(12500.5, rs.getDouble(3), 0.001);
            assertFalse(rs.next());
        }
    }

    @Test
    public void serverFunctionsAndProcedures() throws Exception {
        try (Connection c = connect("FuncDb", "instanceName")) {
            // Expected: a null seed gives the first number padded to width 6 ("000001"), '00009'
            // increments to '00010' keeping its width, fill pads 7 to "000007", and convert style
            // 120 to varchar(10) yields a 10-character yyyy-mm-dd date.
            ResultSet rs = query(c, "select dbo.incalfno3(right(null,6),6,'0',1) a, [dbo].[incalfno2]('00009','5') b,"
                    + " dbo.fill(7,6,'0',1) f, convert(varchar(10), dbo.GetTransDate('00001/01'), 120) t");
            assertEquals("000001", rs.getString("a"));
            assertEquals("00010", rs.getString("b"));
            assertEquals("000007", rs.getString("f"));
            assertEquals(10, rs.getString("t").length());
            Statement st = c.createStatement();
            st.executeUpdate("insert into RentObject (Kode, NoRentObject, Kapasitas, Aktif) values ('00001/01/T1', 'Meja 1', 4, 1)");
            st.executeUpdate("insert into MasterSO (KodeNota, NoRentObject, GabungRentObject, Closed, Batal, Dibatalkan)"
                    + " values ('00001/01/K/1', '00001/01/T1', '00001/01/K/1;00001/01/T1', 0, 0, 0)");
            // newid() makes the result table name unique per call and replace turns its dashes
            // into underscores so it forms a valid identifier; the procedure fills that table,
            // which is read and then dropped.
            rs = query(c, " declare @tgl datetime set @tgl = dbo.GetTransDate('00001/01')"
                    + " DECLARE @resultname varchar(100) SET @resultname=replace('##ListRentObjectResto'+cast(newid() as varchar(100)), '-', '_')"
                    + " EXEC ListRentObjectResto '%', @tgl, '00001/01', @resultname"
                    + " EXEC ('select gabungrentobject, kode, norentobject, kodenota, kapasitas, IsBooking from '+@resultname)"
                    + " EXEC ('DROP TABLE '+@resultname)");
            // Table T1 must report the open bill's combined rent-object list, its name and
            // capacity, and IsBooking "0".
            assertEquals("00001/01/K/1;00001/01/T1", rs.getString(1));
            assertEquals("Meja 1", rs.getString(3));
            assertEquals(4, rs.getInt("kapasitas"));
            assertEquals("0", rs.getString("IsBooking"));
        }
    }
}
