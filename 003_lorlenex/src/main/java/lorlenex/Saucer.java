package lorlenex;

import com.shavenpuppy.jglib.sound.SoundEffect;
import com.shavenpuppy.jglib.util.FPMath;
import com.shavenpuppy.jglib.util.Util;

import net.puppygames.applet.Game;
import net.puppygames.applet.effects.Emitter;

/**
 * The saucer
 */
public class Saucer extends Entity {

	/** Linear speed */
	private static final float SPEED = 1f;

	/** Linear speed per level */
	private static final float SPEED_PER_LEVEL = 0.05f;

	/** Safety margin */
	private static final int SAFETY_MARGIN = 16;

	/** Don't turn too often */
	private static final int TURN_PROBABILITY = 120;

	/** Minimum time before turning again */
	private static final int MIN_TURN_TIME = 50;

	/** Make sure he doesn't continually turn */
	private static final int MAX_TURNS = 2;

	/** Part of the challenge */
	private boolean challenge;

	/** Keep track of number of turns */
	private int turns;

	/** Keep track of time since last turn */
	private int tick;

	/** Our persistent sound  */
	private transient SoundEffect sound;

	/** Our trail emitter */
	private transient Emitter trail;

	/** Count of saucers spawned */
	private static int spawned;

	/** Count of saucers shot */
	private static int shot;

	/** Count of saucers removed */
	private static int removed;

	/**
	 * Reset challenge
	 */
	public static void resetChallenge() {
		// Clears the challenge tallies, which are static and so shared by every saucer.
		spawned = 0;
		shot = 0;
		removed = 0;
	}

	/**
	 * @return The number shot
	 */
	public static int getNumberShot() {
		return shot;
	}

	/**
	 * @return The number spawned
	 */
	public static int getNumberSpawned() {
		return spawned;
	}

	/**
	 * @return The number removed
	 */
	public static int getNumberRemoved() {
		return removed;
	}

	/**
	 * Re-initialize
	 * @param spawned Number spawned
	 * @param shot Number shot
	 * @param removed Number removed
	 */
	public static void reinit(int spawned, int shot, int removed) {
		Saucer.spawned = spawned;
		Saucer.shot = shot;
		Saucer.removed = removed;
	}

	/**
	 * Sets whether we're part of the challenge
	 * @param challenge
	 */
	public void setChallenge(boolean challenge) {
		this.challenge = challenge;
	}

	/**
	 * Spawn the saucer
	 */
	@Override
	protected void doSpawn() {
		if (challenge) {
			spawned++;
		}
		// Each of the four edges has its own case; the saucer starts on that edge heading straight
		// across the screen.
		int edge = Util.random(0, 3);
		switch (edge) {
			case 0 :
				// Enter from top
				x = Util.random(0, Lorlenex.getWidth() - 128) + 64;
				y = Lorlenex.getHeight();
				vx = 0;
				// Speed grows with level, e.g. level 10 gives 1 + 0.05 * 10 = 1.5 per tick.
				vy = -SPEED - SPEED_PER_LEVEL * GameScreen.getLevel();
				// Each angle here matches the one turn() uses for the same velocity, so the sprite
				// always faces its heading.
				sprite.setAngle(FPMath.HALF + FPMath.QUARTER);
				break;
			case 1 :
				// Enter from bottom
				x = Util.random(0, Lorlenex.getWidth() - 128) + 64;
				y = 0;
				vx = 0;
				vy = SPEED + SPEED_PER_LEVEL * GameScreen.getLevel();
				sprite.setAngle(FPMath.QUARTER);
				break;
			case 2 :
				// Enter from right
				x = Lorlenex.getWidth();
				y = Util.random(0, Lorlenex.getHeight() - 128) + 64;
				vx = -SPEED - SPEED_PER_LEVEL * GameScreen.getLevel();
				vy = 0;
				sprite.setAngle(FPMath.HALF);
				break;
			case 3 :
				// Enter from left
				x = 0;
				y = Util.random(0, Lorlenex.getHeight() - 128) + 64;
				vx = SPEED + SPEED_PER_LEVEL * GameScreen.getLevel();
				vy = 0;
				sprite.setAngle(0);
				break;
		}
		sprite.setAppearance(Res.getSaucerAppearance());
		// Held for the saucer's whole life and stopped in doRemove().
		sound = Game.allocateSound(Res.getSaucerSound());
		// Challenge saucers never get a trail, so trail stays null and doTick() and doRemove()
		// skip it.
		if (!challenge) {
			trail = Res.getSaucerTrailEmitter().spawn(GameScreen.getInstance());
			trail.setLocation(getX(), getY());
		}
	}

	@Override
	protected void doRespawn() {
	}

	/**
	 * It's saucer turn test time!
	 */
	private void turn() {
		// Counting turns caps them at MAX_TURNS, and clearing tick restarts the MIN_TURN_TIME
		// wait.
		turns++;
		tick = 0;
		// The new direction can equal the current one, so a turn may leave the heading unchanged.
		int dir = Util.random(0, 3);
		switch (dir) {
			case 0 :
				// Change direction to up
				vx = 0;
				vy = -SPEED - SPEED_PER_LEVEL * GameScreen.getLevel();
				sprite.setAngle(FPMath.HALF + FPMath.QUARTER);
				break;
			case 1 :
				// Change direction to down
				vx = 0;
				vy = SPEED + SPEED_PER_LEVEL * GameScreen.getLevel();
				sprite.setAngle(FPMath.QUARTER);
				break;
			case 2 :
				// Change direction to left
				vx = -SPEED - SPEED_PER_LEVEL * GameScreen.getLevel();
				vy = 0;
				sprite.setAngle(FPMath.HALF);
				break;
			case 3 :
				// Change direction to right
				vx = SPEED + SPEED_PER_LEVEL * GameScreen.getLevel();
				vy = 0;
				sprite.setAngle(0);
				break;
		}
	}

	@Override
	protected void doRemove() {
		// Each resource is nulled once released, so a second removal does nothing.
		if (sound != null) {
			sound.stop(Game.class);
			sound = null;
		}

		if (trail != null) {
			trail.remove();
			trail = null;
		}

		// Clearing the flag means a saucer adds to removed at most once.
		if (challenge) {
			removed++;
			challenge = false;
		}
	}

	@Override
	public boolean canCollide() {
		// CHEAT: Wait for it to be inset
		if (x < SAFETY_MARGIN || y < SAFETY_MARGIN || x > Game.getWidth() - SAFETY_MARGIN || y > Game.getHeight() - SAFETY_MARGIN) {
			return false;
		}
		return true;
	}

	@Override
	public void onCollision(Entity entity) {
		entity.onCollisionWithSaucer(this);
	}

	/**
	 * Kill
	 * @param drop
	 */
	private void kill(boolean drop) {
		if (drop) {
			Powerup p = Powerup.createExoticPowerup();
			p.setLocation(x, y);
			p.spawn(GameScreen.getInstance());
		}

		Emitter emitter = Res.getSaucerEmitter().spawn(GameScreen.getInstance());
		emitter.setLocation(x, y);
		remove();
	}

	@Override
	protected void onCollisionWithPlayer(Player player) {
		kill(false);
	}

	@Override
	protected void onCollisionWithMine(Mine mine) {
		// Challenge saucers ignore mines and shockwaves; only bullets or the player destroy them.
		if (challenge) {
			return;
		}
		kill(false);
	}

	@Override
	protected void onCollisionWithBullet(Bullet bullet) {
		// Only bullet kills during the challenge count as shot. Challenge saucers drop nothing;
		// other saucers always drop an exotic powerup.
		if (challenge) {
			shot++;
		}
		kill(!challenge);
	}

	@Override
	protected void onCollisionWithShockwave(SmartBombShock shock) {
		if (challenge) {
			return;
		}
		kill(true);
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#getRadius()
	 */
	@Override
	public float getRadius() {
		return 11f;
	}

	@Override
	protected void doTick() {
		if (trail != null) {
			trail.setLocation(getX(), getY());
		}
		tick++;
		// A saucer must fly more than 50 ticks after spawning or turning before it can turn.
		if (tick > MIN_TURN_TIME) {
			if (turns < MAX_TURNS) {
				// With three-way fire the range shrinks from 0..120 to 0..90, so a zero comes up
				// more often and saucers turn sooner.
				if (Util.random(0, TURN_PROBABILITY - (GameScreen.getPlayer().isThreeWay() ? 30 : 0)) == 0) {
					// Yes, change direction!
					turn();
				}
			}
		}
	}
}
