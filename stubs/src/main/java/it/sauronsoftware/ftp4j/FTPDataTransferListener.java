/*
 * Stand-in for ftp4j (it.sauronsoftware.ftp4j.FTPDataTransferListener), written from the app's
 * callers: told when a transfer starts, as bytes go, and how it ends.
 */
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
    void started();

    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
