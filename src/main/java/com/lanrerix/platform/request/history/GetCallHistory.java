/*
 * Posts the user_phoneno config value with page, startdate and enddate as a form. It then turns
 * the XML reply into CallHistoryResult: code and msg from the top-level tags, and one CallItem per
 * item element, in reply order.
 */
package com.lanrerix.platform.request.history;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlReply;
import com.lanrerix.platform.request.history.data.CallHistoryResult;
import com.lanrerix.platform.request.history.data.CallItem;

import java.util.ArrayList;
import java.util.Map;

/** One page of the stored phone number's calls between two dates. */
public class GetCallHistory extends BaseRequest<CallHistoryResult> {
	public int page;
	public String startdate;
	public String enddate;

	public GetCallHistory(IReturnCallback<CallHistoryResult> callBack) {
		super(callBack);
	}

	@Override
	protected CallHistoryResult getResultObj() {
		return new CallHistoryResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		// page goes out as decimal text; the dates are sent exactly as the caller formatted them,
		// and null as empty.
		request.addParam("page", page);
		request.addParam("startdate", startdate);
		request.addParam("enddate", enddate);
	}

	@Override
	protected void parseData(CallHistoryResult result, IResponseItem response) {
		XmlReply reply = XmlReply.parse(response.getResultData(), request.getEncode());
		result.code = reply.getInt("code");
		result.msg = reply.get("msg");
		// The list is created even when the reply has no item, so once code parses callers get an
		// empty list, not null.
		result.callList = new ArrayList<CallItem>();
		for (Map<String, String> m : reply.items) {
			CallItem item = new CallItem();
			// A tag missing from an item leaves that field null.
			item.starttime = m.get("starttime");
			item.callednum = m.get("callednum");
			item.billsec = m.get("billsec");
			item.cost = m.get("cost");
			result.callList.add(item);
		}
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/callhistory.do";
	}
}
