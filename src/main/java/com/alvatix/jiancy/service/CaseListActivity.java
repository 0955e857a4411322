/*
 * Shows the signed-in user's cases in a pull-to-refresh list, fetched ten per page. caselist is
 * the list handed to the adapter, and every change to it is followed by notifyDataSetChanged.
 * pageindex is shared state: onResume and onRefresh reset it to 1, onLoadMore raises it before
 * requesting, and a failed request lowers it again. Each successful reply appends one page, with
 * page 1 clearing the list first. The server's "hasnext" flag decides whether pull-to-load stays
 * enabled.
 */
package com.alvatix.jiancy.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.CaseAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.CaseBean;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.utils.MySharedPreference;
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

/**
 * 案件列表页面
 */
public class CaseListActivity extends HY_BaseEasyActivity implements WaterDropListView.IWaterDropListViewListener
{
	/**
	 * Pull gestures on this view call back into this activity's onRefresh and onLoadMore.
	 */
	@ViewInject(R.id.list) private WaterDropListView listview;
	{
		activity = this;
		HY_R_layout_id = R.layout.activity_case_list;
	}

	public CaseListActivity()
	{
	}
	
	CaseAdapter adapter;
	/**
	 * A 1-based page number; with pagesize 10, page 3 asks for items 21 to 30.
	 */
	int pageindex = 1;
	/**
	 * The "hasnext" string from the last reply; only the exact value "True" keeps load-more
	 * enabled.
	 */
	String hasNext = "";
	List<CaseBean> caselist = new ArrayList<CaseBean>();
	@Override
	public void HY_initWidgetAction()
	{
	}

	@Override
	public void HY_initLayoutParams()
	{
	}

	@Override
	protected void HY_init()
	{
		// Load-more starts enabled, and the first reply may switch it off.
		listview.setPullLoadEnable(true);
		listview.setWaterDropListViewListener(this);
		adapter = new CaseAdapter(activity,caselist);
		listview.setAdapter(adapter);
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value)
	{
	}

	@Override
	protected void HY_activity_return(Map<String, String> value)
	{
	}

	@Override
	public void onResume()
	{
		// The page is reset on every resume, so returning to this screen rebuilds the list from
		// page 1 instead of appending to it.
		pageindex = 1;
		GetTheCaseDetialListByUserId();
		super.onResume();
	}
	
	//根据USERID获取案件列表
	private void GetTheCaseDetialListByUserId()
	{
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("pageindex",String.valueOf(pageindex));
		params.add("pagesize","10");
		params.add("userid",MySharedPreference.get("userid", "", getApplicationContext()));
		System.out.println(AppConfig.NORMAL_URL+"GetTheCaseDetialListByUserId?"+params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL+"GetTheCaseDetialListByUserId?", params,
			new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody )
				{
					dismissLoading();
					String result = new String(responseBody);
					System.out.println(">>>>>>"+result);
					try
					{
						JSONObject jsonObject = new JSONObject(result);
						int status = Integer.parseInt(jsonObject.getString("status"));
						switch (status)
						{
							case 0:
								// Clearing on page 1 makes a refresh replace the list rather than
								// duplicate it. For example, after loading pages 1 to 3 (30
								// items), a resume fetches page 1 and leaves 10 items.
								if(pageindex == 1)
								{
									if(caselist.size()>0)
									{
										caselist.clear();
									}
								}
								hasNext=jsonObject.getString("hasnext");
								Gson gson = new Gson();
								Type type = new TypeToken<List<CaseBean>>(){}.getType();
								List<CaseBean> CaseList=new ArrayList<CaseBean>();
								CaseList = gson.fromJson(jsonObject.getString("result"), type);
								caselist.addAll(CaseList);
								adapter.notifyDataSetChanged();
								// The check is case-sensitive, so "true" or "False" both disable
								// load-more.
								if(hasNext.equals("True"))
								{
									listview.setPullLoadEnable(true);
								}
								else 
								{
									listview.setPullLoadEnable(false);
								}
								break;
							default:
								showToast(jsonObject.getString("result"));
								break;
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					// Both indicators are stopped because either gesture, or neither, may have
					// started this request.
					listview.stopLoadMore();
					listview.stopRefresh();
					dismissLoading();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error)
				{
					dismissLoading();
					showToast("服务器繁忙");
					listview.stopLoadMore();
					listview.stopRefresh();
					// Rolling the page back makes the next load-more retry the same page. For
					// example, if page 2 fails, pageindex returns to 1 and the next onLoadMore
					// asks for 2 again. The guard keeps the value at least 1.
					if (pageindex > 1)
					{
						pageindex--;
					}
				}
			});
		
	}
	
	@Override
	public void onRefresh()
	{
		pageindex = 1;
		// The list is emptied at once, so it stays blank until the page-1 reply arrives.
		caselist.clear();
		adapter.notifyDataSetChanged();
		GetTheCaseDetialListByUserId();
	}

	@Override
	public void onLoadMore()
	{
		// Advances the page before requesting it; a failed request moves it back.
		pageindex++;
		GetTheCaseDetialListByUserId();
	}
}
