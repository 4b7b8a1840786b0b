package lorlenex;

import com.shavenpuppy.jglib.resources.Feature;

/**
 * An AI resource
 */
public abstract class BrainFeature extends Feature {

	private static final long serialVersionUID = 1L;

	/**
	 * Instance
	 */
	protected abstract class BrainInstance implements Brain {

		/** The gidrah */
		protected final Gidrah gidrah;

		/**
		 * Constructor for BrainFeature.BrainInstance
		 */
		protected BrainInstance(Gidrah gidrah) {
			this.gidrah = gidrah;
		}

	}

	/**
	 * Constructor for BrainFeature
	 */
	public BrainFeature() {
		setAutoCreated();
	}

	/**
	 * Spawn the brain
	 */
	public abstract Brain spawn(Gidrah gidrah);

	/**
	 * Get score
	 * @return the score
	 */
	public abstract int getScore();

	/**
	 * @return the maximum health point
	 */
	public abstract int getHitPoints();

	/**
	 * @return the armour rating
	 */
	public abstract int getArmour();

	/**
	 * @return the level of difficulty for decaying value calculations
	 */
	public abstract int getDifficulty();

}
