package gbs.rizki.menuresto;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encoding of short texts, sent or stored as hex. The mode picks the key and IV:
 * 1 = payment page links, 2 = member API, ELSA files and web services, 3 = the local database
 * patch file (updatefixdb.dat). Texts are padded with zero bytes to the block size and the zero
 * bytes are dropped again on decrypt.
 */
public class MCrypt {

    private static final String[] KEYS = {
            "OmegaPayLink#K01",
            "OmegaMemberK#002",
            "OmegaPatchDB#K03"
    };
    private static final String[] IVS = {
            "iv#PayLink#0001#",
            "iv#MemberApi#002",
            "iv#PatchFile#003"
    };

    private final SecretKeySpec keyspec;
    private final IvParameterSpec ivspec;

    public MCrypt(int mode) {
        int i = (mode >= 1 && mode <= KEYS.length) ? mode - 1 : 1;
        keyspec = new SecretKeySpec(KEYS[i].getBytes(StandardCharsets.US_ASCII), "AES");
        ivspec = new IvParameterSpec(IVS[i].getBytes(StandardCharsets.US_ASCII));
    }

    public byte[] encrypt(String text) throws Exception {
        if (text == null || text.length() == 0)
            throw new Exception("Empty string");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        int len = ((data.length + 15) / 16) * 16;
        return cipher.doFinal(Arrays.copyOf(data, len));
    }

    /** Takes the hex text made by bytesToHex(encrypt(...)). */
    public byte[] decrypt(String code) throws Exception {
        if (code == null || code.length() == 0)
            throw new Exception("Empty string");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
        byte[] decrypted = cipher.doFinal(hexToBytes(code.trim()));
        int len = decrypted.length;
        while (len > 0 && decrypted[len - 1] == 0)
            len--;
        return Arrays.copyOf(decrypted, len);
    }

    public static String bytesToHex(byte[] data) {
        if (data == null)
            return null;
        StringBuilder str = new StringBuilder(data.length * 2);
        for (byte b : data) {
            str.append(Character.forDigit((b >> 4) & 0xF, 16));
            str.append(Character.forDigit(b & 0xF, 16));
        }
        return str.toString();
    }

    public static byte[] hexToBytes(String str) {
        if (str == null || str.length() < 2)
            return null;
        int len = str.length() / 2;
        byte[] buffer = new byte[len];
        for (int i = 0; i < len; i++)
            buffer[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
        return buffer;
    }
}
