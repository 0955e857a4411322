/*
 * Shows a paged, pull-to-refresh list of legal documents for the court code passed in the Intent.
 * The page field is the shared state: onRefresh resets it to 1 and onLoadMore increments it, and
 * both then call the same request method. The success callback clears the list only for page 1,
 * appends the parsed "data" array, and enables or disables load-more from "hasnext". A network
 * failure steps page back, so the next load-more asks for the same page again.
 */
package com.alvatix.jiancy.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.LegalDocAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.LegalDocBean;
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

public class LegalDocListActivity extends HY_BaseEasyActivity implements
		WaterDropListView.IWaterDropListViewListener {

	@ViewInject(R.id.list)
	private WaterDropListView list;

	private LegalDocAdapter adpter;

	private List<LegalDocBean> legalDocBeans = new ArrayList<LegalDocBean>();

	/**
	 * 1-based index of the most recent page requested, sent to the server as pageindex.
	 */
	private int page = 1;

	public LegalDocListActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_legaldoc;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {

		// Load-more starts enabled; each reply then decides whether it stays on.
		list.setPullLoadEnable(true);
		list.setWaterDropListViewListener(this);
		adpter = new LegalDocAdapter(activity, legalDocBeans);
		list.setAdapter(adpter);
		GetLegalDocListFromPublicNetMsgByCourtStr();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	@Override
	public void onRefresh() {
		page = 1;
		GetLegalDocListFromPublicNetMsgByCourtStr();
	}

	@Override
	public void onLoadMore() {
		// Example: while on page 2, pulling up requests page 3; if that request fails, onFailure
		// sets page back to 2.
		page++;
		GetLegalDocListFromPublicNetMsgByCourtStr();
	}

	/**
	 * 获取案件列表
	 */
	private void GetLegalDocListFromPublicNetMsgByCourtStr() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("court", getIntent().getStringExtra("code"));
		params.add("pageindex", String.valueOf(page));
		System.out.println(AppConfig.NORMAL_URL
				+ "GetLegalDocListFromPublicNetMsgByCourtStr?"
				+ params.toString());
		client.post(AppConfig.NORMAL_URL
				+ "GetLegalDocListFromPublicNetMsgByCourtStr?", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissLoading();
						String result = new String(arg2);
						try {
							JSONObject json = new JSONObject(result);
							int status = Integer.parseInt(json
									.getString("status"));
							switch (status) {
							case 0:
								// The list is cleared here, when the reply arrives, so the old
								// rows stay visible while a refresh is in flight.
								if (page == 1)
									legalDocBeans.clear();
								Gson gson = new Gson();
								Type type = new TypeToken<List<LegalDocBean>>() {
								}.getType();
								List<LegalDocBean> legalDocList = new ArrayList<LegalDocBean>();
								legalDocList = gson.fromJson(
										json.getString("data"), type);
								legalDocBeans.addAll(legalDocList);
								adpter.notifyDataSetChanged();
								// Only the exact string "True" keeps load-more enabled; any other
								// value, including "true" or a missing flag handled by the catch,
								// leaves it unchanged or turns it off.
								if (json.get("hasnext").equals("True")) {
									list.setPullLoadEnable(true);
								} else {
									list.setPullLoadEnable(false);
								}
								break;
							default:
								showToast(json.getString("result"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Both indicators are stopped because this one callback serves
						// both refresh and load-more, whatever the reply holds.
						list.stopLoadMore();
						list.stopRefresh();
						dismissLoading();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						dismissLoading();
						showToast("服务器繁忙");
						list.stopLoadMore();
						list.stopRefresh();
						// page never drops below 1, so a failed refresh stays on the first page.
						if (page > 1) {
							page--;
						}
					}
				});

	}

}
