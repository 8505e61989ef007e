/*
 * Checks that TimerTaskLogic broadcasts VIEWPAGER_SCROLL once per VIEWPAGER_PERIOD and stops after
 * it is cancelled. The test drives Robolectric's paused main-looper clock, not real time.
 */
package com.lanrerix.client.logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanrerix.client.Messages;
import com.lanrerix.client.common.LogicMessageType.TaskMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerTaskLogicTest {

	@Test
	public void viewPagerTicksEveryPeriodUntilCancelled() {
		Messages messages = new Messages();
		TimerTaskLogic logic = new TimerTaskLogic(RuntimeEnvironment.getApplication());
		logic.startViewPagerTask();
		// idleFor moves the looper's clock forward by three periods and runs each task that falls
		// due, so exactly 3 ticks are counted and no real time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TimerTaskLogic.VIEWPAGER_PERIOD * 3));
		assertEquals(3, Collections.frequency(messages.got, TaskMessage.VIEWPAGER_SCROLL));

		// After cancelling, another three periods must add no ticks, so the count stays at 3.
		logic.cancelViewPagerTask();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TimerTaskLogic.VIEWPAGER_PERIOD * 3));
		assertEquals(3, Collections.frequency(messages.got, TaskMessage.VIEWPAGER_SCROLL));
	}
}
