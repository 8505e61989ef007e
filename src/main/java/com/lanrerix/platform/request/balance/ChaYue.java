/*
 * Queries an account's balance and related details and fills a YueResult from the XML reply.
 * buildParams sets the full request URL itself, maps the configured charging style to a calltype
 * code and adds the account as msisdn. parseData reads each known element with nextText as soon as
 * its start tag appears, without tracking nesting. A matching element name anywhere in the reply
 * therefore sets the field, and a later one overwrites an earlier one.
 */
package com.lanrerix.platform.request.balance;

import android.util.Xml;

import com.lanrerix.client.common.Types;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.balance.data.YueResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChaYue extends BaseRequest<YueResult> {

	/**
	 * 余额查询
	 */
	public String account;
	public ChaYue(IReturnCallback<YueResult> callBack) {
		super(callBack);
	}

	@Override
	protected YueResult getResultObj() {
		return new YueResult();
	}

	@Override
	protected void buildParams() {
		request.setUrl("http://api.example:9999/"+getTypeURL());
        // The charging style maps to calltype: mouthly gives 0, timer gives 1 and any other stored
        // value gives 2.
        if (PlatformConfig.getInt("charging_style") == Types.ChargingType.mouthly) {

			request.addParam("calltype", "0");	
		}else if(PlatformConfig.getInt("charging_style") == Types.ChargingType.timer){
			request.addParam("calltype", "1");	
		}else{
			request.addParam("calltype", "2");	
		}
		request.addParam("msisdn",account);
		
	}

	@Override
	protected void parseData(YueResult result, IResponseItem response) {
		Object data = response.getResultData();
		if (data instanceof String) {
			ByteArrayInputStream in = new ByteArrayInputStream(
					((String) data).getBytes());
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(in, request.getEncode());
				
				int eventType = parser.getEventType();
				while(eventType != XmlPullParser.END_DOCUMENT){

					switch(eventType){
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
						
						if ("code".equalsIgnoreCase(tag)) {
							result.retcode = Integer.valueOf(parser.nextText());
						}else if ("balance".equalsIgnoreCase(tag)) {
							// balance is parsed as a float, so a non-numeric value throws
							// NumberFormatException, which is caught below and ends parsing with
							// earlier fields kept.
							result.balance = Float.parseFloat(parser.nextText());
						}else if ("valid".equalsIgnoreCase(tag)) {
							result.valid = parser.nextText();
						}else if ("series".equalsIgnoreCase(tag)) {
							result.series = parser.nextText();
						}else if ("grade".equalsIgnoreCase(tag)) {
							result.grade = parser.nextText();
						}else if ("integral".equalsIgnoreCase(tag)) {
							result.integral = parser.nextText();
						}else if("msg".equalsIgnoreCase(tag)){
							result.msg = parser.nextText();
						}else if("Convertedvalue".equalsIgnoreCase(tag)){
							result.Convertedvalue = parser.nextText();
						}
						break;
					case XmlPullParser.END_DOCUMENT:
						break;
					}
					eventType = parser.next();
				}
				
			} catch (NumberFormatException e) {
				// All three failure kinds are printed and swallowed, so the callback receives a
				// partly filled result.
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				
				e.printStackTrace();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/query.do";
	}

}
