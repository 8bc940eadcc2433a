/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions one after another; one action may stand in it more than once. */
public class CCSequence extends CCAction {
	private final CCAction[] actions;
	private int current;

	private CCSequence(CCAction[] actions) {
		super(0);
		this.actions = actions;
	}

	public static CCSequence actions(CCAction first, CCAction... rest) {
		CCAction[] all = new CCAction[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return new CCSequence(all);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		current = 0;
		actions[0].start(aTarget);
	}

	public void step(float dt) {
		CCNode node = target;
		while (current < actions.length) {
			CCAction a = actions[current];
			a.step(dt);
			// a callback may have stopped this sequence
			if (target != node || !a.isDone())
				return;
			dt = Math.max(0, a.overrun());
			if (++current < actions.length)
				actions[current].start(node);
		}
	}

	public boolean isDone() {
		return current >= actions.length;
	}

	public void update(float t) {
	}
}
