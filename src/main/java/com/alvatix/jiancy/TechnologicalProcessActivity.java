/*
 * Shows a paged, pull-to-refresh list holding either flow entries or help entries, chosen once by
 * the launching intent's "type" extra. HY_init picks the adapter, backing list and title, then
 * fetches page 1. onRefresh resets to page 1 and clears the list, onLoadMore advances the page,
 * and both call the same fetch method. Each fetch posts pageindex and a page size of 10, appends
 * the decoded beans to the shared list, and uses the server's hasnext flag to decide whether
 * load-more stays enabled. The pageindex field is shared by all of these and is stepped back when
 * a request fails.
 */
package com.alvatix.jiancy;

import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.adapter.HelpAdapter;
import com.alvatix.jiancy.adapter.TechnologicalProcessAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.FlowBean;
import com.alvatix.jiancy.bean.activity.HelpBean;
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

public class TechnologicalProcessActivity extends HY_BaseEasyActivity
		implements WaterDropListView.IWaterDropListViewListener {
	{
		activity = this;
		HY_R_layout_id = R.layout.activity_technological_process;
	}
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.list)
	WaterDropListView list;
	TechnologicalProcessAdapter adapter;
	HelpAdapter help_adapter;
	/**
	 * Set once in HY_init: "1" means flows and any other value means help. onRefresh and
	 * onLoadMore branch on it again, so they reach only the adapter and list that HY_init created.
	 */
	String type = "";
	String hasNext = "";
	/**
	 * The 1-based page number sent with each request. onLoadMore raises it, onRefresh resets it to
	 * 1, and onFailure lowers it again.
	 */
	int pageindex = 1;

	List<FlowBean> data = new ArrayList<FlowBean>();
	List<HelpBean> helplist = new ArrayList<HelpBean>();

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		// The launching intent must carry extras with a "type" string, because the value is read
		// and compared with no null check.
		type = getIntent().getExtras().getString("type");
		list.setPullLoadEnable(true);
		list.setWaterDropListViewListener(TechnologicalProcessActivity.this);
		if (type.equals("1")) {
			adapter = new TechnologicalProcessAdapter(activity, data);
			list.setAdapter(adapter);
			GetFlowList();
			tv_title.setText("常用流程");
		} else {
			help_adapter = new HelpAdapter(activity, helplist);
			list.setAdapter(help_adapter);
			GetHelpList();
			tv_title.setText("帮助");
		}
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	/*
	 * 获取常用流程信息
	 * */
	private void GetFlowList() {
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("pageindex", String.valueOf(pageindex));
		params.add("pagesize", "10");
		System.out.println(AppConfig.NORMAL_URL + "GetFlowList?"
				+ params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL + "GetFlowList?", params,
				new AsyncHttpResponseHandler() {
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
								// Compared case-sensitively with "True", so "true" or "False" both
								// turn load-more off and the last page hides the footer.
								hasNext = jsonObject.getString("hasnext");
								Gson gson = new Gson();
								// Inside this handler the local type shadows the activity's type
								// field; it is the Gson list type used to decode the result array.
								Type type = new TypeToken<List<FlowBean>>() {
								}.getType();
								List<FlowBean> FlowList = new ArrayList<FlowBean>();
								FlowList = gson.fromJson(
										jsonObject.getString("result"), type);
								// Results are appended, not replaced. Because onRefresh clears the
								// list first, a refresh shows page 1 alone, while each load-more
								// adds pages 2, 3 and so on below it.
								data.addAll(FlowList);
								adapter.notifyDataSetChanged();
								if (hasNext.equals("True")) {
									list.setPullLoadEnable(true);
								} else {
									list.setPullLoadEnable(false);
								}
								break;
							default:
								showToast(jsonObject.getString("result"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Both stop calls run whether a refresh or a load-more started the
						// request, and also after a JSON error, so the list leaves its loading
						// state either way.
						list.stopLoadMore();
						list.stopRefresh();
						dismissLoading();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissLoading();
						showToast("服务器繁忙");
						// The failed page is given back, so the next load-more asks for it again.
						if (pageindex > 1) {
							// The guard keeps the page at 1 or above. A failed first load leaves
							// it at 1; a failed load of page 3 returns it to 2.
							pageindex--;
						}
						list.stopLoadMore();
						list.stopRefresh();
					}
				});
	}

	@Override
	public void onRefresh() {
		pageindex = 1;
		if (type.equals("1")) {
			data.clear();
			// The adapter is notified right after clearing, so old rows disappear while page 1
			// loads.
			adapter.notifyDataSetChanged();
			GetFlowList();
		} else {
			helplist.clear();
			help_adapter.notifyDataSetChanged();
			GetHelpList();
		}
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request, so the call fetches the next page; a failed request gives it
		// back.
		pageindex++;
		if (type.equals("1")) {
			GetFlowList();
		} else {
			GetHelpList();
		}
	}

	/*
	 * 获取帮助信息
	 * */
	private void GetHelpList() {
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("pageindex", String.valueOf(pageindex));
		params.add("pagesize", "10");
		System.out.println(AppConfig.NORMAL_URL + "GetHelpList?"
				+ params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL + "GetHelpList?", params,
				new AsyncHttpResponseHandler() {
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
								// Same rule as the flow list: only the exact string "True" keeps
								// load-more enabled.
								hasNext = jsonObject.getString("hasnext");
								Gson gson = new Gson();
								Type type = new TypeToken<List<HelpBean>>() {
								}.getType();
								List<HelpBean> HelpList = new ArrayList<HelpBean>();
								HelpList = gson.fromJson(
										jsonObject.getString("result"), type);
								// Help entries are appended the same way, so a refresh must clear
								// helplist before reloading page 1.
								helplist.addAll(HelpList);
								help_adapter.notifyDataSetChanged();
								if (hasNext.equals("True")) {
									list.setPullLoadEnable(true);
								} else {
									list.setPullLoadEnable(false);
								}
								break;
							default:
								showToast(jsonObject.getString("result"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						list.stopLoadMore();
						list.stopRefresh();
						dismissLoading();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissLoading();
						showToast("服务器繁忙");
						// The failed page is given back, so the next load-more asks for it again.
						if (pageindex > 1) {
							pageindex--;
						}
						list.stopLoadMore();
						list.stopRefresh();
					}
				});
	}
}
