/*
 * First step of changing the password: it checks the user's stored phone number with an SMS code,
 * then hands off to SetNewPassActivity. The send-code button posts the phone number with type 3 to
 * SendVerCode. On status 0, a Timer counts the shared field second down once per second and posts
 * to handle, which updates the button label and disables the button until the count runs out. The
 * next button posts the typed code to CheckVerCode. On status 0, that starts SetNewPassActivity
 * with the phone number and type 3 in a bundle, then closes this screen.
 */
package com.alvatix.jiancy.userinfor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.login.SetNewPassActivity;
import com.alvatix.jiancy.utils.MySharedPreference;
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

public class EditPassActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.tv_phone)private TextView tv_phone;
	@ViewInject(R.id.et_code)private EditText et_code;
	@ViewInject(R.id.bt_code)private Button bt_code;
	
	/**
	 * Runs the countdown before a new code can be requested. A new Timer is created on each
	 * successful send.
	 */
	private Timer timer;
	/**
	 * Seconds left before another code can be requested. The timer task lowers it by one each tick
	 * and sets it back to 60 once it drops below zero.
	 */
	private int second = 60;
	
	{
		activity = this;
		HY_R_layout_id = R.layout.activity_edit_pass;
	}
	
	@OnClick(R.id.back)  
    public void back(View v){
		finish();
	}
	
	@OnClick(R.id.bt_code)  
    public void code(View v){
		SendVerCode();
	}
	
	@OnClick(R.id.next)  
    public void next(View v){
		// Only a completely empty code is blocked on the device; the server decides whether the
		// code is correct.
		if(et_code.getText().toString().equals("")){
			showToast("请输入验证码");
		}else{
			CheckVerCode();
		}
			
	}
	
	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@Override
	protected void HY_init() {
		// The phone number shown comes from local preferences, and it is blank if none was stored.
		tv_phone.setText("已验证手机："+MySharedPreference.get("phone", "", getApplicationContext()));
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> map) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> map) {
		
	}
	
	
	/**
	 * 发送验证码
	 */
	private void SendVerCode(){
		showLoading();
		AsyncHttpClient client= new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("phone", MySharedPreference.get("phone", "", getApplicationContext()));
		// The same type value, 3, is later placed in the bundle for SetNewPassActivity.
		params.add("type", "3");
		System.out.println(AppConfig.NORMAL_URL+"SendVerCode?"+params.toString());
		client.post(AppConfig.NORMAL_URL+"SendVerCode?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String resultsString = new String(arg2);
				System.out.println(">>>>>>"+resultsString);
				try {
					JSONObject jsonResult = new JSONObject(resultsString);
					int status = Integer.parseInt(jsonResult.getString("status"));
					switch (status) {
					case 0:
						timer = new Timer();
						// The task has no delay and a 1000 ms period, so the first tick runs at
						// once. It takes second from 60 to 59, and the button first reads 59s.
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								second--;
								// On tick 60, second reaches 0; the handler then restores the send
								// label and makes the button clickable again. On the next tick,
								// second becomes -1, is reset to 60 and the timer stops, so the
								// next send counts down from 60 again.
								if (second < 0) {
									second = 60;
									timer.cancel();
								} else {
									// The TimerTask runs on a background thread, so the button is
									// changed through the Handler. A Handler built with no Looper
									// argument delivers messages on the thread that created it,
									// which here is the thread that built the activity.
									handle.sendMessage(new Message());
								}
							}
						}, 0, 1000);
						break;

					default:
						showToast(jsonResult.getString("result"));
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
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
	
	/**
	 * The message carries no data; the handler reads only the current value of second.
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
	
	/**
	 * 检查验证码是否正确
	 */
	private void CheckVerCode(){
		showLoading();
		AsyncHttpClient client= new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("phone", MySharedPreference.get("phone", "", getApplicationContext()));
		params.add("varcode", et_code.getText().toString());
		System.out.println(AppConfig.NORMAL_URL+"CheckVerCode?");
		client.post(AppConfig.NORMAL_URL+"CheckVerCode?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String resultsString = new String(arg2);
				System.out.println(">>>>>>"+resultsString);
				try {
					JSONObject jsonResult = new JSONObject(resultsString);
					int status = Integer.parseInt(jsonResult.getString("status"));
					switch (status) {
					case 0:
						Intent intent = new Intent();
						// The phone number is read from preferences again, not from the label on
						// this screen.
						intent.setClass(activity, SetNewPassActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("phone", MySharedPreference.get("phone", "", getApplicationContext()));
						bundle.putString("type", "3");
						intent.putExtras(bundle);
						startActivity(intent);
						// Calling finish removes this step, so pressing back on the new-password
						// screen does not return here.
						finish();
						break;

					default:
						showToast(jsonResult.getString("result"));
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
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
