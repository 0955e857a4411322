package com.alvatix.jiancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.alvatix.jiancy.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

/** Drives the app the way a user does: the backend stand-in, the screens as the app starts them, taps and typing. */
public class App {
	public static Backend backend;

	/** The stand-in with its seed data, and the app pointed at it. */
	public static Backend backend() throws Exception {
		backend = Backend.start();
		settle();
		backend.reset();
		return backend;
	}

	/** The screens a test has opened through next(). */
	private static final List<Activity> screens = new ArrayList<>();

	/**
	 * Replies to requests a test leaves behind belong to screens that are gone: let them come, then drop them.
	 * A resend-code countdown (the screen's "timer") would tick on into the next test: it is stopped first.
	 */
	public static void settle() throws Exception {
		for (Activity screen : screens) {
			for (Field field : screen.getClass().getDeclaredFields()) {
				if (field.getType() == Timer.class) {
					field.setAccessible(true);
					Timer timer = (Timer) field.get(screen);
					if (timer != null) timer.cancel();
				}
			}
		}
		screens.clear();
		// Until the stand-in has been idle for 100 ms (5 s at most).
		for (int i = 0, quiet = 0; i < 250 && quiet < 5; i++) {
			Thread.sleep(20);
			quiet = backend == null || backend.idle() ? quiet + 1 : 0;
		}
		org.robolectric.shadows.ShadowPausedLooper.resetLoopers();
	}

	public static MainActivity start() throws Exception {
		backend();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The screen the app started last, created as Android would. */
	public static <T extends Activity> T next(Class<T> cls) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(cls, intent).setup().get();
		screens.add(screen);
		return screen;
	}

	public static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Pulls a list down past its refresh point and lets go. */
	public static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
		idle();
	}

	/** The screen the app starts once the reply it waits for has come. */
	public static <T extends Activity> T opened(Class<T> cls) {
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next(cls);
	}

	/** Turns the wheels of the popup shown last (wheel id, row, ...) and taps 确定. */
	public static void pick(int... wheelsAndRows) {
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < wheelsAndRows.length; i += 2) {
			((WheelCurvedPicker) popup.findViewById(wheelsAndRows[i])).setItemIndex(wheelsAndRows[i + 1]);
		}
		popup.findViewById(R.id.yes).performClick();
	}

	/** Presses Enter in a field. */
	public static void enter(View field) {
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		idle();
	}

	/** Taps the 加载更多 footer of a list. */
	public static void loadMore(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		idle();
	}

	/** The rows of a list, without its header and footer views. */
	public static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the replies arrive until the condition holds. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for the app");
	}

	/** Runs an action and waits for the toast it leads to. */
	public static String toastAfter(Runnable action) {
		int before = ShadowToast.shownToastCount();
		action.run();
		until(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs an action while the named interface is down, as a failing server is, and sees the app say so. */
	public static void failOnce(String name, Runnable action) {
		backend.down.add(name);
		assertEquals("服务器繁忙", toastAfter(action));
		backend.down.clear();
	}

	/** A load-more that the server fails leaves the list ready to ask for the same page again. */
	public static void loadMoreAfterAFailure(ListView list, String call, int rows) {
		failOnce(call, () -> loadMore(list));
		loadMore(list);
		until(() -> rows(list) == rows);
	}

	/** A pull-down that the server fails leaves the list ready to be pulled again. */
	public static void pullDownAfterAFailure(ListView list, String call, int rows) {
		failOnce(call, () -> pullDown(list));
		pullDown(list);
		until(() -> rows(list) == rows);
	}

	/** Logs a user in (anyone logged in before is logged out) through the menu's 登录 and the login screen, and returns to the main screen. */
	public static MainActivity login(String phone, String pwd) throws Exception {
		com.alvatix.jiancy.utils.MySharedPreference.save("userid", "", RuntimeEnvironment.getApplication());
		MainActivity main = start();
		MainActivity.getSlidingMenu().toggle();
		click(main, R.id.menu_login);
		com.alvatix.jiancy.login.LoginActivity login = next(com.alvatix.jiancy.login.LoginActivity.class);
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_pass, pwd);
		click(login, R.id.bt_login);
		until(login::isFinishing);
		return next(MainActivity.class);
	}
}
