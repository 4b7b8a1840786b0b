/*
 * A bomb entity launched from a point toward a target at BULLET_SPEED per tick. It flies for the
 * ticks needed to cover that distance, then swaps its sprite and trail emitter for a BlastEffect.
 * From then on it copies the blast's growing radius as its collision radius. It collides only
 * while exploding, still dangerous and not fading. One player contact clears the danger, and the
 * bomb removes itself when the blast ends.
 */
package lorlenex;

import net.puppygames.applet.Game;
import net.puppygames.applet.effects.BlastEffect;
import net.puppygames.applet.effects.Emitter;

/**
 * A bomb
 */
public class Bomb extends Entity {

	/** Bullet speed */
	private static final float BULLET_SPEED = 2.0f;

	/** Boss blast radius */
	public static final float BOSS_BLAST_RADIUS = 90.0f;

	/** Ultra blast radius */
	public static final float ULTRA_BLAST_RADIUS = 45.0f;

	/** Boss blast duration */
	public static final int BOSS_BLAST_DURATION = 60;
	
	/** Ultra blast duration */
	public static final int ULTRA_BLAST_DURATION = 30;

	/** Fade duration */
	private static final int FADE_DURATION = 20;

	/** Phase: shoot */
	private static final int PHASE_SHOOT = 0;

	/** Phase: explode */
	private static final int PHASE_EXPLODE = 1;

	/** Phase: fade */
	private static final int PHASE_FADE = 2;

	/** Phase */
	private int phase;
	
	/** Tick counter */
	private int tick;

	/** Duration */
	private int duration;
	
	/** Blast duration */
	private int blastDuration;

	/** Still dangerous to the player? */
	private boolean dangerous = true;
	
	/** Radius */
	private float radius;
	
	/** Blast size */
	private float blastSize;
	
	/** Emitter */
	private transient Emitter emitter;
	
	/** Blast */
	private transient BlastEffect blast;
	
	/**
	 * Constructor
	 * @param x
	 * @param y
	 * @param tx target x
	 * @param ty target y
	 */
	public Bomb(float x, float y, float tx, float ty, float blastSize, int blastDuration) {
		this.x = x;
		this.y = y;
		this.blastSize = blastSize;
		this.blastDuration = blastDuration;
		// From (0,0) to (30,40): dist 50, duration 25 ticks, vx 1.2, vy 1.6. A target equal to the
		// start gives dist 0, duration 0 and NaN velocities.
		float dist = (float) Math.sqrt((x - tx) * (x - tx) + (y - ty) * (y - ty));
		// Truncated, so the flight may stop up to one tick short of the target.
		duration = (int) (dist / BULLET_SPEED);
		vx = BULLET_SPEED * (tx - x) / dist;
		vy = BULLET_SPEED * (ty - y) / dist;
	}
	
	/**
	 * @see lorlenex.Entity#canCollide()
	 */
	public boolean canCollide() {
		// While flying, fading, or after touching the player, the bomb is ignored by collision
		// checks.
		if (phase == PHASE_EXPLODE && dangerous && blast != null && !blast.isFading()) {
			return true;
		}
		return false;
	}

	/**
	 * @see lorlenex.Entity#onCollision(lorlenex.Entity)
	 */
	public void onCollision(Entity other) {
		other.onCollisionWithBomb(this);
	}
	
	/**
	 * @see lorlenex.Entity#onCollisionWithPlayer(lorlenex.Player)
	 */
	protected void onCollisionWithPlayer(Player other) {
		// Clearing this makes canCollide false, so the bomb hurts nothing else afterward either.
		dangerous = false;
	}
	
	/**
	 * @see lorlenex.Entity#getRadius()
	 */
	public float getRadius() {
		// Stays 0 during flight and is set from the blast each tick while exploding.
		return radius;
	}
	
	/**
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		sprite.setAppearance(Res.getBombAppearance());
		emitter = Res.getBombEmitter().spawn(GameScreen.getInstance());
		emitter.setLocation(x, y);
		sprite.setLayer(2);
	}
	
	/**
	 * @see lorlenex.Entity#doTick()
	 */
	protected void doTick() {
		switch (phase) {
		case PHASE_SHOOT:
			
			// tick counts flight ticks against the duration worked out in the constructor.
			tick ++;
			if (tick >= duration) {
				phase = PHASE_EXPLODE;
				tick = 0;
				// With the boss constants (duration 60, size 90) the blast gets 60, 6, 90 and 30.
				blast = new BlastEffect(x, y, blastDuration, blastDuration / 10, blastSize, blastSize / 3.0f, Res.getBombTexture());
				blast.spawn(GameScreen.getInstance());
				if (emitter != null) {
					emitter.remove();
					emitter = null;
				}
				// The blast draws the explosion from here on, so the bomb sprite is given back.
				sprite.deallocate();
				// Zeroing velocity keeps the bomb's collision centre on the blast.
				vx = vy = 0;
				Game.allocateSound(Res.getBombDetonated());
			} else {
				if (emitter != null) {
					emitter.setLocation(x, y);
				}
			}
			break;
		case PHASE_EXPLODE:
			
			if (blast == null) {
				remove();
			} else {
				// Copying the blast radius each tick makes the collision area grow with the
				// explosion.
				radius = blast.getRadius();
				if (!blast.isActive()) {
					remove();
				}
			}
			break;
		}
		
	}

	/**
	 * @see lorlenex.Entity#doRespawn()
	 */
	protected void doRespawn() {
		// emitter is transient, so a respawned bomb needs a new trail emitter.
		emitter = Res.getBombEmitter().spawn(GameScreen.getInstance());
		emitter.setLocation(x, y);
	}
	
	/**
	 * @see lorlenex.Entity#doRemove()
	 */
	protected void doRemove() {
		// Each part is checked for null because removal can happen in either phase, with some
		// parts already gone.
		if (sprite != null) {
			sprite.deallocate();
			sprite = null;
		}
		if (emitter != null) {
			emitter.remove();
			emitter = null;
		}
		if (blast != null) {
			blast.remove();
			blast = null;
		}
	}
}
