/*
 * Paints the drawable into a square bitmap as wide as the view's shorter side, draws that through
 * a shader as a circle and strokes the border on top. super.onDraw runs only when there is nothing
 * to draw, so scaleType and padding play no part.
 */
package com.lanrerix.client.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanrerix.shop8128.R;

/** Shows its image cut to a circle, with a border of border_width in border_color. */
public class CircleImageView extends ImageView {

	private int mBorderWidth;
	private int mBorderColor;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, 0xFFFFFFFF);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		int size = Math.min(getWidth(), getHeight());
		if (d == null || size == 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Rect bounds = d.copyBounds();
		// Stretches the drawable to fill the square; its old bounds are put back afterwards so the
		// ImageView's own layout of it is kept.
		d.setBounds(0, 0, size, size);
		d.draw(new Canvas(bitmap));
		d.setBounds(bounds);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float r = size / 2f;
		canvas.drawCircle(r, r, r - mBorderWidth, paint);
		if (mBorderWidth > 0) {
			Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
			border.setStyle(Paint.Style.STROKE);
			border.setStrokeWidth(mBorderWidth);
			border.setColor(mBorderColor);
			// A stroke is centred on its path, so a radius of r minus half the width keeps the
			// border between the image edge and the view edge. For size 100 and width 4, the image
			// has radius 46 and the stroke covers 46 to 50.
			canvas.drawCircle(r, r, r - mBorderWidth / 2f, border);
		}
	}
}
