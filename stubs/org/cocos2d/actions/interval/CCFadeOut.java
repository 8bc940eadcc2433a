/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCSprite;

public class CCFadeOut extends CCAction {
	private CCFadeOut(float duration) {
		super(duration);
	}

	public static CCFadeOut action(float duration) {
		return new CCFadeOut(duration);
	}

	public void update(float t) {
		((CCSprite) target).setOpacity((int) (255 * (1 - t)));
	}
}
