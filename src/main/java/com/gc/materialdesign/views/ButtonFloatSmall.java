/*
 * Small variant of the floating button: it shrinks the radius and icon to 20 dp, reapplies the
 * default properties with those sizes and centers a 20 dp square icon in the button.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.gc.materialdesign.utils.Utils;

import gbs.omegabiz.cloud.R;

public class ButtonFloatSmall extends ButtonFloat {


	
	public ButtonFloatSmall(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Sizes are set before setDefaultProperties because it derives the minimum size from
		// sizeRadius: a 20 dp radius doubled gives a 40 dp square.
		sizeRadius = 20;
		sizeIcon = 20;
		setDefaultProperties();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				Utils.dpToPx(sizeIcon, getResources()),
				Utils.dpToPx(sizeIcon, getResources()));
		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		icon.setLayoutParams(params);
	}

	@Override
	protected void setDefaultProperties() {
		rippleSpeed = Utils.dpToPx(2, getResources());
		rippleSize = 10;
		setMinimumHeight(Utils.dpToPx(sizeRadius * 2, getResources()));
		setMinimumWidth(Utils.dpToPx(sizeRadius * 2, getResources()));
		setBackgroundResource(R.drawable.background_button_float);

	}
}
