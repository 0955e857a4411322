/* Stand-in for the Umeng social SDK (com.umeng.socialize), a sign-in service that cannot be reached here: every authorisation ends in onError. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(activity, appId, appKey);
	}

	public void setTargetUrl(String url) {
	}
}
