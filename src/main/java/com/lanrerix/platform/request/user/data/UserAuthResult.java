/*
 * Result holder extending CommonResult with many public, mostly String, fields; every field starts
 * null except code, which starts at -100, and adList, which starts as an empty list. Only toString
 * adds behaviour, printing a subset of the fields.
 */
package com.lanrerix.platform.request.user.data;

import com.lanrerix.platform.base.data.CommonResult;
import com.lanrerix.platform.request.ad.data.AdItem;

import java.util.ArrayList;

public class UserAuthResult  extends CommonResult{
	public String account;
	public String number;
	
	public String password;
	public String validatecode;
	public String smsflag;
	public String alipaypartner;
	public String alipayseller;
	public String alipayrsaprivate;
	public String alipayrsapublic;
	
	public String weixinkey;
	public String tel;
	public String wwwsite;
	public String showcallprex;
	public String hidecallprex;
	public String updateUrl;
	public int updateType;
	public int licensestatus;
	public String hotline;
	public String rollmsg;
	
	public String merchantsurl;
	
	public String storefront;
	public String qzoneshare;
	public String  smsshare;
	public String weixinfriendshare;
	public String weixinshare;
	public String weiboshare;
	public String qqshare;
	public String qqurl;
	public String moreappurl;
	public String qzonetitle;
	public String qqtitle;
	public String qzoneurl;
	public String weibokey;
	public String qzoneimgurl;
	public String qqimgurl;
	public String audio;
	public String scplmkey,scplmcpid;
	public String brandurl;
	public String adsver;
	public String appver,host;
	
	public String sipacct,sipport,sipip,sippwd,hiringurl;
	
	/**
	 * Defaults to -100 rather than 0, so it keeps that value until something assigns it.
	 */
	public int code=-100;
	
	/**
	 * Created empty at construction, so adList is non-null unless reassigned.
	 */
	public ArrayList<AdItem> adList=new ArrayList<AdItem>();
	
	@Override
	public String toString() {
		// Lists the fields up to hidecallprex by name; hotline, storefront and scplmkey are
		// appended with no labels or separators, and the remaining fields are left out.
		return "UserAuthResult [account=" + account + ", number=" + number
				+ ", password=" + password + ", validatecode=" + validatecode
				+ ", smsflag=" + smsflag + ", alipaypartner=" + alipaypartner
				+ ", alipayseller=" + alipayseller + ", alipayrsaprivate="
				+ alipayrsaprivate + ", alipayrsapublic=" + alipayrsapublic
				+ ", weixinkey=" + weixinkey + ", tel=" + tel + ", wwwsite="
				+ wwwsite + ", showcallprex=" + showcallprex
				+ ", hidecallprex=" + hidecallprex + hotline + this.storefront + this.scplmkey + "]";
	}
	
	
}
