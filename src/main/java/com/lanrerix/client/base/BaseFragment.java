/*
 * Gives fragments the same MessageCenter wiring as BaseActivity, tied to the fragment's onCreate
 * and onDestroy rather than to its view. Messages can still arrive between onDestroyView and
 * onDestroy, so a handleStateMessage override that touches views must first check that they still
 * exist.
 */
package com.lanrerix.client.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lanrerix.platform.base.MessageCenter;

/** Fragment base: receives messages like BaseActivity, from onCreate to onDestroy. */
public class BaseFragment extends Fragment {

	protected String TAG = getClass().getSimpleName();

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleStateMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MessageCenter.getInstance().register(handler);
		initLogics();
	}

	@Override
	public void onDestroy() {
		MessageCenter.getInstance().unregister(handler);
		// Clears pending messages so none are handled by a destroyed fragment.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	protected void initLogics() {
	}

	protected void handleStateMessage(Message msg) {
	}

	/**
	 * These helpers use getActivity() as context, so they need the fragment to be attached.
	 */
	public void showToast(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	public Dialog showProgressDialog(int msgResId) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getString(msgResId));
		dialog.show();
		return dialog;
	}

	public void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
