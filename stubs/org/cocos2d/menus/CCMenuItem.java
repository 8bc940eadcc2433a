/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;
	private boolean selected;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		setAnchorPoint(0.5f, 0.5f);
	}

	public boolean isSelected() {
		return selected;
	}

	public void selected() {
		selected = true;
	}

	public void unselected() {
		selected = false;
	}

	/** Calls the target's method by its name. */
	public void activate() {
		if (target == null)
			return;
		try {
			CCDirector.invoke(target.getClass().getMethod(selector), target);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(selector, e);
		}
	}
}
