/*
 * Submits a card recharge for an account and reads the reply code, balance and message into a
 * ChongzhiResult. The caller fills the public card and account fields before the request is built.
 * buildParams sets the full URL, derives calltype from the charging style, then sends each field
 * under its server-side name. parseData picks the three known elements by name wherever they occur
 * and ignores everything else.
 */
package com.lanrerix.platform.request.balance;

import android.util.Xml;

import com.lanrerix.client.common.Types;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.balance.data.ChongzhiResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Chongzhi extends BaseRequest<ChongzhiResult> {
	/**
	 * 充值提交
	 */
	public String verification;
	public String ka_no;
	public String ka_psw;
	public String ka_balance;
	public int seriesType;
	public int chargeType;
	public String account;

	public Chongzhi(IReturnCallback<ChongzhiResult> callBack) {
		super(callBack);
	}

	@Override
	protected ChongzhiResult getResultObj() {
		return new ChongzhiResult();
	}

	@Override
	protected void buildParams() {
		request.setUrl("http://api.example:9999/"+getTypeURL());
		
        // Same mapping as the balance query: mouthly sends 0, timer sends 1 and anything else
        // sends 2.
        if (PlatformConfig.getInt("charging_style") == Types.ChargingType.mouthly) {
			request.addParam("calltype", "0");	
		}else if(PlatformConfig.getInt("charging_style") == Types.ChargingType.timer){
			request.addParam("calltype", "1");	
		}else{
			request.addParam("calltype", "2");	
		}
		
		request.addParam("account", account);
		// chargeType and seriesType are ints sent as given, so they go out as 0 when the caller
		// never set them.
		request.addParam("charge_type", chargeType);
		request.addParam("series_type", seriesType);
		request.addParam("ka_number", ka_no);
		request.addParam("ka_password", ka_psw);
		request.addParam("ka_balance", ka_balance);
		request.addParam("verification", verification);
	}

	@Override
	protected void parseData(ChongzhiResult result, IResponseItem response) {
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
							result.code = Integer.valueOf(parser.nextText());
						}else if("balance".equalsIgnoreCase(tag)){
							// Unlike the balance query, balance is kept as the raw text here, so
							// no number parsing can fail on it; only code can raise
							// NumberFormatException.
							result.balance = parser.nextText();
						}else if ("msg".equalsIgnoreCase(tag)) {
							result.czmsg = parser.nextText();
						}
						break;
					case XmlPullParser.END_DOCUMENT:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				// Errors are printed and swallowed, leaving the fields read so far on the result.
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
		return "newicallapi/api2/chongzhi.do";
	}

}
