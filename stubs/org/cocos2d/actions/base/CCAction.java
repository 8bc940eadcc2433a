/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** Something a node does over game time; update gets the part of the duration that has passed, 0 to 1. */
public abstract class CCAction {
	protected CCNode target;
	protected float duration, elapsed;
	private boolean stepped;

	protected CCAction(float duration) {
		this.duration = duration;
	}

	/** Starts, or starts again, on a node. */
	public void start(CCNode aTarget) {
		target = aTarget;
		elapsed = 0;
		stepped = false;
	}

	public void stop() {
		target = null;
	}

	public void step(float dt) {
		elapsed += dt;
		stepped = true;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	public boolean isDone() {
		return stepped && elapsed >= duration;
	}

	/** Game time left over after the end of the action. */
	public float overrun() {
		return elapsed - duration;
	}

	public abstract void update(float t);
}
