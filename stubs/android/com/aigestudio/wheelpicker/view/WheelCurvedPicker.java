/* Stand-in for AigeStudio WheelPicker's WheelCurvedPicker, which no registry serves: the flat wheel with its rows shrinking away from the middle, as on a drum. */
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.util.AttributeSet;

public class WheelCurvedPicker extends WheelCrossPicker {

	public WheelCurvedPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float rowScale(float distance) {
		return (float) Math.max(0.3, Math.cos(Math.min(1, distance) * Math.PI / 2));
	}
}
