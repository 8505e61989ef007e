/*
 * Fetches the list of recharge options without sending any parameters, and builds a two-level
 * PaylistResult from the XML reply. Each paylist element becomes a PayListItem holding its own
 * PayItem list, and each item inside it becomes a PayItem added on its end tag. Completed paylists
 * are appended to result.array. Shared title and type elements are routed by whether an item is
 * currently open, and a tip element anywhere sets the result-level tip.
 */
package com.lanrerix.platform.request.balance;

import android.util.Xml;

import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.balance.data.PayItem;
import com.lanrerix.platform.request.balance.data.PayListItem;
import com.lanrerix.platform.request.balance.data.PaylistResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChongzhiList extends BaseRequest<PaylistResult> {
	/**
	 * 充值列表
	 */
		public ChongzhiList(IReturnCallback<PaylistResult> callBack) {
			super(callBack);
		}

		@Override
		protected PaylistResult getResultObj() {
			return new PaylistResult();
		}

		/**
		 * No parameters are added, so the request carries only what BaseRequest adds.
		 */
		@Override
		protected void buildParams() {
			
		}

		@Override
		protected void parseData(PaylistResult result, IResponseItem response) {
			Object data = response.getResultData();
			if (data instanceof String) {
				ByteArrayInputStream in = new ByteArrayInputStream(
						((String) data).getBytes());
				XmlPullParser parser = Xml.newPullParser();
				String tag = null;
				PayItem item = null;
				PayListItem payList = null;
				result.array = new ArrayList<PayListItem>();
				
				try {
					parser.setInput(in, request.getEncode());
					
					int eventType = parser.getEventType();
					while(eventType != XmlPullParser.END_DOCUMENT){
						switch(eventType){
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							tag = parser.getName();
							if ("code".equalsIgnoreCase(tag)) {
								result.code = Integer.valueOf(parser.nextText());
							}if ("paylist".equalsIgnoreCase(tag)) {
								payList = new PayListItem();
								payList.payItemList = new ArrayList<PayItem>();
							}else if ("item".equalsIgnoreCase(tag)) {
									item = new PayItem();
							}
							break;
						case XmlPullParser.END_TAG:
							tag = parser.getName();
							if ("item".equalsIgnoreCase(tag)) {
								payList.payItemList.add(item);
								// Resetting item to null after it is stored is what sends a
								// following title or type to the enclosing paylist. For example,
								// <paylist><title>A</title><item><title>B</title></item></paylist>
								// gives the paylist title A and the item title B.
								item = null;
							}else if ("paylist".equalsIgnoreCase(tag)) {
								result.array.add(payList);
								payList = null;
							}
							tag = null;
								break;
						case XmlPullParser.TEXT:
							if ("title".equalsIgnoreCase(tag)) {
								if(item!=null){
									item.title = parser.getText();
								}else{
									payList.title = parser.getText();
								}
							}else if ("type".equalsIgnoreCase(tag)) {
								// type is parsed before its target is chosen, so a non-numeric
								// type throws regardless of nesting and is caught and printed
								// below.
								int type = Integer.valueOf((parser.getText()));
								if(item!=null){
									item.itemType = type;
								}else{
									payList.type = type;
								}
								
							}else if ("money".equalsIgnoreCase(tag)) {
								item.money = parser.getText();
							}else if ("destmoney".equalsIgnoreCase(tag)) {
								item.destmoney = parser.getText();
							}else if ("url".equalsIgnoreCase(tag)) {
								item.url = parser.getText();
							}else if ("promotid".equalsIgnoreCase(tag)) {
								item.promotid = parser.getText();
							}else if ("tip".equalsIgnoreCase(tag)) {
								result.tip = parser.getText();
							}
							break;
						case XmlPullParser.END_DOCUMENT:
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
		return "newicallapi/api2/paylist.do";
	}

}
