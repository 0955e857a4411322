/*
 * Shows one case record, including its conclusion date, in fifteen text views, loaded by the
 * casedetialid extra of the launching intent. HY_init calls GetCaseDetialMsgByCaseDetialId, which
 * posts the id and fills the views from the JSON reply. If the reply's isread is "0", the handler
 * then calls SetTheCaseDetialReadStatus to post the stored user id and case id, marking the record
 * read. Each request shows the base activity's loading indicator before posting and dismisses it
 * in both callbacks. A network failure shows a busy toast.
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

public class CaseDetail3Activity extends HY_BaseEasyActivity {

	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;

	@ViewInject(R.id.tv_cardtype)
	private TextView tv_cardtype;

	@ViewInject(R.id.tv_cardno)
	private TextView tv_cardno;

	@ViewInject(R.id.tv_measures)
	private TextView tv_measures;

	@ViewInject(R.id.tv_measures_time)
	private TextView tv_measures_time;

	@ViewInject(R.id.tv_measures_place)
	private TextView tv_measures_place;

	@ViewInject(R.id.tv_case_detail)
	private TextView tv_case_detail;

	@ViewInject(R.id.tv_acceptance_time)
	private TextView tv_acceptance_time;

	@ViewInject(R.id.tv_time)
	private TextView tv_time;

	@ViewInject(R.id.tv_term)
	private TextView tv_term;

	@ViewInject(R.id.tv_zhiyin)
	private TextView tv_zhiyin;

	@ViewInject(R.id.tv_situation)
	private TextView tv_situation;

	@ViewInject(R.id.tv_stage)
	private TextView tv_stage;

	@ViewInject(R.id.tv_department)
	private TextView tv_department;

	/**
	 * Keeps the isread value of the latest successful reply. Its initial empty string never
	 * matches "0", so the update depends only on what the server returns.
	 */
	String isread = "";

	{
		// Set during construction, so the base class sees this activity and its layout id before
		// any lifecycle callback runs.
		activity = this;
		HY_R_layout_id = R.layout.activity_case_detail3;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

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

	private void GetCaseDetialMsgByCaseDetialId() {
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// With no extras on the intent, getExtras() returns null and this call throws, so callers
		// must always supply casedetialid.
		params.add("casedetialid", getIntent().getExtras().getString(
				"casedetialid"));
		System.out.println(AppConfig.NORMAL_URL
				+ "GetCaseDetialMsgByCaseDetialId?" + params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL
				+ "GetCaseDetialMsgByCaseDetialId?", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissLoading();
						String result = new String(responseBody);
						System.out.println(">>>>>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// A status of 0 carries the case object under result. Any other status
							// carries a message under the same key, which the default branch shows
							// as a toast.
							switch (Integer.parseInt(jsonObject
									.getString("status"))) {
							case 0:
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
								tv_measures.setText(result_json
										.getString("measures"));
								tv_measures_time.setText(result_json
										.getString("measuresdate"));
								tv_measures_place.setText(result_json
										.getString("detentionplace"));
								tv_case_detail.setText(result_json
										.getString("casereson"));
								tv_acceptance_time.setText(result_json
										.getString("accepteddate"));
								tv_term.setText(result_json
										.getString("deadline"));
								tv_department.setText(result_json
										.getString("department"));
								tv_zhiyin.setText(result_json
										.getString("lawsguide"));
								// Conclusion fields use optString, which returns "" when the key
								// is missing. A case with no concluderesult or concludedate
								// therefore shows blanks instead of aborting the remaining fields.
								tv_situation.setText(result_json
										.optString("concluderesult"));
								tv_time.setText(result_json
										.optString("concludedate"));
								// getString renders a numeric 0 as "0", so a number or a string
								// zero both lead to the read-status call. Any other value leaves
								// the case unmarked.
								isread = result_json.getString("isread");
								if (isread.equals("0")) {
									// The call returns as soon as its post is queued, so tv_stage
									// is still set right after it.
									SetTheCaseDetialReadStatus();
								}
								tv_stage.setText(result_json
										.getString("stage"));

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
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissLoading();
						showToast("服务器繁忙");
					}
				});
	}

	/**
	 * Marks the case as read for the current user. Only a non-zero status is acted on, by showing
	 * its result message as a toast; status 0 leaves the screen as it is.
	 */
	private void SetTheCaseDetialReadStatus() {
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Falls back to "" when no userid is stored in shared preferences, and that empty value is
		// still sent.
		params.add("userid", MySharedPreference.get("userid", "", activity));
		// The same casedetialid extra used for loading is sent as caseid, so the marked record
		// matches the displayed one.
		params.add("caseid", getIntent().getExtras().getString("casedetialid"));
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
							switch (Integer.parseInt(jsonObject
									.getString("status"))) {
							case 0:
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
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissLoading();
						showToast("服务器繁忙");
					}
				});
	}

}
