/*
 * Flattens an XML reply into string maps. Text under any tag outside an item goes into values;
 * text inside each item element goes into a fresh map appended to items. A later tag of the same
 * name overwrites the earlier one in the same map.
 */
package com.lanrerix.platform.request;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/** A flat XML reply: the text of each tag outside items, and one map per <item> element. */
public class XmlReply {
	public final Map<String, String> values = new HashMap<String, String>();
	public final List<Map<String, String>> items = new ArrayList<Map<String, String>>();

	/** Parses the body String; anything else gives an empty reply. Malformed XML throws unchecked. */
	public static XmlReply parse(Object data, String encode) {
		XmlReply reply = new XmlReply();
		if (!(data instanceof String)) {
			return reply;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(((String) data).getBytes(encode)), encode);
			Map<String, String> into = reply.values;
			// tag is the open element whose text gets recorded; END_TAG clears it, so whitespace
			// between a closing tag and the next opening tag is dropped.
			String tag = null;
			// For <r><code>0</code><item><cost>1</cost></item></r> this yields values {code=0} and
			// items [{cost=1}].
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e == XmlPullParser.START_TAG) {
					tag = parser.getName();
					if ("item".equals(tag)) {
						into = new HashMap<String, String>();
						reply.items.add(into);
					}
				} else if (e == XmlPullParser.TEXT && tag != null) {
					into.put(tag, parser.getText());
				} else if (e == XmlPullParser.END_TAG) {
					if ("item".equals(parser.getName())) {
						// Text after an item closes goes into values again.
						into = reply.values;
					}
					tag = null;
				}
			}
		} catch (Exception e) {
			// Wrapping as unchecked lets parseData methods call parse without declaring
			// exceptions; BaseRequest still catches it and reports ERROR.
			throw new IllegalArgumentException(e);
		}
		return reply;
	}

	public String get(String tag) {
		return values.get(tag);
	}

	/** The tag's number; a missing or non-numeric code throws NumberFormatException. */
	public int getInt(String tag) {
		return Integer.parseInt(get(tag));
	}
}
