/*
 * Sends all six profile fields with the stored user_phoneno as msisdn, then reads back msg, nick
 * and head into a UserInfoResult. Every field goes out on each call, so a caller changing only one
 * field should still fill the others. Any field left unset is passed to addParam as null.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlReply;
import com.lanrerix.platform.request.user.data.UserInfoResult;

/** Saves the user's profile; the reply echoes nick and head. */
public class UpdateUserInfo extends BaseRequest<UserInfoResult> {
	public String nick;
	public String region;
	public String birthday;
	public String sex;
	/**
	 * Sent under the key sing, exactly as the field is named.
	 */
	public String sing;
	/**
	 * head is sent as a plain string parameter; no file is attached here, unlike
	 * UpdateUserImageRequest.
	 */
	public String head;

	public UpdateUserInfo(IReturnCallback<UserInfoResult> callBack) {
		super(callBack);
	}

	@Override
	protected UserInfoResult getResultObj() {
		return new UserInfoResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		request.addParam("nick", nick);
		request.addParam("region", region);
		request.addParam("birthday", birthday);
		request.addParam("sex", sex);
		request.addParam("sing", sing);
		request.addParam("head", head);
	}

	@Override
	protected void parseData(UserInfoResult result, IResponseItem response) {
		XmlReply reply = XmlReply.parse(response.getResultData(), request.getEncode());
		// No code is read; nick and head are the values the server sends back, which callers can
		// show without asking again.
		result.msg = reply.get("msg");
		result.nick = reply.get("nick");
		result.head = reply.get("head");
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/updateinfo.do";
	}
}
