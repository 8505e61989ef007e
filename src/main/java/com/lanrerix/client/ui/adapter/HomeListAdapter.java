/*
 * Fills list rows with products, showing a thumbnail, title, description, sales count and price
 * for each. Every call to getView inflates a new row. getItem and getItemId give no data for any
 * position.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.request.market.product.data.Product;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

public class HomeListAdapter extends BaseAdapter {
	private ArrayList<Product> list;
	private Context context;

	public HomeListAdapter(Context context, ArrayList<Product> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so an item-click handler cannot get the product from
		// this adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every position, so row ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Product model = list.get(position);
		// A new row and holder are built on every call. The holder is never stored on the view, so
		// convertView is not reused.
		ViewHolder holder = new ViewHolder();
		View view = View.inflate(context, R.layout.home_list_item, null);
		holder.iv = (ImageView) view.findViewById(R.id.item_image);
		holder.name = (TextView) view.findViewById(R.id.item_title);
		holder.Introduction = (TextView) view.findViewById(R.id.item_Introduction);
		holder.sales = (TextView) view.findViewById(R.id.item_sales);
		holder.price = (TextView) view.findViewById(R.id.item_price);
		
		// Shows u360 as the placeholder image for the product thumbnail.
		ImageLoaderManager.getIntance().display(context, model.thumbImageUrl, holder.iv,R.drawable.u360,R.drawable.u360);
		holder.name.setText(model.title);
		holder.Introduction.setText(model.description);
		// Shows saleCount after the 已售 label: 12 gives "已售12".
		holder.sales.setText(String.format("已售%s", model.saleCount));
		holder.price.setText(model.salePrivce);
		
		return view;
	}

	private class ViewHolder {
		
		public TextView name;
		public TextView Introduction;
		public TextView price;
		public TextView sales;
		public ImageView iv;

	}
}
