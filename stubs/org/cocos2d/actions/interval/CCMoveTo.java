/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCAction {
	private final CGPoint end;
	private CGPoint begin;

	private CCMoveTo(float duration, CGPoint end) {
		super(duration);
		this.end = CGPoint.ccp(end.x, end.y);
	}

	public static CCMoveTo action(float duration, CGPoint end) {
		return new CCMoveTo(duration, end);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		begin = aTarget.getPosition();
	}

	public void update(float t) {
		target.setPosition(begin.x + (end.x - begin.x) * t, begin.y + (end.y - begin.y) * t);
	}
}
