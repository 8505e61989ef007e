/*
 * Hands out one shared instance. The first loadAll call builds its pool: two streams at a time, on
 * the music stream. Later calls return at once, so every screen may call loadAll.
 */
package com.lanrerix.client.component.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.lanrerix.shop8128.R;

/**
 * The app's short sounds (beep, shake), loaded once into a SoundPool.
 */
public class SoundManager {
	private static SoundManager instance;
	private SoundPool soundPool;

	public static synchronized SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	public synchronized void loadAll(Context context) {
		if (soundPool != null) {
			return;
		}
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundPool.load(context, R.raw.beep, 1);
		soundPool.load(context, R.raw.shake, 1);
	}
}
