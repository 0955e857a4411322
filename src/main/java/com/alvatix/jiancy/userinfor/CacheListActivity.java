/*
 * Lists the download information saved by CacheDownloadActivity. HY_init binds CaCheAdapter to
 * cachedownloadlist. Each onResume reloads the "downloadinfo" preference through ReadCache, so the
 * list updates after returning from the download screen. The xiaz button opens that screen.
 */
package com.alvatix.jiancy.userinfor;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.CaCheAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.CacheDownloadBean;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CacheListActivity extends HY_BaseEasyActivity {
	
	@ViewInject(R.id.list)
	private ListView listview;
	
	CaCheAdapter adapter;
	/**
	 * The adapter holds this same list object, so clearing and refilling it in ReadCache changes
	 * what the ListView shows.
	 */
	List<CacheDownloadBean> cachedownloadlist=new ArrayList<CacheDownloadBean>();
	
	{
		activity = this;
		HY_R_layout_id = R.layout.activity_cache_list;
	}
	@OnClick(R.id.xiaz)
	public void xia(View v){	
		Intent intent = new Intent(getApplicationContext(), CacheDownloadActivity.class);
		startActivity(intent);
	}
	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {  
		adapter = new CaCheAdapter(activity, cachedownloadlist);
		listview.setAdapter(adapter);
	}
	
	@Override
	public void onResume() {
		// Reading here picks up a value the download screen saved just before it finished.
		ReadCache();	 
		super.onResume();
	}
	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}
	  //读取缓存内容
	public void  ReadCache(){	
		// An empty stored value, which is also the default, skips parsing and leaves the current
		// list as it is.
		if (!MySharedPreference.get("downloadinfo", "", getApplicationContext()).equals("")) {
			// Clearing before addAll makes repeated resumes replace the contents instead of
			// duplicating them.
			if (cachedownloadlist.size()>0) {
				cachedownloadlist.clear();
			}
			Gson gson = new Gson();
			java.lang.reflect.Type type = new TypeToken<List<CacheDownloadBean>>() {
			}.getType();
			List<CacheDownloadBean> CacheDownloadList = new ArrayList<CacheDownloadBean>();
			// Gson turns the stored JSON array into CacheDownloadBean objects, one per element.
			CacheDownloadList = gson.fromJson(MySharedPreference.get("downloadinfo", "", getApplicationContext()), type); 
			cachedownloadlist.addAll(CacheDownloadList);
			adapter.notifyDataSetChanged();
		}
		
	}

}
