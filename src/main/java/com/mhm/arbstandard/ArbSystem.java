package com.mhm.arbstandard;

import android.os.Build;

public class ArbSystem {

	/** True from Android 4.0 (API 14) on. */
	public static boolean isAndroid4() {
		return Build.VERSION.SDK_INT >= 14;
	}
}
