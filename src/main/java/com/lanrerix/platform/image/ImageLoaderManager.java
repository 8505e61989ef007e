/*
 * Shows images in ImageViews. load first checks an in-memory LRU cache; on a miss it decodes on a
 * three-thread pool and posts the result to a main-looper handler. The pending map records the url
 * each view last asked for. A finished load touches a view only while that view still waits for
 * the same url, and finish then clears the entry. Downloads land in cachePath, or in the context's
 * cache folder when cachePath is unset, under a name built from the url.
 */
package com.lanrerix.platform.image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Loads http(s) URLs (kept as files in the cache folder) or local file paths off the main thread
 * and shows the bitmap on the main thread. A view reused for another url before the load ends
 * is left alone.
 */
public class ImageLoaderManager {

	private static ImageLoaderManager instance;

	/**
	 * Three workers, so at most three downloads or decodes run at once; further loads queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Weak keys let a discarded ImageView drop out without an explicit remove.
	 */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	/**
	 * Capacity is in kilobytes: maxMemory / 8192 is one eighth of the heap limit divided by 1024,
	 * so a 64 MB limit gives 8192 units, about 8 MB of bitmaps.
	 */
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8192)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counts in kilobytes to match the capacity; the +1 keeps a tiny bitmap from counting
			// as zero.
			return value.getByteCount() / 1024 + 1;
		}
	};
	private String cachePath;

	/**
	 * Synchronized so two threads calling at once cannot each build an instance.
	 */
	public static synchronized ImageLoaderManager getIntance() {
		if (instance == null) {
			instance = new ImageLoaderManager();
		}
		return instance;
	}

	public void setCachePath(String dir) {
		cachePath = dir;
	}

	public void display(Context ctx, String url, ImageView view) {
		load(ctx, url, view, 0, 0, null);
	}

	public void display(Context ctx, String url, ImageView view, int loadingResId, int failResId) {
		load(ctx, url, view, loadingResId, failResId, null);
	}

	/** The listener gets the result and sets it on the view itself. */
	public void display(Context ctx, String url, ImageView view, ImageLoaderListener l) {
		load(ctx, url, view, 0, 0, l);
	}

	private void load(Context ctx, final String url, final ImageView view, int loadingResId,
			final int failResId, final ImageLoaderListener l) {
		// Recorded before any early return, so a load still in flight for the view's previous url
		// sees the mismatch and leaves the view alone.
		pending.put(view, url);
		Bitmap cached = url == null ? null : memory.get(url);
		// A null or empty url, or a memory hit, finishes at once on the caller's thread; with no
		// bitmap that shows failResId or hands the listener null.
		if (url == null || url.length() == 0 || cached != null) {
			finish(url, view, cached, failResId, l);
			return;
		}
		if (l == null && loadingResId != 0) {
			view.setImageResource(loadingResId);
		}
		// dir is only a parent folder for new File(dir, name), so a missing trailing separator in
		// cachePath makes no difference.
		final String dir = cachePath != null ? cachePath : ctx.getCacheDir() + File.separator;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = decode(url, dir);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bmp != null) {
							// Cached even when the view has moved on, so the next request for this
							// url is a memory hit.
							memory.put(url, bmp);
						}
						if (url.equals(pending.get(view))) {
							finish(url, view, bmp, failResId, l);
						}
					}
				});
			}
		});
	}

	private void finish(String url, ImageView view, Bitmap bmp, int failResId, ImageLoaderListener l) {
		pending.remove(view);
		if (l != null) {
			l.onLoadFinish(url, view, bmp);
		} else if (bmp != null) {
			view.setImageBitmap(bmp);
		} else if (failResId != 0) {
			view.setImageResource(failResId);
		}
	}

	private static Bitmap decode(String url, String dir) {
		String lower = url.toLowerCase();
		if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
			return BitmapFactory.decodeFile(url);
		}
		// The file name is the url's hash in hex plus its length, so a 40-character url gives a
		// name ending in _40.
		File file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
		if (!file.exists()) {
			// The download goes under a .tmp name and is renamed only once complete, so a cut-off
			// download is never taken for a cached file.
			File tmp = new File(dir, file.getName() + ".tmp");
			try {
				file.getParentFile().mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					conn.disconnect();
					return null;
				}
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
				}
				conn.disconnect();
				if (!tmp.renameTo(file)) {
					return null;
				}
			} catch (Exception e) {
				tmp.delete();
				return null;
			}
		}
		Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
		if (bmp == null) {
			// An undecodable file is removed so the next load downloads again instead of failing
			// every time.
			file.delete();
		}
		return bmp;
	}
}
