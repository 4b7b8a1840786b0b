/*
 * Powerups sit at random points on a 16-pixel grid and react to two kinds of hit. When the player
 * touches one, it plays its collect effects and removes itself. When a bullet hits one, it is
 * replaced at the same spot by the powerup that getNextType returns. The static factories pick a
 * random common or exotic powerup, and the exotic one skips types the player already has.
 */
package lorlenex;

import com.shavenpuppy.jglib.util.Util;

import net.puppygames.applet.effects.Emitter;
import net.puppygames.applet.effects.LabelEffect;

import org.lwjgl.util.Color;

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

/**
 * Basic powerup Entity
 */
public abstract class Powerup extends Entity {

	/** 
	 * Type for display purposes
	 */	
	protected String type;
	
	/** Zone where powerups can be created */
	private static final int INSET = 32;

	/**
	 * Constructor for Powerup
	 * @param type String
	 */
	public Powerup(String type) {
		this.type = type;
		
		// Must spawn on a multiple of 16 so no two can ever overlap
		x = 16 + 32 + Util.random(0, (Lorlenex.getWidth() - INSET - 64) / 16) * 16;
		y = 16 + 32 + Util.random(0, (Lorlenex.getHeight() - INSET - 64) / 16) * 16;
	}

	protected void respawn(Powerup next) {
	}
		
	protected void doRespawn() {
	}
	
	protected abstract Powerup getNextType();
	
	/**
	 * @see lorlenex.Entity#canCollide()
	 */
	public boolean canCollide() {
		return true;
	}

	/** Radius: make it accuracy friendly */
	public float getRadius() {
		return 7;
	}

	/**
	 * @see lorlenex.Entity#onCollision(lorlenex.Entity)
	 */
	public void onCollision(Entity entity) {
		entity.onCollisionWithPowerup(this);
	}

	/**
	 * @see lorlenex.Entity#onCollisionWithPlayer(lorlenex.Player)
	 */
	final protected void onCollisionWithPlayer(Player player) {
		// Final, so subclasses change the pickup through collect and getMessage. The effects are
		// placed at x and y before the powerup is removed.
		collect();
		remove();
	}

	/**
	 * @see lorlenex.Entity#onCollisionWithBullet(lorlenex.Bullet)
	 */
	protected void onCollisionWithBullet(Bullet bullet) {
		// Ricochet!
		Emitter emitter = Res.getPowerupRicochetEmitterFeature().spawn(GameScreen.getInstance());
		emitter.setLocation(x, y);

		// Change into another type of powerup
		Powerup newPowerup = getNextType();
		if (getNextType() == null) {
			return;
		}
		// The new powerup takes this one's coordinates before it spawns, so the change happens in
		// place.
		remove();
		newPowerup.x = x;
		newPowerup.y = y;
		newPowerup.spawn(GameScreen.getInstance());

	}
	
	/**
	 * Collect!
	 */
	protected void collect() {
		Emitter emitter = Res.getPowerupCollectEmitterFeature().spawn(GameScreen.getInstance());
		emitter.setLocation(x, y);
		// The floating label shows getMessage, which is the type string unless a subclass
		// overrides it.
		LabelEffect le = new LabelEffect(Res.getSmallFont(), getMessage(), Color.YELLOW, Color.RED, 40, 20);
		le.setVelocity(0, 2);
		le.setAcceleration(0, -0.05f);
		le.setLocation((int)x, (int)y);
		le.setVisible(true);
		le.spawn(GameScreen.getInstance());
	}
	
	protected String getMessage() {
		return type;
	}

	public static Powerup createPowerup() {
		// Draws 0 to 3 pick fixed types, and any other value falls to the default ScorePowerup.
		switch (Util.random(0, 4)) {
		case 0:
			return new GunPowerup();
		case 1:
			return new DamagePowerup();
		case 2:
			return new SmartBombPowerup();
		case 3:
			return new ShieldPowerup();
			
		default:
			return new ScorePowerup();
		}
	}

	public static Powerup createExoticPowerup() {
		// Gives at most three draws. A draw for a type the player already has, or recharge when
		// shields exceed 5, continues to a fresh draw. If all three draws are skipped, it falls
		// back to DefenceDronePowerup.
		for (int i = 0; i < 3; i++) {
			switch (Util.random(0, 6)) {
			case 0:
				return new AttackDronePowerup();
				
			case 1:
				return new DefenceDronePowerup();

			case 2:
				if (GameScreen.getPlayer().isInvulnerable()) {
					continue;
				}
				return new InvulnerabilityPowerup();

			case 3:
				if (GameScreen.getPlayer().getShields() > 5) {
					continue;
				}
				return new RechargePowerup();

			case 4:
				return new FreezePowerup();
				
			case 5:
				if (GameScreen.getPlayer().isThreeWay()) {
					continue;
				}
				return new ThreeWayPowerup();
				
			default:
				if (GameScreen.getPlayer().isBouncy()) {
					continue;
				} 
				return new BouncyPowerup();
			}
		}
		return new DefenceDronePowerup(); // Basically the least useful powerup!
	}
}
