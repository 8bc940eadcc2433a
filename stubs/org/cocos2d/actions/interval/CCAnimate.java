/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;

/** Shows the frames of an animation on a sprite, each for the animation's delay. */
public class CCAnimate extends CCAction {
	private final List<String> frames;

	private CCAnimate(CCAnimation animation) {
		super(animation.frames().size() * animation.delay());
		frames = animation.frames();
	}

	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate(animation);
	}

	public void update(float t) {
		((CCSprite) target).setDisplayFrame(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
	}
}
