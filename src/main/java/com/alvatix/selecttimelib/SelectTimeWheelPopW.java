/*
 * Shows a full-screen date popup with year, month and day wheels, opening on today's date.
 * Listeners keep the year, month and day fields current. Each change of year or month rebuilds the
 * day wheel through fitDays, so it lists only that month's days. In MONTHDAY mode the year wheel
 * is hidden, February keeps 29 days, and confirm reports the year captured at opening. Hour and
 * minute are passed as 0.
 */
package com.alvatix.selecttimelib;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.aigestudio.wheelpicker.core.AbstractWheelDecor;
import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.alvatix.jiancy.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期滚轮弹窗。NOHOURS：年、月、日；MONTHDAY：只选月、日（日数按闰年，含 2 月 29 日）。打开时停在今天。
 */
public class SelectTimeWheelPopW {
	/**
	 * Only MONTHDAY is compared, so any other mode value behaves like NOHOURS.
	 */
	public static final int NOHOURS = 1;
	public static final int MONTHDAY = 2;
	/**
	 * Row i of the year wheel stands for year 1900 + i, so 2024 sits at row 124.
	 */
	private static final int FIRST_YEAR = 1900;

	int year, month, day;
	WheelCurvedPicker wheelDay;

	public void showPopw(Activity activity, int mode, View view, final SelectTimeWheelPopWOnClick onClick) {
		View v = LayoutInflater.from(activity).inflate(R.layout.popw_select_time, null);
		final PopupWindow popw = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popw.setFocusable(true);
		popw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		final boolean monthDay = mode == MONTHDAY;
		Calendar today = Calendar.getInstance();
		year = today.get(Calendar.YEAR);
		// Calendar months count from 0, so 1 is added to keep month in 1..12 like the wheel
		// labels.
		month = today.get(Calendar.MONTH) + 1;
		day = today.get(Calendar.DAY_OF_MONTH);

		WheelCurvedPicker wheelYear = (WheelCurvedPicker) v.findViewById(R.id.wheel_year);
		WheelCurvedPicker wheelMonth = (WheelCurvedPicker) v.findViewById(R.id.wheel_month);
		wheelDay = (WheelCurvedPicker) v.findViewById(R.id.wheel_day);
		if (monthDay) {
			wheelYear.setVisibility(View.GONE);
		}
		final int thisYear = year;
		wheelYear.setData(numbers(FIRST_YEAR, thisYear));
		wheelYear.setWheelDecor(true, label("年"));
		wheelYear.setItemIndex(year - FIRST_YEAR);
		wheelYear.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
			@Override
			public void onWheelSelected(int index, String data) {
				year = FIRST_YEAR + index;
				// A year change uses the real year: moving from 2024 to 2023 while on February
				// cuts the day wheel from 29 to 28 days.
				fitDays(false);
			}
		});
		wheelMonth.setData(numbers(1, 12));
		wheelMonth.setWheelDecor(true, label("月"));
		wheelMonth.setItemIndex(month - 1);
		wheelMonth.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
			@Override
			public void onWheelSelected(int index, String data) {
				month = index + 1;
				// In MONTHDAY mode the leap flag keeps February at 29 days whatever year is
				// stored.
				fitDays(monthDay);
			}
		});
		wheelDay.setWheelDecor(true, label("日"));
		wheelDay.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
			@Override
			public void onWheelSelected(int index, String data) {
				day = index + 1;
			}
		});
		fitDays(monthDay);

		v.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popw.dismiss();
				// In MONTHDAY mode the year reported is the one captured when the popup opened,
				// not the year field.
				onClick.sureOnClick(monthDay ? thisYear : year, month, day, 0, 0);
			}
		});
		v.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popw.dismiss();
				onClick.cancleOnClick();
			}
		});
		popw.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/** 日的滚轮跟着年、月：月底不同，超出的日退到月底 */
	private void fitDays(boolean leap) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(leap ? 2000 : year, month - 1, 1);
		// With year 2023 and month 2 this gives 28, so a stored day of 30 puts the wheel on row
		// 27; leap mode uses 2000 and gives 29.
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		wheelDay.setData(numbers(1, days));
		wheelDay.setItemIndex(Math.min(day, days) - 1);
	}

	/**
	 * Both ends are included, so numbers(1, 12) gives 12 strings.
	 */
	private static List<String> numbers(int from, int to) {
		List<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			list.add(String.valueOf(i));
		}
		return list;
	}

	/**
	 * Draws a unit label such as 年 starting 4 pixels right of rectNext.left. Subtracting half of
	 * ascent plus descent from the centre line centres the text vertically on that rectangle.
	 */
	private static AbstractWheelDecor label(final String text) {
		return new AbstractWheelDecor() {
			@Override
			public void drawDecor(Canvas canvas, Rect rectLast, Rect rectNext, Paint paint) {
				paint.setColor(Color.BLACK);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(text, rectNext.left + 4, rectNext.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
			}
		};
	}
}
