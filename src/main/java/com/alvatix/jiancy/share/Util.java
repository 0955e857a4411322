/*
 * Converts a bitmap to lossless PNG bytes. The compress call runs before the optional recycle
 * because a recycled bitmap can no longer be read.
 */
package com.alvatix.jiancy.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享用的小工具。
 */
public class Util {

	/** 图片转成 PNG 字节（微信消息的缩略图），needRecycle 为 true 时随后回收图片 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
