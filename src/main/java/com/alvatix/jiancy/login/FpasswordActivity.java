/*
 * Runs a two-step phone check: the user enters a phone number, requests an SMS code, then submits
 * it, and on server approval the screen opens SetNewPassActivity and closes itself. The "type"
 * extra read in HY_init decides which code type is requested and which extras are passed on. A
 * Timer thread counts down the shared field second and posts to a Handler, which repaints the send
 * button and keeps it unclickable until the count ends. Both requests post form parameters to
 * AppConfig.NORMAL_URL endpoints and treat a JSON "status" of 0 as success; any other status shows
 * the server's "result" text.
 */
package com.alvatix.jiancy.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.utils.HYFormatImpl;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FpasswordActivity extends HY_BaseEasyActivity {
	
	@ViewInject(R.id.bt_code) Button bt_code;
	@ViewInject(R.id.et_phone) EditText et_phone;
	@ViewInject(R.id.et_code) EditText et_code;
	@ViewInject(R.id.ll_phone) private LinearLayout ll_phone;
	@ViewInject(R.id.tv_phone) private TextView tv_phone;
	HYFormatImpl format = new HYFormatImpl();
	/**
	 * phone is assigned only when the send-code button is pressed, so the next screen receives
	 * that value even if the field is edited before the code is checked.
	 */
	String code="", phone="", userid="",type="";
	/**
	 * Seconds left before a new code may be requested. The first tick runs at once, taking 60 to
	 * 59, so the button shows "59s". After 60 ticks it is 0 and the button is re-enabled. The next
	 * tick takes it to -1, which resets it to 60 and stops the timer.
	 */
	private int second = 60;
	private Timer timer;
	@ViewInject(R.id.tv_title) private TextView tv_title;
	public FpasswordActivity() {
		activity = this;
		HY_R_layout_id=R.layout.activity_fpassword;
	}
	@Override
	public void HY_initWidgetAction() {

	}
	@Override
	public void HY_initLayoutParams() {
		
	}
	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
		
	}
	@Override
	protected void HY_activity_return(Map<String, String> value) {
		
	}
	
	@Override
	protected void HY_init() {
		// The starting intent must carry extras with a "type" string, because both click handlers
		// and the success path call equals on it.
		type = getIntent().getExtras().getString("type");
	}
	
	@OnClick(R.id.back)
	public void backOnClick(View v){
		finish();
	}
	
	@OnClick(R.id.bt_code)
	public void bt_codeOnClick(View v){
		phone = et_phone.getText().toString();
		if(phone.equals("")){
			showToast("请输入手机号");
		}else {
			// Type "1" requests code type "2"; every other type requests "4".
			if(type.equals("1")){
				SendVerCode("2");
			}else{
				SendVerCode("4");
			}
			
		}
	}
	
	@OnClick(R.id.bt_next)
	public void bt_nextOnClick(View v){
		if(et_code.getText().toString().equals("")){
			showToast("请输入验证码");
		}else {
			CheckVerCode();
		}
	}
	
	// Updates the send-code button with the remaining countdown
	Handler handle = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// This runs on the thread whose looper the Handler was created on, the activity's main
			// thread, so it can touch the button while the Timer thread cannot.
			if (second <= 0)
			{
				bt_code.setText("发送验证码");
				bt_code.setClickable(true);
			}
			else
			{
				bt_code.setText("已发送" + second + "s");
				bt_code.setClickable(false);
			}
		}
	};
	
	/**
	 * 发送验证码
	 * @param code 验证码类型
	 */
	private void SendVerCode(String code) {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("phone", et_phone.getText().toString());
		params.add("type", code);
		System.out.println(AppConfig.NORMAL_URL + "SendVerCode?" + params.toString());
		client.post(AppConfig.NORMAL_URL + "SendVerCode?" , params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoading();
				String str = new String(responseBody);
				System.out.println(">>>>>>" + str);
				try {
					JSONObject json = new JSONObject(str);
					int status = Integer.parseInt(json.getString("status"));
					switch (status) {
					case 0:
						// Cancel any running countdown so that two tasks never decrement second
						// together after a repeated send.
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						timer.schedule(new TimerTask() {

							@Override
							public void run() {
								second--;
								if (second < 0) {
									second = 60;
									timer.cancel();
								} else {
									// The message carries no data; handleMessage reads second
									// directly.
									handle.sendMessage(new Message());
								}

							}
						}, 0, 1000);
						break;
					default:
						showToast(json.getString("result"));
						break;
					}

				} catch (JSONException e) {
					// A malformed reply only prints the stack trace, so the user sees no message
					// and the countdown does not start.
					e.printStackTrace();
				}
				dismissLoading();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}

	/**
	 * 校验手机验证码
	 */
	private void CheckVerCode() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("phone", et_phone.getText().toString());
		params.add("varcode", et_code.getText().toString());
		System.out.println(AppConfig.NORMAL_URL + "CheckVerCode?");
		client.post(AppConfig.NORMAL_URL + "CheckVerCode?" , params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoading();
				String str = new String(responseBody);
				System.out.println(">>>>>>" + str);
				try {
					JSONObject json = new JSONObject(str);
					int status = Integer.parseInt(json.getString("status"));
					switch (status) {
					case 0:
						Intent intent = new Intent();
						intent.setClass(activity, SetNewPassActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("phone", phone);
						// Type "1" is forwarded as "2". Any other type is forwarded as "4",
						// together with unionid and logintype copied from this screen's own
						// extras.
						if(type.equals("1")){
							bundle.putString("type", "2");
						}else{
							bundle.putString("type", "4");
							bundle.putString("unionid", getIntent().getExtras().getString("unionid"));
							bundle.putString("logintype", getIntent().getExtras().getString("logintype"));
						}
						
						intent.putExtras(bundle);
						startActivity(intent);
						// Closing this screen means Back from the new-password screen skips the
						// code step.
						finish();
						break;
					default:
						showToast(json.getString("result"));
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissLoading();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}
	
}
