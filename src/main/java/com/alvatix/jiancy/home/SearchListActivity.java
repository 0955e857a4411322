/*
 * Shows paged search results for a term passed in the "searchcontent" extra, and lets the user
 * search again from the text box. GetSearchInfoMsgList posts pageindex, a fixed page size of 10,
 * and searchcontent, appends the decoded HomeBean list to homelist, and enables load-more only
 * when hasnext is "True". Pull-to-refresh and a new search both reset pageindex to 1 and clear
 * homelist before fetching; load-more raises the page and appends. Pressing Enter also records the
 * new term through AddSearchRecord, which is sent alongside the list request.
 */
package com.alvatix.jiancy.home;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.HomeAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.HomeBean;
import com.alvatix.jiancy.config.AppConfig;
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

/**搜索结果列表页面*/
public class SearchListActivity extends HY_BaseEasyActivity implements WaterDropListView.IWaterDropListViewListener{
	@ViewInject(R.id.et_search) private EditText et_search;
	
	String searchcontent = "";
	HomeAdapter adapter;//资讯界面适配器
	@ViewInject(R.id.list) private WaterDropListView listview;
	String hasNext = ""; //判断是否有下一页
	/**
	 * Starts at 1. It is reset to 1 whenever the list is cleared and raised by one in onLoadMore;
	 * a failed request gives that page back.
	 */
	int pageindex = 1; //当前页数
	/**
	 * Holds the results of all pages fetched so far, in order; it is handed to HomeAdapter in
	 * HY_init, and each change is followed by notifyDataSetChanged.
	 */
	List<HomeBean> homelist = new ArrayList<HomeBean>();
	
	public SearchListActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_search_list;
	}
	
	@OnClick(2131362029)
	public void fanhui(View view){
		finish();
	}

	@Override
	protected void HY_init() {
		// The caller must supply extras with "searchcontent"; getExtras() returns null when the
		// intent has none, and this line would then throw.
		searchcontent = this.getIntent().getExtras().getString("searchcontent");
		
		// Load-more starts enabled, and the first reply sets it from hasnext.
		listview.setPullLoadEnable(true); //显示加载更多
		listview.setWaterDropListViewListener(this);
		
		adapter = new HomeAdapter(activity, homelist, 1);
		listview.setAdapter(adapter);
		
		GetSearchInfoMsgList();
		
		et_search.setOnKeyListener(new View.OnKeyListener() { 
            public boolean onKey(View v, int keyCode, KeyEvent event) { 
                // Reacts only on key release, so one Enter press runs one search rather than two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_UP) { 
                	InputMethodManager manager = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                	// The search runs only when the input method manager reports itself active;
                	// the keyboard is hidden first.
                	if(manager.isActive()){
                		manager.hideSoftInputFromWindow((v.getApplicationWindowToken()), 0);
                		
                		AddSearchRecord(et_search.getText().toString());
                		
                		// Clears the old results before page 1 of the new term; the term is read
                		// from the box at the moment Enter is released.
                		if(homelist.size()>0){
    						homelist.clear();
    						adapter.notifyDataSetChanged();
    					}
        				pageindex = 1;
        				searchcontent = et_search.getText().toString();
                		GetSearchInfoMsgList();
                	}
                	// Returning true consumes Enter even when no search ran, so the EditText does
                	// not also handle the key.
                	return true;
                } 
                return false; 
            } 

		}); 
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {}

	@Override
	protected void HY_activity_return(Map<String, String> value) {}

	@Override
	public void HY_initWidgetAction() {}
	
	@Override
	public void HY_initLayoutParams() {}
	
	/**获取搜索列表信息*/
	private void GetSearchInfoMsgList(){
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("pageindex", String.valueOf(pageindex));
		params.add("pagesize", "10");
		params.add("searchcontent", searchcontent);
		System.out.println(AppConfig.NORMAL_URL+"GetSearchInfoMsgList?"+params.toString());
		client.post(AppConfig.NORMAL_URL+"GetSearchInfoMsgList?", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] bt) {
				dismissLoading();
				String result = new String(bt);
				System.out.println(">>>>>>"+result);
				try {
					JSONObject js = new JSONObject(result);
					switch (Integer.parseInt(js.getString("status"))) {
					case 0:
						// hasnext is compared with "True" exactly; any other value, including
						// "true", hides load-more.
						hasNext = js.getString("hasnext");
						Gson gson = new Gson();  
						Type listType = new TypeToken<List<HomeBean>>(){}.getType();  
						List<HomeBean> HomeList = new ArrayList<>();
						// The result field is a JSON array string decoded by Gson into HomeBean
						// objects, then appended after the earlier pages.
						HomeList = gson.fromJson(js.getString("result"),listType);  
						homelist.addAll(HomeList);
						if(hasNext.equals("True")){
							listview.setPullLoadEnable(true); //显示加载更多
						}else{
							listview.setPullLoadEnable(false); //隐藏加载更多
						}
						adapter.notifyDataSetChanged();
						break;
					// A non-zero status shows result as a toast and leaves the list unchanged.
					default:
						showToast(js.getString("result"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				// The pull indicators are stopped whether or not the reply parsed, so another
				// refresh or load-more can start.
				listview.stopLoadMore();
				listview.stopRefresh();
				dismissLoading();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				listview.stopLoadMore();
				listview.stopRefresh();
				// Gives back onLoadMore's increment so the next load-more asks for the same page;
				// for example, a failed page 3 leaves pageindex at 2. Page 1 is never lowered.
				if(pageindex>1){
					pageindex--;
				}
				dismissLoading();
				showToast("服务器繁忙");
			}
			
		});
	}

	/**下拉刷新*/
	@Override
	public void onRefresh() {
		// Starts again from the first page with an empty list, so the fetched page replaces the
		// old results instead of adding to them.
		pageindex = 1;
		homelist.clear();
		adapter.notifyDataSetChanged();
		GetSearchInfoMsgList();
	}
	/**上拉加载*/
	@Override
	public void onLoadMore() {
		// Raised before the request is sent, and onFailure lowers it again.
		pageindex++;
		GetSearchInfoMsgList();
	}
	
	/**添加搜索记录*/
	private void AddSearchRecord(String content){
		// Posts the term as "content"; status 0 changes nothing on screen, and any other status
		// shows result as a toast.
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("content", content);
		System.out.println(AppConfig.NORMAL_URL+"AddSearchRecord?"+params.toString());
		client.post(AppConfig.NORMAL_URL+"AddSearchRecord?", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] bt) {
				dismissLoading();
				String result = new String(bt);
				System.out.println(">>>>>>"+result);
				try {
					JSONObject js = new JSONObject(result);
					switch (Integer.parseInt(js.getString("status"))) {
					case 0:
						break;
					default:
						showToast(js.getString("result"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				dismissLoading();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissLoading();
				showToast("服务器繁忙");
			}
			
		});
	}
}
