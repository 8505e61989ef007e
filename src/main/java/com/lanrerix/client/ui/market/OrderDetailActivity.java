/*
 * Shows one order's number, content, buyer, time, amount and state. init reads the orderid extra,
 * and when that extra is present and non-empty it parses it to a long and asks IMarketLogic for
 * the order detail behind a waiting dialog. The success reply fills six TextViews from
 * result.myOrder, and the error reply shows a toast. Either reply dismisses the dialog.
 */
package com.lanrerix.client.ui.market;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.request.market.order.data.OrderDetailResult;
import com.lanrerix.shop8128.R;

public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Filled only by the success reply; until then they show whatever the layout sets.
	 */
	private TextView detail_order_number, detail_order_content, detail_order_people_by,
			detail_order_time_by, detail_order_money_by, detail_order_state_by;

	private TextView center;// 标题名
	private IMarketLogic mMarketLogic;
	private Dialog progressDialog;

	private void init() {
		setContentView(R.layout.activity_order_detail);

		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE); // 显示返回图标
		left.setOnClickListener(this);

		center = (TextView) findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);
		center.setText(getString(R.string.order_detail));

		// -----订单中获取id
		String id = getIntent().getStringExtra("orderid");
		// A missing or empty extra skips the request, so no dialog appears and the fields keep
		// their layout text.
		if (null != id && id.length() > 0) {
			long itemid = Long.parseLong(id);
			getOrderDetail(itemid);
		}
		// -----end
		// -------------------组件-------------------
		detail_order_number = (TextView) this
				.findViewById(R.id.detail_order_number);
		detail_order_content = (TextView) this
				.findViewById(R.id.detail_order_content);
		detail_order_people_by = (TextView) this
				.findViewById(R.id.detail_order_people_by);
		detail_order_time_by = (TextView) this
				.findViewById(R.id.detail_order_time_by);
		detail_order_money_by = (TextView) this
				.findViewById(R.id.detail_order_money_by);
		detail_order_state_by = (TextView) this
				.findViewById(R.id.detail_order_state_by);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {

		case MarketMessage.REQUEST_ORDERDEATIL_SUCCESS: {
			dismissDialog(progressDialog);
			OrderDetailResult result = (OrderDetailResult) message.obj;
			if (result != null) {
				detail_order_number.setText(result.myOrder.id);
				detail_order_content.setText(result.myOrder.body);
				detail_order_people_by.setText(result.myOrder.createBy);
				detail_order_time_by.setText(result.myOrder.createDate);
				detail_order_money_by.setText(result.myOrder.totalFee);
				detail_order_state_by.setText(result.myOrder.tradeStatus);
			}
			break;
		}
		case MarketMessage.REQUEST_ORDERDEATIL_ERROR:
			dismissDialog(progressDialog);
			showToast(R.string.myorder_detail_error);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mMarketLogic = LogicFactory.getLogicByClass(IMarketLogic.class);
	}

	private void getOrderDetail(long id) {

		progressDialog = showProgressDialog(R.string.dlg_wating);
		progressDialog.show();
		mMarketLogic.requestOrderDetail(id);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The back icon is the only view given this listener, so left_ll is the only case handled.
		case R.id.left_ll: {
			this.finish();
		}
			break;
		}
	}

}
