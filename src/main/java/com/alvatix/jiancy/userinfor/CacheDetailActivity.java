/*
 * Shows one offline article by scanning the cached download list for a matching column id and
 * article id, then filling the three text views. The list is read from local preferences as a JSON
 * array, with "[]" as the default, so an empty cache simply leaves the views blank. The
 * constructor only sets the activity and layout id for the base class, and HY_init does all the
 * work.
 */
package com.alvatix.jiancy.userinfor;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.CacheDownloadBean;
import com.alvatix.jiancy.bean.activity.TheresultBean;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 离线阅读一篇已缓存的文章：从 "downloadinfo" 里按栏目 id 和 infoid 取出，不连网络。
 */
public class CacheDetailActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;

	public CacheDetailActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_cache_detail;
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		String id = getIntent().getExtras().getString("id");
		String infoid = getIntent().getExtras().getString("infoid");
		// An anonymous TypeToken subclass keeps the generic List<CacheDownloadBean> type, which
		// Gson needs to build typed beans instead of plain maps.
		Type type = new TypeToken<List<CacheDownloadBean>>() {
		}.getType();
		List<CacheDownloadBean> cachedownloadlist = new Gson().fromJson(
				MySharedPreference.get("downloadinfo", "[]", getApplicationContext()), type);
		for (CacheDownloadBean cache : cachedownloadlist) {
			// The loops never break, so if several entries match, the text of the last match stays
			// on screen.
			if (cache.getTypetwoid().equals(id)) {
				for (TheresultBean info : cache.getTheresult()) {
					if (info.getInfoid().equals(infoid)) {
						tv_title.setText(info.getTitle());
						tv_time.setText(info.getCreatetime());
						// Content is stored as HTML and is rendered as styled text.
						tv_content.setText(Html.fromHtml(info.getContent()));
					}
				}
			}
		}
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
	}

	@OnClick(R.id.back)
	public void back(View v) {
		finish();
	}
}
