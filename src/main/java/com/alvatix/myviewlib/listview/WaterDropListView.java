/*
 * Adds a text header and footer to a ListView and drives them from raw touch events.
 * dispatchTouchEvent sums the vertical drag of each gesture and grows the header by half of a
 * downward pull at the top. On release it starts a refresh if that half-pull passed the trigger
 * height, or a load-more if an upward pull at the end did. The refresh and load-more flags block
 * repeats until the owner calls stopRefresh or stopLoadMore. Load-more is off until
 * setPullLoadEnable(true), and the footer can also be tapped.
 */
package com.alvatix.myviewlib.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点底部）加载更多的 ListView。
 */
public class WaterDropListView extends ListView {

	public interface IWaterDropListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 拉动超过这个高度（dp）松手即刷新或加载 */
	private static final int TRIGGER_DP = 60;

	private IWaterDropListViewListener listener;
	private final TextView header;
	private final TextView footer;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * Raw Y of the previous event. A value of -1 means no down event has been seen, so the first
	 * move measures from its own position.
	 */
	private float lastY = -1;
	/**
	 * Net vertical drag of the current gesture in pixels, positive downward; it is halved when
	 * compared with the trigger.
	 */
	private float pulled;

	public WaterDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = bar(context, "下拉刷新");
		// ListView 把高度 0 的表头当作不限高，所以表头放在一层 LinearLayout 里改它的高度
		LinearLayout headerBox = new LinearLayout(context);
		headerBox.addView(header, LayoutParams.MATCH_PARENT, 0);
		addHeaderView(headerBox, null, false);
		footer = bar(context, "加载更多");
		footer.setOnClickListener(v -> startLoadMore());
		footer.setVisibility(View.GONE);
		addFooterView(footer, null, false);
	}

	private static TextView bar(Context context, String text) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setMinHeight(0);
		bar.setText(text);
		return bar;
	}

	public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
		// When enabled, the footer is the trigger height, giving a 60 dp tap target.
		footer.setHeight(enable ? trigger() : 0);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footer.setText("加载更多");
	}

	private int trigger() {
		return (int) (TRIGGER_DP * getResources().getDisplayMetrics().density);
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.getLayoutParams();
		params.height = height;
		header.setLayoutParams(params);
	}

	private void startRefresh() {
		refreshing = true;
		header.setText("正在刷新...");
		// The header stays open at trigger height while refreshing, until stopRefresh closes it.
		setHeaderHeight(trigger());
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Ignores pulls and taps when load-more is disabled or already running, so onLoadMore is
		// not called twice.
		if (!pullLoadEnable || loadingMore) {
			return;
		}
		loadingMore = true;
		footer.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/** 在分发处跟踪拉动，行自己接了点击时也能下拉刷新 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// getRawY is measured against the screen, so the drag stays correct while the header
			// grows and the list moves.
			lastY = ev.getRawY();
			pulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float delta = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			pulled += delta;
			if (!refreshing && getFirstVisiblePosition() == 0 && pulled > 0) {
				// The header follows half the finger travel. At density 2 the trigger is 120 px,
				// so a 250 px pull opens it 125 px and shows the release text.
				setHeaderHeight((int) (pulled / 2));
				header.setText(pulled / 2 > trigger() ? "松开刷新" : "下拉刷新");
			}
			break;
		// UP, CANCEL and any other action end the gesture.
		default:
			lastY = -1;
			if (!refreshing && getFirstVisiblePosition() == 0 && pulled / 2 > trigger()) {
				startRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			// An upward half-pull beyond the trigger at the last position loads more. getCount
			// includes the header and footer, so the footer row must be visible.
			if (getLastVisiblePosition() == getCount() - 1 && pulled / 2 < -trigger()) {
				startLoadMore();
			}
			pulled = 0;
			break;
		}
		// Always passes the event on, so rows still receive taps and the list still scrolls.
		return super.dispatchTouchEvent(ev);
	}
}
