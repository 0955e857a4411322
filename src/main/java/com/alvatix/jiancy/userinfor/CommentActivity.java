/*
 * Lists the signed-in user's comment replies in one pull-to-refresh list, 10 per page.
 * GetCommentReplyList posts pageindex, pagesize and userid. A status of 0 appends the parsed
 * CommentBean rows to commentlist, and any other status shows result as a toast. A hasnext of
 * exactly "True" keeps pull-up loading on. onRefresh empties the list and restarts at page 1;
 * onLoadMore raises the page before fetching, and a failed fetch gives it back.
 */
package com.alvatix.jiancy.userinfor;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.CommentAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.CommentBean;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.alvatix.myviewlib.listview.WaterDropListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评论
 * 
 * */
public class CommentActivity extends HY_BaseEasyActivity 
implements WaterDropListView.IWaterDropListViewListener {
	@ViewInject(R.id.list)
	private WaterDropListView listview;
	/**
	 * Built in HY_init over commentlist itself, so that list is cleared and appended in place.
	 */
	CommentAdapter adapter;
	
	int pageindex=1;
	String hasNext ="";
	
	List<CommentBean> commentlist = new ArrayList<CommentBean>();

	public CommentActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_comment;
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
		adapter = new CommentAdapter(activity, commentlist);
		listview.setAdapter(adapter);
		
		// The first request asks for page 1.
		GetCommentReplyList();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}
	@OnClick({R.id.back})
	public void back(View v)
	{
		finish();
	}
	private void GetCommentReplyList() {
	
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("pageindex", String.valueOf(pageindex));
		params.add("pagesize", "10");
		params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
		System.out.println(AppConfig.NORMAL_URL+"GetCommentReplyList?" + params.toString());
		client.post(AppConfig.NORMAL_URL+"GetCommentReplyList?", params,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				dismissLoading();
				String result = new String(responseBody);
				System.out.println(">>>>>>" + result);
				try {
		
					JSONObject jsonObject = new JSONObject(result);
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						hasNext=jsonObject.getString("hasnext");
						Gson gson = new Gson();
						java.lang.reflect.Type type = new TypeToken<List<CommentBean>>(){}.getType();
					
						List<CommentBean> _CommentList = new ArrayList<CommentBean>();
						_CommentList = gson.fromJson(jsonObject.getString("result"),type);
						// Appends the new page after the rows already loaded; for example, page 2
						// adds rows 11 to 20.
						commentlist.addAll(_CommentList);
						adapter.notifyDataSetChanged();
						if (hasNext.equals("True")) {
							listview.setPullLoadEnable(true);
						}else {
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
				// Stops both indicators after a parsed response and after a JSONException alike.
				listview.stopLoadMore();
				listview.stopRefresh();
				
				dismissLoading();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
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
		// Resets to page 1 and notifies the adapter before the new request, so old rows are not
		// drawn while it runs.
		pageindex=1;		
		commentlist.clear();
		adapter.notifyDataSetChanged();
		GetCommentReplyList();
	}

	@Override
	public void onLoadMore() {
		pageindex++;
		GetCommentReplyList();
	}
	
}
