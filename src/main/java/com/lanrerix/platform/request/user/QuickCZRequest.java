/*
 * Sends a phone number with a card number and card password to the quickpay endpoint and reads the
 * XML string reply into a QuickCZInfo. Only start-tag events are handled, each known element read
 * whole with nextText. <code> is parsed as an integer, while <account>, <phone>, <password> and
 * <msg> are kept as text. Unknown elements are skipped, and parse errors are printed rather than
 * thrown, so a caller may get a partly filled result.
 */
package com.lanrerix.platform.request.user;

import android.util.Xml;

import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.QuickCZInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QuickCZRequest extends BaseRequest<QuickCZInfo> {
	public String phone;
	/**
	 * Sent as the "cardnumber" parameter.
	 */
	public String ka;
	/**
	 * Sent as the "cardpassword" parameter.
	 */
	public String mima;

	public QuickCZRequest(IReturnCallback<QuickCZInfo> callBack) {
		super(callBack);
	}

	@Override
	protected QuickCZInfo getResultObj() {
		return new QuickCZInfo();
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/quickpay.do";
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", phone);
		request.addParam("cardnumber", ka);
		request.addParam("cardpassword", mima);
	}

	@Override
	protected void parseData(QuickCZInfo result, IResponseItem response) {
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
							// A non-numeric code throws NumberFormatException, caught below, which
							// ends the parse. For example, <code>x</code><msg>ok</msg> leaves msg
							// null.
							result.code = Integer.valueOf(pullParser.nextText());
						} else if ("account".equalsIgnoreCase(tagName)) {
							result.account = pullParser.nextText();
						} else if ("phone".equalsIgnoreCase(tagName)) {
							result.phone = pullParser.nextText();
						} else if ("password".equalsIgnoreCase(tagName)) {
							result.password = pullParser.nextText();
						} else if ("msg".equalsIgnoreCase(tagName)) {
							result.msg = pullParser.nextText();
						}
						break;
					}
					event = pullParser.next();
				}
			} catch (XmlPullParserException e) {
				// Errors are only printed, and the fields read before the failure stay set.
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
