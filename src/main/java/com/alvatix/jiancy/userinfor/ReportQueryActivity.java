/*
 * Lists the current user's submitted messages of one type, ten per page, in a pull-to-refresh list
 * with three tabs that select msgtype 1, 2 or 3. A tab tap or a pull-to-refresh resets pageindex
 * to 1, empties the list and refetches. Load-more increments pageindex and appends the next page.
 * reportquerylist is the same object the adapter holds, so the request callback only adds to it
 * and calls notifyDataSetChanged. Tapping a row's tv_cha opens ReportDetailActivity with that
 * row's themsgid and the current msgtype.
 */
package com.alvatix.jiancy.userinfor;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.ReportQueryBean;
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

public class ReportQueryActivity extends HY_BaseEasyActivity implements
		WaterDropListView.IWaterDropListViewListener {

	@OnClick(R.id.iv_back)
	public void back(View view) {
		finish();
	}

	@ViewInject(R.id.tv_jubao)
	private TextView tv_jubao;

	@ViewInject(R.id.tv_shensu)
	private TextView tv_shensu;

	@ViewInject(R.id.tv_tousu)
	private TextView tv_tousu;

	@ViewInject(R.id.line1)
	private View line1;

	@ViewInject(R.id.line2)
	private View line2;

	@ViewInject(R.id.line3)
	private View line3;

	/**
	 * Each tab handler follows the same order: restyle the three labels and underlines, set
	 * msgtype, reset paging, clear and redraw the list, then request page 1. Because replies are
	 * appended, clearing first keeps rows of the previous type out of the new tab.
	 */
	@OnClick(R.id.lin_jubao)
	public void dayaoan(View view) {
		tv_jubao.setTextColor(getResources().getColor(R.color.normal));
		tv_shensu.setTextColor(getResources().getColor(R.color.text13));
		tv_tousu.setTextColor(getResources().getColor(R.color.text13));
		line1.setVisibility(View.VISIBLE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
		msgtype = 1;
		pageindex = 1;
		reportquerylist.clear();
		adapter.notifyDataSetChanged();
		GetTipListByUserIdAndMsgTypeId();
	}

	@OnClick(R.id.lin_shensu)
	public void fubaian(View view) {
		tv_jubao.setTextColor(getResources().getColor(R.color.text13));
		tv_shensu.setTextColor(getResources().getColor(R.color.normal));
		tv_tousu.setTextColor(getResources().getColor(R.color.text13));
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.VISIBLE);
		line3.setVisibility(View.GONE);
		msgtype = 2;
		pageindex = 1;
		reportquerylist.clear();
		adapter.notifyDataSetChanged();
		GetTipListByUserIdAndMsgTypeId();
	}

	@OnClick(R.id.lin_tousu)
	public void xingshian(View view) {
		tv_jubao.setTextColor(getResources().getColor(R.color.text13));
		tv_shensu.setTextColor(getResources().getColor(R.color.text13));
		tv_tousu.setTextColor(getResources().getColor(R.color.normal));
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.VISIBLE);
		msgtype = 3;
		pageindex = 1;
		reportquerylist.clear();
		adapter.notifyDataSetChanged();
		GetTipListByUserIdAndMsgTypeId();
	}

	@ViewInject(R.id.list)
	private WaterDropListView listview;

	/**
	 * msgtype selects the tab and is also forwarded to the detail screen. pageindex is 1-based and
	 * is sent as the page number.
	 */
	int msgtype = 1;// 1,举报 2，申诉 3，投诉
	int pageindex = 1;
	/**
	 * Holds the last hasnext string from the server; only the exact value "True" keeps load-more
	 * enabled.
	 */
	String hasNext = "";
	/**
	 * Backing list, shared by reference with the adapter. It is cleared on a tab change or refresh
	 * and appended to on each successful page.
	 */
	List<ReportQueryBean> reportquerylist = new ArrayList<ReportQueryBean>();
	ReportQueryAdapter adapter;

	public ReportQueryActivity() {
		activity=this;
		HY_R_layout_id=R.layout.activity_report_query;
	}

	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@Override
	protected void HY_init() {
		// The adapter is attached before the first request because the reply callback calls
		// adapter.notifyDataSetChanged.
		listview.setPullLoadEnable(true);
		listview.setWaterDropListViewListener(this);
		adapter = new ReportQueryAdapter(activity, reportquerylist);
		listview.setAdapter(adapter);
		GetTipListByUserIdAndMsgTypeId();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
		
	}

	/**
	 * Posts one page request with the current userid, pageindex and msgtype and a fixed page size
	 * of 10. The reply is appended, so callers reset pageindex and clear the list first when they
	 * want a fresh first page.
	 */
	private void GetTipListByUserIdAndMsgTypeId() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userid",
				MySharedPreference.get("userid", "", getApplicationContext()));
		params.add("pageindex", String.valueOf(pageindex));
		params.add("pagesize", "10");
		params.add("msgtype", String.valueOf(msgtype));

		System.out.println(AppConfig.NORMAL_URL + "GetTheTipListByUserIdAndMsgTypeId?"
				+ params.toString());
		client.post(AppConfig.NORMAL_URL + "GetTheTipListByUserIdAndMsgTypeId?",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

						dismissLoading();

						String strResp = new String(responseBody);
						System.out.println(">>>>>>" + strResp);
						try {
							JSONObject json = new JSONObject(strResp);
							int status = Integer
									.parseInt(json.getString("status"));
							switch (status) {
							case 0:
								// On status 0, result is a JSON array string that Gson decodes
								// into ReportQueryBean objects, which are appended after earlier
								// pages. For example, page 2 of a tab adds rows 11 to 20.
								hasNext = json.getString("hasnext");
								Gson gson = new Gson();
								Type type = new TypeToken<List<ReportQueryBean>>() {}.getType();
								List<ReportQueryBean> ReportQueryList = new ArrayList<ReportQueryBean>();
								ReportQueryList = gson.fromJson(
										(json.getString("result")), type);
								
								reportquerylist.addAll(ReportQueryList);
								adapter.notifyDataSetChanged();
								// The comparison is case-sensitive, so "true" or any other value
								// turns load-more off until a later reply returns "True".
								if (hasNext.equals("True")) {
									listview.setPullLoadEnable(true);
								} else {
									listview.setPullLoadEnable(false);
								}
								
								break;
								
							default:
								showToast(json.getString("result"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Both spinners are stopped whichever gesture started the request,
						// including after a JSON error.
						listview.stopLoadMore();
						listview.stopRefresh();
						dismissLoading();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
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
		// A refresh discards all loaded pages and starts over at page 1 of the current tab.
		pageindex = 1;
		reportquerylist.clear();
		adapter.notifyDataSetChanged();
		GetTipListByUserIdAndMsgTypeId();
	}

	@Override
	public void onLoadMore() {
		// pageindex is advanced before the request is built, so the request carries the new page
		// number; after page 1 this sends pageindex 2.
		pageindex++;
		GetTipListByUserIdAndMsgTypeId();
	}

	/**
	 * Draws one row per ReportQueryBean in the shared list, showing its creation time and order
	 * number.
	 */
	public class ReportQueryAdapter extends BaseAdapter {

		private Activity activity;

		private List<ReportQueryBean> datalist;

		public ReportQueryAdapter(Activity activity,
				List<ReportQueryBean> datalist) {
			this.activity = activity;
			this.datalist = datalist;
		}

		class HoldView {
			TextView tv_cha, tv_time, tv_orderno;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final HoldView holdView;
			if (convertView == null) {
				holdView = new HoldView();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_report, null);
				holdView.tv_cha = (TextView) convertView
						.findViewById(R.id.tv_cha);
				holdView.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holdView.tv_orderno = (TextView) convertView
						.findViewById(R.id.tv_orderno);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}

			holdView.tv_time.setText(datalist.get(position).getCreatetime());
			holdView.tv_orderno.setText("受理单号："
					+ datalist.get(position).getThemsgNo());

			// The listener is replaced on every bind so that it captures this call's position.
			// msgtype is read at tap time, giving the tab shown at that moment, and it is sent as
			// an int, matching the detail screen's getInt.
			holdView.tv_cha.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							ReportDetailActivity.class);
					intent.putExtra("themsgid", datalist.get(position)
							.getThemsgid());
					intent.putExtra("msgtype", msgtype);
					activity.startActivity(intent);
				}
			});

			return convertView;
		}

	}
}
