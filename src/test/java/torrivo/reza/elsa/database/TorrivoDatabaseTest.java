package torrivo.reza.elsa.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ThumbsTalk client's local database, TORRIVO.db, as ChatService opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class TorrivoDatabaseTest {

    /** The test select reads the stored server setting (its port) from the Setting table that open() creates. */
    @Test
    public void testSelectReadsTheStoredSetting() {
        Database db = new Database(RuntimeEnvironment.getApplication()).open();
        db.mDb.execSQL("insert into Setting (IP, Port, DB, Instance, User, Password) values (?, ?, ?, ?, ?, ?)",
                new Object[]{"127.0.0.1", "1433", "OmegaPOS", "", "sa", "standin"});
        assertEquals("1433", db.tes_select());
        db.close();
    }
}
