/* Backend stand-in, the home tab: the banner, the newest news and case articles, the popular search terms and the article search. */
package com.alvatix.jiancy.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Home {

	static void register(Backend b) {
		b.data("home.json");
		b.on("GetHomeNewsList", p -> {
			List<Map<String, Object>> banners = new ArrayList<>();
			for (Map<String, Object> banner : b.table("banners")) {
				Map<String, Object> row = new LinkedHashMap<>(banner);
				row.put("logo", b.url() + banner.get("logo"));
				banners.add(row);
			}
			banners.sort(Comparator.comparingInt(row -> Integer.parseInt(row.get("ord").toString())));
			return Backend.ok(banners);
		});
		b.on("GetTheNewestThreeNewsInfoList", p -> {
			List<Map<String, Object>> news = new ArrayList<>(b.where("articles", "type1id", "1"));
			news.addAll(b.where("articles", "type1id", "2"));
			return Backend.page(newest(news), p);
		});
		b.on("GetHotSearchMsg", p -> {
			List<Map<String, Object>> terms = new ArrayList<>(b.table("searches"));
			terms.sort(Comparator.comparingInt((Map<String, Object> row) -> count(row)).reversed());
			return Backend.ok(terms);
		});
		b.on("AddSearchRecord", p -> {
			String content = p.getOrDefault("content", "").trim();
			if (content.isEmpty()) return Backend.fail("请输入搜索内容");
			Map<String, Object> term = b.find("searches", "content", content);
			if (term == null) {
				b.table("searches").add(Backend.row("content", content, "repeatcount", "1"));
			} else {
				term.put("repeatcount", String.valueOf(count(term) + 1));
			}
			return Backend.ok("添加成功");
		});
		b.on("GetSearchInfoMsgList", p -> {
			String content = p.getOrDefault("searchcontent", "").trim();
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> article : b.table("articles")) {
				if (String.valueOf(article.get("title")).contains(content) || String.valueOf(article.get("abst")).contains(content)) {
					found.add(article);
				}
			}
			return Backend.page(newest(found), p);
		});
	}

	private static int count(Map<String, Object> term) {
		return Integer.parseInt(term.get("repeatcount").toString());
	}

	/** Newest first by createtime, whose parts ("2016-5-3 9:30") are compared as numbers. */
	private static List<Map<String, Object>> newest(List<Map<String, Object>> articles) {
		List<Map<String, Object>> sorted = new ArrayList<>(articles);
		sorted.sort((a, c) -> compareTimes(String.valueOf(c.get("createtime")), String.valueOf(a.get("createtime"))));
		return sorted;
	}

	private static int compareTimes(String a, String c) {
		String[] x = a.split("\\D+"), y = c.split("\\D+");
		for (int i = 0; i < Math.min(x.length, y.length); i++) {
			int d = Long.compare(Long.parseLong("0" + x[i]), Long.parseLong("0" + y[i]));
			if (d != 0) return d;
		}
		return x.length - y.length;
	}
}
