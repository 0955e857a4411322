/*
 * Lets the pull layout ask whether this list rests at its top or bottom edge. An empty list, or
 * one not yet laid out, allows both pulls.
 */
package com.alvatix.myviewlib.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 放在 PullToRefreshLayout 里的 ListView：滚到顶部可下拉，滚到底部可上拉。
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		View last = getChildAt(getChildCount() - 1);
		// The last visible item must be the final adapter row, and its bottom must sit inside the
		// bottom padding; otherwise part of it is still hidden.
		return getLastVisiblePosition() == getCount() - 1 && last.getBottom() <= getHeight() - getPaddingBottom();
	}
}
