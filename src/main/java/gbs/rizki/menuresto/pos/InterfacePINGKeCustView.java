/*
 * Declares the hooks an implementer provides for ping handling: a Handler, a DatabaseHelper, and
 * calls to start, reset a timer, or react on receipt.
 */
package gbs.rizki.menuresto.pos;

import android.os.Handler;

import gbs.rizki.menuresto.DatabaseHelper;

public interface InterfacePINGKeCustView {
    public void initPINGDiterima();

    public Handler getHandlerACP();

    public DatabaseHelper getDBHelperPING();

    public void setAwalPing();

    public void resetTimerPINGkeCustView();
}
