/*
 * Shows the processing timeline of one submitted message. On start it posts the current user id,
 * plus the msgtype and themsgid extras from the launching intent. The reply fills the order-number
 * label and a short list of status steps. The request callback stores the step times and the
 * remark in activity fields before it builds ReportDetailAdapter from the returned themsgstatus,
 * because the adapter reads those fields each time it draws a row. The adapter lists the steps
 * newest first, with the top row highlighted and older rows greyed.
 */
package com.alvatix.jiancy.userinfor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDetailActivity extends HY_BaseEasyActivity {

	@OnClick(R.id.iv_back)
	public void back(View view) {
		finish();
	}

	@ViewInject(R.id.list)
	private ListView listview;
	
	@ViewInject(R.id.tv_orderno)
	private TextView tv_orderno;
	
	/**
	 * Step times and remark from the last successful reply. They stay empty until then, and the
	 * inner adapter reads them at draw time rather than copying them.
	 */
	String createtime="";
	String accepttime="";
	String confirmtime="";
	String themsgremark="";

	ReportDetailAdapter adapter;

	public ReportDetailActivity() {
		activity=this;
		HY_R_layout_id=R.layout.activity_report_detail;
	}

	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@Override
	protected void HY_init() {
		// This request is the screen's only data source, so the list stays empty until its reply
		// arrives.
		GetTipsProcessByUserIdMsgTypeIdTipsId();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
		
	}

	/**
	 * Posts the lookup as form parameters. The launching intent must carry an extras bundle,
	 * because getExtras() is dereferenced directly. msgtype is read with getInt, so it must be put
	 * as an int; a missing key yields 0. themsgid is read as a string.
	 */
	private void GetTipsProcessByUserIdMsgTypeIdTipsId() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
		params.add("msgtype", String.valueOf(this.getIntent().getExtras().getInt("msgtype")));
		params.add("themsgid", this.getIntent().getExtras().getString("themsgid"));

		System.out.println(AppConfig.NORMAL_URL + "GetTheTipsProcessByUserIdMsgTypeIdTipsId?"
				+ params.toString());
		client.post(AppConfig.NORMAL_URL + "GetTheTipsProcessByUserIdMsgTypeIdTipsId?",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						dismissLoading();

						String strResp = new String(responseBody);
						System.out.println(">>>>>>" + strResp);
						try {
							JSONObject json = new JSONObject(strResp);
							// The status arrives as a string and is parsed to an int. A
							// non-numeric value throws NumberFormatException, which the
							// JSONException catch below does not cover.
							int status = Integer
									.parseInt(json.getString("status"));
							switch (status) {
							case 0:
								// Status 0 means success, and result is then an object. For any
								// other status, result is read as a message string and shown as a
								// toast.
								JSONObject result_json=json.getJSONObject("result");
												tv_orderno.setText("受理单号"+result_json.getString("themsgno"));
												createtime=result_json.getString("createtime");
												accepttime=result_json.getString("accepttime");
												confirmtime=result_json.getString("confirmtime");
												themsgremark=result_json.getString("themsgremark");
												
								// The adapter is created only after the fields above are set, so
								// its first getView already sees the times. If the reply lacks any
								// of these keys, getString throws and the list is never given an
								// adapter.
								adapter=new ReportDetailAdapter(activity, result_json.getString("themsgstatus"));
								listview.setAdapter(adapter);
								break;
								
							default:
								showToast(json.getString("result"));
								break;
							}
						} catch (JSONException e) {
							// A malformed reply is only logged; the loading indicator is still
							// dismissed below.
							e.printStackTrace();
						}
						dismissLoading();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// Network or HTTP failures show a fixed busy message and leave the list
						// empty.
						dismissLoading();
						showToast("服务器繁忙");
					}
				});
	}

	/**
	 * Builds the timeline rows only from themsgstatus and the outer activity's time fields; it
	 * keeps no list of data of its own.
	 */
	public class ReportDetailAdapter extends BaseAdapter {

		private Activity activity;
		private String themsgstatus;
		
		public ReportDetailAdapter(Activity activity,String themsgstatus) {
			this.activity=activity;
			this.themsgstatus=themsgstatus;
		}
		
		class HoldView {
			TextView tv_title,tv_time,up_line,down_line;
			ImageView iv_yuan;
		}
		
		@Override
		public int getCount() {
			// Row count by status: "0" gives 1 row (submit) and "1" gives 2 (pending acceptance,
			// then submit). Every other value, including "2" and "3", gives 3.
			return themsgstatus.equals("0")?1:themsgstatus.equals("1")?2:3;
		}
		
		@Override
		public Object getItem(int position) {
			// Rows carry no data object, so the position serves as both item and id.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final HoldView holdView;
			// Row views are recycled. A new view is inflated and its children cached in a HoldView
			// tag once; later calls reuse that tag instead of calling findViewById again.
			if (convertView==null) {
				holdView=new HoldView();
				convertView=LayoutInflater.from(activity).inflate(R.layout.item_reportdetail, null);
				holdView.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
				holdView.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
				holdView.up_line=(TextView) convertView.findViewById(R.id.up_line);
				holdView.down_line=(TextView) convertView.findViewById(R.id.down_line);
				holdView.iv_yuan=(ImageView) convertView.findViewById(R.id.iv_yuan);
				convertView.setTag(holdView);
			} else {
				holdView=(HoldView) convertView.getTag();
			}
			
			// Each branch sets the text, colours and dot image for its row. In every branch
			// position 0 is the newest step, drawn in zi_huang with the filled dot and its upper
			// connector hidden as the top of the timeline.
			if (themsgstatus.equals("0")) {
				holdView.tv_title.setText("提交");
				holdView.tv_time.setText(createtime);
				holdView.tv_title.setTextColor(activity.getResources().getColor(R.color.zi_huang));
				holdView.tv_time.setTextColor(activity.getResources().getColor(R.color.zi_huang));
				holdView.up_line.setTextColor(activity.getResources().getColor(R.color.zi_huang));
				holdView.down_line.setTextColor(activity.getResources().getColor(R.color.zi_huang));
				holdView.iv_yuan.setImageResource(R.drawable.xiaoxiyuandian);
				holdView.up_line.setVisibility(View.INVISIBLE);
			} else if (themsgstatus.equals("1")) {
				// Example for status "1": position 0 shows the pending-acceptance title with
				// accepttime, highlighted. Position 1 shows the submit step with createtime in
				// darkgrey, with grey connectors and the grey dot.
				if (position==0) {
					holdView.tv_title.setTextColor(activity.getResources().getColor(R.color.zi_huang));
					holdView.tv_time.setTextColor(activity.getResources().getColor(R.color.zi_huang));
					holdView.up_line.setTextColor(activity.getResources().getColor(R.color.zi_huang));
					holdView.down_line.setTextColor(activity.getResources().getColor(R.color.zi_huang));
					holdView.iv_yuan.setImageResource(R.drawable.xiaoxiyuandian);
					holdView.tv_title.setText("等待受理");
					holdView.up_line.setVisibility(View.INVISIBLE);
					holdView.tv_time.setText(accepttime);
				}else {
					holdView.tv_title.setText("提交");
					holdView.tv_time.setText(createtime);
					holdView.tv_title.setTextColor(activity.getResources().getColor(R.color.darkgrey));
					holdView.tv_time.setTextColor(activity.getResources().getColor(R.color.darkgrey));
					holdView.up_line.setTextColor(activity.getResources().getColor(R.color.line));
					holdView.down_line.setTextColor(activity.getResources().getColor(R.color.line));
					holdView.iv_yuan.setImageResource(R.drawable.icon_yuan_hui);
				}
			} else if (themsgstatus.equals("2") || themsgstatus.equals("3")) {
				// Statuses "2" and "3" share one layout. Position 0 shows the server's remark as
				// the title with confirmtime, position 1 the acceptance step with accepttime, and
				// position 2 the submit step with createtime; the last two are greyed.
				if (position==0) {
					holdView.tv_title.setTextColor(activity.getResources().getColor(R.color.zi_huang));
					holdView.tv_time.setTextColor(activity.getResources().getColor(R.color.zi_huang));
					holdView.up_line.setTextColor(activity.getResources().getColor(R.color.zi_huang));
					holdView.down_line.setTextColor(activity.getResources().getColor(R.color.zi_huang));
					holdView.iv_yuan.setImageResource(R.drawable.xiaoxiyuandian);
					holdView.tv_title.setText(themsgremark);
					holdView.tv_time.setText(confirmtime);
					holdView.up_line.setVisibility(View.INVISIBLE);
				} else if (position==1) {
					holdView.tv_title.setText("等待受理");
					holdView.tv_time.setText(accepttime);
					holdView.tv_title.setTextColor(activity.getResources().getColor(R.color.darkgrey));
					holdView.tv_time.setTextColor(activity.getResources().getColor(R.color.darkgrey));
					holdView.up_line.setTextColor(activity.getResources().getColor(R.color.line));
					holdView.down_line.setTextColor(activity.getResources().getColor(R.color.line));
					holdView.iv_yuan.setImageResource(R.drawable.icon_yuan_hui);
				} else {
					holdView.tv_title.setText("提交");
					holdView.tv_time.setText(createtime);
					holdView.tv_title.setTextColor(activity.getResources().getColor(R.color.darkgrey));
					holdView.tv_time.setTextColor(activity.getResources().getColor(R.color.darkgrey));
					holdView.up_line.setTextColor(activity.getResources().getColor(R.color.line));
					holdView.down_line.setTextColor(activity.getResources().getColor(R.color.line));
					holdView.iv_yuan.setImageResource(R.drawable.icon_yuan_hui);
				}
			}
			
			
			return convertView;
		}
		
	}
}
