/*
 * Shows a list of past events for a date and event type taken from the launching Intent's extras.
 * HY_init binds an adapter to historydetailList and then sends one POST request. The success
 * callback turns the reply's "result" array into beans with Gson, appends them to that same list
 * and tells the adapter to redraw. Server and parse errors appear as toasts.
 */
package com.alvatix.jiancy.service;

import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.HistoryDetailAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.HistoryDetailBean;
import com.alvatix.jiancy.config.AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDetailActivity extends HY_BaseEasyActivity {
	
	@ViewInject(R.id.list)
	private ListView listview;
	
	HistoryDetailAdapter adapter;
	
	/**
	 * The adapter holds this exact list instance, so beans added here show up after
	 * notifyDataSetChanged. The list is only appended to, never replaced.
	 */
	List<HistoryDetailBean> historydetailList = new ArrayList<HistoryDetailBean>();
	
	/**
	 * Sets the activity reference and layout id that the base class reads before it calls HY_init.
	 */
	public HistoryDetailActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_history_detail;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		// The adapter is attached before the request is sent because the success callback calls
		// notifyDataSetChanged on it.
		adapter = new HistoryDetailAdapter(activity,historydetailList);
		listview.setAdapter(adapter);
		
		GetTodayInHistoryMsg();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}
	
	/**
	 * 查看历史详情列表
	 */
	private void GetTodayInHistoryMsg() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// getExtras() returns null when the Intent has no extras, so the caller must supply them.
		// "eventtype" is read as an int (0 if absent) and sent as its decimal string.
		params.add("thedate", getIntent().getExtras().getString("thedate"));
		params.add("eventtype",
				String.valueOf(getIntent().getExtras().getInt("eventtype")));
		System.out.println(AppConfig.NORMAL_URL + "GetTodayInHistoryMsg?"
				+ params.toString());
		client.post(AppConfig.NORMAL_URL + "GetTodayInHistoryMsg?", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissLoading();
						String result = new String(arg2);
						System.out.println(">>>>>>" + result);
						try {
							JSONObject json = new JSONObject(result);
							// error_code arrives as a string field and is parsed to an int so it
							// can drive the switch.
							int status = Integer.parseInt(json
									.getString("error_code"));
							// An error_code of 0 means the list is under "result"; any other code
							// shows "reason". A JSONException shows 服务器繁忙.
							switch (status) {
							case 0:
								Gson gson = new Gson();
								Type type = new TypeToken<List<HistoryDetailBean>>() {
								}.getType();
								List<HistoryDetailBean> detailList = new ArrayList<HistoryDetailBean>();
								// "result" holds a JSON array as text; the TypeToken gives Gson
								// the generic List type it needs to build HistoryDetailBean items.
								detailList = gson.fromJson(
										json.getString("result"), type);
								// Items are appended and never cleared, so each reply adds to
								// whatever is already shown.
								historydetailList.addAll(detailList);
								adapter.notifyDataSetChanged();
								break;
							default:
								showToast(json.getString("reason"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("服务器繁忙");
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
