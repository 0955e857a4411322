/*
 * Lists legal documents with title, region, case number and date, using a HoldView cached in each
 * row's tag to rebind recycled rows. A row click opens LegalDocDetaileActivity and passes only the
 * document's htmlurl.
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
import com.alvatix.jiancy.bean.activity.LegalDocBean;
import com.alvatix.jiancy.service.LegalDocDetaileActivity;

import java.util.List;

/**
 * 裁判文书列表：标题、地区、案号和日期，点击打开文书详情。
 */
public class LegalDocAdapter extends BaseAdapter {

	private Activity activity;
	private List<LegalDocBean> datalist;

	public LegalDocAdapter(Activity activity, List<LegalDocBean> datalist) {
		this.activity = activity;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the bean, like most adapters here.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is created with the row and read back from its tag on reuse, so the four
		// lookups run once per inflated row.
		HoldView holdView;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_legaldoc, null);
			holdView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holdView.tv_region = (TextView) convertView.findViewById(R.id.tv_region);
			holdView.tv_nummsg = (TextView) convertView.findViewById(R.id.tv_nummsg);
			holdView.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		holdView.tv_title.setText(datalist.get(position).getTitle());
		holdView.tv_region.setText(datalist.get(position).getRegion());
		holdView.tv_nummsg.setText(datalist.get(position).getNummsg());
		holdView.tv_date.setText(datalist.get(position).getDate());

		// Reattached on each bind so a recycled row opens the document at its current position.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, LegalDocDetaileActivity.class);
				// Only the address is passed; title, region and the other fields stay in this
				// list.
				intent.putExtra("htmlurl", datalist.get(position).getHtmlurl());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	class HoldView {
		TextView tv_title, tv_region, tv_nummsg, tv_date;
	}
}
