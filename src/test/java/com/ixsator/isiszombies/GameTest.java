/*
 * Plays whole rounds through the host's touches and clock. Each test starts a new game through the
 * start screen and the menu. It then holds buttons, places zombies beside the fighter and reads
 * the level, the fighter and the shared Global values. Time passes only through advance, so every
 * check rests on how many seconds have run since the last touch.
 */
package com.ixsator.isiszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;

public class GameTest extends GameHost {
	@Test
	public void holdingLeftWalksAndScrollsUntilLetGo() {
		GameScene game = newGame();
		// At 32 pixels to a column, the columns below map to x. The fighter starts at column 30,
		// as the pause test shows, so 3.1 seconds of walking left takes him ten columns, to 20.
		assertEquals(32, Global.g_fGridUnit, 0);
		float levelX = game.m_pLevelLayer.getPosition().x;
		press(game.m_pLeftItem);
		advance(3.1);
		assertEquals(20, game.m_pFighter.nX);
		assertTrue(game.m_pFighter.getScaleX() < 0);
		assertTrue(game.m_pLevelLayer.getPosition().x > levelX);
		// Nodes tagged 5 are added to the level while he walks, and all of them are gone 1.9
		// seconds after the button is let go.
		assertTrue(withTag(game.m_pLevelLayer, 5) > 0);
		release(game.m_pLeftItem);
		advance(0.4);
		assertFalse(game.m_pFighter.getIsWalk());
		advance(1.5);
		assertEquals(20, game.m_pFighter.nX);
		assertEquals(0, withTag(game.m_pLevelLayer, 5));

		// One step right within 0.35 seconds turns him back to a positive x scale.
		press(game.m_pRightItem);
		advance(0.35);
		assertEquals(21, game.m_pFighter.nX);
		assertTrue(game.m_pFighter.getScaleX() > 0);
	}

	@Test
	public void zombiesComeFromTheEdgesAndAttackUntilTheResult() {
		GameScene game = newGame();
		game.addZombie();
		Zombie walker = game._zombies.get(0);
		// Columns 1 and 55 are the two edges a zombie comes in from.
		assertTrue(walker.nX == 1 || walker.nX == 55);
		float gap = Math.abs(walker.getPosition().x - game.m_pFighter.getPosition().x);
		advance(2);
		assertTrue(Math.abs(walker.getPosition().x - game.m_pFighter.getPosition().x) < gap);

		// Column 31 is beside the fighter, so within 0.75 seconds one bite takes health from 100
		// to 99.
		zombieAt(game, 31, 0);
		advance(0.75);
		assertEquals(99, Global.g_nHealth);
		// At 1 health the next bite kills him. The end flag follows 1.4 seconds later and the
		// result scene 1.1 seconds after that.
		Global.g_nHealth = 1;
		advance(0.7);
		assertTrue(game.m_pFighter.m_bDie);
		// Once he is dead, the body runs the body loop action and nothing else.
		assertEquals(Collections.singletonList(game.m_pFighter.m_abodyloop), field(game.m_pFighter.m_pBody, "actions"));
		advance(1.4);
		assertTrue(game.m_theEnd);
		advance(1.1);
		assertNotNull(running(ResultSchene.class));
	}

	@Test
	public void holdingShotKillsTheZombieInFrontAndScores() {
		GameScene game = newGame();
		// Column 32 is two columns in front of a fighter at 30 facing right. Holding fire for 0.15
		// seconds kills the zombie and takes one from index 3, the count the stack bar draws, as
		// the pick test shows.
		Zombie zombie = zombieAt(game, 32, 0);
		press(game.m_pShotItem);
		advance(0.15);
		assertEquals(1999, game.m_crrWeapon[3]);
		assertEquals(Global.ZOMBIESTATE.Z_DIE, zombie.getState());
		release(game.m_pShotItem);
		// Letting go clears the shot flag at once, with no time passed.
		assertFalse(game.m_bShot);
		advance(1.5);
		// 1.5 seconds later the dead zombie is gone, the score is up by one and one node tagged 5
		// lies in the level.
		assertFalse(game._zombies.contains(zombie));
		assertEquals(1, Global.g_nScore);
		assertEquals(1, withTag(game.m_pLevelLayer, 5));
	}

	@Test
	public void aFallenBoxIsPickedBesideIt() {
		GameScene game = newGame();
		CCSprite box = null;
		// Waits up to 40 rounds of 3 seconds for a box tagged 10, which is the pistol box by the
		// pick test.
		for (int i = 0; i < 40 && box == null; i++) {
			advance(3);
			for (CCSprite b : game._weaponBoxs)
				if (b.getTag() == 10)
					box = b;
		}
		advance(1.1);
		// Only that box is kept, so the pick can take no other, and the fighter is moved to its x.
		game._weaponBoxs.retainAll(Collections.singleton(box));
		game.m_pFighter.setPosition(box.getPosition().x, game.m_pFighter.getPosition().y);
		tap(game.m_pPickItem);
		assertEquals(Global.WEAPON.W_PISTOL, Global.m_eWeapon);
		assertEquals(12, game.m_crrWeapon[3]);
		assertFalse(game._weaponBoxs.contains(box));
		assertFalse(game.m_pLevelLayer.getChildren().contains(box));
		assertEquals("game/weapon/pistol/pistol1.png", image(game.m_pFighter.m_pPick));
		assertEquals("game/weapon/stack_bar/sb_pistol/sb_pistol12.png", image(game.m_pStackbarSprite));
		assertTrue(game.m_pStackbarSprite.getVisible());
	}

	@Test
	public void aStrikeKillsTheZombiesNearTheFighter() {
		GameScene game = newGame();
		Global.g_nRank = 2;
		// At rank 2, boxes are added, at most 500, until the first strike button shows. In
		// RulesTest, 200 boxes at rank 0 leave it hidden.
		for (int i = 0; i < 500 && !game.m_pComboItem1.getVisible(); i++)
			game.addWeaponBox();
		// The zombie at 33, 3 columns from the fighter, must die and the one at 40, 10 columns
		// away, must live. A node tagged 25 stands in the level while the strike runs and is gone
		// after 3.8 seconds.
		Zombie near = zombieAt(game, 33, 0), far = zombieAt(game, 40, 0);
		tap(game.m_pComboItem1);
		assertFalse(game.m_pComboItem1.getVisible());
		assertEquals(1, withTag(game.m_pLevelLayer, 25));
		advance(3.8);
		assertFalse(game._zombies.contains(near));
		assertFalse(game.m_pLevelLayer.getChildren().contains(near));
		assertTrue(game._zombies.contains(far));
		assertEquals(1, Global.g_nScore);
		assertEquals(0, withTag(game.m_pLevelLayer, 25));
	}

	@Test
	public void theRankRisesWithTheRunningScore() {
		GameScene game = newGame();
		// A score of 51 passes the first rank threshold, and the rank and its label change within
		// 3.1 seconds of play.
		Global.g_nScore = 51;
		advance(3.1);
		assertEquals(1, Global.g_nRank);
		assertEquals("Rank 1", field(game.lblRank, "text"));
	}

	@Test
	public void leavingTheAppPausesTheGameAndComingBackResumesIt() {
		GameScene game = newGame();
		press(game.m_pLeftItem);
		// Pausing with left held stops the music, and the fighter stays at column 30 for 3
		// seconds. After resume he takes one step in 0.35 seconds.
		controller.pause();
		assertEquals(false, field(SoundEngine.sharedEngine(), "playing"));
		advance(3);
		assertEquals(30, game.m_pFighter.nX);
		controller.resume();
		advance(0.35);
		assertEquals(29, game.m_pFighter.nX);
	}
}
