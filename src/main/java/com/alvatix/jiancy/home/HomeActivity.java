/*
 * Home screen showing a paged news list under a header that holds an image carousel, a search
 * entry and navigation buttons. HY_init enables pull-to-load, builds the header, binds the adapter
 * to homelist and requests page 1. Building the header also starts the carousel request, so the
 * carousel request and the list request run at the same time. onRefresh resets pageindex and
 * clears homelist before reloading. onLoadMore advances pageindex, and a failed load steps it
 * back. The "hasnext" flag in each page response switches pull-to-load on or off.
 */
package com.alvatix.jiancy.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.MainActivity;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.HomeAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.HomeBean;
import com.alvatix.jiancy.bean.activity.HomeImage;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.utils.MyPagerGalleryView;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.alvatix.jiancy.video.VideoActivity;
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

public class HomeActivity extends HY_BaseEasyActivity implements
		WaterDropListView.IWaterDropListViewListener {

	@ViewInject(R.id.list)
	private WaterDropListView listview;
	/**
	 * Bound to homelist, so rows appended to that list show up after notifyDataSetChanged.
	 */
	HomeAdapter adapter;
	CaseActivity.caseTypeAdapter case_adapter;

	@ViewInject(R.id.iv_dong)
	private ImageView iv_dong;
	@ViewInject(R.id.iv_guan)
	private ImageView iv_guan;
	@ViewInject(R.id.iv_kan)
	private ImageView iv_kan;
	@ViewInject(R.id.iv_wen)
	private ImageView iv_wen;
	@ViewInject(R.id.iv_zhao)
	private ImageView iv_zhao;

	MyPagerGalleryView gallery;
	MyPagerGalleryView.MyOnItemClickListener mMyOnItemClickListener;
	LinearLayout ll_overlayout;
	private TextView tv_title;

	/**
	 * Holds the latest "hasnext" string from the server; only the exact value "True" keeps
	 * pull-to-load enabled.
	 */
	String hasNext = "";
	String type2id = "1";
	/**
	 * One-based page number sent as "pageindex"; onRefresh and onLoadMore change it, and it is
	 * rolled back when a request fails.
	 */
	int pageindex = 1;

	/**
	 * Two drawables passed to gallery.start together with the banner image addresses.
	 */
	int[] defaulfList = { R.drawable.image, R.drawable.image };

	/**
	 * Carousel entries in server order; the gallery's curIndex indexes this list directly because
	 * the banner arrays are built from it in the same order.
	 */
	List<HomeImage> homeimage = new ArrayList<HomeImage>();
	List<HomeBean> homelist = new ArrayList<HomeBean>();

	public HomeActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_home;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		// Enabled at start; the first page response decides whether it stays on.
		listview.setPullLoadEnable(true);
		listview.setWaterDropListViewListener(this);
		// addTitle also fires GetHomeNewsList, so the carousel request runs alongside the
		// GetInfoList request below.
		addTitle();
		adapter = new HomeAdapter(activity, homelist, 1);
		listview.setAdapter(adapter);
		GetInfoList();
	}

	@OnClick(R.id.ll_toggle)
	public void ll_toggle(View v) {
		// The sliding menu may be absent, so toggle is called only when one exists.
		if (MainActivity.getSlidingMenu() != null) {
			MainActivity.getSlidingMenu().toggle();
		}
	}

	@OnClick(R.id.ll_wen)
	public void wen(View v) {
		Intent intent = new Intent(getApplicationContext(),
				DynamicActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.ll_guan)
	public void guan(View v) {
		Intent intent = new Intent(getApplicationContext(), CaseActivity.class);
		// The "from" extra ("guan" here, "kan" below) is the only difference between the two
		// entries into CaseActivity.
		intent.putExtra("from", "guan");
		startActivity(intent);
	}

	@OnClick(R.id.ll_kan)
	public void kan(View v) {
		Intent intent = new Intent(getApplicationContext(), CaseActivity.class);
		intent.putExtra("from", "kan");
		startActivity(intent);
	}

	@OnClick(R.id.ll_zhao)
	public void zhao(View v) {
		// The two entries into VideoActivity differ only in the "index" value saved before
		// starting it: "2" here and "1" in pin.
		MySharedPreference.save("index", "2", getApplicationContext());
		Intent intent = new Intent(getApplicationContext(),
				VideoActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.ll_dong)
	public void dong(View v) {
		Intent intent = new Intent(getApplicationContext(),
				ReportActivity.class);
		startActivity(intent);
	}

	// 品质
	@OnClick(R.id.ll_pin)
	public void pin(View v) {
		MySharedPreference.save("index", "1", getApplicationContext());
		Intent intent = new Intent(getApplicationContext(),
				VideoActivity.class);
		startActivity(intent);
	}

	public void addTitle() {
		View add_home = LayoutInflater.from(activity).inflate(
				R.layout.add_home, null);
		gallery = (MyPagerGalleryView) add_home.findViewById(R.id.gallery);

		ll_overlayout = (LinearLayout) add_home
				.findViewById(R.id.ll_overlayout);

		tv_title = (TextView) add_home.findViewById(R.id.tv_title);

		LinearLayout ll_search = (LinearLayout) add_home
				.findViewById(R.id.ll_search);

		// The inflated header is attached to the list, so it scrolls with the news rows.
		listview.addHeaderView(add_home);

		GetHomeNewsList();

		gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
				Intent intent = new Intent(activity, DetailActivity.class);
				intent.putExtra("infoid", homeimage.get(curIndex).getInfoid());
				// An infotype of "1" is sent on as type 1, and any other value is sent as type 2.
				if (homeimage.get(curIndex).getInfotype().equals("1")) {
					intent.putExtra("type", 1);
				} else {
					intent.putExtra("type", 2);
				}
				activity.startActivity(intent);
			}
		});

		// A view keeps one click listener, so the listener set just below replaces this empty one.
		ll_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		add_home.findViewById(R.id.ll_search).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								HotSearchActivity.class);
						startActivity(intent);
					}
				});
	}

	public void GetHomeNewsList() {
		showLoading();
		final AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		System.out.println(">>>" + AppConfig.NORMAL_URL + "GetHomeNewsList?"
				+ params.toString());

		client.post(AppConfig.NORMAL_URL + "GetHomeNewsList?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissLoading();
						showToast("服务器繁忙");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						dismissLoading();
						String result = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int status = Integer.parseInt(jsonObject
									.getString("status"));
							switch (status) {
							case 0:
								String homeimage1 = jsonObject
										.getString("result");
								Gson gson = new Gson();
								Type type = new TypeToken<List<HomeImage>>() {
								}.getType();
								List<HomeImage> homeImage = new ArrayList<HomeImage>();
								homeImage = gson.fromJson(homeimage1, type);
								// New entries are appended, and both arrays are then rebuilt from
								// the whole list; with 3 images returned, both arrays have length
								// 3.
								homeimage.addAll(homeImage);
								String[] str_banner = new String[homeimage
										.size()];
								String[] str_text = new String[homeimage.size()];
								for (int i = 0; i < homeimage.size(); i++) {
									str_banner[i] = homeimage.get(i).getLogo();
									str_text[i] = homeimage.get(i).getRemark();
								}
								// Receives parallel arrays, one logo and one remark per image,
								// plus the two dot drawables and tv_title for the caption.
								gallery.start(activity, str_banner,
										defaulfList, 3000, ll_overlayout,
										R.drawable.dot_focused,
										R.drawable.dot_normal, tv_title,
										str_text);
								dismissLoading();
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

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	/**
	 * ● 字段名 字段标签 pageindex [string] 分页页码 pagesize [string] 分页大小
	 */
	private void GetInfoList() {
		showLoading();
		final AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The page number is sent as a string; the page size is fixed at 20.
		params.add("pageindex", pageindex + "");
		params.add("pagesize", "20");
		System.out.println(AppConfig.NORMAL_URL
				+ "GetTheNewestThreeNewsInfoList?" + params.toString());
		client.post(AppConfig.NORMAL_URL + "GetTheNewestThreeNewsInfoList?",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						listview.stopLoadMore();
						listview.stopRefresh();
						// Undoes the increment from onLoadMore so the next pull retries the same
						// page; for example, a failed load of page 2 sets pageindex back to 1.
						// Page 1 is never decremented.
						if (pageindex > 1) {
							pageindex--;
						}
						dismissLoading();
						showToast("服务器繁忙");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						dismissLoading();
						String result = new String(responseBody);
						System.out.println(">>>>>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int status = Integer.parseInt(jsonObject
									.getString("status"));
							switch (status) {
							case 0:
								// 分页是否有下一页
								hasNext = jsonObject.getString("hasnext");
								Gson gson = new Gson();
								Type type = new TypeToken<List<HomeBean>>() {
								}.getType();
								List<HomeBean> HomeList = new ArrayList<HomeBean>();
								HomeList = gson.fromJson(
										jsonObject.getString("result"), type);
								// Rows are appended, not replaced; onRefresh clears the list
								// before requesting page 1.
								homelist.addAll(HomeList);
								adapter.notifyDataSetChanged();
								// The comparison is exact, so "true" or any other value turns
								// pull-to-load off.
								if (hasNext.equals("True")) {
									listview.setPullLoadEnable(true);// 设置listView可以上啦
								} else {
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

						// Both indicators are stopped whichever gesture started the load,
						// including after a JSON parse error.
						listview.stopLoadMore();
						listview.stopRefresh();

						dismissLoading();
					}
				});
	}

	@Override
	public void onRefresh() {
		pageindex = 1;
		// Clearing and notifying before the request empties the list at once instead of waiting
		// for the response.
		homelist.clear();
		adapter.notifyDataSetChanged();
		GetInfoList();
	}

	@Override
	public void onLoadMore() {
		// For example, pulling up while on page 1 sets pageindex to 2 and requests page 2 with the
		// same page size of 20.
		pageindex++;
		GetInfoList();
	}
}
