/*
 * Holds the common fields of a server reply, with a success test based on the message text.
 */
package com.lanrerix.platform.base.data;

import com.lanrerix.platform.base.ProgressInfo;

public class CommonResult extends BaseItem{

	private static final long serialVersionUID = 157361925512712103L;
	public int retcode = 0;
	public int version = 0;
	public String msg;
	public String datetime;
	public ProgressInfo progress;// 进度
	

	/**
	 * The test ignores letter case, so "ok" and "Ok" both count as success. A null msg is a
	 * failure, and retcode is never checked.
	 */
	public boolean isSuccess(){
		return msg == null ? false : ("OK".equals(msg.toUpperCase()));
	}
	@Override
	public String toString() {
		return "retCode="+retcode+" msg="+msg+" datetime="+datetime+
		" progress=["+(progress == null ? null : progress.toString())+"]";
	}
}
