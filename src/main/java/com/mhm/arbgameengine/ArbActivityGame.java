/*
 * Sets up the game screen around a game-specific subclass, then routes menu, keys and lifecycle
 * into the shared ArbGlobalGame state. onCreate locks the orientation and restores the saved game
 * type. It then lets startActivityGame build the content and only after that lays a hidden banner
 * over the bottom edge. The options menu flips the game type, saves it and has the manager reapply
 * it. Pause and resume toggle the flag the frame loop checks, and onDestroy stops frames before
 * freeing the animation's bitmaps.
 */
package com.mhm.arbgameengine;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

/**
 * The game's activity. The game sets ArbTypeGame before onCreate and sets its view in
 * startActivityGame. It holds the ad banner, the game-type setting, pause and close, and the keys.
 */
public abstract class ArbActivityGame extends Activity {

	private static final String TYPE_GAMES = "typeGames";
	private AdView adView;

	public abstract void startActivityGame();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ArbTypeGame.screenType == ArbTypeGame.ScreenType.Vertical)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Read before startActivityGame, so a view built there, whose constructor calls
		// reloadTypeGames, already sees the saved type; 0 when nothing is saved.
		ArbSettingGame.typeGames = getPreferences(MODE_PRIVATE).getInt(TYPE_GAMES, 0);
		startActivityGame();
		if (ArbTypeGame.typeAdmob == ArbTypeGame.TypeAdmob.AlwaysShow
				&& ArbTypeGame.wayAdmob == ArbTypeGame.WayAdmob.Bottom) {
			// Added after startActivityGame so addContentView stacks it above the game view; it
			// stays hidden until setVisibilityAds(true).
			adView = new AdView(this);
			adView.setAdUnitId(ArbTypeGame.adsID);
			adView.setVisibility(View.INVISIBLE);
			addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
	}

	public void setVisibilityAds(boolean show) {
		// adView is null unless the always-show, bottom banner was set up, and then the call does
		// nothing.
		if (adView != null)
			adView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.type_games);
		return true;
	}

	/** The one item switches the game type between 0 and 1, saves it and applies it. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 0 becomes 1 and any other value becomes 0.
		ArbSettingGame.typeGames = ArbSettingGame.typeGames == 0 ? 1 : 0;
		getPreferences(MODE_PRIVATE).edit().putInt(TYPE_GAMES, ArbSettingGame.typeGames).apply();
		ArbGlobalGame.mag.reloadTypeGames();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the A and B buttons are consumed; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BUTTON_A)
			ArbGlobalGame.animation.eventKeyButton(ArbGlobalGame.StateKey.A);
		else if (keyCode == KeyEvent.KEYCODE_BUTTON_B)
			ArbGlobalGame.animation.eventKeyButton(ArbGlobalGame.StateKey.B);
		else
			return super.onKeyDown(keyCode, event);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The frame runnable keeps rescheduling itself but skips drawing while this is set.
		ArbGlobalGame.isPause = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		ArbGlobalGame.isPause = false;
	}

	/** Stops the frames and frees the animation's bitmaps. */
	@Override
	protected void onDestroy() {
		// Cleared first so a frame that still runs afterwards skips drawLevel instead of drawing
		// with recycled bitmaps.
		ArbGlobalGame.isAnimation = false;
		ArbGlobalGame.animation.destroy();
		super.onDestroy();
	}
}
