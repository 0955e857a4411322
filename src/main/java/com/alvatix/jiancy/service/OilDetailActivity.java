/*
 * Shows today's fuel prices for one province. On init it reads the "provinceid" extra from the
 * launching intent and posts it as "provid" to the GetTodayOilPricesMsg endpoint. It then fills
 * six text views from the first entry of the returned list. A loading indicator is shown before
 * the request and dismissed in both the success and failure callbacks, and a nonzero result code
 * shows the server's "result" text as a toast.
 */
package com.alvatix.jiancy.service;

import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.config.AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OilDetailActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	@ViewInject(R.id.tv_fee90)
	private TextView tv_fee90;
	@ViewInject(R.id.tv_fee0)
	private TextView tv_fee0;
	@ViewInject(R.id.tv_fee97)
	private TextView tv_fee97;
	@ViewInject(R.id.tv_fee93)
	private TextView tv_fee93;
	@ViewInject(R.id.tv_update_time)
	private TextView tv_update_time;
	
	/**
	 * The base class reads these two fields, so they must be set here before its setup inflates
	 * the layout and injects the annotated views.
	 */
	public OilDetailActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_oil_detail;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		// The request starts as soon as the base setup calls this, so the activity must be
		// launched with the "provinceid" extra present.
		GetTodayOilPricesMsg();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}
	
	
	private void GetTodayOilPricesMsg() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// If the activity is started without extras, getExtras() returns null and this line throws
		// before any request is sent.
		params.add("provid", getIntent().getExtras().getString("provinceid"));
		System.out.println(AppConfig.NORMAL_URL + "GetTodayOilPricesMsg?" + params.toString());
		client.post(AppConfig.NORMAL_URL + "GetTodayOilPricesMsg?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String result = new String(arg2);
				System.out.println(">>>>>>" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = Integer.parseInt(jsonObject
							.getString("showapi_res_code"));
					// Only a code of 0 is treated as success; any other value is shown to the user
					// through the response's "result" field.
					switch (code) {
					case 0:
							// Only element 0 of "list" is read. An empty list makes
							// getJSONObject(0) throw a JSONException, which is caught below, so
							// the views keep their layout text.
							JSONArray array=jsonObject.getJSONObject("showapi_res_body").getJSONArray("list");
							tv_city.setText("城市名称："+array.getJSONObject(0).getString("prov"));
							tv_fee90.setText(array.getJSONObject(0).getString("p90"));
							tv_fee0.setText(array.getJSONObject(0).getString("p0"));
							tv_fee97.setText(array.getJSONObject(0).getString("p97"));
							tv_fee93.setText(array.getJSONObject(0).getString("p93"));
							tv_update_time.setText("更新时间："+array.getJSONObject(0).getString("ct"));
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
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}

}
