/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCDirector;

/** Calls a method of the target by its name, once, with the node that runs it. */
public class CCCallFuncN extends CCCallFunc {
	private CCCallFuncN(Object callee, String selector) {
		super(callee, selector, Object.class);
	}

	public static CCCallFuncN action(Object callee, String selector) {
		return new CCCallFuncN(callee, selector);
	}

	public void update(float t) {
		CCDirector.invoke(method, callee, target);
	}
}
