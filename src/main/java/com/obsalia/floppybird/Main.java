/*
 * The game's activity: onCreate applies TypeGame's settings before the engine's onCreate runs, and
 * the engine's start hook then shows a ViewGame.
 */
package com.obsalia.floppybird;

import android.os.Bundle;

import com.mhm.arbgameengine.ArbActivityGame;

public class Main extends ArbActivityGame {

	public Main(){
		super();
	}

	@Override
	public void startActivityGame() {
		setContentView(new ViewGame(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the static settings are already set when the engine's
		// setup runs.
		TypeGame.startSetting(this);
		
		super.onCreate(savedInstanceState);
	}
}
