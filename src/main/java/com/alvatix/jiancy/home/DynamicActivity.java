/*
 * Shows a paged list of items for type1id "1", filtered by a second-level category picked from a
 * single-row grid of tabs. HY_init wires up both adapters and calls GetInfoTypeList. Its response
 * fills the tabs, takes the first category id, and only then calls GetInfoList, so the item list
 * is never requested before the categories arrive. pageindex, type2id and homelist are shared:
 * refresh and tab taps go back to page 1 and clear the list, load-more moves to the next page, and
 * each response appends its page to homelist.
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

public class DynamicActivity extends HY_BaseEasyActivity	implements WaterDropListView.IWaterDropListViewListener {
	@ViewInject(R.id.list) private WaterDropListView listview;
	@ViewInject(R.id.gridview) private GridView gridview;

	@ViewInject(R.id.line1) private View line1;
	@ViewInject(R.id.line2) private View line2;
	@ViewInject(R.id.line3) private View line3;
	@ViewInject(R.id.line4) private View line4;

	/**
	 * Holds the server's "hasnext" string; only the exact value "True" keeps load-more enabled.
	 */
	String hasNext = "";
	/**
	 * The 1-based page number that GetInfoList requests next.
	 */
	int pageindex = 1;
	/**
	 * The category id sent as type2id. It is empty until the first category arrives or a tab is
	 * tapped.
	 */
	String type2id = "";

	caseTypeAdapter case_adapter;
	List<TypeBean> typelist = new ArrayList<TypeBean>();
	List<HomeBean> homelist = new ArrayList<HomeBean>();
	HomeAdapter adapter;

	@OnClick(R.id.back) public void back(View v){finish();}
	/**
	 * Each of the four header handlers shows one underline and hides the other three; none of them
	 * requests data.
	 */
	@OnClick(R.id.dayaoan) public void dayaoan(View v){
		line1.setVisibility(View.VISIBLE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
		line4.setVisibility(View.GONE);
	}
	@OnClick(R.id.fubaian) public void fubaian(View v){
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.VISIBLE);
		line3.setVisibility(View.GONE);
		line4.setVisibility(View.GONE);
	}
	@OnClick(R.id.xingshian) public void xingshian(View v){
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.VISIBLE);
		line4.setVisibility(View.GONE);
	}
	@OnClick(R.id.jianduan) public void jianduan(View v){
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
		line4.setVisibility(View.VISIBLE);
	}

	public DynamicActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_dynamic;
	}

	@Override
	public void HY_initWidgetAction() {		}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		// Load-more is enabled before the first response; GetInfoList then sets it from hasnext.
		listview.setPullLoadEnable(true);
		listview.setWaterDropListViewListener(this);
		adapter = new HomeAdapter(activity, homelist, 1);
		listview.setAdapter(adapter);

		case_adapter = new caseTypeAdapter(activity,typelist);
		gridview.setAdapter(case_adapter);

		GetInfoTypeList();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
	}

	/**
	 * Asks for the categories under type1id "1" to build the tab grid.
	 */
	private void GetInfoTypeList() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("type1id", "1");
		System.out.println(AppConfig.NORMAL_URL + "GetInfoTypeList?" + params.toString());
		client.post(AppConfig.NORMAL_URL + "GetInfoTypeList?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int responseCode, Header[] headers, byte[] result) {
				dismissLoading();
				String str = new String(result);
				System.out.println(">>>>>>"+str);
				try {
					JSONObject jsonObject = new JSONObject(str);
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:	
						Gson gson = new Gson();
						Type type = new TypeToken<List<TypeBean>>() {}.getType(); 						
						List<TypeBean> typeList = new ArrayList<TypeBean>();
						typeList = gson.fromJson(jsonObject.getString("result"),type);
						typelist.addAll(typeList);
						case_adapter.notifyDataSetChanged();
						// One column per category places every tab in a single row.
						gridview.setNumColumns(typelist.size());

						// The first tab is the default, matching select_ps starting at 0 in the
						// adapter. The list is fetched only once type2id is known; with no
						// categories it is fetched without one.
						if (typelist.size() > 0) {
							type2id = typelist.get(0).getTypeid();
						}
						GetInfoList();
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
			public void onFailure(int responseCode, Header[] headers,
					byte[] body, Throwable error) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}

	/**
	 * Requests one page of 10 items for the current pageindex and type2id; on page 2 it asks for
	 * items 11 to 20.
	 */
	private void GetInfoList() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("pageindex", String.valueOf(pageindex));
		params.add("pagesize", "10");
		params.add("type1id", "1");
		params.add("type2id",type2id);
		System.out.println(AppConfig.NORMAL_URL + "GetInfoList?" + params.toString());
		client.post(AppConfig.NORMAL_URL + "GetInfoList?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int responseCode, Header[] headers, byte[] result) {
				dismissLoading();
				String str = new String(result);
				System.out.println(">>>>>>"+str);
				try {
					JSONObject jsonObject = new JSONObject(str);
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:	

						hasNext = jsonObject.getString("hasnext");
						Gson gson = new Gson();
						Type type = new TypeToken<List<HomeBean>>() {}.getType(); 						
						List<HomeBean> HomeList = new ArrayList<HomeBean>();
						HomeList = gson.fromJson(jsonObject.getString("result"),type);
						// New items are appended to homelist, so a fresh first page relies on the
						// caller having cleared the list first.
						homelist.addAll(HomeList);
						// The comparison is case-sensitive, so "true" disables load-more.
						if (hasNext.equals("True")) {	listview.setPullLoadEnable(true);
						}else{	listview.setPullLoadEnable(false);}
						adapter.notifyDataSetChanged();
						break;
					default:
						showToast(jsonObject.getString("result"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Both indicators are stopped on every success, whether a refresh or a load-more
				// started the request.
				listview.stopLoadMore();
				listview.stopRefresh();
				dismissLoading();
			}

			@Override
			public void onFailure(int responseCode, Header[] headers,
					byte[] body, Throwable error) {
				listview.stopLoadMore();
				listview.stopRefresh();
				// Undoes the increment from onLoadMore so that the next pull asks for the same
				// page again; page 1 is never lowered.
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
		// Restarts from page 1 with an empty list before fetching, so old items do not mix with
		// the new first page.
		pageindex = 1;
		homelist.clear();
		adapter.notifyDataSetChanged();
		GetInfoList();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; a failed request steps it back.
		pageindex ++;
		GetInfoList();
	}

	public class caseTypeAdapter extends BaseAdapter {

		private Activity activity;
		private List<TypeBean> datalist;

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
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Position of the highlighted tab. It starts at 0 to match the first category that
		 * GetInfoTypeList picks.
		 */
		int select_ps = 0;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HoldView view;
			if (convertView == null) {
				view = new HoldView();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_video_type, null);
				view.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				view.line = (View) convertView.findViewById(R.id.line);
				view.down_line = (View) convertView.findViewById(R.id.down_line);
				convertView.setTag(view);
			}else {
				view = (HoldView) convertView.getTag();
			}
			view.tv_name.setText(datalist.get(position).getTypename());
			// Only the selected tab gets the normal text color and a visible underline.
			if (select_ps == position) {
				view.tv_name.setTextColor(getResources().getColor(R.color.normal));
				view.down_line.setVisibility(View.VISIBLE);
			}else {
				view.tv_name.setTextColor(getResources().getColor(R.color.darkgrey));
				view.down_line.setVisibility(View.GONE);
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Switches category and reloads. It resets to page 1, clears and redraws the
					// item list, fetches the new category, and redraws the tabs so the highlight
					// moves.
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
		class HoldView{
			TextView tv_name;
			View line;
			View down_line;
		}
	}
}
