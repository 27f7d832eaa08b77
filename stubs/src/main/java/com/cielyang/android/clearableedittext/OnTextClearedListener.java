/*
 * Stand-in for the ClearableEditText library
 * (com.cielyang.android.clearableedittext.OnTextClearedListener), written from the app's
 * callers: told when the clear button has emptied the field.
 */
package com.cielyang.android.clearableedittext;

public interface OnTextClearedListener {
    void onTextCleared();
}
