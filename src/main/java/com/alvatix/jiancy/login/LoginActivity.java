/*
 * Signs a user in, either with a phone number and password or through a QQ, Weibo or WeChat
 * account. On success it saves the returned profile to shared preferences and opens MainActivity.
 * QQ and Weibo use OAuth on mController, then a profile fetch fills the openid, nickname, logo and
 * sex fields, and JoinLogin reads those fields when it builds its request. HY_init also starts the
 * third-party path at once when the launching intent carries extras whose from_way is anything
 * other than "normal". JoinLogin and UserLogin both post to a server endpoint and branch on the
 * numeric status in the JSON reply.
 */
package com.alvatix.jiancy.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alvatix.jiancy.MainActivity;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.utils.HYFormatImpl;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.Log;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.et_phone)
	EditText et_phone;
	@ViewInject(R.id.et_pass)
	EditText et_pass;
	HYFormatImpl hyFormat = new HYFormatImpl();
	
	String content;
	String uid;
	
	private IWXAPI api; 
	/**
	 * Replaced by the launch extras whenever any exist. The third-party branch runs for any value
	 * other than exactly "normal", so extras without a from_way key (null) also take it.
	 */
	String from_way="Normal";//第三方登录的辨别 为normal时为正常登陆
	/**
	 * openid, nickname, logo and sex are shared between the auth callbacks, which write them, and
	 * JoinLogin, which reads them, so they must be set before JoinLogin runs.
	 */
	String openid = "";//第三方登录id
	String nickname = "";//第三方登录用户昵称
	String headimgurl="";//第三方登录用户头像
	/**
	 * Filled only from launch extras; JoinLogin sends openid, not this field, under the "unionid"
	 * parameter.
	 */
	String unionid="";//第三方唯一标识
	String logo;
	String sex ;
	/**
	 * Set to "1" by qq and "3" by wb right after the OAuth request is issued; getUserInfo reads it
	 * to choose which profile fields to copy.
	 */
	String logintype;
	UMSocialService mController ;
	
	/**
	 * The inherited activity reference and layout id are assigned here, in the constructor, so
	 * they are already set before any lifecycle callback runs.
	 */
	public LoginActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_login;
	}
	
	@OnClick(R.id.btn_back)
	public void back(View v){
		// A stored "index" of "1" sends the user back to MainActivity with clear-top and resets it
		// to "-1", so the next back press only finishes. Any other value, including the "-1"
		// default when the key is unset, just finishes.
		if(MySharedPreference.get("index", "-1", getApplicationContext()).equals("1")){
			Intent intent = new Intent(getApplicationContext(),MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			MySharedPreference.save("index", "-1", getApplicationContext());
		}else{
			finish();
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
		//初始化第三方登陆
		mController = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
		// The QQ and QZone handlers are added to the social SDK before any QQ OAuth request is
		// made, because qq_login's doOauthVerify relies on them.
		addQQQZonePlatform();
		// Created and registered once per activity instance; wx_login sends its requests through
		// this handle.
		api=WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		//获取传入的第三方登录信息
		if(getIntent()==null||getIntent().getExtras()==null){
			
		}else{
			//三方判断
			Bundle b=getIntent().getExtras();
			from_way=b.getString("from_way");
			// Example: extras with from_way "wechat" copy five profile values and call
			// JoinLogin("2") before the user touches anything, while from_way "normal" just leaves
			// the form on screen.
			if(!"normal".equals(from_way)){
				openid=b.getString("openid");
				nickname=b.getString("nickname");
				// Kept only in headimgurl; JoinLogin sends the logo field, which this path does
				// not set.
				headimgurl=b.getString("headimgurl");
				unionid=b.getString("unionid");
				sex=b.getString("sex");
				JoinLogin("2");
				System.out.println(">>>openid>>"+openid+">nickname>>>"+nickname+">>>headimgurl>>>"+headimgurl);
			}
		}
		
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> params) {
	}

	@Override
	protected void HY_activity_return(Map<String, String> params) {
	}

	@OnClick(R.id.tv_reg)
	public void tv_reg(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, RegisteredActivity.class);
		startActivity(intent);
	}
	
	
	@OnClick(R.id.tv_fpass)
	public void tv_fpassOnClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, FpasswordActivity.class);
		intent.putExtra("type", "1");
		startActivity(intent);
	}
	
	@OnClick(R.id.bt_login)
	public void bt_loginOnClick(View v){

		
		// The checks stop at the first failure, in this order: empty phone, a phone rejected by
		// isMobilePhone, then an empty password. UserLogin is called only when all three pass.
		if (et_phone.getText().toString().equals("")) {
			showToast("请输入手机号码");
		} else if (!hyFormat.isMobilePhone(et_phone.getText().toString())) {
			showToast("请输入正确的手机号码");
		} else if (et_pass.getText().toString().equals("")) {
			showToast("请输入密码");
		} else {
			UserLogin();
		}
	}
	
	
	@OnClick(R.id.wx)
	public void wx(View v){
		wx_login(SHARE_MEDIA.WEIXIN);
	}
	
	@OnClick(R.id.qq)
	public void qq(View v){
		qq_login(SHARE_MEDIA.QQ);
		// qq_login's own callback passes "1" to JoinLogin directly and does not read this field.
		logintype="1";
	}
	
	@OnClick(R.id.wb)
	public void wb(View v){
		wb_login(SHARE_MEDIA.SINA);
		// getUserInfo sees "3" here and copies screen name, avatar and gender before calling
		// JoinLogin("3").
		logintype="3";
	}
	
	
	
	/************************第三方登录*******************************/
	private void addQQQZonePlatform() {
		// The same id and key are passed to both the QQ and the QZone handler.
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
		qqSsoHandler.setTargetUrl("http://www.umeng.com");
		qqSsoHandler.addToSocialSDK();
		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}
	private void wx_login(final SHARE_MEDIA platform) {
		// Sends a WeChat authorization request with the user-info scope; the state string comes
		// back with the reply so the receiver can match it. No reply is handled in this class.
		final SendAuth.Req req=new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		api.sendReq(req);
	}
	/**
	 * Called with Weibo. On completion, the bundle's "uid" becomes openid and, if it is non-empty,
	 * getUserInfo fetches the profile; a missing or empty uid shows a failure toast and stops.
	 */
	private void wb_login(final SHARE_MEDIA platform) {
		//进行授权
		mController.doOauthVerify(activity, platform, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onComplete(Bundle value, final SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权完毕", Toast.LENGTH_LONG).show();
				
				System.out.println(">>>>>>>"+openid);
				//获取相关授权信息
				openid = value.getString("uid");
				
				System.out.println(">>>>>>uid"+uid);
				
				if (!TextUtils.isEmpty(openid)) {
					//获取用户信息
					getUserInfo(platform);
				}else {
					Toast.makeText(LoginActivity.this, "授权失败...", Toast.LENGTH_LONG).show();
				}
			}
			
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Authorizes QQ, then fetches the QQ profile inside the completion callback, so the profile
	 * request is only made after authorization succeeds.
	 */
	private void qq_login(final SHARE_MEDIA platform) {
		mController.doOauthVerify(activity, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
			
			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权完成", Toast.LENGTH_SHORT).show();
				//获取相关授权信息
				mController.getPlatformInfo(activity, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
					
					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// Only a 200 status with a non-null map copies openid, screen_name and
						// profile_image_url and calls JoinLogin("1"); anything else is only
						// logged.
						if(status == 200 && info != null){
							 openid = info.get("openid").toString();
							 nickname=info.get("screen_name").toString();
							 logo=info.get("profile_image_url").toString();
							 System.out.println(">>>>>>openid="+openid+"nickname="+nickname+"logo="+logo);
							 JoinLogin("1");
						}else{
							Log.d("TestData","发生错误："+status);
						}
					}
				});
				
			}
			
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * With a 200 status, logintype "3" copies nickname, avatar and gender and "1" copies nickname
	 * and avatar, each followed by JoinLogin with the same code. Any other logintype or status
	 * sends nothing; a non-null map is printed either way.
	 */
	private void getUserInfo(SHARE_MEDIA platform) {
		mController.getPlatformInfo(activity, platform, new SocializeListeners.UMDataListener() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if(status == 200){
					System.out.println(">>"+info.toString());
					if("3".equals(logintype)){
						
						String showText = "用户名：" + info.get("screen_name").toString();
						nickname=info.get("screen_name").toString();
						logo=info.get("profile_image_url").toString();
						sex=info.get("gender").toString();
						JoinLogin("3");
					}else if("1".equals(logintype)){
						
						String showText = "用户名：" + info.get("screen_name").toString();
						nickname=info.get("screen_name").toString();
						logo=info.get("profile_image_url").toString();
						JoinLogin("1");
					}
				}
				
				if(info != null)
				{
					System.out.println("用户信息：" + info.toString());
				}
			}
		});
	}
	/**
	 * The SSO handler is looked up by resultCode and given the result; the OAuth listeners in
	 * qq_login and wb_login depend on this forwarding to fire.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(resultCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	//第三方登入
		private void JoinLogin(final String bindtype) {
			// bindtype is sent as logintype: "1" from QQ, "2" from the launch extras, "3" from
			// Weibo. The stored push token is sent as an empty string when none is saved.
			showLoading();
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("token", MySharedPreference.get("token", "", getApplicationContext()));
			// A null or empty sex, as on the QQ path, is sent as "0".
			if(TextUtils.isEmpty(sex)){
				params.add("sex", "0");
			}else{
				params.add("sex", sex);
			}
			params.add("unionid", openid);
			params.add("logintype", bindtype);
			params.add("terminal", "2");
			params.add("username", nickname);
			params.add("logo", logo);
			System.out.println(AppConfig.NORMAL_URL + "ThirdPartyLogin?" + params.toString());
			client.post(AppConfig.NORMAL_URL + "ThirdPartyLogin?", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							dismissLoading();
							// Decoded with the default charset, which is UTF-8 on Android.
							String result = new String(responseBody);
							System.out.println(">>>>>>>"+result);
							try {
								JSONObject jsonObject = new JSONObject(result);
								int Status = Integer.parseInt(jsonObject
										.getString("status"));

								// Status 0 saves the profile and opens MainActivity. Status 101
								// opens FpasswordActivity with type "2" plus the id and login
								// type, and this screen stays open. Any other code shows the
								// reply's "Message" text.
								switch (Status) {
								case 0:
									// 保存用户信息
									JSONObject result_json = jsonObject
											.getJSONObject("result");
									// Seven profile keys are copied in order. If one is absent,
									// getString throws: keys saved before it stay saved, but the
									// jump to MainActivity below is skipped.
									MySharedPreference.save("userid",
											result_json.getString("userid"),
											getApplicationContext());
									MySharedPreference.save("nickname",
											result_json.getString("nickname"),
											getApplicationContext());
									MySharedPreference.save("logo", result_json
											.getString("logo"),
											getApplicationContext());
									MySharedPreference.save("sex", result_json
											.getString("sex"),
											getApplicationContext());
									MySharedPreference.save("phone",
											result_json.getString("phone"),
											getApplicationContext());
									MySharedPreference.save("usertype",
											result_json.getString("usertype"),
											getApplicationContext());
									MySharedPreference.save("acceptnotice",
											result_json.getString("acceptnotice"),
											getApplicationContext());
									Intent intent = new Intent(getApplicationContext(),MainActivity.class);
									// Clear-top removes activities above an existing MainActivity,
									// and finish removes this screen as well.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
									break;
								case 101:
									Intent intent2 = new Intent(getApplicationContext(),FpasswordActivity.class);
									intent2.putExtra("unionid", openid);
									intent2.putExtra("logintype", bindtype);
									intent2.putExtra("type", "2");
									startActivity(intent2);
									break;
								default:
									showToast(jsonObject.getString("Message"));
									break;
								}
							} catch (JSONException e) {
								// A reply that is not valid JSON or lacks a requested key ends up
								// here and is only printed; the dismissLoading after the switch
								// still runs.
								e.printStackTrace();
							}
							dismissLoading();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// The async-http library calls this for transport errors and non-2xx
							// responses; it hides the spinner and shows a generic busy message.
							dismissLoading();
	                        showToast("服务器繁忙");
						}
					});

		}	
	
	/**
	 * Posts the typed phone and password, the stored push token and terminal "2". The reply is
	 * handled like JoinLogin's except that there is no 101 case and errors show the reply's
	 * "result" text instead of "Message".
	 */
	private void UserLogin() {
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("phone", et_phone.getText().toString());
		params.add("pwd", et_pass.getText().toString());
		params.add("token", MySharedPreference.get("token", "", getApplicationContext()));
		params.add("terminal", "2");
		System.out.println(AppConfig.NORMAL_URL + "UserLogin?");

		asyncHttpClient.post(AppConfig.NORMAL_URL + "UserLogin?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissLoading();
						String result = new String(responseBody);
						System.out.println(">>>>>>"+result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int status = Integer.parseInt(jsonObject
									.getString("status"));

							switch (status) {
							case 0:
								// 保存用户信息
								JSONObject result_json = jsonObject
										.getJSONObject("result");
								// Same seven keys as in JoinLogin. A missing key likewise stops
								// the saves at that point and skips navigation.
								MySharedPreference.save("userid",
										result_json.getString("userid"),
										getApplicationContext());
								MySharedPreference.save("nickname",
										result_json.getString("nickname"),
										getApplicationContext());
								MySharedPreference.save("logo", result_json
										.getString("logo"),
										getApplicationContext());
								MySharedPreference.save("sex", result_json
										.getString("sex"),
										getApplicationContext());
								MySharedPreference.save("phone",
										result_json.getString("phone"),
										getApplicationContext());
								MySharedPreference.save("usertype",
										result_json.getString("usertype"),
										getApplicationContext());
								MySharedPreference.save("acceptnotice",
										result_json.getString("acceptnotice"),
										getApplicationContext());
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
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissLoading();
                        showToast("服务器繁忙");
					}
				});

	}

}
