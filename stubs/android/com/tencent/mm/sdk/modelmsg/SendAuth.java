/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and share service that cannot be reached here: WeChat is never installed, so nothing is sent; a sign-in answer is read from the intent that starts the entry screen, as a test plays WeChat. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	/** The answer to a sign-in request: with ERR_OK, the code that the app exchanges for an access token. */
	public static class Resp extends BaseResp {
		public String code;
	}
}
