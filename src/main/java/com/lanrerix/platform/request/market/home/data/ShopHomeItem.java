/*
 * Holds a parsed shop home response: the header version and result code, plus lists of banner ads,
 * middle category entries and liked products.
 */
package com.lanrerix.platform.request.market.home.data;

import com.lanrerix.client.model.AdModel;
import com.lanrerix.platform.base.data.CommonResult;
import com.lanrerix.platform.request.ad.data.AdItem;
import com.lanrerix.platform.request.market.product.data.Product;

import java.util.ArrayList;

public class ShopHomeItem extends CommonResult
{
	public int version;
	public int resultcode;
	public ArrayList<AdItem> adList;
	public ArrayList<AdModel> homemidList;
	public ArrayList<Product> likeList;
}
