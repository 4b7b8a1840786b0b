/*
 * An entity that starts near the player, draws its look and a movement object from Res, and ticks
 * that movement each frame. Collisions with enemy bullets, dangerous gidrahs, mines and bombs add
 * wounds. Past MAX_WOUNDS it removes itself with a ricochet effect. Collisions are
 * double-dispatched: onCollision hands itself to the other entity's onCollisionWithAttackDrone.
 */
package lorlenex;

import com.shavenpuppy.jglib.util.Util;

import net.puppygames.applet.effects.Emitter;

/**
 * An attack drone
 */
public class AttackDrone extends Entity {

	/** Maximum wounds */
	private static final int MAX_WOUNDS = 50;

	/** Wounds received */
	private int wounds;

	/** Facing */
	private int facing = +1;

	/** Movement */
	private transient Movement movement;

	/**
	 * Constructor for AttackDrone
	 */
	public AttackDrone() {
		// Each axis is offset from the player by Util.random(-8, +8), so drones don't stack
		// exactly on the player.
		x = GameScreen.getPlayer().getX() + Util.random(-8, +8);
		y = GameScreen.getPlayer().getY() + Util.random(-8, +8);
	}

	/**
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		sprite.setAppearance(Res.getAttackDroneAppearance());
		// movement is transient, so it is rebuilt here and again in doRespawn before doTick can
		// use it.
		movement = Res.getAttackDroneMovement().spawn(this);
	}

	/**
	 * @see lorlenex.Entity#doRespawn()
	 */
	protected void doRespawn() {
		// After deserialization the transient movement is gone; doTick would fail without this
		// rebuild.
		movement = Res.getAttackDroneMovement().spawn(this);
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
		other.onCollisionWithAttackDrone(this);
	}

	/**
	 * Damage this drone!
	 * @param amount
	 */
	private void damage(int amount) {
		wounds += amount;
		// Strictly greater, so 50 wounds are survived; at 49 wounds a damage(2) reaches 51 and
		// kills the drone.
		if (wounds > MAX_WOUNDS) {
			kill();
		}
		// The deflect effect spawns on every hit, including the killing one.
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
			// A level 0 gidrah deals 1 wound and level 2 deals 3; harmless gidrahs deal none.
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
		damage(1);
	}

	/**
	 * @see lorlenex.Entity#getRadius()
	 */
	public float getRadius() {
		return 11;
	}

	/**
	 * Set facing
	 * @param facing
	 */
	public void setFacing(int facing) {
		this.facing = facing;
	}

	/**
	 * @see lorlenex.Entity#doTick()
	 */
	protected void doTick() {
		movement.tick(this);
		// Only facing -1 mirrors the sprite; any other value shows it unmirrored.
		sprite.setMirrored(facing == -1);
	}

}
