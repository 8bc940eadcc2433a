/* Stand-in for the PollFish survey SDK: it shows no ad and calls no network, so that the activity can run. */
package com.pollfish.constants;

public enum Position { TOP_RIGHT }
