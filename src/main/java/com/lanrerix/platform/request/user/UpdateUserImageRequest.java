/*
 * Uploads a local image under the form name file, with the stored user_phoneno as msisdn. It then
 * reads the message and the returned image location from the parsed reply into a UserImage. No
 * result code is read from this reply.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlReply;
import com.lanrerix.platform.request.user.data.UserImage;

/** Uploads the avatar at the local path; the reply gives the stored image URL. */
public class UpdateUserImageRequest extends BaseRequest<UserImage> {
	/**
	 * Path of the local file that buildParams hands to addFile; set it before the request runs.
	 */
	public String path;

	public UpdateUserImageRequest(IReturnCallback<UserImage> callBack) {
		super(callBack);
	}

	@Override
	protected UserImage getResultObj() {
		return new UserImage();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		request.addFile("file", path);
	}

	@Override
	protected void parseData(UserImage result, IResponseItem response) {
		XmlReply reply = XmlReply.parse(response.getResultData(), request.getEncode());
		result.msg = reply.get("msg");
		// Only msg and file are read, so the caller gets no separate code to test.
		result.file = reply.get("file");
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/uploadimage.do";
	}
}
