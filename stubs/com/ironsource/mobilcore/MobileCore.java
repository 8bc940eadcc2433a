/* Stand-in for the MobileCore ad SDK: it shows no ad and calls no network, so that the activity can run. */
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {
	public enum LOG_TYPE { DEBUG }

	public enum AD_UNITS { STICKEEZ }

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS adUnits) {
	}

	public static void showStickee(Activity activity) {
	}
}
