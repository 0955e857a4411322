/*
 * Runs the app's shell as an ActivityGroup that embeds the home, video or service screen in a
 * content frame and launches the other screens from a sliding drawer menu. Tab clicks go through
 * showTab, which swaps the embedded activity's window into the frame. Menu clicks go through open,
 * which closes the drawer first. onResume rereads the stored login and profile values each time,
 * so the menu labels follow edits made on other screens.
 */
package com.alvatix.jiancy;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.alvatix.jiancy.home.HomeActivity;
import com.alvatix.jiancy.home.StudyLawActivity;
import com.alvatix.jiancy.login.LoginActivity;
import com.alvatix.jiancy.service.ServiceActivity;
import com.alvatix.jiancy.userinfor.CacheListActivity;
import com.alvatix.jiancy.userinfor.CollectionActivity;
import com.alvatix.jiancy.userinfor.EditNameActivity;
import com.alvatix.jiancy.userinfor.EditSetActivity;
import com.alvatix.jiancy.userinfor.FeedBackActivity;
import com.alvatix.jiancy.userinfor.MessageActivity;
import com.alvatix.jiancy.userinfor.ReadingHistoryActivity;
import com.alvatix.jiancy.userinfor.SetActivity;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.alvatix.jiancy.video.VideoActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 主界面：下方的标签切换内嵌的界面，侧边菜单打开其余界面。
 */
public class MainActivity extends ActivityGroup {
	/** 服务标签上的未读数 */
	public static TextView tv_dian;
	/**
	 * Static so getSlidingMenu can hand the drawer to other classes; it stays null until onCreate
	 * has run.
	 */
	private static SlidingDrawer slidingMenu;

	@ViewInject(R.id.content)
	private FrameLayout content;
	@ViewInject(R.id.menu_login)
	private TextView menu_login;
	@ViewInject(R.id.menu_sex)
	private TextView menu_sex;

	public static SlidingDrawer getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		// Both static views are looked up after setContentView, since findViewById needs the
		// inflated layout.
		slidingMenu = (SlidingDrawer) findViewById(R.id.menu);
		tv_dian = (TextView) findViewById(R.id.tv_dian);
		// Home is the first tab shown; content was injected just above, so showTab can use it.
		showTab("home", HomeActivity.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String nickname = MySharedPreference.get("nickname", "", this);
		// A logged-in user with no saved nickname sees "我的账号"; a logged-out user sees "登录"
		// whatever nickname holds.
		menu_login.setText(isLogin() ? (nickname.equals("") ? "我的账号" : nickname) : "登录");
		String sex = MySharedPreference.get("sex", "", this);
		// Stored sex "1" maps to male and "2" to female; empty or any other value leaves the bare
		// label.
		menu_sex.setText(sex.equals("1") ? "性别：男" : sex.equals("2") ? "性别：女" : "性别");
	}

	private boolean isLogin() {
		// A user counts as logged in whenever a non-empty userid is stored.
		return !MySharedPreference.get("userid", "", this).equals("");
	}

	/** 在内容区显示一个标签的界面 */
	private void showTab(String tag, Class<?> cls) {
		// Clears the previous tab first, because a FrameLayout would otherwise stack the new
		// window on top of the old one.
		content.removeAllViews();
		// The tag names the embedded activity inside the local activity manager, so each tab keeps
		// its own entry.
		View tab = getLocalActivityManager().startActivity(tag, new Intent(this, cls)).getDecorView();
		content.addView(tab, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	}

	private void open(Class<?> cls) {
		// Closes the drawer before leaving, so it is shut when the user comes back.
		slidingMenu.close();
		startActivity(new Intent(this, cls));
	}

	@OnClick(R.id.tab_home)
	public void home(View v) {
		showTab("home", HomeActivity.class);
	}

	/** 视频标签：VideoActivity 按 index "3" 显示成标签页 */
	@OnClick(R.id.tab_video)
	public void video(View v) {
		// Saved before showTab so the preference already holds "3" when VideoActivity is launched.
		MySharedPreference.save("index", "3", this);
		showTab("video", VideoActivity.class);
	}

	@OnClick(R.id.tab_service)
	public void service(View v) {
		showTab("service", ServiceActivity.class);
	}

	@OnClick(R.id.menu_login)
	public void login(View v) {
		open(isLogin() ? EditNameActivity.class : LoginActivity.class);
	}

	@OnClick(R.id.menu_sex)
	public void sex(View v) {
		open(EditSetActivity.class);
	}

	@OnClick(R.id.menu_chief)
	public void chief(View v) {
		open(ProsecutorGeneralActivity.class);
	}

	@OnClick(R.id.menu_flow)
	public void flow(View v) {
		// Does not use open, because this entry must add the type extra "1" to its intent.
		slidingMenu.close();
		startActivity(new Intent(this, TechnologicalProcessActivity.class).putExtra("type", "1"));
	}

	@OnClick(R.id.menu_feedback)
	public void feedback(View v) {
		open(FeedBackActivity.class);
	}

	@OnClick(R.id.menu_callme)
	public void callMe(View v) {
		open(CallMeActivity.class);
	}

	@OnClick(R.id.menu_set)
	public void set(View v) {
		open(SetActivity.class);
	}

	@OnClick(R.id.menu_collection)
	public void collection(View v) {
		open(CollectionActivity.class);
	}

	@OnClick(R.id.menu_history)
	public void history(View v) {
		open(ReadingHistoryActivity.class);
	}

	@OnClick(R.id.menu_cache)
	public void cache(View v) {
		open(CacheListActivity.class);
	}

	@OnClick(R.id.menu_xuefa)
	public void xuefa(View v) {
		open(StudyLawActivity.class);
	}

	@OnClick(R.id.menu_vanguard)
	public void vanguard(View v) {
		open(VanguardActivity.class);
	}

	@OnClick(R.id.menu_message)
	public void message(View v) {
		open(MessageActivity.class);
	}
}
