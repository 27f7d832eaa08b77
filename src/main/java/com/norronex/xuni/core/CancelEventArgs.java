package com.norronex.xuni.core;

/**
 * Event arguments a handler can use to cancel the action about to happen.
 */
public class CancelEventArgs extends EventArgs {

    private boolean cancel = false;

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
