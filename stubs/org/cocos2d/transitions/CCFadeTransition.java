/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/** Runs the given scene once the fade's duration has passed. */
public class CCFadeTransition extends CCScene {
	private final float duration;
	private final CCScene inScene;

	public CCFadeTransition(float duration, CCScene scene) {
		this.duration = duration;
		inScene = scene;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		schedule("finish", duration);
	}

	public void finish(float dt) {
		unscheduleAllSelectors();
		CCDirector.sharedDirector().replaceScene(inScene);
	}
}
