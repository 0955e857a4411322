/*
 * Lists common procedures by title and opens IntroduceDetailActivity for the clicked one with its
 * title, the type "1" and its flowid. It uses the same item_flow row and the same steps as
 * HelpAdapter.
 */
package com.alvatix.jiancy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.bean.activity.FlowBean;
import com.alvatix.jiancy.userinfor.IntroduceDetailActivity;

import java.util.List;

/**
 * 常用流程列表：每行显示标题，点开 IntroduceDetailActivity 看流程页面。
 */
public class TechnologicalProcessAdapter extends BaseAdapter {

	private Activity activity;
	private List<FlowBean> datalist;

	public TechnologicalProcessAdapter(Activity activity, List<FlowBean> datalist) {
		super();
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
		if (convertView == null) {
			// Inflated only when there is no recycled row; the title is still looked up and set on
			// every bind.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_flow, null);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(datalist.get(position).getTitle());
		// A new listener per bind keeps a recycled row pointing at the procedure now in its
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, IntroduceDetailActivity.class);
				intent.putExtra("title", datalist.get(position).getTitle());
				// "1" is what sets this apart from the help list, which sends "2" under the same
				// keys.
				intent.putExtra("type", "1");
				intent.putExtra("flowid", datalist.get(position).getFlowid());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
