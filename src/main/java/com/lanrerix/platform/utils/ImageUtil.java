/*
 * Encodes a bitmap to JPEG bytes, reads the rotation a photo's EXIF orientation calls for, and
 * rotates a bitmap. readPictureDegree's result can be passed straight to rotaingImageView to turn
 * a photo upright.
 */
package com.lanrerix.platform.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

public class ImageUtil {

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 85 of 100, written to an in-memory stream that holds the whole image.
		bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
		// Recycling happens only after compress has read the pixels; with needRecycle set, bmp
		// must not be used again.
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}

	/** The clockwise rotation the file's EXIF orientation asks for: 0, 90, 180 or 270. */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Mirrored orientations and any other value fall through to the default and give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			// An unreadable file also gives 0, so the caller rotates nothing.
			return 0;
		}
	}

	public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// A positive degree turns clockwise on screen, matching the values readPictureDegree
		// returns.
		matrix.postRotate(degree);
		// For 90 or 270 the result's width and height are swapped, and filter true smooths the
		// rotated pixels. The input bitmap is not recycled here.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
