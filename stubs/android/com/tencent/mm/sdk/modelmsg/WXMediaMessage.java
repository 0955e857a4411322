/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and share service that cannot be reached here: WeChat is never installed, so nothing is sent. */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
