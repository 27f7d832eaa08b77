package gbs.rizki.elsa;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressString {    /**
     * The "core" function in our util class: it takes any String and returns
     * that string compressed as an array of bytes.
     *
     * @param str The string to compress.
     */
public static byte[] compress(String str) {
    try {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(str.length());
        // The instance initializer raises the level of the inherited Deflater after the header has
        // been written, so it applies to all the data.
        GZIPOutputStream gos = new GZIPOutputStream(bos) {
            {
                def.setLevel(Deflater.BEST_COMPRESSION);
            }
        };
        // Uses the platform default charset, and decompress decodes with the same default.
        gos.write(str.getBytes());
        gos.close();
        byte[] compressed = bos.toByteArray();
        bos.close();
        return compressed;
    } catch (IOException e) {
        // Returns null on IOException.
        return null;
    }
}

    public static String decompress(byte[] byteArray) {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(byteArray);
            GZIPInputStream gis = new GZIPInputStream(bis, 32);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[32];
            int bytesRead;

            while ((bytesRead = gis.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }

            gis.close();
            bis.close();

            return bos.toString();
        } catch (IOException e) {
            // Any read failure, including input that is not gzip, yields "", the same as for empty
            // input.
            return "";
        }
    }

    /**
     * Compresses the string and encodes the result as Base64 text, so it can
     * be passed around without dealing with binary data.
     */
    public static String compressBase64(String str) {
        // NO_WRAP keeps the Base64 text on one line.
        return Base64.encodeToString(compress(str), Base64.NO_WRAP);
    }

    public static String decompressBase64(String compressedStr) {
        return decompress(Base64.decode(compressedStr, Base64.NO_WRAP));
    }

    /**
     * Compresses and decompresses the string and checks that the result matches.
     */
    public static boolean testCompression(String originalString) {

        byte[] compressedString = compress(originalString);

        Log.d("compress-test", "Compressed to " + compressedString.length + " bytes");

        String decompressedString = decompress(compressedString);

        Log.d("compress-test", "Decompressed to " + decompressedString);

        return originalString.equals(decompressedString);
    }
    /**
     * Compresses the string, but returns the original string unchanged.
     *
     * @param str The string to compress.
     * @return The same string.
     */
    public static String Compress(String str) {

        // Empty input returns "" without compressing. A null input throws.
        if (str.equals("")) {
            return "";
        }

        compress(str);
        return str.toString();
    }

    /**
     * Decompresses the bytes of the given string, one byte per character (ISO-8859-1).
     *
     * @param asciiString The string to decompress
     * @return The decompressed string.
     */
    public static String Decompress(String asciiString) {

        if (asciiString.equals("")) {
            return "";
        }

        // The string's characters are taken as raw gzip bytes. Text without a gzip header gives
        // "".
        return decompress(asciiString.getBytes(Charset.forName("ISO-8859-1")));
    }

}
