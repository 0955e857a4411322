/* Backend stand-in, the user's own reading: favourites, the reading history (the "history" rows the article call writes) and the offline-cache download. */
package com.alvatix.jiancy.backend;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Favourites {
	private static final Pattern DAY = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
	/** How many of a sub-type's newest articles a download takes. */
	private static final int DOWNLOAD = 10;

	static void register(Backend b) {
		b.data("favourites.json");
		b.on("GetFavoriteList", p -> {
			if (p.getOrDefault("userid", "").isEmpty()) return Backend.fail("请先登录");
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> fav : newestFirst(b.where("favourites", "userid", p.get("userid")))) {
				Map<String, Object> a = b.find("articles", "infoid", fav.get("infoid"));
				rows.add(Backend.row("favid", fav.get("favid"), "infoid", a.get("infoid"), "infologonum", a.get("logonum"),
						"infologo1", a.get("logo1"), "infologo2", a.get("logo2"), "infologo3", a.get("logo3"),
						"infotitle", a.get("title"), "infocreatetime", a.get("createtime"), "infoabst", a.get("abst"),
						"infotype", a.get("infotype")));
			}
			return Backend.page(rows, p);
		});
		b.on("RemoveFavorite", p -> {
			List<String> favids = Arrays.asList(p.get("favids").split(","));
			b.table("favourites").removeIf(fav -> fav.get("userid").equals(p.get("userid")) && favids.contains(fav.get("favid")));
			return Backend.ok("删除成功");
		});
		b.on("GetHistoryInfoRecord", p -> {
			if (p.getOrDefault("userid", "").isEmpty()) return Backend.fail("请先登录");
			Matcher m = Pattern.compile("(\\d+)年(\\d+)月").matcher(p.get("yearandmonth"));
			m.find();
			String month = Integer.parseInt(m.group(1)) + "-" + Integer.parseInt(m.group(2)) + "-";
			List<String> dates = new ArrayList<>();
			for (Map<String, Object> row : history(b, p.get("userid"))) {
				String date = row.get("date").toString();
				if (date.startsWith(month) && !dates.contains(date)) dates.add(date);
			}
			Map<String, Object> reply = Backend.ok("");
			reply.put("datelist", String.join(",", dates));
			return reply;
		});
		b.on("GetOneDayHistoryInfoRecord", p -> {
			List<String> infoids = new ArrayList<>();
			for (Map<String, Object> row : newestFirst(history(b, p.get("userid")))) {
				if (row.get("date").equals(p.get("theday")) && !infoids.contains(row.get("infoid").toString())) {
					infoids.add(row.get("infoid").toString());
				}
			}
			List<Map<String, Object>> rows = new ArrayList<>();
			for (String infoid : infoids) {
				Map<String, Object> a = b.find("articles", "infoid", infoid);
				rows.add(Backend.row("infoid", infoid, "title", a.get("title"), "abst", a.get("abst"),
						"createtime", a.get("createtime"), "infotype", a.get("infotype")));
			}
			Map<String, Object> reply = Backend.page(rows, p);
			reply.put("description", rows.isEmpty() ? "这一天没有阅读记录" : "这一天共阅读了" + rows.size() + "篇文章");
			return reply;
		});
		b.on("GetInfoTypeTwoList", p -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> type : b.table("infotypes")) {
				rows.add(Backend.row("typetwoid", type.get("typeid"), "typetwoname", type.get("typename"),
						"typeoneid", type.get("type1id"), "ord", String.valueOf(rows.size() + 1)));
			}
			return Backend.ok(rows);
		});
		b.on("GetDownLoadInfoList", p -> {
			List<Map<String, Object>> groups = new ArrayList<>();
			for (String id : p.get("typetwoidlist").split(",")) {
				Map<String, Object> type = b.find("infotypes", "typeid", id);
				if (type == null) return Backend.fail("没有该栏目");
				List<Map<String, Object>> articles = b.where("articles", "type2id", id);
				articles.sort((x, y) -> day(y).compareTo(day(x)));
				Map<LocalDate, List<Map<String, Object>>> byDay = new LinkedHashMap<>();
				for (Map<String, Object> a : articles.subList(0, Math.min(DOWNLOAD, articles.size()))) {
					byDay.computeIfAbsent(day(a), k -> new ArrayList<>()).add(Backend.row("infoid", a.get("infoid"),
							"title", a.get("title"), "createtime", a.get("createtime"),
							"commentcount", String.valueOf(b.where("comments", "infoid", a.get("infoid")).size()),
							"content", content(b, a)));
				}
				for (Map.Entry<LocalDate, List<Map<String, Object>>> e : byDay.entrySet()) {
					groups.add(Backend.row("day", e.getKey(), "monthandday", e.getKey().getMonthValue() + "月" + e.getKey().getDayOfMonth() + "日",
							"typetwoid", id, "typetwoname", type.get("typename"), "theresult", e.getValue()));
				}
			}
			groups.sort((x, y) -> ((LocalDate) y.get("day")).compareTo((LocalDate) x.get("day")));
			groups.forEach(g -> g.remove("day"));
			return Backend.ok(groups);
		});
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		List<Map<String, Object>> copy = new ArrayList<>(rows);
		Collections.reverse(copy);
		return copy;
	}

	/** A user's history rows; a seed row given as {monthsago, day} is dated on that day of that month back. */
	private static List<Map<String, Object>> history(Backend b, String userid) {
		for (Map<String, Object> row : b.table("history")) {
			if (!row.containsKey("date")) {
				LocalDate d = LocalDate.now().minusMonths(Long.parseLong(row.get("monthsago").toString()))
						.withDayOfMonth(Integer.parseInt(row.get("day").toString()));
				row.put("date", d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth());
			}
		}
		return b.where("history", "userid", userid);
	}

	private static LocalDate day(Map<String, Object> article) {
		Matcher m = DAY.matcher(article.get("createtime").toString());
		m.find();
		return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
	}

	/** What the offline reader shows: the article's page where the stand-in has it, else its abstract. */
	private static String content(Backend b, Map<String, Object> article) {
		byte[] page = b.files.get("/pages/" + article.get("page"));
		return page != null ? new String(page, StandardCharsets.UTF_8) : String.valueOf(article.get("abst"));
	}
}
