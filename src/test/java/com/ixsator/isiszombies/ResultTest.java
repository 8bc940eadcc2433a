/*
 * Loses rounds to reach the result scene and checks its totals and its restart and menu buttons.
 */
package com.ixsator.isiszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ResultTest extends GameHost {
	/**
	 * Health 0 and a zombie beside the fighter at column 30 end the round. 1.9 seconds are enough
	 * for the result scene to run.
	 */
	ResultSchene lose(GameScene game) {
		Global.g_nHealth = 0;
		zombieAt(game, 31, 0);
		advance(1.9);
		return running(ResultSchene.class);
	}

	@Test
	public void theResultShowsTheTotalsAndLeadsToAGameOrTheMenu() {
		Global.g_nHighscore = 40;
		tap(running(StartScene.class).m_pPlayItem);
		MenuScene menu = running(MenuScene.class);
		tap(menu.m_pPlayItem);
		tap(menu.m_pContinueItem);
		Global.g_nScore = 20;
		ResultSchene result = lose(running(GameScene.class));
		assertEquals("20", field(result.lblServed, "text"));
		// The round's 20 is added to the highscore of 40, giving 60, which is above the first rank
		// threshold of 50.
		assertEquals("60", field(result.lblHighScore, "text"));
		assertEquals("Rank 1", field(result.lblRank, "text"));
		assertEquals(1, Global.g_nRank);

		tap(result.m_pRestartItem);
		GameScene again = running(GameScene.class);
		assertNotNull(again);
		assertEquals(60, Global.g_nHighscore);
		assertEquals(1, Global.g_nRank);
		assertEquals(0, Global.g_nScore);

		result = lose(again);
		tap(result.m_pMenuItem);
		// The menu comes only after a delay: there is none at once, and it is there 1.1 seconds
		// later.
		assertNull(running(MenuScene.class));
		advance(1.1);
		assertNotNull(running(MenuScene.class));
		assertEquals(60, Global.g_nHighscore);
	}
}
