/*
 * Stand-in for the lvrenyang printer IO library (com.lvrenyang.io.base.IOCallBack), written from
 * the app's callers: told when a port opens, fails to open and closes.
 */
package com.lvrenyang.io.base;

public interface IOCallBack {
    void OnOpen();

    void OnOpenFailed();

    void OnClose();
}
