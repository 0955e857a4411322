/*
 * Implemented by callers of UploadImage.uploadImage to receive its result.
 */
package com.alvatix.jiancy.utils;

/**
 * 图片上传的回调：服务器的应答原文（失败时为空串），在主线程调用。
 */
public interface uploadImageCallBack {
	void getResult(String result);
}
