/*
 * Requests the admin ad list for one position and reads the XML reply into an AdResult. The caller
 * sets position before the request is built, and buildParams sends it with the phone number and a
 * version one below the stored one. parseData creates an AdItem on each item start tag, fills it
 * from child element texts, and appends it on the item end tag. Unlike the ad-list parser, the id
 * text goes into advertid and audio stays on the item.
 */
package com.lanrerix.platform.request.admin;

import android.util.Xml;

import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.ad.data.AdItem;
import com.lanrerix.platform.request.ad.data.AdResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**后台管理广告详情列表
 */
public class RequestAdminTypeList extends BaseRequest<AdResult> {

	public String position;
	
	public RequestAdminTypeList(IReturnCallback<AdResult> callBack) {
		super(callBack);
	}

	@Override
	protected AdResult getResultObj() {
		return new AdResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		// The stored ads version is reduced by one before sending, so a stored 5 goes out as 4.
		request.addParam("adsver",PlatformConfig.getInt("user_ads_ver")-1);
		request.addParam("type", position);
	}

	@Override
	protected void parseData(AdResult result, IResponseItem response) {
		Object data = response.getResultData();
		if(data instanceof String){
			ByteArrayInputStream in = new ByteArrayInputStream(((String) data).getBytes());
			XmlPullParser parser = Xml.newPullParser();
			
			String tag = null;
			AdItem item = null;
			result.adList = new ArrayList<AdItem>();
			try{
				parser.setInput(in, request.getEncode());
				
				int eventType = parser.getEventType();
				while(eventType != XmlPullParser.END_DOCUMENT){
					switch(eventType){
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						// code and msg use nextText, which leaves the parser on their end tags.
						// Those END_TAG events never reach the switch, so tag is left set until
						// the next start tag.
						if("code".equalsIgnoreCase(tag))
							result.code = Integer.valueOf(parser.nextText());
						else if("msg".equalsIgnoreCase(tag))
							result.msg = parser.nextText();
						else if("item".equalsIgnoreCase(tag))
							item = new AdItem();
						break;
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.TEXT:
						if("imgurl".equalsIgnoreCase(tag))
							item.imgurl = parser.getText();
						else if("id".equalsIgnoreCase(tag))
							item.advertid = parser.getText();
						else if("type".equalsIgnoreCase(tag))
							item.type = Integer.valueOf(parser.getText());
						else if("opentype".equalsIgnoreCase(tag))
							item.opentype = Integer.valueOf(parser.getText());
						else if("url".equalsIgnoreCase(tag))
							item.url = parser.getText();
						else if("audio".equalsIgnoreCase(tag))
							item.audio = parser.getText();
						else if("title".equalsIgnoreCase(tag))
							item.title= parser.getText();
						break;
					case XmlPullParser.END_TAG:
						if("item".equalsIgnoreCase(parser.getName()))
							result.adList.add(item);
						// Clearing tag stops the whitespace between elements from being assigned
						// to the last field read.
						tag = null;
						break;
					}
					eventType = parser.next();
				}
				
			} catch (XmlPullParserException e) {
				// Failures are only printed, and the result keeps whatever was parsed before the
				// error, including items already added.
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
		String netUrl = ClientConfig.platform;
		String url;
		// Only this platform name, ignoring case, selects advertlist.do; every other value falls
		// back to yadvertlist.do.
		if(netUrl.equalsIgnoreCase("newicallapi")){
			url = "newicallapi/api2/advertlist.do";
		}else{
			url = "newicallapi/api2/yadvertlist.do";
		}
		return url;
	}

}
