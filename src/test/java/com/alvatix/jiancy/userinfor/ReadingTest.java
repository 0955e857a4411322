/*
 * Robolectric tests for three screens that the sliding menu opens: the favourites list, the
 * reading-history calendar and the offline cache. Each test logs in or starts the app through
 * App's static helpers. It opens a screen by toggling the shared menu and clicking an entry id,
 * picks up the started activity or intent, and waits on list row counts before it asserts. The
 * history test relies on the favourites screen, because opening a favourite's detail page is what
 * it expects to find under today. App.settle runs after every test.
 */
package com.alvatix.jiancy.userinfor;

import static com.alvatix.jiancy.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.jiancy.App;
import com.alvatix.jiancy.MainActivity;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.home.DetailActivity;
import com.alvatix.jiancy.utils.CalendarAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

	@After
	public void settle() throws Exception {
		App.settle();
	}

	/**
	 * The menu is shared through MainActivity.getSlidingMenu(), so it is toggled open before the
	 * entry is clicked by id on the main activity.
	 */
	private static void menu(MainActivity main, int id) {
		MainActivity.getSlidingMenu().toggle();
		click(main, id);
	}

	/** A row of a list (without its header), as the list would show it. */
	private static View row(ListView list, int index) {
		// The header count is added to the index, so index 0 is always the first data row. With
		// one header, index 0 asks the adapter for position 1. Each call builds a new view
		// (convertView null).
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	private static String textIn(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String title(ListView list, int index) {
		return textIn(row(list, index), R.id.tv_title);
	}

	@Test
	public void favouritesPageOpenAndDelete() throws Exception {
		// The favourites screen needs a signed-in user; favouritesAskForLogin shows the toast
		// given otherwise.
		MainActivity main = login("13800000001", "123456");
		menu(main, R.id.menu_collection);
		CollectionActivity fav = next(CollectionActivity.class);
		ListView list = fav.findViewById(R.id.list);
		until(() -> rows(list) == 10);
		// This is expected to end with 12 rows after one failed GetFavoriteList load-more. The
		// first two titles are kept so the test can check they are gone after deletion.
		loadMoreAfterAFailure(list, "GetFavoriteList", 12);
		String first = title(list, 0), second = title(list, 1);

		// Tapping the first favourite should ask for DetailActivity with infoid "2008" and type 2.
		row(list, 0).performClick();
		Intent open = nextIntent();
		assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("2008", open.getStringExtra("infoid"));
		assertEquals(2, open.getIntExtra("type", 0));

		// rl_bianji switches to edit mode, which fills its own list (list1) with a first page of
		// ten.
		click(fav, R.id.rl_bianji);
		ListView edit = fav.findViewById(R.id.list1);
		until(() -> rows(edit) == 10);
		assertEquals("请选择要删除的收藏", toastAfter(() -> click(fav, R.id.rl_remove)));
		// rows chosen before a pull-down are not removed once they are no longer shown
		loadMore(edit);
		until(() -> rows(edit) == 12);
		// All 12 rows are selected, then a pull-down cuts the list back to 10. The second toast
		// proves that selection did not survive.
		click(fav, R.id.rl_all);
		pullDown(edit);
		until(() -> rows(edit) == 10);
		assertEquals("请选择要删除的收藏", toastAfter(() -> click(fav, R.id.rl_remove)));
		// Removing the first two edit rows should return to the normal list, reloaded to ten rows,
		// with the edit bar ll_bianji hidden.
		row(edit, 0).performClick();
		row(edit, 1).performClick();
		click(fav, R.id.rl_remove);
		until(() -> list.getVisibility() == View.VISIBLE && rows(list) == 10);
		assertEquals(View.GONE, fav.findViewById(R.id.ll_bianji).getVisibility());
		for (int i = 0; i < rows(list); i++) {
			assertFalse(title(list, i).equals(first) || title(list, i).equals(second));
		}

		// Select-all followed by remove empties the favourites, so the reloaded list must have
		// zero rows.
		click(fav, R.id.rl_bianji);
		until(() -> rows(edit) == 10);
		click(fav, R.id.rl_all);
		click(fav, R.id.rl_remove);
		until(() -> list.getVisibility() == View.VISIBLE && rows(list) == 0);
	}

	@Test
	public void favouritesAskForLogin() throws Exception {
		// start() opens the main screen with no login.
		MainActivity main = start();
		menu(main, R.id.menu_collection);
		// With no login, asking for the favourites screen should end in the "please log in first"
		// toast.
		assertEquals("请先登录", toastAfter(() -> next(CollectionActivity.class)));
	}

	/** Whether the calendar marks a day of the month it shows as having history. */
	private static boolean marked(GridView grid, int day) {
		CalendarAdapter calendar = (CalendarAdapter) grid.getAdapter();
		int position = cell(grid, day);
		int mark = grid.getResources().getColor(R.color.calendar_mark);
		return ((ColorDrawable) calendar.getView(position, null, grid).getBackground()).getColor() == mark;
	}

	/**
	 * A day is found by its date text. getDateByClickItem(i) must start with the day and a dot, so
	 * day 3 matches "3." but not "13.". A month with no such cell fails the test.
	 */
	private static int cell(GridView grid, int day) {
		CalendarAdapter calendar = (CalendarAdapter) grid.getAdapter();
		for (int i = 0; i < calendar.getCount(); i++) {
			if (calendar.getDateByClickItem(i).startsWith(day + ".")) return i;
		}
		throw new AssertionError("no day " + day);
	}

	private static void tapDay(GridView grid, int day) {
		int position = cell(grid, day);
		// performItemClick takes a view, a position and an id; the position is passed as the id as
		// well.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		idle();
	}

	/** Drags the pull-to-refresh layout up from its bottom and lets go. */
	private static void pullUp(View layout) {
		// All three events share one timestamp. The drag runs from y=600 to y=10, which is 590
		// pixels upward at x=10, and it is released there.
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 600, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		idle();
	}

	@Test
	public void readingHistoryByMonthAndDay() throws Exception {
		MainActivity main = login("13800000001", "123456");
		menu(main, R.id.menu_collection);
		CollectionActivity fav = next(CollectionActivity.class);
		ListView favs = fav.findViewById(R.id.list);
		until(() -> rows(favs) == 10);
		row(favs, 0).performClick();
		DetailActivity article = next(DetailActivity.class);
		// Today's history is expected to hold this article, so the test waits until the detail
		// page has a URL before it opens the history.
		until(() -> ((WebView) article.findViewById(R.id.web)).getUrl() != null);

		menu(main, R.id.menu_history);
		ReadingHistoryActivity history = next(ReadingHistoryActivity.class);
		ListView list = history.findViewById(R.id.list);
		// The calendar sits in the list header at adapter position 0, so the month label and the
		// grid are read from a view built for that position.
		View header = list.getAdapter().getView(0, null, list);
		GridView grid = header.findViewById(R.id.gridview);
		// Only the year and month of both dates are used, in the label year + 年 + month + 月 + tab.
		LocalDate today = LocalDate.now(), last = today.minusMonths(1);
		assertEquals(today.getYear() + "年" + today.getMonthValue() + "月\t", textIn(header, R.id.tv_month));
		until(() -> marked(grid, today.getDayOfMonth()));
		tapDay(grid, today.getDayOfMonth());
		until(() -> rows(list) == 1);
		assertEquals(title(favs, 0), title(list, 0));
		row(list, 0).performClick();
		assertEquals("2008", nextIntent().getStringExtra("infoid"));

		header.findViewById(R.id.btn_prev_month).performClick();
		assertEquals(last.getYear() + "年" + last.getMonthValue() + "月\t", textIn(header, R.id.tv_month));
		// The previous month's data is expected to mark days 3 and 5 but not day 4.
		until(() -> marked(grid, 3));
		assertTrue(marked(grid, 5));
		assertFalse(marked(grid, 4));

		tapDay(grid, 3);
		until(() -> rows(list) == 10);
		// Day 3 holds 12 articles. Its first page shows 10, and the last adapter position is a
		// footer row that gives the total.
		assertEquals("这一天共阅读了12篇文章", textIn(list.getAdapter().getView(list.getCount() - 1, null, list), R.id.tv_history));
		// The test scrolls to the end before pulling up. The first pull-up is made to fail on
		// GetOneDayHistoryInfoRecord, and the second brings the last two rows (10 + 2 = 12).
		list.setSelection(list.getCount() - 1);
		idle();
		failOnce("GetOneDayHistoryInfoRecord", () -> pullUp(history.findViewById(R.id.refreahview)));
		pullUp(history.findViewById(R.id.refreahview));
		until(() -> rows(list) == 12);
		// another day starts again at its first page
		tapDay(grid, 5);
		until(() -> rows(list) == 2);
		assertEquals("某集资诈骗案一审宣判", title(list, 0));

		// Going forward returns to the current month, where the next-month button is expected to
		// be invisible.
		header.findViewById(R.id.btn_next_month).performClick();
		assertEquals(today.getYear() + "年" + today.getMonthValue() + "月\t", textIn(header, R.id.tv_month));
		assertEquals(View.INVISIBLE, header.findViewById(R.id.btn_next_month).getVisibility());
	}

	@Test
	public void offlineCacheDownloadListAndRead() throws Exception {
		MainActivity main = login("13800000001", "123456");
		menu(main, R.id.menu_cache);
		// The cache list is built from the intent the menu produced and kept as a controller, so
		// the test can pause and resume it later.
		ActivityController<CacheListActivity> cache = Robolectric.buildActivity(CacheListActivity.class, nextIntent()).setup();
		ListView list = cache.get().findViewById(R.id.list);
		assertEquals(0, rows(list));

		click(cache.get(), R.id.xiaz);
		CacheDownloadActivity pick = next(CacheDownloadActivity.class);
		GridView grid = pick.findViewById(R.id.grid);
		until(() -> grid.getAdapter().getCount() == 16);
		assertEquals("请选择下载内容", toastAfter(() -> click(pick, R.id.ok)));
		// Grid items 3 and 1 are picked, in that order, before OK.
		grid.getAdapter().getView(3, null, grid).performClick();
		grid.getAdapter().getView(1, null, grid).performClick();
		click(pick, R.id.ok);
		until(pick::isFinishing);

		// Pausing and resuming lets the list show the new downloads. The two picked categories are
		// expected to give four rows.
		cache.pause().resume();
		assertEquals(4, rows(list));
		View day = row(list, 0);
		assertEquals("媒体聚焦", textIn(day, R.id.tv_title));
		assertEquals("6月28日", textIn(day, R.id.tv_time));
		assertEquals("工作动态", textIn(row(list, 1), R.id.tv_title));
		// The second row hides tv_more, while the first row's tv_more opens MoreCacheActivity with
		// four entries.
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_more).getVisibility());

		day.findViewById(R.id.tv_more).performClick();
		MoreCacheActivity more = next(MoreCacheActivity.class);
		assertEquals("媒体聚焦", text(more, R.id.tv_title));
		assertEquals(4, rows((ListView) more.findViewById(R.id.list)));

		// NORMAL_URL is pointed at port 9 on localhost, where nothing is expected to answer, so
		// the cached article must be shown without the server. The static is restored in finally
		// so later tests see the real backend.
		String server = AppConfig.NORMAL_URL;
		AppConfig.NORMAL_URL = "http://127.0.0.1:9/API/Interface/";
		try {
			day.findViewById(R.id.ll_layout3).performClick();
			CacheDetailActivity read = next(CacheDetailActivity.class);
			assertEquals("晚报刊发我院检察官办案纪实", text(read, R.id.tv_title));
			assertEquals("晚报刊发我院检察官办案纪实。", text(read, R.id.tv_content));
		} finally {
			AppConfig.NORMAL_URL = server;
		}
	}
}
