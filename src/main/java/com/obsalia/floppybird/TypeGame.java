/*
 * Sets the engine's static game options before the activity starts: ad display, level count per
 * page, no on-screen keyboard, asset folder, language, threading, screen orientation and score and
 * time thresholds.
 */
package com.obsalia.floppybird;

import com.mhm.arbgameengine.ArbActivityGame;
import com.mhm.arbgameengine.ArbTypeGame;
import com.mhm.arbstandard.ArbSystem;

public class TypeGame extends ArbTypeGame{
	
	public static void startSetting(ArbActivityGame activity){
		typeAdmob = TypeAdmob.AlwaysShow;
		wayAdmob = WayAdmob.Bottom;
		pageCountlevel = 6;
		typeKeyboard = TypeKeyboard.None;
		isInfoScore = false;
		isLevelThread = false;
		pathFile = "floppybird";
		isAutoLang = true;
		
		// The refresh rate is set to 35 and then raised to 55 on systems where
		// ArbSystem.isAndroid4() is false.
		refreshRate = 35;
		if (ArbSystem.isAndroid4() == false)
			refreshRate = 55;
		
		isThreadSleep = false;
		isThreadSound = true;
		
		screenType = ScreenType.Vertical;
		adsID = "ca-app-pub-0000000000000000/0000000000";
		adsInterstitialID = "ca-app-pub-0000000000000000/1111111111";
		
		scoreLevel3 = 1;
		scoreLevel2 = 1;
		
		timeLevel3 = 1;
		timeLevel2 = 1;
	}
}
