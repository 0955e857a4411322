/*
 * Runs an auto-playing image pager. start builds one ImageView and one dot per URL and installs an
 * adapter over that fixed array. It keeps the dots and the title in step with the selected page
 * and posts a self-repeating runnable that advances one page each interval. Clicks report the page
 * index to whatever listener is set at click time. The handler and the turn runnable are instance
 * state, so a later start call can cancel the earlier timer.
 */
package com.alvatix.jiancy.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 首页轮播图：按间隔自动翻页，底部圆点和标题跟着当前页变化，点击图片回调当前序号。
 */
public class MyPagerGalleryView extends ViewPager {

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	private MyOnItemClickListener listener;
	private final Handler handler = new Handler();
	private Runnable turn;

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 显示网络图片（加载完成前显示默认图片），每 millis 毫秒翻一页。
	 */
	public void start(final Activity activity, String[] urls, int[] defaultRes, final int millis,
			final LinearLayout dots, final int focusedDot, final int normalDot, final TextView title,
			final String[] titles) {
		// Pages are created once and reused by the adapter. instantiateItem adds the same view
		// back after destroyItem has removed it.
		final ImageView[] pages = new ImageView[urls.length];
		dots.removeAllViews();
		for (int i = 0; i < urls.length; i++) {
			final int index = i;
			pages[i] = new ImageView(activity);
			pages[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Placeholders cycle through defaultRes, so it needs at least one entry. With two
			// defaults, page 2 reuses the first one.
			Glide.with(activity).load(urls[i]).placeholder(defaultRes[i % defaultRes.length]).into(pages[i]);
			pages[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(index);
					}
				}
			});
			ImageView dot = new ImageView(activity);
			dot.setPadding(4, 0, 4, 0);
			dots.addView(dot);
		}
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		OnPageChangeListener pageChange = new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dots.getChildCount(); i++) {
					((ImageView) dots.getChildAt(i)).setImageResource(i == position ? focusedDot : normalDot);
				}
				// titles must hold an entry for every page index.
				title.setText(titles[position]);
			}
		};
		setOnPageChangeListener(pageChange);
		if (pages.length == 0) {
			return;
		}
		setCurrentItem(0);
		// Called directly so the first dot and title show without waiting for a page change.
		pageChange.onPageSelected(0);

		handler.removeCallbacks(turn);
		turn = new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				// Wraps to the first page after the last one. With 3 pages, index 2 goes to 0.
				setCurrentItem((getCurrentItem() + 1) % pages.length);
				// The runnable reposts itself, so the cycle keeps running until the activity is
				// finishing.
				handler.postDelayed(this, millis);
			}
		};
		handler.postDelayed(turn, millis);
	}
}
