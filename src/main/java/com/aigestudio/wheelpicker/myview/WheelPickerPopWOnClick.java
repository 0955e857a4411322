/*
 * Callback a wheel picker popup invokes on confirm, passing the chosen text and its index.
 */
package com.aigestudio.wheelpicker.myview;

/**
 * 时间滚轮弹窗点“确定”时回调选中的文字与下标。
 */
public interface WheelPickerPopWOnClick {
	void suerOnClick(String data, int index);
}
