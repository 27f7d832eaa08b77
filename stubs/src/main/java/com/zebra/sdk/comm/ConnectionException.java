/*
 * Stand-in for the Zebra Link-OS SDK (com.zebra.sdk.comm.ConnectionException), written from the
 * app's callers: a connection to the printer failed.
 */
package com.zebra.sdk.comm;

public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }
}
