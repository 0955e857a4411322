/*
 * Shows a case record whose required fields include the case reason, and whose review date and
 * review result are optional. On init, the "casedetialid" intent extra is posted to
 * GetCaseDetialMsgByCaseDetialId, and the response's "result" object fills the text views. An
 * isread value of "0" then starts a second post to SetTheCaseDetialReadStatus, with the user id
 * from shared preferences. Both requests show a loading indicator, accept status 0 as success,
 * toast the server's "result" on any other status, and toast a fixed message when the HTTP call
 * fails.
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

public class CaseDetail5Activity extends HY_BaseEasyActivity {

	/**
	 * Bound by id through xUtils ViewInject; each view is set only from a successful detail
	 * response.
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

	@ViewInject(R.id.tv_case_detail)
	private TextView tv_case_detail;

	@ViewInject(R.id.tv_department)
	private TextView tv_department;

	@ViewInject(R.id.tv_zhiyin)
	private TextView tv_zhiyin;

	@ViewInject(R.id.tv_review_date)
	private TextView tv_review_date;

	@ViewInject(R.id.tv_review_results)
	private TextView tv_review_results;

	/**
	 * Holds the isread flag from the latest response; the empty default keeps it non-null before
	 * then.
	 */
	String isread = "";

	/**
	 * Sets the inherited activity reference, later used as the shared-preference context, and this
	 * screen's layout id before lifecycle callbacks run.
	 */
	public CaseDetail5Activity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_case_detail5;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	/**
	 * The single load trigger; everything after it runs in HTTP callbacks.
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
	 * Requires a "casedetialid" string extra on the launching intent; an intent without extras
	 * makes getExtras() return null.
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
						// Uses the platform default charset to turn the bytes into text.
						String result = new String(responseBody);
						System.out.println(">>>>>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// The status is sent as a string, so it is parsed before the switch;
							// only 0 counts as success.
							int status = Integer.parseInt(jsonObject
									.getString("status"));
							switch (status) {
							case 0:

								// getString throws on a missing key and the catch ends the branch.
								// For example, without "casereson", only name, sex and the two
								// card fields are set, and the read flag is not sent.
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
								tv_case_detail.setText(result_json
										.getString("casereson"));

								tv_department.setText(result_json
										.getString("department"));

								tv_zhiyin.setText(result_json
										.getString("lawsguide"));
								// These use optString, so absent review data shows as empty text
								// and processing continues.
								tv_review_date.setText(result_json.optString("casereviewdate"));
								tv_review_results.setText(result_json.optString("casereviewresult"));

								isread = result_json.getString("isread");
								// Only "0" triggers marking. The call is asynchronous, so the
								// stage view below is set right away.
								if (isread.equals("0")) {
									SetTheCaseDetialReadStatus();
								}
								tv_stage.setText(result_json.getString("stage"));

								break;

							default:
								// Any non-zero status carries a message string in "result".
								showToast(jsonObject.getString("result"));
								break;
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// Reached after a JSONException too, since the catch only prints the
						// trace.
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
	 * Sends the stored userid ("" when missing) and the intent's case detail id, named caseid
	 * here, to record the case as read.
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
							// A successful mark changes nothing on screen.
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
