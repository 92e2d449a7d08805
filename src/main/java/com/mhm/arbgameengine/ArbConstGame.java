package com.mhm.arbgameengine;

/**
 * Base of the game's constants.
 */
public class ArbConstGame {
}
