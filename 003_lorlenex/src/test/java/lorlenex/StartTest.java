/*
 * A new game opens the game screen at level 1 with a score of 0 and an active player holding 5
 * shields.
 */
package lorlenex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void aCleanGameOpensTheGameScreenAtLevelOneWithThePlayer() throws Exception {
		Play.newGame();
		assertTrue(GameScreen.getInstance().isOpen());
		assertEquals(1, GameScreen.getLevel());
		assertEquals(0, Lorlenex.getScore());
		Player player = GameScreen.getPlayer();
		assertTrue(player.isActive());
		assertEquals(5, player.getShields());
		// After 600 ticks gidrahs are on the field and the level has not moved on.
		Play.tick(600);
		assertTrue(GidrahFeature.getNumGidrahs() > 0, "gidrahs spawn");
		assertEquals(1, GameScreen.getLevel());
	}
}
