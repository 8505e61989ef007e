/*
 * Runs the app's real launch in Robolectric against BackendServer and reports the first screen a
 * user would reach. The launcher only forwards to another activity, so the test takes its next
 * started intent, builds that screen from it, and then idles the main looper for about four
 * seconds so replies from background threads can be posted and handled. After that it prints the
 * visible texts of the screen and of any dialog still showing, then draws the decor view into a
 * bitmap.
 */
package com.lanrerix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrerix.client.ui.LauncherActivity;
import com.lanrerix.platform.config.PlatformConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start example (left out of the normal test run; run it with -Dtest=StartExample): the
 * stand-in back end, ClientApplication and the launcher. With -Daccount=&lt;phone&gt; that account
 * (password 123456) is made on the stand-in and stored, so the start opens the main screen;
 * without, a new user gets registration. Prints the texts the screen shows and saves a picture
 * of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

	@Test
	public void start() throws Exception {
		BackendServer.start();
		String account = System.getProperty("account");
		// An empty -Daccount= counts as no account. BackendServer and PlatformConfig must hold the
		// same phone and password, or the stored login would not match the server's account.
		if (account != null && !account.isEmpty()) {
			BackendServer.addAccount(account, "123456", 50);
			PlatformConfig.setValue("user_phoneno", account);
			PlatformConfig.setValue("user_password", "123456");
		}
		// setup() runs the launcher through create, start and resume. The launcher must have
		// started exactly one activity by then; otherwise next is null and getComponent() throws.
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		// Building the screen from the launcher's own intent passes on any extras that the
		// launcher put into it.
		Activity activity = Robolectric.buildActivity(screen, next).setup().get();
		// let the stand-in's answers arrive
		for (int i = 0; i < 40; i++) {
			Thread.sleep(100);
			// Forty rounds of 100 ms give about 4 s. Each idle runs whatever other threads posted
			// to the main looper during the sleep.
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getSimpleName());
		printTexts(root);
		// A dialog can be shown on top of the screen, and its views live in their own window, so
		// they are walked separately.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			printTexts(dialog.getWindow().getDecorView());
		}
		// The size comes from the decor view's layout. A zero width or height here would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start.png");
		BackendServer.stop();
	}

	/**
	 * Prints texts depth-first, in child order. isShown is false when the view or any of its
	 * ancestors is not visible, so one hidden container cuts off its whole subtree.
	 */
	private static void printTexts(View v) {
		if (!v.isShown()) {
			return;
		}
		// Views with empty text, such as unfilled input fields, are skipped.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
