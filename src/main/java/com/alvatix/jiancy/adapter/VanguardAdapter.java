/*
 * Shows OutStandEmpBean records in item_home rows, with the author in the title slot, the creation
 * time and either one or three images. Tapping a row opens DetailActivity with the record's infoid
 * and a fixed type of 3. A null list gives zero rows, and each row's child views are cached in a
 * HoldView tag.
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
import com.alvatix.jiancy.bean.activity.OutStandEmpBean;
import com.alvatix.jiancy.home.DetailActivity;
import com.alvatix.jiancy.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class VanguardAdapter extends BaseAdapter {

	/**
	 * The initial empty list is replaced by the constructor argument, which may be null; getCount
	 * treats null as empty.
	 */
	List<OutStandEmpBean> data = new ArrayList<OutStandEmpBean>();
	Activity activity;

	public VanguardAdapter(Activity activity, List<OutStandEmpBean> data) {
		super();
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list gives 0; otherwise the count is the list size.
		return data == null ? 0 : data.size();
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_home, null);
			holdView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holdView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holdView.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);

			holdView.ll_more_image = (LinearLayout) convertView.findViewById(R.id.ll_more_image);
			holdView.image1 = (ImageView) convertView.findViewById(R.id.image1);
			holdView.image2 = (ImageView) convertView.findViewById(R.id.image2);
			holdView.image3 = (ImageView) convertView.findViewById(R.id.image3);

			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		// The title view holds the author name rather than a title field.
		holdView.tv_title.setText(data.get(position).getAuthor());
		holdView.tv_time.setText(data.get(position).getCreatetime());

		// Only logonum 3 shows the three-image strip. Every other value, 0 included, shows the
		// single logo from logo1, so a row with logonum 0 still shows iv_logo.
		if (Integer.valueOf(data.get(position).getLogonum()) == 3) {
			holdView.ll_more_image.setVisibility(View.VISIBLE);
			holdView.iv_logo.setVisibility(View.GONE);
			Tools.ImageLoaderShow(activity, data.get(position).getLogo1(), holdView.image1);
			Tools.ImageLoaderShow(activity, data.get(position).getLogo2(), holdView.image2);
			Tools.ImageLoaderShow(activity, data.get(position).getLogo3(), holdView.image3);
		} else {
			holdView.ll_more_image.setVisibility(View.GONE);
			holdView.iv_logo.setVisibility(View.VISIBLE);
			Tools.ImageLoaderShow(activity, data.get(position).getLogo1(), holdView.iv_logo);
		}

		// The listener is set again on each bind so recycled rows open the record at their current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(activity, DetailActivity.class);
				intent.putExtra("infoid", data.get(position).getInfoid());
				// The type sent is always 3, whatever list the adapter shows; HomeAdapter instead
				// passes on its constructor value.
				intent.putExtra("type", 3);
				activity.startActivity(intent);

			}
		});

		return convertView;
	}

	class HoldView {

		TextView tv_content, tv_title, tv_time;
		ImageView iv_logo;
		LinearLayout ll_more_image;
		ImageView image1, image2, image3;
	}

}
