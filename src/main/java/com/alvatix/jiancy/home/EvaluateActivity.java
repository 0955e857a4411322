/*
 * Collects a review text and posts it to the AddComment endpoint together with the "infoid" extra
 * from the launching intent and the stored user id. Submit checks the text before AddComment sends
 * the request. The response handler reads "status" and "result" from the returned JSON: status 0
 * shows the message and closes the screen, and any other status shows the message and keeps the
 * screen open.
 */
package com.alvatix.jiancy.home;

import android.view.View;
import android.widget.EditText;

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
 * 功    能：评价
 */
public class EvaluateActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.et_content)
	private EditText et_content;
	
	/**
	 * Sets the inherited activity reference and layout id at construction, before any lifecycle
	 * callback runs.
	 */
	public EvaluateActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_evaluate;
	}
	
	@OnClick(R.id.ll_back)
	public void back(View v){
		finish();
	}
	
	@OnClick(R.id.btn_submit)
	public void Submit(View v){
		// Only the exact empty string is rejected; text made only of spaces passes the check and
		// is posted.
		if(et_content.getText().toString().equals("")){
			showToast("请输入评价内容");
		}else{
			AddComment();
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
		
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
		
	}
	/**
	 *      infoid	string	信息主键
    [userid]	string	用户ID
    [content]	string	评论内容
	 */
	private void AddComment(){
		showLoading();
	    	final  AsyncHttpClient client  =  new  AsyncHttpClient();    
	    	RequestParams params=new RequestParams(); 
	    	// The screen must be started with extras holding an "infoid" string, which identifies
	    	// the item being reviewed.
	    	params.add("infoid", getIntent().getExtras().getString("infoid"));
	    	// "-1" is passed as the fallback value for userid.
	    	params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
	    	params.add("content", et_content.getText().toString());
	    	System.out.println(AppConfig.NORMAL_URL + "AddComment?" + params.toString());
	        client.post(AppConfig.NORMAL_URL + "AddComment?" , params,new AsyncHttpResponseHandler()
	        {           
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					dismissLoading();
					showToast("服务器繁忙");
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					dismissLoading();
					String result = new String(responseBody);
					System.out.println(">>>>>>" + result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Status arrives as a string and is parsed; a non-numeric value raises
						// NumberFormatException, which the JSONException handler below does not
						// catch.
						int status = Integer.parseInt(jsonObject.getString("status"));
						switch (status) {
						// Status 0 means the comment was accepted, so the screen closes; any other
						// status leaves the typed text in place for another attempt.
						case 0:
							showToast(jsonObject.getString("result"));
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
	        });
	}
}
