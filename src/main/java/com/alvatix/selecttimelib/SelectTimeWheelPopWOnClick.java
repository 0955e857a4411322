/*
 * Receives the confirmed date and time parts, or a cancel.
 */
package com.alvatix.selecttimelib;

/**
 * 日期时间滚轮弹窗的回调；不选的部分（如 NOHOURS 的时、分）为 0。
 */
public interface SelectTimeWheelPopWOnClick {
	void sureOnClick(int year, int month, int day, int hour, int minute);

	void cancleOnClick();
}
