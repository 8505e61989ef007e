/*
 * Sends a phone number as msisdn together with the target ssid, then reads code and msg from the
 * XmlReply-parsed reply into a QHSJBean. The reply code goes to the bean's own code field, not to
 * retcode as in InfoRequest.
 */
package com.lanrerix.platform.request.setting;

import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlReply;
import com.lanrerix.platform.request.setting.data.QHSJBean;

/** Switches the phone number to the business ssid. */
public class QHSJRequest extends BaseRequest<QHSJBean> {
	public String ssid;
	public String phone;

	public QHSJRequest(IReturnCallback<QHSJBean> callBack) {
		super(callBack);
	}

	@Override
	protected QHSJBean getResultObj() {
		return new QHSJBean();
	}

	@Override
	protected void buildParams() {
		// The phone field is sent, not the stored user_phoneno, so the caller chooses which number
		// gets switched.
		request.addParam("msisdn", phone);
		request.addParam("ssid", ssid);
	}

	@Override
	protected void parseData(QHSJBean result, IResponseItem response) {
		XmlReply reply = XmlReply.parse(response.getResultData(), request.getEncode());
		result.code = reply.getInt("code");
		result.msg = reply.get("msg");
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/changebusiness.do";
	}
}
