/*
 * Checks what the activity sets up on launch and releases on close, reading engine state through
 * the host's field helper.
 */
package com.ixsator.isiszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;

import java.util.Set;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;

public class LaunchTest extends GameHost {
	@Test
	public void launchShowsTheStartScreenFullScreen() {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertSame(activity, CCDirector.sharedDirector().getActivity());
		assertNotNull(view());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// The screen width comes from the display metrics, and the x scale is that width over 640.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, Global.g_fSW, 0);
		assertEquals(Global.g_fSW / 640, Global.g_fScaleX, 0);
		assertNotNull(Global.m_aZom2_Die);
		assertNotNull(running(StartScene.class));
		// The start music plays without looping, unlike the menu and game music in MenuTest.
		assertEquals(R.raw.start, field(SoundEngine.sharedEngine(), "music"));
		assertEquals(true, field(SoundEngine.sharedEngine(), "playing"));
		assertFalse((Boolean) field(SoundEngine.sharedEngine(), "looping"));
	}

	@Test
	public void theOptionsMenuIsInflated() {
		Menu menu = new PopupMenu(activity, view()).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		// The options menu is accepted but gets no items.
		assertEquals(0, menu.size());
	}

	@Test
	public void closingReleasesTheSoundsAndEndsTheDirector() {
		// Closing the activity empties the music, sounds and effects and leaves the director with
		// no running scene. The host's close then skips its own teardown, as the activity is
		// already destroyed.
		controller.pause().stop().destroy();
		assertNull(field(SoundEngine.sharedEngine(), "music"));
		assertTrue(((Set<?>) field(SoundEngine.sharedEngine(), "sounds")).isEmpty());
		assertTrue(((Set<?>) field(SoundEngine.sharedEngine(), "effects")).isEmpty());
		assertNull(field(CCDirector.sharedDirector(), "runningScene"));
	}
}
