package lorlenex;

import net.puppygames.applet.effects.BlastEffect;
import net.puppygames.applet.effects.StrobeEffect;

import org.lwjgl.util.Color;

/**
 * Smartbomb shockwave, the effect extends beyond this entity.
 */
public class SmartBombShock extends Entity {

	/** The shock effect */
	private transient BlastEffect effect;

	/** Duration */
	private static final int DURATION = 40;

	/** Final radius */
	private static final float FINALRADIUS = 400;

	/** Width */
	private static final float WIDTH = 400;

	/**
	 * Constructor for SmartBombShock.
	 */
	public SmartBombShock(float x, float y) {
		super();
		this.x = x;
		this.y = y;
	}

	/**
	 * Spawns the effect
	 */
	@Override
	protected void doSpawn() {
		// The ring grows from radius 0 to FINALRADIUS over DURATION ticks, and getRadius() reads
		// it, so the hit area grows with the visible ring.
		effect = new BlastEffect(x, y, DURATION, 0, FINALRADIUS, WIDTH, Res.getSmartBombTexture());
		effect.spawn(GameScreen.getInstance());
		Lorlenex.allocateSound(Res.getSmartBombBuffer());
		// The strobe outlasts the blast by 20 ticks, 60 against 40.
		StrobeEffect se = new StrobeEffect(Color.WHITE, DURATION + 20);
		se.spawn(GameScreen.getInstance());
	}

	/**
	 * Respawning just removes the shock
	 */
	@Override
	protected void doRespawn() {
		remove();
	}

	/**
	 * If effect has terminated remove the entity too
	 */
	@Override
	protected void doTick() {
		// effect is created only in doSpawn(), so this and getRadius() must not run before
		// spawning.
		if (!effect.isActive()) {
			remove();
		}
	}

	/**
	 * Check if collidable (always true)
	 */
	@Override
	public boolean canCollide() {
		return true;
	}

	/**
	 * Response to collision
	 */
	@Override
	public void onCollision(Entity entity) {
		entity.onCollisionWithShockwave(this);
	}

	/**
	 * Returns the current effect radius as our collision radius
	 */
	@Override
	public float getRadius() {
		return effect.getRadius();
	}

}
