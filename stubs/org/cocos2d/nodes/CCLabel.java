/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/** A line of text in a box of the given size. */
public class CCLabel extends CCNode {
	public enum TextAlignment { LEFT, CENTER, RIGHT }

	private final String text;
	private ccColor3B color;

	private CCLabel(String text, CGSize dimensions) {
		this.text = text;
		contentSize_ = dimensions;
		setAnchorPoint(0.5f, 0.5f);
	}

	public static CCLabel makeLabel(String text, CGSize dimensions, TextAlignment alignment, String font, float size) {
		return new CCLabel(text, dimensions);
	}

	public void setColor(ccColor3B c) {
		color = c;
	}
}
