/*
 * Shows the signed-in user's saved favorites in two pull-to-refresh lists that share one data
 * list. The plain list opens a detail screen when a row is tapped, and the edit list lets rows be
 * ticked for deletion. Both adapters wrap the same collectionlist, so each fetch appends into it
 * and notifies both, while typeid records which list is visible. GetFavoriteList posts the user id
 * and pageindex with a page size of 10, and the server's hasnext flag turns pull-to-load on or
 * off. Toggling edit mode, refreshing, or a successful delete clears the list and restarts from
 * page 1. RemoveFavorite sends the ids held in SelectIndex, joined by commas.
 */
package com.alvatix.jiancy.userinfor;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.CollectionBean;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 * 
 * */
public class CollectionActivity extends HY_BaseEasyActivity 
implements WaterDropListView.IWaterDropListViewListener {
	/**
	 * List shown while typeid is 1; tapping a row opens the detail screen.
	 */
	@ViewInject(R.id.list)
	private WaterDropListView listview;
	CollectioneAdapter adapter;//普通适配器
	EdCollectionAdapter adapter1;//编辑适配器
	@ViewInject(R.id.iv_all) private ImageView iv_all;
	/**
	 * Edit list shown while typeid is 2; it draws the same rows as listview, with a tick image.
	 */
	@ViewInject(R.id.list1)
	private WaterDropListView listview1;
	/**
	 * Select-all state: set by quanxuan, and also by a row tap in the edit list when the number of
	 * ticked rows equals the number of loaded rows.
	 */
	boolean select = false;//全选
	/**
	 * One-based page to request next; onLoadMore raises it before fetching, and a failed fetch
	 * lowers it again.
	 */
	int pageindex=1;
	/**
	 * Raw hasnext text from the last successful page; only the exact string "True" keeps load-more
	 * enabled.
	 */
	String hasNext ="";
	int typeid = 1;//等于1是普通设置，等于2是编辑设置
	@ViewInject(R.id.ll_bianji) private LinearLayout ll_bianji;//底部删除布局
	@ViewInject(R.id.tv_bianji) private TextView tv_bianji;//编辑textview
	/**
	 * Backing list of both adapters; it is cleared and appended in place, because each adapter
	 * holds this same reference.
	 */
	List<CollectionBean> collectionlist = new ArrayList<CollectionBean>();
	/**
	 * Beans ticked in the edit list, matched with contains and remove; RemoveFavorite turns them
	 * into the favids parameter.
	 */
	ArrayList<CollectionBean> SelectIndex = new ArrayList<CollectionBean>();

	/**
	 * Fills the inherited activity reference and layout id; the adapters later receive this
	 * activity through that field.
	 */
	public CollectionActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_collection;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		// Both lists use this activity as their listener, so a pull or load-more on either one
		// runs the same onRefresh and onLoadMore.
		listview.setPullLoadEnable(true);
		listview.setWaterDropListViewListener(this);
		
		listview1.setPullLoadEnable(true);
		listview1.setWaterDropListViewListener(this);
		adapter = new CollectioneAdapter(activity, collectionlist);
		listview.setAdapter(adapter);
		adapter1 = new EdCollectionAdapter(activity, collectionlist);
		listview1.setAdapter(adapter1);
		
		// First request, for page 1, since pageindex starts at 1.
		GetFavoriteList();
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
	//编辑设置，去掉列表，显示为选择列表，显示底部删除布局
	@OnClick({R.id.rl_bianji})
	public void bianji(View v)
	{
		// The selection is emptied whichever way the mode flips, so no ticks carry over into the
		// other list.
		SelectIndex.clear();
		// From plain mode (1) it switches to edit mode (2); otherwise it goes back to plain mode.
		// Both branches clear the rows and fetch page 1 again.
		if (typeid==1) {
			
			typeid=2;
			tv_bianji.setText("取消");
			ll_bianji.setVisibility(View.VISIBLE);
			listview1.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			// The list is cleared and both adapters are notified before the fetch, so neither list
			// draws rows that are no longer in the list while the request runs.
			collectionlist.clear();
			adapter.notifyDataSetChanged();
			adapter1.notifyDataSetChanged();
			pageindex=1;
			GetFavoriteList();
		}else {
			
			typeid =1;
			listview1.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			tv_bianji.setText("编辑");
			ll_bianji.setVisibility(View.GONE);//底部删除布局
			collectionlist.clear();
			adapter.notifyDataSetChanged();
			adapter1.notifyDataSetChanged();
			pageindex=1;
			GetFavoriteList();
		}
		
	}
	//删除
	@OnClick({R.id.rl_remove})
	public void remove(View v)
	{
		// With nothing ticked, a toast is shown and no request is sent; RemoveFavorite relies on
		// this because it reads SelectIndex.get(0).
		if (SelectIndex.size()==0) {
			showToast("请选择要删除的收藏");
		}else {
			RemoveFavorite();
		}
	}
	//全选
	@OnClick({R.id.rl_all})
	public void quanxuan(View v)
	{
		// Select-all copies only the rows loaded so far into SelectIndex; turning it off empties
		// SelectIndex. Redrawing adapter1 updates every tick.
		if (!select) {
			select = true;
			iv_all.setImageResource(R.drawable.select_ture);
			SelectIndex.clear();
			SelectIndex.addAll(collectionlist);
			adapter1.notifyDataSetChanged();
		}else {
			select = false;
			iv_all.setImageResource(R.drawable.weixuanzhong);
			SelectIndex.clear();
			adapter1.notifyDataSetChanged();
		}
	}
	/**
	 * 收藏列表
	 * 
	 * **/
	private void GetFavoriteList() {
	
		// Loading stays shown until onSuccess or onFailure; both stop the refresh and load-more
		// indicators of both lists.
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The user id is read from shared preferences, with an empty string when none is stored.
		params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
		params.add("pageindex", String.valueOf(pageindex));
		// The page size is fixed at 10, so page 3 asks for the rows after the first 20.
		params.add("pagesize", "10");
		System.out.println(AppConfig.NORMAL_URL+"GetFavoriteList?" + params.toString());
		client.post(AppConfig.NORMAL_URL+"GetFavoriteList?", params,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				dismissLoading();
				String result = new String(responseBody);
				System.out.println(">>>>>>" + result);
				try {
		
					JSONObject jsonObject = new JSONObject(result);
					// The status arrives as a string and is converted to an int. Status 0 carries
					// the rows, and any other status carries a message in result, which is shown
					// as a toast.
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						hasNext=jsonObject.getString("hasnext");
						Gson gson = new Gson();
						// A TypeToken keeps the generic element type, so Gson builds a List of
						// CollectionBean and not a list of maps.
						java.lang.reflect.Type type = new TypeToken<List<CollectionBean>>(){}.getType();
					
						List<CollectionBean> _CollectionList = new ArrayList<CollectionBean>();
						_CollectionList = gson.fromJson(jsonObject.getString("result"),type);
						// Appends rather than replaces: after page 2 arrives, the list holds rows
						// 1 to 20.
						collectionlist.addAll(_CollectionList);
						adapter.notifyDataSetChanged();
						adapter1.notifyDataSetChanged();
						// Any value other than exactly "True", such as "False", turns off pull-up
						// loading on both lists until a later page says otherwise.
						if (hasNext.equals("True")) {
							listview.setPullLoadEnable(true);
							listview1.setPullLoadEnable(true);
						}else {
							listview.setPullLoadEnable(false);
							listview1.setPullLoadEnable(false);
						}

						break;

					default:
						showToast(jsonObject.getString("result"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after a parsed response and after a JSONException alike, so the indicator
				// of whichever list started the request always stops.
				listview.stopLoadMore();
				listview.stopRefresh();
				listview1.stopLoadMore();
				listview1.stopRefresh();
				dismissLoading();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dismissLoading();
				showToast("服务器繁忙");
				listview.stopLoadMore();
				listview.stopRefresh();
				listview1.stopLoadMore();
				listview1.stopRefresh();
				// A failed load-more gives its page back, so the next one asks for it again.
				if (pageindex > 1) {
					pageindex--;
				}
			}
		});
	}
	@Override
	public void onRefresh() {
		// Restarts from page 1 on an emptied list; the adapters are notified at once so they stop
		// drawing the old rows.
		pageindex=1;		
		collectionlist.clear();
		adapter.notifyDataSetChanged();
		adapter1.notifyDataSetChanged();
		// The rows selected so far are no longer shown, so they are no longer selected.
		SelectIndex.clear();
		GetFavoriteList();
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page before fetching; for example, after page 1 it asks for page 2. If
		// that request fails, onFailure moves back to 1.
		pageindex++;
		GetFavoriteList();
	}
	//移除收藏
	private void RemoveFavorite(){
	
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
		// Joins the ticked favids with commas; for example, ids 5, 9 and 12 become "5,9,12".
		// SelectIndex must be non-empty, which remove() checks.
		String favids = SelectIndex.get(0).getFavid();
		for(int i=1;i<SelectIndex.size();i++){
			favids = favids +","+ SelectIndex.get(i).getFavid();
		}
		
		params.add("favids",favids);
		System.out.println(AppConfig.NORMAL_URL+"RemoveFavorite?" + params.toString());
		client.post(AppConfig.NORMAL_URL+"RemoveFavorite?", params,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				dismissLoading();
				String result = new String(responseBody);
				System.out.println(">>>>>>" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						// After a delete, the list is cleared and page 1 is fetched again, then
						// the screen returns to plain mode, as the else branch of bianji does.
						collectionlist.clear();
						adapter.notifyDataSetChanged();
						adapter1.notifyDataSetChanged();
						pageindex=1;
						GetFavoriteList();
						typeid = 1;
						listview1.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						tv_bianji.setText("编辑");
						ll_bianji.setVisibility(View.GONE);//底部删除布局
				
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
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				// On failure the rows and the selection stay as they were, and the screen stays in
				// edit mode.
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
		
	}
		//普通适配器
	public class CollectioneAdapter extends BaseAdapter {
		private Activity activity;
		private List<CollectionBean> datalist;

		public CollectioneAdapter(Activity context,List<CollectionBean> list) {
			activity = context;
			datalist = list;
		}

		public int getCount() {
			return  datalist.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the HoldView stored in the tag. infologonum is parsed as an
		 * integer: 3 shows the three-image strip, 0 hides all images, and any other number, such
		 * as 1 or 2, shows infologo1 in the single logo.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final HoldView holdView;

			if (convertView == null) {
				holdView = new HoldView();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_home, null);
				holdView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holdView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holdView.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
				holdView.ll_more_image=(LinearLayout) convertView.findViewById(R.id.ll_more_image);
				holdView.image1 = (ImageView) convertView.findViewById(R.id.image1);
				holdView.image2 = (ImageView) convertView.findViewById(R.id.image2);
				holdView.image3 = (ImageView) convertView.findViewById(R.id.image3);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			holdView.tv_content.setText(datalist.get(position).getInfoabst());
			holdView.tv_title.setText(datalist.get(position).getInfotitle());
			holdView.tv_time.setText(datalist.get(position).getInfocreatetime());
			
			if (Integer.valueOf(datalist.get(position).getInfologonum())==3) {
				holdView.ll_more_image.setVisibility(View.VISIBLE);
				holdView.iv_logo.setVisibility(View.GONE);
				Tools.ImageLoaderShow(activity, datalist.get(position).getInfologo1(),holdView.image1);
				Tools.ImageLoaderShow(activity, datalist.get(position).getInfologo2(),holdView.image2);
				Tools.ImageLoaderShow(activity, datalist.get(position).getInfologo3(),holdView.image3);
			}else if(Integer.valueOf(datalist.get(position).getInfologonum())==0){
				holdView.ll_more_image.setVisibility(View.GONE);
				holdView.iv_logo.setVisibility(View.GONE);
			}else {
				holdView.ll_more_image.setVisibility(View.GONE);
				holdView.iv_logo.setVisibility(View.VISIBLE);
				Tools.ImageLoaderShow(activity, datalist.get(position).getInfologo1(),holdView.iv_logo);
			}
			
			// The listener is set again on each bind, so a recycled row opens the bean at its
			// current position. An infotype of "1" sends type 1 to the detail screen; any other
			// value sends 2.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, DetailActivity.class);
					intent.putExtra("infoid", datalist.get(position).getInfoid());
					if (datalist.get(position).getInfotype().equals("1")) {
						intent.putExtra("type", 1);
					}else {
						intent.putExtra("type", 2);
					}
					
					activity.startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * Caches the row's child views, so findViewById runs only when a row is first inflated.
		 */
		class HoldView {
		TextView tv_content;
		TextView tv_title;
		TextView tv_time;
		ImageView iv_logo;
		LinearLayout ll_more_image;//多图布局
		ImageView image1;
		ImageView image2;
		ImageView image3;
		}
	}
	//编辑适配器
	public class EdCollectionAdapter extends BaseAdapter {
		private Activity activity;
		private List<CollectionBean> datalist;

		public EdCollectionAdapter(Activity context,List<CollectionBean> list) {
			activity = context;
			datalist = list;
		}

		public int getCount() {
			return  datalist.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final HoldView holdView;

			if (convertView == null) {
				holdView = new HoldView();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_edmessage, null);
				holdView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holdView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holdView.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
				holdView.ll_more_image=(LinearLayout) convertView.findViewById(R.id.ll_more_image);
				holdView.image1 = (ImageView) convertView.findViewById(R.id.image1);
				holdView.image2 = (ImageView) convertView.findViewById(R.id.image2);
				holdView.image3 = (ImageView) convertView.findViewById(R.id.image3);
				holdView.iv_xuanze = (ImageView) convertView.findViewById(R.id.iv_xuanze);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			holdView.tv_content.setText(datalist.get(position).getInfoabst());
			holdView.tv_title.setText(datalist.get(position).getInfotitle());
			holdView.tv_time.setText(datalist.get(position).getInfocreatetime());
			if (Integer.valueOf(datalist.get(position).getInfologonum())==3) {
				holdView.ll_more_image.setVisibility(View.VISIBLE);
				holdView.iv_logo.setVisibility(View.GONE);
				Tools.ImageLoaderShow(activity, datalist.get(position).getInfologo1(),holdView.image1);
				Tools.ImageLoaderShow(activity, datalist.get(position).getInfologo2(),holdView.image2);
				Tools.ImageLoaderShow(activity, datalist.get(position).getInfologo3(),holdView.image3);
			}else if(Integer.valueOf(datalist.get(position).getInfologonum())==0){
				holdView.ll_more_image.setVisibility(View.GONE);
				holdView.iv_logo.setVisibility(View.GONE);
			}else {
				holdView.ll_more_image.setVisibility(View.GONE);
				holdView.iv_logo.setVisibility(View.VISIBLE);
				Tools.ImageLoaderShow(activity, datalist.get(position).getInfologo1(),holdView.iv_logo);
			}
			// The tick image is set from membership in SelectIndex; an empty selection leaves
			// every row unticked.
			if (SelectIndex.size()>0) {
				if (SelectIndex.contains(datalist.get(position))) {
					holdView.iv_xuanze.setImageResource(R.drawable.select_ture);
				}else {
					holdView.iv_xuanze.setImageResource(R.drawable.weixuanzhong);
				}
			}else {
				holdView.iv_xuanze.setImageResource(R.drawable.weixuanzhong);
			}
			
			holdView.iv_xuanze.setVisibility(View.VISIBLE);
			
			
			// Tapping a row adds its bean to SelectIndex or removes it. The select flag and the
			// select-all image are then brought in line with the counts. For example, with 3 rows
			// loaded and 2 already ticked, ticking the third sets select to true.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (SelectIndex.size()>0) {
						if (SelectIndex.contains(datalist.get(position))) {
							holdView.iv_xuanze.setImageResource(R.drawable.weixuanzhong);
							SelectIndex.remove(datalist.get(position));
						}else {
							holdView.iv_xuanze.setImageResource(R.drawable.weixuanzhong);
							SelectIndex.add(datalist.get(position));
						}
					}else {
						holdView.iv_xuanze.setImageResource(R.drawable.select_ture);
						SelectIndex.add(datalist.get(position));
					}
					if (SelectIndex.size()==datalist.size()) {
						select = true;
						holdView.iv_xuanze.setImageResource(R.drawable.select_ture);	
						iv_all.setImageResource(R.drawable.select_ture);	
					}else {
						select = false;
						holdView.iv_xuanze.setImageResource(R.drawable.weixuanzhong);	
						iv_all.setImageResource(R.drawable.weixuanzhong);	
					}
					
					// Redraws every row, so each final tick image is set again from SelectIndex in
					// getView.
					notifyDataSetChanged();
					
				}
			});

			return convertView;
		}

		class HoldView {
		TextView tv_content;
		TextView tv_title;
		TextView tv_time;
		ImageView iv_logo;
		LinearLayout ll_more_image;//多图布局
		ImageView image1;
		ImageView image2;
		ImageView image3;
		ImageView iv_xuanze;
		}
	}
}
