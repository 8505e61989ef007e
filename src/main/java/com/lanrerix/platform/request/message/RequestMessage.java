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
	 * Sent unchanged as the "have" request parameter.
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
		// The phone number comes from the stored "user_phoneno" setting, not from a field of this
		// request.
		String phhone = PlatformConfig.getString("user_phoneno");
		request.addParam("msisdn", phhone);
	}

	@Override
	protected void parseData(MessageResult t, IResponseItem item) {
		// Only string responses are parsed. Otherwise t.list stays null, because MessageResult
		// does not initialise it.
		if (item.getResultData() instanceof String) {
			String xmlStr = (String) item.getResultData();
			InputStream is = new ByteArrayInputStream(xmlStr.getBytes());
			XmlPullParser pullParser = Xml.newPullParser();
			try {
				pullParser.setInput(is, request.getEncode());
				// The first event is START_DOCUMENT, so the loop creates a fresh t.list before any
				// item is added.
				int event = pullParser.getEventType();
				String tagName = null;
				MessageItem item2 = null;
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.END_TAG:
						// An item is added only at its closing tag, after all its child texts have
						// been assigned.
						if ("item".equalsIgnoreCase(pullParser.getName())) {
							t.list.add(item2);
							item2 = null;
						}
						tagName = null;
						break;
					case XmlPullParser.START_TAG:
						// tagName keeps the open element's name until its end tag, so the
						// whitespace between elements matches no field. TEXT events are matched
						// against it.
						tagName = pullParser.getName();
						if ("item".equalsIgnoreCase(tagName)) {
							item2 = new MessageItem();
						}
						break;
					case XmlPullParser.START_DOCUMENT:
						t.list = new ArrayList<MessageItem>();
						break;
					case XmlPullParser.TEXT:
						if ("id".equalsIgnoreCase(tagName)) {
							System.out.println("jdoe----"
									+ pullParser.getText());
							// A bad number ends the parse and the request reports an error.
							item2.id = Integer.parseInt(pullParser.getText());
						} else if ("title".equalsIgnoreCase(tagName)) {
							item2.title = pullParser.getText();
						} else if ("content".equalsIgnoreCase(tagName)) {
							item2.content = pullParser.getText();
						} else if ("msgversion".equalsIgnoreCase(tagName)) {
							item2.version = pullParser.getText();
						} else if ("datetime".equalsIgnoreCase(tagName)) {
							item2.date = pullParser.getText();
						} else if ("type".equalsIgnoreCase(tagName)) {
							// Integer.valueOf throws NumberFormatException on empty or non-numeric
							// text, as parseInt does above.
							item2.type = Integer.valueOf(pullParser.getText());
						} else if ("instroduction".equalsIgnoreCase(tagName)) {
							item2.instroduction = pullParser.getText();
						} else if ("icon".equalsIgnoreCase(tagName)) {
							item2.icon = pullParser.getText();
						} else if ("img".equalsIgnoreCase(tagName)) {
							item2.img = pullParser.getText();
						} else if ("url".equalsIgnoreCase(tagName)) {
							item2.url = pullParser.getText();
						} else if ("deleteid".equalsIgnoreCase(tagName)) {
							// deleteid is stored in a global, not on the item. When several are
							// present, the last one read wins.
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
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
