/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.sound;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import android.content.Context;

/** No audio device here: the sounds are opened from the app's raw resources and their state is kept. */
public class SoundEngine {
	private static final SoundEngine shared = new SoundEngine();
	private final Set<Integer> sounds = new HashSet<Integer>(), effects = new HashSet<Integer>();
	private Integer music;
	private boolean looping, playing;
	private float volume = 1;

	public static SoundEngine sharedEngine() {
		return shared;
	}

	private static void open(Context context, int resId) {
		try (InputStream in = context.getResources().openRawResource(resId)) {
			in.read();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void preloadSound(Context context, int resId) {
		open(context, resId);
		sounds.add(resId);
	}

	public void preloadEffect(Context context, int resId) {
		open(context, resId);
		effects.add(resId);
	}

	/**
	 * Nothing is heard in this stub: the resource is only opened and read for its first byte, and
	 * the id, loop flag and playing state are recorded, unlike the engine, which plays the sound.
	 */
	public void playSound(Context context, int resId, boolean loop) {
		preloadSound(context, resId);
		music = resId;
		looping = loop;
		playing = true;
	}

	public void pauseSound() {
		playing = false;
	}

	public void resumeSound() {
		playing = music != null;
	}

	public void setSoundVolume(float v) {
		volume = v;
	}

	public void playEffect(Context context, int resId) {
		preloadEffect(context, resId);
	}

	public void realesAllSounds() {
		sounds.clear();
		music = null;
		playing = false;
	}

	public void realesAllEffects() {
		effects.clear();
	}
}
