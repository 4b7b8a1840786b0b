package invaders;

import net.puppygames.applet.effects.StrobeEffect;

import org.lwjgl.util.ReadableColor;

/**
 * A smartbomb smashes everything on the screen
 */
public class Smartbomb extends Entity {

	private static final long serialVersionUID = 1L;

	public static final int DAMAGE = 30;
	
	private transient SmartbombEffect effect;

	/**
	 */
	public Smartbomb(float x, float y) {
		setLocation(x, y);
	}

	/**
	 * (Overridden method)
	 * @see invaders.Entity#doSpawn()
	 */
	@Override
	protected void doSpawn() {
		// The bomb lives only as long as this effect. doTick() removes the bomb once the effect is
		// no longer active, and the radius follows it too.
		effect = new SmartbombEffect(getX(), getY());
		effect.spawn(GameScreen.getInstance());
		StrobeEffect strobe = new StrobeEffect(ReadableColor.WHITE, 60);
		strobe.spawn(GameScreen.getInstance());
	}

	/**
	 * (Overridden method)
	 * @see invaders.Entity#doRespawn()
	 */
	@Override
	protected void doRespawn() {
		// A respawned bomb is removed immediately instead of being restored.
		remove();
	}

	/**
	 * (Overridden method)
	 * @see invaders.Entity#doRemove()
	 */
	@Override
	protected void doRemove() {
		if (effect != null) {
			effect.remove();
			effect = null;
		}
	}

	/**
	 * (Overridden method)
	 * @see invaders.Entity#doTick()
	 */
	@Override
	protected void doTick() {
		// effect is assigned in doSpawn(), so ticking requires a prior spawn.
		if (!effect.isActive()) {
			remove();
		}
	}

	/**
	 * (Overridden method)
	 * @see invaders.Entity#canCollide()
	 */
	public boolean canCollide() {
		return true;
	}

	/**
	 * (Overridden method)
	 * @see invaders.Entity#canCollideWithLaser()
	 */
	public boolean canCollideWithLaser() {
		return false;
	}

	/**
	 * (Overridden method)
	 * @see invaders.Entity#onCollision(invaders.Entity)
	 */
	public void onCollision(Entity entity) {
		// The other entity decides how it reacts to the bomb.
		entity.onCollisionWithSmartbomb(this);
	}

	/**
	 * (Overridden method)
	 * @see invaders.Entity#getRadius()
	 */
	public float getRadius() {
		// The collision radius tracks the effect's current radius.
		return effect.getRadius();
	}

}
