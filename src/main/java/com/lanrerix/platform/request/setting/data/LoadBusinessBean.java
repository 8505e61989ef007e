/*
 * Reply of the loadbusiness request: status code and message kept as text, plus parsed SJBean
 * entries.
 */
package com.lanrerix.platform.request.setting.data;

import com.lanrerix.platform.base.data.CommonResult;

import java.util.ArrayList;

public class LoadBusinessBean extends CommonResult {
	public String code;
	public String msg;
	public ArrayList<SJBean> beans = new ArrayList<SJBean>();
}
