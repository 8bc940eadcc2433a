/*
 * Runs the game as a single Android activity. On first creation it makes a fullscreen cocos2d GL
 * surface, starts the MobileCore, Appnext and bubble ad units, records the screen size and scale
 * factors in Global, and has the shared director run a StartScene. The lifecycle callbacks then
 * pass pause and resume to the director, to the shared GameScene layer when one exists, and to the
 * sound engine. Focus changes choose between resuming game audio and playing the start track, and
 * onDestroy releases all sounds before ending the director.
 */
package com.ixsator.isiszombies;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.appnext.appnextsdk.Appnext;
import com.ironsource.mobilcore.MobileCore;
import com.pollfish.constants.Position;
import com.pollfish.main.PollFish;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;

public class ZombieActivity extends Activity {
	private CCGLSurfaceView mGLSurfaceView;
	/**
	 * Identifier passed to MobileCore.init in onCreate, with debug logging and the Stickeez ad
	 * unit.
	 */
	private final String DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";
	private Appnext appnext;
	/**
	 * Per-instance guard so the setup body in onCreate runs at most once for this object;
	 * super.onCreate is called only inside it.
	 */
	private boolean isCreated = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!isCreated) {
			isCreated = true;
			super.onCreate(savedInstanceState);
			MobileCore.init(this, DEV_HASH, MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.STICKEEZ);

			// The title-bar request has to come before setContentView, because Android throws if
			// window features are requested after content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			mGLSurfaceView = new CCGLSurfaceView(this);
			setContentView(mGLSurfaceView);

			appnext = new Appnext(this);
			// Sets your AppID
			appnext.setAppID("YOUR_APPNEXT_APP_ID");

			appnext.showBubble(); // Shows the "Bubble" on start up

			MobileCore.showStickee(this);

			// The director needs the GL view attached before runWithScene can render anything into
			// it.
			CCDirector.sharedDirector().attachInView(mGLSurfaceView);
			// Screen metrics are written to Global before Global.initAnimation and StartScene
			// construction run, so any of their code reading Global's size or scale fields sees
			// this display's values.
			getScaledCoordinate();

			Global.initAnimation();

			CCScene scene = CCScene.node();
			// The StartScene layer is added at z-order -1, behind any child later added at the
			// default order of 0.
			scene.addChild(new StartScene(),-1);
			CCDirector.sharedDirector().runWithScene(scene);
		}

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the inflated activity_zombie menu be shown.
		getMenuInflater().inflate(R.menu.activity_zombie, menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The shared game layer is null until a GameScene exists, so from the menu only the
		// director and sound are paused.
		if (GameScene.sharedGameLayer() != null)
			GameScene.sharedGameLayer().onPause(null);

		// Both director calls are made: pause stops its scene updates, and onPause passes the
		// activity lifecycle event on to it.
		CCDirector.sharedDirector().pause();
		CCDirector.sharedDirector().onPause();
		SoundEngine.sharedEngine().pauseSound();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (GameScene.sharedGameLayer() != null)
			GameScene.sharedGameLayer().onResume(null);
		CCDirector.sharedDirector().onResume();
		// PollFish is initialised on every resume rather than once in onCreate, placed at the
		// top-right position.
		PollFish.init(this, "YOUR_POLLFISH_API_KEY",
				Position.TOP_RIGHT, 50);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		GameScene game = GameScene.sharedGameLayer();
		// Three cases are handled. Focus returning during a running, unfinished game resumes the
		// paused sound. Focus returning anywhere else, such as on the menu or after m_theEnd is
		// set, plays the start track once with looping off. Losing focus pauses sound.
		if (hasFocus && game != null && game.isRunning() && !game.m_theEnd)
			SoundEngine.sharedEngine().resumeSound();
		else if (hasFocus)
			SoundEngine.sharedEngine().playSound(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.start, false);
		else
			SoundEngine.sharedEngine().pauseSound();
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		// Sounds are released before super.onDestroy and before the director is ended.
		unloadSounds();
		super.onDestroy();
		CCDirector.sharedDirector().end();
	}

	/**
	 * Reads the display's pixel size and divides it by a 640x480 base. For example, a 1280x720
	 * display gives 1280/640 = 2 horizontally and 720/480 = 1.5 vertically, provided the Global
	 * fields are floating point; integer fields would truncate the 1.5 to 1.
	 */
	private void getScaledCoordinate() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Global.g_fSW = dm.widthPixels;
		Global.g_fSH = dm.heightPixels;
		Global.g_fScaleX = Global.g_fSW / 640;
		Global.g_fScaleY = Global.g_fSH / 480;
	}

	/**
	 * Empty; animation setup is done by Global.initAnimation in onCreate.
	 */
	@SuppressWarnings("unused")
	private void initAnimation() {
	}

	/**
	 * Caches audio in the shared engine. The start, menubg and mainbg tracks go through
	 * preloadSound and every other clip through preloadEffect. Each call takes the director's
	 * activity's application context, so the director must already have that activity.
	 */
	@SuppressWarnings("unused")
	private void preloadSounds() {
		SoundEngine.sharedEngine().preloadSound(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.start);
		SoundEngine.sharedEngine().preloadSound(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.menubg);
		SoundEngine.sharedEngine().preloadSound(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.mainbg);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.buttonfx);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.healthget);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.missilestrikev);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.airstrikev);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.attackchopperv);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.heartbeat);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.hurt1);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.zombient);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.explosion);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.pistolshot);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.snipershot);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.shotty);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.minigunshot);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.arshot);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.flameshot);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.riotshot);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.slash);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.gslash);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.pistolv);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.snipergunv);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.shotgunv);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.minigunv);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.assaultriflev);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.flamev);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.riotv);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.godhandv);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.blood);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.expbeep);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.achsfx);
	}

	/**
	 * Frees both caches of the shared engine, music and effects, using the method names as the
	 * library spells them.
	 */
	private void unloadSounds() {
		SoundEngine.sharedEngine().realesAllSounds();
		SoundEngine.sharedEngine().realesAllEffects();
	}

}
