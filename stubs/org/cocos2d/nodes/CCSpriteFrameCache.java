/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.nodes;

/** The game builds its animations from single images, so no sprite frames are held here. */
public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return shared;
	}

	public void removeAllSpriteFrames() {
	}

	public void removeSpriteFrames() {
	}
}
