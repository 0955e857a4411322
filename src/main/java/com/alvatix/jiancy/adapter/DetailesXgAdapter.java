/*
 * Binds HomeBean records to rows of the item_home layout, showing title, abstract and time plus
 * either three images, one logo or no image. The type field changes two things. With type 1 the
 * list shows at most two rows, and a tap posts the item's infoid to the hosting DetailActivity's
 * Handler. With any other type, a tap just finishes the activity. Each inflated row keeps its
 * child views in a HoldView tag, so the lookups happen only once per row.
 */
package com.alvatix.jiancy.adapter;

import android.app.Activity;
import android.os.Handler;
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

public class DetailesXgAdapter extends BaseAdapter{

	private Activity activity;
	private List<HomeBean> datalist;
	/**
	 * Mode flag, fixed in the constructor; it controls both the row cap in getCount and what a tap
	 * does.
	 */
	int type;
	
	
	public DetailesXgAdapter(Activity activity	, List<HomeBean> datalist,int type) {
		super();
		this.activity = activity;
		this.datalist = datalist;
		this.type=type;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		if (datalist== null) {
			return  0;
		}else {
			// In type 1 the count is capped at two: five items give 2, one item gives 1 and an
			// empty list gives 0.
			if (type==1) {
				if (datalist.size()<=2) {
					return datalist.size();
				}else {
					return 2;
				}
			}else {
				return	datalist.size();
			}
			
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean; code that needs the record must index datalist
		// itself.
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

		// logonum chooses the image layout: 3 shows the three-image strip, 0 hides both image
		// areas, and any other value shows only logo1. Every branch sets both visibilities because
		// a recycled row may still show the previous row's layout.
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
		
		
		
		// The listener is replaced on every bind, so a recycled row acts on its current position
		// and not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (type==1) {
					// ask the hosting detail screen to load the clicked item
					Handler mHandler = ((DetailActivity)activity).getHandler();
					// The message has what 1 and the infoid as obj. Type 1 requires the host
					// activity to be a DetailActivity, because the cast fails for any other
					// activity.
					mHandler.sendMessage(mHandler.obtainMessage(1, datalist.get(position).getInfoid()));
				}else {
					// For other types the tap only closes the current screen.
					activity.finish();
				}

				
				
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
