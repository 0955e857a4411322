/* Backend stand-in, articles and videos: the categories, the paged lists, an article's page (which also keeps the reading history), related articles, comments, the video lists and the outstanding staff. */
package com.alvatix.jiancy.backend;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Articles {
	/** type1id of the outstanding staff's articles */
	private static final String STAFF = "4";
	/** type2id of the video category */
	private static final String VIDEO = "8";

	static void register(Backend b) {
		b.data("articles.json");
		b.on("GetInfoTypeList", p -> Backend.ok(b.where("infotypes", "type1id", p.get("type1id"))));
		b.on("GetInfoList", p -> Backend.page(list(b, p.get("type1id"), p.get("type2id")), p));
		b.on("GetInfoDetailByInfoID", p -> {
			Map<String, Object> info = b.find("articles", "infoid", p.get("infoid"));
			if (info == null) return Backend.fail("该信息不存在");
			String userid = p.getOrDefault("userid", "");
			if (!userid.equals("") && !userid.equals("-1")) {
				b.table("history").add(Backend.row("userid", userid, "infoid", info.get("infoid"),
						"date", new SimpleDateFormat("yyyy-M-d").format(new Date())));
			}
			String page = "/pages/" + info.get("page");
			if (!b.files.containsKey(page)) {
				b.files.put(page, ("<html><head><meta charset='utf-8'></head><body><h3>" + info.get("title") + "</h3><p>"
						+ info.get("createtime") + "</p><p>" + info.get("abst") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
			}
			return Backend.ok(Backend.row("title", info.get("title"), "url", b.pageUrl(info.get("page").toString())));
		});
		b.on("GetRelatedInfoListByInfoID", p -> {
			Map<String, Object> info = b.find("articles", "infoid", p.get("infoid"));
			if (info == null) return Backend.fail("该信息不存在");
			List<Map<String, Object>> related = list(b, info.get("type1id"), info.get("type2id"));
			related.remove(info);
			return Backend.page(related, p);
		});
		b.on("AddComment", p -> {
			b.table("comments").add(Backend.row("commentid", b.newId(), "infoid", p.get("infoid"), "userid", p.get("userid"),
					"content", p.get("content"), "createtime", new SimpleDateFormat("yyyy-M-d HH:mm").format(new Date())));
			return Backend.ok("评论成功");
		});
		b.on("GetTheVideoType", p -> Backend.ok(b.table("videotypes")));
		b.on("GetAllTheVideoMsg", p -> Backend.page(videos(b, null), p));
		b.on("GetOneTypeOfTheVideoMsg", p -> Backend.page(videos(b, p.get("videotypeid")), p));
		b.on("GetOutStandEmpList", p -> {
			List<Map<String, Object>> staff = new ArrayList<>();
			for (Map<String, Object> a : b.where("articles", "type1id", STAFF)) {
				staff.add(Backend.row("infoid", a.get("infoid"), "logonum", a.get("logonum"), "logo1", a.get("logo1"),
						"logo2", a.get("logo2"), "logo3", a.get("logo3"), "author", a.get("title"), "theabstract", a.get("abst"),
						"createtime", a.get("createtime")));
			}
			return Backend.page(staff, p);
		});
	}

	private static List<Map<String, Object>> list(Backend b, Object type1id, Object type2id) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> a : b.where("articles", "type1id", type1id)) {
			if (String.valueOf(type2id).equals(a.get("type2id"))) rows.add(a);
		}
		return rows;
	}

	/** The videos, all or of one video type, as the video list shows them: likes and the number of comments. */
	private static List<Map<String, Object>> videos(Backend b, String videotypeid) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> a : b.where("articles", "type2id", VIDEO)) {
			if (videotypeid != null && !videotypeid.equals(a.get("videotypeid"))) continue;
			rows.add(Backend.row("infoid", a.get("infoid"), "infologonum", a.get("logonum"), "infologo1", a.get("logo1"),
					"infologo2", a.get("logo2"), "infologo3", a.get("logo3"), "title", a.get("title"), "islike", "0",
					"likeid", "", "likecount", a.get("likecount"),
					"commentcount", String.valueOf(b.where("comments", "infoid", a.get("infoid")).size())));
		}
		return rows;
	}
}
