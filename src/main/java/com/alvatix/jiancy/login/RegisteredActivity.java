/*
 * Runs the first registration step: the user enters a phone number, asks for a verification code,
 * enters it and must keep the terms box ticked. A number that passes the checks sends a
 * SendVerCode POST. On status 0 a once-per-second Timer counts the shared second field down and
 * posts to handle, which relabels and locks bt_code until the count reaches zero. The next button
 * posts CheckVerCode, and on status 0 opens SetNewPassActivity with the phone and type "1"; other
 * statuses show the server's result text.
 */
package com.alvatix.jiancy.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.WebActivity;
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

/**
 * @类   名   称： RegisteredActivity.java
 */
@SuppressLint("HandlerLeak")
public class RegisteredActivity extends HY_BaseEasyActivity {
	/**服务条款选中**/
	@ViewInject(R.id.iv_ty) private ImageView iv_ty;
	
	@ViewInject(R.id.et_phone) EditText et_phone;
	@ViewInject(R.id.et_code) EditText et_code;
	@ViewInject(R.id.bt_code) Button bt_code;
	
	/**
	 * Used only to check that the number has a mobile-phone format before a code is requested.
	 */
	HYFormatImpl format = new HYFormatImpl();

	/**
	 * Terms-box state kept by iv_tyOnClick: 1 ticked, 0 unticked; it starts at 1, so the box
	 * counts as ticked on entry.
	 */
	int selectid = 1;
	String code = "";
	String phone = "";
	
	boolean Select = true;// 统计协议的选中状态
	
	/**
	 * Gives the base class this instance and the layout to inflate, before any lifecycle method
	 * runs.
	 */
	public RegisteredActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_registered;
	}

	@Override
	protected void HY_init() {
		
	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}
	
	@OnClick(R.id.back_layout)
	public void backOnClick(View v) {
		finish();
	}
	@OnClick(R.id.iv_ty)
	public void ty(View view){
		//点击改变是否选中服务条款的状态
		if (Select == false) {
			iv_ty.setImageResource(R.drawable.xuanzhong);
			Select = true;
		} else {
			iv_ty.setImageResource(R.drawable.xuan);
			Select = false;
		}
	}
	
	@OnClick(R.id.bt_code)
	public void bt_codeOnClick(View v) {
		// An empty number is rejected first, so the format check only sees non-empty text; an
		// accepted number is stored in phone for the next screen.
		if (et_phone.getText().toString().equals("")) {
			showToast("请输入手机号");
		} else if (!format.isMobilePhone(et_phone.getText().toString())){
			showToast("输入手机号格式不正确");
		} else {
			phone = et_phone.getText().toString();
			SendVerCode();
		}
	}
	
	@OnClick(R.id.bt_next)
	public void bt_nextOnClick(View v) {
		// iv_ty has two click handlers, of which one runs: either flag may hold the untick
		if (!Select || selectid == 0) {
			showToast("请阅读并同意用户协议");
		} else if (!"".equals(et_code.getText().toString())) {
			CheckVerCode();
		} else {
			showToast("请输入验证码");
		}
	}
	
	@OnClick(R.id.iv_ty)
	public void iv_tyOnClick(View v) {
		if (selectid == 1) {
			selectid = 0;
			((ImageView) v).setImageResource(R.drawable.xuan);
		} else {
			selectid = 1;
			((ImageView) v).setImageResource(R.drawable.xuanzhong);
		}
	}
	
	@OnClick(R.id.xieyi)
	public void xieyiOnClick(View v) {
		Intent intent = new Intent(getApplicationContext(), WebActivity.class);
		startActivity(intent);
	}

	//region 请求接口的方法
	/**
	 * 发送验证码接口
	 */
	private void SendVerCode() {
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("phone", et_phone.getText().toString());
		params.add("type", "1");
		
		System.out.println(AppConfig.NORMAL_URL + "SendVerCode?" + params.toString());

		asyncHttpClient.post(AppConfig.NORMAL_URL + "SendVerCode?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String result = new String(arg2);
				System.out.println(">>>>>>" + result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// The status arrives as a string and is parsed; 0 means the code was sent, and
					// any other value shows the server's result message.
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
						case 0:
							// Cancelling the earlier timer stops a repeat request from running two
							// countdowns on second at once.
							if (timer != null) {
								timer.cancel();
							}
							timer = new Timer();
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									// Example: second starts at 60, so the first tick, at delay 0,
									// makes it 59 and shows 59s. The tick that makes it 0 lets the
									// handler unlock the button. The next tick drops it to -1,
									// resets it to 60 and stops the timer.
									second--;
									if (second < 0) {
										second = 60;	
										timer.cancel();
									} else {
										// This runs on the Timer thread, so the button is changed
										// through handle and not directly.
										handle.sendMessage(new Message());
									}
								}
							}, 0, 1000);
							 break;
						default:
							showToast(jsonObject.getString("result"));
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
	
	
	/**
	 * 手机验证码接口
	 */
	private void CheckVerCode() {
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("phone", et_phone.getText().toString());
		params.add("varcode", et_code.getText().toString());
		System.out.println(AppConfig.NORMAL_URL + "CheckVerCode?");

		asyncHttpClient.post(AppConfig.NORMAL_URL + "CheckVerCode?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String result = new String(arg2);
				System.out.println(">>>>>>" + result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
						case 0:
							// 将电话号码传到下一个界面
							Intent intent = new Intent();
							// Forwards the number stored when the code was sent, not the field's
							// current text, along with type "1", which SetNewPassActivity uses to
							// choose its registration request.
							intent.setClass(activity, SetNewPassActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("phone", phone);
							bundle.putString("type", "1");
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
					        break;
					        
						default:
								showToast(jsonObject.getString("result"));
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
	//endregion

	// 60s倒计时
	private Timer timer;
	private int second = 60;

	/**
	 * Created without a looper, so it is bound to the thread that builds the activity and runs
	 * handleMessage there; it ignores the message contents and only reads the current second.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (second <= 0) {
				bt_code.setText("发送验证码");
				bt_code.setClickable(true);
			} else {
				bt_code.setText("已发送" + second + "s");
				bt_code.setClickable(false);
			}
		}
	};
}
