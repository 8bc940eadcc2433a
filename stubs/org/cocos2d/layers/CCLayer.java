/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean touchEnabled;

	public static CCLayer node() {
		return new CCLayer();
	}

	public void setIsTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}
}
