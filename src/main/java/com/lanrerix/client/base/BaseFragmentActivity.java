package com.lanrerix.client.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.lanrerix.platform.base.MessageCenter;

/** Host of fragments; receives messages like BaseActivity (onCreate to onDestroy). */
public class BaseFragmentActivity extends FragmentActivity {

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
		super.onDestroy();
	}

	protected void initLogics() {
	}

	protected void handleStateMessage(Message msg) {
	}

	public Handler getHandler() {
		return handler;
	}

	public void sendEmptyMessage(int what) {
		MessageCenter.getInstance().sendEmptyMessage(what);
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
