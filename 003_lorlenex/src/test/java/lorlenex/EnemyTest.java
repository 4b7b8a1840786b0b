/*
 * Checks gidrah behaviour on the shared game from Play. Each test starts a fresh game and spawns
 * gidrahs, mines, bombs or saucers directly, then mostly ticks only the entities so that the game
 * state spawns nothing more. isExotic sorts gidrahs by the brain and movement features they were
 * built from.
 */
package lorlenex;

import static lorlenex.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import lorlenex.brains.MinelayerBrainFeature;
import lorlenex.brains.SpawnerBrainFeature;
import lorlenex.movements.PerimeterMovementFeature;
import lorlenex.movements.ScuttleMovementFeature;

import org.junit.jupiter.api.Test;

/**
 * Gidrahs' brains and movements, their weapons, saucers and how gidrahs are chosen
 */
class EnemyTest {

	@Test
	void shootersFireBombersBombMinelayersLayAndSpawnersBreed() throws Exception {
		Player player = alivePlayer();
		spawnGidrah("spawner", player.getX(), player.getY() - 150);
		// Three hundred entity ticks give the spawner time to breed, so the count is two: the
		// spawner and its offspring.
		tickEntities(300);
		assertEquals(2, GidrahFeature.getNumGidrahs(), "spawner");
		spawnGidrah("shooter", player.getX() + 150, player.getY());
		spawnGidrah("bomber", player.getX() - 150, player.getY());
		spawnGidrah("minelayer", player.getX(), player.getY() + 150);
		boolean shot = false, bombed = false, mined = false;
		// Each weapon only has to appear at some point in the 600 ticks. The flags are ORed on
		// every tick rather than checked once at the end, when the bullets, bombs or mines may
		// already be gone.
		for (int i = 0; i < 600; i++) {
			tickEntities(1);
			shot |= !entities(EnemyBullet.class).isEmpty();
			bombed |= !entities(Bomb.class).isEmpty();
			mined |= !entities(Mine.class).isEmpty();
		}
		assertTrue(shot, "shooter");
		assertTrue(bombed, "bomber");
		assertTrue(mined, "minelayer");
	}

	@Test
	void theBossAttacksAfterItsTimer() throws Exception {
		alivePlayer();
		Entity boss = (Entity) gidrah("boss1").spawn(GameScreen.instance);
		tickEntities(300);
		assertTrue(boss.getY() < Lorlenex.getHeight(), "the boss comes down into the arena");
		// The loop stops as soon as a bullet or bomb exists, so the final assert holds as long as
		// the boss attacked within 600 ticks.
		for (int i = 0; i < 600 && entities(EnemyBullet.class).isEmpty() && entities(Bomb.class).isEmpty(); i++) {
			tickEntities(1);
		}
		assertTrue(boss.isActive());
		assertFalse(entities(EnemyBullet.class).isEmpty() && entities(Bomb.class).isEmpty(), "the boss fires or bombs");
	}

	@Test
	void everyMovementMovesItsGidrah() throws Exception {
		Player player = alivePlayer();
		for (String name : List.of("grunt", "walker", "chaser", "scuttler", "perimeter")) {
			Entity g = spawnGidrah(name, 200, 300);
			float x = g.getX(), y = g.getY();
			boolean moved = false;
			for (int i = 0; i < 300 && !moved; i++) {
				tickEntities(1);
				moved = g.getX() != x || g.getY() != y;
				if ("walker".equals(name)) {
					assertTrue(g.getVX() == 0 || g.getVY() == 0, "HV moves along one axis at a time");
				}
			}
			assertTrue(moved, name);
			g.remove();
		}
		Entity chaser = spawnGidrah("chaser", player.getX() + 200, player.getY());
		tickEntities(100);
		// The chaser starts 200 to the right of the player, so closing in on it shows as a smaller
		// x after 100 ticks.
		assertTrue(chaser.getX() < player.getX() + 200, "XY closes on the player");
	}

	@Test
	void aScuttlerWaitsForItsStillAnimationToEnd() throws Exception {
		alivePlayer();
		Entity scuttler = spawnGidrah("scuttler", 200, 200);
		tickEntities(1);
		assertEquals(0f, scuttler.getVX());
		assertEquals(0f, scuttler.getVY());
		// One tick plus 29 more makes 30 ticks with no velocity. Two further ticks, 32 in all,
		// must give it some.
		tickEntities(29);
		assertEquals(0f, scuttler.getVX(), "still until event 2");
		tickEntities(2);
		assertTrue(scuttler.getVX() != 0 || scuttler.getVY() != 0);
	}

	@Test
	void minesAndBombsCostAShield() throws Exception {
		Player player = alivePlayer();
		Mine mine = new Mine(0, player.getX(), player.getY());
		mine.spawn(GameScreen.instance);
		// A mine under the player costs one of its five shields on the next collision tick.
		state().tickAllEntities();
		assertEquals(4, player.getShields());
		Mine far = new Mine(3, 50, 50);
		far.spawn(GameScreen.instance);
		tickEntities(400);
		assertFalse(far.isActive(), "an untouched mine explodes and its blast ends");
		// The bomb is built from the player's position offset by 40 and from the player's own
		// position. After 40 ticks it has cost a second shield, leaving three.
		Bomb bomb = new Bomb(player.getX() + 40, player.getY(), player.getX(), player.getY(), 60, 60);
		bomb.spawn(GameScreen.instance);
		tickEntities(40);
		assertEquals(3, player.getShields());
	}

	@Test
	void aSaucerShotDownDropsAnExoticPowerup() throws Exception {
		alivePlayer();
		Saucer saucer = new Saucer();
		saucer.spawn(GameScreen.instance);
		saucer.setLocation(100, 100);
		shootAt(100, 100);
		assertFalse(saucer.isActive());
		assertEquals(1, entities(Powerup.class).size());
	}

	@Test
	void saucersComeFromLevelThree() throws Exception {
		newGame();
		state().setLevel(2);
		setField(state(), "saucerTick", 5000);
		tick(1);
		assertTrue(entities(Saucer.class).isEmpty());
		state().setLevel(3);
		// At level 2, even a saucerTick of 5000 launched no saucer. For level 3 the counter is set
		// to 3000 - 50 × 3 = 2850, which one game tick turns into exactly one saucer.
		setField(state(), "saucerTick", 3000 - 50 * 3);
		tick(1);
		assertEquals(1, entities(Saucer.class).size());
	}

	@Test
	void exoticGidrahsComeOnlyOnceThePlayerIsStrongEnough() throws Exception {
		Player player = alivePlayer();
		for (int i = 0; i < 50; i++) {
			GidrahFeature.createGidrah();
		}
		assertTrue(entities(Gidrah.class).stream().noneMatch(EnemyTest::isExotic), "level 1 brings ordinary gidrahs");
		clearGidrahs();
		state().setLevel(12);
		player.setBulletPower(5);
		for (int i = 0; i < 50; i++) {
			GidrahFeature.createGidrah();
		}
		assertTrue(entities(Gidrah.class).stream().anyMatch(EnemyTest::isExotic));
	}

	private static boolean isExotic(Gidrah gidrah) {
		// A gidrah counts as exotic if its feature's brain is a spawner or minelayer, or if its
		// movement scuttles or follows the perimeter.
		Object brain = field(featureOf(gidrah), "brain"), movement = field(featureOf(gidrah), "movement");
		return brain instanceof SpawnerBrainFeature || brain instanceof MinelayerBrainFeature || movement instanceof ScuttleMovementFeature
				|| movement instanceof PerimeterMovementFeature;
	}
}
