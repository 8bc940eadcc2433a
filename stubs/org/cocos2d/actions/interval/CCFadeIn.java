/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCSprite;

public class CCFadeIn extends CCAction {
	private CCFadeIn(float duration) {
		super(duration);
	}

	public static CCFadeIn action(float duration) {
		return new CCFadeIn(duration);
	}

	public void update(float t) {
		((CCSprite) target).setOpacity((int) (255 * t));
	}
}
