/*
 * Walks a game through its phases using Play's full ticks: a level's play time, the wait for the
 * field to clear, the assault at level 5, the challenge after level 7, the boss arena at level 10,
 * and both ways out of game over. Tests jump ahead by setting the level, tick or phase directly,
 * then tick until the expected phase appears.
 */
package lorlenex;

import static lorlenex.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import lorlenex.brains.ShooterBrainFeature;

import net.puppygames.applet.Screen;
import net.puppygames.applet.screens.HiscoresScreen;
import net.puppygames.applet.screens.NagScreen;
import net.puppygames.applet.screens.TitleScreen;

import org.junit.jupiter.api.Test;

/**
 * The sequence of a game's phases, as LorlenexGameState.tick runs it
 */
class PhaseTest {

	@Test
	void aLevelRunsItsTimeThenTheNextBeginsOnceTheFieldIsClear() throws Exception {
		newGame();
		Player player = GameScreen.getPlayer();
		tick(100);
		// Setting the tick to 2199 leaves play one tick from its end, so the next tick changes the
		// phase to PHASE_WAIT.
		state().setTick(2199);
		assertEquals(GameScreen.PHASE_PLAY, state().getPhase());
		tick(1);
		assertEquals(GameScreen.PHASE_WAIT, state().getPhase());
		assertTrue(GidrahFeature.getNumGidrahs() > 0);
		tick(10);
		// While gidrahs remain, ten more ticks still leave the game on level 1.
		assertEquals(1, GameScreen.getLevel(), "the next level waits for the gidrahs to go");
		clearGidrahs();
		tick(1);
		assertEquals(2, GameScreen.getLevel());
		// No hit was taken during level 1, so the multiplier is now 2.
		assertEquals(2, player.getMultiplier(), "a level without a hit raises the multiplier");
		tickUntil(() -> state().getPhase() == GameScreen.PHASE_PLAY, 300);
	}

	@Test
	void levelFiveIsAShortAssaultOfShooters() throws Exception {
		newGame();
		clearGidrahs();
		state().setLevel(4);
		// Level 4 with PHASE_WAIT on an empty field makes the next level begin as 5.
		state().setPhase(GameScreen.PHASE_WAIT);
		tickUntil(() -> state().getPhase() == GameScreen.PHASE_PLAY, 300);
		assertEquals(5, GameScreen.getLevel());
		assertTrue(GameScreen.isAssaultLevel());
		tick(5);
		List<Gidrah> gidrahs = entities(Gidrah.class);
		assertTrue(gidrahs.size() >= 20);
		assertTrue(gidrahs.stream().allMatch(g -> featureOf(g) == featureOf(gidrahs.get(0))), "one type");
		assertTrue(field(featureOf(gidrahs.get(0)), "brain") instanceof ShooterBrainFeature);
		// Ticking up to tick 550, a quarter of 2200, must find the assault over.
		tick(550 - state().getTick());
		assertEquals(GameScreen.PHASE_WAIT, state().getPhase(), "an assault lasts a quarter of a level");
	}

	@Test
	void levelSevenEndsInAChallengeStageThatPaysForTheSaucersShot() throws Exception {
		newGame();
		state().setLevel(7);
		state().setTick(2199);
		tick(1);
		assertEquals(GameScreen.PHASE_WAIT_FOR_CHALLENGE, state().getPhase());
		clearGidrahs();
		tickUntil(() -> state().getPhase() == GameScreen.PHASE_CHALLENGE, 400);
		assertTrue(GameScreen.isChallengeMode());
		Saucer target = new Saucer();
		target.setChallenge(true);
		target.spawn(GameScreen.instance);
		target.setLocation(100, 100);
		shootAt(100, 100);
		assertEquals(1, Saucer.getNumberShot());
		int before = Lorlenex.getScore();
		tickUntil(() -> state().getPhase() == GameScreen.PHASE_CHALLENGE_END, 2000);
		int ratio = 100 * Saucer.getNumberShot() / Saucer.getNumberSpawned();
		assertTrue(ratio > 0);
		// At level 7 the bonus is paid at 100 × (1 + 7 / 7) = 200 points for each percent of
		// saucers shot.
		assertEquals(before + ratio * 200, Lorlenex.getScore(), "the bonus is the ratio times 100 x (1 + level / 7)");
		tickUntil(() -> state().getPhase() == GameScreen.PHASE_PLAY, 700);
		assertEquals(8, GameScreen.getLevel());
	}

	@Test
	void levelTenOpensTheBossArenaWhereTheDemoExpires() throws Exception {
		newGame();
		state().setLevel(10);
		state().setTick(2199);
		tick(1);
		assertEquals(GameScreen.PHASE_WAIT_FOR_BOSS, state().getPhase());
		clearGidrahs();
		tick(1);
		assertEquals(GameScreen.PHASE_BOSS, state().getPhase());
		List<Gidrah> bosses = entities(Gidrah.class);
		assertEquals(1, bosses.size());
		assertEquals("boss1", featureOf(bosses.get(0)).getName(), "the first boss is IEIUNITAS");
		assertNotNull(field(bosses.get(0), "powerDisplayInstance"), "a boss shows its power");
		assertFalse(Lorlenex.isDemoExpired());
		// Three hundred ticks in the boss arena end the game at level 10 for an unregistered copy.
		tick(300);
		assertEquals(GameScreen.PHASE_GAMEOVER, state().getPhase(), "an unregistered copy stops at the demo's last level");
		assertTrue(Lorlenex.isDemoExpired());
		tickUntil(() -> !GameScreen.instance.isOpen(), 700);
		assertTrue(Screen.getTopScreen() instanceof NagScreen);
	}

	@Test
	void losingTheLastShieldEndsTheGameInTheHiscoreTable() throws Exception {
		newGame();
		Lorlenex.addScore(4321);
		Player player = GameScreen.getPlayer();
		tickUntil(player::canCollide, 100);
		// One more damage than the shields held leaves none, which starts game over.
		player.damage(player.getShields() + 1);
		tickUntil(() -> state().getPhase() == GameScreen.PHASE_GAMEOVER, 300);
		assertTrue(GameScreen.instance.getArea(GameScreen.GAMEOVER).isVisible());
		tickUntil(() -> !GameScreen.instance.isOpen(), 300);
		assertTrue(Screen.getTopScreen() instanceof HiscoresScreen);
		assertTrue(HiscoresScreen.getScores().stream().anyMatch(s -> s.getPoints() == 4321));
	}

	@Test
	void aGameWithoutScoreGoesBackToTheTitle() throws Exception {
		newGame();
		// With no score, game over leads back to the title rather than to the hiscores.
		GameScreen.gameOver();
		tickUntil(() -> !GameScreen.instance.isOpen(), 300);
		assertTrue(Screen.getTopScreen() instanceof TitleScreen);
	}
}
