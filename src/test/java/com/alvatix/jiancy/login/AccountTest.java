/*
 * Robolectric tests for the account screens reached from the sliding menu: login, registration
 * with an SMS code and user agreement, password reset, and the code-sending button. openLogin
 * starts the app, opens the menu and taps its login entry. Each flow then types into fields, waits
 * on the backend or on screens finishing, and checks toasts, the profile saved in
 * MySharedPreference and the menu's login text. Registration and reset both pass through
 * SetNewPassActivity into a new LoginActivity, so the new password is proved by logging in with
 * it.
 */
package com.alvatix.jiancy.login;

import static com.alvatix.jiancy.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.alvatix.jiancy.App;
import com.alvatix.jiancy.MainActivity;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.WebActivity;
import com.alvatix.jiancy.utils.MySharedPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@After
	public void settle() throws Exception {
		App.settle();
	}

	private LoginActivity openLogin() throws Exception {
		MainActivity main = start();
		// The menu is opened before menu_login is clicked in the main screen's layout.
		MainActivity.getSlidingMenu().toggle();
		click(main, R.id.menu_login);
		return next(LoginActivity.class);
	}

	@Test
	public void startShowsFrameAndMenu() throws Exception {
		MainActivity main = start();
		assertTrue(main.findViewById(R.id.content) != null);
		assertEquals("登录", text(main, R.id.menu_login));
		MainActivity.getSlidingMenu().toggle();
		assertTrue(MainActivity.getSlidingMenu().isOpened());
	}

	@Test
	public void logInSavesTheProfileAndShowsTheNickname() throws Exception {
		MainActivity main = login("13800000001", "123456");
		// Login stores userid, phone and usertype under those keys, and the menu entry that read
		// 登录 now shows the nickname.
		assertEquals("1", MySharedPreference.get("userid", "", main));
		assertEquals("13800000001", MySharedPreference.get("phone", "", main));
		assertEquals("1", MySharedPreference.get("usertype", "", main));
		assertEquals("张三", text(main, R.id.menu_login));
	}

	@Test
	public void logInRefusals() throws Exception {
		LoginActivity login = openLogin();
		// The checks run in order: empty phone, a five-digit phone, empty password, then a wrong
		// password refused by the server. The screen stays open throughout.
		assertEquals("请输入手机号码", toastAfter(() -> click(login, R.id.bt_login)));
		type(login, R.id.et_phone, "12345");
		assertEquals("请输入正确的手机号码", toastAfter(() -> click(login, R.id.bt_login)));
		type(login, R.id.et_phone, "13800000001");
		assertEquals("请输入密码", toastAfter(() -> click(login, R.id.bt_login)));
		type(login, R.id.et_pass, "wrong");
		assertEquals("手机号或密码错误", toastAfter(() -> click(login, R.id.bt_login)));
		assertTrue(!login.isFinishing());
	}

	@Test
	public void register() throws Exception {
		click(openLogin(), R.id.tv_reg);
		RegisteredActivity reg = next(RegisteredActivity.class);
		type(reg, R.id.et_phone, "13900000009");
		click(reg, R.id.bt_code);
		// The backend records the last code sent to each phone, and the test reads it back to type
		// it.
		until(() -> backend.lastCode("13900000009") != null);
		click(reg, R.id.xieyi);
		WebActivity web = next(WebActivity.class);
		until(() -> ((WebView) web.findViewById(R.id.web)).getUrl() != null);
		assertTrue(((WebView) web.findViewById(R.id.web)).getUrl().endsWith("/pages/agreement"));
		type(reg, R.id.et_code, backend.lastCode("13900000009"));
		// One click on iv_ty gets bt_next refused, which shows the agreement starts checked; the
		// second click checks it again.
		click(reg, R.id.iv_ty);
		assertEquals("请阅读并同意用户协议", toastAfter(() -> click(reg, R.id.bt_next)));
		click(reg, R.id.iv_ty);
		click(reg, R.id.bt_next);
		until(reg::isFinishing);
		SetNewPassActivity pass = next(SetNewPassActivity.class);
		type(pass, R.id.pass1, "abc123");
		type(pass, R.id.pass2, "abc124");
		assertEquals("输入两次密码不一致", toastAfter(() -> click(pass, R.id.confirm)));
		type(pass, R.id.pass2, "abc123");
		click(pass, R.id.confirm);
		until(pass::isFinishing);
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.et_phone, "13900000009");
		type(login, R.id.et_pass, "abc123");
		click(login, R.id.bt_login);
		until(login::isFinishing);
		assertEquals("13900000009", MySharedPreference.get("phone", "", login));
	}

	@Test
	public void refusedAgreementPageClosesItsLoading() throws Exception {
		click(openLogin(), R.id.tv_reg);
		RegisteredActivity reg = next(RegisteredActivity.class);
		// With no states rows, the agreement page has nothing to show, so a toast follows and the
		// loading dialog closes.
		backend.rows("states").clear();
		click(reg, R.id.xieyi);
		next(WebActivity.class);
		until(() -> "没有该说明".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void forgottenPassword() throws Exception {
		LoginActivity first = openLogin();
		click(first, R.id.tv_fpass);
		FpasswordActivity fp = next(FpasswordActivity.class);
		type(fp, R.id.et_phone, "13800000001");
		click(fp, R.id.bt_code);
		until(() -> backend.lastCode("13800000001") != null);
		// 111111 is typed only when the real code is 000000, so the typed code always differs from
		// it.
		type(fp, R.id.et_code, "000000".equals(backend.lastCode("13800000001")) ? "111111" : "000000");
		assertEquals("验证码错误", toastAfter(() -> click(fp, R.id.bt_next)));
		type(fp, R.id.et_code, backend.lastCode("13800000001"));
		click(fp, R.id.bt_next);
		until(fp::isFinishing);
		SetNewPassActivity pass = next(SetNewPassActivity.class);
		// The reset path opens SetNewPassActivity with type "2".
		assertEquals("2", pass.getIntent().getExtras().getString("type"));
		type(pass, R.id.pass1, "newpass");
		type(pass, R.id.pass2, "newpass");
		click(pass, R.id.confirm);
		until(pass::isFinishing);
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.et_phone, "13800000001");
		type(login, R.id.et_pass, "123456");
		// After the reset, the old password is refused and the new one logs in as userid "1".
		assertEquals("手机号或密码错误", toastAfter(() -> click(login, R.id.bt_login)));
		type(login, R.id.et_pass, "newpass");
		click(login, R.id.bt_login);
		until(login::isFinishing);
		assertEquals("1", MySharedPreference.get("userid", "", login));
	}

	@Test
	public void sendingTheCodeTwiceKeepsOneCountdown() throws Exception {
		click(openLogin(), R.id.tv_reg);
		RegisteredActivity reg = next(RegisteredActivity.class);
		type(reg, R.id.et_phone, "13900000009");
		// two taps before the first reply
		reg.findViewById(R.id.bt_code).performClick();
		reg.findViewById(R.id.bt_code).performClick();
		// Waits until the backend has nothing pending and the button shows its sent text. The
		// sleeps with idle between then let about 2.3 s of real time reach the countdown.
		until(() -> backend.idle() && text(reg, R.id.bt_code).startsWith("已发送"));
		Thread.sleep(300);
		idle();
		Thread.sleep(2000);
		idle();
		String left = text(reg, R.id.bt_code);
		// The digits in the button text are the seconds left, and they must still read 56 or more.
		assertTrue(left, Integer.parseInt(left.replaceAll("\\D", "")) >= 56);
	}
}
