/*
 * Checks MCrypt by round trips: each of modes 1 to 3 must decrypt the lowercase hex of its own
 * encryption back to the text, two modes give different hex for one text, and empty text is
 * refused with an exception.
 */
package gbs.rizki.menuresto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MCryptTest {

    /** As the ELSA files are written and read: hex of encrypt, then decrypt of that hex. */
    private static String bolakBalik(int mode, String isi) throws Exception {
        String hex = MCrypt.bytesToHex(new MCrypt(mode).encrypt(isi));
        // The text must come back as whole groups of 32 lowercase hex digits, that is, a
        // ciphertext that is a multiple of 16 bytes.
        assertTrue(hex.matches("([0-9a-f]{32})+"));
        return new String(new MCrypt(mode).decrypt(hex), "UTF-8");
    }

    @Test
    public void everyModeDecryptsWhatItEncrypted() throws Exception {
        for (int mode = 1; mode <= 3; mode++) {
            assertEquals("elsa.user@mail.example", bolakBalik(mode, "elsa.user@mail.example"));
            assertEquals("exactly16bytes!!", bolakBalik(mode, "exactly16bytes!!"));
        }
        String patch = "<UPDATELOKAL>update printer set Address='1' where tipe='USB'<UPDATELOKAL>";
        assertEquals(patch, bolakBalik(3, patch));
    }

    @Test
    public void modesUseDifferentKeys() throws Exception {
        String m1 = MCrypt.bytesToHex(new MCrypt(1).encrypt("BRNCH"));
        String m2 = MCrypt.bytesToHex(new MCrypt(2).encrypt("BRNCH"));
        assertNotEquals(m1, m2);
        // A second mode 2 instance gives the same hex, so encryption repeats for one mode and the
        // difference above comes from the mode.
        assertEquals(m2, MCrypt.bytesToHex(new MCrypt(2).encrypt("BRNCH")));
    }

    @Test(expected = Exception.class)
    public void emptyTextIsRefused() throws Exception {
        new MCrypt(2).encrypt("");
    }
}
