/*
 * Stand-in for the Epson ePOS-Print SDK (com.epson.epsonio.EpsonIoException), written from the
 * app's callers: a device search error with its status number.
 */
package com.epson.epsonio;

public class EpsonIoException extends Exception {
    private final int status;

    public EpsonIoException(int status) {
        super("epsonio status " + status);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
