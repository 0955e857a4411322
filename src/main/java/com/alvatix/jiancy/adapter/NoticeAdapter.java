/*
 * Binds notice and system message rows (title, time and content) through a HoldView kept in each
 * row's tag; rows have no click handling.
 */
package com.alvatix.jiancy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.bean.activity.NoticeBean;

import java.util.List;

/**
 * 通知消息、系统消息的列表：每行显示标题、时间和内容。
 */
public class NoticeAdapter extends BaseAdapter {

	private Activity activity;
	private List<NoticeBean> datalist;

	public NoticeAdapter(Activity activity, List<NoticeBean> datalist) {
		this.activity = activity;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the NoticeBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		// Lookups run once per inflated row; recycled rows reuse the holder from their tag.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_notice, null);
			holdView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holdView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		// All three fields are rebound each time, so a recycled row never keeps text from its
		// previous item.
		holdView.tv_title.setText(datalist.get(position).getTitle());
		holdView.tv_time.setText(datalist.get(position).getCreatetime());
		holdView.tv_content.setText(datalist.get(position).getContent());

		return convertView;
	}

	class HoldView {
		TextView tv_title, tv_time, tv_content;
	}
}
