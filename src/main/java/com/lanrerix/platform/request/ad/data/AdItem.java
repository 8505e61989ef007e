/*
 * Plain mutable holder for one ad entry, where different parsers fill different subsets of its
 * public fields. clone relies on Object.clone, giving a shallow field-by-field copy.
 */
package com.lanrerix.platform.request.ad.data;

public class AdItem implements Cloneable
{
	public int opentypeid;
	public int postypeid;
	public String weid;
	public String name;
	public String title;
	public String detail;
	public String detailurl;
	public String icon;
	public String url;
	public String imgurl;

	public String id;
	public String iconid;
	public int opentype;
	public int stype;
	public int atype;
	public double score;
	public double unit;
	public int type;
	public String audio;// 背景音频地址

	/**
	 * 广告表的autoid
	 */
	public String advertid;
	public String displayorder;
	public int state;
	public int appid;
	public String mcid;

	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
