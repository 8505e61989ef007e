// Stand-in for the Weibo SDK: a post to share.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public TextObject mediaObject;
}
