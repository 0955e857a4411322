package com.alvatix.jiancy.userinfor;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.MoreCacheAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.CacheDownloadBean;
import com.alvatix.jiancy.bean.activity.TheresultBean;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoreCacheActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.list)
	private ListView listview;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	MoreCacheAdapter adapter;
	List<CacheDownloadBean> cachedownloadlist = new ArrayList<CacheDownloadBean>();
	List<TheresultBean> theresultlist = new ArrayList<TheresultBean>();
	public MoreCacheActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_more_cache;
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		tv_title.setText(getIntent().getExtras().getString("title"));
		adapter = new MoreCacheAdapter(activity, theresultlist, getIntent().getExtras().getString("id"));
		listview.setAdapter(adapter);
		ReadCache();
		
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> map) {
	}

	@Override
	protected void HY_activity_return(Map<String, String> map) {
	}
	
	
	//读取已下载的缓存
	public void ReadCache(){
		if(!MySharedPreference.get("downloadinfo", "", getApplicationContext()).equals("")){
			if(cachedownloadlist.size()>0){
				cachedownloadlist.clear();
			}
			//读取缓存
			Gson gson = new Gson();
			Type type = new TypeToken<List<CacheDownloadBean>>() {
			}.getType();
			List<CacheDownloadBean> CacheDownloadList = new ArrayList<CacheDownloadBean>();
			CacheDownloadList = gson.fromJson(MySharedPreference.get("downloadinfo", "", getApplicationContext()), type);
			cachedownloadlist.addAll(CacheDownloadList);
			for (int i = 0; i < cachedownloadlist.size(); i++) {
				if(cachedownloadlist.get(i).getTypetwoid().equals(getIntent().getExtras().getString("id"))){
					theresultlist.addAll(cachedownloadlist.get(i).getTheresult());
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
