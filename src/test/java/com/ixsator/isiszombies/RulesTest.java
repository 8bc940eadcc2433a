/*
 * Calls the game scene's shot, pick, attack, rank and strike handlers directly, against zombies
 * and boxes placed at chosen columns, to pin down ranges, counts and thresholds. The fighter
 * starts at column 30 facing right, at 32 pixels to a column, so each placed column is a known
 * distance from him.
 */
package com.ixsator.isiszombies;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;

/** The game's rules, played against a running game. */
public class RulesTest extends GameHost {
	/**
	 * Puts a box with the given tag at the fighter's x plus dx pixels. Only the tag sets what it
	 * gives, since the image is always the pistol box: tags 10 to 17 give weapon tag minus 9, and
	 * tag 18 gives health.
	 */
	static CCSprite boxAt(GameScene game, int tag, float dx) {
		CCSprite box = CCSprite.sprite("game/weapon/gun_box/pistolbox.png");
		box.setPosition(game.m_pFighter.getPosition().x + dx, 3 * Global.g_fGridUnit);
		game.m_pLevelLayer.addChild(box, 2, tag);
		game._weaponBoxs.add(box);
		return box;
	}

	@Test
	public void shotsHitTheNearestLivingZombiesInRangeOnTheFacedSide() {
		GameScene game = newGame();
		// With the machete, a zombie 4 columns ahead and one behind both keep their 2 life. A
		// zombie 3 columns ahead then dies on the next shot, while the one at 34 is untouched.
		Zombie tooFar = zombieAt(game, 34, 0), behind = zombieAt(game, 29, 0);
		game.onShot();
		assertEquals(2, tooFar.nLife);
		assertEquals(2, behind.nLife);

		Zombie front = zombieAt(game, 33, 0);
		advance(0.4);
		game.onShot();
		assertEquals(Global.ZOMBIESTATE.Z_DIE, front.getState());
		assertEquals(2, tooFar.nLife);

		// Once he is turned left, the zombie at 29 is in front, and one shot takes it from 2 to 0.
		game.m_pFighter.onLeft();
		advance(0.4);
		game.onShot();
		assertEquals(0, behind.nLife);

		// Tag 11 gives weapon 2. Type 2 zombies start with 10 life. The one 2 columns ahead keeps
		// all 10, the one 5 ahead loses 2, and the type 0 zombie 4 ahead dies. The stack bar then
		// shows 9 shots.
		boxAt(game, 11, 0);
		game.onPick();
		game.m_pFighter.onRight();
		Zombie close = zombieAt(game, 32, 2), big = zombieAt(game, 35, 2);
		game.onShot();
		assertEquals(10, close.nLife);
		assertEquals(8, big.nLife);
		assertEquals(Global.ZOMBIESTATE.Z_HIT, big.getState());
		assertEquals(Global.ZOMBIESTATE.Z_DIE, tooFar.getState());
		assertEquals("game/weapon/stack_bar/sb_snipergun/sb_snipergun9.png", image(game.m_pStackbarSprite));
	}

	@Test
	public void anEmptyWeaponFallsBackToTheMachete() {
		GameScene game = newGame();
		boxAt(game, 10, 0);
		game.onPick();
		// With the count at index 3 at 0, the next shot drops back to the machete and its full
		// weapon row.
		game.m_crrWeapon[3] = 0;
		game.onShot();
		assertEquals(Global.WEAPON.W_MACHETE, Global.m_eWeapon);
		assertArrayEquals(Global.g_WeaponType[0], game.m_crrWeapon);
		assertEquals("game/weapon/machete/machete7.png", image(game.m_pFighter.m_pPick));
	}

	@Test
	public void pickTakesTheBoxBesideTheFighter() {
		GameScene game = newGame();
		// A box 30 pixels away, less than one column, is taken for each weapon tag. Tag 17 leaves
		// weapon 8, the godhand.
		for (int tag = 10; tag <= 17; tag++) {
			CCSprite box = boxAt(game, tag, 30);
			game.onPick();
			assertEquals(Global.WEAPON.values()[tag - 9], Global.m_eWeapon);
			assertArrayEquals(Global.g_WeaponType[tag - 9], game.m_crrWeapon);
			assertFalse(game._weaponBoxs.contains(box));
		}
		// A health box adds 50, up to 100: 70 becomes 100, not 120, and 30 becomes 80. It leaves
		// the weapon as it was.
		Global.g_nHealth = 70;
		boxAt(game, 18, -30);
		game.onPick();
		assertEquals(100, Global.g_nHealth);
		Global.g_nHealth = 30;
		boxAt(game, 18, 0);
		game.onPick();
		assertEquals(80, Global.g_nHealth);
		assertEquals(Global.WEAPON.W_GODHAND, Global.m_eWeapon);

		// a box out of reach, or none at all, is not taken
		CCSprite far = boxAt(game, 10, 41);
		// 41 pixels is out of reach, while 30 was within it.
		game.onPick();
		assertTrue(game._weaponBoxs.contains(far));
		assertEquals(Global.WEAPON.W_GODHAND, Global.m_eWeapon);
		game._weaponBoxs.clear();
		game.onPick();
		assertEquals(80, Global.g_nHealth);
	}

	@Test
	public void theFighterStaysWithinColumnsFourToFiftyTwo() {
		GameScene game = newGame();
		// checkCollision is true outside columns 4 to 52, so a step left from column 4 is refused.
		assertTrue(game.checkCollision(3));
		assertFalse(game.checkCollision(4));
		assertFalse(game.checkCollision(52));
		assertTrue(game.checkCollision(53));
		game.m_pFighter.nX = 4;
		game.moveFighter(-1);
		assertEquals(4, game.m_pFighter.nX);
	}

	@Test
	public void zombiesBesideTheFighterAttackUnlessHeHoldsTheShield() {
		GameScene game = newGame();
		// A zombie two columns away and a dead zombie beside the fighter take no health.
		zombieAt(game, 32, 0);
		Zombie dead = zombieAt(game, 30, 0);
		dead.m_zState = Global.ZOMBIESTATE.Z_DIEED;
		game.updateAttack(0);
		assertEquals(100, Global.g_nHealth);

		// A zombie beside him at 29 takes no health while he holds the riot shield.
		zombieAt(game, 29, 0);
		Global.m_eWeapon = Global.WEAPON.W_RIOTSHIELD;
		game.updateAttack(0);
		assertEquals(100, Global.g_nHealth);

		Global.m_eWeapon = Global.WEAPON.W_MACHETE;
		Global.g_nHealth = 1;
		// With 1 health, the first attack kills him and the second ends the game, taking the game
		// scene off at once.
		game.updateAttack(0);
		assertTrue(game.m_pFighter.m_bDie);
		assertFalse(game.m_theEnd);
		game.updateAttack(0);
		assertTrue(game.m_theEnd);
		assertEquals(null, running(GameScene.class));
	}

	@Test
	public void theRankRisesPastEachThreshold() {
		GameScene game = newGame();
		// Rank follows highscore plus score: above 50 gives rank 1 and above 150 gives rank 2. So
		// 0 + 50 stays at 0, 0 + 51 gives 1, 100 + 50 stays at 1 and 100 + 51 gives 2.
		Global.g_nScore = 50;
		game.evtAddWB(0);
		assertEquals(0, Global.g_nRank);
		Global.g_nScore = 51;
		game.evtAddWB(0);
		assertEquals(1, Global.g_nRank);
		Global.g_nHighscore = 100;
		Global.g_nScore = 50;
		game.evtAddWB(0);
		assertEquals(1, Global.g_nRank);
		Global.g_nScore = 51;
		game.evtAddWB(0);
		assertEquals(2, Global.g_nRank);
	}

	@Test
	public void theResultCountsTheRankByTheSameThresholds() {
		newGame();
		Global.g_nScore = 51;
		// Building the result adds the score to the highscore, 0 + 51 = 51, and loads the
		// achievement effect. Then 51 + 99 = 150 keeps rank 1, and 150 + 1 = 151 gives rank 2.
		new ResultSchene();
		assertEquals(1, Global.g_nRank);
		assertEquals(51, Global.g_nHighscore);
		assertTrue(((Set<?>) field(SoundEngine.sharedEngine(), "effects")).contains(R.raw.achsfx));

		Global.g_nScore = 99;
		new ResultSchene();
		assertEquals(1, Global.g_nRank);
		Global.g_nScore = 1;
		new ResultSchene();
		assertEquals(2, Global.g_nRank);
	}

	@Test
	public void eachStrikeKillsWithinItsRadius() {
		GameScene game = newGame();
		// Strike types 1 to 3 kill zombies closer than 5, 8 and 12 columns to the strike point.
		// For type 2 at point 30, the zombie at 23 is 7 columns away and dies, while the one at 38
		// is 8 away and keeps its 10 life. Each strike adds 1 to the score for its one kill.
		int[] radius = { 0, 5, 8, 12 };
		for (int type = 1; type <= 3; type++) {
			Zombie inside = zombieAt(game, 30 - radius[type] + 1, 2), outside = zombieAt(game, 30 + radius[type], 2);
			game.comboType = type;
			game.comboPoint = 30;
			int score = Global.g_nScore;
			game.spriteMoveCombo(null);
			assertFalse(game._zombies.contains(inside));
			assertEquals(10, outside.nLife);
			assertEquals(score + 1, Global.g_nScore);
			game._zombies.clear();
		}
		// a tap where no strike button shows calls no strike
		game.comboType = 0;
		tap(game.m_pComboItem3);
		assertEquals(0, game.comboType);
		assertEquals(0, withTag(game.m_pLevelLayer, 25));
	}

	@Test
	public void boxesComeByRankAndWeaponBoxesFadeAway() {
		GameScene game = newGame();
		// At rank 0, 200 boxes give only pistol boxes and a single health box, and the first
		// strike button stays hidden.
		for (int i = 0; i < 200; i++)
			game.addWeaponBox();
		int health = 0;
		for (CCSprite box : game._weaponBoxs) {
			assertTrue(box.getTag() == 10 || box.getTag() == 18);
			health += box.getTag() == 18 ? 1 : 0;
		}
		assertEquals(1, health);
		assertFalse(game.m_pComboItem1.getVisible());

		// The first box is a pistol box unless it is the one health box, in which case the second
		// one is.
		CCSprite pistol = game._weaponBoxs.get(game._weaponBoxs.get(0).getTag() == 10 ? 0 : 1);
		// A pistol box is still there after 6 seconds and has left both the list and the level by
		// 9.
		advance(6);
		assertTrue(game._weaponBoxs.contains(pistol));
		advance(3);
		assertFalse(game._weaponBoxs.contains(pistol));
		assertFalse(game.m_pLevelLayer.getChildren().contains(pistol));
	}

	@Test
	public void bigZombiesFromRankThreeAndMoreAtOnceFromRankSix() {
		GameScene game = newGame();
		// At rank 0, no zombie is of type 2. At rank 6, each call adds two zombies and at least
		// one of them is type 2.
		for (int i = 0; i < 60; i++)
			game.addZombie();
		for (Zombie zombie : game._zombies)
			assertNotEquals(2, zombie.nType);
		game._zombies.clear();
		Global.g_nRank = 6;
		boolean big = false;
		for (int i = 0; i < 60; i++) {
			game.addZombie();
			assertEquals(2 * (i + 1), game._zombies.size());
		}
		for (Zombie zombie : game._zombies)
			big |= zombie.nType == 2;
		assertTrue(big);
	}
}
