/*
 * Takes an order quantity for one product and asks IMarketLogic to create the order. The product
 * id comes from the product_id intent extra. The create button parses that id and the typed
 * quantity as longs and shows a waiting dialog. The success or error reply dismisses the dialog
 * and shows a toast, and the screen stays open either way.
 */
package com.lanrerix.client.ui.market;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

// 下单数量页面
public class CreateOrderActivty extends BaseActivity implements View.OnClickListener {
	private IMarketLogic marketLogic;
	private EditText order_number;
	private Dialog progressDialog;
	private Button btn_create_order;
	/**
	 * Replaced in init by the intent extra, and getStringExtra returns null when that extra is
	 * absent.
	 */
	String product_id = "";

	private void init() {
		setContentView(R.layout.create_product_ui);
		product_id = getIntent().getStringExtra("product_id");
		order_number = (EditText) findViewById(R.id.order_number);
		btn_create_order = (Button) findViewById(R.id.btn_create_order);
		btn_create_order.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		marketLogic = LogicFactory.getLogicByClass(IMarketLogic.class);
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		case MarketMessage.REQUEST_CREATE_ORDER_SUCCESS:
			dismissDialog(progressDialog);
			showToast(R.string.create_order_sucess);
			break;
		case MarketMessage.REQUEST_CREATE_ORDER_ERROR:
			dismissDialog(progressDialog);
			showToast(R.string.create_order_error);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 下单
		case R.id.btn_create_order:
			createOrder();
			break;
		default:
			break;
		}

	}

	private void createOrder() {
		String number = order_number.getText().toString().trim();
		// Empty input after trimming stops here. Any other text goes to Long.parseLong, so it must
		// be a whole decimal number such as "3".
		if (StringUtil.isNullOrEmpty(number)) {
			showToast(R.string.create_order_number_error);
		} else {
			long id = Long.parseLong(product_id);
			long num = Long.parseLong(number);
			progressDialog = showProgressDialog(R.string.dlg_wating);
			progressDialog.show();
			marketLogic.requestCreateOrder(id, num);

		}

	}
}
