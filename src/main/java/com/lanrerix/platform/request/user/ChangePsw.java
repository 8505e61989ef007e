/*
 * Sends an account with its old and new password to the updatepwd endpoint and reads the XML
 * string reply into a UserAuthResult. Only start-tag events are handled: <code> is parsed as an
 * integer and <msg> is taken as text, each read whole with nextText. Other elements and text are
 * skipped, and any parse error is printed rather than thrown.
 */
package com.lanrerix.platform.request.user;

import android.util.Xml;

import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.UserAuthResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChangePsw extends BaseRequest<UserAuthResult> {
	public String account;
	public String oldPsw;
	public String newPsw;

	public ChangePsw(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected UserAuthResult getResultObj() {
		return new UserAuthResult();
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/updatepwd.do";
	}

	@Override
	protected void buildParams() {
		request.addParam("account", account);
		// The old password goes under "password" and the new one under "newpassword".
		request.addParam("password", oldPsw);
		request.addParam("newpassword", newPsw);
	}

	@Override
	protected void parseData(UserAuthResult result, IResponseItem response) {
		if (response.getResultData() instanceof String) {
			String xmlStr = (String) response.getResultData();
			InputStream is = new ByteArrayInputStream(xmlStr.getBytes());
			XmlPullParser pullParser = Xml.newPullParser();
			String tagName = null;
			try {
				pullParser.setInput(is, request.getEncode());
				int event = pullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						tagName = pullParser.getName();
						if ("code".equalsIgnoreCase(tagName)) {
							// A non-numeric code throws NumberFormatException, caught below, so
							// parsing stops and a <msg> after it stays unread.
							result.code = Integer.valueOf(pullParser.nextText());
						}
						if ("msg".equalsIgnoreCase(tagName)) {
							result.msg = pullParser.nextText();
						}
						break;
					}
					event = pullParser.next();
				}
			} catch (XmlPullParserException e) {
				// Errors are only printed, leaving whatever code or msg was read before the
				// failure.
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
