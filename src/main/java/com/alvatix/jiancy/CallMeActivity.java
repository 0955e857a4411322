/*
 * Contact-us screen that requests the contact details from the server once on init, fills the
 * phone, address and bus-route texts, and centres a Baidu map on the returned coordinates with a
 * drop-animated marker. The response handler fills the phone and mMarkerA fields, which the dial
 * action and the marker click listener later read. The request starts before mBaiduMap is
 * assigned, and the handler uses mBaiduMap, so it relies on the response arriving after HY_init
 * has finished. The MapView's pause, resume and destroy calls are forwarded from this activity's
 * own lifecycle methods.
 */
package com.alvatix.jiancy;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.utils.Tools;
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
 * 关于我们-联系我们
 * 
 */
public class CallMeActivity extends HY_BaseEasyActivity {
	@OnClick(R.id.backLayout)
	public void back(View v) {
		finish();
	}

	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_car)
	private TextView tv_car;

	// 百度地图
	@ViewInject(value = R.id.map)
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	/**
	 * Sets the inherited activity reference and layout id before any lifecycle callback runs.
	 */
	public CallMeActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_call_me;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@OnClick(R.id.Right_textView)
	public void call(View v) {
		// phone stays "" until a successful response sets it, so dialing earlier passes an empty
		// number.
		Tools.callPhone(activity, phone);
	}

	// 标记
	BitmapDescriptor bdA;
	private Marker mMarkerA;
	private InfoWindow mInfoWindow;

	@Override
	protected void HY_init() {
		GetLinkUsInfo();
		mBaiduMap = mMapView.getMap();
		// Only the initial zoom is set here; the centre comes later from the response.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		// Kept in a field because the marker added in the response handler uses this icon.
		bdA = BitmapDescriptorFactory.fromResource(R.drawable.biaodian);
		// 隐藏比例尺和缩放控件
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		// 每个地理坐标点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(Marker marker) {
						Button button = new Button(getApplicationContext());
						button.setBackgroundResource(R.drawable.popup);
						InfoWindow.OnInfoWindowClickListener listener = null;
						// Only the contact marker opens a window; clicks on any other marker are
						// still consumed by returning true.
						if (marker == mMarkerA) {
							button.setText("示例单位");
							button.setTextColor(getResources().getColor(
									R.color.text13));
							LatLng ll = marker.getPosition();
							mInfoWindow = new InfoWindow(
									BitmapDescriptorFactory.fromView(button),
									ll, -47, listener);
							mBaiduMap.showInfoWindow(mInfoWindow);
						}
						return true;
					}
				});
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	String phone = "";

	/**
	 * 获取关于我们-联系我们信息
	 * */
	private void GetLinkUsInfo() {
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		System.out.println(AppConfig.NORMAL_URL + "GetLinkUsInfo?"
				+ params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL + "GetLinkUsInfo?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Called again after the switch; either call closes the loading indicator
						// on both the success and JSON-error paths.
						dismissLoading();
						// 获取服务器响应体
						String result = new String(responseBody);
						System.out.println(">>>>>>" + result);
						try {
							// 转换为对象
							JSONObject jsonObject = new JSONObject(result);
							// 状态码
							int status = Integer.parseInt(jsonObject
									.getString("status"));
							// status arrives as a string and is parsed; 0 means success, and any
							// other value shows the server's result text as a toast.
							switch (status) {
							// 成功
							case 0:
								JSONObject result_json = jsonObject
										.getJSONObject("result");
								phone = result_json.getString("linkphone");
								tv_phone.setText("联系电话：" + phone);
								tv_address.setText("联系地址："
										+ result_json.getString("address"));
								tv_car.setText("公交路线："
										+ result_json.getString("linkbusroute"));
								// 中心点
								LatLng point2 = new LatLng(Double
										.valueOf(result_json
												.getString("latitude")), Double
										.valueOf(result_json
												.getString("longitude")));
								MapStatusUpdate u = MapStatusUpdateFactory
										.newLatLng(point2);
								mBaiduMap.animateMapStatus(u);

								// 添加标记
								LatLng llA = new LatLng(Double
										.valueOf(result_json
												.getString("latitude")), Double
										.valueOf(result_json
												.getString("longitude")));
								MarkerOptions ooA = new MarkerOptions()
										.position(llA).icon(bdA).zIndex(9)
										.draggable(true);
								ooA.animateType(MarkerOptions.MarkerAnimateType.drop);
								// Stored so the marker click listener can recognise this marker by
								// reference.
								mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
								break;
							default:
								showToast(jsonObject.getString("result"));
								break;
							}
						} catch (JSONException e) {
							// Malformed JSON is only printed; the texts and map keep their
							// previous state.
							e.printStackTrace();
						}
						dismissLoading();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Network or HTTP failure: the loader is closed and a generic busy message
						// is shown.
						dismissLoading();
						showToast("服务器繁忙");
					}
				});
	}

	@Override
	public void onPause() {
		// MapView needs the host's lifecycle forwarded; pause and resume go to the map before the
		// superclass call.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁地图
		mMapView.onDestroy();
		// The map is destroyed before the superclass tears down the activity.
		super.onDestroy();
	}

}
