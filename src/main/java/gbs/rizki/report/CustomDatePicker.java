/*
 * A DatePicker that, when a touch starts on it, asks its parent to stop intercepting that gesture.
 * This keeps a scrolling container around it from taking over the picker's drags. It never
 * intercepts events itself.
 */
package gbs.rizki.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.DatePicker;

public class CustomDatePicker extends DatePicker {

    public CustomDatePicker(Context context) {
        super(context);
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewParent p = getParent();

        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && p != null) {

            p.requestDisallowInterceptTouchEvent(true);
        }

        return false;
    }
}
