/*
 * Binds CacheDownloadBean groups to list rows, each showing a group title and date plus up to
 * three entries taken from the group's result list. getView inflates item_cache_list only when no
 * recycled view is given and keeps its child views in a HoldView tag. On each bind it shows or
 * hides the three entry slots, their divider lines and a "more" label according to how many
 * results the group has. Tapping "more" opens MoreCacheActivity with the group's title and id;
 * tapping an entry opens CacheDetailActivity with the group id and that entry's infoid.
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
import com.alvatix.jiancy.bean.activity.CacheDownloadBean;
import com.alvatix.jiancy.userinfor.CacheDetailActivity;
import com.alvatix.jiancy.userinfor.MoreCacheActivity;

import java.util.List;

public class CaCheAdapter extends BaseAdapter {

	/**
	 * Held by reference, so the row count and every bind read the caller's list as it is at that
	 * moment.
	 */
	private List<CacheDownloadBean> datalist;

	private Activity activity;

	public CaCheAdapter(Activity activity, List<CacheDownloadBean> datalist) {
		this.activity = activity;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean; code that needs the bean must index
		// datalist directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once; recycled rows reuse the HoldView from their tag instead of
		// calling findViewById again.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_cache_list, null);
			holdView.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
			holdView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holdView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holdView.tv_content2 = (TextView) convertView.findViewById(R.id.tv_content2);
			holdView.tv_content3 = (TextView) convertView.findViewById(R.id.tv_content3);
			holdView.tv_ping_num = (TextView) convertView.findViewById(R.id.tv_ping_num);
			holdView.tv_ping_num2 = (TextView) convertView.findViewById(R.id.tv_ping_num2);
			holdView.tv_ping_num3 = (TextView) convertView.findViewById(R.id.tv_ping_num3);

			holdView.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
			holdView.ll_layout2 = (LinearLayout) convertView.findViewById(R.id.ll_layout2);
			holdView.ll_layout3 = (LinearLayout) convertView.findViewById(R.id.ll_layout3);

			holdView.ll_ping = (LinearLayout) convertView.findViewById(R.id.ll_ping);
			holdView.ll_ping2 = (LinearLayout) convertView.findViewById(R.id.ll_ping2);
			holdView.ll_ping3 = (LinearLayout) convertView.findViewById(R.id.ll_ping3);

			holdView.line1 = convertView.findViewById(R.id.line1);
			holdView.line2 = convertView.findViewById(R.id.line2);
			holdView.line3 = convertView.findViewById(R.id.line3);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		holdView.tv_title.setText(datalist.get(position).getTypetwoname());
		holdView.tv_time.setText(datalist.get(position).getMonthandday());

		// Every branch sets every visibility because a recycled row keeps the state of the row it
		// last showed. For example, a view reused from a three-entry group must hide slot 3 when
		// it now shows a two-entry group.
		if (datalist.get(position).getTheresult() != null && datalist.get(position).getTheresult().size() > 0) {
			// Groups with three or more results show only entries 0 to 2 and reveal the more
			// label. For example, a group with five results shows its first three and a visible
			// tv_more.
			if (datalist.get(position).getTheresult().size() >= 3) {
				holdView.ll_layout.setVisibility(View.VISIBLE);
				holdView.ll_layout2.setVisibility(View.VISIBLE);
				holdView.ll_layout3.setVisibility(View.VISIBLE);
				holdView.line1.setVisibility(View.VISIBLE);
				holdView.line2.setVisibility(View.VISIBLE);
				holdView.line3.setVisibility(View.VISIBLE);

				holdView.tv_content.setText(datalist.get(position).getTheresult().get(0).getTitle());
				holdView.tv_ping_num.setText(datalist.get(position).getTheresult().get(0).getCommentcount());
				// Only a comment count equal to the exact string "0" hides the count area; any
				// other string, such as "00", leaves it visible.
				if (datalist.get(position).getTheresult().get(0).getCommentcount().equals("0")) {
					holdView.ll_ping.setVisibility(View.GONE);
				} else {
					holdView.ll_ping.setVisibility(View.VISIBLE);
				}

				holdView.tv_content2.setText(datalist.get(position).getTheresult().get(1).getTitle());
				holdView.tv_ping_num2.setText(datalist.get(position).getTheresult().get(1).getCommentcount());
				if (datalist.get(position).getTheresult().get(1).getCommentcount().equals("0")) {
					holdView.ll_ping2.setVisibility(View.GONE);
				} else {
					holdView.ll_ping2.setVisibility(View.VISIBLE);
				}

				holdView.tv_content3.setText(datalist.get(position).getTheresult().get(2).getTitle());
				holdView.tv_ping_num3.setText(datalist.get(position).getTheresult().get(2).getCommentcount());
				if (datalist.get(position).getTheresult().get(2).getCommentcount().equals("0")) {
					holdView.ll_ping3.setVisibility(View.GONE);
				} else {
					holdView.ll_ping3.setVisibility(View.VISIBLE);
				}

				holdView.tv_more.setVisibility(View.VISIBLE);
			} else if (datalist.get(position).getTheresult().size() == 2) {
				holdView.ll_layout.setVisibility(View.VISIBLE);
				holdView.ll_layout2.setVisibility(View.VISIBLE);
				holdView.ll_layout3.setVisibility(View.GONE);
				holdView.line1.setVisibility(View.VISIBLE);
				holdView.line2.setVisibility(View.VISIBLE);
				holdView.line3.setVisibility(View.GONE);

				holdView.tv_content.setText(datalist.get(position).getTheresult().get(0).getTitle());
				holdView.tv_ping_num.setText(datalist.get(position).getTheresult().get(0).getCommentcount());
				if (datalist.get(position).getTheresult().get(0).getCommentcount().equals("0")) {
					holdView.ll_ping.setVisibility(View.GONE);
				} else {
					holdView.ll_ping.setVisibility(View.VISIBLE);
				}

				holdView.tv_content2.setText(datalist.get(position).getTheresult().get(1).getTitle());
				holdView.tv_ping_num2.setText(datalist.get(position).getTheresult().get(1).getCommentcount());
				if (datalist.get(position).getTheresult().get(1).getCommentcount().equals("0")) {
					holdView.ll_ping2.setVisibility(View.GONE);
				} else {
					holdView.ll_ping2.setVisibility(View.VISIBLE);
				}

				holdView.tv_more.setVisibility(View.GONE);
			} else if (datalist.get(position).getTheresult().size() == 1) {
				holdView.ll_layout.setVisibility(View.VISIBLE);
				holdView.ll_layout2.setVisibility(View.GONE);
				holdView.ll_layout3.setVisibility(View.GONE);
				holdView.line1.setVisibility(View.VISIBLE);
				holdView.line2.setVisibility(View.GONE);
				holdView.line3.setVisibility(View.GONE);

				holdView.tv_content.setText(datalist.get(position).getTheresult().get(0).getTitle());
				holdView.tv_ping_num.setText(datalist.get(position).getTheresult().get(0).getCommentcount());
				if (datalist.get(position).getTheresult().get(0).getCommentcount().equals("0")) {
					holdView.ll_ping.setVisibility(View.GONE);
				} else {
					holdView.ll_ping.setVisibility(View.VISIBLE);
				}

				holdView.tv_more.setVisibility(View.GONE);
			}
		} else {
			holdView.ll_layout.setVisibility(View.GONE);
			holdView.ll_layout2.setVisibility(View.GONE);
			holdView.ll_layout3.setVisibility(View.GONE);
			holdView.line1.setVisibility(View.GONE);
			holdView.line2.setVisibility(View.GONE);
			holdView.line3.setVisibility(View.GONE);
			holdView.tv_more.setVisibility(View.GONE);
		}

		// Listeners are replaced on every bind so the captured final position belongs to the row
		// now displayed, not the one this recycled view first showed.
		holdView.tv_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MoreCacheActivity.class);
				intent.putExtra("title", datalist.get(position).getTypetwoname());
				intent.putExtra("id", datalist.get(position).getTypetwoid());
				activity.startActivity(intent);
			}
		});

		// The three slot listeners index results 0, 1 and 2. A slot set to GONE takes no taps, and
		// the branches above show a slot only when that many results exist.
		holdView.ll_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, CacheDetailActivity.class);
				intent.putExtra("id", datalist.get(position).getTypetwoid());
				intent.putExtra("infoid", datalist.get(position).getTheresult().get(0).getInfoid());
				activity.startActivity(intent);
			}
		});

		holdView.ll_layout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, CacheDetailActivity.class);
				intent.putExtra("id", datalist.get(position).getTypetwoid());
				intent.putExtra("infoid", datalist.get(position).getTheresult().get(1).getInfoid());
				activity.startActivity(intent);
			}
		});

		holdView.ll_layout3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, CacheDetailActivity.class);
				intent.putExtra("id", datalist.get(position).getTypetwoid());
				intent.putExtra("infoid", datalist.get(position).getTheresult().get(2).getInfoid());
				activity.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Child views of one row, stored as the row's tag; each ll_ping is toggled by its comment
	 * count, and each line is shown or hidden with its slot.
	 */
	class HoldView {
		TextView tv_title;
		TextView tv_time;
		TextView tv_content;
		TextView tv_content2;
		TextView tv_content3;
		TextView tv_ping_num;
		TextView tv_ping_num2;
		TextView tv_ping_num3;
		TextView tv_more;
		LinearLayout ll_layout;
		LinearLayout ll_layout2;
		LinearLayout ll_layout3;
		LinearLayout ll_ping;
		LinearLayout ll_ping2;
		LinearLayout ll_ping3;
		View line1;
		View line2;
		View line3;
	}

}
