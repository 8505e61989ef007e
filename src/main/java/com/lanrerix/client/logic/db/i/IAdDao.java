/*
 * Declares the storage contract for ad records kept in a local SQLite table. It gives the table
 * name, its column names, the create statement and the projection used when reading, plus three
 * operations: read by type, bulk insert and delete. The table has to exist from CREATE_TABLE
 * before insert or getAdList can touch it.
 */
package com.lanrerix.client.logic.db.i;

import android.provider.BaseColumns;

import com.lanrerix.client.model.AdModel;

import java.util.ArrayList;

public interface IAdDao {
	String TABLE_NAME = "ad";

	public static interface Column extends BaseColumns {
		String TYTE = "tyte"; // 广告类型：系统/当前/应用/产品/菜品
		String ID = "id";// ID
		String TITLE = "title"; // 标题
		String DETAIL = "detail";// 说明
		String DETAILURL = "detailurl"; // 详细地址(导购内部地址，产品购买内部地址，应用外部地址，分享广告，参加有奖活动)
		String ICON = "icon"; // 图标
		String OPENTYPE = "opentype";// 打开方式
		String URL = "url"; // 地址
		String IMGURL = "imgurl";// 图片地址
		String STYPE = "stype";// 广告样式 1+1 2+2 1+2 2+1 1+2+1 6宫格
		String ATYPE = "atype"; // 导购广告/广告营销/产品菜品相关
		String SCORE = "score";
		String UNIT = "unit"; // 价格
	}

	/**
	 * The _ID key comes from BaseColumns and autoincrements, while the id column has no unique
	 * constraint, so inserting the same list twice stores every record twice.
	 */
	String CREATE_TABLE = "create table " + TABLE_NAME + "(" + Column._ID
			+ " INTEGER primary key autoincrement," + Column.TYTE
			+ " integer," + Column.ID + " text," + Column.TITLE + " text,"
			+ Column.DETAIL + " text," + Column.DETAILURL + " text,"
			+ Column.ICON + " text," + Column.IMGURL + " text,"
			+ Column.STYPE + " integer," + Column.ATYPE + " integer,"
			+ Column.SCORE + " double," + Column.UNIT + " double,"
			+ Column.OPENTYPE + " text," + Column.URL + " text)";

	/**
	 * This projection leaves out _ID, so its cursors carry no row key, and its index positions
	 * follow this array's order rather than the table's column order.
	 */
	String[] ALL_COLUMNS = {Column.TYTE,Column.ID, Column.TITLE, Column.DETAIL,
			Column.DETAILURL,  Column.ICON,Column.OPENTYPE, Column.URL, Column.IMGURL,
			Column.STYPE, Column.ATYPE, Column.SCORE, Column.UNIT };

	ArrayList<AdModel> getAdList(int ty);

	void insert(ArrayList<AdModel> adlist);

	void delete(boolean isParent);

}
