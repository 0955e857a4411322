/*
 * Fills item_home rows from HomeBean records and opens DetailActivity when a row is tapped. The
 * constructor's type does not affect the rows. It is forwarded unchanged as the "type" extra
 * together with the tapped item's infoid. Each row's image area follows logonum: three images, a
 * single logo, or nothing. Child views are cached per row in a HoldView tag.
 */
package com.alvatix.jiancy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.bean.activity.HomeBean;
import com.alvatix.jiancy.home.DetailActivity;
import com.alvatix.jiancy.utils.Tools;

import java.util.List;

public class HomeAdapter extends BaseAdapter{

	private Activity activity;
	private List<HomeBean> datalist;
	/**
	 * Read only in the click handler, where it becomes the "type" extra.
	 */
	int type;
	
	
	public HomeAdapter(Activity activity	, List<HomeBean> datalist,int type) {
		super();
		this.activity = activity;
		this.datalist = datalist;
		this.type=type;
	}

	@Override
	public int getCount() {
		// Count is the list size, with no null check, so the list must be non-null.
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_home, null);
			holdView.tv_content  = (TextView) convertView.findViewById(R.id.tv_content);
			holdView.tv_title  = (TextView) convertView.findViewById(R.id.tv_title);
			holdView.tv_time  = (TextView) convertView.findViewById(R.id.tv_time);
			
			holdView.iv_logo  = (ImageView) convertView.findViewById(R.id.iv_logo);

			holdView.ll_more_image  = (LinearLayout) convertView.findViewById(R.id.ll_more_image);
			
			holdView.image1  = (ImageView) convertView.findViewById(R.id.image1);
			holdView.image2  = (ImageView) convertView.findViewById(R.id.image2);
			holdView.image3  = (ImageView) convertView.findViewById(R.id.image3);


			
			convertView.setTag(holdView);
		}else{
			holdView = (HoldView) convertView.getTag();
		}
		holdView.tv_content.setText(datalist.get(position).getAbst());
		holdView.tv_title.setText(datalist.get(position).getTitle());
		holdView.tv_time.setText(datalist.get(position).getCreatetime());

		// Logonum 3 shows the three-image strip, 0 hides both image areas, and any other value
		// shows logo1 alone. Both areas are set in each branch so a recycled row drops its old
		// layout.
		if (Integer.valueOf(datalist.get(position).getLogonum())==3) {
			holdView.ll_more_image.setVisibility(View.VISIBLE);
			holdView.iv_logo.setVisibility(View.GONE);
			Tools.ImageLoaderShow(activity, datalist.get(position).getLogo1(), holdView.image1);
			Tools.ImageLoaderShow(activity, datalist.get(position).getLogo2(), holdView.image2);
			Tools.ImageLoaderShow(activity, datalist.get(position).getLogo3(), holdView.image3);
		}else if (Integer.valueOf(datalist.get(position).getLogonum())==0) {
			holdView.ll_more_image.setVisibility(View.GONE);
			holdView.iv_logo.setVisibility(View.GONE);
		}else {
			holdView.ll_more_image.setVisibility(View.GONE);
			holdView.iv_logo.setVisibility(View.VISIBLE);
			Tools.ImageLoaderShow(activity, datalist.get(position).getLogo1(), holdView.iv_logo);
		}
		
		
		
		// A new listener is set on every bind so the captured position always matches the row now
		// shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// infoid is read from the list at tap time, so the list must still hold that
				// position when the row is clicked.
				Intent intent = new Intent(activity,DetailActivity.class);
				intent.putExtra("infoid", datalist.get(position).getInfoid());
				intent.putExtra("type", type);
				activity.startActivity(intent);
				
			}
		});
		
		
		return convertView;
	}

	class HoldView{

		TextView tv_content ,tv_title,tv_time;
		ImageView iv_logo;
		LinearLayout ll_more_image;
		ImageView image1,image2,image3;
	}
			
}
