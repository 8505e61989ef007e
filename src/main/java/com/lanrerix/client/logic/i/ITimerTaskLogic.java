/*
 * The contract for two repeating timers, the ad rotation tick and the call-duration counter, each
 * with a start method and a cancel method.
 */
package com.lanrerix.client.logic.i;

import com.lanrerix.platform.base.logic.IBaseLogic;

public interface ITimerTaskLogic extends IBaseLogic {
	// 广告轮播: VIEWPAGER_SCROLL at a fixed period
	void startViewPagerTask();

	void cancelViewPagerTask();

	// 通话计时: CALLTIME_COUNT every second with the seconds so far
	void startCallTimeTask();

	void canceCallTimeTask();
}
