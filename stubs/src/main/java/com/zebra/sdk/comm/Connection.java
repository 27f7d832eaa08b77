/*
 * Stand-in for the Zebra Link-OS SDK (com.zebra.sdk.comm.Connection), written from the app's
 * callers: a link to a printer that is opened, written to and closed.
 */
package com.zebra.sdk.comm;

public interface Connection {
    void open() throws ConnectionException;

    void write(byte[] data) throws ConnectionException;

    void close() throws ConnectionException;
}
