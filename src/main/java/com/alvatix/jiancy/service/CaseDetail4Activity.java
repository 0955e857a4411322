/*
 * Shows one case record in read-only text views. At init it posts the "casedetialid" intent extra
 * to GetCaseDetialMsgByCaseDetialId and fills the views from the response's "result" object. If
 * that object's isread is "0", it then posts to SetTheCaseDetialReadStatus with the stored user
 * id. Both requests follow one pattern: show loading, post, parse the JSON, treat status 0 as
 * success, toast the server's "result" on any other status, and toast a fixed message on HTTP
 * failure. The review result and the two putonrecord fields are optional; the rest are required.
 */
package com.alvatix.jiancy.service;

import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseDetail4Activity extends HY_BaseEasyActivity {

	/**
	 * The xUtils ViewInject annotation binds each field to the view with that id in this screen's
	 * layout; the fields are written only in the detail request's success branch.
	 */
	@ViewInject(R.id.tv_stage)
	private TextView tv_stage;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;

	@ViewInject(R.id.tv_cardtype)
	private TextView tv_cardtype;

	@ViewInject(R.id.tv_cardno)
	private TextView tv_cardno;

	@ViewInject(R.id.tv_acceptance_time)
	private TextView tv_acceptance_time;

	@ViewInject(R.id.tv_department)
	private TextView tv_department;

	@ViewInject(R.id.tv_zhiyin)
	private TextView tv_zhiyin;

	@ViewInject(R.id.tv_review_results)
	private TextView tv_review_results;

	@ViewInject(R.id.tv_management_date)
	private TextView tv_management_date;

	@ViewInject(R.id.tv_management_results)
	private TextView tv_management_results;

	/**
	 * Starts as "" so it is never null before the response arrives; it receives the record's
	 * isread flag.
	 */
	String isread = "";

	/**
	 * Runs before any lifecycle callback, so the inherited activity reference (later the context
	 * for MySharedPreference) and the layout id are set early.
	 */
	public CaseDetail4Activity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_case_detail4;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	/**
	 * The fetch starts here, and all later work happens in its callbacks.
	 */
	@Override
	protected void HY_init() {
		GetCaseDetialMsgByCaseDetialId();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	/**
	 * Precondition: the launching intent carries a "casedetialid" string extra; getExtras()
	 * returns null for an intent with no extras, and that would throw after the loading indicator
	 * is shown.
	 */
	private void GetCaseDetialMsgByCaseDetialId() {
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("casedetialid", this.getIntent().getExtras()
				.getString("casedetialid"));

		System.out.println(AppConfig.NORMAL_URL
				+ "GetCaseDetialMsgByCaseDetialId?" + params.toString());

		asyncHttpClient.post(AppConfig.NORMAL_URL
				+ "GetCaseDetialMsgByCaseDetialId?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissLoading();
						// Decodes the body with the platform default charset.
						String result = new String(responseBody);
						System.out.println(">>>>>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// The status arrives as a string and is parsed to an int; 0 is the
							// only success case.
							int status = Integer.parseInt(jsonObject
									.getString("status"));
							switch (status) {
							case 0:

								// Each getString below throws JSONException on a missing key,
								// which ends this branch. If "department" is absent, the name
								// through acceptance-time views are filled, the guide and later
								// views stay unset, and no read-status request is sent.
								JSONObject result_json = jsonObject
										.getJSONObject("result");
								tv_name.setText(result_json
										.getString("sinnername"));
								tv_sex.setText(result_json
										.getString("sinnersex"));
								tv_cardtype.setText(result_json
										.getString("credentialstype"));
								tv_cardno.setText(result_json
										.getString("credentialsid"));
								tv_acceptance_time.setText(result_json
										.getString("accepteddate"));
								tv_department.setText(result_json
										.getString("department"));

								tv_zhiyin.setText(result_json
										.getString("lawsguide"));

								// optString yields "" for a missing key, so these three never
								// abort the update.
								tv_review_results.setText(result_json.optString("concluderesult"));
								tv_management_date.setText(result_json.optString("putonrecorddate"));
								tv_management_results.setText(result_json.optString("putonrecordresult"));

								isread = result_json.getString("isread");
								// Only an unread record is marked. The marking call posts
								// asynchronously and returns at once, so the stage text is still
								// set in this pass.
								if (isread.equals("0")) {
									SetTheCaseDetialReadStatus();
								}
								tv_stage.setText(result_json.getString("stage"));

								break;

							default:
								// On a non-zero status, "result" is read as a message string
								// instead of an object.
								showToast(jsonObject.getString("result"));
								break;
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// Also reached after a JSONException, because the catch only logs it.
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

	/**
	 * Marks the case read for the current user. The userid comes from shared preferences and is ""
	 * if none is stored; caseid reuses the same intent extra that the detail request sent as
	 * casedetialid.
	 */
	private void SetTheCaseDetialReadStatus() {
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("userid", MySharedPreference.get("userid", "", activity));
		params.add("caseid", this.getIntent().getExtras()
				.getString("casedetialid"));

		System.out.println(AppConfig.NORMAL_URL
				+ "SetTheCaseDetialReadStatus?" + params.toString());

		asyncHttpClient.post(AppConfig.NORMAL_URL
				+ "SetTheCaseDetialReadStatus?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissLoading();
						String result = new String(responseBody);
						System.out.println(">>>>>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int status = Integer.parseInt(jsonObject
									.getString("status"));
							switch (status) {
							// Success needs no UI change, because the views were already filled by
							// the detail response.
							case 0:

								break;

							default:
								showToast(jsonObject.getString("result"));
								break;
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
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

}
