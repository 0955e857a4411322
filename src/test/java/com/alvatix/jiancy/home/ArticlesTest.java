/*
 * Robolectric tests for the article and video lists: the news, case and study-law feeds, the video
 * tab with its categories and types, article details, comments and the staff list. Screens are
 * opened as a user would, from home-tab tiles, the sliding menu or the bottom tabs, and each test
 * waits on row counts as backend replies arrive. Some tests edit the seeded tables in place, or
 * mark an interface as down, to cover empty categories and server errors.
 */
package com.alvatix.jiancy.home;

import static com.alvatix.jiancy.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.jiancy.App;
import com.alvatix.jiancy.MainActivity;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.VanguardActivity;
import com.alvatix.jiancy.userinfor.MoreActivity;
import com.alvatix.jiancy.video.VideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	@After
	public void settle() throws Exception {
		App.settle();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.list);
	}

	/** Taps a row of a list (0 = the first row under the header) or a cell of a grid. */
	private static void tap(android.widget.AbsListView view, int position) {
		// Clicks a freshly built view for the position, so only listeners the adapter sets on that
		// view run; the list's own item listener is not involved.
		view.getAdapter().getView(position, null, view).performClick();
		idle();
	}

	private static void tapRow(ListView list, int row) {
		// Header views precede data rows, so row 0 maps to the first position after them.
		tap(list, row + list.getHeaderViewsCount());
	}

	private static boolean canLoadMore(ListView list) {
		// Treats the last adapter item as the load-more footer, and its visibility as whether
		// another page can be requested.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).getVisibility() == View.VISIBLE;
	}

	/** Opens a screen from its tile on the home tab, as a user does. */
	private static <T extends Activity> T open(Class<T> cls, int tile) throws Exception {
		// Clicks the tile inside the embedded home tab, which the main screen's local activity
		// manager holds under the id home.
		click(start().getLocalActivityManager().getActivity("home"), tile);
		return next(cls);
	}

	private static String url(Activity detail) {
		return ((WebView) detail.findViewById(R.id.web)).getUrl();
	}

	@Test
	public void newsFeedTabsRefreshAndPaging() throws Exception {
		DynamicActivity news = open(DynamicActivity.class, R.id.ll_wen);
		ListView list = list(news);
		until(() -> rows(list) == 10);
		assertEquals(4, ((GridView) news.findViewById(R.id.gridview)).getAdapter().getCount());
		// articles with 0, 1 and 3 pictures
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.iv_logo).getVisibility());
		row = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_logo).getVisibility());
		row = list.getAdapter().getView(3, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_more_image).getVisibility());
		// After 10 rows on page one, a failed then retried load-more brings 12, and with no footer
		// left the feed is complete.
		loadMoreAfterAFailure(list, "GetInfoList", 12);
		assertFalse(canLoadMore(list));
		// A pull-down reloads from page one: back to 10 rows with the footer shown again.
		pullDown(list);
		until(() -> rows(list) == 10 && canLoadMore(list));
		// The second category tab replaces the list with its own 3 articles, on a single page.
		tap((GridView) news.findViewById(R.id.gridview), 1);
		until(() -> rows(list) == 3);
		assertFalse(canLoadMore(list));
		tapRow(list, 0);
		Intent detail = nextIntent();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// The first row of that category is article 1013, opened as detail type 1.
		assertEquals("1013", detail.getStringExtra("infoid"));
		assertEquals(1, detail.getIntExtra("type", 0));
	}

	@Test
	public void caseArticlesFromGuanAndKan() throws Exception {
		CaseActivity guan = open(CaseActivity.class, R.id.ll_guan);
		ListView list = list(guan);
		until(() -> rows(list) == 10);
		GridView tabs = (GridView) guan.findViewById(R.id.gridview);
		// This tile opens the screen with tab 1 marked by its down_line.
		assertEquals(View.VISIBLE, tabs.getAdapter().getView(1, null, tabs).findViewById(R.id.down_line).getVisibility());
		loadMoreAfterAFailure(list, "GetInfoList", 12);
		assertFalse(canLoadMore(list));
		tap(tabs, 0);
		until(() -> rows(list) == 2);
		// The other tile opens the same screen class with other data: 3 rows, with details of type
		// 2.
		CaseActivity kan = open(CaseActivity.class, R.id.ll_kan);
		until(() -> rows(list(kan)) == 3);
		tapRow(list(kan), 0);
		assertEquals(2, nextIntent().getIntExtra("type", 0));
	}

	@Test
	public void studyLawFromTheMenu() throws Exception {
		MainActivity main = start();
		MainActivity.getSlidingMenu().toggle();
		click(main, R.id.menu_xuefa);
		StudyLawActivity law = next(StudyLawActivity.class);
		ListView list = list(law);
		until(() -> rows(list) == 10);
		loadMoreAfterAFailure(list, "GetInfoList", 12);
		tap((GridView) law.findViewById(R.id.gridview), 2);
		until(() -> rows(list) == 2);
		// After tab 2 (2 rows), a pull-down reloads only that tab's rows and shows no footer.
		pullDown(list);
		until(() -> rows(list) == 2 && !canLoadMore(list));
	}

	@Test
	public void videoTabCategoriesTypesAndPaging() throws Exception {
		MainActivity main = start();
		click(main, R.id.tab_video);
		VideoActivity video = (VideoActivity) main.getLocalActivityManager().getActivity("video");
		assertEquals("视频", text(video, R.id.tv_title));
		// As a tab of the main screen, the video screen hides its back button.
		assertEquals(View.GONE, video.findViewById(R.id.ll_back).getVisibility());
		ListView list = list(video);
		// Also waits for the 连续剧 label, so the type row is filled before the test taps a type.
		until(() -> rows(list) == 10 && text(video, R.id.tv_lianxuju).equals("连续剧"));
		// a failed load-more or pull-down leaves the list ready to try the same page again
		loadMoreAfterAFailure(list, "GetAllTheVideoMsg", 12);
		// a type tab after a load-more starts again at the first page
		click(video, R.id.tv_fazhian);
		until(() -> rows(list) == 3);
		// Inside a type tab, the refresh goes to GetOneTypeOfTheVideoMsg rather than
		// GetAllTheVideoMsg.
		pullDownAfterAFailure(list, "GetOneTypeOfTheVideoMsg", 3);
		click(video, R.id.tv_all);
		until(() -> rows(list) == 10);
		loadMore(list);
		until(() -> rows(list) == 12);
		// and so does the category grid: articles, then the videos again
		GridView grid = (GridView) video.findViewById(R.id.gridview);
		tap(grid, 0);
		until(() -> rows(list) == 3);
		// The article category hides the video type row.
		assertEquals(View.GONE, video.findViewById(R.id.ll_type).getVisibility());
		pullDownAfterAFailure(list, "GetInfoList", 3);
		tap(grid, 1);
		// Category 1 brings the videos back; its first row is video 3101, opened as detail type 2.
		until(() -> rows(list) == 10);
		tapRow(list, 0);
		Intent detail = nextIntent();
		assertEquals("3101", detail.getStringExtra("infoid"));
		assertEquals(2, detail.getIntExtra("type", 0));
	}

	@Test
	public void videoTabWithoutItsTypes() throws Exception {
		MainActivity main = start();
		// With GetTheVideoType failing and the type-3 categories removed, the type labels are
		// never filled.
		backend.down.add("GetTheVideoType");
		backend.rows("infotypes").removeIf(t -> "3".equals(String.valueOf(t.get("type1id"))));
		click(main, R.id.tab_video);
		VideoActivity video = (VideoActivity) main.getLocalActivityManager().getActivity("video");
		ListView list = list(video);
		until(() -> rows(list) == 10);
		click(video, R.id.tv_fazhian);
		// Tapping the unfilled type label leaves the 10 rows of 全部 in place.
		assertEquals(10, rows(list));
	}

	@Test
	public void videoTypeTabPagesAndRefreshesItsOwnVideos() throws Exception {
		MainActivity main = start();
		// 普法讲坛 gets a second page: nine more of its videos
		List<Map<String, Object>> articles = backend.rows("articles");
		// Each copy keeps every field of the original, title included, so the title set below
		// still identifies type 2.
		Map<String, Object> lecture = articles.stream().filter(a -> "2".equals(a.get("videotypeid"))).findFirst().get();
		for (int i = 0; i < 9; i++) {
			Map<String, Object> more = new HashMap<>(lecture);
			more.put("infoid", "390" + i);
			articles.add(more);
		}
		Set<String> lectures = new HashSet<>();
		// These are the titles of every type-2 video, copies included, used to check that the type
		// tab shows no other type.
		for (Map<String, Object> a : backend.rows("articles")) if ("2".equals(a.get("videotypeid"))) lectures.add(a.get("title").toString());
		click(main, R.id.tab_video);
		VideoActivity video = (VideoActivity) main.getLocalActivityManager().getActivity("video");
		ListView list = list(video);
		until(() -> rows(list) == 10 && text(video, R.id.tv_pufa).equals("普法讲坛"));
		click(video, R.id.tv_pufa);
		until(() -> rows(list) == 10);
		loadMore(list);
		until(() -> rows(list) == 12);
		assertFalse(canLoadMore(list));
		assertTrue(lectures.containsAll(titles(list)));
		pullDown(list);
		until(() -> rows(list) == 10 && canLoadMore(list));
		assertTrue(lectures.containsAll(titles(list)));
		// 全部 still pages through every type
		click(video, R.id.tv_all);
		until(() -> rows(list) == 10);
		loadMore(list);
		// 全部 across all types yields pages of 10, 10 and 1, for 21 rows in total.
		until(() -> rows(list) == 20);
		loadMore(list);
		until(() -> rows(list) == 21);
	}

	/**
	 * Reads the title text of each data row, skipping header views.
	 */
	private static Set<String> titles(ListView list) {
		Set<String> titles = new HashSet<>();
		for (int i = 0; i < rows(list); i++) {
			titles.add(((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list).findViewById(R.id.tv_title)).getText().toString());
		}
		return titles;
	}

	@Test
	public void articleDetailRelatedMoreAndShare() throws Exception {
		DynamicActivity news = open(DynamicActivity.class, R.id.ll_wen);
		until(() -> rows(list(news)) == 10);
		tapRow(list(news), 0);
		DetailActivity detail = next(DetailActivity.class);
		assertEquals("新闻详情", text(detail, R.id.tv_name));
		// The detail page loads its web content and, separately, a list of 2 related articles.
		until(() -> url(detail) != null && list(detail).getAdapter().getCount() == 2);
		assertTrue(url(detail).endsWith("/pages/info1001"));
		assertEquals("市检察院召开全市检察工作会议", text(detail, R.id.tv_title));
		// a related article opens in place
		tap(list(detail), 0);
		until(() -> url(detail).endsWith("/pages/info1002"));
		until(() -> text(detail, R.id.tv_title).equals("检察长列席市中级人民法院审判委员会会议"));
		assertEquals("您尚未安装微信，请安装之后再分享！", toastAfter(() -> click(detail, R.id.bt_share)));
		click(detail, R.id.tv_more);
		MoreActivity more = next(MoreActivity.class);
		// The more screen opens for the article shown now, 1002, not the first one opened.
		assertEquals("1002", more.getIntent().getStringExtra("infoid"));
		until(() -> rows(list(more)) == 10);
		loadMoreAfterAFailure(list(more), "GetRelatedInfoListByInfoID", 11);
		assertFalse(canLoadMore(list(more)));
	}

	@Test
	public void commentOnAVideo() throws Exception {
		MainActivity main = start();
		click(main, R.id.tab_video);
		VideoActivity video = (VideoActivity) main.getLocalActivityManager().getActivity("video");
		ListView list = list(video);
		until(() -> rows(list) == 10);
		tapRow(list, 0);
		DetailActivity detail = next(DetailActivity.class);
		click(detail, R.id.bt_comment);
		EvaluateActivity evaluate = next(EvaluateActivity.class);
		// An empty comment only shows a toast; typed text is then accepted and the screen closes.
		assertEquals("请输入评价内容", toastAfter(() -> click(evaluate, R.id.btn_submit)));
		type(evaluate, R.id.et_content, "讲得清楚");
		assertEquals("评论成功", toastAfter(() -> click(evaluate, R.id.btn_submit)));
		until(evaluate::isFinishing);
		// Refreshing the video list shows the new comment count of 1 on the row at adapter
		// position 1.
		pullDown(list);
		until(() -> rows(list) == 10 && ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_ping_num)).getText().toString().equals("1"));
	}

	@Test
	public void outstandingStaffFromTheMenu() throws Exception {
		MainActivity main = start();
		MainActivity.getSlidingMenu().toggle();
		click(main, R.id.menu_vanguard);
		VanguardActivity staff = next(VanguardActivity.class);
		ListView list = list(staff);
		// This list's first page holds 15 rows, and page two adds 2.
		until(() -> rows(list) == 15);
		loadMoreAfterAFailure(list, "GetOutStandEmpList", 17);
		assertFalse(canLoadMore(list));
		tapRow(list, 0);
		DetailActivity detail = next(DetailActivity.class);
		assertEquals(3, detail.getIntent().getIntExtra("type", 0));
		assertEquals("先锋人员", text(detail, R.id.tv_name));
		until(() -> url(detail) != null && url(detail).endsWith("/pages/info4001"));
	}

	@Test
	public void newsFeedWithoutCategories() throws Exception {
		MainActivity main = start();
		// Removing every type-1 category before opening leaves the news grid empty, and the list
		// ends with no footer.
		backend.rows("infotypes").removeIf(t -> "1".equals(String.valueOf(t.get("type1id"))));
		click(main.getLocalActivityManager().getActivity("home"), R.id.ll_wen);
		DynamicActivity news = next(DynamicActivity.class);
		until(() -> !canLoadMore(list(news)));
		assertEquals(0, ((GridView) news.findViewById(R.id.gridview)).getAdapter().getCount());
	}
}
