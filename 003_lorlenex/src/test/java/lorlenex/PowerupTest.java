/*
 * Checks each powerup by spawning it on a player from Play and ticking the collisions once, so
 * collection happens through the same contact as in play. Shooting a powerup and the limits each
 * one keeps are checked too. The collect helper also asserts that the powerup is gone, so a test
 * fails at the pickup that did not happen.
 */
package lorlenex;

import static lorlenex.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import lorlenex.powerups.AttackDronePowerup;
import lorlenex.powerups.BouncyPowerup;
import lorlenex.powerups.DamagePowerup;
import lorlenex.powerups.DefenceDronePowerup;
import lorlenex.powerups.FreezePowerup;
import lorlenex.powerups.GunPowerup;
import lorlenex.powerups.InvulnerabilityPowerup;
import lorlenex.powerups.RechargePowerup;
import lorlenex.powerups.ScorePowerup;
import lorlenex.powerups.ShieldPowerup;
import lorlenex.powerups.SmartBombPowerup;
import lorlenex.powerups.ThreeWayPowerup;

import org.junit.jupiter.api.Test;

/**
 * Each powerup, collected by the player touching it
 */
class PowerupTest {

	/**
	 * Spawns the powerup on the player and ticks the collisions once
	 */
	private static void collect(Player player, Powerup powerup) {
		powerup.setLocation(player.getX(), player.getY());
		powerup.spawn(GameScreen.instance);
		state().tickAllEntities();
		assertFalse(powerup.isActive(), "collected");
	}

	@Test
	void shootingAPowerupTurnsItIntoTheNextOfItsFamily() throws Exception {
		alivePlayer();
		List<Class<?>> standard = new ArrayList<Class<?>>();
		List<Class<?>> exotic = new ArrayList<Class<?>>();
		Powerup p = new GunPowerup();
		// Five getNextType steps from GunPowerup come back to GunPowerup, so the standard cycle
		// has exactly five members. The exotic cycle below has seven.
		for (int i = 0; i < 5; i++, p = p.getNextType()) {
			standard.add(p.getClass());
		}
		assertEquals(GunPowerup.class, p.getClass());
		p = new AttackDronePowerup();
		for (int i = 0; i < 7; i++, p = p.getNextType()) {
			exotic.add(p.getClass());
		}
		assertEquals(AttackDronePowerup.class, p.getClass());
		assertEquals(List.of(GunPowerup.class, DamagePowerup.class, SmartBombPowerup.class, ShieldPowerup.class, ScorePowerup.class), standard);
		assertEquals(List.of(AttackDronePowerup.class, DefenceDronePowerup.class, InvulnerabilityPowerup.class, RechargePowerup.class,
				FreezePowerup.class, ThreeWayPowerup.class, BouncyPowerup.class), exotic);

		Powerup shot = new ShieldPowerup();
		shot.setLocation(200, 200);
		shot.spawn(GameScreen.instance);
		// A bullet on a ShieldPowerup removes it and leaves its next type, a ScorePowerup, in
		// play.
		shootAt(200, 200);
		assertFalse(shot.isActive());
		assertEquals(1, entities(ScorePowerup.class).size());
	}

	@Test
	void gunAndRapidFireUpgradeTheGunUpToItsLimits() throws Exception {
		Player player = alivePlayer();
		collect(player, new GunPowerup());
		// A fresh player's gun power rises by one to 2. At the top power, min keeps it at
		// getMaxBulletPower.
		assertEquals(2, player.getBulletPower());
		player.setBulletPower(BulletFeature.getMaxBulletPower());
		collect(player, new GunPowerup());
		assertEquals(BulletFeature.getMaxBulletPower(), player.getBulletPower());
		assertNotNull(BulletFeature.getGun(player.getBulletPower() - 1), "the data has a gun for the top power");
		collect(player, new DamagePowerup());
		// DamagePowerup takes RATE_STEP off the repeat rate. From MIN_REPEAT_RATE, max holds it at
		// the minimum.
		assertTrue(player.getRepeatRate() < Player.DEFAULT_REPEAT_RATE);
		player.setRepeatRate(Player.MIN_REPEAT_RATE);
		collect(player, new DamagePowerup());
		assertEquals(Player.MIN_REPEAT_RATE, player.getRepeatRate());
	}

	@Test
	void shieldAddsOneAndRechargeRefills() throws Exception {
		Player player = alivePlayer();
		collect(player, new ShieldPowerup());
		// Five starting shields plus one make six.
		assertEquals(6, player.getShields());
		collect(player, new RechargePowerup());
		// A recharge keeps the larger of the current shields and five: max(6, 5) is 6 here, and
		// max(1, 5) is 5 below.
		assertEquals(6, player.getShields(), "a recharge never takes shields away");
		player.setShields(1);
		collect(player, new RechargePowerup());
		assertEquals(5, player.getShields());
	}

	@Test
	void scoreAddsTheGrowingBonus() throws Exception {
		Player player = alivePlayer();
		Powerup bonus = new ScorePowerup();
		// The message shows the bonus about to be scored. The first pickup scores 1000 and the
		// second the grown bonus of 1100, making 2100 in all.
		assertEquals("1000 POINTS", bonus.getMessage());
		collect(player, bonus);
		collect(player, new ScorePowerup());
		assertEquals(1000 + 1100, Lorlenex.getScore());
	}

	@Test
	void smartBombKillsTheGidrahsAroundForTheirScore() throws Exception {
		Player player = alivePlayer();
		Entity near = spawnGidrah("grunt", player.getX() + 100, player.getY());
		Entity boss = spawnGidrah("boss1", player.getX() - 100, player.getY());
		collect(player, new SmartBombPowerup());
		tickEntities(60);
		assertFalse(near.isActive());
		// A grunt 100 away dies within the shockwave's 60 ticks, while boss1, 100 away on the
		// other side, stays active.
		assertTrue(boss.isActive(), "bosses survive a smart bomb");
		assertTrue(Lorlenex.getScore() > 0);
	}

	@Test
	void dronesHuntAndShootGidrahs() throws Exception {
		Player player = alivePlayer();
		collect(player, new AttackDronePowerup());
		assertEquals(3, entities(AttackDrone.class).size());
		Entity prey = spawnGidrah("grunt", player.getX() + 120, player.getY() + 60);
		tickEntities(300);
		assertFalse(prey.isActive(), "attack drones ram gidrahs");
		// The attack drones are removed so that they cannot take the gidrah spawned for the
		// defence drone.
		entities(AttackDrone.class).forEach(Entity::remove);

		collect(player, new DefenceDronePowerup());
		DefenceDrone drone = entities(DefenceDrone.class).get(0);
		// The defence drone is placed at the player's x.
		assertEquals(player.getX(), drone.getX());
		spawnGidrah("tank", player.getX() + 150, player.getY());
		tickEntities(100);
		assertFalse(entities(DroneBullet.class).isEmpty(), "the defence drone fires at a gidrah");
	}

	@Test
	void freezeStopsTheGidrahs() throws Exception {
		Player player = alivePlayer();
		Entity chaser = spawnGidrah("chaser", player.getX() + 150, player.getY() + 100);
		collect(player, new FreezePowerup());
		float x = chaser.getX(), y = chaser.getY();
		tickEntities(300);
		// A frozen chaser keeps exactly its position for 300 ticks and carries an ice sprite.
		assertEquals(x, chaser.getX());
		assertEquals(y, chaser.getY());
		assertNotNull(field(chaser, "freezeSprite"));
	}

	@Test
	void invulnerabilityThreeWayAndBouncyLastUntilTheirTimeOrAHit() throws Exception {
		Player player = alivePlayer();
		collect(player, new ThreeWayPowerup());
		collect(player, new BouncyPowerup());
		assertTrue(player.isThreeWay());
		assertTrue(player.isBouncy());
		collect(player, new InvulnerabilityPowerup());
		player.damage(1);
		// While the player is invulnerable, a hit costs no shield and keeps three-way fire.
		assertEquals(5, player.getShields(), "no damage while invulnerable");
		assertTrue(player.isThreeWay());
		// After 900 ticks invulnerability has worn off, so the next hit costs a shield and clears
		// both three-way and bouncy.
		tickEntities(900);
		assertFalse(player.isInvulnerable());
		player.damage(1);
		assertEquals(4, player.getShields());
		assertFalse(player.isThreeWay());
		assertFalse(player.isBouncy());
	}

	@Test
	void exoticPowerupsSkipWhatThePlayerHasAlready() throws Exception {
		Player player = alivePlayer();
		player.setInvulnerability();
		player.setThreeWay();
		player.setBouncy();
		player.setShields(6);
		for (int i = 0; i < 200; i++) {
			Powerup p = Powerup.createExoticPowerup();
			// The player has invulnerability, three-way, bouncy and six shields, which is more
			// than a recharge gives. Across 200 draws, only attack drone, defence drone or freeze
			// may come out.
			assertTrue(p instanceof AttackDronePowerup || p instanceof DefenceDronePowerup || p instanceof FreezePowerup, p.getClass().getName());
		}
	}
}
