/*
 * A custom View whose onMeasure ignores the sizes the parent offers and reports dimensions built
 * from fixed constants instead.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.view.View;

public class Mencoba extends View {

    public Mencoba(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The measurement super produces here is replaced by the setMeasuredDimension call at the
        // end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // resolving the width
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Resolving the height
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);

        int width = 200;
        int height = 50;

        // Both specs are built in EXACTLY mode from the constants 200 and 50, so neither depends
        // on widthMeasureSpec or heightMeasureSpec.
        int newWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int newHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        // Save the size:
        setMeasuredDimension( newWidthSpec,  newHeightSpec);
    }

}
