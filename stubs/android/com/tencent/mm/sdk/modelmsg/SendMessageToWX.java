/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and share service that cannot be reached here: WeChat is never installed, so nothing is sent. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public WXMediaMessage message;
		public int scene;
	}
}
