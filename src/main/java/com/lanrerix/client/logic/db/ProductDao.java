/*
 * Caches the product list in the shared DBHelper database. insert replaces every row of the like
 * type with the given list inside one transaction. getProductList reads the rows of a given type
 * back in insertion order, mapping each column onto a Product field. Both methods are synchronized
 * on the single instance.
 */
package com.lanrerix.client.logic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrerix.client.common.Types;
import com.lanrerix.platform.request.market.product.data.Product;

import java.util.ArrayList;

/**
 * Singleton DAO for the "product" table. Only the home screen's "guess you like" list is stored,
 * under type 1 (Types.ProductType.like).
 */
public class ProductDao {
	private static ProductDao mDao;
	private SQLiteOpenHelper dbHelper;

	/**
	 * The first call creates the instance, and later calls ignore their context.
	 */
	public static ProductDao getInstance(Context context) {
		if (mDao == null) {
			mDao = new ProductDao(context);
		}
		return mDao;
	}

	private ProductDao(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	/**
	 * Replaces the stored like list, in one transaction.
	 */
	public synchronized void insert(ArrayList<Product> list) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Because the delete is inside the transaction, a failed insert keeps the old list. An
			// empty list clears it.
			db.delete("product", "type=?", new String[] { String.valueOf(Types.ProductType.like) });
			for (Product p : list) {
				ContentValues v = new ContentValues();
				// Every row is written under the like type, so only getProductList with that type
				// returns these products.
				v.put("type", Types.ProductType.like);
				v.put("productid", p.id);
				v.put("title", p.title);
				v.put("detail", p.description);
				v.put("detailurl", p.htmlDescription);
				v.put("icon", p.thumbImageUrl);
				v.put("pricesale", p.salePrivce);
				v.put("pricervip", p.vipPrice);
				v.put("salecount", p.saleCount);
				v.put("recommentcount", p.recommentCount);
				v.put("viewcount", p.viewCount);
				db.insert("product", null, v);
			}
			// The delete and all inserts commit together, so a reader never sees a partly replaced
			// list.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized ArrayList<Product> getProductList(int type) {
		ArrayList<Product> list = new ArrayList<Product>();
		// Ordering by _id returns products in the order insert wrote them.
		Cursor c = dbHelper.getReadableDatabase().query("product", null, "type=?",
				new String[] { String.valueOf(type) }, null, null, "_id");
		while (c.moveToNext()) {
			Product p = new Product();
			p.id = c.getString(c.getColumnIndexOrThrow("productid"));
			p.title = c.getString(c.getColumnIndexOrThrow("title"));
			p.description = c.getString(c.getColumnIndexOrThrow("detail"));
			p.htmlDescription = c.getString(c.getColumnIndexOrThrow("detailurl"));
			p.thumbImageUrl = c.getString(c.getColumnIndexOrThrow("icon"));
			// Prices stay strings in both directions, so no number formatting is applied.
			p.salePrivce = c.getString(c.getColumnIndexOrThrow("pricesale"));
			p.vipPrice = c.getString(c.getColumnIndexOrThrow("pricervip"));
			p.saleCount = c.getInt(c.getColumnIndexOrThrow("salecount"));
			p.recommentCount = c.getInt(c.getColumnIndexOrThrow("recommentcount"));
			p.viewCount = c.getInt(c.getColumnIndexOrThrow("viewcount"));
			list.add(p);
		}
		c.close();
		return list;
	}
}
