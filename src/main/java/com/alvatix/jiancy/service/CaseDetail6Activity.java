/*
 * Shows a case record with applicant, party, reason, acceptance, department and guide fields, plus
 * four optional court and settlement fields. Initialisation posts the "casedetialid" intent extra
 * to GetCaseDetialMsgByCaseDetialId, and the views are filled from the response's "result" object.
 * When that object's isread equals "0", a follow-up post to SetTheCaseDetialReadStatus marks it
 * read for the user id kept in shared preferences. Each request shows loading, parses a JSON
 * status, treats 0 as success and otherwise toasts the server's "result" text. A failed HTTP call
 * produces a fixed toast.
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

public class CaseDetail6Activity extends HY_BaseEasyActivity {

	/**
	 * xUtils ViewInject binds these by id; only the detail request's success branch writes them.
	 */
	@ViewInject(R.id.tv_stage)
	private TextView tv_stage;

	@ViewInject(R.id.tv_applicant)
	private TextView tv_applicant;

	@ViewInject(R.id.tv_party)
	private TextView tv_party;

	@ViewInject(R.id.tv_case_detail)
	private TextView tv_case_detail;

	@ViewInject(R.id.tv_acceptance_time)
	private TextView tv_acceptance_time;

	@ViewInject(R.id.tv_department)
	private TextView tv_department;

	@ViewInject(R.id.tv_zhiyin)
	private TextView tv_zhiyin;

	@ViewInject(R.id.tv_court)
	private TextView tv_court;

	@ViewInject(R.id.tv_referee)
	private TextView tv_referee;

	@ViewInject(R.id.tv_closed_date)
	private TextView tv_closed_date;

	@ViewInject(R.id.tv_closed_condition)
	private TextView tv_closed_condition;

	/**
	 * Gets the response's isread value; initialised to "" so it is never null beforehand.
	 */
	String isread = "";

	/**
	 * Assigns the inherited activity reference (context for MySharedPreference) and this screen's
	 * layout id during construction, ahead of any lifecycle callback.
	 */
	public CaseDetail6Activity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_case_detail6;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	/**
	 * Starts the detail fetch; the rest is driven by its response.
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
	 * The launching intent must hold a "casedetialid" string extra; with no extras, getExtras()
	 * returns null.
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
						// Converts the body using the platform default charset.
						String result = new String(responseBody);
						System.out.println(">>>>>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Status comes as text and is parsed to an int; 0 is the only success
							// value.
							int status = Integer.parseInt(jsonObject
									.getString("status"));
							switch (status) {
							case 0:

								// The getString reads below are required: a missing key throws
								// JSONException and skips every later line. If "accepteddate" is
								// absent, applicant, party and reason are shown, and nothing after
								// them is set.
								JSONObject result_json = jsonObject
										.getJSONObject("result");
								tv_applicant.setText(result_json
										.getString("threedepartname"));
								tv_party.setText(result_json
										.getString("thepartiesconcerned"));
								tv_case_detail.setText(result_json
										.getString("casereson"));
								tv_acceptance_time.setText(result_json
										.getString("accepteddate"));
								tv_department.setText(result_json
										.getString("department"));

								tv_zhiyin.setText(result_json
										.getString("lawsguide"));
								// The four optString fields fall back to "" when absent, so the
								// stage and read flag are still handled.
								tv_court.setText(result_json.optString("thecouroffinalappeal"));
								tv_referee.setText(result_json.optString("theconciliationstatement"));
								tv_closed_date.setText(result_json.optString("thesettlementdate"));
								tv_closed_condition.setText(result_json.optString("thecaseis"));

								isread = result_json.getString("isread");
								// The read mark is sent only for "0". It runs asynchronously, so
								// setting the stage is not delayed.
								if (isread.equals("0")) {
									SetTheCaseDetialReadStatus();
								}
								tv_stage.setText(result_json.getString("stage"));

								break;

							default:
								// For a non-zero status, the "result" value is a message shown as
								// a toast.
								showToast(jsonObject.getString("result"));
								break;
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// Runs after a caught JSONException as well, since the catch only logs.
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
	 * Posts the stored userid (default "") and the same intent case detail id, sent as caseid, to
	 * mark the record read.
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
							// No UI update is needed when marking succeeds.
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
