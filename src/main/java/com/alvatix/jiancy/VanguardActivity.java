/*
 * Shows a paged, pull-to-refresh list of OutStandEmpBean records from the GetOutStandEmpList
 * endpoint, 15 per page. HY_init registers this activity as the list's listener and loads page 1.
 * onRefresh clears the list and reloads page 1, and onLoadMore advances pageindex and fetches the
 * next page. Each successful response appends the decoded items to the list the adapter shows and
 * sets load-more from the server's hasnext flag; a failed request steps pageindex back.
 */
package com.alvatix.jiancy;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.adapter.VanguardAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.OutStandEmpBean;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.myviewlib.listview.WaterDropListView;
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

public class VanguardActivity extends HY_BaseEasyActivity implements
		WaterDropListView.IWaterDropListViewListener {
	@ViewInject(R.id.list)
	WaterDropListView listview;
	VanguardAdapter adapter;
	String hasNext = "";
	String type2id = "";
	int pageindex = 1;
	/**
	 * This is the backing list shared with the adapter. Responses append to it in place, and the
	 * adapter shows each change after notifyDataSetChanged.
	 */
	List<OutStandEmpBean> OutStandEmplist = new ArrayList<OutStandEmpBean>();
	List<String> data = new ArrayList<String>();

	/**
	 * Both fields are set in the constructor, so they hold before any callback of this activity
	 * runs.
	 */
	public VanguardActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_vanguard;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		listview.setPullLoadEnable(true);
		listview.setWaterDropListViewListener(VanguardActivity.this);
		adapter = new VanguardAdapter(activity, OutStandEmplist);
		listview.setAdapter(adapter);
		GetOutStandEmpList();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	/*
	 * 获取先锋人员
	 * */
	private void GetOutStandEmpList() {
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("pageindex", String.valueOf(pageindex));
		// The page size is 15 here, so page 3 asks for items 31 to 45 of the server's ordering.
		params.add("pagesize", "15");
		System.out.println(AppConfig.NORMAL_URL + "GetOutStandEmpList?"
				+ params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL + "GetOutStandEmpList?",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissLoading();
						String result = new String(responseBody);
						System.out.println(">>>>>>" + result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							int status = Integer.parseInt(jsonObject
									.getString("status"));
							switch (status) {
							case 0:
								// Only the exact string "True" keeps pull-to-load enabled; "true"
								// or "False" turn it off.
								hasNext = jsonObject.getString("hasnext");
								Gson gson = new Gson();
								Type type = new TypeToken<List<OutStandEmpBean>>() {
								}.getType();
								List<OutStandEmpBean> OutStandEmpList = new ArrayList<OutStandEmpBean>();
								OutStandEmpList = gson.fromJson(
										jsonObject.getString("result"), type);
								// Items are appended, so page 2 follows page 1 in the list.
								// onRefresh clears the list before asking for page 1 again.
								OutStandEmplist.addAll(OutStandEmpList);
								if (hasNext.equals("True")) {
									listview.setPullLoadEnable(true);
								} else {
									listview.setPullLoadEnable(false);
								}
								adapter.notifyDataSetChanged();
								break;
							default:
								showToast(jsonObject.getString("result"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Both stop calls run after success or a JSON error, so the list ends
						// whichever gesture started the request.
						listview.stopLoadMore();
						listview.stopRefresh();
						dismissLoading();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissLoading();
						showToast("服务器繁忙");
						// The failed page is given back, so the next load-more asks for it again.
						if (pageindex > 1) {
							// The guard keeps pageindex at 1 or above; a failed first load leaves
							// it unchanged.
							pageindex--;
						}
						listview.stopLoadMore();
						listview.stopRefresh();
					}
				});
	}

	@Override
	public void onRefresh() {
		pageindex = 1;
		OutStandEmplist.clear();
		adapter.notifyDataSetChanged();
		GetOutStandEmpList();
	}

	@Override
	public void onLoadMore() {
		// Raised before the request so the request asks for the following page, e.g. from 1 to 2.
		// onFailure lowers it again if that request fails.
		pageindex++;
		GetOutStandEmpList();
	}
}
