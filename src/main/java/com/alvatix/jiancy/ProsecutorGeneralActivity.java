/*
 * Shows one profile screen. HY_init starts a request to the GetChiefInfo endpoint and sets up the
 * WebView. When the response arrives, the handler fills the name text and round image, stores the
 * returned url and loads it into the WebView. The loading indicator opened before the request is
 * closed when the response arrives, and again when the page reaches full progress.
 */
package com.alvatix.jiancy;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.utils.Tools;
import com.alvatix.myviewlib.imageview.RoundAngleImageView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ProsecutorGeneralActivity extends HY_BaseEasyActivity {

	{
		// These are assigned in an instance initializer, so both fields hold their values for this
		// activity before any of its callbacks run.
		activity = this;
		HY_R_layout_id = R.layout.activity_prosecutor_general;
	}
	/**
	 * This field and the other annotated views are filled by xUtils view injection from the layout
	 * ids named in each annotation.
	 */
	@ViewInject(R.id.iv_image)
	private RoundAngleImageView iv_image;
	@ViewInject(R.id.tv_position)
	private TextView tv_position;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.web)
	private WebView web;
	
	String url = "";

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
	GetChiefInfo();
		// Single-column layout and overview mode make the page fit the view width instead of
		// opening zoomed in.
		web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web.getSettings().setLoadWithOverviewMode(true);
		web.setWebChromeClient(new WebChromeClient()
		{    
			public void onProgressChanged(WebView view, int newProgress) 
			{  
				if (newProgress == 100)
				{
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
	
	
	/*
	 * 获取检察长信息
	 * */
	private void GetChiefInfo()
	{
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		System.out.println(AppConfig.NORMAL_URL+"GetChiefInfo?"+params.toString());
		// The request carries no parameters, and the response is handled asynchronously in the
		// callbacks below.
		asyncHttpClient.post(AppConfig.NORMAL_URL+"GetChiefInfo?", params,new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) 
			{
				dismissLoading();
				// The body is decoded with the platform default charset.
				String result = new String(responseBody);
				System.out.println(">>>>>>"+result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// Status is read as a string and then parsed, so a JSON 0 or "0" both reach
					// case 0; any other number shows the server's result text as a toast.
					int status=Integer.parseInt(jsonObject.getString("status"));
					switch (status) 
					{
					case 0:
						JSONObject result_json = jsonObject.getJSONObject("result");
						tv_name.setText(result_json.getString("name"));
						Tools.ImageLoaderShow(activity, result_json.getString("logo"), iv_image);
						url = result_json.getString("url");
						web.loadUrl(url);
						web.getSettings().setJavaScriptEnabled(true);
						// Each link followed inside the page is loaded back into the same WebView
						// and reported as handled, so navigation stays on this screen.
						web.setWebViewClient(new WebViewClient(){
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								view.loadUrl(url);
								return true;
							}
						});
						break;
					default:
						showToast(jsonObject.getString("result"));
						break;
					}
				} catch (JSONException e)
				{
					// A malformed body or a missing key only prints the trace; the indicator was
					// already closed at the start of onSuccess.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				dismissLoading();
				showToast("服务器繁忙");
			}
			
		});
	}
}
