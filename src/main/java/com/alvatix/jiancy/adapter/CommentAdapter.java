/*
 * Lists replies to the user: each row shows an item's abstract, title and logo, the reply text
 * behind a fixed prefix, and the reply time. getView inflates item_comment only when no recycled
 * view is given, caches its views in a HoldView tag, and rebinds every field on each call; rows
 * get no click handling here.
 */
package com.alvatix.jiancy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.bean.activity.CommentBean;
import com.alvatix.jiancy.utils.Tools;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private List<CommentBean> datalist;

	private Activity activity;

	public CommentAdapter(Activity activity, List<CommentBean> datalist) {
		this.activity = activity;
		this.datalist = datalist;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_comment, null);
			holdView.tv_infoabst = (TextView) convertView.findViewById(R.id.tv_infoabst);
			holdView.tv_infotitle = (TextView) convertView.findViewById(R.id.tv_infotitle);
			holdView.tv_replycontent = (TextView) convertView.findViewById(R.id.tv_replycontent);
			holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holdView.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		holdView.tv_infoabst.setText(datalist.get(position).getInfoabst());
		holdView.tv_infotitle.setText(datalist.get(position).getInfotitle());
		// The fixed prefix is always added, so a row with an empty reply still shows the label.
		holdView.tv_replycontent.setText("回复你："+datalist.get(position).getReplycontent());
		holdView.tv_time.setText(datalist.get(position).getThereplyTime());
		// Logo loading is passed to Tools.ImageLoaderShow with this row's ImageView, which is
		// reused when the row is recycled.
		Tools.ImageLoaderShow(activity, datalist.get(position).getInfologo(), holdView.iv_logo);

		return convertView;
	}

	/**
	 * Views of one row, held in the row's tag so recycled rows skip findViewById.
	 */
	class HoldView {
		TextView tv_infoabst;
		TextView tv_infotitle;
		TextView tv_replycontent;
		TextView tv_time;
		ImageView iv_logo;
		LinearLayout ll;
	}

}
