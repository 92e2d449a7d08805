/*
 * Inherits the engine's global statics so the game code can reach them through Global, including
 * the manager that ViewGame installs.
 */
package com.obsalia.floppybird;

import com.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame{
}
