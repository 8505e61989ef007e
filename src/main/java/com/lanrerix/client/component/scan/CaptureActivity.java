/*
 * Opens the camera once the preview surface exists. Closes it when the surface goes away, the
 * screen pauses, opening fails or a code is found. closeCamera clears the shared camera field, so
 * every one of those paths may call it. Each preview frame is decoded on its own, and a success
 * closes the camera before broadcasting, so no later frame is handled.
 */
package com.lanrerix.client.component.scan;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.TaskMessage;
import com.lanrerix.platform.base.MessageCenter;
import com.lanrerix.shop8128.R;

/**
 * Scanner: decodes camera preview frames until one holds a QR code, broadcasts its text as
 * SCAN_RESULT ("card,password" for a recharge card) and finishes.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanning);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() returns null when there is no back camera; the next line then throws,
			// and the catch below closes up.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// no camera or no permission
			closeCamera();
			showToast(R.string.error);
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	private void closeCamera() {
		if (camera != null) {
			// Detaching the callback first stops frames from arriving while the camera is being
			// stopped and released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** The frame's first width * height bytes are its luminance plane (NV21). */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		try {
			// Reads only the luminance plane, over the full preview size, with no crop and no
			// mirroring.
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
					size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
			closeCamera();
			MessageCenter.getInstance().sendMessage(TaskMessage.SCAN_RESULT, text);
			finish();
		} catch (ReaderException e) {
			// no code in this frame: wait for the next one
		}
	}
}
