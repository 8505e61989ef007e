/*
 * Posts the user_phoneno config value as msisdn and cardnum as cardnumber, as a form to the
 * default services_url. It then reads code and msg from the flat XML reply into CommonResult.
 */
package com.lanrerix.platform.request.ad;

import com.lanrerix.platform.base.data.CommonResult;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlReply;

/** Asks for the ad that goes with a recharged card; code goes to retcode. */
public class ChongzhiRequestAD extends BaseRequest<CommonResult> {
	public String cardnum;

	public ChongzhiRequestAD(IReturnCallback<CommonResult> callBack) {
		super(callBack);
	}

	@Override
	protected CommonResult getResultObj() {
		return new CommonResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		// A null cardnum is sent as an empty value.
		request.addParam("cardnumber", cardnum);
	}

	@Override
	protected void parseData(CommonResult result, IResponseItem response) {
		XmlReply reply = XmlReply.parse(response.getResultData(), request.getEncode());
		// retcode is set before msg; if code is missing or not numeric the throw here leaves both
		// unset and the callback gets ERROR.
		result.retcode = reply.getInt("code");
		result.msg = reply.get("msg");
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/rechargead.do";
	}
}
