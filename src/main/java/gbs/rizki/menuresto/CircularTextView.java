/*
 * Text view that draws its text over a coloured ring and a filled circle and uses the typeface
 * from Serif.getInstance. draw() sizes the circle to the larger side and paints the ring circle,
 * then a smaller fill circle inset by strokeWidth. It then lets the normal text drawing go on top.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircularTextView extends TextView {
	private float strokeWidth;
	/**
	 * Both start at 0: a zero stroke colour is replaced with #008AFF in draw, but a zero solid
	 * colour is fully transparent, so no fill shows until setSolidColor is called.
	 */
	int solidColor, strokeColor = 0;

	public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Serif serif = Serif.getInstance(context);
		setTypeface(serif.getTypeFace());
	}

	public CircularTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Serif serif = Serif.getInstance(context);
		setTypeface(serif.getTypeFace());
	}

	public CircularTextView(Context context) {
		super(context);
		Serif serif = Serif.getInstance(context);
		setTypeface(serif.getTypeFace());
	}

	@Override
	public void draw(Canvas canvas) {
		Paint circlePaintfill = new Paint();
		circlePaintfill.setColor(solidColor);
		circlePaintfill.setFlags(Paint.ANTI_ALIAS_FLAG);

		if (strokeColor == 0)
			strokeColor = Color.parseColor("#008AFF");

		Paint circlePaint = new Paint();
		circlePaint.setColor(strokeColor);
		circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		int h = this.getHeight();
		int w = this.getWidth();

		// Example: a 40x60 view gets diameter 60 and radius 30, then asks to become 60x60; the new
		// size applies only after a later layout pass.
		int diameter = ((h > w) ? h : w);
		int radius = diameter / 2;

		this.setHeight(diameter);
		this.setWidth(diameter);

		canvas.drawCircle(radius, radius, radius, circlePaint);
		canvas.drawCircle(radius, radius, radius - strokeWidth, circlePaintfill);
		super.draw(canvas);
	}

	/**
	 * Converts dp with the display density: 2 dp at density 3 gives a 6-pixel ring.
	 */
	public void setStrokeWidth(int dp) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		strokeWidth = dp * scale;
	}

	public void setStrokeColor(String strokeColor) {
		this.strokeColor = Color.parseColor(strokeColor);
	}

	public void setSolidColor(String solidColor) {
		this.solidColor = Color.parseColor(solidColor);
	}
}
