package com.mhm.arbgameengine;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays the game's sounds and applies the game type; the game overrides reloadTypeGames.
 */
public class ArbManagerGame {

	final Context context;
	public final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();
	private final SparseIntArray soundIds = new SparseIntArray();

	public ArbManagerGame(Context context) {
		this.context = context;
		soundPool.setOnLoadCompleteListener((pool, soundId, status) -> {
			if (status == 0)
				pool.play(soundId, 1, 1, 0, 0, 1);
		});
	}

	/** Loads a raw sound on its first use and plays it once loaded; later calls play it at once. */
	public void playSound(int resId) {
		int soundId = soundIds.get(resId);
		if (soundId == 0)
			soundIds.put(resId, soundPool.load(context, resId, 1));
		else
			soundPool.play(soundId, 1, 1, 0, 0, 1);
	}

	public void reloadTypeGames() {
	}
}
