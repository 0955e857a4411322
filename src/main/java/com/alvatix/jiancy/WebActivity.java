/*
 * Opens a page chosen by the server. HY_init configures the WebView and calls GetState, which
 * posts statetype 5 to the GetState endpoint and loads the returned url. The loading indicator
 * opened by GetState is closed either by the error branches of the response handler or, once a
 * page loads, by the progress callback set in HY_init. Links inside the page keep loading in the
 * same WebView.
 */
package com.alvatix.jiancy;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.config.AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends HY_BaseEasyActivity {

	{
		activity = this;
		HY_R_layout_id = R.layout.activity_web;
	}
	@ViewInject(R.id.web)
	private WebView web;
	PopupWindow popw;
	String title = "";
	String url = "";
	
	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		// Single-column layout and overview mode make the loaded page fit the view width.
		web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web.getSettings().setLoadWithOverviewMode(true);
		web.setWebChromeClient(new WebChromeClient()
		{    
			public void onProgressChanged(WebView view, int newProgress) 
			{  
				// onSuccess calls dismissLoading only when no page loads, so after a successful
				// response the indicator closes here, once the page reaches 100%.
				if (newProgress == 100)
				{
					dismissLoading();
				}
			}
		});
		// GetState is called after the chrome client is set, so the progress callback is in place
		// for any page the response loads.
		GetState();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}
	
	
	/*
	 * 获取详情
	 * */
	private void GetState()
	{
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("statetype", "5");
		System.out.println(AppConfig.NORMAL_URL+"GetState?"+params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL+"GetState?", params,new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) 
			{
				String result = new String(responseBody);
				System.out.println(">>>>>>"+result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// Status is parsed from its string form; any value other than 0 closes the
					// indicator and shows the server's result text as a toast.
					int status=Integer.parseInt(jsonObject.getString("status"));
					switch (status) 
					{
					case 0:
						JSONObject result_json = jsonObject.getJSONObject("result");
						// The result object must contain url; if it is missing, control jumps to
						// the catch, which closes the indicator.
						url = result_json.getString("url");
						web.loadUrl(url);
						web.getSettings().setJavaScriptEnabled(true);
						// Each link followed inside the page is loaded into this same WebView and
						// reported as handled, so navigation stays on this screen.
						web.setWebViewClient(new WebViewClient(){
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								view.loadUrl(url);
								return true;
							}
						});
						break;
					default:
						dismissLoading();
						showToast(jsonObject.getString("result"));
						break;
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
					// The indicator is closed here because no page was loaded that could reach
					// 100% progress.
					dismissLoading();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				// A failed request closes the indicator directly, because no page is loaded that
				// would trigger the progress callback.
				dismissLoading();
				showToast("服务器繁忙");
			}
			
		});
	}
}
