/*
 * Loads one case's details from the server and shows them in this screen's text views. The case is
 * chosen by the "casedetialid" extra in the launching Intent. HY_init starts the detail request.
 * On a status-0 reply the handler copies each field of the "result" object into its view. If the
 * case's "isread" flag is "0", it then posts a second request that sends the stored user id and
 * marks the case read. Both requests show the loading indicator and dismiss it in both their
 * success and failure callbacks. A non-zero status shows the server's "result" text as a toast.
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

/**
 * 案件详情页面
 */
public class CaseDetailActivity extends HY_BaseEasyActivity
{
	/**
	 * Marked with xUtils ViewInject against ids in the case-detail layout. Each view gets its text
	 * only after the detail request returns status 0.
	 */
	@ViewInject(R.id.tv_name) private TextView tv_name;
	@ViewInject(R.id.tv_sex) private TextView tv_sex;
	@ViewInject(R.id.tv_cardtype) private TextView tv_cardtype;
	@ViewInject(R.id.tv_cardno) private TextView tv_cardno;
	@ViewInject(R.id.tv_measures) private TextView tv_measures;
	@ViewInject(R.id.tv_measures_time) private TextView tv_measures_time;
	@ViewInject(R.id.tv_measures_place) private TextView tv_measures_place;
	@ViewInject(R.id.tv_case_detail) private TextView tv_case_detail;
	@ViewInject(R.id.tv_acceptance_time) private TextView tv_acceptance_time;
	@ViewInject(R.id.tv_term) private TextView tv_term;
	@ViewInject(R.id.tv_date1) private TextView tv_date1;
	@ViewInject(R.id.tv_date2) private TextView tv_date2;
	@ViewInject(R.id.tv_date3) private TextView tv_date3;
	@ViewInject(R.id.tv_date4) private TextView tv_date4;
	@ViewInject(R.id.tv_date5) private TextView tv_date5;
	@ViewInject(R.id.tv_date6) private TextView tv_date6;
	@ViewInject(R.id.tv_stage) private TextView tv_stage;
	@ViewInject(R.id.tv_department) private TextView tv_department;
	@ViewInject(R.id.tv_zhiyin) private TextView tv_zhiyin;
	{
		activity = this;
		HY_R_layout_id = R.layout.activity_case_detail;
	}
	
	/**
	 * Holds the "isread" value from the last successful detail reply. The value "0" is what
	 * triggers the mark-as-read request.
	 */
	String isread = "";

	public CaseDetailActivity()
	{
	}
	
	@Override
	public void HY_initWidgetAction()
	{
	}

	@Override
	public void HY_initLayoutParams()
	{
	}

	@Override
	protected void HY_init()
	{
		// This is the only place the detail request is started, so the views are filled once per
		// HY_init call.
		GetCaseDetialMsgByCaseDetialId();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value)
	{
	}

	@Override
	protected void HY_activity_return(Map<String, String> value)
	{
	}
	
	//根据ID查看案件详细信息
	private void GetCaseDetialMsgByCaseDetialId()
	{
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// getIntent().getExtras() must be non-null here, or the call throws. The same extra is
		// sent again as "caseid" by SetTheCaseDetialReadStatus.
		params.add("casedetialid",getIntent().getExtras().getString("casedetialid"));
		System.out.println(AppConfig.NORMAL_URL+"GetCaseDetialMsgByCaseDetialId?"+params.toString());
		// post returns at once. The views are filled later, in the handler's onSuccess, after this
		// method has already returned.
		asyncHttpClient.post(AppConfig.NORMAL_URL+"GetCaseDetialMsgByCaseDetialId?", params,
			new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody )
				{
					dismissLoading();
					String result = new String(responseBody);
					System.out.println(">>>>>>"+result);
					try
					{
						JSONObject jsonObject = new JSONObject(result);
						// The status arrives as a JSON string and is read with Integer.parseInt,
						// so it must be a decimal such as "0".
						int status = Integer.parseInt(jsonObject.getString("status"));
						switch (status)
						{
							case 0:
								// The fields are read in order with getString, which throws
								// JSONException on a missing key. For example, if "measures" is
								// absent, the name, sex and card views are already set and every
								// later view keeps its layout text.
								JSONObject result_json = jsonObject.getJSONObject("result");
								tv_name.setText(result_json.getString("sinnername"));
								tv_sex.setText(result_json.getString("sinnersex"));
								tv_cardtype.setText(result_json.getString("credentialstype"));
								tv_cardno.setText(result_json.getString("credentialsid"));
								tv_measures.setText(result_json.getString("measures"));
								tv_measures_time.setText(result_json.getString("measuresdate"));
								tv_measures_place.setText(result_json.getString("detentionplace"));
								tv_case_detail.setText(result_json.getString("casereson"));
								tv_acceptance_time.setText(result_json.getString("accepteddate"));
								tv_term.setText(result_json.getString("deadline"));
								tv_date1.setText(result_json.getString("onecheckbackdate"));
								tv_date2.setText(result_json.getString("twocheckbackagaindate"));
								tv_date3.setText(result_json.getString("onecheckbackagaindate"));
								tv_date4.setText(result_json.getString("concludedate"));
								tv_date5.setText(result_json.getString("twocheckbackdate"));
								tv_date6.setText(result_json.getString("concluderesult"));
								tv_department.setText(result_json.getString("department"));
								tv_zhiyin.setText(result_json.getString("lawsguide"));
								isread = result_json.getString("isread");
								//当已读状态为未读时，设置该案件为已读状态
								if(isread.equals("0"))
								{
									SetTheCaseDetialReadStatus();
								}
								tv_stage.setText(result_json.getString("stage"));
								break;
							default:
								// On a non-zero status, "result" is read as a plain string and
								// shown as the toast message.
								showToast(jsonObject.getString("result"));
								break;
						}
					}
					catch (JSONException e)
					{
						// A malformed body or missing key is only printed. Views set before the
						// failure keep their new text.
						e.printStackTrace();
					}
					dismissLoading();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error)
				{
					dismissLoading();
					// Reached on a network error or a non-2xx response. No view is changed.
					showToast("服务器繁忙");
				}
			});
		
	}
	
	//设置案件进度已读状态
	private void SetTheCaseDetialReadStatus()
	{
		// The detail handler has already dismissed its indicator, so this one covers only the
		// mark-read call.
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The user id comes from shared preferences and defaults to "" when none has been stored.
		params.add("userid",MySharedPreference.get("userid", "", activity));
		params.add("caseid",getIntent().getExtras().getString("casedetialid"));
		System.out.println(AppConfig.NORMAL_URL+"SetTheCaseDetialReadStatus?"+params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL+"SetTheCaseDetialReadStatus?", params,
			new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody )
				{
					dismissLoading();
					String result = new String(responseBody);
					System.out.println(">>>>>>"+result);
					try
					{
						JSONObject jsonObject = new JSONObject(result);
						int status = Integer.parseInt(jsonObject.getString("status"));
						switch (status)
						{
							// Success needs no UI change, because the screen already shows the
							// case details.
							case 0:
								break;
							default:
								showToast(jsonObject.getString("result"));
								break;
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					dismissLoading();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error)
				{
					dismissLoading();
					showToast("服务器繁忙");
				}
			});
	}
}
