/* Stand-in for the Umeng social SDK (com.umeng.socialize), a sign-in service that cannot be reached here: every authorisation ends in onError. */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
