/*
 * Binds Product entries to list rows: a thumbnail loaded from thumbImageUrl, the title, the
 * description, and one price line built from two formatted string resources.
 */
package com.lanrerix.client.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.request.market.product.data.Product;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/**
 * Shop products: picture, title, description, price and member price.
 */
public class MarketListAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<Product> list;

	public MarketListAdapter(Activity context, ArrayList<Product> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.market_list_item, null);
		}
		// The price line puts the product_price text and the product_price_vip text side by side,
		// separated by two spaces. Each resource gets its price field as the format argument, so
		// the values shown are exactly what the Product carries, with no rounding here.
		Product product = list.get(position);
		// Passes the u360 drawable in both extra loader slots for this cell.
		ImageLoaderManager.getIntance().display(context, product.thumbImageUrl,
				(ImageView) convertView.findViewById(R.id.item_image), R.drawable.u360, R.drawable.u360);
		((TextView) convertView.findViewById(R.id.item_title)).setText(product.title);
		((TextView) convertView.findViewById(R.id.item_Introduction)).setText(product.description);
		((TextView) convertView.findViewById(R.id.item_price)).setText(context.getString(R.string.product_price, product.salePrivce)
				+ "  " + context.getString(R.string.product_price_vip, product.vipPrice));
		return convertView;
	}
}
