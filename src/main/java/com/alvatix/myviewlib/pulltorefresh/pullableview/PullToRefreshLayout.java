/*
 * Wraps the first child from XML with a header bar and a footer bar and takes over touches once a
 * pull starts. The child must implement Pullable, whose canPullDown and canPullUp decide whether a
 * drag can begin. dispatchTouchEvent halves the drag distance, picks a direction on the first move
 * that qualifies, cancels the child's touch and resizes the matching bar. On release past the
 * trigger height it sets the refreshing or loading flag, keeps the bar open and calls the
 * listener. refreshFinish and loadmoreFinish clear the flag, set a result text and close the bar.
 */
package com.alvatix.myviewlib.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住一个 Pullable 视图：在顶部下拉松手即刷新，在底部上拉松手即加载更多。
 */
public class PullToRefreshLayout extends LinearLayout {

	public interface OnPullListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/** refreshFinish / loadmoreFinish 的结果：成功 */
	public static final int SUCCEED = 0;
	/** refreshFinish / loadmoreFinish 的结果：失败 */
	public static final int FAIL = 1;
	/** 拉动超过这个高度（dp）松手即刷新或加载 */
	private static final int TRIGGER_DP = 60;

	private OnPullListener listener;
	private View pullableView;
	private final TextView header;
	private final TextView footer;
	private boolean pullDownEnable = true;
	private boolean pullUpEnable = true;
	private boolean refreshing;
	private boolean loading;
	/**
	 * Y of ACTION_DOWN. Every drag distance is measured from it, not from the previous move.
	 */
	private float downY;
	/** 正在拉动的方向：1 下拉，-1 上拉，0 未拉动 */
	private int pulling;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = bar(context, "下拉刷新");
		footer = bar(context, "上拉加载更多");
	}

	private TextView bar(Context context, String text) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setText(text);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the bars are added, while the inflated child is still at index 0.
		pullableView = getChildAt(0);
		// The header goes above the child and the footer below it, both starting at zero height.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public View getPullableView() {
		return pullableView;
	}

	public void setOnPullListener(OnPullListener listener) {
		this.listener = listener;
	}

	public void setPullDownEnable(boolean enable) {
		pullDownEnable = enable;
	}

	public void setPullUpEnable(boolean enable) {
		pullUpEnable = enable;
	}

	public void refreshFinish(int result) {
		refreshing = false;
		header.setText(result == SUCCEED ? "下拉刷新" : "刷新失败");
		setBarHeight(header, 0);
	}

	public void loadmoreFinish(int result) {
		loading = false;
		footer.setText(result == SUCCEED ? "上拉加载更多" : "加载失败");
		setBarHeight(footer, 0);
	}

	private int trigger() {
		return (int) (TRIGGER_DP * getResources().getDisplayMetrics().density);
	}

	private void setBarHeight(TextView bar, int height) {
		LayoutParams params = (LayoutParams) bar.getLayoutParams();
		params.height = height;
		bar.setLayoutParams(params);
	}

	/** 开始拉动时让里面的视图放下这次触摸，免得松手时当成点击 */
	private void cancelChild(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		// Sent through the normal dispatch so the child receives CANCEL; the copy is recycled
		// afterwards.
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The first child must implement Pullable, since it is cast on every event.
		Pullable pullable = (Pullable) pullableView;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Half the finger travel from the down point, so a 300 px drag gives 150.
			float dy = (ev.getY() - downY) / 2;
			// The direction is fixed once per gesture. While refreshing, a downward pull cannot
			// start, but an upward one still can.
			if (pulling == 0 && dy > 0 && pullDownEnable && !refreshing && pullable.canPullDown()) {
				pulling = 1;
				cancelChild(ev);
			} else if (pulling == 0 && dy < 0 && pullUpEnable && !loading && pullable.canPullUp()) {
				pulling = -1;
				cancelChild(ev);
			}
			if (pulling == 1) {
				setBarHeight(header, (int) Math.max(dy, 0));
				header.setText(dy > trigger() ? "松开刷新" : "下拉刷新");
				// Consumed while pulling, so the child does not scroll under the bar.
				return true;
			}
			if (pulling == -1) {
				setBarHeight(footer, (int) Math.max(-dy, 0));
				footer.setText(-dy > trigger() ? "松开加载" : "上拉加载更多");
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float moved = (ev.getY() - downY) / 2;
			int was = pulling;
			pulling = 0;
			// Uses the release position, not the last move. At density 2 the trigger is 120 px, so
			// a release 260 px below the down point (130) refreshes.
			if (was == 1 && moved > trigger()) {
				refreshing = true;
				header.setText("正在刷新...");
				setBarHeight(header, trigger());
				if (listener != null) {
					listener.onRefresh(this);
				}
				return true;
			}
			if (was == -1 && -moved > trigger()) {
				loading = true;
				footer.setText("正在加载...");
				setBarHeight(footer, trigger());
				if (listener != null) {
					listener.onLoadMore(this);
				}
				return true;
			}
			// A pull that ends short of the trigger closes both bars and consumes the release, so
			// the already cancelled child gets no stray up event.
			if (was != 0) {
				setBarHeight(header, 0);
				setBarHeight(footer, 0);
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
