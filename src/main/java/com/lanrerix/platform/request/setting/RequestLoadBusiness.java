/*
 * Sends a phone number to the loadbusiness endpoint and parses the XML string reply into a
 * LoadBusinessBean. The <code> and <msg> elements are read whole with nextText when their start
 * tag is met. Each <item> becomes an SJBean: its start tag creates the bean, text events fill
 * ssid, businessname and iscurrent by the enclosing element's name, and its end tag appends the
 * bean to result.beans.
 */
package com.lanrerix.platform.request.setting;

import android.util.Xml;

import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.setting.data.LoadBusinessBean;
import com.lanrerix.platform.request.setting.data.SJBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RequestLoadBusiness extends BaseRequest<LoadBusinessBean> {

	public String phone;

	public RequestLoadBusiness(IReturnCallback<LoadBusinessBean> callBack) {
		super(callBack);
	}

	@Override
	protected LoadBusinessBean getResultObj() {
		return new LoadBusinessBean();
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/loadbusiness.do";
	}

	@Override
	protected void buildParams() {
		// The phone field is sent under the "msisdn" name.
		request.addParam("msisdn", phone);
	}

	@Override
	protected void parseData(LoadBusinessBean result, IResponseItem response) {
		if (response.getResultData() instanceof String) {
			String xmlStr = (String) response.getResultData();
			InputStream is = new ByteArrayInputStream(xmlStr.getBytes());
			XmlPullParser pullParser = Xml.newPullParser();
			String tagName = null;
			// Replaces the list from LoadBusinessBean's initializer, so beans never pile up across
			// parses; a non-string response keeps the initial empty list.
			result.beans = new ArrayList<SJBean>();
			SJBean bean = null;
			try {
				pullParser.setInput(is, request.getEncode());
				int event = pullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						tagName = pullParser.getName();
						if ("code".equalsIgnoreCase(tagName)) {
							// nextText stops on </code>, which the loop's next() then steps over,
							// so the END_TAG case never sees it and tagName stays "code" until the
							// next start tag; no TEXT branch matches that name.
							result.code = pullParser.nextText();
						} else if ("msg".equalsIgnoreCase(tagName)) {
							result.msg = pullParser.nextText();
						} else if ("item".equalsIgnoreCase(tagName)) {
							bean = new SJBean();
						}
						break;
					case XmlPullParser.END_TAG:
						if ("item".equalsIgnoreCase(pullParser.getName())) {
							result.beans.add(bean);
						}
						tagName = null;
						break;
					case XmlPullParser.TEXT:
						// Example: <item><ssid>7</ssid><iscurrent>1</iscurrent></item> yields a
						// bean with ssid "7" and iscurrent 1.
						if ("ssid".equalsIgnoreCase(tagName)) {
							bean.ssid = pullParser.getText();
						} else if ("businessname".equalsIgnoreCase(tagName)) {
							bean.businessname = pullParser.getText();
						} else if ("iscurrent".equalsIgnoreCase(tagName)) {
							String current = pullParser.getText();
							// Without text iscurrent keeps its default 0; non-numeric text throws
							// NumberFormatException, which this method does not catch.
							if (current != null && current.length() > 0)
								bean.iscurrent = Integer.parseInt(pullParser
										.getText());
						}
						break;
					}
					event = pullParser.next();
				}
			} catch (XmlPullParserException e) {
				// XML and IO errors are only printed; code, msg and the beans appended so far are
				// kept.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
