/*
 * Sends the ad's fields, then the image at path, to updatead.do. With a path this becomes a
 * multipart POST: the fields as text parts, followed by the file part named file. The reply's code
 * and msg fill AdInfo.
 */
package com.lanrerix.platform.request.admin;

import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlReply;
import com.lanrerix.platform.request.admin.date.AdInfo;

/** Replaces an ad: its image (local path), link and position. */
public class UpdateAd extends BaseRequest<AdInfo> {
	public String path;
	public int opentype;
	public String openurl;
	public int position;
	public String iconname;
	public String adminaccount;
	public String adminpassword;
	public String advertid;
	public String iconid;

	public UpdateAd(IReturnCallback<AdInfo> callBack) {
		super(callBack);
	}

	@Override
	protected AdInfo getResultObj() {
		return new AdInfo();
	}

	@Override
	protected void buildParams() {
		request.addParam("opentype", opentype);
		request.addParam("openurl", openurl);
		request.addParam("position", position);
		request.addParam("iconname", iconname);
		request.addParam("adminaccount", adminaccount);
		request.addParam("adminpassword", adminpassword);
		request.addParam("advertid", advertid);
		request.addParam("iconid", iconid);
		// A null path adds no file, so the request falls back to a URL-encoded form carrying only
		// the fields; a path to a missing file makes send throw, and the callback gets ERROR.
		request.addFile("file", path);
	}

	@Override
	protected void parseData(AdInfo result, IResponseItem response) {
		XmlReply reply = XmlReply.parse(response.getResultData(), request.getEncode());
		result.code = reply.getInt("code");
		result.msg = reply.get("msg");
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/updatead.do";
	}
}
