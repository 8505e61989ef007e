/*
 * Sends a registration request and reads code, account and msg from the XML reply into a
 * UserAuthResult. The account is sent under the "msisdn" parameter name, along with fixed
 * validate=1 and smsvalidate=0 flags. Unlike the login parser, a bad code value is swallowed on
 * the spot, so the remaining fields are still read.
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

public class UserRegister extends BaseRequest<UserAuthResult> {
	public String account;
	public String password;

	public UserRegister(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected UserAuthResult getResultObj() {
		return new UserAuthResult();
	}

	@Override
	protected void buildParams() {
		// The server parameter is named msisdn even though the value comes from the account field.
		request.addParam("msisdn", account);
		request.addParam("password", password);
		request.addParam("validate", 1);
		request.addParam("smsvalidate", 0);

	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/register.do";
	}

	@Override
	protected void parseData(UserAuthResult result, IResponseItem response) {
		Object item = response.getResultData();

		// A payload that is not a String leaves the result as getResultObj created it.
		if (item instanceof String) {
			InputStream is = new ByteArrayInputStream(((String) item).getBytes());
			XmlPullParser parser = Xml.newPullParser();
			String tag = null;
			try {
				parser.setInput(is, request.getEncode());
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						if ("code".equalsIgnoreCase(tag)) {
							// The inner catch takes any exception from nextText or valueOf, so
							// parsing continues and account and msg are still read.
							try {
								result.code = Integer.valueOf(parser.nextText());
							} catch (Exception e) {
								// a malformed code leaves the result code unset
							}
						} else if ("account".equalsIgnoreCase(tag)) {
							result.account = parser.nextText();
						} else if ("msg".equalsIgnoreCase(tag)) {
							result.msg = parser.nextText();
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
