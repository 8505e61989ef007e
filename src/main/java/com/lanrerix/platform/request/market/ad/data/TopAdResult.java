package com.lanrerix.platform.request.market.ad.data;

import com.lanrerix.platform.base.data.CommonResult;
import com.lanrerix.platform.request.ad.data.AdItem;

import java.util.ArrayList;

/**
 * 实体类：顶部广告条数据
 */
public class TopAdResult extends CommonResult {

	/**顶部广告列表*/
	public ArrayList<AdItem> adList;
	
}
