/*
 * Lists the cached articles of one column, each with its title and comment count, and hides the
 * count block when the count is "0". A click opens CacheDetailActivity with the column id given at
 * construction plus the row's infoid.
 */
package com.alvatix.jiancy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.bean.activity.TheresultBean;
import com.alvatix.jiancy.userinfor.CacheDetailActivity;

import java.util.List;

/**
 * 一个栏目已缓存的全部文章（id 为栏目 typetwoid）；点一行离线打开这篇文章。
 */
public class MoreCacheAdapter extends BaseAdapter {

	private List<TheresultBean> datalist;

	private Activity activity;

	/**
	 * The same for every row; each click passes it on as the "id" extra.
	 */
	private String id;

	public MoreCacheAdapter(Activity activity, List<TheresultBean> datalist, String id) {
		this.activity = activity;
		this.datalist = datalist;
		this.id = id;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_more_cache, null);
			holdView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holdView.tv_ping_num = (TextView) convertView.findViewById(R.id.tv_ping_num);
			holdView.ll_ping = (LinearLayout) convertView.findViewById(R.id.ll_ping);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		holdView.tv_content.setText(datalist.get(position).getTitle());
		// The count is a String, so setText shows it as text rather than treating it as a resource
		// id.
		holdView.tv_ping_num.setText(datalist.get(position).getCommentcount());
		// Compared as text, so "0" hides the block while "00" or "3" shows it; a null count throws
		// NullPointerException here.
		if (datalist.get(position).getCommentcount().equals("0")) {
			holdView.ll_ping.setVisibility(View.GONE);
		} else {
			// Set explicitly because a recycled row may still be hidden from an earlier "0" row.
			holdView.ll_ping.setVisibility(View.VISIBLE);
		}

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, CacheDetailActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("infoid", datalist.get(position).getInfoid());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	class HoldView {
		TextView tv_content;
		TextView tv_ping_num;
		LinearLayout ll_ping;
	}
}
