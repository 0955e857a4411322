/*
 * Fills a grid of hot search terms, one TextView per term, from the list given at construction.
 */
package com.alvatix.jiancy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.bean.activity.HotSearchBean;

import java.util.List;

/**
 * 热门搜索词的格子。
 */
public class HotSearchAdapter extends BaseAdapter {

	private Activity activity;
	private List<HotSearchBean> datalist;

	public HotSearchAdapter(Activity activity, List<HotSearchBean> datalist) {
		this.activity = activity;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other list adapters here, this returns the bean itself, so a click handler
		// can take the term from getItem.
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No holder is kept, so each bind looks the TextView up again.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_hot_search, null);
		}
		((TextView) convertView.findViewById(R.id.tv_content)).setText(datalist.get(position).getContent());
		return convertView;
	}
}
