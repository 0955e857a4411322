/*
 * Lists FeedBackBean entries using the same two-block item_exclusive row. Each entry's direction
 * decides whether its time and content go into the first block or the second, and the block not
 * chosen is hidden. Views are recycled through a HoldView tag that caches the six child lookups.
 */
package com.alvatix.jiancy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.bean.activity.FeedBackBean;

import java.util.List;

public class FeedBackAdapter extends BaseAdapter{

	private Activity activity;
	private List<FeedBackBean> datalist;
	
	
	public FeedBackAdapter(Activity activity	, List<FeedBackBean> datalist) {
		super();
		this.activity = activity;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		// Row count equals the list size. The list has to be non-null, since it is dereferenced
		// directly.
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the position rather than the feedback record; getView indexes datalist for
		// the data.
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_exclusive, null);
			holdView.tv_time1  = (TextView) convertView.findViewById(R.id.tv_time1);
			holdView.tv_time2  = (TextView) convertView.findViewById(R.id.tv_time2);
			holdView.tv_content1  = (TextView) convertView.findViewById(R.id.tv_content1);
			holdView.tv_content2  = (TextView) convertView.findViewById(R.id.tv_content2);
			holdView.ll_1  = (LinearLayout) convertView.findViewById(R.id.ll_1);
			holdView.ll_2  = (LinearLayout) convertView.findViewById(R.id.ll_2);
			// The tag lets a recycled row skip the six findViewById calls on later binds.
			convertView.setTag(holdView);
		}else{
			holdView = (HoldView) convertView.getTag();
		}
		
		
		// A direction of exactly "1" uses ll_1 and its texts, and every other value uses ll_2.
		// Setting both visibilities each time clears whatever block a recycled row showed before.
		if (datalist.get(position).getDirection().equals("1")) {
			holdView.ll_1.setVisibility(View.VISIBLE);
			holdView.ll_2.setVisibility(View.GONE);
			holdView.tv_time1.setText(datalist.get(position).getCreatetime());
			holdView.tv_content1.setText(datalist.get(position).getContent());
		}else {
			holdView.ll_2.setVisibility(View.VISIBLE);
			holdView.ll_1.setVisibility(View.GONE);
			holdView.tv_time2.setText(datalist.get(position).getCreatetime());
			holdView.tv_content2.setText(datalist.get(position).getContent());
		}
		

		
		
		return convertView;
	}

	class HoldView{

		TextView tv_time1 ,tv_time2,tv_content1,tv_content2;
		LinearLayout ll_1,ll_2;
	}
			
}
