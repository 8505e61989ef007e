/*
 * Extends the ad data item with a resource id and an Intent.
 */
package com.lanrerix.client.model;

import android.content.Intent;

import com.lanrerix.platform.request.ad.data.AdItem;

public class AdModel extends AdItem {
	public int resId;
	public Intent intent;

	/**
	 * Copies the fourteen item fields listed here one by one. Any AdItem field not named keeps its
	 * default, as do resId and intent.
	 */
	public AdModel(AdItem item) {
		appid = item.appid;
		detail = item.detail;
		detailurl = item.detailurl;
		icon = item.icon;
		id = item.id;
		opentype = item.opentype;
		title = item.title;
		type = item.type;
		url = item.url;
		imgurl = item.imgurl;
		stype = item.stype;
		atype = item.atype;
		score = item.score;
		unit = item.unit;
	}

	public AdModel() {
	}
}
