package com.lanrerix.client.logic.i;

import com.lanrerix.platform.base.logic.IBaseLogic;

public interface ITimerTaskLogic extends IBaseLogic {
	// 广告轮播: 805306369 at a fixed period
	void startViewPagerTask();

	void cancelViewPagerTask();

	// 通话计时: 805306370 every second with the seconds so far
	void startCallTimeTask();

	void canceCallTimeTask();
}
