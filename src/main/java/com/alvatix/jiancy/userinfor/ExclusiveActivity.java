/*
 * Shows the user's messages page by page and lets them send a new one. HY_init attaches the
 * adapter to the shared excnewslist and loads page 1. Pulling to refresh resets pageindex to 1 and
 * clears the list, while loading more raises pageindex by one. Each reply's items are added to the
 * end of the same list before the adapter is notified, and the hasnext flag in the reply turns
 * pull-to-load on or off. Pressing Enter in the text box hides the keyboard and posts the text to
 * SendUserExcNew, and a successful send reloads the list from page 1.
 */
package com.alvatix.jiancy.userinfor;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.ExclusiveAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.ExcNewsBean;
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

public class ExclusiveActivity extends HY_BaseEasyActivity implements WaterDropListView.IWaterDropListViewListener {

	@ViewInject(R.id.et_content) private EditText et_content;
	@ViewInject(R.id.list) private WaterDropListView listview;
	ExclusiveAdapter adapter;
	
	/**
	 * One-based number of the page most recently requested.
	 */
	int pageindex = 1;
	/**
	 * The last hasnext string from the server. Only the exact text True keeps load-more turned on.
	 */
	String hasNext = "";
	/**
	 * This list is handed to the adapter once, then cleared and added to in place. It is never
	 * replaced, so the adapter keeps showing this same list.
	 */
	List<ExcNewsBean>excnewslist=new ArrayList<ExcNewsBean>();
	
	{
		activity = this;
		HY_R_layout_id = R.layout.activity_exclusive;
	}
	
	@OnClick(R.id.back)  
    public void back(View v){
		finish();
	}

	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@Override
	protected void HY_init() {
		// Load-more starts enabled before the first reply; after that, each reply's hasnext
		// decides.
		listview.setPullLoadEnable(true);
		listview.setWaterDropListViewListener(this);

		adapter = new ExclusiveAdapter(activity, excnewslist);
		listview.setAdapter(adapter);
		GetUserExcNewsList();
		
		et_content.setOnKeyListener(new View.OnKeyListener() { 
        
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) { 
                // Acting only on the key release means one Enter press sends once, not on both the
                // press and the release.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)&& event.getAction() == KeyEvent.ACTION_UP){
                	InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                	
                    //判断是否为激活状态
                    if (imm.isActive()) {
                    	// 隐藏软键盘
                    	imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0); 
                    	// The message is sent only when the input method reports itself active.
                    	SendUserExcNew();
                    } 
                      
                } 
                // Returning false lets the key event go on to the view's normal handling.
                return false; 
            } 
        }); 
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> map) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> map) {
		
	}
	
	
	
	/**
	 * 查看专属消息列表
	 */
	private void GetUserExcNewsList(){
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("pageindex", String.valueOf(pageindex));
		// Each request asks for ten items per page.
		params.add("pagesize", "10");
		params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
		System.out.println(AppConfig.NORMAL_URL+"GetUserExcNewsList?"+params.toString());
		client.post(AppConfig.NORMAL_URL+"GetUserExcNewsList?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String resultsString = new String(arg2);
				System.out.println(">>>>>>"+resultsString);
				try {
					JSONObject jsonResult = new JSONObject(resultsString);
					int status = Integer.parseInt(jsonResult.getString("status"));
					switch (status) {
					case 0:
						hasNext=jsonResult.getString("hasnext");
						
						Gson gson = new Gson();
						Type type = new TypeToken<List<ExcNewsBean>>(){}.getType();
						List<ExcNewsBean>ExcNewsList = new ArrayList<ExcNewsBean>();
						ExcNewsList = gson.fromJson(jsonResult.getString("result"), type);
						// New items are added to the end of the list, so page 2's items follow
						// page 1's. Refresh and a successful send clear the list first.
						excnewslist.addAll(ExcNewsList);
						adapter.notifyDataSetChanged();
						// The match is case-sensitive, so a reply of true or 1 turns load-more
						// off.
						if(hasNext.equals("True")){
							listview.setPullLoadEnable(true);
						}else{
							listview.setPullLoadEnable(false);
						}
						break;
					default:
						showToast(jsonResult.getString("result"));
						break;
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Both the refresh and load-more indicators are stopped after any parsed reply,
				// whatever its status, so whichever gesture started the request is ended.
				listview.stopLoadMore();
				listview.stopRefresh();
				dismissLoading();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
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
		// Setting page 1 before the request makes the reply become the new first page.
		pageindex = 1;
		excnewslist.clear();
		// Notifying the adapter right after the clear empties the screen immediately instead of
		// waiting for the reply.
		adapter.notifyDataSetChanged();
		GetUserExcNewsList();
		
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the request, so it asks for the next page. A network
		// failure lowers it again in onFailure.
		pageindex++;
		GetUserExcNewsList();
	}
	
	/**
	 * 发送专属信息
	 */
	private void SendUserExcNew(){
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The text is sent exactly as typed; an empty box is not checked before posting.
		params.add("content", et_content.getText().toString());
		params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
		System.out.println(AppConfig.NORMAL_URL+"SendUserExcNew?"+params.toString());
		client.post(AppConfig.NORMAL_URL+"SendUserExcNew?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String resultsString = new String(arg2);
				System.out.println(">>>>>>"+resultsString);
				try {
					JSONObject jsonResult = new JSONObject(resultsString);
					int status = Integer.parseInt(jsonResult.getString("status"));
					switch (status) {
					case 0:
						// Rebuilds the list from page 1 so the new message appears, doing the same
						// steps as onRefresh.
						pageindex = 1;
						excnewslist.clear();
						adapter.notifyDataSetChanged();
						GetUserExcNewsList();
						break;
					default:
						showToast(jsonResult.getString("result"));
						break;
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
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
