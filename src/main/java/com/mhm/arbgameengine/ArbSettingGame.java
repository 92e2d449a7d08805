package com.mhm.arbgameengine;

/**
 * The player's settings. ArbActivityGame reads typeGames from its preferences when it starts and
 * switches it from the options menu.
 */
public class ArbSettingGame {
	public static int typeGames = 0;
}
