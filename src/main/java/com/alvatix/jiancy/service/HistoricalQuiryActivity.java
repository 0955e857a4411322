/*
 * Lets the user pick a month and day and one of two event types, then opens HistoryDetailActivity
 * with them as the thedate and eventtype extras. The check button shows a toast and goes no
 * further until both are chosen.
 */
package com.alvatix.jiancy.service;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.selecttimelib.SelectTimeWheelPopW;
import com.alvatix.selecttimelib.SelectTimeWheelPopWOnClick;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

//历史数据查看
public class HistoricalQuiryActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.tv_time)
	private TextView tv_time;

	@ViewInject(R.id.iv_select_guo)
	private ImageView iv_select_guo;

	@ViewInject(R.id.iv_select_ming)
	private ImageView iv_select_ming;

	/**
	 * A month-day string without zero padding, such as 3-7; an empty string means no date has been
	 * picked yet.
	 */
	String time = "";

	SelectTimeWheelPopW popw = new SelectTimeWheelPopW();

	public HistoricalQuiryActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_historical_quiry;
	}

	@OnClick(R.id.tv_check)
	public void check(View v) {
		if (time.equals("")) {
			showToast("请选择时间");
		} else if (type == 0) {
			showToast("请选择事件类型");
		} else {
			// eventtype is sent as an int extra, while thedate is a string.
			Intent intent = new Intent(activity, HistoryDetailActivity.class);
			intent.putExtra("thedate", time);
			intent.putExtra("eventtype", type);
			startActivity(intent);
		}
	}

	/**
	 * 0 means no event type has been chosen; 1 and 2 are set by the two toggles below.
	 */
	int type = 0;

	@OnClick(R.id.iv_select_guo)
	public void Select_Guo(View v) {
		// Picking one option moves the checked icon to it and clears the other, so only one shows
		// as selected.
		type = 1;
		iv_select_guo.setImageResource(R.drawable.select_ture);
		iv_select_ming.setImageResource(R.drawable.weixuanzhong);
	}

	@OnClick(R.id.iv_select_ming)
	public void Select_ming(View v) {
		type = 2;
		iv_select_ming.setImageResource(R.drawable.select_ture);
		iv_select_guo.setImageResource(R.drawable.weixuanzhong);
	}

	@OnClick(R.id.tv_date)
	public void Select_Time(View v) {
		// The picker runs in MONTHDAY mode, and the year it reports is dropped.
		popw.showPopw(this, SelectTimeWheelPopW.MONTHDAY, v,
				new SelectTimeWheelPopWOnClick() {

					@Override
					public void sureOnClick(int year, int month, int day,
							int hour, int minute) {
						time = month + "-" + day;
						tv_time.setText(time);
					}

					@Override
					public void cancleOnClick() {

					}
				});
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {

	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

}
