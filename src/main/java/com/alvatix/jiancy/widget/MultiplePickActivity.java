/*
 * Screen for picking several images. HY_init parses the limit extra, loads every image file path
 * from the media store with the newest first, and shows them in a grid. The grid's adapter reads
 * the shared pathList and selectList. Tapping a cell toggles its path in selectList unless the
 * limit is already reached, then redraws the grid so the check marks follow. The OK button returns
 * selectList in tap order, while back finishes without setting a result.
 */
package com.alvatix.jiancy.widget;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 多图选择（action jiancy.ACTION_MULTIPLE_PICK）：列出手机里的图片，最多勾选 "limit" 张，
 * “确定”以 String[] "all_path" 返回它们的路径。
 */
public class MultiplePickActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.gridview) private GridView gridview;

	/**
	 * Holds all image paths in grid order; a grid position indexes straight into it.
	 */
	List<String> pathList = new ArrayList<String>();
	/**
	 * Holds the chosen paths in the order they were tapped; each path appears at most once because
	 * a second tap removes it.
	 */
	ArrayList<String> selectList = new ArrayList<String>();
	int limit;
	PickAdapter adapter;

	public MultiplePickActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_multiple_pick;
	}

	@OnClick(R.id.back)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.btn_ok)
	public void ok(View v) {
		Intent data = new Intent();
		data.putExtra("all_path", selectList.toArray(new String[selectList.size()]));
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void HY_init() {
		// The limit arrives as a String extra, and a missing or non-numeric value throws here.
		limit = Integer.parseInt(getIntent().getExtras().getString("limit"));
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				pathList.add(cursor.getString(0));
			}
			cursor.close();
		}
		adapter = new PickAdapter(activity);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = pathList.get(position);
				// Tapping a chosen image always deselects it, even at the limit, so the user can
				// swap one choice for another.
				if (selectList.contains(path)) {
					selectList.remove(path);
				} else if (selectList.size() >= limit) {
					showToast("最多选择" + limit + "张图片");
				} else {
					selectList.add(path);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
	}

	/**
	 * Reads pathList and selectList of the enclosing activity directly, so the grid reflects them
	 * on each notifyDataSetChanged.
	 */
	class PickAdapter extends BaseAdapter {
		private Activity activity;

		PickAdapter(Activity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return pathList.size();
		}

		@Override
		public Object getItem(int position) {
			return pathList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_pick_image, null);
			}
			// Each getView decodes the thumbnail from the file again, downsampled by
			// getSmallBitmap so both sides stay at least 100 px.
			String path = pathList.get(position);
			((ImageView) convertView.findViewById(R.id.photo)).setImageBitmap(Tools.getSmallBitmap(path, 100, 100));
			((ImageView) convertView.findViewById(R.id.iv_select)).setImageResource(
					selectList.contains(path) ? R.drawable.select_ture : R.drawable.weixuanzhong);
			return convertView;
		}
	}
}
