package com.alvatix.jiancy.utils;

/**
 * 输入格式校验。
 */
public class HYFormatImpl {

	/** 中国大陆手机号：1 开头的 11 位数字 */
	public boolean isMobilePhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
