/*
 * Collects a request form made of a case name, a party name, an optional remark, and one or more
 * matters picked from a fixed list of eight. HY_init fills lawyerlist and binds SelectAdapter,
 * whose row clicks add or remove beans in the shared SelectIndex list. submit checks the two name
 * fields and that SelectIndex is not empty, then calls AddTheMarkingApply. That method posts the
 * form together with the stored user id and four values passed through from the Intent extras. On
 * status 0 a dialog shows the returned acceptance number, and confirming it closes the activity.
 */
package com.alvatix.jiancy.service;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.LawyerBean;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.alvatix.jiancy.utils.Tools;
import com.alvatix.myviewlib.dialoglib.MyDialog;
import com.alvatix.myviewlib.dialoglib.MyDialogOnClick;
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
 * 申请阅卷
 * 
 */
public class LawyerAppointment extends HY_BaseEasyActivity {

	@ViewInject(R.id.et_casename)
	private EditText et_casename;

	@ViewInject(R.id.et_memo)
	private EditText et_memo;

	@ViewInject(R.id.et_username)
	private EditText et_username;

	@ViewInject(R.id.list)
	private ListView listview;

	/**
	 * The row click handler sets this to true when every matter is selected and to false
	 * otherwise.
	 */
	boolean select = false;

	List<LawyerBean> lawyerlist = new ArrayList<LawyerBean>();
	/**
	 * Selected matters in the order they were clicked. The adapter reads and updates this list,
	 * and AddTheMarkingApply joins the ids it holds.
	 */
	ArrayList<LawyerBean> SelectIndex = new ArrayList<LawyerBean>();

	SelectAdapter adapter;

	/**
	 * Comma-joined ids of the selected matters, rebuilt on every submit.
	 */
	String matters;

	public LawyerAppointment() {
		activity = this;
		HY_R_layout_id = R.layout.lawyer_appointment;
	}

	@OnClick(R.id.submit)
	public void submit(View view) {
		// The checks run in order, so only the first missing input is reported. Text is not
		// trimmed, so a field holding only spaces passes.
		if ("".equals(et_casename.getText().toString())) {
			showToast("请输入案件名称");
		} else if ("".equals(et_username.getText().toString())) {
			showToast("请输入当事人姓名");
		} else if (SelectIndex.isEmpty()) {
			showToast("请输入选择事项");
		} else {
			AddTheMarkingApply();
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

		// The ids "1" to "8" are what the server receives in the matters field; the names are only
		// shown in the list.
		lawyerlist.add(new LawyerBean("1", "申请阅卷"));

		lawyerlist.add(new LawyerBean("2", "申请会见"));

		lawyerlist.add(new LawyerBean("3", "申请收集(调取)证据材料"));

		lawyerlist.add(new LawyerBean("4", "申请自行收集证据材料"));

		lawyerlist.add(new LawyerBean("5", "申请变更(解除)强制措施"));

		lawyerlist.add(new LawyerBean("6", "提供证据材料"));

		lawyerlist.add(new LawyerBean("7", "要求听取意见"));

		lawyerlist.add(new LawyerBean("8", "其他事项"));

		adapter = new SelectAdapter(activity, lawyerlist);
		listview.setAdapter(adapter);
		Tools.setListViewHeightBasedOnChildren(listview);
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	/**
	 * 审请阅券
	 */
	private void AddTheMarkingApply() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The user id comes from shared preferences, with "" as the default when none is stored.
		params.add("userid",
				MySharedPreference.get("userid", "", getApplicationContext()));
		// These four document values are passed through unchanged from the launching Intent's
		// extras.
		params.add("procuratorateid", getIntent().getExtras().getString(
				"procuratorateid"));
		params.add("lawyerlicense", getIntent().getExtras().getString(
				"lawyerlicense"));
		params.add("proxyletter",
				getIntent().getExtras().getString("proxyletter"));
		params.add("lawyerletter", getIntent().getExtras()
				.getString("lawyerletter"));
		params.add("casename", et_casename.getText().toString());
		params.add("partiesname", et_username.getText().toString());

		// Example: if the user tapped matter 3, then 1, then 6, matters becomes "3,1,6". get(0)
		// cannot fail here because submit rejects an empty selection first.
		matters = SelectIndex.get(0).getId();
		for (int i = 1; i < SelectIndex.size(); i++) {
			matters = matters + "," + SelectIndex.get(i).getId();
		}
		params.add("matters", matters);
		params.add("remark", et_memo.getText().toString());
		System.out.println(AppConfig.NORMAL_URL + "AddTheMarkingApply?"
				+ params.toString());
		client.post(AppConfig.NORMAL_URL + "AddTheMarkingApply?", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissLoading();
						String result = new String(arg2);
						System.out.println(">>>>>>" + result);
						try {
							JSONObject json = new JSONObject(result);
							// The reply's "status" decides the branch; for any non-zero status the
							// server's message is read from "result".
							int status = Integer.parseInt(json
									.getString("status"));
							switch (status) {
							case 0:
								// The acceptance number comes from the "markingid" field. The
								// confirm callback finishes the activity, and the cancel callback
								// does nothing.
								MyDialog md = new MyDialog(
										activity,
										1,
										"提交成功\n受理单号："
												+ json.getString("markingid"),
										"", new MyDialogOnClick() {

											@Override
											public void sureOnClick(View v) {
												finish();
											}

											@Override
											public void cancleOnClick(View v) {

											}
										});
								md.show();
								break;
							default:
								showToast(json.getString("result"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("服务器繁忙");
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
	 * 申请业务适配器
	 * 
	 * 
	 */
	public class SelectAdapter extends BaseAdapter {

		/**
		 * The list passed in is lawyerlist itself, so row positions index straight into the eight
		 * matters.
		 */
		private List<LawyerBean> datalist;

		private Activity activity;

		public SelectAdapter(Activity activity, List<LawyerBean> datalist) {
			this.activity = activity;
			this.datalist = datalist;
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the bean, so code that needs the matter must read
			// it from datalist.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HoldView holdView;
			// Rows are recycled: a view is inflated only when none is offered, and the HoldView
			// stored in its tag saves repeated findViewById calls.
			if (convertView == null) {
				holdView = new HoldView();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_select_cache, null);
				holdView.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holdView.iv_select = (ImageView) convertView
						.findViewById(R.id.iv_select);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			holdView.tv_name.setText(datalist.get(position).getName());

			// contains matches by equals, and the beans in SelectIndex are the same objects held
			// in datalist, so each row can tell whether its matter is selected.
			if (SelectIndex.size() > 0) {
				if (SelectIndex.contains(datalist.get(position))) {
					holdView.iv_select
							.setImageResource(R.drawable.select_ture);
				} else {
					holdView.iv_select
							.setImageResource(R.drawable.weixuanzhong);
				}
			} else {
				holdView.iv_select.setImageResource(R.drawable.weixuanzhong);
			}

			final HoldView view = holdView;
			// A new listener is attached every time a row is bound and captures the current
			// position, so a recycled view always toggles the item it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A click on a selected matter removes it; any other click adds it. The
					// notifyDataSetChanged call at the end rebinds every visible row, so getView
					// redraws each icon from SelectIndex.
					if (SelectIndex.size() > 0) {
						if (SelectIndex.contains(datalist.get(position))) {
							view.iv_select
									.setImageResource(R.drawable.weixuanzhong);
							SelectIndex.remove(datalist.get(position));
						} else {
							view.iv_select
									.setImageResource(R.drawable.weixuanzhong);
							SelectIndex.add(datalist.get(position));
						}
					} else {
						view.iv_select
								.setImageResource(R.drawable.select_ture);
						SelectIndex.add(datalist.get(position));
					}

					// Example: once all 8 matters are picked, SelectIndex size equals datalist
					// size 8 and select becomes true.
					if (SelectIndex.size() == datalist.size()) {
						select = true;
						view.iv_select.setImageResource(R.drawable.select_ture);
					} else {
						select = false;
						view.iv_select.setImageResource(R.drawable.weixuanzhong);
					}

					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		class HoldView {
			TextView tv_name;

			ImageView iv_select;
		}

	}

}
