/*
 * Robolectric tests of WeChat sign-in that stand in for WeChat by starting WXEntryActivity with an
 * error code and an auth code in its intent. They then follow where control goes: to a
 * LoginActivity carrying the account, to a toast when the answer is refused or the code is
 * rejected, or, for an account not yet known, through the phone-binding screens. weChatAnswers
 * builds the entry screen, fromWeChat waits for it to close and takes the LoginActivity it
 * started, and closesWith reads the toast it left. Login results are checked in MySharedPreference
 * under "userid" and "phone".
 */
package com.alvatix.jiancy.login;

import static com.alvatix.jiancy.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alvatix.jiancy.App;
import com.alvatix.jiancy.MainActivity;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.alvatix.jiancy.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

	@After
	public void settle() throws Exception {
		App.settle();
	}

	/** WeChat answers a sign-in as it does on a phone: it starts the app's entry screen with the answer. */
	private WXEntryActivity weChatAnswers(int errCode, String code) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
		intent.putExtra("errcode", errCode);
		intent.putExtra("code", code);
		// setup() takes the activity through create, start and resume, so the entry screen has
		// already handled the answer when it is returned.
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
	}

	/** The login screen that the entry screen hands the WeChat account to. */
	private LoginActivity fromWeChat(String code) {
		WXEntryActivity entry = weChatAnswers(BaseResp.ErrCode.ERR_OK, code);
		// Waiting for the entry screen to finish before calling next() means the LoginActivity it
		// started from the answer is the one taken.
		until(entry::isFinishing);
		return next(LoginActivity.class);
	}

	/** The entry screen's message, once it has closed. */
	private String closesWith(WXEntryActivity entry) {
		until(entry::isFinishing);
		// The latest toast is read only after finishing, so each call reports the message of the
		// entry screen it was given.
		return ShadowToast.getTextOfLatestToast();
	}

	private void waitForNextScreen() {
		// peekNextStartedActivity leaves the started intent in the queue, so a later next() can
		// still take it.
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
	}

	@Test
	public void buttonsReachTheServicesThatCannotSignIn() throws Exception {
		MainActivity main = start();
		MainActivity.getSlidingMenu().toggle();
		click(main, R.id.menu_login);
		LoginActivity login = next(LoginActivity.class);
		assertEquals("授权错误", toastAfter(() -> click(login, R.id.qq)));
		assertEquals("授权失败", toastAfter(() -> click(login, R.id.wb)));
		// Toast count before the WeChat click; an equal count afterwards shows that the click
		// added no toast.
		int toasts = ShadowToast.shownToastCount();
		click(login, R.id.wx);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertNull(nextIntent());
	}

	@Test
	public void knownAccountLogsIn() throws Exception {
		start();
		LoginActivity login = fromWeChat("wxcode-zhangsan");
		// The login screen gets from_way "weixin" and the openid that the backend pairs with code
		// wxcode-zhangsan.
		assertEquals("weixin", login.getIntent().getStringExtra("from_way"));
		assertEquals("wx-zhangsan", login.getIntent().getStringExtra("openid"));
		until(login::isFinishing);
		assertEquals("1", MySharedPreference.get("userid", "", login));
		assertEquals("张三", text(next(MainActivity.class), R.id.menu_login));
	}

	@Test
	public void refusedCancelledOrFailedSignInsSignNobodyIn() throws Exception {
		start();
		assertEquals("授权失败", closesWith(weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null)));
		assertEquals("授权取消", closesWith(weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null)));
		// An ERR_OK answer whose code the backend rejects shows the backend's message and starts
		// no screen.
		assertEquals("invalid code", closesWith(weChatAnswers(BaseResp.ErrCode.ERR_OK, "wxcode-forged")));
		assertNull(nextIntent());
		// An empty default back means no userid was saved by any of the three answers.
		assertEquals("", MySharedPreference.get("userid", "", RuntimeEnvironment.getApplication()));
	}

	@Test
	public void newAccountBindsAPhoneAndLogsIn() throws Exception {
		start();
		fromWeChat("wxcode-new");
		// An unknown account goes on from the login screen to the phone-binding form, so the test
		// waits for that start.
		waitForNextScreen();
		FpasswordActivity fp = next(FpasswordActivity.class);
		type(fp, R.id.et_phone, "13900000077");
		click(fp, R.id.bt_code);
		until(() -> text(fp, R.id.bt_code).startsWith("已发送"));
		type(fp, R.id.et_code, backend.lastCode("13900000077"));
		click(fp, R.id.bt_next);
		until(fp::isFinishing);
		SetNewPassActivity pass = next(SetNewPassActivity.class);
		// Binding reaches the password screen with type "4" in its extras.
		assertEquals("4", pass.getIntent().getExtras().getString("type"));
		type(pass, R.id.pass1, "bind123");
		type(pass, R.id.pass2, "bind123");
		click(pass, R.id.confirm);
		until(pass::isFinishing);
		next(MainActivity.class);
		String userid = MySharedPreference.get("userid", "", pass);
		assertFalse(userid.isEmpty());

		// Clearing userid signs out while the binding stays in the backend, so the same code must
		// now log straight in with the same userid and the bound phone.
		MySharedPreference.save("userid", "", pass);
		LoginActivity again = fromWeChat("wxcode-new");
		until(again::isFinishing);
		assertEquals(userid, MySharedPreference.get("userid", "", again));
		assertEquals("13900000077", MySharedPreference.get("phone", "", again));
	}
}
