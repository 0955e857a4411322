/*
 * Displays HistoryDetailBean entries as item_history_detail rows, each with a composed date and
 * the entry's title. Views are cached in a HoldView tag on first inflation and reused for recycled
 * rows.
 */
package com.alvatix.jiancy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.bean.activity.HistoryDetailBean;

import java.util.List;

public class HistoryDetailAdapter extends BaseAdapter{

	private Activity activity;
	private List<HistoryDetailBean> datalist;
	
	public HistoryDetailAdapter(Activity activity	, List<HistoryDetailBean> datalist) {
		super();
		this.activity = activity;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		// The list is used directly, so a null list is not accepted here.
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
		
		HoldView holdView ;
		if(convertView == null){
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_history_detail, null);
			holdView.tv_time  = (TextView) convertView.findViewById(R.id.tv_time);
			holdView.tv_content  = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holdView);
		}else{
			holdView = (HoldView) convertView.getTag();
		}
		
		// The date is joined from year, month and day with 年, 月 and 日 between them and no zero
		// padding. Month 3 and day 5 give "3月5日" after the year.
		holdView.tv_time.setText(datalist.get(position).getYear()+"年"+datalist.get(position).getMonth()+"月"+datalist.get(position).getDay()+"日");
		holdView.tv_content.setText(datalist.get(position).getTitle());
		return convertView;
	}

	class HoldView{

		TextView tv_time,tv_content;
	}
			
}
