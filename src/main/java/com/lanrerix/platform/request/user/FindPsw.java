/*
 * Sends the stored account name and a phone number to the findpwd endpoint and reads the XML
 * string reply into a UserPswInfo. Only start-tag events are handled: <code> and <password> are
 * each read whole as text with nextText. Other elements are skipped, and XML or IO errors are
 * printed rather than thrown, leaving any values read before them.
 */
package com.lanrerix.platform.request.user;

import android.util.Xml;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.UserPswInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FindPsw extends BaseRequest<UserPswInfo> {
	public String msisdn;

	public FindPsw(IReturnCallback<UserPswInfo> callBack) {
		super(callBack);
	}

	@Override
	protected UserPswInfo getResultObj() {
		return new UserPswInfo();
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/findpwd.do";
	}

	@Override
	protected void buildParams() {
		// The account comes from PlatformConfig under "user_account"; only the phone number is
		// taken from this request's field.
		request.addParam("account", PlatformConfig.getString("user_account"));
		request.addParam("msisdn", msisdn);
	}

	@Override
	protected void parseData(UserPswInfo result, IResponseItem response) {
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
							// The code is stored as text with no number parsing, so an odd code
							// value does not stop the parse.
							result.code = pullParser.nextText();
						}
						if ("password".equalsIgnoreCase(tagName)) {
							result.password = pullParser.nextText();
						}
						break;
					}
					event = pullParser.next();
				}
			} catch (XmlPullParserException e) {
				// Errors are only printed; code and password keep what was read before the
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
