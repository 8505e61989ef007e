/*
 * Starts the avatar crop and nickname edit screens with the intent extras their callers pass and
 * checks what each hands back as its activity result. The crop test writes a real PNG into the
 * cache directory, lets HeadActivity load it, presses the right button and decodes the saved file;
 * the nickname test fills the text field and reads the result intent.
 */
package com.lanrerix.client.ui.membership;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrerix.shop8128.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Avatar crop and nickname edit, each started by intent as their caller would. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

	/**
	 * NATIVE graphics mode makes Bitmap compress, decode and getPixel work on real pixels, which
	 * the checks on the saved crop need.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void headCropIsSavedAndReturned() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File src = new File(dir, "photo.png"), out = new File(dir, "head.png");
		// A 400 by 300 all-red photo means any crop of it is red, so the centre pixel check holds
		// wherever the crop falls.
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		try (FileOutputStream o = new FileOutputStream(src)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		HeadActivity head = Robolectric.buildActivity(HeadActivity.class, new Intent()
				.putExtra("extra_path", src.getPath()).putExtra("save_path", out.getPath())).setup().get();
		// Idling lets the image loading posted at start finish before the right button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		head.findViewById(R.id.right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(head).getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(out.getPath());
		// The saved image must be square even though the source is 400 by 300.
		assertEquals(saved.getWidth(), saved.getHeight());
		assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
	}

	@Test
	public void nicknameEditReturnsItsText() {
		// text_type 1 selects the nickname title, and name fills the field with the current value.
		MemberTextActivity edit = Robolectric.buildActivity(MemberTextActivity.class,
				new Intent().putExtra("text_type", 1).putExtra("name", "Tom")).setup().get();
		assertEquals(edit.getString(R.string.user_nickname), ((TextView) edit.findViewById(R.id.center)).getText().toString());
		EditText text = (EditText) edit.findViewById(R.id.nickname_or_sigin);
		assertEquals("Tom", text.getText().toString());
		text.setText("Jerry");
		edit.findViewById(R.id.nickname_modify_btn).performClick();
		ShadowActivity shadow = shadowOf(edit);
		// The edit screen returns result code 4 with the new text under the content extra.
		assertEquals(4, shadow.getResultCode());
		assertEquals("Jerry", shadow.getResultIntent().getStringExtra("content"));
	}
}
