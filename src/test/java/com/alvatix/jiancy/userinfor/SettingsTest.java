/*
 * Robolectric tests for the settings reached from the sliding menu: notifications, font size,
 * cover, cache clearing, password change, nickname and sex, the help list and feedback. Each test
 * logs in or starts the app through App's helpers and drives screens by view id. Where a setting
 * must reach the server, serverUser reads the stored user back through a plain HTTP UserLogin call
 * to the test backend. App.settle runs after every test.
 */
package com.alvatix.jiancy.userinfor;

import static com.alvatix.jiancy.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.jiancy.App;
import com.alvatix.jiancy.MainActivity;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.TechnologicalProcessActivity;
import com.alvatix.jiancy.home.DetailActivity;
import com.alvatix.jiancy.login.LoginActivity;
import com.alvatix.jiancy.login.SetNewPassActivity;
import com.alvatix.jiancy.utils.MySharedPreference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@After
	public void settle() throws Exception {
		App.settle();
	}

	/**
	 * The shared sliding menu is toggled open, the entry is tapped, and the activity of class cls
	 * that the tap should start is returned.
	 */
	static <T extends Activity> T menu(MainActivity main, int id, Class<T> cls) {
		MainActivity.getSlidingMenu().toggle();
		click(main, id);
		return next(cls);
	}

	/** The user as the server keeps it, read back through UserLogin. */
	static JSONObject serverUser(String phone, String pwd) throws Exception {
		// setDoOutput makes HttpURLConnection send a POST. Phone and pwd go as a form body, and
		// the "result" object of the JSON reply is returned.
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/API/Interface/UserLogin").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("phone=" + phone + "&pwd=" + pwd).getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("result");
	}

	static String textIn(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static View row(ListView list, int i) {
		// The header count is added, so i = 0 is the first data row even when the list has
		// headers.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	@Test
	public void noticeFontSizeCoverAndClearCache() throws Exception {
		SetActivity set = menu(login("13800000001", "123456"), R.id.menu_set, SetActivity.class);
		// The switch toggles. The first tap turns notices off, stored as acceptnotice "1" locally
		// and on the server. The second tap sets the server value back to "0".
		assertEquals("成功屏蔽消息通知", toastAfter(() -> click(set, R.id.iv_switch)));
		assertEquals("1", MySharedPreference.get("acceptnotice", "", set));
		assertEquals("1", serverUser("13800000001", "123456").getString("acceptnotice"));
		assertEquals("成功设置消息通知", toastAfter(() -> click(set, R.id.iv_switch)));
		assertEquals("0", serverUser("13800000001", "123456").getString("acceptnotice"));

		click(set, R.id.ll_text_size);
		SetFontSizeActivity size = next(SetFontSizeActivity.class);
		// Choosing ll_largest should be stored as wordsizeid "5", both locally and on the server.
		click(size, R.id.ll_largest);
		until(size::isFinishing);
		assertEquals("5", MySharedPreference.get("wordsizeid", "", set));
		assertEquals("5", serverUser("13800000001", "123456").getString("wordsizeid"));

		click(set, R.id.ll_fengmian);
		next(CoverActivity.class);

		// A downloadinfo entry is saved first so the clear has something to remove. Clearing is
		// confirmed in the popup set.pop, and afterwards the key reads as empty.
		MySharedPreference.save("downloadinfo", "[{\"typetwoid\":\"1\"}]", set);
		click(set, R.id.ll_clear);
		assertTrue(set.pop.isShowing());
		assertEquals("清除成功！", toastAfter(() -> set.pop.getContentView().findViewById(R.id.clean).performClick()));
		assertEquals("", MySharedPreference.get("downloadinfo", "", set));
	}

	@Test
	public void articlesShowAtTheChosenFontSize() throws Exception {
		MainActivity main = login("13800000001", "123456");
		// The home list lives in a child activity that MainActivity's LocalActivityManager keeps
		// under "home".
		ListView news = main.getLocalActivityManager().getActivity("home").findViewById(R.id.list);
		until(() -> rows(news) > 0);
		// rows and sizes are parallel arrays: ll_larger should give WebSettings.TextSize.LARGER
		// and ll_smaller SMALLER. The array named rows does not hide the rows(...) helper, because
		// Java keeps methods and variables apart.
		int[] rows = { R.id.ll_larger, R.id.ll_smaller };
		WebSettings.TextSize[] sizes = { WebSettings.TextSize.LARGER, WebSettings.TextSize.SMALLER };
		for (int i = 0; i < rows.length; i++) {
			// Each round reopens the settings from the menu and opens the first home article
			// afresh, so its WebView shows the size just chosen.
			SetActivity set = menu(main, R.id.menu_set, SetActivity.class);
			click(set, R.id.ll_text_size);
			SetFontSizeActivity size = next(SetFontSizeActivity.class);
			click(size, rows[i]);
			until(size::isFinishing);
			row(news, 0).performClick();
			DetailActivity article = next(DetailActivity.class);
			assertEquals(sizes[i], ((WebView) article.findViewById(R.id.web)).getSettings().getTextSize());
		}
	}

	@Test
	public void changePasswordLogsOut() throws Exception {
		SetActivity set = menu(login("13800000001", "123456"), R.id.menu_set, SetActivity.class);
		click(set, R.id.ll_editpass);
		EditPassActivity edit = next(EditPassActivity.class);
		assertEquals("已验证手机：13800000001", text(edit, R.id.tv_phone));
		click(edit, R.id.bt_code);
		until(() -> text(edit, R.id.bt_code).startsWith("已发送"));
		// The code that bt_code sent is read back from the test backend with lastCode and typed
		// in.
		type(edit, R.id.et_code, backend.lastCode("13800000001"));
		click(edit, R.id.next);
		until(edit::isFinishing);
		SetNewPassActivity pass = next(SetNewPassActivity.class);
		type(pass, R.id.pass1, "changed1");
		type(pass, R.id.pass2, "changed1");
		click(pass, R.id.confirm);
		until(pass::isFinishing);
		// Once the new password is set, the stored userid is empty and LoginActivity follows. The
		// old password must then fail and the new one must log in as user "1".
		assertEquals("", MySharedPreference.get("userid", "", pass));
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.et_phone, "13800000001");
		type(login, R.id.et_pass, "123456");
		assertEquals("手机号或密码错误", toastAfter(() -> click(login, R.id.bt_login)));
		type(login, R.id.et_pass, "changed1");
		click(login, R.id.bt_login);
		until(login::isFinishing);
		assertEquals("1", MySharedPreference.get("userid", "", login));
	}

	@Test
	public void nicknameAndSexAreSavedAndShownByTheMenu() throws Exception {
		MainActivity main = login("13800000001", "123456");
		assertEquals("性别：男", text(main, R.id.menu_sex));
		EditNameActivity name = menu(main, R.id.menu_login, EditNameActivity.class);
		assertEquals("张三", text(name, R.id.et_name));
		type(name, R.id.et_name, "张小三");
		click(name, R.id.baocun);
		until(name::isFinishing);
		EditSetActivity sex = menu(main, R.id.menu_sex, EditSetActivity.class);
		assertEquals(View.VISIBLE, sex.findViewById(R.id.iv_nan).getVisibility());
		click(sex, R.id.ll_nv);
		until(sex::isFinishing);

		JSONObject user = serverUser("13800000001", "123456");
		assertEquals("张小三", user.getString("nickname"));
		assertEquals("2", user.getString("sex"));
		// A fresh MainActivity is built so the menu labels come from the saved values. Sex "2" is
		// expected to show as 女.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("张小三", text(again, R.id.menu_login));
		assertEquals("性别：女", text(again, R.id.menu_sex));
	}

	@Test
	public void helpListPagesAndOpensAnEntry() throws Exception {
		SetActivity set = menu(start(), R.id.menu_set, SetActivity.class);
		click(set, R.id.ll_fankui);
		TechnologicalProcessActivity help = next(TechnologicalProcessActivity.class);
		ListView list = help.findViewById(R.id.list);
		until(() -> rows(list) == 10);
		assertEquals("帮助", text(help, R.id.tv_title));
		// a failed pull-down leaves the list ready to be pulled again
		pullDownAfterAFailure(list, "GetHelpList", 10);
		loadMore(list);
		until(() -> rows(list) == 12);
		// The entry at index 1 is expected to open a page titled "what to do if you forget your
		// password", whose WebView URL ends in /pages/help2.
		row(list, 1).performClick();
		IntroduceDetailActivity page = next(IntroduceDetailActivity.class);
		assertEquals("忘记密码怎么办", text(page, R.id.tv_title));
		WebView web = page.findViewById(R.id.web);
		until(() -> web.getUrl() != null);
		assertTrue(web.getUrl().endsWith("/pages/help2"));
	}

	@Test
	public void feedbackTabsAndSending() throws Exception {
		FeedBackActivity feedback = menu(login("13800000001", "123456"), R.id.menu_feedback, FeedBackActivity.class);
		ListView help = feedback.findViewById(R.id.list);
		ListView mine = feedback.findViewById(R.id.list2);
		// The feedback screen has two lists: help in list and the user's own messages in list2,
		// which starts with two rows.
		until(() -> rows(help) == 10 && rows(mine) == 2);
		loadMoreAfterAFailure(help, "GetHelpList", 12);
		// tv_yi switches to the feedback tab, which shows rl_fan and hides the help list. Sending
		// empty text then only gives a toast.
		click(feedback, R.id.tv_yi);
		assertEquals(View.VISIBLE, feedback.findViewById(R.id.rl_fan).getVisibility());
		assertEquals(View.GONE, help.getVisibility());
		assertEquals("请输入内容", toastAfter(() -> click(feedback, R.id.go_fan)));
		type(feedback, R.id.et_search, "希望能按地区查询");
		click(feedback, R.id.go_fan);
		// Sending adds one row. The new message comes first and uses ll_2, while the row after it
		// is expected to be a reply, shown in ll_1.
		until(() -> rows(mine) == 3);
		View sent = row(mine, 0);
		assertEquals(View.VISIBLE, sent.findViewById(R.id.ll_2).getVisibility());
		assertEquals("希望能按地区查询", textIn(sent, R.id.tv_content2));
		View reply = row(mine, 1);
		assertEquals(View.VISIBLE, reply.findViewById(R.id.ll_1).getVisibility());
		assertTrue(textIn(reply, R.id.tv_content1).startsWith("感谢您的建议"));
	}
}
