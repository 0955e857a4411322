/*
 * Shows a title and a web page whose address is fetched from the server, with intent extras
 * choosing which lookup to make. HY_init reads the "title" and "type" extras, starts one of two
 * requests and then configures the WebView. Both requests send the "flowid" extra as the id and,
 * on status 0, read result.url and load it. The loading indicator shown by the request is hidden
 * when the response arrives, and again by the chrome client when page progress reaches 100.
 */
package com.alvatix.jiancy.userinfor;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.config.AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroduceDetailActivity extends HY_BaseEasyActivity  {
  	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.web)
	private WebView web;

	/**
	 * Holds the address from the last successful response; both request handlers write it.
	 */
	String url="";

	
	{
		// Filled in an instance initializer so the values exist before any lifecycle callback
		// runs.
		activity = this;
		HY_R_layout_id = R.layout.activity_introduce_detail;
	}

	@OnClick(R.id.tv_return)
	public void back(View view){
		finish();
	}

	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {

	}

	@SuppressLint("NewApi")
	@Override
	protected void HY_init() {
		// Needs extras holding "title" and "type". A missing bundle or a missing "type" value
		// throws here.
		tv_title.setText(getIntent().getExtras().getString("title"));

		// A type of "1" calls GetFlowStateDetail; any other value calls GetHelpInfo.
		if(getIntent().getExtras().getString("type").equals("1")){
			GetFlowStateDetail();
		}else{
			GetHelpInfo();
		}


		// The requests above are asynchronous, and their handlers are created on this thread. They
		// report back only after HY_init returns, so these settings are in place before any
		// loadUrl.
		WebSettings ws = web.getSettings();
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	
	
		ws.setLoadWithOverviewMode(true);
		ws.setSavePassword(true);
		ws.setSaveFormData(true);
		ws.setJavaScriptEnabled(true);

		// 启用地理定位
		ws.setGeolocationEnabled(true);
		// 设置定位的数据库路径
		ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

		ws.setDomStorageEnabled(true);
		// 缩放操作
		ws.setSupportZoom(true); // 支持缩放
		ws.setBuiltInZoomControls(true); // 设置内置的缩放控件
		ws.setDisplayZoomControls(false); // 隐藏原生的缩放控件

		ws.setUseWideViewPort(true);

		// This call replaces the NARROW_COLUMNS layout set above; the last value set is the one
		// used.
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
		ws.setLoadWithOverviewMode(true);

		ws.setTextSize(WebSettings.TextSize.LARGEST);

		// 设置Web视图
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 means the page has finished loading, which ends an indicator that
				// may still be showing.
				if (newProgress == 100) {

					dismissLoading();
				}
			}
		});

	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}
	

	
	private void GetFlowStateDetail(){
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The flow id is read from the extras at request time.
		params.add("flowid",getIntent().getExtras().getString("flowid"));
		System.out.println(AppConfig.NORMAL_URL+"GetFlowStateDetail?"+params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL+"GetFlowStateDetail?",params, new AsyncHttpResponseHandler() {	

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String result = new String(arg2);
				System.out.println(">>>>>>"+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status=Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
					     // Expects result to be an object with a url field. If either is missing,
					     // a JSONException is thrown and caught below with a toast.
					     JSONObject result_json=jsonObject.getJSONObject("result");
					     url=result_json.getString("url");
					     

							web.loadUrl(url);

							web.getSettings().setJavaScriptEnabled(true);

							// Returning true after loadUrl keeps clicked links inside this WebView
							// instead of handing them to another app.
							web.setWebViewClient(new WebViewClient() {
								@Override
								public boolean shouldOverrideUrlLoading(WebView view, String url) {
									view.loadUrl(url);
									return true;
								}
							});
						
						break;

					default:
						showToast(jsonObject.getString("result"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器繁忙");
				}
				
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}
	
	
	private void GetHelpInfo(){
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Sends the same "flowid" extra, here as helpid, and handles the response the same way as
		// GetFlowStateDetail.
		params.add("helpid",getIntent().getExtras().getString("flowid"));
		System.out.println(AppConfig.NORMAL_URL+"GetHelpInfo?"+params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL+"GetHelpInfo?",params, new AsyncHttpResponseHandler() {	

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String result = new String(arg2);
				System.out.println(">>>>>>"+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status=Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
					     JSONObject result_json=jsonObject.getJSONObject("result");
					     url=result_json.getString("url");
					     

							web.loadUrl(url);

							web.getSettings().setJavaScriptEnabled(true);

							web.setWebViewClient(new WebViewClient() {
								@Override
								public boolean shouldOverrideUrlLoading(WebView view, String url) {
									view.loadUrl(url);
									return true;
								}
							});
						
						break;

					default:
						showToast(jsonObject.getString("result"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器繁忙");
				}
				
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}
	
	

}
