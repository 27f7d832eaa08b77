/*
 * Stand-in for the Epson ePOS-Print SDK (com.epson.eposprint.EposException), written from the
 * app's callers: thrown by Builder and Print when a call cannot be carried out.
 */
package com.epson.eposprint;

public class EposException extends Exception {
    public EposException(String message) {
        super(message);
    }
}
