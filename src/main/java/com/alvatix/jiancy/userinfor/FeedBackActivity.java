/*
 * Shows two paged lists on one screen, a help list and the user's own feedback list, and lets the
 * user post new feedback. Two tab labels switch the visible panel and set typeid, which onRefresh
 * and onLoadMore read to pick the list, page counter and request, because both list views share
 * this activity as their listener. Each list has its own page index, hasnext flag and backing
 * list, and each fetch appends one Gson-parsed page to that list before the adapter redraws. When
 * the server reports status 0 for a new feedback post, the feedback list goes back to page 1 and
 * is fetched again.
 */
package com.alvatix.jiancy.userinfor;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.FeedBackAdapter;
import com.alvatix.jiancy.adapter.HelpAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.FeedBackBean;
import com.alvatix.jiancy.bean.activity.HelpBean;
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

public class FeedBackActivity extends HY_BaseEasyActivity implements WaterDropListView.IWaterDropListViewListener {
	@ViewInject(R.id.line1)
	private View line1;
	@ViewInject(R.id.line2)
	private View line2;
	@ViewInject(R.id.et_search)
	private EditText et_search;
	@ViewInject(R.id.tv_wen)
	private TextView tv_wen;
	@ViewInject(R.id.tv_yi)
	private TextView tv_yi;
	@ViewInject(R.id.rl_fan)
	private RelativeLayout rl_fan;
	@ViewInject(R.id.list)
	private WaterDropListView listview;
	@ViewInject(R.id.list2)
	private WaterDropListView listview2;
	HelpAdapter help_adapter;
	FeedBackAdapter fan_adapter;
	int typeid=1;//1为帮助，2为反馈
	/**
	 * Page numbers start at 1. onLoadMore raises them before the request, and a failed request
	 * lowers them again, never below 1.
	 */
	int pageindex=1;
	int pageindex2=1;
	/**
	 * Holds the last hasnext value from the server. Only the exact string "True" keeps
	 * pull-to-load enabled.
	 */
	String hasNext="";
	String hasNext2="";

	 /**
	  * These are the backing lists given to the adapters in HY_init. Fetches append to them and
	  * refreshes clear them, so they must stay the same instances.
	  */
	 List<HelpBean> helplist = new ArrayList<HelpBean>();
	 List<FeedBackBean> feedbacklist = new ArrayList<FeedBackBean>();

	

	{
		// Set in an instance initializer, so the activity and layout id are filled before the
		// constructor body and any lifecycle callback run.
		activity = this;
		HY_R_layout_id = R.layout.activity_feedback;
	}

	@OnClick(R.id.tv_wen)
	public void wen(View view){
		// Help tab: underlines line1, highlights tv_wen, shows the help list and hides the
		// feedback panel. typeid 1 then sends later refresh and load-more calls to the help list.
		line1.setVisibility(View.VISIBLE);
		line2.setVisibility(View.INVISIBLE);
		tv_wen.setTextColor(getResources().getColor(R.color.normal));
		tv_yi.setTextColor(getResources().getColor(R.color.text13));
		listview.setVisibility(View.VISIBLE);
		rl_fan.setVisibility(View.GONE);
		typeid=1;
	}

	@OnClick(R.id.tv_yi)
	public void yi(View view){
		// Feedback tab: mirrors wen, and typeid 2 sends refresh and load-more to the feedback
		// list. listview2 itself is not toggled here.
		line2.setVisibility(View.VISIBLE);
		line1.setVisibility(View.INVISIBLE);
		tv_wen.setTextColor(getResources().getColor(R.color.text13));
		tv_yi.setTextColor(getResources().getColor(R.color.normal));
		rl_fan.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
		typeid=2;
	}

	@OnClick(R.id.go_fan)
	public void go_fan(View view){
		// Only an exactly empty field is stopped here; text made of spaces is still sent.
		if(et_search.getText().toString().equals("")){
			showToast("请输入内容");
		}else{
			SendUserFeedBack();
		}

	}

	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		// Both lists start with load-more on, and the first response turns it off when hasnext is
		// not "True". Both lists load at once with separate page counters, so two requests can be
		// in flight together.
		listview.setPullLoadEnable(true);
		listview.setWaterDropListViewListener(this);
		listview2.setPullLoadEnable(true);
		listview2.setWaterDropListViewListener(this);
		help_adapter=new HelpAdapter(activity, helplist);
		listview.setAdapter(help_adapter);
		fan_adapter=new FeedBackAdapter(activity, feedbacklist);
		listview2.setAdapter(fan_adapter);
		GetHelpList();
		GetUserFeedBackList();

	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}
	
	private void GetHelpList(){
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The page number comes from pageindex, which onRefresh or onLoadMore set before calling
		// here. The page size is fixed at 10.
		params.add("pageindex",String.valueOf(pageindex));
		params.add("pagesize","10");
		System.out.println(AppConfig.NORMAL_URL+"GetHelpList?"+params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL+"GetHelpList?",params, new AsyncHttpResponseHandler() {	

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String result = new String(arg2);
				System.out.println(">>>>>>"+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// status arrives as a string and is parsed. 0 means success; for any other
					// value, the result field is shown as the message.
					int status=Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						hasNext=jsonObject.getString("hasnext");
						Gson gson = new Gson();					
						Type type = new TypeToken<List<HelpBean>>() {}.getType();
						List<HelpBean> HelpList = new ArrayList<HelpBean>();
						HelpList = gson.fromJson(jsonObject.getString("result"), type);
						// Appended, not replaced: page 2 adds its 10 items after page 1's, which
						// is why a refresh must clear the list first.
						helplist.addAll(HelpList);
						help_adapter.notifyDataSetChanged();
						// A page with hasnext "True" leaves pull-to-load on. "False" or any other
						// text turns it off, so onLoadMore no longer fires for this list.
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
				// Ends the pull gesture on every path, including a JSON error, so the list does
				// not stay in its loading state.
				listview.stopLoadMore();
				listview.stopRefresh();
				dismissLoading();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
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
	
	
	private void GetUserFeedBackList(){
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The user id comes from shared preferences and falls back to an empty string when none is
		// stored.
		params.add("userid",MySharedPreference.get("userid", "", getApplicationContext()));
		params.add("pageindex",String.valueOf(pageindex2));
		params.add("pagesize","10");
		System.out.println(AppConfig.NORMAL_URL+"GetUserFeedBackList?"+params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL+"GetUserFeedBackList?",params, new AsyncHttpResponseHandler() {	

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String result = new String(arg2);
				System.out.println(">>>>>>"+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status=Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						hasNext2=jsonObject.getString("hasnext");
						Gson gson = new Gson();					
						Type type = new TypeToken<List<FeedBackBean>>() {}.getType();
						List<FeedBackBean> feedbackList = new ArrayList<FeedBackBean>();
						feedbackList = gson.fromJson(jsonObject.getString("result"), type);
						// Same appending and hasnext rule as the help list, but using pageindex2
						// and hasNext2.
						feedbacklist.addAll(feedbackList);
						fan_adapter.notifyDataSetChanged();
						if(hasNext2.equals("True")){
							listview2.setPullLoadEnable(true);
						}else{
							listview2.setPullLoadEnable(false);
						}
						
						break;

					default:
						showToast(jsonObject.getString("result"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listview2.stopLoadMore();
				listview2.stopRefresh();
				dismissLoading();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissLoading();
				showToast("服务器繁忙");
				listview2.stopLoadMore();
				listview2.stopRefresh();
				// A failed load-more gives its page back, so the next one asks for it again.
				if (pageindex2 > 1) {
					pageindex2--;
				}
			}
		});
	}
	
	

	@Override
	public void onRefresh() {
		// typeid, not the view that fired the callback, picks the list. A refresh resets to page 1
		// and empties the list and its adapter view before the request goes out.
		if(typeid==1){
			pageindex=1;
			helplist.clear();
			help_adapter.notifyDataSetChanged();
			GetHelpList();
		}else{
			pageindex2=1;
			feedbacklist.clear();
			fan_adapter.notifyDataSetChanged();
			GetUserFeedBackList();
		}
		
		
	}

	@Override
	public void onLoadMore() {
		// Raises the page first so the request asks for the next one. For example, after page 1
		// loads pageindex becomes 2, and if that request fails onFailure sets it back to 1.
		if(typeid==1){
			pageindex++;
			GetHelpList();
		}else{
			pageindex2++;
			GetUserFeedBackList();
		}

	}
	
	
	private void SendUserFeedBack(){
		
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userid",MySharedPreference.get("userid", "", getApplicationContext()));
		params.add("content",et_search.getText().toString());
		System.out.println(AppConfig.NORMAL_URL+"SendUserFeedBack?"+params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL+"SendUserFeedBack?",params, new AsyncHttpResponseHandler() {	

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String result = new String(arg2);
				System.out.println(">>>>>>"+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status=Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						// On success the feedback list reloads from page 1 so the new entry
						// appears, whichever tab is showing; typeid is left as it was.
						pageindex2=1;
						feedbacklist.clear();
						fan_adapter.notifyDataSetChanged();
						GetUserFeedBackList();
						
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
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	
		
		
	}
	

}
