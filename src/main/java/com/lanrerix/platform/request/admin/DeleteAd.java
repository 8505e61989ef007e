/*
 * Posts advertid, iconid and position as a form to deletead.do and reads code and msg from the XML
 * reply into AdInfo.
 */
package com.lanrerix.platform.request.admin;

import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlReply;
import com.lanrerix.platform.request.admin.date.AdInfo;

/** Deletes an ad. */
public class DeleteAd extends BaseRequest<AdInfo> {
	public String advertid;
	public String iconid;
	public int position;

	public DeleteAd(IReturnCallback<AdInfo> callBack) {
		super(callBack);
	}

	@Override
	protected AdInfo getResultObj() {
		return new AdInfo();
	}

	@Override
	protected void buildParams() {
		request.addParam("advertid", advertid);
		request.addParam("iconid", iconid);
		// position is boxed and sent as decimal text, so 3 becomes position=3; null ids go out as
		// empty values.
		request.addParam("position", position);
	}

	@Override
	protected void parseData(AdInfo result, IResponseItem response) {
		XmlReply reply = XmlReply.parse(response.getResultData(), request.getEncode());
		result.code = reply.getInt("code");
		result.msg = reply.get("msg");
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/deletead.do";
	}
}
