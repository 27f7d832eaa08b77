/*
 * Draws a round button whose ripple is animated by hand. onTouchEvent records where the finger
 * went down, and onDraw paints a growing circle and asks for another frame until the circle covers
 * the view. rippleX is shared by both methods and doubles as the on/off flag, where -1 means no
 * ripple.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gc.materialdesign.utils.Utils;

import gbs.omegabiz.cloud.R;

/**
 * Round floating action button: a circle of sizeRadius dp with an icon of sizeIcon dp (android:src)
 * in its centre. A touch draws a ripple that starts at rippleSize px and grows by rippleSpeed px a
 * frame until it fills the button; the click is delivered when the finger lifts.
 */
public class ButtonFloat extends RelativeLayout {

	static final String ANDROIDXML = "http://schemas.android.com/apk/res/android";

	protected int sizeRadius = 28;
	protected int sizeIcon = 24;
	protected float rippleSpeed = 6f;
	protected int rippleSize = 3;
	protected ImageView icon;

	private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float rippleX = -1;
	private float rippleY = -1;
	private float rippleRadius = 0;

	public ButtonFloat(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ViewGroups skip onDraw by default; without this call the ripple is never painted.
		setWillNotDraw(false);
		setClickable(true);
		ripplePaint.setColor(Color.argb(60, 255, 255, 255));
		// This runs before the icon exists, so an override must not touch icon. sizeIcon is read
		// only after it, so an override can still change the icon size.
		setDefaultProperties();

		icon = new ImageView(context);
		// Reads android:src as a raw resource id; -1 means the attribute is absent or not a
		// resource, and the icon stays empty.
		int iconRes = attrs != null ? attrs.getAttributeResourceValue(ANDROIDXML, "src", -1) : -1;
		if (iconRes != -1)
			icon.setImageResource(iconRes);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				Utils.dpToPx(sizeIcon, getResources()),
				Utils.dpToPx(sizeIcon, getResources()));
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(icon, params);
	}

	protected void setDefaultProperties() {
		// The ripple grows 3 dp a frame, e.g. 6 px at density 2.0.
		rippleSpeed = Utils.dpToPx(3, getResources());
		rippleSize = 3;
		setMinimumHeight(Utils.dpToPx(sizeRadius * 2, getResources()));
		setMinimumWidth(Utils.dpToPx(sizeRadius * 2, getResources()));
		setBackgroundResource(R.drawable.background_button_float);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while disabled hands the gesture back to the parent.
		if (!isEnabled())
			return false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				rippleX = event.getX();
				rippleY = event.getY();
				rippleRadius = rippleSize;
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				// The click fires only if the finger lifts inside the bounds; the ripple keeps
				// growing either way.
				boolean inside = event.getX() >= 0 && event.getX() <= getWidth()
						&& event.getY() >= 0 && event.getY() <= getHeight();
				if (inside)
					performClick();
				return true;
			case MotionEvent.ACTION_CANCEL:
				rippleX = -1;
				invalidate();
				return true;
			default:
				return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (rippleX != -1) {
			canvas.drawCircle(rippleX, rippleY, rippleRadius, ripplePaint);
			rippleRadius += rippleSpeed;
			// Worked example: a 112 px button with start 3 and speed 6 gets 19 circles drawn,
			// radius 3 to 111. The radius then reaches 117 and the ripple stops.
			if (rippleRadius >= Math.max(getWidth(), getHeight()))
				rippleX = -1;
			invalidate();
		}
	}

	public ImageView getIcon() {
		return icon;
	}
}
