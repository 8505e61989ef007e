/*
 * Writes one value of each supported type through PlatformConfig, empties its static in-memory
 * configs cache by reflection, and calls init again to show every value is read back from storage
 * with its type intact.
 */
package com.lanrerix.platform.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanrerix.platform.base.data.BaseItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformConfigTest {

	@Test
	public void everyValueTypeSurvivesANewInit() throws Exception {
		PlatformConfig.init(RuntimeEnvironment.getApplication());
		PlatformConfig.setValue("s", "text");
		PlatformConfig.setValue("i", 7);
		PlatformConfig.setValue("l", 1234567890123L);
		PlatformConfig.setValue("f", 1.5f);
		PlatformConfig.setValue("b", true);
		PlatformConfig.setValue("d", 2.25);

		// As in a new process: the in-memory cache starts empty and init reads the stored file.
		Field configs = PlatformConfig.class.getDeclaredField("configs");
		configs.setAccessible(true);
		// Replacing the private static configs field with an empty BaseItem drops everything held
		// in memory, so the reads below can only succeed from the stored file.
		configs.set(null, new BaseItem());
		PlatformConfig.init(RuntimeEnvironment.getApplication());

		assertEquals("text", PlatformConfig.getString("s"));
		assertEquals(7, PlatformConfig.getInt("i"));
		// The long is larger than an int can hold, so this checks that long values keep all their
		// digits.
		assertEquals(1234567890123L, PlatformConfig.getLong("l"));
		assertEquals(1.5f, PlatformConfig.getFloat("f"), 0);
		assertTrue(PlatformConfig.getBoolean("b"));
		assertEquals(2.25, PlatformConfig.getDouble("d"), 0);
		// CHARGINA_STYLE is never set in this test, so the 2 it reads comes through init.
		assertEquals(2, PlatformConfig.getInt(PlatformConfig.CHARGINA_STYLE));
	}
}
