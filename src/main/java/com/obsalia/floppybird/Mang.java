/*
 * The game manager subclass: after the base class reloads the game types, it sets the level
 * background colour in TypeGame to one value when typeGames is 0 and to another for any other
 * type.
 */
package com.obsalia.floppybird;

import android.content.Context;

import com.mhm.arbgameengine.ArbManagerGame;
import com.mhm.arbgameengine.ArbSettingGame;

public class Mang extends ArbManagerGame{

	public Mang(Context context) {
		super(context);
	}

	@Override
	public void reloadTypeGames() {
		super.reloadTypeGames();
		if(ArbSettingGame.typeGames == 0)
			TypeGame.levelBackground = 0xFF4E3715;
		else
			TypeGame.levelBackground = 0xFF0E3280;
	}


}
