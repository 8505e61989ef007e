/*
 * Posts account and password as a URL-encoded form to adminlogin.do and copies code and msg from
 * the XML reply into AdminInfo.
 */
package com.lanrerix.platform.request.admin;

import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlReply;
import com.lanrerix.platform.request.admin.date.AdminInfo;

/** Advertiser login. */
public class ADminLogin extends BaseRequest<AdminInfo> {
	public String account;
	public String password;

	public ADminLogin(IReturnCallback<AdminInfo> callBack) {
		super(callBack);
	}

	@Override
	protected AdminInfo getResultObj() {
		return new AdminInfo();
	}

	@Override
	protected void buildParams() {
		request.addParam("account", account);
		request.addParam("password", password);
	}

	@Override
	protected void parseData(AdminInfo result, IResponseItem response) {
		XmlReply reply = XmlReply.parse(response.getResultData(), request.getEncode());
		// If code can't be parsed, the throw leaves msg unset and exec reports ERROR with this
		// AdminInfo.
		result.code = reply.getInt("code");
		result.msg = reply.get("msg");
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/adminlogin.do";
	}
}
