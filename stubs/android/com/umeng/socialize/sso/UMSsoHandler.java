/* Stand-in for the Umeng social SDK (com.umeng.socialize), a sign-in service that cannot be reached here: every authorisation ends in onError. */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;

public class UMSsoHandler {
	public UMSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
