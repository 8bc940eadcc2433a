/* Stand-in for the PollFish survey SDK: it shows no ad and calls no network, so that the activity can run. */
package com.pollfish.main;

import android.app.Activity;

import com.pollfish.constants.Position;

public class PollFish {
	public static void init(Activity activity, String apiKey, Position position, int padding) {
	}
}
