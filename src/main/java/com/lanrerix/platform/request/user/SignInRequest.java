/*
 * Has the same shape as JifenRequest: it sends the stored user_phoneno as msisdn to the sign
 * action and reads code and msg from the parsed reply. Nothing needs to be set on the object; the
 * number in config decides whose sign-in it is.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlReply;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/** Daily sign-in of the stored phone number; code 1 means already signed in today. */
public class SignInRequest extends BaseRequest<UserAuthResult> {
	public SignInRequest(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected UserAuthResult getResultObj() {
		return new UserAuthResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
	}

	@Override
	protected void parseData(UserAuthResult result, IResponseItem response) {
		XmlReply reply = XmlReply.parse(response.getResultData(), request.getEncode());
		// Callers tell a fresh sign-in from a repeated one by this value, so it is read as an int,
		// not as text.
		result.code = reply.getInt("code");
		result.msg = reply.get("msg");
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/sign.do";
	}
}
