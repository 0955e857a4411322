/*
 * Shows a full-screen focusable popup with two curved wheels, one offering "00" to "23" and one
 * offering "00" to "59", and reports the chosen time as "HH:MM" through the callback when the
 * confirm button is pressed. Each wheel's selection listener writes into the shared hours or
 * minutes field, and the confirm listener joins those two fields. Both wheels' scroll-state
 * listeners switch the confirm button off while a wheel moves. show must run first, because it
 * creates the popup and stores the activity that the label decoration reads. getInstance builds a
 * new object on every call, so field values do not carry from one instance to another.
 */
package com.aigestudio.wheelpicker.myview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.aigestudio.wheelpicker.R;
import com.aigestudio.wheelpicker.core.AbstractWheelDecor;
import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCrossPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelHouAndMin {
	/**
	 * Created in show; both button listeners dismiss it only while it is still showing.
	 */
	PopupWindow popw = null;
	WheelCurvedPicker wheel1 = null;
	WheelCurvedPicker wheel2 = null;

	Activity activity;
	/**
	 * Starts at "00", matching wheel index 0, so confirming without scrolling yields "00:00".
	 */
	String hours = "00";
	String minutes = "00";

	public static WheelHouAndMin getInstance() {
		return new WheelHouAndMin();
	}

	WheelPickerPopWOnClick mWheelPickerPopWOnClick;

	@SuppressLint("InflateParams")
	public void show(Activity activity, View view,
			WheelPickerPopWOnClick wheelPickerPopWOnClick) {
		this.activity = activity;
		this.mWheelPickerPopWOnClick = wheelPickerPopWOnClick;
		View v = LayoutInflater.from(activity).inflate(R.layout.hou_and_min,
				null);
		popw = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popw.setFocusable(true);
		popw.setBackgroundDrawable(new BitmapDrawable());
		wheel1 = (WheelCurvedPicker) v.findViewById(R.id.wheel1);
		wheel2 = (WheelCurvedPicker) v.findViewById(R.id.wheel2);
		final Button yes = (Button) v.findViewById(R.id.yes);
		final Button no = (Button) v.findViewById(R.id.no);
		/* 小时的滚轮 */
		wheel1.setData(getData(0, 23));
		// Index 0 is "00", which agrees with the initial value of hours.
		wheel1.setItemIndex(0);
		wheel1.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {

			@Override
			public void onWheelScrollStateChanged(int state) {
				// 滚动中禁用确定按钮
				if (state != 0) {
					yes.setEnabled(false);
				} else {
					yes.setEnabled(true);
				}
			}

			@Override
			public void onWheelSelected(int position,
					String data) {
				// data is the zero-padded label, for example "07", not the raw number.
				hours = data;
			}
		});
		// Draws ":" on the hour wheel as a separator between the two wheels.
		addLabel(wheel1, ":");

		/* 分钟的滚轮 */
		wheel2.setData(getData(0, 59));
		wheel2.setItemIndex(0);
		wheel2.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {

			@Override
			public void onWheelScrollStateChanged(int state) {
				// 滚动中禁用确定按钮
				if (state != 0) {
					yes.setEnabled(false);
				} else {
					yes.setEnabled(true);
				}
			}
			@Override
			public void onWheelSelected(int position,
					String data) {
				minutes = data;
			}
		});

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popw.isShowing()) {
					popw.dismiss();
				}
			}
		});
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the joined string, for example "07" and "05" give "07:05", with 0 as the
				// second argument.
				mWheelPickerPopWOnClick.suerOnClick(hours + ":" + minutes, 0);
				if (popw.isShowing()) {
					popw.dismiss();
				}
			}
		});
		popw.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * 得到要编辑的数据
	 * 
	 * @param startnum
	 *            起始数
	 * @param endnum
	 *            终点数
	 */
	private List<String> getData(int startnum, int endnum) {
		List<String> dataList = new ArrayList<String>();
		// Both bounds are inclusive, so getData(0, 23) yields 24 items; single digits get a
		// leading zero, so 5 becomes "05".
		for (int i = startnum; i <= endnum; i++) {
			String data = String.valueOf(i);
			if (data.length() < 2) {
				data = "0" + data;
			}
			dataList.add(data);
		}
		return dataList;
	}

	/**
	 * Set wheel center label
	 * 
	 * @param picker
	 */
	private void addLabel(WheelCrossPicker picker, final String label) {
		picker.setWheelDecor(true, new AbstractWheelDecor() {

			@Override
			public void drawDecor(Canvas canvas, Rect rectLast, Rect rectNext,
					Paint paint) {
				paint.setColor(labelColor);
				paint.setTextAlign(Paint.Align.CENTER);
				// Size is in pixels: 20 dp on a density of 2.0 gives 40, then times 1.5 gives 60.
				paint.setTextSize(dip2px(activity, labelTextSize) * 1.5f);
				// ascent is negative, so subtracting half of ascent plus descent moves the
				// baseline to centre the text vertically in rectNext.
				canvas.drawText(label, rectNext.centerX(), rectNext.centerY()
						- ((paint.ascent() + paint.descent()) / 2), paint);
			}
		});
	}

	static int labelTextSize = 20;// 滚轮文字大小
	static int labelColor = Color.parseColor("#000000");// 文字颜色

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to nearest: 3 dp at density 1.5
		// is 4.5, plus 0.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
