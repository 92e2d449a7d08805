/*
 * Error codes that Animation passes to addError, one per method, so a logged error shows which
 * step failed (for example 002 for startMath, 007 for drawPlayer).
 */
package com.obsalia.floppybird;

import com.mhm.arbgameengine.ArbMessageGame;

public class Meg extends ArbMessageGame{
	public static final String 			Error013 = "013",
										Error007 = "007",
										Error006 = "006",
										Error005 = "005",
										Error004 = "004",
										Error003 = "003",
										Error002 = "002",
										Error001 = "001",
										Error000 = "000",
										Error034 = "034";
								
									
}
