/*
 * Plain data holder extending CommonResult with a code, two strings and a list of AdItem entries.
 */
package com.lanrerix.platform.request.ad.data;

import com.lanrerix.platform.base.data.CommonResult;
import java.util.ArrayList;

public class AdResult extends CommonResult {
	public int code;
	public String appver;
	public String audio;
	public ArrayList<AdItem> adList;
}
