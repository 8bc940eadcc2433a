/*
 * Drives the menu scene reached from the start screen. It covers the play and options submenus,
 * the mute switches with their button images, and the new game and continue paths into the game,
 * with the Global totals that each path resets or keeps. The sound engine's fields and each item's
 * normal image are read by reflection, to see what plays and what is drawn.
 */
package com.ixsator.isiszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;

public class MenuTest extends GameHost {
	/**
	 * Taps play on the start screen and returns the menu layer that replaces it.
	 */
	MenuScene openMenu() {
		tap(running(StartScene.class).m_pPlayItem);
		return running(MenuScene.class);
	}

	static Object sound(String name) {
		return field(SoundEngine.sharedEngine(), name);
	}

	/**
	 * The image file that an item draws in its normal state.
	 */
	static Object shown(Object item) {
		return image((CCNode) field(item, "normalImage"));
	}

	@Test
	public void playOnTheStartScreenOpensTheMenuWithItsMusic() {
		MenuScene menu = openMenu();
		assertNotNull(menu);
		assertNull(running(StartScene.class));
		// Opening the menu loads the fighter walk and godhand animations, and the menu music plays
		// looped.
		assertNotNull(Global.m_aFighter_Walk);
		assertNotNull(Global.m_aGodhand);
		assertEquals(R.raw.menubg, sound("music"));
		assertEquals(true, sound("looping"));
	}

	@Test
	public void playShowsTheGameChoicesAndBackReturns() {
		MenuScene menu = openMenu();
		tap(menu.m_pPlayItem);
		assertTrue(menu.m_pPlayMenu.getVisible());
		assertFalse(menu.m_pMainMenu.getVisible());
		tap(menu.m_pBackItem);
		assertTrue(menu.m_pMainMenu.getVisible());
		assertFalse(menu.m_pPlayMenu.getVisible());
		// Continue is hidden with its menu: a tap there does nothing
		tap(menu.m_pContinueItem);
		assertSame(menu, running(MenuScene.class));
		assertFalse(menu.m_pPlayMenu.getVisible());
	}

	@Test
	public void optionsSwitchMusicAndSoundAndTheSettingsHold() {
		MenuScene menu = openMenu();
		tap(menu.m_pOptionsItem);
		assertTrue(menu.m_pOptionsMenu.getVisible());
		tap(menu.m_pMusicOffItem);
		assertTrue(Global.g_bMusicMute);
		// Music off sets the volume to 0. The images show the chosen switch with suffix 1 and the
		// other with suffix 2, so off shows off_opt_btn1 and on shows on_opt_btn2.
		assertEquals(0f, sound("volume"));
		assertEquals("menu/off_opt_btn1.png", shown(menu.m_pMusicOffItem));
		assertEquals("menu/on_opt_btn2.png", shown(menu.m_pMusicOnItem));
		tap(menu.m_pSoundOffItem);
		assertTrue(Global.g_bSoundMute);
		assertEquals("menu/off_opt_btn1.png", shown(menu.m_pSoundOffItem));
		tap(menu.m_pBackItem);
		assertTrue(menu.m_pMainMenu.getVisible());
		assertFalse(menu.m_pOptionsMenu.getVisible());

		// A menu built again keeps the volume at 0 and shows sound on as not chosen, because the
		// settings live in Global.
		MenuScene again = new MenuScene();
		assertEquals(0f, sound("volume"));
		assertEquals("menu/on_opt_btn2.png", shown(again.m_pSoundOnItem));

		// Switching both back restores volume 1, and the music on button shows on_opt_btn1.
		tap(menu.m_pOptionsItem);
		tap(menu.m_pMusicOnItem);
		tap(menu.m_pSoundOnItem);
		assertFalse(Global.g_bMusicMute);
		assertFalse(Global.g_bSoundMute);
		assertEquals(1f, sound("volume"));
		assertEquals("menu/on_opt_btn1.png", shown(menu.m_pMusicOnItem));
	}

	@Test
	public void newGameStartsAFreshFight() {
		// Every total set before a new game is reset: score 0, health 100, highscore and rank 0,
		// and the machete as the weapon.
		Global.g_nHighscore = 120;
		Global.g_nRank = 2;
		Global.g_nHealth = 3;
		MenuScene menu = openMenu();
		tap(menu.m_pPlayItem);
		tap(menu.m_pNewgameItem);
		GameScene game = running(GameScene.class);
		assertSame(game, GameScene.sharedGameLayer());
		assertEquals(0, Global.g_nScore);
		assertEquals(100, Global.g_nHealth);
		assertEquals(0, Global.g_nHighscore);
		assertEquals(0, Global.g_nRank);
		assertEquals(Global.WEAPON.W_MACHETE, Global.m_eWeapon);
		assertEquals(R.raw.mainbg, sound("music"));
		assertEquals(true, sound("looping"));
		// 20 seconds of play bring at least one zombie.
		advance(20);
		assertFalse(game._zombies.isEmpty());
	}

	@Test
	public void continueKeepsTheTotals() {
		// Continue keeps the highscore and rank but still starts the round at score 0 and health
		// 100.
		Global.g_nHighscore = 120;
		Global.g_nRank = 2;
		MenuScene menu = openMenu();
		tap(menu.m_pPlayItem);
		tap(menu.m_pContinueItem);
		assertNotNull(running(GameScene.class));
		assertEquals(120, Global.g_nHighscore);
		assertEquals(2, Global.g_nRank);
		assertEquals(0, Global.g_nScore);
		assertEquals(100, Global.g_nHealth);
	}
}
