/*
 * Lets the user accept the query notice and pick a procuratorate before opening
 * GoFileQueryActivity. HY_init posts two requests. GetState with statetype "4" returns a page URL,
 * which is loaded into the WebView. GetProcuList fills proculist, which supplies the names for the
 * wheel picker. Choosing a name stores the matching id in procuratorateid. The next button opens
 * the following screen only when select_xy is true and an id has been chosen, and it passes that
 * id as an extra.
 */
package com.alvatix.jiancy.service;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.ProcuBean;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.widget.WheelPickerPopW;
import com.alvatix.jiancy.widget.WheelPickerPopWOnClick;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 案件查询
 */
public class FileQueryActivity extends HY_BaseEasyActivity
{
	/**
	 * The field named iv_xy is bound to the id iv_ty. It shows the ticked or unticked state of the
	 * notice checkbox.
	 */
	@ViewInject(R.id.iv_ty) private ImageView iv_xy;
	@ViewInject(R.id.tv_procuratorate) private TextView tv_procuratorate;
	@ViewInject(R.id.web) private WebView web;
	{
		activity = this;
		HY_R_layout_id = R.layout.activity_file_query;
	}
	
	@OnClick(R.id.back)
	public void back(View v)
	{
		finish();
	}

	/**
	 * Empty until the user picks an entry from the wheel picker, and next() rejects the empty
	 * value.
	 */
	String procuratorateid = "";
	/**
	 * Starts as true, so the notice counts as accepted until the user toggles it off.
	 */
	boolean select_xy = true;
	
	String url = "";
	/**
	 * Filled only by GetProcuList, which appends to it rather than replacing it. A position in the
	 * picker indexes straight into this list.
	 */
	List<ProcuBean> proculist=new ArrayList<ProcuBean>();
	
	@OnClick(R.id.tv_next)
	public void next(View v)
	{
		// Acceptance is checked before the procuratorate, so a user who has done neither sees only
		// the notice toast.
		if(!select_xy)
		{
			showToast("请阅读查询须知");
		}
		else if(procuratorateid.equals(""))
		{
			showToast("请选择检察院");
		}
		else 
		{
			Intent intent = new Intent(getApplicationContext(),GoFileQueryActivity.class);
			intent.putExtra("procuratorateid",procuratorateid);
			startActivity(intent);
		}
	}
	
	@OnClick(R.id.ll_xy)
	public void jubao(View v)
	{
		// Each tap flips select_xy and swaps the checkbox image to match. xuanzhong marks the
		// accepted state.
		if(!select_xy)
		{
			select_xy = true;
			iv_xy.setImageResource(R.drawable.xuanzhong);
		}
		else 
		{
			select_xy = false;
			iv_xy.setImageResource(R.drawable.xuan);
		}
	}
	
	@OnClick(R.id.ll_procura)
	public void procuratorate(View v)
	{
		// Names are added in proculist order, so the picker's widgetPosition maps back to the same
		// ProcuBean. If the list request has not returned yet, the picker gets an empty list.
		List<String> dataList = new ArrayList<String>();
		for(int i=0;i<proculist.size();i++)
		{
			dataList.add(proculist.get(i).getProcuratoratename());
		}
		WheelPickerPopW.getInstance().show(activity, tv_procuratorate, dataList, new WheelPickerPopWOnClick()
		{
			@Override
			public void suerOnClick(String data, int widgetPosition)
			{
				tv_procuratorate.setText(data);
				// The displayed name and the stored id come from the same list index, so they
				// always match.
				procuratorateid = proculist.get(widgetPosition).getProcuratorateid();
			}
		});
	}

	public FileQueryActivity()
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
		// Both requests are asynchronous, so the WebView settings below are applied before either
		// reply can arrive.
		GetState();
		GetProcuList();
		web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web.getSettings().setLoadWithOverviewMode(true);
		web.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// When the page reaches 100 percent, this closes the indicator that GetState
				// opened, because its success callback never dismisses it.
				if(newProgress == 100)
				{
					dismissLoading();
				}
			}
		});
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value)
	{
	}

	@Override
	protected void HY_activity_return(Map<String, String> value)
	{
	}
	
	//获取说明页面地址并加载到网页中
	private void GetState()
	{
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("statetype","4");
		System.out.println(AppConfig.NORMAL_URL+"GetState?"+params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL+"GetState?", params,
			new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody )
				{
					// The loading indicator is not dismissed here. It stays until the WebView
					// reports full progress.
					String result = new String(responseBody);
					System.out.println(">>>>>>"+result);
					try
					{
						JSONObject jsonObject = new JSONObject(result);
						int status = Integer.parseInt(jsonObject.getString("status"));
						switch (status)
						{
							case 0:
								JSONObject result_json = jsonObject.getJSONObject("result");
								url = result_json.getString("url");
								web.loadUrl(url);
								web.getSettings().setJavaScriptEnabled(true);
								 //设置Web视图
								web.setWebViewClient(new WebViewClient()
								{
									@Override
									public boolean shouldOverrideUrlLoading(WebView view, String url)
									{
										// Loading the link in the same view and returning true
										// keeps navigation inside this WebView instead of handing
										// the URL to another app.
										view.loadUrl(url);
										return true;
									}
								});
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
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error)
				{
					// On failure no page will load, so the indicator is closed here instead.
					dismissLoading();
					showToast("服务器繁忙");
				}
			});
	}
	
	//获取检察院列表
	private void GetProcuList()
	{
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		System.out.println(AppConfig.NORMAL_URL+"GetProcuList?"+params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL+"GetProcuList?", params,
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
							case 0:
								Gson gson = new Gson();
								Type type = new TypeToken<List<ProcuBean>>(){}.getType();
								List<ProcuBean> ProcuList=new ArrayList<ProcuBean>();
								ProcuList = gson.fromJson(jsonObject.getString("result"), type);
								// The parsed page is appended, so proculist holds one copy per
								// successful call.
								proculist.addAll(ProcuList);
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
					// After a failure proculist stays empty, so the picker offers no entries and
					// next() keeps asking for a procuratorate.
					showToast("服务器繁忙");
				}
			});
		
	}
	
}
