/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.nodes;

/** An image from the app's assets; it keeps the image's size. */
public class CCSprite extends CCNode {
	private String image;
	private int opacity = 255;

	protected CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	public static CCSprite sprite(String path) {
		CCSprite sprite = new CCSprite();
		sprite.setDisplayFrame(path);
		return sprite;
	}

	/** Shows another image of the assets, as an animation does frame by frame. */
	public void setDisplayFrame(String path) {
		contentSize_ = CCTextureCache.sharedTextureCache().addImage(path);
		image = path;
	}

	public void setOpacity(int o) {
		opacity = o;
	}
}
