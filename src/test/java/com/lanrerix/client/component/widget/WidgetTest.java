/*
 * Robolectric tests of the app's custom widgets, each run on a plain Activity and Application.
 * They check that the page dots follow a pager adapter and that the dialogs send their buttons to
 * the callback and close. They also check that a pull starts one refresh at a time and that
 * RoundView writes a crop that decodes. The pull helper feeds a hand-made sequence of touch events
 * through dispatchTouchEvent.
 */
package com.lanrerix.client.component.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrerix.client.component.widget.Refresh.PullToRefreshBase;
import com.lanrerix.client.component.widget.Refresh.PullToRefreshScrollView;
import com.lanrerix.client.component.widget.dialog.ConfirmDialog;
import com.lanrerix.client.component.widget.dialog.SigninDialog;
import com.lanrerix.shop8128.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit creates a new test instance per test method, so each test gets a freshly built
	 * activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void dotsFollowPageCountAndPosition() {
		// A one-element array lets the anonymous adapter read a count that the test changes later.
		final int[] count = { 0 };
		TipViewPager tip = new TipViewPager(activity, null);
		tip.setAdapter(new PagerAdapter() {
			public int getCount() { return count[0]; }
			public boolean isViewFromObject(View v, Object o) { return v == o; }
		});
		ViewGroup dots = (ViewGroup) tip.findViewById(R.id.ptv_tipview);
		assertEquals(0, dots.getChildCount());
		count[0] = 3; // the ads arrive
		// The dots are rebuilt only on notifyDataSetChanged: three pages give three dots, and the
		// first page's dot starts selected.
		tip.notifyDataSetChanged();
		assertEquals(3, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());
		// Moving the pager moves the selection: dot 0 is cleared and dot 2 is set.
		tip.getViewPager().setCurrentItem(2);
		assertFalse(dots.getChildAt(0).isSelected());
		assertTrue(dots.getChildAt(2).isSelected());
	}

	@Test
	public void confirmButtonsReachCallbackAndClose() {
		final List<String> calls = new ArrayList<>();
		ConfirmDialog.DialogCallBack cb = new ConfirmDialog.DialogCallBack() {
			public void submit() { calls.add("submit"); }
			public void cancel() { calls.add("cancel"); }
		};
		ConfirmDialog dialog = new ConfirmDialog(activity, cb);
		dialog.show();
		// The sure button calls submit and dismisses the dialog.
		dialog.findViewById(R.id.bn_sure).performClick();
		assertFalse(dialog.isShowing());
		// The same dialog is shown again, so a dismissed ConfirmDialog can be reused.
		dialog.show();
		dialog.findViewById(R.id.bn_cancel).performClick();
		assertFalse(dialog.isShowing());
		SigninDialog signin = new SigninDialog(activity, cb);
		signin.show();
		// The sign-in dialog's delete icon counts as a cancel.
		signin.findViewById(R.id.top_iv_delete).performClick();
		assertFalse(signin.isShowing());
		// The order of calls proves which button reached which callback method.
		assertEquals(Arrays.asList("submit", "cancel", "cancel"), calls);
	}

	@Test
	public void pullCallsListenerAndCompleteEndsIt() {
		PullToRefreshScrollView ptr = new PullToRefreshScrollView(activity, null);
		ptr.addView(new TextView(activity)); // goes into the ScrollView
		// Gives the widget a fixed 480×800 size before any touch, so the pull gesture works
		// against real dimensions.
		ptr.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		ptr.layout(0, 0, 480, 800);
		final int[] refreshes = { 0 };
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<android.widget.ScrollView>() {
			public void onRefresh(PullToRefreshBase<android.widget.ScrollView> v) { refreshes[0]++; }
		});
		View progress = ptr.findViewById(R.id.pull_to_refresh_progress);
		// The first pull calls the listener once and shows the progress view.
		pull(ptr);
		assertEquals(1, refreshes[0]);
		assertEquals(View.VISIBLE, progress.getVisibility());
		pull(ptr); // no second refresh while one runs
		assertEquals(1, refreshes[0]);
		// Completing the refresh hides the progress view's parent, not only the progress view
		// itself.
		ptr.onRefreshComplete();
		assertEquals(View.GONE, ((View) progress.getParent()).getVisibility());
		// With Mode.DISABLED a full pull is ignored, and the count stays at 1.
		ptr.setMode(PullToRefreshBase.Mode.DISABLED);
		pull(ptr);
		assertEquals(1, refreshes[0]);
	}

	/**
	 * A downward drag at x = 100: down at y 10, moves to 300 and then 400, up at 400, 390 px in
	 * all. All four events share one timestamp.
	 */
	private static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		int[][] steps = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } };
		for (int[] s : steps) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, s[0], 100, s[1], 0));
		}
	}

	@Test
	public void roundViewSavesDecodableCrop() throws Exception {
		// A 300×200 picture of a single colour, so any crop of it must stay red.
		Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		RoundView view = new RoundView(activity, null);
		view.setBitmap(picture);
		// The view is laid out as 200×200 before saving, which gives it a size to crop to.
		view.layout(0, 0, 200, 200);
		File file = new File(tmp.getRoot(), "head.png");
		view.saveFile(file.getPath());
		byte[] png = Files.readAllBytes(file.toPath());
		Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
		// RoundView saves a 160-pixel-wide image. Its centre pixel (80, 80) must still carry the
		// source colour after the PNG round trip.
		assertEquals(160, saved.getWidth());
		assertEquals(Color.RED, saved.getPixel(80, 80));
	}
}
