package com.mhm.arbgameengine;

/**
 * How the engine runs the game; the game sets these before the activity's onCreate.
 */
public class ArbTypeGame {

	public enum TypeAdmob {
		AlwaysShow
	}

	public enum WayAdmob {
		Bottom
	}

	public enum TypeKeyboard {
		None
	}

	public enum ScreenType {
		Vertical
	}

	public static TypeAdmob typeAdmob;
	public static WayAdmob wayAdmob;
	public static TypeKeyboard typeKeyboard;
	public static ScreenType screenType;
	public static int pageCountlevel;
	public static boolean isInfoScore, isLevelThread, isAutoLang, isThreadSleep, isThreadSound;
	public static String pathFile = "", adsID = "", adsInterstitialID = "";
	/** Milliseconds between two frames. */
	public static int refreshRate = 35;
	public static int scoreLevel2, scoreLevel3, timeLevel2, timeLevel3;
	/** Colour that fills the screen under the level's background picture. */
	public static int levelBackground = 0xFF000000;
}
