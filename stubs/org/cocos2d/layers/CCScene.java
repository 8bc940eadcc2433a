/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
	public static CCScene node() {
		return new CCScene();
	}
}
