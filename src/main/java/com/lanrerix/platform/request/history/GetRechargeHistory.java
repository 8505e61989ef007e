/*
 * Posts the user_phoneno config value with page, startdate and enddate as a form. It then turns
 * the XML reply into RechargeHistoryResult: code and msg from the top-level tags, and one
 * RechargeItem per item element, in reply order.
 */
package com.lanrerix.platform.request.history;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlReply;
import com.lanrerix.platform.request.history.data.RechargeHistoryResult;
import com.lanrerix.platform.request.history.data.RechargeItem;

import java.util.ArrayList;
import java.util.Map;

/** One page of the stored phone number's recharges between two dates. */
public class GetRechargeHistory extends BaseRequest<RechargeHistoryResult> {
	public int page;
	public String startdate;
	public String enddate;

	public GetRechargeHistory(IReturnCallback<RechargeHistoryResult> callBack) {
		super(callBack);
	}

	@Override
	protected RechargeHistoryResult getResultObj() {
		return new RechargeHistoryResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		// page goes out as decimal text; the dates are passed through unchanged, and null as
		// empty.
		request.addParam("page", page);
		request.addParam("startdate", startdate);
		request.addParam("enddate", enddate);
	}

	@Override
	protected void parseData(RechargeHistoryResult result, IResponseItem response) {
		XmlReply reply = XmlReply.parse(response.getResultData(), request.getEncode());
		result.code = reply.getInt("code");
		result.msg = reply.get("msg");
		// Created even when no item comes back, so once code parses callers get an empty list
		// rather than null.
		result.RechargeList = new ArrayList<RechargeItem>();
		for (Map<String, String> m : reply.items) {
			RechargeItem item = new RechargeItem();
			// Every field stays the reply's raw text; a tag absent from an item leaves that field
			// null.
			item.paytime = m.get("paytime");
			item.acctname = m.get("acctname");
			item.paytype = m.get("paytype");
			item.dest = m.get("dest");
			item.money = m.get("money");
			result.RechargeList.add(item);
		}
	}

	@Override
	protected String getTypeURL() {
		return "newicallapi/api2/rechargehistory.do";
	}
}
