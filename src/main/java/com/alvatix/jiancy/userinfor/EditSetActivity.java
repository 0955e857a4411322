/*
 * Lets the user choose a sex code of 1 or 2 and saves the choice at once. Each choice row shows
 * only its own check mark, stores its code in the field sex, and posts that code with the user id
 * to SetUserSex. On status 0 the code is saved locally under sex and the screen closes; otherwise
 * the server's result text is shown. HY_init restores the check mark from the stored value.
 */
package com.alvatix.jiancy.userinfor;

import android.view.View;
import android.widget.ImageView;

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

public class EditSetActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.iv_nan)
	private ImageView iv_nan;
	@ViewInject(R.id.iv_nv)
	private ImageView iv_nv;
	/**
	 * Holds the code of the last row tapped. The success callback saves this field, so it stores
	 * the sent value unless another row is tapped before the reply arrives.
	 */
	String sex = "";

	{
		activity = this;
		HY_R_layout_id = R.layout.activity_edit_set;
	}

	@OnClick(R.id.back)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.ll_nan)
	public void ll_nan(View v) {
		iv_nan.setVisibility(View.VISIBLE);
		iv_nv.setVisibility(View.GONE);
		sex = "1";
		// Tapping a row sends the request immediately; there is no separate save step.
		SetUserSex();
	}

	@OnClick(R.id.ll_nv)
	public void ll_nv(View v) {
		iv_nan.setVisibility(View.GONE);
		iv_nv.setVisibility(View.VISIBLE);
		sex = "2";
		// Tapping the ll_nv row sends 2, while the ll_nan row sends 1.
		SetUserSex();
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		// Any stored value other than 1 shows the second option as selected, including the empty
		// default used when nothing has been saved.
		if (MySharedPreference.get("sex", "", getApplicationContext()).equals(
				"1")) {
			iv_nan.setVisibility(View.VISIBLE);
			iv_nv.setVisibility(View.GONE);
		} else {
			iv_nv.setVisibility(View.VISIBLE);
			iv_nan.setVisibility(View.GONE);
		}
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> map) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> map) {

	}

	/**
	 * 修改用户性别
	 */
	private void SetUserSex() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userid",
				MySharedPreference.get("userid", "", getApplicationContext()));
		// sexid carries the code set by the row handlers.
		params.add("sexid", sex);
		System.out.println(AppConfig.NORMAL_URL + "SetUserSex?"
				+ params.toString());
		client.post(AppConfig.NORMAL_URL + "SetUserSex?", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissLoading();
						String resultsString = new String(arg2);
						System.out.println(">>>>>>" + resultsString);
						try {
							JSONObject jsonResult = new JSONObject(
									resultsString);
							int status = Integer.parseInt(jsonResult
									.getString("status"));
							switch (status) {
							case 0:
								showToast("修改成功");
								// The field is saved, not a new reading of the screen, so the
								// stored code matches the check mark the user chose.
								MySharedPreference.save("sex", sex,
										getApplicationContext());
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
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						dismissLoading();
						showToast("服务器繁忙");
					}
				});
	}
}
