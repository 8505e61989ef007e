/*
 * Sends the opinion text and an int type, with the stored user_phoneno as msisdn, to the opinion
 * action. It then reads code and msg from the parsed reply into an Opinion.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlReply;
import com.lanrerix.platform.request.user.data.Opinion;

/** Sends the user's opinion text. */
public class UserOpinion extends BaseRequest<Opinion> {
	public String opinion;
	/**
	 * Passed to addParam as an int, in the same way as the type in InfoRequest and
	 * UserShareRequest.
	 */
	public int type;

	public UserOpinion(IReturnCallback<Opinion> callBack) {
		super(callBack);
	}

	@Override
	protected Opinion getResultObj() {
		return new Opinion();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		request.addParam("opinion", opinion);
		request.addParam("type", type);
	}

	@Override
	protected void parseData(Opinion result, IResponseItem response) {
		XmlReply reply = XmlReply.parse(response.getResultData(), request.getEncode());
		// Read with getInt, so the outcome is compared as a number, not as text.
		result.code = reply.getInt("code");
		result.msg = reply.get("msg");
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/opinion.do";
	}
}
