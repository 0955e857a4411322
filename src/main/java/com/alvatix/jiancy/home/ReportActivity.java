/*
 * Shows three tabbed notice pages, each in its own WebView inside a ScrollView, and sends the user
 * from each tab on to a follow-up screen. Tapping a tab header shows that tab's underline and
 * scroll area, sets statetype to 1, 2 or 3, and calls GetState. GetState posts statetype to the
 * server and loads the returned url into the WebView that matches statetype when the reply
 * arrives. HY_init sets up all three WebViews and loads tab 1, because statetype starts at 1. The
 * select_* flags gate the next-step buttons, and a button opens its screen only while its flag is
 * true.
 */
package com.alvatix.jiancy.home;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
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

/**举报、申诉、投诉页面*/
public class ReportActivity extends HY_BaseEasyActivity{
	/**
	 * Tab 1 widgets: header text, underline, scroll area, checkbox image, and the WebView that
	 * GetState fills when statetype is 1.
	 */
	@ViewInject(R.id.tv_jubao) private TextView tv_jubao;
	@ViewInject(R.id.line1) private View line1;
	@ViewInject(R.id.scrol_1) ScrollView scrol_1;
	@ViewInject(R.id.iv_jubao) private ImageView iv_jubao;
	@ViewInject(R.id.web) private WebView web;
	
	/**
	 * The same set of widgets for tab 2, filled when statetype is 2.
	 */
	@ViewInject(R.id.tv_shensu) private TextView tv_shensu;
	@ViewInject(R.id.line2) private View line2;
	@ViewInject(R.id.scrol_2) ScrollView scrol_2;
	@ViewInject(R.id.iv_shensu) private ImageView iv_shensu;
	@ViewInject(R.id.web2) private WebView web2;
	
	/**
	 * The same set of widgets for tab 3, filled when statetype is 3.
	 */
	@ViewInject(R.id.tv_tousu) private TextView tv_tousu;
	@ViewInject(R.id.line3) private View line3;
	@ViewInject(R.id.scrol_3) ScrollView scrol_3;
	@ViewInject(R.id.iv_tousu) private ImageView iv_tousu;
	@ViewInject(R.id.web3) private WebView web3;
	
	/**
	 * Each flag starts true, so the next-step buttons work before any checkbox is tapped; jubao
	 * and shensu flip the first two.
	 */
	boolean select_jb = true;
	boolean select_shen = true;
	boolean select_tou = true;
	
	/**
	 * Selects which tab GetState asks for and which WebView receives the url; each tab handler
	 * sets it before calling GetState.
	 */
	int statetype = 1;
	
	/**
	 * Holds the last url returned by a status-0 reply and is overwritten on each one.
	 */
	String url = "";
	
	/**
	 * Sets the inherited activity and layout-id fields when the object is built, before any
	 * lifecycle callback runs.
	 */
	public ReportActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_report;
	}
	
	@OnClick(R.id.iv_back)
	public void back(View view){
		finish();
	}
	
	/**
	 * Selects tab 1: shows only its underline and scroll area, reloads its notice through
	 * GetState, then colours its header R.color.normal and the other two darkgrey.
	 */
	@OnClick(R.id.ll_dayaoan)
	public void dayaoan(View view){
		line1.setVisibility(View.VISIBLE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
		
		scrol_1.setVisibility(View.VISIBLE);
		scrol_2.setVisibility(View.GONE);
		scrol_3.setVisibility(View.GONE);
		
		statetype = 1;
		GetState();
		
		tv_jubao.setTextColor(getResources().getColor(R.color.normal));
		tv_shensu.setTextColor(getResources().getColor(R.color.darkgrey));
		tv_tousu.setTextColor(getResources().getColor(R.color.darkgrey));
	}
	
	/**
	 * Works like dayaoan for tab 2; statetype 2 makes GetState load into web2.
	 */
	@OnClick(R.id.ll_zfboan)
	public void fubaian(View view){
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.VISIBLE);
		line3.setVisibility(View.GONE);
		
		scrol_1.setVisibility(View.GONE);
		scrol_2.setVisibility(View.VISIBLE);
		scrol_3.setVisibility(View.GONE);
		
		statetype = 2;
		GetState();
		
		tv_jubao.setTextColor(getResources().getColor(R.color.darkgrey));
		tv_shensu.setTextColor(getResources().getColor(R.color.normal));
		tv_tousu.setTextColor(getResources().getColor(R.color.darkgrey));
	}
	
	/**
	 * Works like dayaoan for tab 3; statetype 3 makes GetState load into web3.
	 */
	@OnClick(R.id.ll_xingshian)
	public void xingshian(View view){
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.VISIBLE);
		
		scrol_1.setVisibility(View.GONE);
		scrol_2.setVisibility(View.GONE);
		scrol_3.setVisibility(View.VISIBLE);
		
		statetype = 3;
		GetState();
		
		tv_jubao.setTextColor(getResources().getColor(R.color.darkgrey));
		tv_shensu.setTextColor(getResources().getColor(R.color.darkgrey));
		tv_tousu.setTextColor(getResources().getColor(R.color.normal));
	}
	
	
	
	/**
	 * Opens WriteReportActivity with type "1" only while select_jb is true; otherwise a toast asks
	 * the user to read the notice first.
	 */
	@OnClick(R.id.ll_shiming)
	public void shiming(View view){
		if(!select_jb){
			showToast("请阅读举报须知");
		}else{
			Intent intent = new Intent(getApplicationContext(), WriteReportActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
		}
	}
	
	/**
	 * Same gate as shiming, but sends type "2"; the type extra is the only difference.
	 */
	@OnClick(R.id.ll_niming)
	public void niming(View view){
		if(!select_jb){
			showToast("请阅读举报须知");
		}else{
			Intent intent = new Intent(getApplicationContext(), WriteReportActivity.class);
			intent.putExtra("type", "2");
			startActivity(intent);
		}
	}
	
	/**
	 * Opens ComplaintActivity with no extras, gated by select_shen.
	 */
	@OnClick(R.id.ll_next)
	public void Next(View view){
		if(!select_shen){
			showToast("请阅读申诉须知");
		}else{
			Intent intent = new Intent(getApplicationContext(), ComplaintActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Opens WriteReportActivity with type "3", gated by select_tou.
	 */
	@OnClick(R.id.ll_next_go)
	public void NextGo(View view){
		if(!select_tou){
			showToast("请阅读投诉须知");
		}else{
			Intent intent = new Intent(getApplicationContext(), WriteReportActivity.class);
			intent.putExtra("type", "3");
			startActivity(intent);
		}
	}
	
	/**
	 * Flips select_jb and swaps the checkbox image: xuanzhong while true, xuan while false.
	 * Because the flag starts true, the first tap unticks it and blocks shiming and niming.
	 */
	@OnClick(R.id.ll_jubao)
	public void jubao(View view){
		if(!select_jb){
			select_jb = true;
			iv_jubao.setImageResource(R.drawable.xuanzhong);
		}else{
			select_jb = false;
			iv_jubao.setImageResource(R.drawable.xuan);
		}
	}
	
	/**
	 * The same toggle for select_shen, which gates Next.
	 */
	@OnClick(R.id.ll_shensu)
	public void shensu(View view){
		if(!select_shen){
			select_shen = true;
			iv_shensu.setImageResource(R.drawable.xuanzhong);
		}else{
			select_shen = false;
			iv_shensu.setImageResource(R.drawable.xuan);
		}
	}
	

	/**
	 * Gives each of the three WebViews single-column layout and overview mode and hooks its
	 * progress to dismissLoading, then fetches tab 1's page once.
	 */
	@Override
	protected void HY_init() {
		//处理webview加载完成后进度条自动加载
		web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web.getSettings().setLoadWithOverviewMode(true);
        // On success, the loading shown by GetState is dismissed here when the page reaches 100
        // progress. GetState's success handler dismisses it only when no page is loaded.
        web.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    //加载完毕后取消进度条
                	dismissLoading();
                }
            }
        });
        //处理webview加载完成后进度条自动加载
        web2.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web2.getSettings().setLoadWithOverviewMode(true);
        web2.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    //加载完毕后取消进度条
                	dismissLoading();
                }
            }
        });
        
      //处理webview加载完成后进度条自动加载
        web3.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web3.getSettings().setLoadWithOverviewMode(true);
        web3.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    //加载完毕后取消进度条
                	dismissLoading();
                }
            }
        });
        
		GetState();
	}
	

	/**
	 * The base-class refresh and return callbacks do nothing on this screen.
	 */
	@Override
	protected void HY_activity_refresh(Map<String, String> value) {}

	@Override
	protected void HY_activity_return(Map<String, String> value) {}

	@Override
	public void HY_initWidgetAction() {
	}
	
	@Override
	public void HY_initLayoutParams() {
	}
	
	/**获取当前须知页面的地址并加载*/
	private void GetState(){
		// This is matched by dismissLoading in onFailure or on a refusal or unreadable reply, or in a
		// WebView's progress callback once the page finishes.
		showLoading();
		// A new client is built on every call, so each tab switch sends its own request.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// statetype is sent as a decimal string, for example "2" for the second tab.
		params.add("statetype", String.valueOf(statetype));
		System.out.println(AppConfig.NORMAL_URL+"GetState?"+params.toString());
		client.post(AppConfig.NORMAL_URL+"GetState?", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] bt) {
				// Decodes the reply body with the platform default charset.
				String result = new String(bt);
				System.out.println(">>>>>>"+result);
				try {
					JSONObject js = new JSONObject(result);
					// Status 0 carries a result object whose url is loaded; any other status
					// carries a message text in result.
					switch (Integer.parseInt(js.getString("status"))) {
					case 0:
						JSONObject result_json = js.getJSONObject("result");
						// statetype is read when the reply arrives, not when the request is sent,
						// so the url goes to whichever tab is selected at that moment.
						if(statetype == 1){
							url = result_json.getString("url");
							web.loadUrl(url);
							// JavaScript is turned on and the client is set right after loadUrl;
							// the override keeps followed links inside this WebView by loading
							// them itself and returning true.
							web.getSettings().setJavaScriptEnabled(true);
							web.setWebViewClient(new WebViewClient(){
				                 @Override
				                 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				                     view.loadUrl(url);
				                     return true;
				                 }
			             });
						}else if(statetype == 2){
							url = result_json.getString("url");
							web2.loadUrl(url);
							web2.getSettings().setJavaScriptEnabled(true);
							web2.setWebViewClient(new WebViewClient(){
			                 @Override
			                 public boolean shouldOverrideUrlLoading(WebView view, String url) {
			                     view.loadUrl(url);
			                     return true;
			                 }
		                });
						}else if(statetype == 3){
							url = result_json.getString("url");
							web3.loadUrl(url);
							web3.getSettings().setJavaScriptEnabled(true);
							web3.setWebViewClient(new WebViewClient(){
			                 @Override
			                 public boolean shouldOverrideUrlLoading(WebView view, String url) {
			                     view.loadUrl(url);
			                     return true;
			                 }
		                });
						}
						break;
					// No page will load for a non-zero status, so the loading indicator is closed
					// here and the server's message is shown.
					default:
						dismissLoading();
						showToast(js.getString("result"));
						break;
					}
				} catch (JSONException e) {
					dismissLoading();
					e.printStackTrace();
				} 
				
			}

			// A network or HTTP error closes the loading indicator and shows a generic busy
			// message.
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissLoading();
				showToast("服务器繁忙");
			}
			
		});
	}
}
