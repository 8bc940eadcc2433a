/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCMenuItem {
	private CCSprite normalImage;

	protected CCMenuItemSprite(CCSprite normal, Object target, String selector) {
		super(target, selector);
		setNormalImage(normal);
	}

	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected) {
		return new CCMenuItemSprite(normal, null, null);
	}

	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, Object target, String selector) {
		return new CCMenuItemSprite(normal, target, selector);
	}

	/** The item takes its size from its normal image. */
	public void setNormalImage(CCSprite image) {
		normalImage = image;
		contentSize_ = image.getContentSize();
	}
}
