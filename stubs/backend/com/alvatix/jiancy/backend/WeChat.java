/*
 * Stand-in for WeChat's sign-in web service, which cannot be reached here (the app reaches it through the setting
 * jiancy.weixin): a sign-in code is exchanged for an access token and the openid it was given for, and the token with
 * the openid for the user's profile, from the seed data beside it. Errors come back as WeChat's errcode and errmsg.
 */
package com.alvatix.jiancy.backend;

import java.util.Map;
import java.util.UUID;

class WeChat {

	static void register(Backend b) {
		b.data("wechat.json");
		b.on("/sns/oauth2/access_token", p -> {
			Map<String, Object> grant = b.find("wxcodes", "code", p.get("code"));
			if (grant == null || !"authorization_code".equals(p.get("grant_type"))) return error(40029, "invalid code");
			String token = UUID.randomUUID().toString();
			b.table("wxtokens").add(Backend.row("access_token", token, "openid", grant.get("openid")));
			return Backend.row("access_token", token, "expires_in", 7200, "openid", grant.get("openid"), "scope", "snsapi_userinfo");
		});
		b.on("/sns/userinfo", p -> {
			Map<String, Object> token = b.find("wxtokens", "access_token", p.get("access_token"));
			if (token == null || !token.get("openid").equals(p.get("openid"))) return error(40001, "invalid access_token");
			return b.find("wxusers", "openid", p.get("openid"));
		});
	}

	private static Map<String, Object> error(int errcode, String errmsg) {
		return Backend.row("errcode", errcode, "errmsg", errmsg);
	}
}
