/*
 * Stand-in support: not part of any outside library. The device stand-ins under stubs/ (Epson,
 * Zebra, posin, szsicod, lvrenyang, Harvard, POSLAB) append what they are sent to a log file here,
 * so that a run can read the receipt, the image sizes and the drawer pulses afterwards.
 */
package standin;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Appends device records to {@code <folder>/<name>.log}. The folder is the app's files dir when a
 * Context is at hand; otherwise the folder set with {@link #setFolder}, else the System property
 * {@value #FOLDER_PROPERTY}, else java.io.tmpdir.
 */
public final class DeviceLog {
    public static final String FOLDER_PROPERTY = "standin.device.dir";

    private static volatile File folder;

    private DeviceLog() {
    }

    /** Folder for devices that get no Context; null goes back to the property or java.io.tmpdir. */
    public static void setFolder(File dir) {
        folder = dir;
    }

    public static File file(Context context, String name) {
        File dir = null;
        if (context != null) {
            try {
                dir = context.getFilesDir();
            } catch (RuntimeException e) {
                dir = null;
            }
        }
        if (dir == null) {
            dir = folder;
        }
        if (dir == null) {
            dir = new File(System.getProperty(FOLDER_PROPERTY, System.getProperty("java.io.tmpdir")));
        }
        return new File(dir, name + ".log");
    }

    /** Appends one record: "[kind] detail" and a line break. Failures to write are ignored. */
    public static synchronized void append(Context context, String name, String kind, String detail) {
        File f = file(context, name);
        File dir = f.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f, true), StandardCharsets.UTF_8)) {
            w.write("[" + kind + "]");
            if (detail != null && detail.length() > 0) {
                w.write(" ");
                w.write(detail);
            }
            w.write("\n");
        } catch (IOException e) {
            // a device that cannot record still prints
        }
    }

    /** Bytes as text: printable characters, tabs and line breaks as they are, others as <XX>. */
    public static String bytes(byte[] data, int offset, int length) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int end = Math.min(data.length, offset + length);
        for (int i = Math.max(0, offset); i < end; i++) {
            int b = data[i] & 0xFF;
            if (b == '\n' || b == '\r' || b == '\t' || (b >= 0x20 && b < 0x7F)) {
                sb.append((char) b);
            } else {
                sb.append(String.format("<%02X>", b));
            }
        }
        return sb.toString();
    }

    public static String bytes(byte[] data) {
        return data == null ? "" : bytes(data, 0, data.length);
    }
}
