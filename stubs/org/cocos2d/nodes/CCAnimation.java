/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

/** Named frames, each shown for the same delay. */
public class CCAnimation {
	private final float delay;
	private final List<String> frames = new ArrayList<String>();

	private CCAnimation(float delay) {
		this.delay = delay;
	}

	public static CCAnimation animation(String name, float delay) {
		return new CCAnimation(delay);
	}

	public void addFrame(String path) {
		CCTextureCache.sharedTextureCache().addImage(path);
		frames.add(path);
	}

	public float delay() {
		return delay;
	}

	public List<String> frames() {
		return frames;
	}
}
