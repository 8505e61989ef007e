/*
 * Lets a caller of ImageLoaderManager.display take over showing the loaded bitmap.
 */
package com.lanrerix.platform.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoaderListener {

	/** Called on the main thread with the url as operation; loadedImage is null when loading failed. */
	void onLoadFinish(Object operation, ImageView imageView, Bitmap loadedImage);
}
