/*
 * Builds a flat button as a RelativeLayout holding one centred TextView. The constructor sets
 * padding and a pressed ripple, then copies the text and its colour from the layout attributes
 * into that TextView. setText, getText and getTextView all act on the same inner view, so callers
 * restyle the label through getTextView.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Flat text button: its text (android:text, shown in capitals) centred, in android:textColor or
 * the theme's text colour, with a ripple when pressed.
 */
public class ButtonFlat extends RelativeLayout {

	private final TextView textButton;

	public ButtonFlat(Context context) {
		this(context, null);
	}

	public ButtonFlat(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setFocusable(true);
		// Converts 8 dp to whole pixels by rounding; at density 2.0 this gives 16 px on every
		// side.
		int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
		setPadding(pad, pad, pad, pad);
		// An alpha of 60 out of 255 keeps the black ripple faint over the label.
		setForeground(new RippleDrawable(ColorStateList.valueOf(Color.argb(60, 0, 0, 0)), null, null));

		textButton = new TextView(context);
		textButton.setAllCaps(true);
		textButton.setGravity(Gravity.CENTER);
		if (attrs != null) {
			// attribute ids in ascending order, as obtainStyledAttributes needs
			TypedArray a = context.obtainStyledAttributes(attrs,
					new int[]{android.R.attr.textColor, android.R.attr.text});
			// Index 1 is android:text and index 0 is textColor, following the array above; an
			// absent attribute gives null, and the TextView keeps its default.
			CharSequence text = a.getText(1);
			if (text != null)
				textButton.setText(text);
			ColorStateList color = a.getColorStateList(0);
			if (color != null)
				textButton.setTextColor(color);
			// Recycles the TypedArray only after the last read from it.
			a.recycle();
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(textButton, params);
	}

	public void setText(CharSequence text) {
		textButton.setText(text);
	}

	public CharSequence getText() {
		return textButton.getText();
	}

	public TextView getTextView() {
		return textButton;
	}
}
