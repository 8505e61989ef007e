/*
 * Fetches the user's message list and turns an XML string reply into MessageItem objects on a
 * MessageResult. buildParams sends the "have" value and the stored phone number, and parseData
 * fills the result by walking pull-parser events. A start tag records the current element name and
 * opens a new item on <item>, text events copy into that item's field chosen by that name, and
 * </item> appends the item. A <deleteid> value goes to the static ClientConfig.DELETEID instead of
 * an item.
 */
package com.lanrerix.platform.request.message;

import android.util.Xml;

import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.message.data.MessageItem;
import com.lanrerix.platform.request.message.data.MessageResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取消息列表
 * 
 */
public class RequestMessage extends BaseRequest<MessageResult> {
	/**
	 * Sent unchanged as the "have" parameter; set it before the request's parameters are built.
	 */
	public String have;

	public RequestMessage(IReturnCallback<MessageResult> callBack) {
		super(callBack);
	}

	@Override
	protected MessageResult getResultObj() {
		return new MessageResult();
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/messages.do";
	}

	@Override
	protected void buildParams() {
		request.addParam("have", have);
		// The phone number is read from PlatformConfig under "user_phoneno", not from a field of
		// this request.
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
	}

	@Override
	protected void parseData(MessageResult result, IResponseItem response) {
		// Only string responses are parsed. Otherwise result.list stays null, because MessageResult
		// does not initialise it.
		if (response.getResultData() instanceof String) {
			String xmlStr = (String) response.getResultData();
			// The bytes use the platform default charset while setInput decodes them with
			// request.getEncode(), so non-ASCII text reads correctly only when the two match.
			InputStream is = new ByteArrayInputStream(xmlStr.getBytes());
			XmlPullParser pullParser = Xml.newPullParser();
			try {
				pullParser.setInput(is, request.getEncode());
				// The first event is START_DOCUMENT, so the loop creates a fresh result.list before any
				// item is added.
				int event = pullParser.getEventType();
				String tagName = null;
				MessageItem item = null;
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.END_TAG:
						// Appends the item built since its <item> start tag and drops the
						// reference, so the next <item> gets a new object.
						if ("item".equalsIgnoreCase(pullParser.getName())) {
							result.list.add(item);
							item = null;
						}
						tagName = null;
						break;
					case XmlPullParser.START_TAG:
						// tagName keeps the open element's name until its end tag, so the
						// whitespace between elements matches no field. TEXT events are matched
						// against it.
						tagName = pullParser.getName();
						if ("item".equalsIgnoreCase(tagName)) {
							item = new MessageItem();
						}
						break;
					case XmlPullParser.START_DOCUMENT:
						result.list = new ArrayList<MessageItem>();
						break;
					case XmlPullParser.TEXT:
						// Example: <item><title>Hi</title></item> opens an item, sets tagName to
						// "title", stores "Hi" in item.title here, clears tagName at </title> and
						// appends the item at </item>.
						if ("id".equalsIgnoreCase(tagName)) {
							System.out.println("jdoe----"
									+ pullParser.getText());
							// A bad number ends the parse and the request reports an error.
							item.id = Integer.parseInt(pullParser.getText());
						} else if ("title".equalsIgnoreCase(tagName)) {
							item.title = pullParser.getText();
						} else if ("content".equalsIgnoreCase(tagName)) {
							item.content = pullParser.getText();
						} else if ("msgversion".equalsIgnoreCase(tagName)) {
							item.version = pullParser.getText();
						} else if ("datetime".equalsIgnoreCase(tagName)) {
							item.date = pullParser.getText();
						} else if ("type".equalsIgnoreCase(tagName)) {
							// Non-numeric type text also throws NumberFormatException, which is
							// rethrown below like a bad id.
							item.type = Integer.valueOf(pullParser.getText());
						} else if ("instroduction".equalsIgnoreCase(tagName)) {
							item.instroduction = pullParser.getText();
						} else if ("icon".equalsIgnoreCase(tagName)) {
							item.icon = pullParser.getText();
						} else if ("img".equalsIgnoreCase(tagName)) {
							item.img = pullParser.getText();
						} else if ("url".equalsIgnoreCase(tagName)) {
							item.url = pullParser.getText();
						} else if ("deleteid".equalsIgnoreCase(tagName)) {
							// Written to a static shared across the app rather than to the item;
							// with several deleteid elements the last one wins.
							ClientConfig.DELETEID = pullParser.getText();
						}
						break;

					}
					event = pullParser.next();
				}
			} catch (NumberFormatException e) {
				// a malformed number fails the request
				throw e;
			} catch (XmlPullParserException e) {
				// XML and IO errors are only printed, and the list keeps the items appended before
				// the failure.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
