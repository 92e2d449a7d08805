/*
 * Game constants: ColCount sets how many wall widths fit across the screen, and setLevel
 * overwrites wallEnd at the start of each level.
 */
package com.obsalia.floppybird;

import com.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame {
	public static int ColCount = 6;
	public static int wallEnd = 10;
}
