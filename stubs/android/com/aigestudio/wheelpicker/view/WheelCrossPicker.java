/* Stand-in for AigeStudio WheelPicker's WheelCrossPicker, which no registry serves: draws the wheel's rows flat, the selected one dark in the middle, with an optional decor over it. */
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelDecor;
import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

public class WheelCrossPicker extends AbstractWheelPicker {
	private AbstractWheelDecor decor;

	public WheelCrossPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWheelDecor(boolean ignorePadding, AbstractWheelDecor decor) {
		this.decor = decor;
		invalidate();
	}

	/** The text size of a row at this distance from the middle, as a share of the full size. */
	protected float rowScale(float distance) {
		return 1f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int row = rowHeight();
		float middle = getHeight() / 2f;
		float textSize = paint.getTextSize();
		for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
			int index = itemIndex + i;
			if (index < 0 || index >= data.size()) continue;
			float y = middle + i * row + offset;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			paint.setTextSize(textSize * rowScale(Math.abs(y - middle) / (row * (VISIBLE_ROWS / 2 + 1))));
			canvas.drawText(data.get(index), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
		paint.setTextSize(textSize);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, middle - row / 2f, getWidth(), middle - row / 2f, paint);
		canvas.drawLine(0, middle + row / 2f, getWidth(), middle + row / 2f, paint);
		if (decor != null && !data.isEmpty()) {
			Rect selected = new Rect(0, (int) (middle - row / 2f), getWidth(), (int) (middle + row / 2f));
			int textEnd = (int) ((getWidth() + paint.measureText(data.get(itemIndex))) / 2);
			decor.drawDecor(canvas, selected, new Rect(textEnd, selected.top, Math.max(textEnd, getWidth()), selected.bottom), paint);
			paint.setTextAlign(android.graphics.Paint.Align.CENTER);
			paint.setTextSize(textSize);
		}
	}
}
