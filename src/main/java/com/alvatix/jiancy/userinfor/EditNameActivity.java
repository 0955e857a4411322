/*
 * Lets the user change their nickname. The text box starts with the nickname stored in
 * MySharedPreference. When the user taps save and the box is not empty, the user id and the new
 * name are posted to SetUserNickName. Only a status of 0 in the JSON reply writes the name back to
 * local storage and closes the screen. Any other status shows the reply's result text, a network
 * failure shows a busy message, and in both cases the stored name stays as it was.
 */
package com.alvatix.jiancy.userinfor;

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

public class EditNameActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.et_name)private EditText et_name;
	{
		// These are set in an instance initializer, which runs while the object is being built, so
		// both fields hold these values before any lifecycle method runs.
		activity = this;
		HY_R_layout_id = R.layout.activity_edit_name;
	}
	
	@OnClick(R.id.back)  
    public void back(View v){
		finish();
	}
	@OnClick(R.id.baocun)  
    public void baocun(View v){
		// Only a completely empty string is blocked here. Text made of nothing but spaces passes
		// and is sent unchanged.
		if(et_name.getText().toString().equals("")){
			showToast("请输入昵称");
		}else{
			SetUserNickName();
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
		// If no nickname has been saved yet, the box starts empty.
		et_name.setText(MySharedPreference.get("nickname", "", getApplicationContext()));
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> map) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> map) {
		
	}
	
	
	
	/**
	 * 修改用户昵称
	 */
	private void SetUserNickName(){
		showLoading();
		AsyncHttpClient client= new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
		params.add("nickname", et_name.getText().toString());
		System.out.println(AppConfig.NORMAL_URL+"SetUserNickName?"+params.toString());
		client.post(AppConfig.NORMAL_URL+"SetUserNickName?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String resultsString = new String(arg2);
				System.out.println(">>>>>>"+resultsString);
				try {
					JSONObject jsonResult = new JSONObject(resultsString);
					// The status arrives as a string and is parsed here. A value that is not a
					// number throws NumberFormatException, which the JSONException handler below
					// does not catch.
					int status = Integer.parseInt(jsonResult.getString("status"));
					switch (status) {
					case 0:
						showToast("修改成功");
						// The text box is read again at this point, after the reply arrives,
						// rather than reusing the value that was sent.
						MySharedPreference.save("nickname", et_name.getText().toString(), getApplicationContext());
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
