/*
 * Static helpers with no shared state: image loading with a placeholder, dp-to-pixel conversion,
 * list height fixing, downsampled bitmap decoding and opening the dialer.
 */
package com.alvatix.jiancy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bumptech.glide.Glide;

/**
 * 常用工具方法。
 */
public class Tools {

	/** 加载网络图片到控件 */
	public static void ImageLoaderShow(Activity activity, String url, ImageView imageView) {
		Glide.with(activity).load(url).placeholder(com.alvatix.jiancy.R.drawable.image).into(imageView);
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel. For example, 15 dp at density 1.5 is 22.5, which
		// gives 23.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 让嵌在滚动视图里的 ListView 显示全部行 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// A zero spec is UNSPECIFIED, so each row reports its natural height rather than one
			// limited by the list.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows. Three rows of 50 px with 2 px dividers give
		// 154.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** 按目标宽高缩小读入图片，避免大图占满内存 */
	public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		// Doubles the sample size while the image, halved once more, still covers the request. A
		// 1000x800 file decoded for 100x100 ends at 8, giving about 125x100.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/** 打开拨号界面并填好号码 */
	public static void callPhone(Activity activity, String phone) {
		// ACTION_DIAL only fills in the number; the user must place the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
