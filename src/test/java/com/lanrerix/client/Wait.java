/*
 * Polls a condition while running the main looper's queued tasks, and fails the test if the
 * condition never holds.
 */
package com.lanrerix.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Test helper: the stand-ins answer on other threads, so tests idle the main looper until a condition holds. */
public class Wait {

	public static void waitFor(BooleanSupplier condition) {
		// Up to 400 rounds of 50 ms, about 20 s. The loop ends as soon as the condition holds; a
		// final check fails with "timed out" if it never did.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
