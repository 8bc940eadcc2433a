/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public class CCDelayTime extends CCAction {
	private CCDelayTime(float duration) {
		super(duration);
	}

	public static CCDelayTime action(float duration) {
		return new CCDelayTime(duration);
	}

	public void update(float t) {
	}
}
