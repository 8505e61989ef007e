/*
 * Shows one product and lets the user buy it. The id comes from the intent extra "product_id" and
 * is sent to requestDetail in onCreate. When the buy button opens CreateOrderActivty, the id is
 * passed on unchanged under the same key. Only the detail success message fills the image, title,
 * prices and description; other messages leave the page blank.
 */
package com.lanrerix.client.ui.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.request.market.product.data.Product;
import com.lanrerix.platform.request.market.product.data.ProductDetailResult;
import com.lanrerix.shop8128.R;

/**
 * The product under the extra "product_id"; buy opens CreateOrderActivty for it.
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
	private IMarketLogic marketLogic;
	private String productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		productId = getIntent().getStringExtra("product_id");

		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);
		center.setText(R.string.product_detail);
		findViewById(R.id.btn_buy).setOnClickListener(this);
		// Requested once per creation; the result arrives later through handleStateMessage.
		marketLogic.requestDetail(productId);
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		marketLogic = LogicFactory.getLogicByClass(IMarketLogic.class);
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		if (message.what == MarketMessage.REQUEST_PRODUCT_DETAIL_SUCCESS) {
			Product p = ((ProductDetailResult) message.obj).product;
			// Nothing is shown when the reply holds no product.
			if (p != null) {
				// The price line joins the sale and VIP prices, each formatted into its own string
				// resource, separated by two spaces.
				ImageLoaderManager.getIntance().display(this, p.thumbImageUrl, (ImageView) findViewById(R.id.iv));
				((TextView) findViewById(R.id.brand)).setText(p.title);
				((TextView) findViewById(R.id.price)).setText(getString(R.string.product_price, p.salePrivce) + "  "
						+ getString(R.string.product_price_vip, p.vipPrice));
				((TextView) findViewById(R.id.description)).setText(p.description);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every click other than buy comes from the back area, the only other view with this
		// listener.
		if (v.getId() == R.id.btn_buy) {
			Intent i = new Intent(this, CreateOrderActivty.class);
			i.putExtra("product_id", productId);
			startActivity(i);
		} else {
			finish();
		}
	}
}
