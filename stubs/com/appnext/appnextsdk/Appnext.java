/* Stand-in for the Appnext ad SDK: it shows no ad and calls no network, so that the activity can run. */
package com.appnext.appnextsdk;

import android.content.Context;

public class Appnext {
	public Appnext(Context context) {
	}

	public void setAppID(String appId) {
	}

	public void showBubble() {
	}
}
