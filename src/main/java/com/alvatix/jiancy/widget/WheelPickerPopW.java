/*
 * Shows a full-screen popup with one curved wheel over dataList and reports the chosen item on
 * confirm. The wheel listener stores the last selected text and index in instance fields, which
 * the confirm button reads. Confirm is disabled while the wheel scrolls, so it never reads a value
 * from the middle of a scroll. getInstance returns a new object each time, so this state belongs
 * to one popup.
 */
package com.alvatix.jiancy.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.alvatix.jiancy.R;

import java.util.List;

/**
 * 单个滚轮的选择弹窗：从一组文字中选一项，“确定”回调文字与下标。
 */
public class WheelPickerPopW {
	/**
	 * Holds the last selected text and index. They keep their initial values until the wheel
	 * reports a selection.
	 */
	String data = "";
	int index = 0;

	public static WheelPickerPopW getInstance() {
		return new WheelPickerPopW();
	}

	public void show(Activity activity, View view, final List<String> dataList, final WheelPickerPopWOnClick onClick) {
		View v = LayoutInflater.from(activity).inflate(R.layout.popw_wheel_picker, null);
		final PopupWindow popw = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popw.setFocusable(true);
		popw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		final View yes = v.findViewById(R.id.yes);
		WheelCurvedPicker wheel = (WheelCurvedPicker) v.findViewById(R.id.wheel);
		wheel.setData(dataList);
		wheel.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
			@Override
			public void onWheelScrollStateChanged(int state) {
				// 滚动中不能确定
				yes.setEnabled(state == 0);
			}

			@Override
			public void onWheelSelected(int position, String text) {
				index = position;
				data = text;
			}
		});
		wheel.setItemIndex(0);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before the callback so the popup closes even when dataList is empty.
				popw.dismiss();
				// 列表还没取到时没有可选的
				if (!dataList.isEmpty()) {
					onClick.suerOnClick(data, index);
				}
			}
		});
		v.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popw.dismiss();
			}
		});
		// Centred in the window that holds view; view only supplies that window.
		popw.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
}
