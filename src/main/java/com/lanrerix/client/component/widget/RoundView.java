/*
 * fit scales the picture evenly to fit inside the view and centres it. onDraw and saveFile both
 * use it, and side sets both the frame and the crop square, so the saved square matches the framed
 * area on screen. The frame circle is drawn on screen only and is not saved.
 */
package com.lanrerix.client.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Avatar crop: shows the picture fitted to the view with a round frame in the middle;
 * saveFile writes the square around that frame as a PNG.
 */
public class RoundView extends View {

	private Bitmap mBitmap;
	private final Paint mFrame = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFrame.setStyle(Paint.Style.STROKE);
		mFrame.setStrokeWidth(3);
		mFrame.setColor(0xFFFFFFFF);
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	/** The picture fitted and centred in the view. */
	private Matrix fit() {
		Matrix m = new Matrix();
		m.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		return m;
	}

	/** Side of the crop square: four fifths of the view's shorter side. */
	private int side() {
		return Math.min(getWidth(), getHeight()) * 4 / 5;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, fit(), null);
		}
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, side() / 2f, mFrame);
	}

	/**
	 * Needs a bitmap to have been set and the view to be laid out, since side() is 0 before
	 * layout; write failures are only printed.
	 */
	public void saveFile(String path) {
		int side = side();
		Bitmap crop = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(crop);
		// Moves the view's centre to the crop's centre. For a 500 by 800 view the side is 400 and
		// the shift is (-50, -200), so view pixels 50 to 450 across and 200 to 600 down fill the
		// crop.
		canvas.translate((side - getWidth()) / 2f, (side - getHeight()) / 2f);
		canvas.drawBitmap(mBitmap, fit(), null);
		try (FileOutputStream out = new FileOutputStream(path)) {
			crop.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
