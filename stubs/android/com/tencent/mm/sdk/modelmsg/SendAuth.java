/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and share service that cannot be reached here: WeChat is never installed, so nothing is sent. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}
}
