/*
 * Drives two repeating tasks through a Handler on the main looper. Each Runnable sends its message
 * and then reposts itself, so it keeps running until its cancel method removes it. Each start
 * method first removes any pending post, so calling start twice never doubles the rate.
 */
package com.lanrerix.client.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanrerix.client.common.LogicMessageType.TaskMessage;
import com.lanrerix.client.logic.i.ITimerTaskLogic;
import com.lanrerix.platform.base.logic.BaseLogic;

/**
 * Periodic ticks on the main looper. Nothing runs until a start method is called.
 */
public class TimerTaskLogic extends BaseLogic implements ITimerTaskLogic {
	public static final long VIEWPAGER_PERIOD = 5000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * It is reset to 0 on start and raised before each send, so the first tick carries 1.
	 */
	private int callSeconds;

	private final Runnable viewPagerTask = new Runnable() {
		@Override
		public void run() {
			sendEmptyMesage(TaskMessage.VIEWPAGER_SCROLL);
			handler.postDelayed(this, VIEWPAGER_PERIOD);
		}
	};

	private final Runnable callTimeTask = new Runnable() {
		@Override
		public void run() {
			sendMessage(TaskMessage.CALLTIME_COUNT, ++callSeconds);
			handler.postDelayed(this, 1000);
		}
	};

	public TimerTaskLogic(Context mcontext) {
		super(mcontext);
	}

	@Override
	public void startViewPagerTask() {
		handler.removeCallbacks(viewPagerTask);
		// The first scroll comes one full period (5000 ms) after start, not immediately.
		handler.postDelayed(viewPagerTask, VIEWPAGER_PERIOD);
	}

	@Override
	public void cancelViewPagerTask() {
		handler.removeCallbacks(viewPagerTask);
	}

	@Override
	public void startCallTimeTask() {
		handler.removeCallbacks(callTimeTask);
		callSeconds = 0;
		// Ticks then send 1, 2, 3 and so on, one per second, until canceCallTimeTask.
		handler.postDelayed(callTimeTask, 1000);
	}

	@Override
	public void canceCallTimeTask() {
		handler.removeCallbacks(callTimeTask);
	}
}
