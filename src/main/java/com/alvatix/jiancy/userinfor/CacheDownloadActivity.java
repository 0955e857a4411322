/*
 * Lets the user tick categories in a grid and then asks the server for download information about
 * them. HY_init binds SelectAdapter to selectcachelist and calls GetInfoTypeTwoList, which posts
 * to the server and appends the decoded SelectCacheBean array to that list. Tapping a cell adds
 * its bean to SelectIndex or removes it, and the adapter reads SelectIndex whenever it draws the
 * ticks. The ok button needs at least one ticked item, then sends their typetwoid values
 * comma-joined. On status 0 the raw result string is saved under "downloadinfo" and the activity
 * finishes, so CacheListActivity can read it on resume.
 */
package com.alvatix.jiancy.userinfor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.SelectCacheBean;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.utils.MySharedPreference;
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
 * 文件缓存列表
 */
public class CacheDownloadActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.grid)
	private GridView gridview;
	
	/**
	 * Beans the user has ticked, in tap order; that order sets the id order in the request, and
	 * contains/remove match by SelectCacheBean equality.
	 */
	ArrayList<SelectCacheBean> SelectIndex = new ArrayList<SelectCacheBean>();
	SelectAdapter adapter; 
	/**
	 * Set true only when a tap leaves the ticked count equal to the number of listed items.
	 */
	boolean select=false;
	
	/**
	 * The adapter holds this same list object, so appending here and calling notifyDataSetChanged
	 * refreshes the grid.
	 */
	List<SelectCacheBean> selectcachelist=new ArrayList<SelectCacheBean>();
	
	{
		// The instance initializer sets these at construction, so they hold values before any
		// lifecycle method runs.
		activity = this;
		HY_R_layout_id = R.layout.activity_cache_download;
	}

	@OnClick(R.id.ok)
	public void ok(View v){		
		// Guard needed because GetDownLoadInfoList reads SelectIndex.get(0), which would throw on
		// an empty list.
		if (SelectIndex.size()==0) {
			showToast("请选择下载内容");
		}else {
			GetDownLoadInfoList();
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
		 
		// The adapter is created before the request starts, because the success callback calls
		// adapter.notifyDataSetChanged.
		adapter = new SelectAdapter(activity, selectcachelist);
		gridview.setAdapter(adapter);
		GetInfoTypeTwoList();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	private void GetInfoTypeTwoList() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		System.out.println(AppConfig.NORMAL_URL + "GetInfoTypeTwoList?" + params.toString());
		client.post(AppConfig.NORMAL_URL + "GetInfoTypeTwoList?" ,params,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				dismissLoading();
				String myresult = new String(responseBody);
				System.out.println(">>>>>>" + myresult);
				
				try {
					JSONObject jsonObject = new JSONObject(myresult);
					int status = Integer.parseInt(jsonObject.getString("status")) ;
					// Status 0 means "result" holds a JSON array of categories; any other status
					// means "result" holds a message, shown as a toast.
					switch (status) {
					case 0://成功
						Gson gson = new Gson();
						java.lang.reflect.Type type = new TypeToken<List<SelectCacheBean>>() {
						}.getType();
						List<SelectCacheBean> SelectCacheList = new ArrayList<SelectCacheBean>();
						SelectCacheList = gson.fromJson(jsonObject.getString("result"), type); 
						// Appends rather than replaces, so the grid keeps whatever the list held
						// before.
						selectcachelist.addAll(SelectCacheList);
						adapter.notifyDataSetChanged();
						break;
					default:
						showToast(jsonObject.getString("result"));
						break;
					}			
				} catch (JSONException e) {
					e.printStackTrace();
					// Malformed JSON or a missing field ends in the generic busy toast.
					showToast("服务器繁忙");
				}
				dismissLoading();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}
	////下载文件只要用来传递的参数
	private void GetDownLoadInfoList() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The first id is taken before the loop, which starts at 1, so there is no leading comma;
		// ticked ids 3, 7, 9 give "3,7,9".
		String noticearr=SelectIndex.get(0).getTypetwoid();
		for (int i = 1; i < SelectIndex.size(); i++) {
			noticearr+=","+SelectIndex.get(i).getTypetwoid();							
		}
		params.add("typetwoidlist", noticearr);
		System.out.println(AppConfig.NORMAL_URL + "GetDownLoadInfoList?" + params.toString());
		client.post(AppConfig.NORMAL_URL + "GetDownLoadInfoList?" ,params,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				dismissLoading();
				String myresult = new String(responseBody);
				System.out.println(">>>>>>" + myresult);
				
				try {
					JSONObject jsonObject = new JSONObject(myresult);
					int status = Integer.parseInt(jsonObject.getString("status")) ;
					switch (status) {
					case 0://成功
						
						// The result is stored as an unparsed string, and CacheListActivity
						// decodes it as a CacheDownloadBean list; finish then returns to the
						// previous screen.
						MySharedPreference.save("downloadinfo", jsonObject.getString("result"), getApplicationContext());
						finish();
						break;
					default:
						showToast(jsonObject.getString("result"));
						break;
					}			
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器繁忙");
				}
				dismissLoading();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}
	
	 public class SelectAdapter extends BaseAdapter {

		
		  /**
		   * datalist is the activity's selectcachelist, passed in by HY_init.
		   */
		  private List<SelectCacheBean> datalist; private Activity activity;
		 
			public SelectAdapter(Activity activity, List<SelectCacheBean> datalist) {
				super();
				this.activity = activity;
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
			// Holder pattern: new rows cache their two child views in the tag, and recycled rows
			// reuse them instead of calling findViewById again.
			final HoldView holdView;
			if(convertView==null){
				holdView = new HoldView();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_select_cache, null);
				holdView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holdView.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				convertView.setTag(holdView);
			}else {
				holdView = (HoldView) convertView.getTag();			
			}
			holdView.tv_name.setText(datalist.get(position).getTypetwoname());
			// The icon is reset on every bind, because a recycled view still shows the tick state
			// of the item it last displayed.
			if (SelectIndex.size()>0) {
				if (SelectIndex.contains(datalist.get(position))) {
					holdView.iv_select.setImageResource(R.drawable.select_ture);
				}else {
					holdView.iv_select.setImageResource(R.drawable.weixuanzhong);
				}
			}else {
				holdView.iv_select.setImageResource(R.drawable.weixuanzhong);
			}
			
			// The listener is replaced on each bind, so the captured position belongs to the item
			// now shown.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggle: a ticked bean is removed and an unticked one is added; icons set
					// here are redrawn from SelectIndex by notifyDataSetChanged.
					if (SelectIndex.size()>0) {
						if (SelectIndex.contains(datalist.get(position))) {
							holdView.iv_select.setImageResource(R.drawable.weixuanzhong);
							SelectIndex.remove(datalist.get(position));
						}else {						
							holdView.iv_select.setImageResource(R.drawable.weixuanzhong);
							SelectIndex.add(datalist.get(position));
						}
					}else {
						holdView.iv_select.setImageResource(R.drawable.select_ture);
						SelectIndex.add(datalist.get(position));
					}
					// With 4 items and all 4 ticked, select becomes true; one untick makes it
					// false.
					if (SelectIndex.size()==datalist.size()) {
						select=true;
						holdView.iv_select.setImageResource(R.drawable.select_ture);
					}else {
						select=false;
						holdView.iv_select.setImageResource(R.drawable.weixuanzhong);
					}
					adapter.notifyDataSetChanged();
				}
				});		
			return convertView;
		}
		class HoldView{
			TextView tv_name;
			ImageView iv_select;
		}
	}

}
