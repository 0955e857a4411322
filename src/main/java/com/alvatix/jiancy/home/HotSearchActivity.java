/*
 * Search screen that loads hot search terms into a grid and turns a query into a recorded search.
 * The query comes from the Enter key in the text field or from a tap on a grid term. In both cases
 * the query is stored in the shared content field and AddSearchRecord is called. A status 0
 * response opens SearchListActivity with content passed as "searchcontent", and any other status
 * shows the server's message.
 */
package com.alvatix.jiancy.home;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.HotSearchAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.HotSearchBean;
import com.alvatix.jiancy.config.AppConfig;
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

public class HotSearchActivity extends HY_BaseEasyActivity{
	@ViewInject (R.id.et_search)
	private EditText et_search;
	
	@ViewInject (R.id.gridview)
	private GridView gridview;
	
    HotSearchAdapter adapter;
    
    /**
     * Current query; it is read when the request is built and read again when the response
     * arrives.
     */
    String content = "";
    
    /**
     * Shared with the grid adapter; grid positions index this list directly.
     */
    List<HotSearchBean> hotsearchlist = new ArrayList<HotSearchBean>();
	public HotSearchActivity(){
		activity = this;
		HY_R_layout_id = R.layout.activity_hot_search;
	}
	
	@OnClick(R.id.iv_fanhui)
	public void fanhui(View v){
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
		adapter = new HotSearchAdapter(activity,hotsearchlist);
		gridview.setAdapter(adapter);
		GetHotSearchMsg();
		et_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only an Enter key-up is consumed; every other event, including Enter key-down,
				// returns false so the field handles it normally.
				boolean flag = true;
	            //修改回车键功能
	            if (keyCode == KeyEvent.KEYCODE_ENTER&&event.getAction() == KeyEvent.ACTION_UP) {
	                //处理事件
	                //隐藏软键盘
	                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	                // The search runs only when the input method reports active; otherwise Enter
	                // is consumed without searching.
	                if (imm.isActive()) {
	                	imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
	        			// The text is not checked here, so an empty query is also recorded and
	        			// searched.
	        			content = et_search.getText().toString();
	        			AddSearchRecord();
					}
	            }else{
	            	flag = false;
	            }
				return flag;
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				content = hotsearchlist.get(position).getContent();
				AddSearchRecord();
			}
		});
	}
	
	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
		
	}
	
	/**
	 *   无参   
	 */
	private void GetHotSearchMsg(){
    	showLoading();
    	final  AsyncHttpClient client  =  new  AsyncHttpClient();    
    	RequestParams params=new RequestParams(); 
    	System.out.println(AppConfig.NORMAL_URL + "GetHotSearchMsg?" + params.toString());
        client.post(AppConfig.NORMAL_URL + "GetHotSearchMsg?" , params,new AsyncHttpResponseHandler()
        {           
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				dismissLoading();
				showToast("服务器繁忙");
			}
    		@Override  
    		public void  onSuccess( int  statusCode, Header[] headers,  byte [] responseBody){
				dismissLoading();
				String result = new String(responseBody);
				System.out.println(">>>>>>" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						Gson gson = new Gson();
						Type type = new TypeToken<List<HotSearchBean>>(){}.getType();
						List<HotSearchBean> HotSearchList = new ArrayList<HotSearchBean>();
						HotSearchList = gson.fromJson(jsonObject.getString("result"), type);
						// Appends to the list; this request is made once, from HY_init.
						hotsearchlist.addAll(HotSearchList);
						adapter.notifyDataSetChanged();
						break;
					default:
						showToast(jsonObject.getString("result"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissLoading();
    		}
    	});
	}
    /**
     * ● 字段名        字段标签
		content	string
     */
	private void AddSearchRecord(){
    	showLoading();
    	final  AsyncHttpClient client  =  new  AsyncHttpClient();    
    	RequestParams params=new RequestParams(); 
    	// The query is sent as typed or as tapped, with no trimming.
    	params.add("content", content);
    	System.out.println(AppConfig.NORMAL_URL + "AddSearchRecord?" + params.toString());
        client.post(AppConfig.NORMAL_URL + "AddSearchRecord?" , params,new AsyncHttpResponseHandler()
        {           
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				dismissLoading();
				showToast("服务器繁忙");
			}
    		@Override  
    		public void  onSuccess( int  statusCode, Header[] headers,  byte [] responseBody){
				dismissLoading();
				String result = new String(responseBody);
				System.out.println(">>>>>>" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					// Navigation waits for the server to record the search; any other status keeps
					// the user on this screen.
					case 0:
						Intent intent = new Intent(getApplicationContext(), SearchListActivity.class);
						// content is read at response time, so it is the value current when the
						// reply arrives.
						intent.putExtra("searchcontent", content);
						startActivity(intent);
						break;
					default:
						showToast(jsonObject.getString("result"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissLoading();
    		}
    	});
	}
}
