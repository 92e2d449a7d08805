/*
 * Checks the game end to end under Robolectric on a fixed portrait phone screen, with one fresh
 * Main activity per test. Time advances in refreshRate steps so that each step runs exactly one
 * posted frame. Animation's private fields are read by reflection, and ShadowSoundPool records
 * which sounds played. fly drives the bird with taps and a fixed random source, and pressDialog
 * checks and clicks the level-end dialog.
 */
package com.obsalia.floppybird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Native graphics give real pixels, so getPixel checks see what the frames drew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class GameTest {

	private ActivityController<Main> controller;
	private Main main;
	private View game;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		// Child 0 is the game view; child 1 is the banner added after it.
		game = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void frames(int count) {
		// Each idle advances the clock by one refreshRate, running the single frame the view
		// reposts with that delay.
		for (int i = 0; i < count; i++)
			ShadowLooper.idleMainLooper(TypeGame.refreshRate, TimeUnit.MILLISECONDS);
	}

	private void tap() {
		long now = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	private static int field(String name) throws Exception {
		// Reads only int fields, by name, from the current Global.animation.
		Field field = Animation.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(Global.animation);
	}

	private static ShadowSoundPool sounds() {
		return shadowOf(Global.mag.soundPool);
	}

	/** Loads the sounds as their first use does, so that later uses play at once. */
	private static void loadSounds(int... ids) {
		for (int id : ids) {
			Global.mag.playSound(id);
			// Marking the load done fires the load listener, which plays it; clearPlayed then
			// drops that play from later counts.
			sounds().notifyResourceLoaded(id, true);
		}
		sounds().clearPlayed();
	}

	/**
	 * Flies until walls are passed or the level ends, tapping whenever the bird is below y 480.
	 * The walls' gaps lie in the middle of the free height, or at its top.
	 */
	private void fly(int walls, boolean middleGap) throws Exception {
		// bound/2 puts each gap in the middle of its range, 0 at its top, so runs repeat exactly.
		Global.animation.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return middleGap ? bound / 2 : 0;
			}
		};
		tap();
		// The 2000-frame cap ends a run that never reaches the target; a level end clears
		// isAnimation and stops it too.
		for (int i = 0; i < 2000 && field("wallPlayCount") < walls && Global.isAnimation; i++) {
			if (field("playerY") > 480)
				tap();
			frames(1);
		}
	}

	private void pressDialog(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(text));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the button click queued on the main looper.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startsOnLevelOneGetReadyScreen() throws Exception {
		assertTrue(Global.animation instanceof Animation);
		assertTrue(Global.animation.isStartMath);
		assertEquals(game.getWidth(), Global.bmpDraw.getWidth());
		assertEquals(game.getHeight(), Global.animation.rectMain.height());
		// Level 1 ends after 15 walls; level 2 raises it to 20.
		assertEquals(15, Const.wallEnd);
		frames(2);
		// Frames paint the level colour around the background picture, and the hand (white).
		assertEquals(TypeGame.levelBackground, Global.bmpDraw.getPixel(0, 0));
		assertEquals(0xFFFFFFFF, Global.bmpDraw.getPixel(game.getWidth() / 2, game.getHeight() * 3 / 5 - 10));
		int y = field("playerY");
		frames(5);
		// Before the first tap the bird hovers, so playerY holds over five frames.
		assertEquals(y, field("playerY"));
	}

	@Test
	public void tapAndKeysFlapWithWingSoundUntilDeath() throws Exception {
		tap();
		// Each counted flap adds 25: the tap gives 25, and buttons A and B bring it to 75.
		assertEquals(25, Global.scoreLevel);
		sounds().notifyResourceLoaded(R.raw.wing, true);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B));
		assertEquals(75, Global.scoreLevel);
		// Three plays: the load listener plays the tap's sound once loading is reported, then A
		// and B play at once.
		assertEquals(3, sounds().getResourcePlaybacks(R.raw.wing).size());
		// Flaps every frame lift the bird to the top edge, where flaps stop counting.
		for (int i = 0; i < 80; i++) {
			tap();
			frames(1);
		}
		assertTrue(field("playerY") <= 0);
		int score = Global.scoreLevel;
		// Below 75 + 80*25 because flaps at the top edge add nothing.
		assertTrue(score < 75 + 80 * 25);
		// Left alone, the bird falls to the ground and dies; taps then do nothing.
		frames(200);
		assertFalse(Global.isAnimation);
		tap();
		assertEquals(score, Global.scoreLevel);
	}

	@Test
	public void birdFallsFasterAndWallsScrollIn() throws Exception {
		tap();
		frames(1);
		// Walls still wait off screen one frame after the start.
		assertEquals(-1, field("wallY1"));
		frames(19);
		int y0 = field("playerY");
		frames(1);
		int y1 = field("playerY");
		frames(1);
		int y2 = field("playerY");
		// Each frame's drop is larger than the last, so the bird accelerates.
		assertTrue(y1 > y0 && y2 - y1 > y1 - y0);
		frames(10);
		assertTrue(field("wallY1") > 0);
	}

	@Test
	public void passedWallCountsOnceWithPointSound() throws Exception {
		loadSounds(R.raw.point);
		fly(1, true);
		// Thirty more frames after passing still give one count and one point sound.
		frames(30);
		assertEquals(1, field("wallPlayCount"));
		assertEquals(1, sounds().getResourcePlaybacks(R.raw.point).size());
	}

	@Test
	public void wallHitKillsAndLevelCanBeRetried() throws Exception {
		loadSounds(R.raw.hit, R.raw.die);
		// The bird at y 480 hits the bottom wall, then drops to the ground.
		fly(1, false);
		assertTrue(sounds().wasResourcePlayed(R.raw.hit));
		assertTrue(sounds().wasResourcePlayed(R.raw.die));
		assertEquals(0, field("wallPlayCount"));
		// The frozen scene shows the cracked overlay (cracked_walls.png) on the wall hit.
		Bitmap bmp = Global.bmpDraw;
		int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		assertTrue(IntStream.of(pixels).anyMatch(pixel -> pixel == 0xFF961E1E));
		pressDialog("Level 1 failed");
		assertTrue(Global.isAnimation);
		assertEquals(1, Global.animation.level);
		// Retrying resets the score and puts walls back off screen.
		assertEquals(0, Global.scoreLevel);
		assertEquals(-1, field("wallY0"));
	}

	@Test
	public void allWallsPassedOpenTheNextLevel() throws Exception {
		// Gap height on level 1, compared with level 2's smaller gap.
		int gap = field("heightSpaceWall");
		loadSounds(R.raw.win);
		fly(15, true);
		assertTrue(sounds().wasResourcePlayed(R.raw.win));
		pressDialog("Level 1 complete");
		assertEquals(2, Global.animation.level);
		assertEquals(20, Const.wallEnd);
		assertTrue(field("heightSpaceWall") < gap);
	}

	@Test
	public void menuSwitchesGameTypeAndKeepsIt() {
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.getItem(0));
		frames(1);
		// The next frame paints the other game type's background colour.
		assertEquals(0xFF0E3280, Global.bmpDraw.getPixel(0, 0));
		// A new activity reads the saved type back, so the colour stays switched.
		Robolectric.buildActivity(Main.class).setup();
		frames(1);
		assertEquals(0xFF0E3280, Global.bmpDraw.getPixel(0, 0));
	}

	@Test
	public void bannerShowsAdsIdAtTheBottom() {
		ViewGroup content = main.findViewById(android.R.id.content);
		TextView banner = (TextView) content.getChildAt(1);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.getText().toString().contains(TypeGame.adsID));
		// Gravity.BOTTOM aligns the banner's bottom with the content area's.
		assertEquals(content.getHeight(), banner.getBottom());
	}

	@Test
	public void pauseStopsFramesAndDestroyFreesBitmaps() throws Exception {
		tap();
		controller.pause();
		int y = field("playerY");
		// Paused, the frames skip drawing and the bird stays put.
		frames(5);
		assertEquals(y, field("playerY"));
		controller.resume();
		frames(5);
		assertTrue(field("playerY") != y);
		Field background = Animation.class.getDeclaredField("bmpBackground");
		background.setAccessible(true);
		Bitmap bmp = (Bitmap) background.get(Global.animation);
		Bitmap bird = Global.animation.character[0].stander0;
		// onDestroy reaches animation.destroy, which recycles the background and the bird frames.
		controller.pause().stop().destroy();
		assertTrue(bmp.isRecycled() && bird.isRecycled());
	}
}
