/* Stand-in for AigeStudio WheelPicker's AbstractWheelPicker, which no registry serves: a wheel of text rows that the user drags up and down; the row that settles in the middle is the selection. */
package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelPicker extends View {
	/** Hears the wheel: state 0 when it rests, 1 while it is dragged; the row it settles on. */
	public static class SimpleWheelChangeListener {
		public void onWheelScrollStateChanged(int state) {
		}

		public void onWheelSelected(int index, String data) {
		}
	}

	protected static final int VISIBLE_ROWS = 5;

	protected List<String> data = new ArrayList<String>();
	protected int itemIndex;
	/** How far the rows are dragged from their resting place, in pixels. */
	protected float offset;
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SimpleWheelChangeListener listener;
	private float lastY;
	private boolean dragging;

	public AbstractWheelPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> data) {
		this.data = new ArrayList<String>(data);
		itemIndex = Math.max(0, Math.min(itemIndex, this.data.size() - 1));
		invalidate();
	}

	/** Turns the wheel to a row and tells the listener, as a drag that settles there would. */
	public void setItemIndex(int index) {
		itemIndex = Math.max(0, Math.min(index, data.size() - 1));
		offset = 0;
		invalidate();
		if (listener != null && !data.isEmpty()) {
			listener.onWheelSelected(itemIndex, data.get(itemIndex));
		}
	}

	public void setOnWheelChangeListener(SimpleWheelChangeListener listener) {
		this.listener = listener;
	}

	protected int rowHeight() {
		return (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : rowHeight() * VISIBLE_ROWS;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				dragging = true;
				if (listener != null) listener.onWheelScrollStateChanged(1);
			}
			offset += event.getY() - lastY;
			lastY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int rows = Math.round(-offset / rowHeight());
			dragging = false;
			if (listener != null) listener.onWheelScrollStateChanged(0);
			setItemIndex(itemIndex + rows);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
