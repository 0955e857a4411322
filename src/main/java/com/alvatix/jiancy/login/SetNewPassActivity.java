/*
 * Second step shared by several account flows: the user types a password twice, and it is sent to
 * one of four server endpoints chosen by the type extra. HY_init reads type from the launching
 * intent, so the activity must be started with extras that hold it. The request methods read
 * phone, unionid and logintype from those extras as each needs them. Each request shows a loading
 * view and parses the JSON reply. On status 0 it opens the login or main screen with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes; other statuses show the server's result text.
 */
package com.alvatix.jiancy.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alvatix.jiancy.MainActivity;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类   名   称： SetNewPassActivity.java
 */
public class SetNewPassActivity extends HY_BaseEasyActivity {
	
	@ViewInject(R.id.name) EditText name;
	@ViewInject(R.id.pass1) EditText pass1;
	@ViewInject(R.id.pass2) EditText pass2;

	String phone = "";
	String code = "";
	/**
	 * Filled only by a successful UserReg reply, which then also saves it to preferences.
	 */
	String userid = "";
	String type = "";// 1 标识注册用到的密码接口    2 标识忘记密码接口    3 标识修改密码接口 4 第三方登录绑定手机接口

	public SetNewPassActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_set_new_pass;
	}

	/**
	 * Reads type once from the launching intent; getExtras() must not be null, and the value
	 * decides which request confirmOnClick sends.
	 */
	@Override
	protected void HY_init() {
		// 获取上一个界面传过来的值
		type = getIntent().getExtras().getString("type");
		System.out.println(">type>>>>>" + type);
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
	
	@OnClick(R.id.back_layout)
	public void backOnClick(View v) {
		finish();
	}

	@OnClick(R.id.confirm)
	public void confirmOnClick(View v) {
		// Checks run in order: empty password, empty confirmation, then mismatch, so each tap
		// shows at most one message. When all pass, the request is chosen by type, and a type
		// outside "1" to "4" sends nothing.
		if (pass1.getText().toString().equals("")) {
			showToast("请输入密码");
		} else if (pass2.getText().toString().equals("")) {
			showToast("请输入确认密码");
		} else if (!pass2.getText().toString().equals(pass1.getText().toString())) {
			showToast("输入两次密码不一致");
		} else {
			if (type.equals("1")) {
				// 注册密码
				UserReg();
			} else if (type.equals("2")) {
				// 忘记密码
				ForgetKeyToChangePwd();
			} else if (type.equals("3")) {
				// 修改密码
				UserChangePwd();
			} else if (type.equals("4")) {
				// 第三方登录绑定手机号
				ThirdPartyBindingPhone();
			}
		} 
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	//region 请求接口的方法
	/**
	 * 用户注册
	 */
	private void UserReg() {
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		// The phone comes from the intent extras rather than a field, so registration needs the
		// previous screen to have passed it.
		params.add("phone", getIntent().getExtras().getString("phone"));
		params.add("pwd", pass1.getText().toString());
		params.add("terminal", "2");
		// Sends the stored token, or "-1" when none has been saved.
		params.add("token",	MySharedPreference.get("token", "-1", getApplicationContext()));
		
		System.out.println(AppConfig.NORMAL_URL + "UserReg?");

		asyncHttpClient.post(AppConfig.NORMAL_URL + "UserReg?", params, new AsyncHttpResponseHandler() {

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
						    // The userid from the reply is kept in the field and, after the login
						    // screen has been started, saved under "userid" in preferences.
						    userid = jsonObject.getString("userid");
							System.out.println("用户id：" + userid);
							
							// 跳到登录界面
							Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
							// FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity in the task
							// to the top and closes the screens above it, so back does not return
							// to this flow.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						    startActivity(intent);
						    finish();
							MySharedPreference.save("userid", userid, getApplicationContext());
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
	 * 忘记密码
	 */
	private void ForgetKeyToChangePwd() {
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Only phone and pwd are sent, and on success nothing is saved before the login screen
		// opens.
		params.add("phone", getIntent().getExtras().getString("phone"));
		params.add("pwd", pass1.getText().toString());
		System.out.println(AppConfig.NORMAL_URL + "ForgetKeyToChangePwd?");

		asyncHttpClient.post(AppConfig.NORMAL_URL + "ForgetKeyToChangePwd?", params, new AsyncHttpResponseHandler() {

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
							// 跳到登录界面
							Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
	
	
	/**
	 * 修改密码
	 */
	private void UserChangePwd() {
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Identifies the user by the stored userid, or "-1" if none is saved, rather than by
		// phone.
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		params.add("pwd", pass1.getText().toString());
		
		System.out.println(AppConfig.NORMAL_URL + "UserChangePwd?");

		asyncHttpClient.post(AppConfig.NORMAL_URL + "UserChangePwd?", params, new AsyncHttpResponseHandler() {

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
							// The stored userid is overwritten with an empty string on success,
							// before the login screen opens.
							MySharedPreference.save("userid", "", getApplicationContext());
							// 跳到登录界面
							Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
	
	
	/**
	 * 绑定手机号
	 */
	private void ThirdPartyBindingPhone() {
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Besides the typed password, this flow needs three extras from the launching intent:
		// unionid, logintype and phone.
		params.add("unionid", getIntent().getExtras().getString("unionid"));
		params.add("logintype", getIntent().getExtras().getString("logintype"));
		params.add("phone", getIntent().getExtras().getString("phone"));
		params.add("pwd", pass1.getText().toString());
		
		System.out.println(AppConfig.NORMAL_URL + "ThirdPartyBindingPhone?");

		asyncHttpClient.post(AppConfig.NORMAL_URL + "ThirdPartyBindingPhone?", params, new AsyncHttpResponseHandler() {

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
							// The userid comes from the reply and is saved before the main screen
							// opens, whereas registration goes to the login screen instead.
							MySharedPreference.save("userid", jsonObject.getString("userid"), getApplicationContext());
							// 跳到主界面
							Intent intent = new Intent(getApplicationContext(),MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
	
}
