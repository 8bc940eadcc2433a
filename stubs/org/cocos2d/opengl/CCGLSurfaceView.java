/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

/** The view the game is shown in; it draws nothing and hands its touches to the director. */
public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCDirector.sharedDirector().onTouchEvent(event);
		return true;
	}
}
