/*
 * The game view, whose start hook installs a new Mang and a new Animation into the engine's global
 * statics, where Animation later reaches the manager as Global.mag.
 */
package com.obsalia.floppybird;

import android.content.Context;

import com.mhm.arbgameengine.ArbGlobalGame;
import com.mhm.arbgameengine.ArbViewGame;

public class ViewGame extends ArbViewGame{

	public ViewGame(Context context) {
		super(context);
	}
	
	@Override
	public void startViewGame(Context context){
		ArbGlobalGame.mag = new Mang(context);
		ArbGlobalGame.animation = new Animation();
	}

}
