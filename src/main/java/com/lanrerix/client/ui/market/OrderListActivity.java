/*
 * Lists the user's orders and opens the detail of a tapped one. onCreate wires the list to an
 * inline adapter over the orders field, shows a waiting dialog and requests the list from the
 * market logic. handleStateMessage later closes the dialog and either appends the result or shows
 * an error. Tapping a row passes that order's id to OrderDetailActivity under the extra "orderid".
 */
package com.lanrerix.client.ui.market;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.request.market.order.data.MyOrder;
import com.lanrerix.platform.request.market.order.data.MyOrderListResult;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/**
 * My orders on the store back end; an order opens OrderDetailActivity.
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private IMarketLogic marketLogic;
	/**
	 * Backing list of the adapter; it is only ever appended to, so the adapter and the tap handler
	 * index the same rows.
	 */
	private ArrayList<MyOrder> orders = new ArrayList<MyOrder>();
	private BaseAdapter adapter;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);
		center.setText(R.string.my_order);

		ListView list = (ListView) findViewById(R.id.list);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return orders.size();
			}

			@Override
			public Object getItem(int position) {
				return orders.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// Recycled rows are reused as they are and only their texts are rewritten, so
				// every field shown must be set below.
				if (view == null) {
					view = View.inflate(OrderListActivity.this, R.layout.my_order_item, null);
				}
				// The first text joins id and status with two spaces, so id 12 with status paid
				// shows "12  paid".
				MyOrder order = orders.get(position);
				((TextView) view.findViewById(R.id.order_state_num)).setText(order.id + "  " + order.tradeStatus);
				((TextView) view.findViewById(R.id.my_order_content)).setText(order.body);
				((TextView) view.findViewById(R.id.order_item_price)).setText(order.totalFee);
				return view;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

		// The request goes out once per creation, after the adapter is set, so the reply always
		// has a list to fill. marketLogic must already have been assigned by initLogics.
		progressDialog = showProgressDialog(R.string.dlg_wating);
		marketLogic.requestGetMyOrderList();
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
		case MarketMessage.REQUEST_GET_MYORDERLIST_SUCCESS: {
			dismissDialog(progressDialog);
			MyOrderListResult result = (MyOrderListResult) message.obj;
			// A reply with no list leaves the screen empty without a message; results are appended
			// to earlier rows, not replacing them.
			if (result.myOrderlist != null) {
				orders.addAll(result.myOrderlist);
				adapter.notifyDataSetChanged();
			}
			break;
		}
		case MarketMessage.REQUEST_GET_MYORDERLIST_ERROR:
			dismissDialog(progressDialog);
			showToast(R.string.myorder_error);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(this, OrderDetailActivity.class);
		i.putExtra("orderid", orders.get(position).id);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		// Only the back area registers this listener, so any click means leaving.
		finish();
	}
}
