/*
 * Fetches an air-quality report for the city name passed in the launching intent and shows it in
 * five text views. HY_init starts one POST to the GetAirQualityIndexMsg endpoint under
 * AppConfig.NORMAL_URL. The async handler parses the JSON reply on success and shows a busy toast
 * on network failure. The base activity's loading indicator is shown before the post and dismissed
 * in both callbacks.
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
import org.json.JSONException;
import org.json.JSONObject;

public class AtmosphereDetailActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.tv_city)
	private TextView tv_city;

	@ViewInject(R.id.tv_time)
	private TextView tv_time;

	@ViewInject(R.id.tv_aqi)
	private TextView tv_aqi;

	@ViewInject(R.id.tv_level)
	private TextView tv_level;

	@ViewInject(R.id.tv_core)
	private TextView tv_core;

	{
		// An instance initializer runs during construction, so activity and the layout id are
		// already set before any lifecycle callback can read them.
		activity = this;
		HY_R_layout_id = R.layout.activity_atmosphere_detail;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		GetAirQualityIndexMsg();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	private void GetAirQualityIndexMsg() {
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The intent must carry extras: getExtras() returns null when there are none, and this
		// line would then throw before any request is sent.
		params.add("cityname", getIntent().getExtras().getString("cityname"));
		System.out.println(AppConfig.NORMAL_URL + "GetAirQualityIndexMsg?"
				+ params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL
				+ "GetAirQualityIndexMsg?", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissLoading();
						String result = new String(responseBody);
						System.out.println(">>>>>>" + result);
						// Only JSONException is caught. A missing key stops the remaining setText
						// calls, and a non-numeric errNum throws NumberFormatException out of the
						// handler.
						try {
							JSONObject jsonObject = new JSONObject(result);
							switch (Integer.parseInt(jsonObject
									.getString("errNum"))) {
							// errNum 0 means success, with the data under retData. City and time
							// get a label prefix, while aqi, level and core are shown as sent.
							case 0:
								JSONObject retData = jsonObject
										.getJSONObject("retData");
								tv_city.setText("城市名称："+retData.getString("city"));
								tv_time.setText("数据采取时间："+retData.getString("time"));
								tv_aqi.setText(retData.getString("aqi"));
								tv_level.setText(retData.getString("level"));
								tv_core.setText(retData.getString("core"));
								break;
							// For any other errNum, the server's result field is shown as a toast.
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
