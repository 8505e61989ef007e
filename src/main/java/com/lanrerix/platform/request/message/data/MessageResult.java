/*
 * Carries the parsed message list, which stays null until RequestMessage's parser creates it.
 */
package com.lanrerix.platform.request.message.data;

import com.lanrerix.platform.base.data.CommonResult;

import java.util.ArrayList;

/**
 * 获取消息列表的包装类
 * 
 */
public class MessageResult extends CommonResult {
	public ArrayList<MessageItem> list;
}
