/*
 * Lists the products of one classify and opens a product's detail on tap. The classify is read
 * from PassValueUtil under "productlistactivity_classify"; its name titles the screen and its id
 * goes to requestList. Results from the market logic are appended to productList, which
 * MarketListAdapter shows. A tapped row's id is passed to ProductDetailActivity as "product_id".
 */
package com.lanrerix.client.ui.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.client.ui.adapter.MarketListAdapter;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.request.market.classify.data.Classify;
import com.lanrerix.platform.request.market.product.data.Product;
import com.lanrerix.platform.request.market.product.data.ProductResult;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/**
 * The products of the classify that MarketFragment stored under "productlistactivity_classify";
 * a product opens its detail.
 */
public class ProductListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private IMarketLogic marketLogic;
	private ArrayList<Product> productList = new ArrayList<Product>();
	private MarketListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);
		// A value must be stored under this key before the screen opens, since its name and id are
		// read below without a null check.
		Classify classify = (Classify) PassValueUtil.getValue("productlistactivity_classify");

		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);
		center.setText(classify.name);

		ListView list = (ListView) findViewById(R.id.product_list);
		// The adapter holds this same list instance, so appending to productList and notifying is
		// enough to refresh the rows.
		adapter = new MarketListAdapter(this, productList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// every type of the classify
		marketLogic.requestList(classify.id, "");
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		marketLogic = LogicFactory.getLogicByClass(IMarketLogic.class);
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		if (message.what == MarketMessage.REQUEST_PRODUCT_LIST_SUCCESS) {
			ProductResult result = (ProductResult) message.obj;
			// Each success appends; a null list is skipped, and error messages are not handled
			// here.
			if (result.productList != null) {
				productList.addAll(result.productList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(this, ProductDetailActivity.class);
		// The id travels as the extra "product_id", which ProductDetailActivity reads.
		i.putExtra("product_id", productList.get(position).id);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
