package com.alvatix.myviewlib.pulltorefresh.pullableview;

/**
 * 可放进 PullToRefreshLayout 的视图：告诉它此刻能否下拉或上拉。
 */
public interface Pullable {
	/** 已在顶部，可以下拉刷新 */
	boolean canPullDown();

	/** 已到底部，可以上拉加载 */
	boolean canPullUp();
}
