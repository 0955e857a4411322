/*
 * Robolectric tests for three screens reached from the sliding menu: the chief prosecutor page,
 * the contact page with its map marker and dial button, and the paged list of common procedures.
 * Each test starts the main screen against seeded backend data, opens a screen from the menu and
 * waits for replies with until. settle runs after each test so late replies and timers do not
 * carry into the next.
 */
package com.alvatix.jiancy;

import static com.alvatix.jiancy.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.webkit.WebView;
import android.widget.ListView;

import com.alvatix.jiancy.userinfor.IntroduceDetailActivity;
import com.alvatix.myviewlib.imageview.RoundAngleImageView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@After
	public void settle() throws Exception {
		App.settle();
	}

	/**
	 * Opens the menu, taps the item and returns the screen the tap started; next fails the test if
	 * a different class was started.
	 */
	private <T extends Activity> T menu(int id, Class<T> cls) throws Exception {
		MainActivity main = start();
		MainActivity.getSlidingMenu().toggle();
		click(main, id);
		return next(cls);
	}

	@Test
	public void chiefProsecutor() throws Exception {
		ProsecutorGeneralActivity chief = menu(R.id.menu_chief, ProsecutorGeneralActivity.class);
		until(() -> !text(chief, R.id.tv_name).isEmpty());
		assertEquals("王检察长", text(chief, R.id.tv_name));
		RoundAngleImageView picture = chief.findViewById(R.id.iv_image);
		// Glide fades from the placeholder to the picture once it has arrived.
		until(() -> picture.getDrawable() instanceof TransitionDrawable);
		WebView web = chief.findViewById(R.id.web);
		until(() -> web.getUrl() != null);
		assertTrue(web.getUrl().endsWith("/pages/chief"));
	}

	@Test
	public void contactUsPlacesTheMarkerAndDials() throws Exception {
		CallMeActivity call = menu(R.id.menu_callme, CallMeActivity.class);
		until(() -> !text(call, R.id.tv_phone).isEmpty());
		assertEquals("联系电话：0000-12345678", text(call, R.id.tv_phone));
		assertEquals("联系地址：示例市人民路1号", text(call, R.id.tv_address));
		assertEquals("公交路线：乘1路、5路公交车到人民路站下车", text(call, R.id.tv_car));
		BaiduMap map = ((MapView) call.findViewById(R.id.map)).getMap();
		// Expects exactly one overlay, the marker, with the map centred on it at zoom 14.
		assertEquals(1, map.getOverlays().size());
		LatLng marker = map.getOverlays().get(0).getPosition();
		assertEquals(39.915, marker.latitude, 1e-9);
		assertEquals(116.404, marker.longitude, 1e-9);
		assertEquals(39.915, map.getTarget().latitude, 1e-9);
		assertEquals(14f, map.getZoom(), 0f);
		click(call, R.id.Right_textView);
		// The phone button starts a dial intent, not a call, carrying the same number the screen
		// shows.
		Intent dial = nextIntent();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0000-12345678", dial.getDataString());
	}

	@Test
	public void commonProceduresPageAndOpen() throws Exception {
		TechnologicalProcessActivity flows = menu(R.id.menu_flow, TechnologicalProcessActivity.class);
		ListView list = flows.findViewById(R.id.list);
		// The first page holds 10 rows; the failed then retried load-more should add the last 2,
		// giving 12.
		until(() -> rows(list) == 10);
		assertEquals("常用流程", text(flows, R.id.tv_title));
		// a failed load-more leaves the list ready to ask for the same page again
		loadMoreAfterAFailure(list, "GetFlowList", 12);
		// Header views come before data rows in the adapter, so the twelfth row, from the second
		// page, sits at headers + 11.
		list.getAdapter().getView(list.getHeaderViewsCount() + 11, null, list).performClick();
		IntroduceDetailActivity page = next(IntroduceDetailActivity.class);
		assertEquals("信息公开申请流程", text(page, R.id.tv_title));
		WebView web = page.findViewById(R.id.web);
		until(() -> web.getUrl() != null);
		assertTrue(web.getUrl().endsWith("/pages/flow12"));
	}
}
