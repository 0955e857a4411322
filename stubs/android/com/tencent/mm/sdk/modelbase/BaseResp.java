/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and share service that cannot be reached here: WeChat is never installed, so nothing is sent; a sign-in answer is read from the intent that starts the entry screen, as a test plays WeChat. */
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request: errCode tells how it ended. */
public abstract class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
}
