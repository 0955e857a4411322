/* Backend stand-in, life services: weather, air quality, universities, this day in history and fuel prices, each in the reply shape its screen reads. */
package com.alvatix.jiancy.backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Life {

	static void register(Backend b) {
		b.data("life.json");
		b.on("GetTheCityWeatherMsg", p -> retData(b.find("weather", "city", p.get("cityname")), "没有该城市的天气信息"));
		b.on("GetAirQualityIndexMsg", p -> retData(b.find("air", "city", p.get("cityname")), "没有该城市的空气质量信息"));
		b.on("GetHighSchoolMsg", p -> {
			Map<String, Object> school = b.find("schools", "name", p.get("schoolname"));
			Map<String, Object> reply = new LinkedHashMap<>();
			if (school == null) {
				reply.put("status", "0");
				reply.put("result", "没有找到该高校");
			} else {
				reply.put("status", "1");
				reply.put("result", Backend.row("data", List.of(school)));
			}
			return reply;
		});
		b.on("GetTodayInHistoryMsg", p -> {
			List<Map<String, Object>> events = b.where("history_events", "date", p.get("thedate"));
			events.removeIf(e -> !e.get("eventtype").equals(p.get("eventtype")));
			Map<String, Object> reply = new LinkedHashMap<>();
			reply.put("error_code", events.isEmpty() ? "1" : "0");
			reply.put("reason", events.isEmpty() ? "没有这一天的记录" : "查询成功");
			reply.put("result", events);
			return reply;
		});
		// provid is the province's index (from 0) in the app's region list, res/raw/regions.txt, which
		// OilQuiryActivity sends; the "oil" rows of life.json are keyed by that index: keep the two in step.
		b.on("GetTodayOilPricesMsg", p -> {
			Map<String, Object> prices = b.find("oil", "provid", p.get("provid"));
			Map<String, Object> reply = new LinkedHashMap<>();
			if (prices == null) {
				reply.put("showapi_res_code", "-1");
				reply.put("result", "没有该省份的油价");
			} else {
				reply.put("showapi_res_code", "0");
				reply.put("showapi_res_body", Backend.row("list", List.of(prices)));
			}
			return reply;
		});
	}

	/** The errNum / retData shape of the weather and air quality look-ups. */
	private static Map<String, Object> retData(Map<String, Object> row, String refusal) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("errNum", row == null ? "-1" : "0");
		if (row == null) reply.put("result", refusal);
		else reply.put("retData", row);
		return reply;
	}
}
