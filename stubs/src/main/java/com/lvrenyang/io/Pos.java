/*
 * Stand-in for the lvrenyang printer IO library (com.lvrenyang.io.Pos), written from the app's
 * callers: ESC/POS printing through a port. Each call is recorded on the port; status queries
 * answer a printer online with no error, and a ticket check answers success (0).
 */
package com.lvrenyang.io;

public class Pos {
    private USBPrinting io;

    public void Set(USBPrinting io) {
        this.io = io;
    }

    public USBPrinting GetIO() {
        return io;
    }

    private boolean record(String kind, String detail) {
        if (io == null || !io.IsOpened()) {
            return false;
        }
        io.record(kind, detail);
        return true;
    }

    public boolean POS_RTQueryStatus(byte[] status, int type, int timeout, int retry) {
        if (io == null || !io.IsOpened()) {
            return false;
        }
        status[0] = 0x12;
        return true;
    }

    public boolean POS_QueryStatus(byte[] status, int timeout, int retry) {
        if (io == null || !io.IsOpened()) {
            return false;
        }
        status[0] = 0x12;
        return true;
    }

    public void POS_FeedLine() {
        record("feed", "line");
    }

    public void POS_S_Align(int align) {
        record("align", String.valueOf(align));
    }

    public void POS_TextOut(String text, int charset, int x, int widthTimes, int heightTimes,
                            int fontType, int fontStyle) {
        record("text", text);
    }

    public void POS_Beep(int times, int duration) {
        record("beep", times + " x " + duration);
    }

    public void POS_CutPaper() {
        record("cut", "");
    }

    public void POS_KickDrawer(int drawer, int time) {
        record("pulse", "drawer " + drawer + ", " + time + " ms");
    }

    public int POS_TicketSucceed(int dwSendIndex, int timeout) {
        return io != null && io.IsOpened() ? 0 : -1;
    }
}
