package com.alvatix.jiancy.userinfor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
 * 消息
 */
public class MessageActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.tv_tongzhi_message_num)
	private TextView tv_tongzhi_message_num;
	@ViewInject(R.id.tv_xitong_message_num)
	private TextView tv_xitong_message_num;
	@ViewInject(R.id.tv_zhuanshu_message_num)
	private TextView tv_zhuanshu_message_num;
	
	private String noticecount;// 未读通知消息数量
	private String usernewscount;// 未读系统消息数量
	private String commentcount;// 未读评论消息数量
	private String userexcnewcount;// 未读专属提醒消息数量
	@OnClick(R.id.fanhui)
	public void back(View view) {
		finish();
	}

	@OnClick(R.id.tongzhi)
	public void tongzhi(View view) {
		SetMessageHasRead("1");
		
	}

	@OnClick(R.id.xitong)
	public void xitong(View view) {
		SetMessageHasRead("2");
		
	}

	@OnClick(R.id.pinglun)
	public void pinglun(View view) {
		Intent intent = new Intent(getApplicationContext(), CommentActivity.class);
		startActivity(intent);
		
	}

	@OnClick(R.id.zhuanshu)
	public void zhuanshu(View view) {
		SetMessageHasRead("4");
	}

	@OnClick(R.id.chaxun)
	public void chaxun(View view) {
		Intent intent = new Intent(getApplicationContext(),ReportQueryActivity.class);
		startActivity(intent);
	}

	public MessageActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_message;
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {

	}

	@Override
	public void onResume() {
		GetMessageUnReadNum();
		super.onResume();
	}
	@Override
	protected void HY_activity_refresh(Map<String, String> map) {
	}

	@Override
	protected void HY_activity_return(Map<String, String> map) {
	}


	
	/**
	 * 获取未读消息的数量
	 */
	private void GetMessageUnReadNum() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
		System.out.println(AppConfig.NORMAL_URL+"GetMessageUnReadNum?"+params.toString());
		client.post(AppConfig.NORMAL_URL+"GetMessageUnReadNum?", params,
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] arg1, byte[] arg2) {
						dismissLoading();
						String str = new String(arg2);
						System.out.println(">>>>>>"+str);
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(str);
							int status = Integer.parseInt(jsonObject.getString("status"));
				            switch (status) {
					            case 0:
					    			noticecount = jsonObject.getString("noticecount");
					    			usernewscount = jsonObject.getString("usernewscount");
					    			commentcount = jsonObject.getString("commentcount");
					    			userexcnewcount = jsonObject.getString("userexcnewcount");
					    			if(noticecount.equals("0")){
										tv_tongzhi_message_num.setVisibility(View.GONE);
									}else{
										tv_tongzhi_message_num.setVisibility(View.VISIBLE);
										if(noticecount.length() >3){
											tv_tongzhi_message_num.setText(noticecount.substring(0, 3)+"...");
										}else{
											tv_tongzhi_message_num.setText(noticecount);
										}
									}
					    			if(usernewscount.equals("0")){
										tv_xitong_message_num.setVisibility(View.GONE);
									}else{
										tv_xitong_message_num.setVisibility(View.VISIBLE);
										if(usernewscount.length() >3){
											tv_xitong_message_num.setText(usernewscount.substring(0, 3)+"...");
										}else{
											tv_xitong_message_num.setText(usernewscount);
										}
									}
					    			if(userexcnewcount.equals("0")){
										tv_zhuanshu_message_num.setVisibility(View.GONE);
									}else{
										tv_zhuanshu_message_num.setVisibility(View.VISIBLE);
										if(userexcnewcount.length() >3){
											tv_zhuanshu_message_num.setText(userexcnewcount.substring(0, 3)+"...");
										}else{
											tv_zhuanshu_message_num.setText(userexcnewcount);
										}
									}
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
					public void onFailure(int arg0, Header[] arg1, byte[] byte1,
							Throwable arg3) {
						dismissLoading();
						showToast("服务器繁忙");
					}
				});
	}
	

	/**
	 * 修改是否已读的状态
	 * @param typenum 1通知消息，2系统消息，3评论消息，4专属提醒
	 */
	private void SetMessageHasRead(final String typenum) {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("typenum", typenum);
		params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
		System.out.println(AppConfig.NORMAL_URL+"SetMessageHasRead?"+params.toString());
		client.post(AppConfig.NORMAL_URL+"SetMessageHasRead?", params,
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] arg1, byte[] arg2) {
						dismissLoading();
						String str = new String(arg2);
						System.out.println(">>>>>>"+str);
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(str);
							int status = Integer.parseInt(jsonObject.getString("status"));
				            switch (status) {
					            case 0:
					            	if(typenum.equals("1")){
					            		Intent intent = new Intent(getApplicationContext(), NoticeActivity.class);
										startActivity(intent);
									}else if(typenum.equals("2")){
										Intent intent = new Intent(getApplicationContext(), SystemActivity.class);
										startActivity(intent);
									}else if(typenum.equals("3")){
										Intent intent = new Intent(getApplicationContext(), CommentActivity.class);
										startActivity(intent);
									}else if(typenum.equals("4")){
										Intent intent = new Intent(getApplicationContext(), ExclusiveActivity.class);
										startActivity(intent);
									}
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
					public void onFailure(int arg0, Header[] arg1, byte[] byte1,
							Throwable arg3) {
						dismissLoading();
					}
				});
	}
}
