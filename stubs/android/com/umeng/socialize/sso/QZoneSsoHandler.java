/* Stand-in for the Umeng social SDK (com.umeng.socialize), a sign-in service that cannot be reached here: every authorisation ends in onError. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		super(activity, appId, appKey);
	}
}
