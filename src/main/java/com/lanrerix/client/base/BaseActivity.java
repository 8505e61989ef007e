/*
 * Ties each screen's lifetime to MessageCenter. onCreate registers the private main-looper handler
 * and then calls initLogics. onDestroy unregisters the handler and drops its queued messages
 * before the framework teardown. Subclasses override initLogics and handleStateMessage, and reach
 * other screens through getHandler or the broadcasting sendEmptyMessage; the toast and dialog
 * helpers use the activity as their context.
 */
package com.lanrerix.client.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.lanrerix.platform.base.MessageCenter;

/**
 * Screen base: from onCreate to onDestroy its handler is registered in MessageCenter, and every
 * message it gets (broadcast or private) goes to handleStateMessage on the main thread.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Holds the runtime subclass's simple name, since getClass() is dynamic; CaptureActivity, for
	 * example, gets "CaptureActivity".
	 */
	protected String TAG = getClass().getSimpleName();

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleStateMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MessageCenter.getInstance().register(handler);
		initLogics();
	}

	@Override
	protected void onDestroy() {
		MessageCenter.getInstance().unregister(handler);
		// Drops messages already queued on the handler, so none reach handleStateMessage after the
		// screen is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** Sets the logic fields; runs inside onCreate, before the subclass body. */
	protected void initLogics() {
	}

	protected void handleStateMessage(Message msg) {
	}

	public Handler getHandler() {
		return handler;
	}

	/** Broadcasts to every live screen, this one included. */
	public void sendEmptyMessage(int what) {
		MessageCenter.getInstance().sendEmptyMessage(what);
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/** Creates and shows a wait dialog; callers that call show() again do no harm. */
	public Dialog showProgressDialog(int msgResId) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(msgResId));
		dialog.show();
		return dialog;
	}

	/**
	 * Does nothing for a null or already hidden dialog, so it may be called more than once for the
	 * same dialog.
	 */
	public void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
