/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.types;

public class CGSize {
	public float width, height;

	public static CGSize make(float width, float height) {
		CGSize s = new CGSize();
		s.width = width;
		s.height = height;
		return s;
	}
}
