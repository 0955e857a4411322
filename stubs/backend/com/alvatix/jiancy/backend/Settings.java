/* Backend stand-in, settings and profile: notices, font size, nickname, sex, password change, help pages, the user's feedback, and third-party sign-in with its phone binding. */
package com.alvatix.jiancy.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Settings {

	static void register(Backend b) {
		b.data("settings.json");
		b.on("SetAcceptNotice", p -> set(b, p, "acceptnotice", p.get("isagree")));
		b.on("SetWordSize", p -> set(b, p, "wordsizeid", p.get("wordsizeid")));
		b.on("SetUserNickName", p -> set(b, p, "nickname", p.get("nickname")));
		b.on("SetUserSex", p -> set(b, p, "sex", p.get("sexid")));
		b.on("UserChangePwd", p -> set(b, p, "pwd", p.get("pwd")));
		b.on("GetHelpList", p -> Backend.page(b.table("help"), p));
		b.on("GetHelpInfo", p -> {
			Map<String, Object> help = b.find("help", "helpid", p.get("helpid"));
			if (help == null) return Backend.fail("没有该帮助");
			return Backend.ok(Backend.row("url", b.pageUrl(help.get("page").toString())));
		});
		b.on("GetUserFeedBackList", p -> {
			if (b.find("users", "userid", p.get("userid")) == null) return Backend.fail("请先登录");
			List<Map<String, Object>> rows = new ArrayList<>(b.where("feedback", "userid", p.get("userid")));
			Collections.reverse(rows);
			return Backend.page(rows, p);
		});
		b.on("SendUserFeedBack", p -> {
			if (b.find("users", "userid", p.get("userid")) == null) return Backend.fail("请先登录");
			b.table("feedback").add(Backend.row("feedbackid", b.newId(), "userid", p.get("userid"), "direction", "2",
					"content", p.get("content"), "createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
			return Backend.ok("提交成功");
		});
		b.on("ThirdPartyLogin", p -> {
			if (p.get("unionid") == null || p.get("unionid").isEmpty()) {
				Map<String, Object> reply = Backend.fail("授权信息不完整");
				reply.put("Message", reply.remove("result"));
				return reply;
			}
			Map<String, Object> user = boundUser(b, p);
			if (user == null) {
				Map<String, Object> reply = Backend.fail("请绑定手机号");
				reply.put("status", "101");
				return reply;
			}
			return Backend.ok(Accounts.profile(user));
		});
		b.on("ThirdPartyBindingPhone", p -> {
			Map<String, Object> user = b.find("users", "phone", p.get("phone"));
			if (user == null) {
				user = Backend.row("userid", b.newId(), "phone", p.get("phone"), "nickname", p.get("phone"), "logo", "",
						"sex", "0", "usertype", "1", "acceptnotice", "0");
				b.table("users").add(user);
			}
			user.put("pwd", p.get("pwd"));
			if (boundUser(b, p) == null) {
				b.table("thirdparty").add(Backend.row("unionid", p.get("unionid"), "logintype", p.get("logintype"),
						"userid", user.get("userid")));
			}
			Map<String, Object> reply = Backend.ok("绑定成功");
			reply.put("userid", user.get("userid"));
			return reply;
		});
	}

	/** Stores one key on the user named by userid. */
	private static Map<String, Object> set(Backend b, Map<String, String> p, String key, String value) {
		Map<String, Object> user = b.find("users", "userid", p.get("userid"));
		if (user == null) return Backend.fail("请先登录");
		user.put(key, value);
		return Backend.ok("修改成功");
	}

	/** The user a third-party account (unionid and logintype) is bound to, or null. */
	private static Map<String, Object> boundUser(Backend b, Map<String, String> p) {
		for (Map<String, Object> bind : b.where("thirdparty", "unionid", p.get("unionid"))) {
			if (bind.get("logintype").equals(p.get("logintype"))) return b.find("users", "userid", bind.get("userid"));
		}
		return null;
	}
}
