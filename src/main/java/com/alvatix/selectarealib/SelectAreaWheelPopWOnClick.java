/*
 * Receives the chosen province, city and district as indexes and names, or a cancel.
 */
package com.alvatix.selectarealib;

/**
 * 省市区滚轮弹窗的回调：三级的下标（在 res/raw/regions.txt 中的次序）与名称。
 */
public interface SelectAreaWheelPopWOnClick {
	void sureOnClick(int provinceindex, int cityindex, int areaindex, String provinceindextv, String cityindextv,
			String areaindextv);

	void cancleOnClick();
}
