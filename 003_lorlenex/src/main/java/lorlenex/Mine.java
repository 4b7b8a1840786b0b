package lorlenex;

import net.puppygames.applet.Game;
import net.puppygames.applet.effects.BlastEffect;
import net.puppygames.applet.effects.Emitter;

/**
 * A mine. Can be destroyed by the player or just left to alone to explode.
 */
public class Mine extends Entity {

	/**
	 * Blast radius
	 */
	private static final float BLAST_RADIUS = 60.0f;
	
	/**
	 * Blast duration
	 */
	private static final int BLAST_DURATION = 40;
	
	/**
	 * Fade duration
	 */
	private static final int FADE_DURATION = 15;
	
	/**
	 * Normal state
	 */
	private static final int PHASE_NORMAL = 0;
	
	/**
	 * Exploding state
	 */
	private static final int PHASE_EXPLODE = 1;
	
	/**
	 * Duration, in ticks
	 */
	private static final int DURATION = 240;
	
	/** Clock */
	private int tick;

	/** Level */
	private int level;
	
	/** Phase */
	private int phase;
	
	/** Duration */
	private int duration;
	
	/** Armed state */
	private boolean armed = true, dangerous = true;

	/** Current radius */
	private float radius;

	/** Blast */
	private BlastEffect blast;
	
	/**
	 * @param level
	 * @param x
	 * @param y
	 */
	public Mine(int level, float x, float y) {
		this.level = level;
		this.x = x;
		this.y = y;
	}

	/**
	 * Gets level
	 */
	public int getLevel() {
		return level;
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#canCollide()
	 */
	public boolean canCollide() {
		// Collides while unexploded; during the blast only while still dangerous and before the
		// blast fades.
		return phase == PHASE_NORMAL
			|| phase == PHASE_EXPLODE && dangerous && !blast.isFading()
			;
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollision(lorlenex.Entity)
	 */
	public void onCollision(Entity entity) {
		entity.onCollisionWithMine(this);
	}
	
	/* (non-Javadoc)
	 * @see lorlenex.Entity#getRadius()
	 */
	public float getRadius() {
		// 8 before exploding; afterwards the blast's radius, copied in doTick each tick.
		return phase == PHASE_NORMAL ? 8.0f : radius;
	}
	
	/* (non-Javadoc)
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		sprite.setAppearance(Res.getMineImage(level));
		Game.allocateSound(Res.getMineLaid());
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#doRespawn()
	 */
	protected void doRespawn() {
		// Nothing
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#doTick()
	 */
	protected void doTick() {
		switch (phase) {
			case PHASE_NORMAL:
				tick ++;
				// Left alone, the mine goes off after 240 ticks while still armed.
				if (tick >= DURATION) {
					explode();
				}
				break;
			case PHASE_EXPLODE:
				radius = blast.getRadius();
				// The mine ends when its blast does.
				if (!blast.isActive()) {
					remove();
				}
				break;
		}
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithPlayer(lorlenex.Player)
	 */
	protected void onCollisionWithPlayer(Player player) {
		System.out.println("hit");
		// Touching an unexploded mine disarms it, so it is removed without a blast; touching a
		// live blast makes it harmless, and canCollide then turns false.
		if (phase == PHASE_NORMAL) {
			armed = false;			
			explode();
		} else {
			dangerous = false;
		}
	}
	
	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithShockwave(lorlenex.SmartBombShock)
	 */
	protected void onCollisionWithShockwave(SmartBombShock shock) {
		if (phase == PHASE_NORMAL) {
			armed = false;			
			explode();
		}
	}
	
	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithAttackDrone(lorlenex.AttackDrone)
	 */
	protected void onCollisionWithAttackDrone(AttackDrone drone) {
		if (phase == PHASE_NORMAL) {
			armed = false;			
			explode();
		}
	}
	
	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithDefenceDrone(lorlenex.DefenceDrone)
	 */
	protected void onCollisionWithDefenceDrone(DefenceDrone drone) {
		if (phase == PHASE_NORMAL) {
			armed = false;			
			explode();
		}
	}
	
	/**
	 * Explode
	 */
	void explode() {
		Emitter e = Res.getMineExplosion(level).spawn(GameScreen.getInstance());
		e.setLocation(x, y);
		// Only an armed level 3 mine leaves a lasting blast; other mines just show the explosion
		// emitter and are removed.
		if (armed && level == 3) {
			
			phase = PHASE_EXPLODE;
			tick = 0;
			
			blast = new BlastEffect(
				x,
				y,
				BLAST_DURATION,
				4,
				BLAST_RADIUS,
				20.0f,
				Res.getBombTexture()
			);
			
			blast.spawn(GameScreen.getInstance());
			// The entity stays alive without its image so doTick can follow the blast until it
			// ends.
			sprite.deallocate();
		} else {
			remove();
		}
	}

}
