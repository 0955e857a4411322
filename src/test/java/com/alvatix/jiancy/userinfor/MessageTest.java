/*
 * Robolectric tests of the message centre, opened from the side menu after logging in: unread
 * badges per category, paging and refreshing of the notice, system and reply lists, an exclusive
 * thread that sends on Enter, and the report query's three kinds with their progress steps.
 * messages() builds MessageActivity itself from the started intent, so the test holds its
 * ActivityController and can pause and resume it, which is what refreshes the badges. pages and
 * progress share list reading through cell.
 */
package com.alvatix.jiancy.userinfor;

import static com.alvatix.jiancy.App.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.jiancy.App;
import com.alvatix.jiancy.MainActivity;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	@After
	public void settle() throws Exception {
		App.settle();
	}

	/** The message centre, opened from the side menu; its controller brings it back to the front. */
	private ActivityController<MessageActivity> messages() throws Exception {
		MainActivity main = login("13800000001", "123456");
		MainActivity.getSlidingMenu().toggle();
		click(main, R.id.menu_message);
		// The started intent is built into a controller instead of taken with next(), so pause()
		// and resume() can be driven on it later.
		ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, nextIntent()).setup();
		// The notice badge turning visible means the unread counts have loaded.
		until(() -> controller.get().findViewById(R.id.tv_tongzhi_message_num).getVisibility() == View.VISIBLE);
		return controller;
	}

	private MessageActivity openMessages() throws Exception {
		return messages().get();
	}

	/** The text of a view in row i of a list (its header not counted). */
	private static String cell(ListView list, int i, int id) {
		// getHeaderViewsCount is added, so i counts data rows only.
		return ((TextView) list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void badgesShowTheUnreadCountsAndClearOnceOpened() throws Exception {
		ActivityController<MessageActivity> controller = messages();
		MessageActivity message = controller.get();
		// Parallel arrays: entry i is clicked, badge i is checked against count i, and screen i
		// must open.
		int[] rows = {R.id.tongzhi, R.id.xitong, R.id.zhuanshu};
		int[] badges = {R.id.tv_tongzhi_message_num, R.id.tv_xitong_message_num, R.id.tv_zhuanshu_message_num};
		String[] counts = {"3", "2", "2"};
		List<Class<? extends Activity>> screens = List.of(NoticeActivity.class, SystemActivity.class, ExclusiveActivity.class);
		for (int i = 0; i < 3; i++) {
			View badge = message.findViewById(badges[i]);
			assertEquals(View.VISIBLE, badge.getVisibility());
			assertEquals(counts[i], text(message, badges[i]));
			click(message, rows[i]);
			opened(screens.get(i));
			// Pausing and resuming brings the centre back, and the badge of the category just
			// opened must then hide.
			controller.pause().resume();
			until(() -> badge.getVisibility() == View.GONE);
		}
	}

	/**
	 * Each list shows 10 rows with the newest at row 0. After a failed load-more it reaches all
	 * rows, and a pull-down returns to the first 10 with the same newest first.
	 */
	private static void pages(Activity screen, int all, int id, String newest, String call) {
		ListView list = screen.findViewById(R.id.list);
		until(() -> rows(list) == 10);
		assertEquals(newest, cell(list, 0, id));
		loadMoreAfterAFailure(list, call, all);
		pullDown(list);
		until(() -> rows(list) == 10);
		assertEquals(newest, cell(list, 0, id));
	}

	@Test
	public void noticesSystemMessagesAndRepliesPageAndRefresh() throws Exception {
		MessageActivity message = openMessages();
		click(message, R.id.tongzhi);
		// Notices and system messages have 12 rows each; replies have 11.
		pages(opened(NoticeActivity.class), 12, R.id.tv_title, "未成年人检察工作宣传周", "GetNoticeList");
		click(message, R.id.xitong);
		pages(opened(SystemActivity.class), 12, R.id.tv_title, "常用流程栏目更新", "GetNewsList");
		click(message, R.id.pinglun);
		pages(opened(CommentActivity.class), 11, R.id.tv_replycontent, "回复你：欢迎提出更多意见", "GetCommentReplyList");
	}

	@Test
	public void exclusiveThreadShowsAMessageSentWithEnter() throws Exception {
		click(openMessages(), R.id.zhuanshu);
		ExclusiveActivity exclusive = opened(ExclusiveActivity.class);
		ListView list = exclusive.findViewById(R.id.list);
		until(() -> rows(list) == 10);
		assertEquals("您的申诉已转承办检察官审查。", cell(list, 0, R.id.tv_content1));
		type(exclusive, R.id.et_content, "请问何时会有审查结果？");
		enter(exclusive.findViewById(R.id.et_content));
		// The row count stays at 10 after sending, with the sent text at the top in tv_content2.
		until(() -> rows(list) == 10 && cell(list, 0, R.id.tv_content2).equals("请问何时会有审查结果？"));
		View row = list.getAdapter().getView(1, null, list);
		// The sent message's row shows ll_2 and hides ll_1.
		assertEquals(View.GONE, row.findViewById(R.id.ll_1).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_2).getVisibility());
		loadMoreAfterAFailure(list, "GetUserExcNewsList", 13);
		type(exclusive, R.id.et_content, " ");
		// Content of only a space is refused with a toast, as empty content is.
		assertEquals("请输入内容", toastAfter(() -> enter(exclusive.findViewById(R.id.et_content))));
	}

	@Test
	public void reportQueryPagesAgainAfterAFailedLoad() throws Exception {
		MessageActivity message = openMessages();
		// Seven more tips, 1500 to 1506, bring this user's type-1 list to 11, so a second page
		// exists.
		for (int i = 0; i < 7; i++) {
			backend.rows("tips").add(new HashMap<>(Map.of("themsgid", "150" + i, "themsgNo", "J2024060150" + i,
					"msgtype", "1", "userid", "1", "createtime", "2024-06-01 10:0" + i, "themsgstatus", "0")));
		}
		click(message, R.id.chaxun);
		ListView list = next(ReportQueryActivity.class).findViewById(R.id.list);
		until(() -> rows(list) == 10);
		loadMoreAfterAFailure(list, "GetTheTipListByUserIdAndMsgTypeId", 11);
	}

	/** The steps of one submission's progress, as 查看 on row i shows them, after its number. */
	private static List<String> progress(ReportQueryActivity query, int i) {
		ListView list = query.findViewById(R.id.list);
		// Position i + 1 is taken, one past row i, so position 0 is treated as a header.
		list.getAdapter().getView(i + 1, null, list).findViewById(R.id.tv_cha).performClick();
		ReportDetailActivity detail = next(ReportDetailActivity.class);
		ListView steps = detail.findViewById(R.id.list);
		until(() -> steps.getAdapter() != null);
		// The order number comes first, then one "title time" entry for each progress step, in the
		// adapter's order.
		List<String> shown = new ArrayList<>(List.of(text(detail, R.id.tv_orderno)));
		for (int s = 0; s < steps.getAdapter().getCount(); s++) {
			shown.add(cell(steps, s, R.id.tv_title) + " " + cell(steps, s, R.id.tv_time));
		}
		return shown;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void reportQueryListsTheThreeKindsAndShowsTheProgress() throws Exception {
		MessageActivity message = openMessages();
		// A tip just filed, as the report form writes it to the shared table.
		Method table = Backend.class.getDeclaredMethod("table", String.class);
		// Backend's table method is reached by reflection with setAccessible, so the tip goes into
		// the same list the app reads.
		table.setAccessible(true);
		((List<Map<String, Object>>) table.invoke(backend, "tips")).add(new HashMap<>(Map.of("themsgid", "1500",
				"themsgNo", "J20240601500", "msgtype", "1", "userid", "1", "createtime", "2024-06-01 10:00", "themsgstatus", "0")));
		click(message, R.id.chaxun);
		ReportQueryActivity query = next(ReportQueryActivity.class);
		ListView list = query.findViewById(R.id.list);
		// The new tip makes five rows, and it is shown first.
		until(() -> rows(list) == 5);
		assertEquals("受理单号：J20240601500", cell(list, 0, R.id.tv_orderno));
		assertEquals(Arrays.asList("受理单号J20240601500", "提交 2024-06-01 10:00"), progress(query, 0));
		click(query, R.id.lin_shensu);
		// lin_shensu and lin_tousu switch the list to the other two kinds, two rows each; their
		// steps run newest first.
		until(() -> rows(list) == 2);
		assertEquals(Arrays.asList("受理单号S20240309006", "等待受理 2024-03-10 09:00", "提交 2024-03-09 10:00"), progress(query, 0));
		click(query, R.id.lin_tousu);
		until(() -> rows(list) == 2);
		assertEquals(Arrays.asList("受理单号T20240306007", "投诉已办结，已答复投诉人 2024-03-11 16:00",
				"等待受理 2024-03-07 09:00", "提交 2024-03-06 10:00"), progress(query, 1));
	}
}
