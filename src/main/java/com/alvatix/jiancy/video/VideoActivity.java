/*
 * Shows a screen whose one pull-to-refresh list holds either articles (type1id 3) or videos,
 * filled page by page from server replies. A one-row grid of article sub-types, filled by the
 * GetInfoTypeList reply, switches modes: the cell with type id "8" shows videos, and any other
 * cell shows articles of that sub-type. In video mode a row of tabs picks all videos or one of
 * five video types named by the GetTheVideoType reply. Clicks, replies and list callbacks share
 * state through fields: typeno picks the mode, pageindex the page, showtypeid the video type,
 * type2id the article sub-type and select_ps the highlighted grid cell.
 */
package com.alvatix.jiancy.video;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.HomeAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.HomeBean;
import com.alvatix.jiancy.bean.activity.TypeBean;
import com.alvatix.jiancy.bean.activity.VideoBean;
import com.alvatix.jiancy.bean.activity.VideoTypeBean;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.home.DetailActivity;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.alvatix.jiancy.utils.Tools;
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
 * Receives the list's pull-down refresh and pull-up load-more through onRefresh and onLoadMore.
 */
public class VideoActivity extends HY_BaseEasyActivity implements WaterDropListView.IWaterDropListViewListener{

	
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;									//返回
	@ViewInject(R.id.tv_title)
	private TextView tv_title;										//头部标题
	
	@ViewInject(R.id.list)
	private WaterDropListView listview;								//详情列表
	
	@ViewInject(R.id.ll_list)
	private LinearLayout ll_list;									//下面的分类
	@ViewInject(R.id.tv_all)
	private TextView tv_all;										//全部
	@ViewInject(R.id.tv_fazhian)
	private TextView tv_fazhian;									//法治案
	@ViewInject(R.id.tv_pufa)
	private TextView tv_pufa;										//普法讲坛
	@ViewInject(R.id.tv_weidianying)
	private TextView tv_weidianying;								//微电影
	@ViewInject(R.id.tv_dadianying)
	private TextView tv_dadianying;									//大电影
	@ViewInject(R.id.tv_lianxuju)
	private TextView tv_lianxuju;									//连续剧
	
	/**
	 * Adapter for article mode over homelist; a new one is built each time article mode is
	 * entered.
	 */
	HomeAdapter home_adapter;
	/**
	 * Adapter for video mode over videolist. It is built in onResume or on a grid tap, and every
	 * video reply calls it, so it has to exist before a video request is answered.
	 */
	VideoAdapter adapter;
	
	@ViewInject(R.id.ll_type)
	private LinearLayout ll_type;
	@ViewInject(R.id.gridview)
	private GridView gridview;
	
	VideoTypeAdapter type_adapter;
	/**
	 * 1 means the list shows articles from GetInfoList, 2 means videos; refresh, load-more and the
	 * GetInfoTypeList reply all branch on it.
	 */
	int typeno = 1;
	
	/**
	 * Last "hasnext" value of a list reply; only the exact text "True" keeps load-more enabled.
	 */
	String hasNext = "";
	/**
	 * 1-based page of the current list. It is reset to 1 whenever the list is cleared, raised by
	 * load-more and lowered again when a page fails.
	 */
	int pageindex = 1;
	/**
	 * Grid cell drawn as selected by VideoTypeAdapter, which has no field of this name and so
	 * reads this one.
	 */
	int select_ps = 0;
	
	/**
	 * Article sub-types from GetInfoTypeList. The grid adapter holds this same list object, so it
	 * is only appended to and never replaced.
	 */
	List<TypeBean> typelist = new ArrayList<TypeBean>();
	
	/**
	 * Sub-type id that GetInfoList sends as type2id; the first returned type by default, then the
	 * tapped cell's id.
	 */
	String type2id;
	// 正在显示的视频列表：null 为全部，否则为该视频分类的 id；下拉刷新和加载更多取的就是它
	String showtypeid;
	
	/**
	 * Shared with the article adapter: it is appended by each page reply and cleared before a
	 * page-1 reload.
	 */
	List<HomeBean>homelist = new ArrayList<HomeBean>();
	/**
	 * Shared with VideoAdapter in the same way; it is cleared in place and never reassigned, so
	 * the adapter keeps seeing it.
	 */
	List<VideoBean>videolist = new ArrayList<VideoBean>();
	/**
	 * Video types in reply order. Entry i supplies both the label and the id of the i-th type tab.
	 */
	List<VideoTypeBean>videotypelist = new ArrayList<VideoTypeBean>();
	
	
	@OnClick(R.id.ll_back)
	public void ll_back(View view) {
		finish();
	}
	
	/**
	 * Highlights the 全部 tab, empties the list at once so old rows vanish, and reloads all videos
	 * from page 1.
	 */
	@OnClick(R.id.tv_all)
	public void tv_all(View view) {
		tv_all.setTextColor(getResources().getColor(R.color.zi_huang));
		tv_fazhian.setTextColor(getResources().getColor(R.color.text13));
		tv_pufa.setTextColor(getResources().getColor(R.color.text13));
		tv_weidianying.setTextColor(getResources().getColor(R.color.text13));
		tv_dadianying.setTextColor(getResources().getColor(R.color.text13));
		tv_lianxuju.setTextColor(getResources().getColor(R.color.text13));
		videolist.clear();
		adapter.notifyDataSetChanged();
		pageindex = 1;
		GetAllTheVideoMsg();
	}
	
	@OnClick(R.id.tv_fazhian)
	public void tv_fazhian(View view) {
		// The type tabs take their ids from GetTheVideoType's reply; until it has come (or when it
		// failed) there is no type to show, and the tap does nothing.
		if(videotypelist.size() <= 0){
			return;
		}
		tv_all.setTextColor(getResources().getColor(R.color.text13));
		tv_fazhian.setTextColor(getResources().getColor(R.color.zi_huang));
		tv_pufa.setTextColor(getResources().getColor(R.color.text13));
		tv_weidianying.setTextColor(getResources().getColor(R.color.text13));
		tv_dadianying.setTextColor(getResources().getColor(R.color.text13));
		tv_lianxuju.setTextColor(getResources().getColor(R.color.text13));
		videolist.clear();
		adapter.notifyDataSetChanged();
		pageindex = 1;
		// The first entry is the type this tab was labelled with, so the label and the loaded
		// videos match.
		GetOneTypeOfTheVideoMsg(videotypelist.get(0).getVideoTypeID());
	}
	/**
	 * Same as tv_fazhian, for the second video type; the guard requires at least two loaded types.
	 */
	@OnClick(R.id.tv_pufa)
	public void tv_pufa(View view) {
		if(videotypelist.size() <= 1){
			return;
		}
		tv_all.setTextColor(getResources().getColor(R.color.text13));
		tv_fazhian.setTextColor(getResources().getColor(R.color.text13));
		tv_pufa.setTextColor(getResources().getColor(R.color.zi_huang));
		tv_weidianying.setTextColor(getResources().getColor(R.color.text13));
		tv_dadianying.setTextColor(getResources().getColor(R.color.text13));
		tv_lianxuju.setTextColor(getResources().getColor(R.color.text13));
		videolist.clear();
		adapter.notifyDataSetChanged();
		pageindex = 1;
		GetOneTypeOfTheVideoMsg(videotypelist.get(1).getVideoTypeID());
	}
	/**
	 * Third video type; the guard requires at least three loaded types.
	 */
	@OnClick(R.id.tv_weidianying)
	public void tv_weidianying(View view) {
		if(videotypelist.size() <= 2){
			return;
		}
		tv_all.setTextColor(getResources().getColor(R.color.text13));
		tv_fazhian.setTextColor(getResources().getColor(R.color.text13));
		tv_pufa.setTextColor(getResources().getColor(R.color.text13));
		tv_weidianying.setTextColor(getResources().getColor(R.color.zi_huang));
		tv_dadianying.setTextColor(getResources().getColor(R.color.text13));
		tv_lianxuju.setTextColor(getResources().getColor(R.color.text13));
		videolist.clear();
		adapter.notifyDataSetChanged();
		pageindex = 1;
		GetOneTypeOfTheVideoMsg(videotypelist.get(2).getVideoTypeID());
	}
	/**
	 * Fourth video type; the guard requires at least four loaded types.
	 */
	@OnClick(R.id.tv_dadianying)
	public void tv_dadianying(View view) {
		if(videotypelist.size() <= 3){
			return;
		}
		tv_all.setTextColor(getResources().getColor(R.color.text13));
		tv_fazhian.setTextColor(getResources().getColor(R.color.text13));
		tv_pufa.setTextColor(getResources().getColor(R.color.text13));
		tv_weidianying.setTextColor(getResources().getColor(R.color.text13));
		tv_dadianying.setTextColor(getResources().getColor(R.color.zi_huang));
		tv_lianxuju.setTextColor(getResources().getColor(R.color.text13));
		videolist.clear();
		adapter.notifyDataSetChanged();
		pageindex = 1;
		GetOneTypeOfTheVideoMsg(videotypelist.get(3).getVideoTypeID());
	}
	/**
	 * Fifth video type; the guard requires all five loaded types.
	 */
	@OnClick(R.id.tv_lianxuju)
	public void tv_lianxuju(View view) {
		if(videotypelist.size() <= 4){
			return;
		}
		tv_all.setTextColor(getResources().getColor(R.color.text13));
		tv_fazhian.setTextColor(getResources().getColor(R.color.text13));
		tv_pufa.setTextColor(getResources().getColor(R.color.text13));
		tv_weidianying.setTextColor(getResources().getColor(R.color.text13));
		tv_dadianying.setTextColor(getResources().getColor(R.color.text13));
		tv_lianxuju.setTextColor(getResources().getColor(R.color.zi_huang));
		videolist.clear();
		adapter.notifyDataSetChanged();
		pageindex = 1;
		GetOneTypeOfTheVideoMsg(videotypelist.get(4).getVideoTypeID());
	}
	
	
	
	
	
	public VideoActivity() {
		// Passes this activity and the activity_video layout to the base class through its fields.
		activity = this;
		HY_R_layout_id = R.layout.activity_video;
	}
	
	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
		
	}
	
	@Override
	protected void HY_activity_return(Map<String, String> value) {
		
	}
	
	@Override
	public void HY_initWidgetAction() {
		
	}
	
	@Override
	public void HY_initLayoutParams() {
		
	}
	
	@Override
	protected void HY_init() {
		// Load-more starts enabled; each list reply then sets it from "hasnext".
		listview.setPullLoadEnable(true);
		listview.setWaterDropListViewListener(this);
		// Both category requests start here. type_adapter is created just after them, but the
		// requests are asynchronous and their replies are handled later, so the adapter exists
		// when the reply uses it.
		GetInfoTypeList();
		GetTheVideoType();
		type_adapter = new VideoTypeAdapter(activity,typelist);
		gridview.setAdapter(type_adapter);
	}

	
	
	@Override
	public void onResume() {
		// Reads a one-shot mode request stored under "index" in shared preferences: "1" is article
		// mode, "2" is video mode with a back button, "3" is video mode with no back button and
		// the list raised 50 dp. Each branch resets the value to "-1", so later resumes, for
		// example after DetailActivity, keep the current mode and lists. Any other value changes
		// nothing.
		if(MySharedPreference.get("index",
				"-1", getApplicationContext()).equals("1")){
				tv_title.setText("学法");
				ll_back.setVisibility(View.VISIBLE);
				ll_type.setVisibility(View.GONE);
				// Cell 0 is highlighted, which matches the default type2id of the first returned
				// type.
				select_ps=0;
				// Article rows go through HomeAdapter with the mode value 2, over the shared
				// homelist.
				home_adapter = new HomeAdapter(activity, homelist,2);
				listview.setAdapter(home_adapter);
				typeno = 1;
				MySharedPreference.save("index",
					    "-1", getApplicationContext());
			
		}else if(MySharedPreference.get("index",
				"-1", getApplicationContext()).equals("2")){
			tv_title.setText("学法");
			ll_back.setVisibility(View.VISIBLE);
			ll_type.setVisibility(View.VISIBLE);
			// Video mode highlights the second grid cell.
			select_ps=1;
			adapter = new VideoAdapter(activity, videolist);
			listview.setAdapter(adapter);
			typeno = 2;
			MySharedPreference.save("index",
				    "-1", getApplicationContext());
			
		}else if(MySharedPreference.get("index",
				"-1", getApplicationContext()).equals("3")){
			tv_title.setText("视频");
			ll_back.setVisibility(View.GONE);
			ll_type.setVisibility(View.VISIBLE);
			select_ps=1;
			// Redraws the grid so the highlight follows the new select_ps.
			type_adapter.notifyDataSetChanged();
			adapter = new VideoAdapter(activity, videolist);
			listview.setAdapter(adapter);
			typeno = 2;
			LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 50 dp is converted to pixels for the bottom margin of the tab row.
			lp.setMargins(0, 0, 0, Tools.dip2px(activity, 50));
			ll_list.setLayoutParams(lp);
			MySharedPreference.save("index",
				    "-1", getApplicationContext());
		}
		
				
		super.onResume();
	}




	//获取文章所有的分类
			private void GetInfoTypeList(){
			    // Asks for the article sub-types under type1id 3. On status 0 it fills the grid
			    // with one column per type, so all types sit in one row. It picks the first type
			    // as type2id and then loads page 1 of whichever list typeno names. Any other
			    // status shows the reply's result text.
			    showLoading();
			    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			    RequestParams params = new RequestParams();
			    params.add("type1id", "3");
			    System.out.println(AppConfig.NORMAL_URL + "GetInfoTypeList?" + params.toString());
			    asyncHttpClient.post(AppConfig.NORMAL_URL + "GetInfoTypeList?", params, new AsyncHttpResponseHandler() {
			        @Override
			        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			            dismissLoading();
			            String result = new String(responseBody);
			            System.out.println(">>>>>>" + result);
			            try {
			                JSONObject jsonObject = new JSONObject(result);
			                // status comes as a string and is parsed to an int; 0 means success.
			                int status = Integer.parseInt(jsonObject.getString("status"));
			                switch (status) {
			                    case 0:
			                    	Gson gson = new Gson();
									Type type = new TypeToken<List<TypeBean>>(){}.getType();
									List<TypeBean> type_list = new ArrayList<TypeBean>();
									type_list = gson.fromJson(jsonObject.getString("result"), type);
									
									typelist.addAll(type_list);
									type_adapter.notifyDataSetChanged();
									// Setting one column per type keeps every type on a single
									// row; for example, four types give four columns.
									gridview.setNumColumns(typelist.size());
									// By default the first returned type is selected, which
									// matches select_ps 0; with no types the list is fetched
									// without one.
									if(typelist.size() > 0){
										type2id = typelist.get(0).getTypeid();
									}
									// The first list request waits for this reply so that type2id
									// is already set when GetInfoList sends it.
									if(typeno == 1){
										GetInfoList();
									}else{
										GetAllTheVideoMsg();
									}
									break;
			                        
			                    default:
			                    	showToast(jsonObject.getString("result"));
			                        break;
			                }
			            } catch (JSONException e) {
			                // A malformed reply is only logged, and no list request follows.
			                e.printStackTrace();
			            }
			            dismissLoading();
			        }

			        @Override
			        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			            // No list request follows a failure, so the list stays empty until a
			            // refresh or a grid tap.
			            dismissLoading();
			            showToast("服务器繁忙");

			        }
			    });
			}
	
	
	//获取文章列表
	private void GetInfoList(){
	    // Fetches page pageindex (10 per page) of type1id 3 articles for the current type2id and
	    // appends it to homelist. Callers starting over at page 1 therefore clear homelist first.
	    showLoading();
	    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	    RequestParams params = new RequestParams();
	    params.add("pageindex", String.valueOf(pageindex));
	    params.add("pagesize", "10");
	    params.add("type1id", "3");
	    params.add("type2id", type2id);
	    System.out.println(AppConfig.NORMAL_URL + "GetInfoList?" + params.toString());
	    asyncHttpClient.post(AppConfig.NORMAL_URL + "GetInfoList?", params, new AsyncHttpResponseHandler() {
	        @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	            dismissLoading();
	            String result = new String(responseBody);
	            System.out.println(">>>>>>" + result);
	            try {
	                JSONObject jsonObject = new JSONObject(result);
	                int status = Integer.parseInt(jsonObject.getString("status"));
	                switch (status) {
	                    case 0:
	                    	hasNext = jsonObject.getString("hasnext");
	                    	Gson gson = new Gson();
							Type type = new TypeToken<List<HomeBean>>(){}.getType();
							List<HomeBean> home_list = new ArrayList<HomeBean>();
							home_list = gson.fromJson(jsonObject.getString("result"), type);
							
							homelist.addAll(home_list);
							home_adapter.notifyDataSetChanged();
							
							// Only the exact text "True" keeps load-more on; any other text turns
							// it off, so the list stops asking for pages.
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
	            // Runs after every handled reply, including an error status or bad JSON, so the
	            // pull header and footer close.
	            listview.stopLoadMore();
	        	listview.stopRefresh();
	            dismissLoading();
	        }

	        @Override
	        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	            dismissLoading();
	            showToast("服务器繁忙");
	            // The failed page is given back, so the next load-more asks for it again.
	            if(pageindex > 1){
	            	// For example, load-more raised the page to 3 and it failed, so the page drops
	            	// back to 2 and the next load-more asks for 3 again; page 1 is not lowered.
	            	pageindex--;
	            }
	            listview.stopLoadMore();
	        	listview.stopRefresh();
	        }
	    });
	}
			
	@Override
	public void onRefresh() {
		// Starts over at page 1 in the current mode. The list is cleared first because every reply
		// appends.
		pageindex = 1;
		if(typeno == 1){
			homelist.clear();
			home_adapter.notifyDataSetChanged();
			GetInfoList();	
		}else{
			videolist.clear();
			adapter.notifyDataSetChanged();
			GetShownVideoMsg();
		}
	}


	@Override
	public void onLoadMore() {
		// Asks for the next page of the same list; a failure lowers pageindex back again.
		pageindex++;
		if(typeno == 1){
			GetInfoList();	
		}else{
			GetShownVideoMsg();
		}
	}
	
	private void GetShownVideoMsg(){
		// Repeats the video request last made, for all videos or for one type, using showtypeid as
		// set by the two fetch methods.
		if(showtypeid == null){
			GetAllTheVideoMsg();
		}else{
			GetOneTypeOfTheVideoMsg(showtypeid);
		}
	}
	
	
	
	//获取所有的视频分类
		private void GetTheVideoType(){
		    // Fetches the video types with no parameters and names the five tabs from the first
		    // five entries in reply order. Those are the same indexes the tab handlers use for
		    // their ids. It loads no videos.
		    showLoading();
		    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		    RequestParams params = new RequestParams();
		    System.out.println(AppConfig.NORMAL_URL + "GetTheVideoType?" + params.toString());
		    asyncHttpClient.post(AppConfig.NORMAL_URL + "GetTheVideoType?", params, new AsyncHttpResponseHandler() {
		        @Override
		        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		            dismissLoading();
		            String result = new String(responseBody);
		            System.out.println(">>>>>>" + result);
		            try {
		                JSONObject jsonObject = new JSONObject(result);
		                int status = Integer.parseInt(jsonObject.getString("status"));
		                switch (status) {
		                    case 0:
		                    	Gson gson = new Gson();
								Type type = new TypeToken<List<VideoTypeBean>>(){}.getType();
								List<VideoTypeBean> videotype_list = new ArrayList<VideoTypeBean>();
								videotype_list = gson.fromJson(jsonObject.getString("result"), type);
								
								videotypelist.addAll(videotype_list);
								tv_fazhian.setText(videotypelist.get(0).getVideoTypeName());
								tv_pufa.setText(videotypelist.get(1).getVideoTypeName());
								tv_weidianying.setText(videotypelist.get(2).getVideoTypeName());
								tv_dadianying.setText(videotypelist.get(3).getVideoTypeName());
								tv_lianxuju.setText(videotypelist.get(4).getVideoTypeName());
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

		        @Override
		        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		            dismissLoading();
		            // After a failure videotypelist stays empty, so the five type tabs ignore
		            // taps.
		            showToast("服务器繁忙");
		        }
		    });
		}
		
	//获取所有视频列表
		private void GetAllTheVideoMsg(){
		    // Cleared before sending, so a later refresh or load-more asks for all videos again.
		    showtypeid = null;
		    showLoading();
		    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		    RequestParams params = new RequestParams();
		    params.add("pageindex", String.valueOf(pageindex));
		    params.add("pagesize", "10");
		    // userid comes from shared preferences, or is an empty string when none is saved.
		    params.add("userid", MySharedPreference.get("userid",
					"", getApplicationContext()));
		    System.out.println(AppConfig.NORMAL_URL + "GetAllTheVideoMsg?" + params.toString());
		    asyncHttpClient.post(AppConfig.NORMAL_URL + "GetAllTheVideoMsg?", params, new AsyncHttpResponseHandler() {
		        @Override
		        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		            dismissLoading();
		            String result = new String(responseBody);
		            System.out.println(">>>>>>" + result);
		            try {
		                JSONObject jsonObject = new JSONObject(result);
		                int status = Integer.parseInt(jsonObject.getString("status"));
		                switch (status) {
		                    case 0:
		                    	// The reply is handled like GetInfoList's: hasnext sets load-more,
		                    	// and the page is appended to videolist.
		                    	hasNext = jsonObject.getString("hasnext");
		                    	Gson gson = new Gson();
								Type type = new TypeToken<List<VideoBean>>(){}.getType();
								List<VideoBean> video_list = new ArrayList<VideoBean>();
								video_list = gson.fromJson(jsonObject.getString("result"), type);
								
								// Appended, so callers clear videolist before asking for page 1.
								videolist.addAll(video_list);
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
		            // The pull header and footer close after every handled reply, error status
		            // included.
		            listview.stopLoadMore();
		        	listview.stopRefresh();
		            dismissLoading();
		        }

		        @Override
		        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		            dismissLoading();
		            showToast("服务器繁忙");
		            // The failed page is given back, so the next load-more asks for it again.
		            if(pageindex > 1){
		            	// Gives back the failed page, as in GetInfoList; for example, a failed
		            	// page 4 sets pageindex to 3.
		            	pageindex--;
		            }
		            listview.stopLoadMore();
		        	listview.stopRefresh();
		        }
		    });
		}
		
	//获取某一视频分类的内容
		private void GetOneTypeOfTheVideoMsg(final String videotypeid){
		    // Recorded before sending, so refresh and load-more repeat this type.
		    showtypeid = videotypeid;
		    showLoading();
		    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		    RequestParams params = new RequestParams();
		    params.add("pageindex", String.valueOf(pageindex));
		    params.add("pagesize", "10");
		    // The type id is sent as given by the tab, from the GetTheVideoType reply.
		    params.add("videotypeid", videotypeid);
		    params.add("userid", MySharedPreference.get("userid",
					"", getApplicationContext()));
		    System.out.println(AppConfig.NORMAL_URL + "GetOneTypeOfTheVideoMsg?" + params.toString());
		    asyncHttpClient.post(AppConfig.NORMAL_URL + "GetOneTypeOfTheVideoMsg?", params, new AsyncHttpResponseHandler() {
		        @Override
		        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		            dismissLoading();
		            String result = new String(responseBody);
		            System.out.println(">>>>>>" + result);
		            
		            try {
		                JSONObject jsonObject = new JSONObject(result);
		                int status = Integer.parseInt(jsonObject.getString("status"));
		                switch (status){
		                    case 0:
		                    	hasNext = jsonObject.getString("hasnext");
		                    	Gson gson = new Gson();
								Type type = new TypeToken<List<VideoBean>>(){}.getType();
								List<VideoBean> video_list = new ArrayList<VideoBean>();
								video_list = gson.fromJson(jsonObject.getString("result"), type);
								
								// Appended, so tab handlers and onRefresh clear videolist before
								// asking for page 1.
								videolist.addAll(video_list);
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
		            // The pull header and footer close after every handled reply, error status
		            // included.
		            listview.stopLoadMore();
		        	listview.stopRefresh();
		            dismissLoading();
		        }

		        @Override
		        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		            dismissLoading();
		            showToast("服务器繁忙");
		            // The failed page is given back, so the next load-more asks for it again.
		            if(pageindex > 1){
		            	// Gives back the failed page so the next load-more repeats it.
		            	pageindex--;
		            }
		            listview.stopLoadMore();
		        	listview.stopRefresh();
		        }
		    });
		}
		
	/**
	 * Row adapter for video mode. It keeps the list it is given rather than a copy, so the
	 * activity's clear and addAll on videolist, followed by notifyDataSetChanged, change what it
	 * shows.
	 */
	public class VideoAdapter extends BaseAdapter {

		private Activity activity;
		int select_ps = 0;
		private List<VideoBean> datalist;

		public VideoAdapter(Activity act, List<VideoBean> datalist) {
			activity = act;
			this.datalist = datalist;
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the VideoBean; rows read datalist directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are reused. A new row inflates item_video and keeps its child views in a
			// HoldView tag, and a reused row takes them back from the tag. Every shown value is
			// then set again, so nothing from the previous row remains.
			HoldView holdView = null;
			if (convertView == null) {
				holdView = new HoldView();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_video, null);
				holdView.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
				holdView.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
				holdView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holdView.tv_zan_num = (TextView) convertView.findViewById(R.id.tv_zan_num);
				holdView.tv_ping_num = (TextView) convertView.findViewById(R.id.tv_ping_num);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			holdView.tv_title.setText(datalist.get(position).getTitle());
			// A count of "0" hides the comment number. A count longer than three characters is cut
			// to three plus "...", so "1234" shows "123...".
			if (datalist.get(position).getCommentcount().equals("0")) {
				holdView.tv_ping_num.setVisibility(View.GONE);
			}else{
				holdView.tv_ping_num.setVisibility(View.VISIBLE);
				if (datalist.get(position).getCommentcount().length() > 3) {
					holdView.tv_ping_num.setText(datalist.get(position).getCommentcount().substring(0, 3)+"...");
				}else{
					holdView.tv_ping_num.setText(datalist.get(position).getCommentcount());
				}
				
			}
			holdView.tv_zan_num.setText(datalist.get(position).getLikecount());
			
			// Glide loads the infologo1 image into the row, replacing whatever the reused view
			// held.
			Glide.with(activity).load(datalist.get(position).getInfologo1()).into(holdView.iv_image);
			// islike "1" shows the liked icon; any other value shows the unliked one.
			if (datalist.get(position).getIslike().equals("1")) {
				holdView.iv_zan.setImageResource(R.drawable.yizan);
			}else{
				holdView.iv_zan.setImageResource(R.drawable.weizan);
			}
			// Tapping a row opens DetailActivity with type 2 and that row's infoid. A new listener
			// is set on each bind, so a reused view opens its current row.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),DetailActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("infoid", datalist.get(position).getInfoid());
					startActivity(intent);
					
				}
			});
			return convertView;
		}

		class HoldView {
			View line;
			ImageView iv_image;
			ImageView iv_zan;
			TextView tv_title;
			TextView tv_zan_num;
			TextView tv_ping_num;
		}

	}
	
/**
 * Grid adapter over typelist, one cell per article sub-type. The cell at the activity's select_ps
 * gets the highlight colour and its underline.
 */
public class VideoTypeAdapter extends BaseAdapter {

		private Activity activity;
		List<TypeBean> datalist;

		public VideoTypeAdapter(Activity act, List<TypeBean> datalist) {
			activity = act;
			this.datalist = datalist;
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Same reuse scheme as VideoAdapter: the views of item_video_type are cached in a
			// HoldView tag.
			HoldView holdView = null;
			if (convertView == null) {
				holdView = new HoldView();
				convertView = LayoutInflater.from(activity).inflate(
				R.layout.item_video_type, null);
				holdView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holdView.line = convertView.findViewById(R.id.line);
				holdView.down_line = convertView.findViewById(R.id.down_line);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			holdView.tv_name.setText(datalist.get(position).getTypename());
			// Both branches set the colour and the underline, so a reused cell drops any old
			// highlight.
			if (select_ps== position) {
				holdView.tv_name.setTextColor(getResources().getColor(R.color.zi_huang));
				holdView.down_line.setVisibility(View.VISIBLE);
			}else{
				holdView.tv_name.setTextColor(getResources().getColor(R.color.darkgrey));
				holdView.down_line.setVisibility(View.GONE);
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap makes this cell the selection, restarts at page 1 and redraws the grid
					// so the highlight moves.
					select_ps = position;
					pageindex = 1;
					VideoTypeAdapter.this.notifyDataSetChanged();
					// Type id "8" switches to video mode with a fresh VideoAdapter, the tabs shown
					// and all videos loaded. Any other id switches to article mode for that
					// sub-type with the tabs hidden.
					if (datalist.get(position).getTypeid().equals("8")) {
						adapter = new VideoAdapter(activity, videolist);
						listview.setAdapter(adapter);
						ll_type.setVisibility(View.VISIBLE);
						videolist.clear();
						adapter.notifyDataSetChanged();
						GetAllTheVideoMsg();
						typeno = 2;
					}else{
						home_adapter = new HomeAdapter(activity, homelist,2);
						listview.setAdapter(home_adapter);
						ll_type.setVisibility(View.GONE);
						// The tapped id becomes type2id before GetInfoList sends it, and refresh
						// and load-more keep using it.
						type2id = datalist.get(position).getTypeid();
						homelist.clear();
						home_adapter.notifyDataSetChanged();
						GetInfoList();
						typeno = 1;
					}
				}
			});
			return convertView;
		}

		class HoldView {
			View line;
			View down_line;
			TextView tv_name;
			
		}

	}
}
