/*
 * Base for a game's level logic, which a game subclasses and overrides. It holds the screen rect,
 * a replaceable random source, the current level and a growable table of character frames loaded
 * from PNG assets through the manager's context. drawLevel paints each frame into the shared
 * ArbGlobalGame.bmpDraw; the base only fills the level colour. Level endings stop the frames and
 * show a non-cancelable dialog whose button calls setLevel with the same or the next level.
 * destroy recycles every loaded frame.
 */
package com.mhm.arbgameengine;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Random;

/**
 * Base of a game's level: sizes, art, level flow, score and events. The view calls startMath once
 * it has its size, setLevel for each level and drawLevel for each frame.
 */
public class ArbAnimationEnemy {

	/** The frames of one character, three for each movement. */
	public static class CharacterFrames {
		public Bitmap stander0, stander1, stander2, up0, up1, up2, down0, down1, down2;
	}

	public Rect rectMain;
	/**
	 * Public so it can be swapped; the tests replace it to fix where wall gaps fall.
	 */
	public Random random = new Random();
	public boolean isStartMath = false;
	public int level = 1;
	/**
	 * Grows on demand in getCharacter; slots never loaded stay null.
	 */
	public CharacterFrames[] character = new CharacterFrames[0];
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public void startMath() {
		isStartMath = true;
	}

	public void setLevel(int level, boolean isReset) {
		this.level = level;
	}

	public void drawLevel() {
		// Needs bmpDraw, which the view creates in onSizeChanged before the first frame runs.
		setLevelBackground(new Canvas(ArbGlobalGame.bmpDraw), level);
	}

	public void setLevelBackground(Canvas canvas, int level) {
		canvas.drawColor(ArbTypeGame.levelBackground);
	}

	// ////////////////Art////////////////

	/** Reads assets/pathFile/name.png. */
	public Bitmap getFileBitmap(String name) throws IOException {
		// With pathFile "art" and name "bird_up0" this opens assets/art/bird_up0.png;
		// try-with-resources closes the stream even when decoding fails.
		try (InputStream in = ArbGlobalGame.mag.context.getAssets().open(
				ArbTypeGame.pathFile + "/" + name + ".png")) {
			return BitmapFactory.decodeStream(in);
		}
	}

	public Bitmap rotateBmp(Bitmap bmp, float degrees, boolean filter) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, filter);
	}

	private Bitmap[] loadFrames(String name, int count) throws IOException {
		// At least three slots so callers can always read indexes 0 to 2: with count 1, slots 1
		// and 2 stay null; with count 5, frames 3 and 4 are loaded but callers only take the first
		// three.
		Bitmap[] frames = new Bitmap[Math.max(3, count)];
		for (int i = 0; i < count; i++)
			frames[i] = getFileBitmap(name + i);
		return frames;
	}

	private CharacterFrames getCharacter(int id) {
		// copyOf pads with nulls, so asking for id 2 on an empty table gives length 3 with slots 0
		// and 1 still null.
		if (id >= character.length)
			character = Arrays.copyOf(character, id + 1);
		if (character[id] == null)
			character[id] = new CharacterFrames();
		return character[id];
	}

	/** Loads name_stander0.., name_up0.. and name_down0.. into character[id]. */
	public void loadCharacter(int id, String name, int count) throws IOException {
		loadStander(id, name, count);
		CharacterFrames c = getCharacter(id);
		Bitmap[] up = loadFrames(name + "_up", count);
		c.up0 = up[0];
		c.up1 = up[1];
		c.up2 = up[2];
		Bitmap[] down = loadFrames(name + "_down", count);
		c.down0 = down[0];
		c.down1 = down[1];
		c.down2 = down[2];
	}

	/** Loads name_stander0.. into character[id]. */
	public void loadStander(int id, String name, int count) throws IOException {
		CharacterFrames c = getCharacter(id);
		Bitmap[] stander = loadFrames(name + "_stander", count);
		c.stander0 = stander[0];
		c.stander1 = stander[1];
		c.stander2 = stander[2];
	}

	/** Draws text as large as rect allows, white with a dark outline. */
	public void drawText(Canvas canvas, Rect rect, String text, int type) {
		// Starts at the rect's height, then shrinks in proportion if too wide: rect 100x40 with
		// text measuring 200 at size 40 gives size 40*100/200 = 20.
		textPaint.setTextSize(rect.height());
		float width = textPaint.measureText(text);
		if (width > rect.width())
			textPaint.setTextSize(rect.height() * rect.width() / width);
		// Lifting the baseline by the descent keeps descenders inside the rect.
		float y = rect.bottom - textPaint.descent();
		// The stroke pass goes first so the white fill drawn over it leaves only the outer half of
		// the outline, width size/8, visible.
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setStrokeWidth(textPaint.getTextSize() / 8);
		textPaint.setColor(Color.DKGRAY);
		canvas.drawText(text, rect.left, y, textPaint);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.WHITE);
		canvas.drawText(text, rect.left, y, textPaint);
	}

	// ////////////////Level flow////////////////

	public void addScoreValue(int value) {
		ArbGlobalGame.scoreLevel += value;
	}

	/** Stops the frames and offers the same level again. */
	public void showFailedLevel() {
		showLevelEnd(R.string.level_failed, R.string.play_again, level);
	}

	/** Stops the frames and offers the next level. */
	public void showNextLevel() {
		showLevelEnd(R.string.level_complete, R.string.next_level, level + 1);
	}

	private void showLevelEnd(int message, int button, int nextLevel) {
		// Frames stop while the dialog shows; not cancelable, so the only way on is the button,
		// which calls setLevel.
		ArbGlobalGame.isAnimation = false;
		Context context = ArbGlobalGame.mag.context;
		// The message string receives the current level and the level score as format arguments.
		new AlertDialog.Builder(context)
				.setMessage(context.getString(message, level, ArbGlobalGame.scoreLevel))
				.setCancelable(false)
				.setPositiveButton(button, (dialog, which) -> setLevel(nextLevel, true))
				.show();
	}

	/**
	 * The banner is reached through the activity that the manager holds as its context.
	 */
	public void setVisibilityAds(boolean show) {
		((ArbActivityGame) ArbGlobalGame.mag.context).setVisibilityAds(show);
	}

	// ////////////////Events////////////////

	public void onDownEvent(float x, float y) {
	}

	public void eventKeyButton(ArbGlobalGame.StateKey key) {
	}

	/** Frees the character frames. */
	public void destroy() {
		// Empty slots and frames are skipped; freeBitmap ignores null.
		for (CharacterFrames c : character)
			if (c != null)
				for (Bitmap bmp : new Bitmap[] { c.stander0, c.stander1, c.stander2, c.up0,
						c.up1, c.up2, c.down0, c.down1, c.down2 })
					ArbGlobalGame.freeBitmap(bmp);
	}

	// ////////////////Log////////////////

	public void addMes(String message) {
		Log.d(ArbGlobalGame.TAG, message);
	}

	public void addError(String code, Exception e) {
		Log.e(ArbGlobalGame.TAG, "Error " + code, e);
	}
}
