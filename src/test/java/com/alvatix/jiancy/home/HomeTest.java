/*
 * Robolectric tests that drive the home tab from app start: the banner gallery, the paged
 * newest-news list, the tiles that open other screens, the sliding-menu toggle, and the hot-term
 * and typed search flows. Each test gets its starting state from home(), which takes the home tab
 * out of the main screen and waits for both the list and the banner title. Helpers then wait for a
 * screen to reach a row count, or build the list's last adapter view to read the footer. Search
 * state carries across screens within one test: a tapped term's repeat count reads 12 first and 13
 * when the hot screen is opened again.
 */
package com.alvatix.jiancy.home;

import static com.alvatix.jiancy.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.jiancy.App;
import com.alvatix.jiancy.MainActivity;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.utils.MyPagerGalleryView;
import com.alvatix.jiancy.video.VideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@After
	public void settle() throws Exception {
		// JUnit runs this after every test; all three test classes end each test with the same
		// App.settle call.
		App.settle();
	}

	/** The home tab as the app starts, once its banner and first page of news have arrived. */
	static HomeActivity home() throws Exception {
		MainActivity main = start();
		// The home tab is a child activity held by MainActivity's LocalActivityManager under the
		// id "home", so it is fetched there rather than through next().
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("home");
		ListView list = home.findViewById(R.id.list);
		// The news rows and the banner title arrive from separate loads, so the wait needs both
		// before any test reads them.
		until(() -> rows(list) > 0 && text(home, R.id.tv_title).length() > 0);
		return home;
	}

	/**
	 * The condition asks for an exact row count rather than a minimum, and the same screen is
	 * returned so the call can wrap next(...) and still hand back a typed activity.
	 */
	static <T extends android.app.Activity> T loaded(T screen, int rows) {
		ListView list = screen.findViewById(R.id.list);
		until(() -> rows(list) == rows);
		return screen;
	}

	static HotSearchActivity hotSearch(HomeActivity home) {
		// Each call opens a new hot-search screen from the search bar and waits for its grid to
		// hold at least one term. A reopened screen is what shows counts updated by earlier
		// searches.
		click(home, R.id.ll_search);
		HotSearchActivity hot = next(HotSearchActivity.class);
		until(() -> ((GridView) hot.findViewById(R.id.gridview)).getCount() > 0);
		return hot;
	}

	static View footer(ListView list) {
		// Builds a new view for the adapter's last position, the load-more footer, so its
		// visibility reflects the adapter's current state rather than whatever child happens to be
		// on screen.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	@Test
	public void bannerTurnsAndOpensTheTappedArticle() throws Exception {
		HomeActivity home = home();
		MyPagerGalleryView gallery = home.findViewById(R.id.gallery);
		// Right after load, the overlay layout holds three children and the title shows the first
		// banner item.
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.ll_overlayout)).getChildCount());
		assertEquals("市检察院举行检察开放日活动", text(home, R.id.tv_title));
		// Advancing the main looper by 3000 ms lets the gallery's timed turn run, moving to item 1
		// and its title.
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertEquals(1, gallery.getCurrentItem());
		assertEquals("一起醉驾案件的办理经过", text(home, R.id.tv_title));

		// The banner mixes kinds. Child 0 opens DetailActivity with type 1 and infoid 1005, and
		// child 1 opens it with type 2 and infoid 2015.
		gallery.getChildAt(0).performClick();
		DetailActivity news = next(DetailActivity.class);
		assertEquals("1005", news.getIntent().getStringExtra("infoid"));
		assertEquals(1, news.getIntent().getIntExtra("type", 0));
		gallery.getChildAt(1).performClick();
		DetailActivity cases = next(DetailActivity.class);
		assertEquals("2015", cases.getIntent().getStringExtra("infoid"));
		assertEquals(2, cases.getIntent().getIntExtra("type", 0));
	}

	@Test
	public void newestNewsRefreshesAndLoadsMore() throws Exception {
		HomeActivity home = home();
		ListView list = home.findViewById(R.id.list);
		// The first page is 20 rows and one load-more makes 40, after which the footer is gone. A
		// pull-down refresh then brings the list back to the first 20.
		assertEquals(20, rows(list));
		loadMore(list);
		until(() -> rows(list) == 40);
		assertEquals(View.GONE, footer(list).getVisibility());
		pullDown(list);
		until(() -> rows(list) == 20);
		// a load-more that fails gives its page back and lets the next one through
		loadMoreAfterAFailure(list, "GetTheNewestThreeNewsInfoList", 40);
	}

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		HomeActivity home = home();
		click(home, R.id.ll_wen);
		// Expected first-page sizes differ per tile: 10 for DynamicActivity, 10 and then 3 for the
		// two CaseActivity tiles, and 10 and then 3 for the two VideoActivity tiles.
		loaded(next(DynamicActivity.class), 10);
		click(home, R.id.ll_guan);
		loaded(next(CaseActivity.class), 10);
		click(home, R.id.ll_kan);
		loaded(next(CaseActivity.class), 3);
		click(home, R.id.ll_zhao);
		VideoActivity videos = loaded(next(VideoActivity.class), 10);
		// The two VideoActivity tiles differ in the ll_type bar, which is visible for ll_zhao and
		// gone for ll_pin.
		assertEquals(View.VISIBLE, videos.findViewById(R.id.ll_type).getVisibility());
		click(videos, R.id.ll_back);
		assertTrue(videos.isFinishing());
		click(home, R.id.ll_pin);
		VideoActivity study = loaded(next(VideoActivity.class), 3);
		assertEquals(View.GONE, study.findViewById(R.id.ll_type).getVisibility());

		click(home, R.id.ll_dong);
		ReportActivity report = next(ReportActivity.class);
		click(report, R.id.ll_dayaoan);
		// A non-null WebView URL is taken as the notice having been requested.
		until(() -> ((WebView) report.findViewById(R.id.web)).getUrl() != null);
		click(report, R.id.ll_shiming);
		WriteReportActivity form = next(WriteReportActivity.class);
		// The ll_shiming entry hands the form the string extra type "1", and the form fills
		// proculist asynchronously.
		assertEquals("1", form.getIntent().getStringExtra("type"));
		until(() -> !form.proculist.isEmpty());
	}

	@Test
	public void toggleOpensAndClosesTheMenu() throws Exception {
		HomeActivity home = home();
		click(home, R.id.ll_toggle);
		// The menu is reached through a static getter on MainActivity, so ll_toggle on the child
		// home tab acts on the host's menu.
		assertTrue(MainActivity.getSlidingMenu().isOpened());
		click(home, R.id.ll_toggle);
		assertFalse(MainActivity.getSlidingMenu().isOpened());
	}

	@Test
	public void hotTermIsCountedAndItsArticlesPage() throws Exception {
		HomeActivity home = home();
		HotSearchActivity hot = hotSearch(home);
		GridView grid = hot.findViewById(R.id.gridview);
		// hotsearchlist keeps server order, and its first term is shown by the grid's first cell.
		assertEquals("检察", hot.hotsearchlist.get(0).getContent());
		assertEquals("受贿", hot.hotsearchlist.get(1).getContent());
		assertEquals("12", hot.hotsearchlist.get(0).getRepeatcount());
		assertEquals("检察", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_content)).getText().toString());
		grid.performItemClick(null, 0, 0);
		SearchListActivity results = opened(SearchListActivity.class);
		ListView list = results.findViewById(R.id.list);
		until(() -> rows(list) == 10);
		// Paging goes 10, then 20 after the retried load-more, then 28. That short last page hides
		// the footer.
		loadMoreAfterAFailure(list, "GetSearchInfoMsgList", 20);
		loadMore(list);
		until(() -> rows(list) == 28);
		assertEquals(View.GONE, footer(list).getVisibility());

		HotSearchActivity again = hotSearch(home);
		assertEquals("13", again.hotsearchlist.get(0).getRepeatcount());
	}

	@Test
	public void typedSearchesNewTermsAndEmptyResults() throws Exception {
		HomeActivity home = home();
		HotSearchActivity hot = hotSearch(home);
		// Pressing enter on an empty box gives a toast and opens no results screen.
		assertEquals("请输入搜索内容", toastAfter(() -> enter(hot.findViewById(R.id.et_search))));
		type(hot, R.id.et_search, "贪污");
		enter(hot.findViewById(R.id.et_search));
		SearchListActivity results = opened(SearchListActivity.class);
		ListView list = results.findViewById(R.id.list);
		until(() -> rows(list) == 2);

		// A new search from the results screen reuses the same list: 2 rows for the first term,
		// then 10 for this one.
		type(results, R.id.et_search, "检察");
		enter(results.findViewById(R.id.et_search));
		until(() -> rows(list) == 10);
		// The toast count is taken here so the empty search can be shown to end with zero rows and
		// a hidden footer but no extra toast.
		int toasts = ShadowToast.shownToastCount();
		type(results, R.id.et_search, "没有这样的文章");
		enter(results.findViewById(R.id.et_search));
		until(() -> footer(list).getVisibility() == View.GONE);
		assertEquals(0, rows(list));
		assertEquals(toasts, ShadowToast.shownToastCount());

		HotSearchActivity again = hotSearch(home);
		// A term searched for the first time joins the hot list with repeat count "1".
		assertTrue(again.hotsearchlist.stream().anyMatch(t -> t.getContent().equals("贪污") && t.getRepeatcount().equals("1")));

		// Each back button finishes its own screen: iv_fanhui on results, then on the hot screen.
		click(results, R.id.iv_fanhui);
		assertTrue(results.isFinishing());
		click(hot, R.id.iv_fanhui);
		assertTrue(hot.isFinishing());
	}
}
