/*
 * Shows a category tab grid above a paged, pull-to-refresh list of items fetched over HTTP.
 * HY_init binds both adapters to the shared lists and requests the categories. On success, the
 * first category's id goes into type2id and page 1 of the items is requested. Refresh, load-more
 * and category taps all change pageindex, type2id or homelist and then call GetInfoList.
 * GetInfoList reads those fields when it builds each request. Five click handlers each show one of
 * line1 to line5 and hide the other four.
 */
package com.alvatix.jiancy.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.HomeAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.HomeBean;
import com.alvatix.jiancy.bean.activity.TypeBean;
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

public class StudyLawActivity extends HY_BaseEasyActivity implements
		WaterDropListView.IWaterDropListViewListener {
	/**
	 * Holds the hasnext text from the last successful page. Only the exact, case-sensitive value
	 * "True" keeps pull-to-load enabled, so "true" disables it.
	 */
	String hasNext = "";
	/**
	 * Page number sent to the server, starting at 1. Load-more raises it before the request, and a
	 * failed request lowers it again.
	 */
	int pageindex = 1;
	/**
	 * Category id sent with every list request. It stays empty until the category list arrives,
	 * and afterwards only a category tap changes it.
	 */
	String type2id = "";
	@ViewInject(R.id.list)
	private WaterDropListView listview;
	@ViewInject(R.id.line1)
	private View line1;
	@ViewInject(R.id.line2)
	private View line2;
	@ViewInject(R.id.line3)
	private View line3;
	@ViewInject(R.id.line4)
	private View line4;
	@ViewInject(R.id.line5)
	private View line5;
	@ViewInject(R.id.gridview)
	private GridView gridview;
	HomeAdapter adapter;
	caseTypeAdapter case_adapter;
	/**
	 * Backing lists handed to the adapters. They are filled and cleared in place, and each change
	 * is followed by notifyDataSetChanged. caseTypeAdapter keeps this same list object, so
	 * assigning a new list here would leave the grid showing the old one.
	 */
	List<TypeBean> typelist = new ArrayList<TypeBean>();
	List<HomeBean> homelist = new ArrayList<HomeBean>();

	/**
	 * Assigns inherited fields in the constructor, so they are set before any lifecycle method
	 * runs.
	 */
	public StudyLawActivity() {
		this.activity = this;
		HY_R_layout_id = R.layout.activity_study_law;
	}

	@OnClick(R.id.ac_back)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.dayaoan)
	public void dayaoan(View v) {
		// These handlers only toggle the visibility of the line views. They change no list state
		// and send no request.
		line1.setVisibility(View.VISIBLE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
		line4.setVisibility(View.GONE);
		line5.setVisibility(View.GONE);
	}

	@OnClick(R.id.fubaian)
	public void fubaian(View v) {
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.VISIBLE);
		line3.setVisibility(View.GONE);
		line4.setVisibility(View.GONE);
		line5.setVisibility(View.GONE);
	}

	@OnClick(R.id.xingshian)
	public void xingshian(View v) {
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.VISIBLE);
		line4.setVisibility(View.GONE);
		line5.setVisibility(View.GONE);
	}

	@OnClick(R.id.jianduan)
	public void jianduan(View v) {
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
		line4.setVisibility(View.VISIBLE);
		line5.setVisibility(View.GONE);
	}

	@OnClick(R.id.fagui)
	public void fagui(View v) {
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
		line4.setVisibility(View.GONE);
		line5.setVisibility(View.VISIBLE);
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		// Load-more starts enabled; GetInfoList later switches it on or off from hasnext.
		listview.setPullLoadEnable(true);
		listview.setWaterDropListViewListener(this);
		// Both adapters exist before any request is sent, so the callbacks' notifyDataSetChanged
		// calls always have a target.
		adapter = new HomeAdapter(activity, homelist, 2);
		listview.setAdapter(adapter);
		case_adapter = new caseTypeAdapter(activity, typelist);
		gridview.setAdapter(case_adapter);
		//获取类别列表
		GetInfoTypeList();
	};

	@Override
	protected void HY_activity_refresh(Map<String, String> params) {
	}

	@Override
	protected void HY_activity_return(Map<String, String> params) {
	}

	/**
	 * 获取类别列表，成功后加载第一个类别的列表
	 */
	private void GetInfoTypeList() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		params.add("type1id", "5");
		System.out.println(AppConfig.NORMAL_URL + "GetInfoTypeList?"
				+ params.toString());
		client.post(AppConfig.NORMAL_URL + "GetInfoTypeList?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissLoading();
						String jSONResponse = new String(arg2);
						System.out.println(">>>>>>" + jSONResponse);
						try {
							JSONObject json = new JSONObject(jSONResponse);
							// The status arrives as text and must parse as an integer. Any value
							// other than 0 shows the result text as a toast and loads nothing.
							int statusCode = Integer.parseInt(json
									.getString("status"));
							switch (statusCode) {
							case 0:
								Gson gson = new Gson();
								java.lang.reflect.Type type = new TypeToken<List<TypeBean>>() {
								}.getType();
								List<TypeBean> TypeList = new ArrayList<TypeBean>();
								TypeList = gson.fromJson(json
										.getString("result"), type);
								// Appends rather than replaces. HY_init is the only caller of
								// GetInfoTypeList, so this list starts empty.
								typelist.addAll(TypeList);
								// The first returned type becomes the current category, matching
								// select_ps starting at 0; with no types the list is fetched
								// without one.
								if (typelist.size() > 0) {
									type2id = typelist.get(0).getTypeid();
								}
								case_adapter.notifyDataSetChanged();
								//加载当前类别的列表
								GetInfoList();
								break;
							default:
								showToast(json.getString("result"));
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

	/**
	 * 分页获取当前类别的列表
	 */
	private void GetInfoList() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		// Pages hold a fixed 10 items. For example, after two load-mores pageindex is 3, which
		// asks for the third page of 10.
		params.add("pageindex", String.valueOf(pageindex));
		params.add("pagesize", "10");
		params.add("type1id", "5");
		params.add("type2id", type2id);
		
		System.out.println(AppConfig.NORMAL_URL + "GetInfoList?"
				+ params.toString());
		client.post(AppConfig.NORMAL_URL + "GetInfoList?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissLoading();
						String jSONResponse = new String(arg2);
						System.out.println(">>>>>>" + jSONResponse);
						try {
							JSONObject json = new JSONObject(jSONResponse);
							int statusCode = Integer.parseInt(json
									.getString("status"));
							switch (statusCode) {
							case 0:
								hasNext = json.getString("hasnext");
								Gson gson = new Gson();
								java.lang.reflect.Type type = new TypeToken<List<HomeBean>>() {
								}.getType();
								List<HomeBean> HomeList = new ArrayList<HomeBean>();
								HomeList = gson.fromJson(json
										.getString("result"), type);
								// Appends the page to the items already shown. Refresh and
								// category taps clear homelist and reset pageindex first, so page
								// 1 replaces the old items instead of duplicating them.
								homelist.addAll(HomeList);
								if(hasNext.equals("True")){
									listview.setPullLoadEnable(true);
								}else{
									listview.setPullLoadEnable(false);
								}
								adapter.notifyDataSetChanged();
								break;
							default:
								showToast(json.getString("result"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Both indicators stop whichever gesture started the request, and also
						// after a non-zero status or a JSONException, so the header and footer do
						// not keep spinning.
						listview.stopLoadMore();
						listview.stopRefresh();
						dismissLoading();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						listview.stopLoadMore();
						listview.stopRefresh();
						// Undoes the increment from onLoadMore so the next load-more retries the
						// same page. For example, a failed page 3 returns pageindex to 2, and the
						// next pull asks for 3 again. A failed page 1 leaves it at 1.
						if (pageindex > 1) {
							pageindex--;
						}
						dismissLoading();
						showToast("服务器繁忙");
					}
				});
	}

	@Override
	public void onRefresh() {
		// Resets to page 1 and empties the list right away, so the old items vanish while the
		// request runs.
		pageindex = 1;
		homelist.clear();
		adapter.notifyDataSetChanged();
		GetInfoList();
	}

	@Override
	public void onLoadMore() {
		// Raised before the request is sent; onFailure steps it back if the request fails.
		pageindex++;
		GetInfoList();
	}

	/**
	 * Adapter for the category grid, backed by the shared typelist. select_ps marks the
	 * highlighted tab, and its click listener ties the selection to the item request.
	 */
	public class caseTypeAdapter extends BaseAdapter {
		private List<TypeBean> datalist;
		private Activity activity;
		/**
		 * Starts at 0, matching the type2id taken from the first category.
		 */
		int select_ps = 0;

		public caseTypeAdapter(Activity activity, List<TypeBean> datalist) {
			this.activity = activity;
			this.datalist = datalist;
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the TypeBean at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HoldView holdView = null;
			// Inflates a row and caches its views in a HoldView tag only when no recycled view is
			// passed in; otherwise it reuses the cached views.
			if (convertView == null) {
				holdView = new HoldView();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_video_type, null);
				holdView.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holdView.line = (View) convertView.findViewById(R.id.line);
				holdView.down_line = (View) convertView
						.findViewById(R.id.down_line);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			holdView.tv_name.setText(datalist.get(position).getTypename());
			// Exactly one row, the one at select_ps, gets the highlight colour and the visible
			// underline. Rebinding every row resets recycled views.
			if (select_ps==position) {
				holdView.tv_name.setTextColor(getResources().getColor(
						R.color.text13));
				holdView.down_line.setVisibility(View.VISIBLE);
			} else {
				holdView.tv_name.setTextColor(getResources().getColor(
						R.color.darkgrey));
				holdView.down_line.setVisibility(View.GONE);
			}
			// A new listener is attached on each bind and captures this position, so a recycled
			// view acts for the row it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selection and type2id are set before GetInfoList so the request uses the new
					// category. The last call redraws the highlight. Tapping the category that is
					// already selected still reloads page 1.
					select_ps = position;
					type2id = datalist.get(select_ps).getTypeid();
					pageindex = 1;
					homelist.clear();
					adapter.notifyDataSetChanged();
					GetInfoList();
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		class HoldView {
			TextView tv_name;
			View line;
			View down_line;
		}
	}
}
