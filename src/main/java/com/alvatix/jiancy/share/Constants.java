/*
 * Holds the WeChat OAuth and sharing settings: two WeChat endpoint URLs plus a redirect URL,
 * scope, key, secret, grant type and app id. HYWXShareFunc reads APP_ID from here.
 */
package com.alvatix.jiancy.share;

public interface Constants {
	/**
	 * The "jiancy.weixin" system property is read once, when the interface initializes, and
	 * replaces the host in both endpoint URLs.
	 */
	final static String APP_BASE_URL = System.getProperty("jiancy.weixin", "https://api.weixin.qq.com") + "/sns/oauth2/access_token";
	final static String APP_LOGIN_BASE_URL = System.getProperty("jiancy.weixin", "https://api.weixin.qq.com") + "/sns/userinfo";
	final static String REDIRECT_URL = "http://www.sina.com";
	final static String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	final static String APP_KEY = "YOUR_WEIBO_APP_KEY";
	final static String APP_SCREET = "YOUR_WECHAT_APP_SECRET";
	final static String APP_GRANT_TYPE = "authorization_code";

	final static String APP_ID = "YOUR_WECHAT_APP_ID";
}
