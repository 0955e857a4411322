/*
 * Robolectric tests of 生活服务, reached from the 服务 tab: each entry opens a query screen, the test
 * fills it in and asks, and checks the detail screen's fields once the backend's reply has filled
 * them. Weather, air quality and university queries share WeatherQueryActivity, which ask drives
 * and tells apart by its title. History and fuel use wheel pickers instead. open and ask are
 * package-level static helpers, so a test can open the screen once and ask again from the same
 * LifeServiceActivity.
 */
package com.alvatix.jiancy.service;

import static com.alvatix.jiancy.App.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.alvatix.jiancy.App;
import com.alvatix.jiancy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifeServiceTest {

	@After
	public void settle() throws Exception {
		App.settle();
	}

	/** 生活服务 on the 服务 tab, from the app's start. */
	static LifeServiceActivity open() throws Exception {
		// serviceTab clicks the tab and returns the ServiceActivity that MainActivity hosts under
		// "service".
		click(ServiceTest.serviceTab(start()), R.id.lay_life);
		return next(LifeServiceActivity.class);
	}

	/** Types a name on the query screen the entry opens and asks. */
	static void ask(LifeServiceActivity life, int entry, String title, String name) {
		click(life, entry);
		WeatherQueryActivity query = next(WeatherQueryActivity.class);
		// The same query screen serves three entries, so the title is the only check of which
		// entry opened it.
		assertEquals(title, text(query, R.id.tv_title));
		type(query, R.id.et_content, name);
		click(query, R.id.btn_check);
	}

	@Test
	public void weather() throws Exception {
		LifeServiceActivity life = open();
		click(life, R.id.tianqi);
		WeatherQueryActivity query = next(WeatherQueryActivity.class);
		// An empty field only toasts and starts no detail screen.
		assertEquals("请输入内容", toastAfter(() -> click(query, R.id.btn_check)));
		type(query, R.id.et_content, "北京");
		click(query, R.id.btn_check);
		WeatherDetailActivity weather = next(WeatherDetailActivity.class);
		// Fields stay empty until the reply arrives, so a non-empty tv_city is the signal that all
		// four can be read.
		until(() -> text(weather, R.id.tv_city).length() > 0);
		assertEquals("城市名称：北京", text(weather, R.id.tv_city));
		assertEquals("天气情况：晴", text(weather, R.id.tv_weather));
		assertEquals("最高气温：12℃", text(weather, R.id.tv_h_tmp));
		assertEquals("风向：北风", text(weather, R.id.tv_wd));

		// The weather entry is clicked again on the same LifeServiceActivity, this time for a city
		// the backend has no data for.
		ask(life, R.id.tianqi, "天气查询", "火星");
		// The toast is taken around next(), because the detail screen opens first and reports the
		// missing city itself.
		assertEquals("没有该城市的天气信息", toastAfter(() -> next(WeatherDetailActivity.class)));
	}

	@Test
	public void airQuality() throws Exception {
		LifeServiceActivity life = open();
		ask(life, R.id.kongqi, "空气质量查询", "上海");
		AtmosphereDetailActivity air = next(AtmosphereDetailActivity.class);
		until(() -> text(air, R.id.tv_aqi).length() > 0);
		assertEquals("城市名称：上海", text(air, R.id.tv_city));
		assertEquals("55", text(air, R.id.tv_aqi));
		assertEquals("良", text(air, R.id.tv_level));
		assertEquals("PM10", text(air, R.id.tv_core));
	}

	@Test
	public void university() throws Exception {
		LifeServiceActivity life = open();
		ask(life, R.id.gaoxiao, "高校查询", "清华大学");
		SchoolDetailActivity school = next(SchoolDetailActivity.class);
		until(() -> text(school, R.id.tv_name).length() > 0);
		assertEquals("清华大学", text(school, R.id.tv_name));
		assertEquals("010-62793001", text(school, R.id.tv_phone));
		assertEquals("100084", text(school, R.id.tv_zipcode));
	}

	@Test
	public void thisDayInHistory() throws Exception {
		LifeServiceActivity life = open();
		click(life, R.id.lishi);
		HistoricalQuiryActivity query = next(HistoricalQuiryActivity.class);
		// Validation checks the date before the event type: without a date the date toast comes
		// first, and with only a date the type toast follows.
		assertEquals("请选择时间", toastAfter(() -> click(query, R.id.tv_check)));
		click(query, R.id.tv_date);
		// Month index 6 and day index 0 show as "7-1".
		pick(R.id.wheel_month, 6, R.id.wheel_day, 0);
		assertEquals("7-1", text(query, R.id.tv_time));
		assertEquals("请选择事件类型", toastAfter(() -> click(query, R.id.tv_check)));
		// Choosing iv_select_guo supplies the event type that the second toast asked for.
		click(query, R.id.iv_select_guo);
		click(query, R.id.tv_check);
		HistoryDetailActivity history = next(HistoryDetailActivity.class);
		ListView list = history.findViewById(R.id.list);
		until(() -> rows(list) > 0);
		assertEquals(2, rows(list));
		// A null convertView makes the adapter build a fresh row for position 1 of the two
		// results.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("1997年7月1日", ((android.widget.TextView) row.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("中国政府对香港恢复行使主权", ((android.widget.TextView) row.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void fuelPrices() throws Exception {
		LifeServiceActivity life = open();
		click(life, R.id.youjia);
		OilQuiryActivity query = next(OilQuiryActivity.class);
		assertEquals("请选择省份", toastAfter(() -> click(query, R.id.btn)));
		click(query, R.id.rl_city);
		// Province index 7 and city index 1 show 广东省 on the query screen.
		pick(R.id.wheel_province, 7, R.id.wheel_city, 1);
		assertEquals("广东省", text(query, R.id.tv_cityname));
		click(query, R.id.btn);
		OilDetailActivity oil = next(OilDetailActivity.class);
		until(() -> text(oil, R.id.tv_fee90).length() > 0);
		// The detail screen shows the province as 广东, without 省.
		assertEquals("城市名称：广东", text(oil, R.id.tv_city));
		assertEquals("5.31", text(oil, R.id.tv_fee90));
		assertEquals("5.19", text(oil, R.id.tv_fee0));
		assertEquals("6.07", text(oil, R.id.tv_fee97));
		assertEquals("5.65", text(oil, R.id.tv_fee93));
	}
}
