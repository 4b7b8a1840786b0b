package lorlenex;

import net.puppygames.applet.effects.Emitter;

/**
 * A defence drone
 */
public class DefenceDrone extends Entity {

	/** Maximum wounds */
	private static final int MAX_WOUNDS = 10;

	/** Normal shoot time */
	private static final int SHOOT_INTERVAL = 28;

	/** Shoot interval multiplier */
	private static final int SHOOT_INTERVAL_MULTIPLIER = 4;

	/** Number of drones currently active */
	private static int numDrones = 0;
	
	/** Wounds received */
	private int wounds;

	/** Tick timer */
	private int tick;
	
	/**
	 * Constructor for DefenceDrone
	 */
	public DefenceDrone() {
		x = GameScreen.getPlayer().getX();
		y = GameScreen.getPlayer().getY();
	}

	/**
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		numDrones ++;
		sprite.setAppearance(Res.getDefenceDroneAppearance());
	}

	/**
	 * @see lorlenex.Entity#canCollide()
	 */
	public boolean canCollide() {
		return true;
	}

	/**
	 * @see lorlenex.Entity#onCollision(lorlenex.Entity)
	 */
	public void onCollision(Entity other) {
		other.onCollisionWithDefenceDrone(this);
	}

	/**
	 * Damage this drone!
	 * @param amount
	 */
	private void damage(int amount) {
		wounds += amount;
		// Wounds must exceed 10. A single bomb (10) leaves a fresh drone alive, and the next hit
		// of any kind kills it.
		if (wounds > MAX_WOUNDS) {
			kill();
		}
		
		// The deflect effect plays on every hit, including the one that kills.
		Emitter deflect = Res.getDeflectEmitter().spawn(GameScreen.getInstance());
		deflect.setLocation(x, y);
	}

	/**
	 * Kill
	 */
	private void kill() {
		remove();
		Emitter ricochet = Res.getPowerupRicochetEmitterFeature().spawn(GameScreen.getInstance());
		ricochet.setLocation(x, y);
	}

	/**
	 * @see lorlenex.Entity#onCollisionWithEnemyBullet(lorlenex.EnemyBullet)
	 */
	protected void onCollisionWithEnemyBullet(EnemyBullet other) {
		damage(1);
	}

	/**
	 * @see lorlenex.Entity#onCollisionWithGidrah(lorlenex.Gidrah)
	 */
	protected void onCollisionWithGidrah(Gidrah other) {
		if (other.isDangerous()) {
			damage(other.getLevel() + 1);
		}
	}

	/**
	 * @see lorlenex.Entity#onCollisionWithMine(lorlenex.Mine)
	 */
	protected void onCollisionWithMine(Mine other) {
		damage(other.getLevel() + 1);
	}

	/**
	 * @see lorlenex.Entity#onCollisionWithBomb(lorlenex.Bomb)
	 */
	protected void onCollisionWithBomb(Bomb other) {
		damage(10);
	}

	/**
	 * @see lorlenex.Entity#getRadius()
	 */
	public float getRadius() {
		return 11;
	}

	/**
	 * @see lorlenex.Entity#doTick()
	 */
	protected void doTick() {
		tick ++;
		// The drone fires once tick passes 28 + 4 × repeat rate. With a repeat rate of 3, it fires
		// every 41 ticks.
		if (tick > SHOOT_INTERVAL + SHOOT_INTERVAL_MULTIPLIER * GameScreen.getPlayer().getRepeatRate()) {
			tick = 0;
			shoot();
		}
	}

	/**
	 * Shoot at some random Gidrah 
	 */
	private void shoot() {
		
		Gidrah target = GameScreen.getRandomGidrah();
		// With no gidrah available, the shot is skipped and the timer still restarts.
		if (target == null) {
			return;
		}
		DroneBullet b = new DroneBullet(getX(), getY(), target.getX(), target.getY(), GameScreen.getPlayer().getBulletPower());
		b.spawn(GameScreen.getInstance());
	}
	
	/**
	 * @see lorlenex.Entity#doRemove()
	 */
	protected void doRemove() {
		numDrones --;		
	}

	/**
	 * @see lorlenex.Entity#doRespawn()
	 */
	protected void doRespawn() {
		numDrones ++;
	}
	
}
