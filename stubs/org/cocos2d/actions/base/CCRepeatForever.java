/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCAction inner;

	private CCRepeatForever(CCAction inner) {
		super(0);
		this.inner = inner;
	}

	public static CCRepeatForever action(CCAction inner) {
		return new CCRepeatForever(inner);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		inner.start(aTarget);
	}

	public void step(float dt) {
		inner.step(dt);
		while (target != null && inner.isDone()) {
			float left = inner.overrun();
			inner.start(target);
			if (left <= 0)
				return;
			inner.step(left);
		}
	}

	public boolean isDone() {
		return false;
	}

	public void update(float t) {
	}
}
