package com.ixsator.isiszombies;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the game in its host, as the phone does, and drives it by touches and time. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
	ActivityController<ZombieActivity> controller;
	ZombieActivity activity;

	@Before
	public void launch() {
		// The Global fields are static and outlive each test, so they are reset here; otherwise a
		// mute or rank set by one test carries into the next.
		Global.g_bMusicMute = false;
		Global.g_bSoundMute = false;
		Global.g_nHighscore = 0;
		Global.g_nRank = 0;
		controller = Robolectric.buildActivity(ZombieActivity.class).setup().windowFocusChanged(true);
		activity = controller.get();
	}

	@After
	public void close() {
		// A test may already have destroyed the activity itself, as
		// closingReleasesTheSoundsAndEndsTheDirector does; then the teardown is skipped.
		if (!activity.isDestroyed())
			controller.pause().stop().destroy();
	}

	CCGLSurfaceView view() {
		// The GL view must be the first child of the content view.
		return (CCGLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A touch at a point of the game's screen, whose y runs up from the bottom. */
	void touch(int action, float x, float y) {
		// MotionEvent y runs down from the top, so game y is flipped against Global.g_fSH: with
		// g_fSH 480, game y 100 becomes 380.
		view().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, Global.g_fSH - y, 0));
	}

	void tap(CCNode button) {
		// Down and up come at the same point with no time passing between them.
		press(button);
		release(button);
	}

	void press(CCNode button) {
		touch(MotionEvent.ACTION_DOWN, button.getPosition().x, button.getPosition().y);
	}

	void release(CCNode button) {
		touch(MotionEvent.ACTION_UP, button.getPosition().x, button.getPosition().y);
	}

	void advance(double seconds) {
		// Frames run only as the main looper idles. Seconds truncate to whole milliseconds: 0.15
		// gives 150.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** The layer of the given kind in the scene that the director runs. */
	<T> T running(Class<T> kind) {
		// runningScene is private to the engine, so it is read by reflection. The result is null
		// when no child is of the kind, which tests use to see a scene has gone.
		CCNode scene = (CCNode) field(CCDirector.sharedDirector(), "runningScene");
		for (CCNode child : scene.getChildren())
			if (kind.isInstance(child))
				return kind.cast(child);
		return null;
	}

	GameScene newGame() {
		tap(running(StartScene.class).m_pPlayItem);
		MenuScene menu = running(MenuScene.class);
		tap(menu.m_pPlayItem);
		tap(menu.m_pNewgameItem);
		return running(GameScene.class);
	}

	/** A zombie put into the level as addZombie does, at a chosen column. */
	static Zombie zombieAt(GameScene game, int column, int type) {
		Zombie zombie = new Zombie(column, 4, type);
		zombie.setPosition(column * Global.g_fGridUnit, 4 * Global.g_fGridUnit);
		game.m_pLevelLayer.addChild(zombie, 4, 4);
		game._zombies.add(zombie);
		return zombie;
	}

	static int withTag(CCNode parent, int tag) {
		int n = 0;
		for (CCNode child : parent.getChildren())
			if (child.getTag() == tag)
				n++;
		return n;
	}

	static Object image(CCNode sprite) {
		return field(sprite, "image");
	}

	/** What the engine holds and the game never reads back, such as the music that plays. */
	static Object field(Object owner, String name) {
		// getDeclaredField sees only a class's own fields, so the walk climbs the superclasses.
		// The first match wins, so a subclass field hides one of the same name above it.
		for (Class<?> kind = owner.getClass(); kind != null; kind = kind.getSuperclass())
			try {
				Field f = kind.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// declared by a superclass
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		// No class in the chain declares the name.
		throw new AssertionError(name);
	}
}
