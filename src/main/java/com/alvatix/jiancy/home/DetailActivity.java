/*
 * Shows one article. HY_init reads the type and infoid extras, applies the stored font size to the
 * WebView, attaches the related-list adapter and calls load. load sends two independent requests:
 * one for the title and page address, which fill the header and WebView and feed sharing, and one
 * for the first two related articles, which refill the shared relatedlist in place. Opening a
 * related article posts a what-1 message to the handler, which swaps infoid and runs load again in
 * the same screen.
 */
package com.alvatix.jiancy.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.DetailesXgAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.HomeBean;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.share.HYWXShareFunc;
import com.alvatix.jiancy.share.ShareBean;
import com.alvatix.jiancy.share.ShareType;
import com.alvatix.jiancy.userinfor.MoreActivity;
import com.alvatix.jiancy.utils.MySharedPreference;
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
 * 信息详情：按 infoid 取文章的标题和页面地址在网页中显示，下面是前两条相关信息（点一条就在本界面打开它）、
 * 更多、评论和分享。type：1 新闻，2 学法、案例、视频，3 先锋人员。
 */
public class DetailActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.web)
	private WebView web;
	@ViewInject(R.id.list)
	private ListView listview;

	/**
	 * The current article id changes each time a related article is opened, and more and comment
	 * pass on the current value.
	 */
	String infoid;
	/**
	 * Empty until the detail request succeeds, so sharing before then sends an empty title and
	 * address.
	 */
	String title = "";
	String url = "";
	DetailesXgAdapter adapter;
	/**
	 * The adapter keeps this same list, so it is refilled in place and never replaced.
	 */
	List<HomeBean> relatedlist = new ArrayList<HomeBean>();

	/** 相关信息被点时（what 1，obj 为它的 infoid）在本界面打开那一篇 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				infoid = (String) msg.obj;
				load();
			}
		}
	};

	/**
	 * Both base fields are set here because HY_BaseEasyActivity.onCreate uses the layout id, and
	 * the toast and loading helpers use activity.
	 */
	public DetailActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_detail;
	}

	/**
	 * Gives code holding this activity a way to post the what-1 message that switches articles.
	 */
	public Handler getHandler() {
		return handler;
	}

	@OnClick(R.id.back)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.tv_more)
	public void more(View v) {
		Intent intent = new Intent(activity, MoreActivity.class);
		intent.putExtra("infoid", infoid);
		startActivity(intent);
	}

	@OnClick(R.id.bt_comment)
	public void comment(View v) {
		Intent intent = new Intent(activity, EvaluateActivity.class);
		intent.putExtra("infoid", infoid);
		startActivity(intent);
	}

	@OnClick(R.id.bt_share)
	public void share(View v) {
		HYWXShareFunc.shareWX(activity, ShareType.shareWechat, new ShareBean(url, title, title, null, R.drawable.image));
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		// A missing type reads as 0 and shows the generic title, as type 2 does.
		int type = getIntent().getExtras().getInt("type");
		tv_name.setText(type == 1 ? "新闻详情" : type == 3 ? "先锋人员" : "详情");
		infoid = getIntent().getExtras().getString("infoid");
		// A plain WebViewClient keeps page navigation inside this WebView instead of handing links
		// to a browser.
		web.setWebViewClient(new WebViewClient());
		// 字体大小：设置里存的 wordsizeid "1" 到 "5" 依次为最小到最大，没存过用默认
		String wordsizeid = MySharedPreference.get("wordsizeid", "", getApplicationContext());
		if (!wordsizeid.equals("")) {
			// Values map onto WebSettings.TextSize in order: "1" gives index 0 (SMALLEST) and "3"
			// gives index 2 (NORMAL). A value outside "1" to "5", or one that is not numeric,
			// throws here.
			web.getSettings().setTextSize(WebSettings.TextSize.values()[Integer.parseInt(wordsizeid) - 1]);
		}
		// Built before the first load so the related request has an adapter to notify.
		adapter = new DetailesXgAdapter(activity, relatedlist, 1);
		listview.setAdapter(adapter);
		load();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
	}

	private void load() {
		// The two requests run concurrently and can finish in either order; neither depends on the
		// other.
		GetInfoDetailByInfoID();
		GetRelatedInfoListByInfoID();
	}

	/**
	 * 获取信息详情（标题和页面地址）；带上 userid，服务器记下阅读历史
	 */
	private void GetInfoDetailByInfoID() {
		// Only this request drives the loading dialog; the related request never shows or
		// dismisses it.
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("infoid", infoid);
		// "-1" is sent when no user is stored.
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		System.out.println(AppConfig.NORMAL_URL + "GetInfoDetailByInfoID?" + params.toString());
		client.post(AppConfig.NORMAL_URL + "GetInfoDetailByInfoID?", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoading();
				String result = new String(responseBody);
				System.out.println(">>>>>>" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// status arrives as a string. 0 means success; any other value means result
					// holds a message, which is shown as a toast.
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						JSONObject result_json = jsonObject.getJSONObject("result");
						title = result_json.getString("title");
						url = result_json.getString("url");
						tv_title.setText(title);
						web.loadUrl(url);
						break;
					default:
						showToast(jsonObject.getString("result"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}

	/**
	 * 获取前两条相关信息
	 */
	private void GetRelatedInfoListByInfoID() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("pageindex", "1");
		// Page 1 with size 2 asks for just the first two related articles.
		params.add("pagesize", "2");
		params.add("infoid", infoid);
		System.out.println(AppConfig.NORMAL_URL + "GetRelatedInfoListByInfoID?" + params.toString());
		client.post(AppConfig.NORMAL_URL + "GetRelatedInfoListByInfoID?", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				System.out.println(">>>>>>" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						Type type = new TypeToken<List<HomeBean>>() {
						}.getType();
						List<HomeBean> list = new Gson().fromJson(jsonObject.getString("result"), type);
						// Cleared and refilled rather than reassigned, because the adapter holds a
						// reference to this list.
						relatedlist.clear();
						relatedlist.addAll(list);
						adapter.notifyDataSetChanged();
						break;
					default:
						showToast(jsonObject.getString("result"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// There is no dismissLoading here, since this request never showed the dialog.
				showToast("服务器繁忙");
			}
		});
	}
}
