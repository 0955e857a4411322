/*
 * Chooses HYWXShareFunc's WeChat target: a chat session or the timeline.
 */
package com.alvatix.jiancy.share;

public enum ShareType {
    shareWechat, shareTimeLine; 
}
