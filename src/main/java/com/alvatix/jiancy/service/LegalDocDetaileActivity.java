/*
 * Shows one legal document in a WebView. HY_init sends the "htmlurl" string extra to the server.
 * On status 0 the WebView loads the "url" the server returns; other statuses and parse errors
 * become toasts.
 */
package com.alvatix.jiancy.service;

import android.webkit.WebView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.config.AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LegalDocDetaileActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.web)
	private WebView web;

	/**
	 * Sets the activity reference and layout id that the base class reads before HY_init runs.
	 */
	public LegalDocDetaileActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_legaldocdetails;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {

		GetLegalDocDetailFromPublicNetMsgByUrl();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	/**
	 * 获取案件详情
	 */
	private void GetLegalDocDetailFromPublicNetMsgByUrl() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The address from the launching Intent is sent as the only parameter. The WebView later
		// loads the server's returned url, not this value.
		params.add("htmlurl", getIntent().getStringExtra("htmlurl"));
		System.out.println(AppConfig.NORMAL_URL
				+ "GetLegalDocDetailFromPublicNetMsgByUrl?"
				+ params.toString());
		client.post(AppConfig.NORMAL_URL
				+ "GetLegalDocDetailFromPublicNetMsgByUrl?", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissLoading();
						String result = new String(arg2);
						try {
							JSONObject json = new JSONObject(result);
							int status = Integer.parseInt(json
									.getString("status"));
							// Status 0 loads "url"; any other status shows "msg". A JSONException
							// shows 服务器繁忙. The loading indicator is dismissed on every path.
							switch (status) {
							case 0:
								web.loadUrl(json.getString("url"));
								break;
							default:
								showToast(json.getString("msg"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("服务器繁忙");
						}
						dismissLoading();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						dismissLoading();
						showToast("服务器繁忙");
					}
				});

	}

}
