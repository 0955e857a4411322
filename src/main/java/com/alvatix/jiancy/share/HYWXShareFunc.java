/*
 * Shares a web-page link to WeChat, to either a chat or the timeline. shareWX creates an IWXAPI
 * with Constants.APP_ID and stops with a toast if WeChat is not installed. Otherwise it builds a
 * page message from the ShareBean's URL, title and description, and attaches an 80×80 thumbnail
 * taken from the bean's bitmap or, failing that, its icon resource. It then sends the request with
 * the scene picked from the ShareType. The static api field is replaced on every call.
 */
package com.alvatix.jiancy.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class HYWXShareFunc {
	private static IWXAPI api;
	private static final int THUMB_SIZE = 80;

	/**
	 * The id is the type followed by the current milliseconds, e.g. "webpage" plus the millisecond
	 * count; a null type gives the milliseconds alone.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public static void shareWX(Activity activity, ShareType type,
			ShareBean contentBean) {
		api = WXAPIFactory
				.createWXAPI(activity, Constants.APP_ID, true);
		if (!api.isWXAppInstalled()) {
			Toast.makeText(activity, "您尚未安装微信，请安装之后再分享！", Toast.LENGTH_SHORT)
					.show();
		} else {
			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = contentBean.getShareUrl();
			WXMediaMessage msg = new WXMediaMessage(webPage);
			msg.title = contentBean.getTitle();
			msg.description = contentBean.getDesc();

			// Use the supplied bitmap as thumbnail, or fall back to the icon resource
			Bitmap thumb = null;
			if (contentBean.getImage() == null) {
				thumb = BitmapFactory.decodeResource(activity.getResources(),
						contentBean.getShare_icon());
				System.out.println(">>>>>>>>>_1111111111111");
			} else {
				thumb = contentBean.getImage();
				System.out.println(">>>>>>>>>_22222222222222");
			}

			// Scales to exactly THUMB_SIZE square with filtering, ignoring the source aspect
			// ratio.
			Bitmap thumb2 = Bitmap.createScaledBitmap(thumb, THUMB_SIZE,
					THUMB_SIZE, true);

			if ((thumb2 != null) && (!thumb2.isRecycled())) {
				System.out.println(">>>thumb2>>>>" + thumb2);
				msg.thumbData = Util.bmpToByteArray(thumb2, true);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");

			req.message = msg;
			// The scene follows the enum; the default branch returns without sending anything.
			switch (type) {
			case shareWechat:
				req.scene = SendMessageToWX.Req.WXSceneSession;
				break;
			case shareTimeLine:
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				break;
			default:
				return;
			}
			api.sendReq(req);
		}
	}
}
