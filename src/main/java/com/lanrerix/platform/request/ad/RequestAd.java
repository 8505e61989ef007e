/*
 * Builds the ad-list request from the stored phone number and app version, then reads the XML
 * reply into an AdResult. parseData walks the pull-parser events once. Top-level code, msg and
 * appver go straight onto the result. Each item element opens a new AdItem, its child texts fill
 * the item's fields, and the item is appended when its end tag is seen. Items closed while inside
 * an applist element have their type forced to the app type.
 */
package com.lanrerix.platform.request.ad;

import android.util.Xml;

import com.lanrerix.client.common.Types;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.ad.data.AdItem;
import com.lanrerix.platform.request.ad.data.AdResult;
import com.lanrerix.platform.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RequestAd extends BaseRequest<AdResult>
{
	public String version;
	public RequestAd(IReturnCallback<AdResult> callBack)
	{
		super(callBack);
	}

	@Override
	protected AdResult getResultObj()
	{
		return new AdResult();
	}

	@Override
	protected void buildParams()
	{
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		request.addParam("appver", PlatformConfig.getInt("user_App_ver", 0));
	}

	@Override
	protected void parseData(AdResult result, IResponseItem response)
	{
		Object data = response.getResultData();

		if (data instanceof String)
		{
			ByteArrayInputStream in = new ByteArrayInputStream(
					((String) data).getBytes());
			XmlPullParser parser = Xml.newPullParser();
			String tag = null;
			AdItem item = null;
			boolean applist = false;

			// When the reply is a string, a fresh list is set before parsing, so a reply with no
			// item elements still leaves an empty, non-null adList.
			result.adList = new ArrayList<AdItem>();
			try
			{
				parser.setInput(in, request.getEncode());

				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT)
				{
					switch (eventType)
					{
						case XmlPullParser.START_TAG:
						{
							// tag holds the name of the element whose text is being read. The TEXT
							// branch dispatches on it, and END_TAG clears it so whitespace after a
							// closing tag is not taken as a field value.
							tag = parser.getName();
							if ("item".equalsIgnoreCase(tag))
							{
								item = new AdItem();
							} else if ("applist".equalsIgnoreCase(tag)){
								applist = true;
							}

							if ("code".equalsIgnoreCase(tag))
							{
								// nextText reads the element's text and leaves the parser on its
								// end tag, so that END_TAG never reaches the switch and tag stays
								// set. A non-number here raises NumberFormatException, which is
								// rethrown to the caller.
								result.code = Integer.valueOf(parser.nextText());
							}
							else if ("msg".equalsIgnoreCase(tag))
							{
								result.msg = parser.nextText();
							}
							else if ("appver".equalsIgnoreCase(tag)){
								//最新版本
								result.appver = parser.nextText();
							}
							break;
						}

						case XmlPullParser.START_DOCUMENT:
							break;

						case XmlPullParser.TEXT:
						{
							if ("id".equalsIgnoreCase(tag))
								item.id = parser.getText();
							else if ("mcid".equalsIgnoreCase(tag))
								item.iconid = parser.getText();
							else if ("title".equalsIgnoreCase(tag))
								item.title = parser.getText();
							else if ("detail".equalsIgnoreCase(tag))
								item.detail = parser.getText();
							else if ("detailurl".equalsIgnoreCase(tag))
								item.detailurl = parser.getText();
							else if ("icon".equalsIgnoreCase(tag))
								item.icon = parser.getText();
							else if ("opentype".equalsIgnoreCase(tag))
								item.opentype = Integer.valueOf(parser.getText());
							else if ("url".equalsIgnoreCase(tag))
								item.url = parser.getText();
							else if ("imgurl".equalsIgnoreCase(tag))
								item.imgurl = parser.getText();
							else if ("stype".equalsIgnoreCase(tag))
								item.stype = Integer.valueOf(parser.getText());
							else if ("atype".equalsIgnoreCase(tag))
								item.atype = Integer.valueOf(parser.getText());
							else if ("score".equalsIgnoreCase(tag))
								item.score = Double.valueOf(parser.getText());
							else if ("unit".equalsIgnoreCase(tag))
								item.unit = Double.valueOf(parser.getText());
							else if ("type".equalsIgnoreCase(tag))
								item.type = Integer.valueOf(parser.getText());
							else if ("audio".equalsIgnoreCase(tag)){
								// Audio is kept on the result rather than on the item, and an
								// empty text leaves any earlier value in place.
								String audio = parser.getText();
								if (!StringUtil.isNullOrEmpty(audio)){
									result.audio = audio;
								}
							}
							break;
						}

						case XmlPullParser.END_TAG:
						{
							if ("item".equalsIgnoreCase(parser.getName())){
								// Inside applist the app type replaces whatever the type element
								// gave, e.g. an item with <type>2</type> inside applist ends with
								// Types.AdType.APP.
								if (applist){
									item.type = Types.AdType.APP;
								}
								result.adList.add(item);
							}else if ("applist".equalsIgnoreCase(parser.getName())){
								applist = false;
							}
							tag = null;
							break;
						}
					}
					eventType = parser.next();
				}
			}catch (XmlPullParserException e){
				// Parser and I/O failures are wrapped in IllegalStateException, while
				// number-format failures pass through unchanged. Either way, parsing stops at the
				// failing element.
				throw new IllegalStateException(e);
			} catch (NumberFormatException e)
			{
				throw e;
			} catch (IOException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	@Override
	protected String getTypeURL()
	{
		return "newicallapi/api2/yadverticon.do";
	}
}
