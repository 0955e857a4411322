package com.alvatix.jiancy.login;

import static com.alvatix.jiancy.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alvatix.jiancy.MainActivity;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.utils.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

	/** The login screen as a WeChat sign-in hands it the account. */
	private LoginActivity fromWeChat(String openid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		intent.putExtra("from_way", "weixin");
		intent.putExtra("openid", openid);
		intent.putExtra("nickname", "微信用户");
		intent.putExtra("sex", "1");
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private void waitForNextScreen() {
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
		int toasts = ShadowToast.shownToastCount();
		click(login, R.id.wx);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertNull(nextIntent());
	}

	@Test
	public void knownAccountLogsIn() throws Exception {
		backend();
		LoginActivity login = fromWeChat("wx-zhangsan");
		until(login::isFinishing);
		assertEquals("1", MySharedPreference.get("userid", "", login));
		assertEquals("张三", text(next(MainActivity.class), R.id.menu_login));
	}

	@Test
	public void refusalShowsTheServerMessage() throws Exception {
		backend();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		intent.putExtra("from_way", "weixin");
		assertEquals("授权信息不完整", toastAfter(() -> Robolectric.buildActivity(LoginActivity.class, intent).setup()));
	}

	@Test
	public void newAccountBindsAPhoneAndLogsIn() throws Exception {
		backend();
		fromWeChat("wx-new");
		waitForNextScreen();
		FpasswordActivity fp = next(FpasswordActivity.class);
		type(fp, R.id.et_phone, "13900000077");
		click(fp, R.id.bt_code);
		until(() -> text(fp, R.id.bt_code).startsWith("已发送"));
		type(fp, R.id.et_code, backend.lastCode("13900000077"));
		click(fp, R.id.bt_next);
		until(fp::isFinishing);
		SetNewPassActivity pass = next(SetNewPassActivity.class);
		assertEquals("4", pass.getIntent().getExtras().getString("type"));
		type(pass, R.id.pass1, "bind123");
		type(pass, R.id.pass2, "bind123");
		click(pass, R.id.confirm);
		until(pass::isFinishing);
		next(MainActivity.class);
		String userid = MySharedPreference.get("userid", "", pass);
		assertFalse(userid.isEmpty());

		MySharedPreference.save("userid", "", pass);
		LoginActivity again = fromWeChat("wx-new");
		until(again::isFinishing);
		assertEquals(userid, MySharedPreference.get("userid", "", again));
		assertEquals("13900000077", MySharedPreference.get("phone", "", again));
	}
}
