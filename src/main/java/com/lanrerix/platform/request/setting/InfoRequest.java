/*
 * Requests the info text of the given type. The reply is parsed with XmlReply into an InfoResult
 * holding the code, message, content and, when the reply sends one, the version. Unlike the shop
 * requests, it sets no URL, method or data type in buildParams; it only adds the type.
 */
package com.lanrerix.platform.request.setting;

import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlReply;
import com.lanrerix.platform.request.setting.data.InfoResult;

/** Fetches an info text (2 expense, 4 help, 5 about); code goes to retcode. */
public class InfoRequest extends BaseRequest<InfoResult> {
	public int type;

	public InfoRequest(IReturnCallback<InfoResult> callBack) {
		super(callBack);
	}

	@Override
	protected InfoResult getResultObj() {
		return new InfoResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("type", type);
	}

	@Override
	protected void parseData(InfoResult result, IResponseItem response) {
		XmlReply reply = XmlReply.parse(response.getResultData(), request.getEncode());
		result.retcode = reply.getInt("code");
		result.msg = reply.get("msg");
		result.content = reply.get("content");
		// The presence check stops an absent version from being read as an int. Without a version
		// in the reply, version keeps the value InfoResult started with.
		if (reply.get("version") != null) {
			result.version = reply.getInt("version");
		}
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/info.do";
	}
}
