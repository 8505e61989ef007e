/*
 * Reports one share. The stored user_phoneno goes out as msisdn together with the channel type,
 * and the parsed reply's code and msg come back in a UserAuthResult.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlReply;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/** Reports a share made through the given channel type. */
public class UserShareRequest extends BaseRequest<UserAuthResult> {
	/**
	 * Nothing here checks the range of this value; it is sent exactly as set.
	 */
	public int type;

	public UserShareRequest(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected UserAuthResult getResultObj() {
		return new UserAuthResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		request.addParam("type", type);
	}

	@Override
	protected void parseData(UserAuthResult result, IResponseItem response) {
		XmlReply reply = XmlReply.parse(response.getResultData(), request.getEncode());
		result.code = reply.getInt("code");
		result.msg = reply.get("msg");
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/share.do";
	}
}
