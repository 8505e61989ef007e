/*
 * The contract for the shop ad cache: a table name, the columns to read, and methods that read the
 * ads of one type and store a list.
 */
package com.lanrerix.client.logic.db.i;

import com.lanrerix.client.model.AdModel;

import java.util.ArrayList;

public interface IShopAdDao {
	String TABLE_NAME = "shopad";

	/**
	 * The columns ShopAdDao reads; the shop tables spell the type column "type" and have "name".
	 */
	String[] ALL_COLUMNS = { "type", "id", "name", "title", "detail", "detailurl", "icon",
			"opentype", "url", "imgurl", "stype", "atype", "score", "unit" };

	ArrayList<AdModel> getAdList(int type);

	void insert(ArrayList<AdModel> adlist);
}
