/*
 * Builds a one-month grid for a GridView. The constructor turns today's year and month plus the
 * jumps into the month shown, counts the blank cells before day 1 and finds where today falls.
 * getView paints each cell from those numbers. Cell text and marking both come from
 * getDateByClickItem, so the mapping from position to day lives in one place. Marked dates are
 * matched against the "yyyy-M-d" part of that string, and the position set by setSelectPosition
 * takes priority over marking.
 */
package com.alvatix.jiancy.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.jiancy.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 一个月的日历格子：月初前的空格、当月各天，标出有记录的日期（"yyyy-M-d"）、今天和选中的一天。
 * 显示的月份是今天所在月加上 jumpMonth 个月、jumpYear 年。
 */
public class CalendarAdapter extends BaseAdapter {
	/** 格子上方一行星期名的格数；起止位置按含这一行计 */
	private static final int WEEK_ROW = 7;

	private final Context context;
	private final Resources res;
	private final ArrayList<String> markedDates;
	private final int showYear;
	private final int showMonth;
	/** 当月一号前的空格数（星期日为一周第一天） */
	private final int dayOfWeek;
	private final int daysOfMonth;
	/** 今天在本月格子里的位置，不在本月为 -1 */
	private final int todayPosition;
	private int selectPosition = -1;

	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c,
			int day_c, ArrayList<String> markedDates) {
		this.context = context;
		this.res = rs;
		this.markedDates = markedDates;
		// Counts months from year zero so any jump carries into the year. For example, month_c 11
		// with jumpMonth 3 gives Y*12+13, which makes showYear Y+1 and showMonth 2.
		int months = (year_c + jumpYear) * 12 + (month_c - 1) + jumpMonth;
		showYear = months / 12;
		showMonth = months % 12 + 1;
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(showYear, showMonth - 1, 1);
		// This is the zero-based weekday of day 1 with Sunday first. A Wednesday gives 4 - 1 = 3
		// blank cells.
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Day 1 sits at position dayOfWeek, so with 3 blanks, today as day_c 15 lands at position
		// 17.
		todayPosition = showYear == year_c && showMonth == month_c ? dayOfWeek + day_c - 1 : -1;
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	/** 一号的位置（含星期名一行） */
	public int getStartPositon() {
		return dayOfWeek + WEEK_ROW;
	}

	/** 最后一天的位置（含星期名一行） */
	public int getEndPosition() {
		return dayOfWeek + daysOfMonth - 1 + WEEK_ROW;
	}

	/** 格子的日期，形如 "日.yyyy-M-d"；空格为 "" */
	public String getDateByClickItem(int position) {
		// This inverts the position layout. With 3 blanks, position 3 is day 1, and positions 0 to
		// 2 fall below 1 and give a blank cell.
		int day = position - dayOfWeek + 1;
		if (day < 1 || day > daysOfMonth) {
			return "";
		}
		// The day before the dot is the cell label, and the part after it is the key compared with
		// markedDates.
		return day + "." + showYear + "-" + showMonth + "-" + day;
	}

	public void setSelectPosition(int position) {
		selectPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dayOfWeek + daysOfMonth;
	}

	@Override
	public Object getItem(int position) {
		return getDateByClickItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					Tools.dip2px(context, 40)));
		}
		String date = getDateByClickItem(position);
		cell.setText(date.equals("") ? "" : date.split("\\.")[0]);
		// Today's style is set before the branches so that the select branch can override its text
		// colour with white.
		cell.setTypeface(null, position == todayPosition ? Typeface.BOLD : Typeface.NORMAL);
		cell.setTextColor(res.getColor(position == todayPosition ? R.color.text13 : R.color.normal));
		if (!date.equals("") && position == selectPosition) {
			cell.setBackgroundColor(res.getColor(R.color.calendar_select));
			cell.setTextColor(res.getColor(R.color.white));
		} else if (!date.equals("") && markedDates.contains(date.split("\\.")[1])) {
			cell.setBackgroundColor(res.getColor(R.color.calendar_mark));
		} else {
			cell.setBackgroundColor(res.getColor(R.color.white));
		}
		return cell;
	}
}
