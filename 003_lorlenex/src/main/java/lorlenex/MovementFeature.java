package lorlenex;

import com.shavenpuppy.jglib.resources.Feature;

/**
 * Enemy movements
 */
public abstract class MovementFeature extends Feature {
	
	private static final long serialVersionUID = 1L;
	
	/** Speed */
	private float speed;
	
	/**
	 * Constructor for MovementFeature
	 */
	public MovementFeature() {
		// Both constructors mark the feature auto-created, so named and unnamed ones are set up
		// the same way.
		setAutoCreated();
	}
	
	/**
	 * Constructor for MovementFeature
	 */
	public MovementFeature(String name) {
		super(name);
		setAutoCreated();
	}
	
	/**
	 * Spawn a movement, given a Gidrah
	 * @param moveable
	 * @return the new movement
	 */
	public abstract Movement spawn(Moveable moveable);
	
	/**
	 * @return Returns the speed.
	 */
	public final float getSpeed() {
		return speed;
	}

	/**
	 * @return the score that this enemy is worth
	 */
	public abstract int getScore();

	/**
	 * @return the hitpoints that this enemy has
	 */
	public abstract int getHitPoints();

	/**
	 * @return the armour the thing has
	 */
	public abstract int getArmour();

	/**
	 * @return the spawn type of baddie it is
	 */
	public abstract String getSpawnType();
	
	/**
	 * @return the difficulty rating of the enemy
	 */
	public abstract int getDifficulty();
	
	/**
	 * Base for movement instances
	 */
	protected abstract class MovementInstance implements Movement {
		
		/** The Gidrah */
		protected final Moveable gidrah;
		
		/**
		 * Constructor for MovementInstance
		 */
		protected MovementInstance(Moveable gidrah) {
			// Each instance is tied to one moveable for life and, as an inner class, to the
			// feature that spawned it.
			this.gidrah = gidrah;
		}
	}
}
