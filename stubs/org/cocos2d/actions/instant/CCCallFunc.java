/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCDirector;

/** Calls a method of the target by its name, once. */
public class CCCallFunc extends CCAction {
	protected final Object callee;
	protected final Method method;

	protected CCCallFunc(Object callee, String selector, Class<?>... params) {
		super(0);
		this.callee = callee;
		try {
			method = callee.getClass().getMethod(selector, params);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(selector, e);
		}
	}

	public static CCCallFunc action(Object callee, String selector) {
		return new CCCallFunc(callee, selector);
	}

	public void update(float t) {
		CCDirector.invoke(method, callee);
	}
}
