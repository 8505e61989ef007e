/*
 * Parsed interaction response: header version, result code and the list of groups.
 */
package com.lanrerix.platform.request.market.interact.data;

import com.lanrerix.platform.base.data.CommonResult;

import java.util.ArrayList;

public class ShopInteractionResult extends CommonResult
{
public int version;
public int resultCode;
public ArrayList<ShopInteractionModelTtem> BodyList;
}
