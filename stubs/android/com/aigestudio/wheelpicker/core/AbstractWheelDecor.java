/* Stand-in for AigeStudio WheelPicker's AbstractWheelDecor, which no registry serves: what a wheel draws over its selected row (a label, a unit). */
package com.aigestudio.wheelpicker.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class AbstractWheelDecor {
	/** rectLast: the selected row; rectNext: the room right of the selected text, in that row. */
	public abstract void drawDecor(Canvas canvas, Rect rectLast, Rect rectNext, Paint paint);
}
