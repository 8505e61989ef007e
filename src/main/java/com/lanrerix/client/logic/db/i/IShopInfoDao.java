/*
 * The same contract as IShopAdDao for the shopinfo table, plus a delete by type. Both interfaces
 * share the same column array object.
 */
package com.lanrerix.client.logic.db.i;

import com.lanrerix.client.model.AdModel;

import java.util.ArrayList;

public interface IShopInfoDao {
	String TABLE_NAME = "shopinfo";

	/**
	 * The columns ShopInfoDao reads (same as IShopAdDao).
	 */
	String[] ALL_COLUMNS = IShopAdDao.ALL_COLUMNS;

	ArrayList<AdModel> getAdList(int type);

	void insert(ArrayList<AdModel> adlist);

	void delete(int type);
}
