/*
 * Lists a user's case records and handles opening and deleting them. getView fills each row from a
 * CaseBean, choosing the title field by xmltype and showing a marker while the record is unread. A
 * tap opens one of six detail activities chosen by xmltype. A long press asks for confirmation
 * before UserDelTheCaseDetialMsg posts a delete request. A zero status removes the bean from the
 * shared datalist and refreshes the list; other statuses and network failures only show a toast.
 */
package com.alvatix.jiancy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.bean.activity.CaseBean;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.service.CaseDetail2Activity;
import com.alvatix.jiancy.service.CaseDetail3Activity;
import com.alvatix.jiancy.service.CaseDetail4Activity;
import com.alvatix.jiancy.service.CaseDetail5Activity;
import com.alvatix.jiancy.service.CaseDetail6Activity;
import com.alvatix.jiancy.service.CaseDetailActivity;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.alvatix.myviewlib.dialoglib.MyDialog;
import com.alvatix.myviewlib.dialoglib.MyDialogOnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseAdapter extends BaseAdapter {

	private List<CaseBean> datalist;

	private Activity activity;

	public CaseAdapter(Activity activity, List<CaseBean> datalist) {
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
		HoldView holdView;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_case, null);
			holdView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holdView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holdView.iv_yuan = (ImageView) convertView.findViewById(R.id.iv_yuan);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		// Type "6" rows are titled with threedepartname; all other types use sinnername.
		if (datalist.get(position).getXmltype().equals("6")) {
			holdView.tv_title.setText(datalist.get(position).getThreedepartname());
		} else {
			holdView.tv_title.setText(datalist.get(position).getSinnername());
		}

		holdView.tv_time.setText(datalist.get(position).getStage());
		holdView.tv_content.setText(datalist.get(position).getCasename());

		// An isread value of "0" shows the round unread marker and any other value hides it. The
		// else branch is needed because recycled rows keep their last visibility.
		if (datalist.get(position).getIsread().equals("0")) {
			holdView.iv_yuan.setVisibility(View.VISIBLE);
		} else {
			holdView.iv_yuan.setVisibility(View.GONE);

		}

		// Listeners are set on the whole row on each bind, so the captured position matches the
		// row currently shown.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Types "1" to "6" each open their own detail activity with the case id under the
				// extra key "casedetialid". For example, "4" opens CaseDetail4Activity; any other
				// type makes the tap do nothing.
				if (datalist.get(position).getXmltype().equals("1")) {
					Intent intent = new Intent(activity, CaseDetailActivity.class);
					intent.putExtra("casedetialid", datalist.get(position).getCaseid());
					activity.startActivity(intent);
				} else if (datalist.get(position).getXmltype().equals("2")) {
					Intent intent = new Intent(activity, CaseDetail2Activity.class);
					intent.putExtra("casedetialid", datalist.get(position).getCaseid());
					activity.startActivity(intent);
				} else if (datalist.get(position).getXmltype().equals("3")) {
					Intent intent = new Intent(activity, CaseDetail3Activity.class);
					intent.putExtra("casedetialid", datalist.get(position).getCaseid());
					activity.startActivity(intent);
				} else if (datalist.get(position).getXmltype().equals("4")) {
					Intent intent = new Intent(activity, CaseDetail4Activity.class);
					intent.putExtra("casedetialid", datalist.get(position).getCaseid());
					activity.startActivity(intent);
				} else if (datalist.get(position).getXmltype().equals("5")) {
					Intent intent = new Intent(activity, CaseDetail5Activity.class);
					intent.putExtra("casedetialid", datalist.get(position).getCaseid());
					activity.startActivity(intent);
				} else if (datalist.get(position).getXmltype().equals("6")) {
					Intent intent = new Intent(activity, CaseDetail6Activity.class);
					intent.putExtra("casedetialid", datalist.get(position).getCaseid());
					activity.startActivity(intent);
				}

			}
		});

		convertView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Deletion starts only from the dialog's confirm callback; cancelling leaves the
				// list untouched.
				new MyDialog(activity, -1, "提示", "您是否确定删除此记录", new MyDialogOnClick() {

					@Override
					public void sureOnClick(View v) {
						UserDelTheCaseDetialMsg(datalist.get(position).getCaseid(), position);

					}

					@Override
					public void cancleOnClick(View v) {
					}
				}).show();
				// consume the long press so the item click does not also open the detail page
				return true;
			}
		});

		return convertView;
	}

	/**
	 * Row views cached in the row's tag; iv_yuan is the unread marker.
	 */
	class HoldView {
		TextView tv_title;
		TextView tv_time;
		TextView tv_content;
		ImageView iv_yuan;
	}

	/**
	 * Asks the server to delete a case for the user id stored in shared preferences. pos is the
	 * row position when the user confirms; that case is removed once the server agrees, wherever
	 * its row has moved by then.
	 */
	private void UserDelTheCaseDetialMsg(String caseid, final int pos) {
		final CaseBean bean = datalist.get(pos);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The user id is read from shared preferences, defaulting to empty when none is stored.
		params.add("userid", MySharedPreference.get("userid", "", activity));
		params.add("caseid", caseid);
		// Prints the full request URL with its parameters to standard output.
		System.out.println(AppConfig.NORMAL_URL + "UserDelTheCaseDetialMsg?" + params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL + "UserDelTheCaseDetialMsg?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The response bytes are decoded with the platform default charset.
				String result = new String(responseBody);
				System.out.println(">>>>>>" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The status arrives as a string field and is parsed to an int; 0 means the
					// server accepted the delete.
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {

					case 0:
						// Removal changes the caller's list as well, since it is shared by
						// reference, and notifyDataSetChanged redraws the rows so that newly
						// captured positions line up.
						datalist.remove(bean);
						CaseAdapter.this.notifyDataSetChanged();
						break;

					default:
						// A non-zero status shows the server's "result" text, and the record stays
						// in the list.
						Toast.makeText(activity, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Network or HTTP failures show a fixed busy-server toast and keep the record.
				Toast.makeText(activity, "服务器繁忙", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
