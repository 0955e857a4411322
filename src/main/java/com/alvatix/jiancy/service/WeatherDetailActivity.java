/*
 * Shows the weather for one city, whose name arrives in the launching Intent's extras under
 * "cityname". When the base class calls HY_init, the city name is POSTed to the
 * GetTheCityWeatherMsg endpoint under AppConfig.NORMAL_URL while a loading indicator is shown. On
 * success the JSON reply is parsed: errNum 0 fills the labelled TextViews from the "retData"
 * object, and any other errNum shows the server's "result" text as a toast. A network failure
 * shows a server-busy toast instead. The constructor stores the activity reference and layout id
 * in inherited fields.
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

public class WeatherDetailActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_update_time)
	private TextView tv_update_time;
	@ViewInject(R.id.tv_longitude)
	private TextView tv_longitude;
	@ViewInject(R.id.tv_altitude)
	private TextView tv_altitude;
	@ViewInject(R.id.tv_weather)
	private TextView tv_weather;
	@ViewInject(R.id.tv_temp)
	private TextView tv_temp;
	@ViewInject(R.id.tv_h_tmp)
	private TextView tv_h_tmp;
	@ViewInject(R.id.tv_l_tmp)
	private TextView tv_l_tmp;
	@ViewInject(R.id.tv_wd)
	private TextView tv_wd;
	@ViewInject(R.id.tv_ws)
	private TextView tv_ws;
	@ViewInject(R.id.tv_sunrise)
	private TextView tv_sunrise;
	@ViewInject(R.id.tv_sunset)
	private TextView tv_sunset;

	/**
	 * Sets the inherited fields at construction time, so they hold their values before any
	 * lifecycle callback runs.
	 */
	public WeatherDetailActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activty_weather_detail;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		// The request is sent once per HY_init call, with no retry and no caching.
		GetTheCityWeatherMsg();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	private void GetTheCityWeatherMsg() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Precondition: the launcher must put extras holding "cityname". getExtras() returns null
		// when no extras exist, and this line would then throw.
		params.add("cityname", getIntent().getExtras().getString("cityname"));

		System.out.println(AppConfig.NORMAL_URL + "GetTheCityWeatherMsg?"
				+ params.toString());
		client.post(AppConfig.NORMAL_URL + "GetTheCityWeatherMsg?", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						dismissLoading();
						// The body bytes are decoded with the platform default charset.
						String result = new String(arg2);
						System.out.println(">>>>>>" + result);
						try {
							JSONObject msg = new JSONObject(result);
							// errNum arrives as a string and is parsed to an int. Only 0 counts as
							// success.
							switch (Integer.parseInt(msg.getString("errNum"))) {
							case 0:
								// Each getString throws JSONException if its key is absent. Views
								// set before that key keep their new text, and later views stay
								// unchanged.
								JSONObject retData = msg
										.getJSONObject("retData");
								tv_city.setText("城市名称："
										+ retData.getString("city"));
								tv_time.setText(retData.getString("date"));
								tv_update_time.setText("更新时间："
										+ retData.getString("time"));
								// Longitude and latitude share one view, e.g. "116.4" and "39.9"
								// give "经度：116.4°    纬度：39.9°".
								tv_longitude.setText("经度："
										+ retData.getString("longitude")
										+ "°    " + "纬度："
										+ retData.getString("latitude") + "°");
								tv_altitude.setText("海拔："
										+ retData.getString("altitude") + "米");
								tv_weather.setText("天气情况："
										+ retData.getString("weather"));
								tv_temp.setText("气温："
										+ retData.getString("temp") + "℃");
								tv_h_tmp.setText("最高气温："
										+ retData.getString("h_tmp") + "℃");
								tv_l_tmp.setText("最低气温："
										+ retData.getString("l_tmp") + "℃");
								tv_wd.setText("风向："
										+ retData.getString("WD"));
								tv_ws.setText("风力："
										+ retData.getString("WS"));
								tv_sunrise.setText("日出时间："
										+ retData.getString("sunrise"));
								tv_sunset.setText("日落时间："
										+ retData.getString("sunset"));
								break;
							default:
								// For any nonzero errNum the server's "result" field is shown
								// as-is.
								showToast(msg.getString("result"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Runs after both switch branches and after a caught JSONException, so the
						// loading indicator is hidden on every path that reaches here.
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
