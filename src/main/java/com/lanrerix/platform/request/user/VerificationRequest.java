/*
 * Sends the account, password, mobile, card number, card password and SMS validation code in a
 * single call. It then reads code, msg and the assigned number from the parsed reply into a
 * UserAuthResult. Unlike the other user requests, it does not read user_phoneno from config, so
 * every value must be set on the fields.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlReply;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/** Confirms a registration with the code sent by SMS; the reply gives the account number. */
public class VerificationRequest extends BaseRequest<UserAuthResult> {
	public String account;
	public String password;
	public String mobile;
	public String cardnumber;
	public String cardpassword;
	public String validatecode;

	public VerificationRequest(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected UserAuthResult getResultObj() {
		return new UserAuthResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("account", account);
		request.addParam("password", password);
		request.addParam("mobile", mobile);
		request.addParam("cardnumber", cardnumber);
		request.addParam("cardpassword", cardpassword);
		// The code received by SMS goes out with the other registration fields, so a fresh code
		// means sending them all again.
		request.addParam("validatecode", validatecode);
	}

	@Override
	protected void parseData(UserAuthResult result, IResponseItem response) {
		XmlReply reply = XmlReply.parse(response.getResultData(), request.getEncode());
		result.code = reply.getInt("code");
		result.msg = reply.get("msg");
		// number is taken as a string, so any leading zeros are kept.
		result.number = reply.get("number");
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/validate.do";
	}
}
