/*
 * Sends one file as the multipart form field "img" with AsyncHttpClient. The response body text
 * goes to the callback whether the request succeeds or fails.
 */
package com.alvatix.jiancy.utils;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

/**
 * 上传一张图片：以表单文件 "img" POST 到给定地址，应答原文交给回调。
 */
public class UploadImage {

	public void uploadImage(String filePath, String url, Activity activity, final uploadImageCallBack callBack) {
		RequestParams params = new RequestParams();
		try {
			params.put("img", new File(filePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing file reports an empty result at once, before any request is made.
			callBack.getResult("");
			return;
		}
		new AsyncHttpClient().post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				callBack.getResult(new String(body));
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				// A failure may come without a body, so a null body becomes an empty string.
				callBack.getResult(body == null ? "" : new String(body));
			}
		});
	}
}
