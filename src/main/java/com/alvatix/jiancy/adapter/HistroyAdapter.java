/*
 * Shows one day's read articles with title, abstract and time, caching each row's three TextViews
 * in a HoldView stored as the row's tag. A row click opens DetailActivity for that article and
 * turns its string infotype into the int type that DetailActivity reads.
 */
package com.alvatix.jiancy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.bean.activity.HistroyBean;
import com.alvatix.jiancy.home.DetailActivity;

import java.util.List;

/**
 * 阅读历史里某一天读过的文章；点一行再打开这篇文章。
 */
public class HistroyAdapter extends BaseAdapter {

	private List<HistroyBean> datalist;

	private Activity activity;

	public HistroyAdapter(Activity activity, List<HistroyBean> datalist) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder saves three findViewById calls on every rebind of a recycled row.
		HoldView holdView;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_history, null);
			holdView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holdView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			// The tag is where the else branch gets the holder back when a row is recycled.
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		holdView.tv_title.setText(datalist.get(position).getTitle());
		holdView.tv_content.setText(datalist.get(position).getAbst());
		holdView.tv_time.setText(datalist.get(position).getCreatetime());

		// Replaced on every bind so the position captured by the listener matches the row's
		// current data.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, DetailActivity.class);
				intent.putExtra("infoid", datalist.get(position).getInfoid());
				// Passed as an int because DetailActivity reads it with getInt. "1" gives 1, and
				// any other value, null included, gives 2.
				intent.putExtra("type", "1".equals(datalist.get(position).getInfotype()) ? 1 : 2);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	class HoldView {
		TextView tv_title;
		TextView tv_content;
		TextView tv_time;
	}
}
