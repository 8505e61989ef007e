/*
 * Sends a callback-call request and reads back its status code. buildParams points the request at
 * a fixed host plus the path from getTypeURL, picks a calltype from the configured charging style,
 * and adds the stored account with the phone and callNumber fields, so those two fields must be
 * set before parameters are built. parseData walks an XML reply with a pull parser and copies the
 * text of a code element into retcode.
 */
package com.lanrerix.platform.request.call;

import android.util.Xml;

import com.lanrerix.client.common.Types;
import com.lanrerix.platform.base.data.CommonResult;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 回拨
 * 
 */
public class subCallback extends BaseRequest<CommonResult> {

	public String callNumber;
	public String phone;

	public subCallback(IReturnCallback<CommonResult> callBack) {
		super(callBack);
	}

	@Override
	protected CommonResult getResultObj() {
		return new CommonResult();
	}

	@Override
	protected void buildParams() {
		request.setUrl("http://sip.example:9999/" + getTypeURL());
		// 计费方式决定呼叫类型
		if (PlatformConfig.getInt("charging_style") == Types.ChargingType.mouthly) {
			// Monthly billing maps to calltype 0, timer billing to 1, and any other configured
			// style to 2.
			request.addParam("calltype", "0");

		} else if (PlatformConfig.getInt("charging_style") == Types.ChargingType.timer) {
			request.addParam("calltype", "1");
		} else {
			request.addParam("calltype", "2");
		}

		// 用户帐号
		request.addParam("account",
				PlatformConfig.getString("user_account"));

		request.addParam("mynumber", phone);
		request.addParam("callnumber", callNumber);

	}

	@Override
	protected void parseData(CommonResult result, IResponseItem response) {
		Object data = response.getResultData();
		// Only String payloads are parsed; any other result type leaves the result untouched.
		if (data instanceof String) {
			InputStream in = new ByteArrayInputStream(
					((String) data).getBytes());
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(in, request.getEncode());
				int eventType = parser.getEventType();
				String name;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						name = parser.getName();
						// Tag names match case-insensitively and a later code element overwrites
						// an earlier one; non-numeric text throws before assignment, so retcode
						// keeps its previous value and parsing stops at the catch.
						if ("code".equalsIgnoreCase(name)) {
							result.retcode = Integer.valueOf(parser.nextText());
						}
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

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/call.do";
	}

}
