/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItem item : items)
			menu.addChild(item);
		return menu;
	}

	/** The visible item under a point of the screen, or null. */
	public CCMenuItem itemForTouch(CGPoint screen) {
		CGPoint p = convertToNodeSpace(screen);
		for (CCNode child : getChildren())
			if (child.getVisible() && CGRect.containsPoint(child.getBoundingBox(), p))
				return (CCMenuItem) child;
		return null;
	}
}
