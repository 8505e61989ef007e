/*
 * Keeps at most one floating view for the whole app, in the static floatView. showInCallView adds
 * it through the application's WindowManager, unless one is already shown or overlays are not
 * allowed. removeInCallView, also run by a tap on the view, removes it and clears the field so the
 * view can be shown again later.
 */
package com.lanrerix.client.component.pop;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lanrerix.shop8128.R;

/**
 * The floating view shown over the phone's in-call screen while a call-back rings. It needs the
 * overlay permission; without it nothing is shown.
 */
public class PopManager {
	private static View floatView;

	public static void showInCallView(Context context) {
		if (floatView != null || (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context))) {
			return;
		}
		Context app = context.getApplicationContext();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		floatView = View.inflate(app, R.layout.float_view, null);
		// a tap closes it
		floatView.findViewById(R.id.ll_float).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeInCallView(v.getContext());
			}
		});
		((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(floatView, lp);
	}

	public static void removeInCallView(Context context) {
		if (floatView != null) {
			((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
					.removeView(floatView);
			floatView = null;
		}
	}
}
