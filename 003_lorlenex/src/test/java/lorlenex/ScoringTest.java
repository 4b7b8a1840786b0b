/*
 * Checks how kills, the score multiplier, damage and powerup drops interact, using the Play
 * helpers to get a live player, spawn grunts and read entities. Kills with the reward flag add the
 * grunt's points times the current multiplier to Lorlenex's score. Damage resets the multiplier
 * and costs a shield. Score thresholds decide when a powerup falls.
 */
package lorlenex;

import static lorlenex.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ScoringTest {

	@Test
	void killsScoreTimesTheMultiplierWhichAHitTakesAway() throws Exception {
		Player player = alivePlayer();
		// The grunt's points are read from its score field, so the expected totals follow whatever
		// value it holds.
		int points = (Integer) field(gidrah("grunt"), "score");
		player.incMultipler();
		player.incMultipler();
		// The multiplier starts at 1 and two increments take it to 3.
		assertEquals(3, player.getMultiplier());
		((Gidrah) spawnGidrah("grunt", 100, 100)).kill(true);
		assertEquals(3 * points, Lorlenex.getScore());
		// One point of damage drops the multiplier back to 1 and takes shields from 5 to 4.
		player.damage(1);
		assertEquals(1, player.getMultiplier());
		assertEquals(4, player.getShields());
		((Gidrah) spawnGidrah("grunt", 100, 100)).kill(true);
		// The total is 3 × points from the first kill plus 1 × points from this one.
		assertEquals(4 * points, Lorlenex.getScore());
		// After damage, the first increment is refused and the next one succeeds.
		assertFalse(player.incMultipler(), "a damaged level earns no multiplier");
		assertTrue(player.incMultipler());
	}

	@Test
	void powerupsFallDueAtRisingScores() throws Exception {
		alivePlayer();
		// The gaps between thresholds grow: 1000, 1000, 1100, 1200.
		int[] due = {1000, 2000, 3100, 4300};
		for (int threshold : due) {
			// Tops the score up to one below the threshold, whatever it was before.
			Lorlenex.addScore(threshold - 1 - Lorlenex.getScore());
			assertFalse(Lorlenex.isPowerupDue());
			Lorlenex.addScore(1);
			assertTrue(Lorlenex.isPowerupDue());
			// Reading isPowerupDue uses it up, so a second read at the same score is false.
			assertFalse(Lorlenex.isPowerupDue(), "one powerup a threshold");
		}
	}

	@Test
	void aRewardedKillPastTheThresholdDropsAPowerup() throws Exception {
		alivePlayer();
		Lorlenex.addScore(990);
		((Gidrah) spawnGidrah("grunt", 100, 100)).kill(false);
		assertTrue(entities(Powerup.class).isEmpty(), "an unrewarded kill scores and drops nothing");
		assertEquals(990, Lorlenex.getScore());
		((Gidrah) spawnGidrah("grunt", 100, 100)).kill(true);
		assertEquals(1, entities(Powerup.class).size());
	}
}
