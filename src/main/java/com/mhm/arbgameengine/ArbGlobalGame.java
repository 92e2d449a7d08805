package com.mhm.arbgameengine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

/**
 * State shared by the activity, the view and the animation.
 */
public class ArbGlobalGame {

	public enum StateKey {
		A, B
	}

	static final String TAG = "ArbGameEngine";

	public static ArbManagerGame mag;
	public static ArbAnimationEnemy animation;
	/** The frame that the animation draws and the view shows. */
	public static Bitmap bmpDraw;
	public static int scoreLevel = 0;
	public static boolean isPause = false, isAnimation = false;

	/** True when both rects are set and overlap. */
	public static boolean checkRect(Rect rect1, Rect rect2) {
		return rect1 != null && rect2 != null && Rect.intersects(rect1, rect2);
	}

	public static void freeBitmap(Bitmap bmp) {
		if (bmp != null)
			bmp.recycle();
	}

	public static void addMesCreate(String name) {
		Log.d(TAG, "Create: " + name);
	}

	public static void addMesDestroy(String name) {
		Log.d(TAG, "Destroy: " + name);
	}

	public static void addProcessor(String processor, String name) {
		Log.d(TAG, processor + ": " + name);
	}
}
