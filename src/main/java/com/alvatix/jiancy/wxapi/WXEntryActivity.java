/*
 * Handles the login reply that the WeChat SDK delivers to this screen. HY_init passes the
 * launching intent to the SDK, which then calls onResp. A success code starts two chained GET
 * requests: the first trades the authorization code for a token and an openid, and the second
 * reads the user profile with them. The second request starts only from the first one's success
 * handler. Each step shows a loading indicator and hides it when the reply arrives. Error replies
 * and failed requests toast and finish. A profile read that succeeds opens the login screen with
 * the profile fields as extras, then finishes.
 */
package com.alvatix.jiancy.wxapi;

import android.content.Intent;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.login.LoginActivity;
import com.alvatix.jiancy.share.Constants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录的回调界面：微信授权后启动它。用授权码换取 access_token 和 openid，再取微信用户资料，
 * 交给 LoginActivity 做第三方登录，然后关闭。
 */
public class WXEntryActivity extends HY_BaseEasyActivity implements IWXAPIEventHandler {
	private IWXAPI api;

	public WXEntryActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_wx_entry;
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		api = WXAPIFactory.createWXAPI(activity, Constants.APP_ID);
		// The SDK reads the response from the intent and calls onResp on this object.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK carries a usable code. Cancel and every other code close the screen.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			GetAccessToken(((SendAuth.Resp) resp).code);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			showToast("授权取消");
			finish();
			break;
		default:
			showToast("授权失败");
			finish();
			break;
		}
	}

	/**
	 * 用授权码换取 access_token 和 openid
	 */
	private void GetAccessToken(String code) {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("appid", Constants.APP_ID);
		params.add("secret", Constants.APP_SCREET);
		params.add("code", code);
		params.add("grant_type", Constants.APP_GRANT_TYPE);
		System.out.println(Constants.APP_BASE_URL + "?" + params.toString());
		client.get(Constants.APP_BASE_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Dismissed first so the indicator goes away even when parsing the body fails.
				dismissLoading();
				String result = new String(responseBody);
				System.out.println(">>>>>>" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// An error reply is detected by the errcode key in the body, not by the HTTP
					// status.
					if (jsonObject.has("errcode")) {
						showToast(jsonObject.getString("errmsg"));
						finish();
					} else {
						// The token and openid from this reply are the only inputs the profile
						// request needs.
						GetUserInfo(jsonObject.getString("access_token"), jsonObject.getString("openid"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Any network or HTTP failure toasts and closes the screen.
				dismissLoading();
				showToast("服务器繁忙");
				finish();
			}
		});
	}

	/**
	 * 取微信用户资料（昵称、性别、头像、unionid），交给登录界面
	 */
	private void GetUserInfo(String access_token, String openid) {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("access_token", access_token);
		params.add("openid", openid);
		System.out.println(Constants.APP_LOGIN_BASE_URL + "?" + params.toString());
		client.get(Constants.APP_LOGIN_BASE_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoading();
				String result = new String(responseBody);
				System.out.println(">>>>>>" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Same errcode check as the token step; on an error no login screen is opened.
					if (jsonObject.has("errcode")) {
						showToast(jsonObject.getString("errmsg"));
					} else {
						Intent intent = new Intent(activity, LoginActivity.class);
						// Marks the extras as coming from the weixin login flow.
						intent.putExtra("from_way", "weixin");
						intent.putExtra("openid", jsonObject.getString("openid"));
						intent.putExtra("nickname", jsonObject.getString("nickname"));
						intent.putExtra("headimgurl", jsonObject.getString("headimgurl"));
						intent.putExtra("unionid", jsonObject.getString("unionid"));
						intent.putExtra("sex", jsonObject.getString("sex"));
						startActivity(intent);
					}
					// Runs after either branch, so an error reply toasts and then closes the
					// screen too.
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissLoading();
				showToast("服务器繁忙");
				finish();
			}
		});
	}
}
