/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;

/** Runs one scene at a time, ticks it on the main Looper and hands it the touches of the view. */
public class CCDirector {
	private static final long FRAME_MS = 16;
	private static final CCDirector shared = new CCDirector();

	/** Nothing is drawn here: every GL call does nothing. */
	public static GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

	private Activity activity;
	private Handler handler;
	private CCScene runningScene;
	private boolean ticking;
	private long lastTime;
	private CCMenuItem touchedItem;
	private int touchedPointer;
	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastTime) / 1000f;
			lastTime = now;
			if (runningScene != null)
				((CCNode) runningScene).visit(dt);
			if (ticking)
				handler.postDelayed(this, FRAME_MS);
		}
	};

	public static CCDirector sharedDirector() {
		return shared;
	}

	public void attachInView(View view) {
		activity = (Activity) view.getContext();
		handler = new Handler(Looper.getMainLooper());
		startTicking();
	}

	public Activity getActivity() {
		return activity;
	}

	public void runWithScene(CCScene scene) {
		replaceScene(scene);
	}

	public void replaceScene(CCScene scene) {
		CCScene old = runningScene;
		runningScene = scene;
		if (old != null)
			old.onExit();
		scene.onEnter();
	}

	public void pause() {
		ticking = false;
		if (handler != null)
			handler.removeCallbacks(frame);
	}

	public void resume() {
		startTicking();
	}

	/** The view stops drawing while the activity is paused; onResume starts it again. */
	public void onPause() {
		pause();
	}

	public void onResume() {
		startTicking();
	}

	public void end() {
		pause();
		touchedItem = null;
		if (runningScene != null)
			runningScene.onExit();
		runningScene = null;
	}

	private void startTicking() {
		if (handler == null || ticking)
			return;
		ticking = true;
		lastTime = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MS);
	}

	public boolean getSendCleanupToScene() {
		return true;
	}

	/** A touch's y runs down from the top of the display; the game's y runs up from the bottom. */
	public CGPoint convertToGL(CGPoint p) {
		DisplayMetrics dm = new DisplayMetrics();
		// This uses the whole display's height, where the engine uses the view's, so a status bar
		// or a smaller view shifts every touch's y here.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return CGPoint.ccp(p.x, dm.heightPixels - p.y);
	}

	/** Visible menus take a touch first; the layers that enabled touches get the rest. */
	public void onTouchEvent(MotionEvent event) {
		if (runningScene == null)
			return;
		int action = event.getActionMasked(), index = event.getActionIndex();
		int pointer = event.getPointerId(index);
		CGPoint p = convertToGL(CGPoint.ccp(event.getX(index), event.getY(index)));
		List<CCNode> nodes = new ArrayList<CCNode>();
		collect(runningScene, nodes);
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			for (CCNode n : nodes) {
				CCMenuItem item = touchedItem == null && n instanceof CCMenu && visibleBranch(n)
						? ((CCMenu) n).itemForTouch(p) : null;
				if (item != null) {
					touchedItem = item;
					touchedPointer = pointer;
					item.selected();
					return;
				}
			}
			for (CCNode n : nodes)
				if (n instanceof CCLayer && ((CCLayer) n).isTouchEnabled())
					((CCLayer) n).ccTouchesBegan(event);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			// A cancel, or a release after the finger left the item, still activates it here; the
			// engine's menu only unselects then.
			if (touchedItem != null && touchedPointer == pointer) {
				CCMenuItem item = touchedItem;
				touchedItem = null;
				item.unselected();
				item.activate();
				return;
			}
			for (CCNode n : nodes)
				if (n instanceof CCLayer && ((CCLayer) n).isTouchEnabled())
					((CCLayer) n).ccTouchesEnded(event);
		}
	}

	private static void collect(CCNode node, List<CCNode> out) {
		out.add(node);
		for (CCNode child : node.children)
			collect(child, out);
	}

	private static boolean visibleBranch(CCNode node) {
		for (CCNode n = node; n != null; n = n.parent)
			if (!n.getVisible())
				return false;
		return true;
	}

	/** Calls a method that the game names, as the engine's callbacks do. */
	public static Object invoke(Method method, Object target, Object... args) {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof Error)
				throw (Error) cause;
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
