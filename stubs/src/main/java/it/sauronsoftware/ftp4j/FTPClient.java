/*
 * Stand-in for ftp4j (it.sauronsoftware.ftp4j.FTPClient), written from the app's callers. It
 * does the work with Apache commons-net: connect, login, binary passive upload of a file into the
 * current directory under its own name, and disconnect.
 */
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FTPClient {
    private static final int BUFFER = 16 * 1024;

    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();

    /** Connects and returns the server's welcome lines. */
    public String[] connect(String host, int port) throws IOException {
        if (ftp.isConnected()) {
            throw new IllegalStateException("Client already connected to " + ftp.getRemoteAddress());
        }
        ftp.connect(host, port);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            String reply = ftp.getReplyString();
            ftp.disconnect();
            // A refused connect surfaces here as a plain IOException, as does a failed login
            // below, where ftp4j throws its FTPException carrying the server's reply code.
            throw new IOException("FTP connect refused: " + reply);
        }
        return ftp.getReplyStrings();
    }

    public void login(String username, String password) throws IOException {
        checkConnected();
        if (!ftp.login(username, password)) {
            throw new IOException("FTP login failed: " + ftp.getReplyString());
        }
    }

    public void upload(File file, FTPDataTransferListener listener) throws IOException {
        checkConnected();
        if (!file.exists()) {
            throw new java.io.FileNotFoundException(file.getAbsolutePath());
        }
        InputStream in = new FileInputStream(file);
        try {
            // This stub always uses binary type, unlike ftp4j, whose default automatic type
            // chooses text or binary mode from the file's extension.
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            ftp.enterLocalPassiveMode();
            OutputStream out = ftp.storeFileStream(file.getName());
            if (out == null) {
                if (listener != null) {
                    listener.failed();
                }
                throw new IOException("FTP upload refused: " + ftp.getReplyString());
            }
            if (listener != null) {
                listener.started();
            }
            try {
                byte[] buf = new byte[BUFFER];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    if (listener != null) {
                        listener.transferred(n);
                    }
                }
                out.close();
            } catch (IOException e) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the transfer already failed
                }
                if (listener != null) {
                    listener.failed();
                }
                throw e;
            }
            if (!ftp.completePendingCommand()) {
                if (listener != null) {
                    listener.failed();
                }
                throw new IOException("FTP upload failed: " + ftp.getReplyString());
            }
            if (listener != null) {
                listener.completed();
            }
        } finally {
            in.close();
        }
    }

    /** Closes the connection, first sending QUIT when sendQuitCommand is true. */
    public void disconnect(boolean sendQuitCommand) throws IOException {
        checkConnected();
        try {
            if (sendQuitCommand) {
                ftp.logout();
            }
        } finally {
            ftp.disconnect();
        }
    }

    private void checkConnected() {
        if (!ftp.isConnected()) {
            throw new IllegalStateException("Client not connected");
        }
    }
}
