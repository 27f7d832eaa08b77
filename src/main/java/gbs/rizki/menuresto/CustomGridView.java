/*
 * GridView that adds no behaviour of its own: the constructors and computeVerticalScrollOffset
 * just call GridView, but overriding the method as public lets code outside View subclasses read
 * the vertical scroll offset.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {
    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }
}
