/* Backend stand-in, accounts: log in, verification codes (the SMS gateway is its log), register, reset the password, and the state pages. */
package com.alvatix.jiancy.backend;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class Accounts {
	private static final Map<String, String> codes = new HashMap<>();
	private static final Random random = new Random();

	static void register(Backend b) {
		b.data("accounts.json");
		b.on("UserLogin", p -> {
			Map<String, Object> user = b.find("users", "phone", p.get("phone"));
			if (user == null || !user.get("pwd").equals(p.get("pwd"))) return Backend.fail("手机号或密码错误");
			return Backend.ok(profile(user));
		});
		b.on("SendVerCode", p -> {
			boolean known = b.find("users", "phone", p.get("phone")) != null;
			if (p.get("type").equals("1") && known) return Backend.fail("该手机号已注册");
			if ((p.get("type").equals("2") || p.get("type").equals("3")) && !known) return Backend.fail("该手机号未注册");
			// Where a real SMS gateway would text the code to the phone, this stub only keeps it
			// in codes, a newer send to the same phone replacing the older one, and prints it
			// through Backend.log; tests read it back with lastCode.
			String code = String.valueOf(100000 + random.nextInt(900000));
			codes.put(p.get("phone"), code);
			Backend.log("SMS to " + p.get("phone") + ": code " + code);
			return Backend.ok("发送成功");
		});
		b.on("CheckVerCode", p -> {
			String code = codes.get(p.get("phone"));
			if (code == null || !code.equals(p.get("varcode"))) return Backend.fail("验证码错误");
			return Backend.ok("验证成功");
		});
		b.on("UserReg", p -> {
			if (b.find("users", "phone", p.get("phone")) != null) return Backend.fail("该手机号已注册");
			Map<String, Object> user = Backend.row("userid", b.newId(), "phone", p.get("phone"), "pwd", p.get("pwd"),
					"nickname", p.get("phone"), "logo", "", "sex", "0", "usertype", "1", "acceptnotice", "0");
			b.table("users").add(user);
			Map<String, Object> reply = Backend.ok("注册成功");
			reply.put("userid", user.get("userid"));
			return reply;
		});
		b.on("ForgetKeyToChangePwd", p -> {
			Map<String, Object> user = b.find("users", "phone", p.get("phone"));
			if (user == null) return Backend.fail("该手机号未注册");
			user.put("pwd", p.get("pwd"));
			return Backend.ok("修改成功");
		});
		b.on("GetState", p -> {
			Map<String, Object> state = b.find("states", "statetype", p.get("statetype"));
			if (state == null) return Backend.fail("没有该说明");
			return Backend.ok(Backend.row("url", b.pageUrl(state.get("page").toString())));
		});
	}

	/** The code last sent to a phone (what the SMS would carry). */
	static String lastCode(String phone) {
		return codes.get(phone);
	}

	static Map<String, Object> profile(Map<String, Object> user) {
		Map<String, Object> profile = new HashMap<>(user);
		profile.remove("pwd");
		return profile;
	}
}
