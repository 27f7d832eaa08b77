/*
 * Measures an ExpandableListView at the full height of all its rows instead of the height its
 * parent offers, then stores that height in its layout params.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

/**
 * ExpandableListView yang diukur setinggi seluruh isinya.
 */
public class CustomExpandableListView extends ExpandableListView{

    public CustomExpandableListView(Context context){
        super(context);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
       // Shifting MAX_VALUE right by two fits the size into a MeasureSpec's 30 size bits, and
       // AT_MOST lets the list grow to its content.
       int heightMeasureSpec_custom = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMeasuredHeight();
    }

}
