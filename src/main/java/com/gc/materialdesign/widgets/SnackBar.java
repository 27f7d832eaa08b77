/*
 * Shows a message and an optional button in a Dialog laid out as a full-width bar at the bottom of
 * the window. The constructor builds the whole view tree once. show starts a timer that closes the
 * bar after DISMISS_AFTER_MS, while the button or a tap outside can close it sooner. The listener
 * passed in runs only from the button.
 */
package com.gc.materialdesign.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonFlat;

/**
 * A bar at the bottom of the screen with a message and one button. The button runs its listener
 * and closes the bar; otherwise the bar closes by itself after a few seconds.
 */
public class SnackBar extends Dialog {

	private static final long DISMISS_AFTER_MS = 3500;

	private final String text;
	private final String buttonText;
	private final View.OnClickListener onClickListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public SnackBar(Activity activity, String text, String buttonText, View.OnClickListener onClickListener) {
		super(activity);
		this.text = text;
		this.buttonText = buttonText;
		this.onClickListener = onClickListener;
		// Window features must be requested before the setContentView call below, or the dialog
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);

		int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics()));
		LinearLayout bar = new LinearLayout(activity);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.parseColor("#333333"));
		bar.setPadding(pad, pad, pad, pad);

		TextView message = new TextView(activity);
		message.setText(text);
		message.setTextColor(Color.WHITE);
		// Width 0 with weight 1 gives the message all the space the button leaves, which pushes
		// the button to the right end.
		bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

		// With no button text, the bar shows only the message.
		if (buttonText != null) {
			ButtonFlat button = new ButtonFlat(activity);
			button.setText(buttonText);
			button.getTextView().setTextColor(Color.parseColor("#1E88E5"));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closes the bar first, then runs the caller's listener, which may be null.
					dismiss();
					if (SnackBar.this.onClickListener != null)
						SnackBar.this.onClickListener.onClick(v);
				}
			});
			bar.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setContentView(bar);

		Window window = getWindow();
		if (window != null) {
			// A transparent window background lets only the bar's own colour show.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.BOTTOM);
		}
	}

	@Override
	public void show() {
		super.show();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The timer does nothing if the button or a tap outside already closed the bar.
				if (isShowing())
					dismiss();
			}
		}, DISMISS_AFTER_MS);
	}

	public String getText() {
		return text;
	}

	public String getButtonText() {
		return buttonText;
	}
}
