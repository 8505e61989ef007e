/*
 * Plain holder for one eeshop product, filled by ProductList.toProduct.
 */
package com.lanrerix.platform.request.market.product.data;

public class Product {
	public String id;
	public String title;
	public String thumbImageUrl;
	public String description;
	public String salePrivce;
	public String vipPrice;
	public String htmlDescription;
	public int viewCount;
	public int saleCount;
	public int recommentCount;
}
