/*
 * Holds the values of one web page to share. The constructor sets all five fields and the class
 * has no setters, so a bean never changes after it is built.
 */
package com.alvatix.jiancy.share;

import android.graphics.Bitmap;

/**
 * 分享到微信的一个网页：地址、标题、描述和缩略图；没有缩略图（null）时用 share_icon 图标。
 */
public class ShareBean {
	private String shareUrl;
	private String title;
	private String desc;
	private Bitmap image;
	private int share_icon;

	public ShareBean(String shareUrl, String title, String desc, Bitmap image, int share_icon) {
		this.shareUrl = shareUrl;
		this.title = title;
		this.desc = desc;
		this.image = image;
		this.share_icon = share_icon;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public Bitmap getImage() {
		return image;
	}

	public int getShare_icon() {
		return share_icon;
	}
}
