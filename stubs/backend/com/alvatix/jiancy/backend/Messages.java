/*
 * Backend stand-in, message centre: unread counts and read marks, notices, system messages, replies to the user's
 * comments, the user's exclusive thread, and the user's tips, appeals and complaints with their progress.
 */
package com.alvatix.jiancy.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Messages {
	/**
	 * The tables of typenum 1, 3 and 4: their rows belong to a user and carry isread "0"/"1". System messages
	 * (typenum 2) are for everyone, read in order; "newsread" keeps how many of them each user has read.
	 */
	private static final Map<String, String> perUser = Map.of("1", "notices", "3", "replies", "4", "excnews");

	static void register(Backend b) {
		b.data("messages.json");
		b.on("GetMessageUnReadNum", p -> {
			if (b.find("users", "userid", p.get("userid")) == null) return Backend.fail("请先登录");
			Map<String, Object> reply = Backend.ok("");
			reply.put("noticecount", unread(b, "notices", p.get("userid")));
			reply.put("usernewscount", String.valueOf(b.table("news").size() - readNews(b, p.get("userid"))));
			reply.put("commentcount", unread(b, "replies", p.get("userid")));
			reply.put("userexcnewcount", unread(b, "excnews", p.get("userid")));
			return reply;
		});
		b.on("SetMessageHasRead", p -> {
			if (b.find("users", "userid", p.get("userid")) == null) return Backend.fail("请先登录");
			String typenum = p.get("typenum");
			if ("2".equals(typenum)) {
				Map<String, Object> mark = b.find("newsread", "userid", p.get("userid"));
				if (mark == null) b.table("newsread").add(mark = Backend.row("userid", p.get("userid")));
				mark.put("readcount", String.valueOf(b.table("news").size()));
			} else if (perUser.containsKey(typenum)) {
				for (Map<String, Object> row : b.where(perUser.get(typenum), "userid", p.get("userid"))) row.put("isread", "1");
			} else {
				return Backend.fail("消息类型错误");
			}
			return Backend.ok("设置成功");
		});
		b.on("GetNoticeList", p -> Backend.page(newestFirst(b.where("notices", "userid", p.get("userid")),
				"title", "createtime", "content"), p));
		b.on("GetNewsList", p -> Backend.page(newestFirst(b.table("news"), "title", "createtime", "content"), p));
		b.on("GetCommentReplyList", p -> Backend.page(newestFirst(b.where("replies", "userid", p.get("userid")),
				"commentid", "thereplyTime", "replycontent", "infoid", "infologo", "infotitle", "infocreatetime", "infoabst"), p));
		b.on("GetUserExcNewsList", p -> Backend.page(newestFirst(b.where("excnews", "userid", p.get("userid")),
				"direction", "createtime", "content"), p));
		b.on("SendUserExcNew", p -> {
			if (b.find("users", "userid", p.get("userid")) == null) return Backend.fail("请先登录");
			if (p.getOrDefault("content", "").trim().isEmpty()) return Backend.fail("请输入内容");
			b.table("excnews").add(Backend.row("excnewid", b.newId(), "userid", p.get("userid"), "direction", "2",
					"content", p.get("content"), "createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "isread", "1"));
			return Backend.ok("发送成功");
		});
		b.on("GetTheTipListByUserIdAndMsgTypeId", p -> Backend.page(newestFirst(tips(b, p), "themsgid", "createtime", "themsgNo"), p));
		b.on("GetTheTipsProcessByUserIdMsgTypeIdTipsId", p -> {
			for (Map<String, Object> tip : tips(b, p)) {
				if (String.valueOf(tip.get("themsgid")).equals(p.get("themsgid"))) {
					return Backend.ok(Backend.row("themsgno", tip.get("themsgNo"), "createtime", tip.get("createtime"),
							"accepttime", tip.getOrDefault("accepttime", ""), "confirmtime", tip.getOrDefault("confirmtime", ""),
							"themsgremark", tip.getOrDefault("themsgremark", ""), "themsgstatus", tip.get("themsgstatus")));
				}
			}
			return Backend.fail("没有该记录");
		});
	}

	private static String unread(Backend b, String table, String userid) {
		return String.valueOf(b.where(table, "userid", userid).stream().filter(row -> "0".equals(row.get("isread"))).count());
	}

	/** How many system messages the user has read. */
	private static int readNews(Backend b, String userid) {
		Map<String, Object> mark = b.find("newsread", "userid", userid);
		return mark == null ? 0 : Integer.parseInt(mark.get("readcount").toString());
	}

	/** The user's tips of one msgtype (1 举报, 2 申诉, 3 投诉). */
	private static List<Map<String, Object>> tips(Backend b, Map<String, String> p) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> tip : b.where("tips", "userid", p.get("userid"))) {
			if (String.valueOf(tip.get("msgtype")).equals(p.get("msgtype"))) rows.add(tip);
		}
		return rows;
	}

	/** Rows are kept in the order they came; lists show the newest first, with the keys the app reads. */
	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String... keys) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			Map<String, Object> item = new LinkedHashMap<>();
			for (String key : keys) item.put(key, row.getOrDefault(key, ""));
			list.add(0, item);
		}
		return list;
	}
}
