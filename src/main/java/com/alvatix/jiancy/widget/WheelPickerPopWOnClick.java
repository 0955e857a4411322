/*
 * Called by WheelPickerPopW only on confirm, when the list is non-empty.
 */
package com.alvatix.jiancy.widget;

/**
 * 滚轮弹窗点“确定”时回调选中的文字与它在列表中的下标。
 */
public interface WheelPickerPopWOnClick {
	void suerOnClick(String data, int index);
}
