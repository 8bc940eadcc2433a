/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.types;

public class CGPoint {
	public float x, y;

	public static CGPoint ccp(float x, float y) {
		CGPoint p = new CGPoint();
		p.x = x;
		p.y = y;
		return p;
	}
}
