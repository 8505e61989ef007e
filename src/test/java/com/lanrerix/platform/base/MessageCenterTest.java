/*
 * Checks that logic messages sent from a worker thread are delivered by MessageCenter to every
 * live BaseActivity on the main thread, in sending order. Screen records each message's what, obj
 * and whether it ran on the main looper; OtherScreen is a second live receiver, and a third screen
 * is destroyed before anything is sent. The last part shows that a message queued for a stopped
 * screen is not handled if the screen is destroyed before the looper runs.
 */
package com.lanrerix.platform.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.common.LogicMessageType.MsgMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.platform.base.logic.BaseLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCenterTest {

	/** Records what arrives, with whether it came on the main thread. */
	public static class Screen extends BaseActivity {
		final List<String> got = new ArrayList<String>();

		@Override
		protected void handleStateMessage(Message msg) {
			got.add(msg.what + ":" + msg.obj + ":" + (Looper.myLooper() == Looper.getMainLooper()));
		}
	}

	/** A second, unrelated screen that never started the request. */
	public static class OtherScreen extends Screen {
	}

	static class Logic extends BaseLogic {
		/**
		 * Passing null to BaseLogic is enough here because answer only sends a message.
		 */
		Logic() {
			super(null);
		}

		void answer() {
			sendMessage(UserMessage.LOGIN_SUCCESS, "result");
		}
	}

	@Test
	public void logicMessageFromWorkerReachesEveryLiveScreenOnMainThread() throws Exception {
		Screen asker = Robolectric.buildActivity(Screen.class).setup().get();
		ActivityController<OtherScreen> otherScreen = Robolectric.buildActivity(OtherScreen.class).setup();
		OtherScreen other = otherScreen.get();
		ActivityController<Screen> gone = Robolectric.buildActivity(Screen.class).setup();
		// This screen goes through pause, stop and destroy before the sends, so it must receive
		// nothing.
		gone.pause().stop().destroy();

		Thread worker = new Thread(new Runnable() {
			public void run() {
				new Logic().answer();
				MessageCenter.getInstance().sendEmptyMessage(ContactMessage.KEYBOARD_AD_LAYOUT);
			}
		});
		worker.start();
		// Joining the worker ensures both messages are queued before the main looper is idled, so
		// delivery happens inside the idle call.
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();

		List<String> expected = new ArrayList<String>();
		// Each entry is what, obj and the main-thread flag joined by colons; the empty message
		// arrives with a null obj, which string joining turns into null.
		expected.add(UserMessage.LOGIN_SUCCESS + ":result:true");
		expected.add(ContactMessage.KEYBOARD_AD_LAYOUT + ":null:true");
		assertEquals(expected, asker.got);
		assertEquals(expected, other.got);
		assertTrue(gone.get().got.isEmpty());
		// a message still queued when its screen is destroyed is not handled
		otherScreen.pause().stop();
		// The message is queued while OtherScreen is stopped but not yet destroyed, and destroy
		// runs before the looper is idled.
		MessageCenter.getInstance().sendEmptyMessage(MsgMessage.MESSAGE_READ);
		otherScreen.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(expected, other.got);
	}
}
