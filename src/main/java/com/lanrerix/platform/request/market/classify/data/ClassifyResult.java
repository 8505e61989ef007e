/*
 * Holds a category list reply as a list of Classify records.
 */
package com.lanrerix.platform.request.market.classify.data;

import com.lanrerix.platform.base.data.CommonResult;
import java.util.ArrayList;

public class ClassifyResult extends CommonResult {
	public ArrayList<Classify> classifyList;
}
