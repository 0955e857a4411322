package com.alvatix.jiancy.userinfor;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.NoticeAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.NoticeBean;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.alvatix.myviewlib.listview.WaterDropListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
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
 * 通知消息
 */
public class NoticeActivity extends HY_BaseEasyActivity implements WaterDropListView.IWaterDropListViewListener {
	@OnClick(R.id.fanhui)
	public void back(View view) {
		finish();
	}
	
	@ViewInject(R.id.list)
	private WaterDropListView listview;
	NoticeAdapter adapter;
	int pageindex = 1;
	String hasNext = "";
	List<NoticeBean> noticelist = new ArrayList<NoticeBean>(); 

	public NoticeActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_notice;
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
		listview.setWaterDropListViewListener(this);
		adapter = new NoticeAdapter(activity, noticelist);
		listview.setAdapter(adapter);
		GetNoticeList();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> map) {
	}

	@Override
	protected void HY_activity_return(Map<String, String> map) {
	}


	/**
	 * 获取通知信息列表
	 */
	private void GetNoticeList() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("pageindex", String.valueOf(pageindex));
		params.add("pagesize", "10");
		params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
		System.out.println(AppConfig.NORMAL_URL+"GetNoticeList?"+params.toString());
		client.post(AppConfig.NORMAL_URL+"GetNoticeList?", params,
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] arg1, byte[] arg2) {
						dismissLoading();
						String str = new String(arg2);
						System.out.println(">>>>>>"+str);
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(str);
							int status = Integer.parseInt(jsonObject.getString("status"));
				            switch (status) {
					            case 0:
					    			hasNext = jsonObject.getString("hasnext");
					    			Gson gson = new Gson();
					    			Type type = new TypeToken<List<NoticeBean>>() {
					    			}.getType();
					    			List<NoticeBean> NoticeList = new ArrayList<NoticeBean>();
					    			NoticeList = gson.fromJson(jsonObject.getString("result"), type);
					    			noticelist.addAll(NoticeList);
					    			adapter.notifyDataSetChanged();
					    			if(hasNext.equals("True")){
				    					listview.setPullLoadEnable(true);
				    				}else{
				    					listview.setPullLoadEnable(false);
				    				}
				                    break;
				                default:
				                    showToast(jsonObject.getString("result"));
				                    break;
				                }
						} catch (JSONException e) {
							e.printStackTrace();
						}
						listview.stopLoadMore();
						listview.stopRefresh();
						dismissLoading();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] byte1,
							Throwable arg3) {
						dismissLoading();
						showToast("服务器繁忙");
						listview.stopLoadMore();
						listview.stopRefresh();
						// A failed load-more gives its page back, so the next one asks for it again.
						if (pageindex > 1) {
							pageindex--;
						}
					}
				});
	}
	@Override
	public void onRefresh() {
		pageindex = 1;
		noticelist.clear();
		adapter.notifyDataSetChanged();
		GetNoticeList();
		
	}

	@Override
	public void onLoadMore() {
		pageindex = pageindex+1;
		GetNoticeList();
	}
}
