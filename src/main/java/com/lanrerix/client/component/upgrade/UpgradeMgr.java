/*
 * Lets only one download run at a time. startDownload checks and sets the volatile running flag
 * under its lock, then hands download to an ExecutorFactory thread; that thread's finally clears
 * the flag even when the download throws. download streams the body into the file and posts every
 * progress step, the result and any error to a main-looper handler. The listener therefore gets
 * them on the main thread, in the order they happened.
 */
package com.lanrerix.client.component.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.platform.base.ExecutorFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (an update or an app) into the download folder, one at a time.
 */
public class UpgradeMgr {
	public static final int ERROR_HTTP = 1;
	public static final int ERROR_IO = 2;

	private static UpgradeMgr instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean running;

	public static synchronized UpgradeMgr getInstance(Context context) {
		if (instance == null) {
			instance = new UpgradeMgr();
		}
		return instance;
	}

	/**
	 * Starts downloading url, saved as name plus the URL file's extension (or the URL's file name
	 * when name is null). False when url is empty or a download is running.
	 */
	public synchronized boolean startDownload(final String url, String name, final IUpgradeListener listener) {
		if (url == null || url.length() == 0 || running) {
			return false;
		}
		// Strips any query or fragment and keeps the last path segment. A URL ending in
		// "/files/app.apk?v=2" gives "app.apk"; with name "shop" the file becomes "shop.apk".
		String fileName = url.replaceAll("[?#].*$", "");
		fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
		if (name != null) {
			int dot = fileName.lastIndexOf('.');
			// When the URL's file name has no dot, the saved name is name alone.
			fileName = name + (dot < 0 ? "" : fileName.substring(dot));
		}
		final File file = new File(ClientConfig.Path.ClientDownloadDir, fileName);
		running = true;
		ExecutorFactory.executeThread(new Runnable() {
			@Override
			public void run() {
				try {
					download(url, file, listener);
				} finally {
					running = false;
				}
			}
		});
		return true;
	}

	private void download(String url, final File file, final IUpgradeListener listener) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				error(listener, ERROR_HTTP, new IOException("HTTP " + conn.getResponseCode()));
				return;
			}
			// getContentLength gives -1 when the server sends no length, and the listener receives
			// that value as totalLength.
			final long total = conn.getContentLength();
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long cur = 0;
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					cur += n;
					final long done = cur;
					// Posts once per read of up to 8 KB, with a final copy of the count so later
					// reads don't change the reported value.
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onProcess(done, total);
						}
					});
				}
			} finally {
				out.close();
				in.close();
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onResult(file.getAbsolutePath(), true);
				}
			});
		} catch (IOException e) {
			error(listener, ERROR_IO, e);
		}
	}

	private void error(final IUpgradeListener listener, final int code, final Throwable cause) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(code, cause);
			}
		});
	}
}
