package lorlenex.brains;

import lorlenex.Brain;
import lorlenex.BrainFeature;
import lorlenex.Gidrah;

/**
 * A minelayer's brain
 */
public class MinelayerBrainFeature extends BrainFeature {

	private static final long serialVersionUID = 1L;

	/** Time between mines */
	private int interval;

	/**
	 * A brain instance has state
	 */
	protected class MinelayerBrainInstance extends BrainInstance {

		/** Tick */
		private int tick;

		/**
		 * Constructor for MinelayerBrainInstance.
		 * @param gidrah
		 */
		protected MinelayerBrainInstance(Gidrah gidrah) {
			super(gidrah);
		}

		/**
		 * Lays a mine every interval ticks
		 */
		public void tick(Gidrah gidrah) {
			// Each minelayer keeps its own count and lays a mine every interval + 1 ticks, e.g.
			// interval 60 lays one every 61 ticks.
			tick++;
			if (tick > interval) {
				gidrah.layMine();
				tick = 0;
			}
		}

	}

	/**
	 * @see lorlenex.BrainFeature#spawn(lorlenex.Gidrah)
	 */
	public Brain spawn(Gidrah gidrah) {
		return new MinelayerBrainInstance(gidrah);
	}

	/**
	 * @see lorlenex.BrainFeature#getArmour()
	 */
	public int getArmour() {
		return 2;
	}

	/**
	 * @see lorlenex.BrainFeature#getHitPoints()
	 */
	public int getHitPoints() {
		return 8;
	}

	/**
	 * @see lorlenex.BrainFeature#getScore()
	 */
	public int getScore() {
		return 50;
	}

	/* (non-Javadoc)
	 * @see lorlenex.BrainFeature#getDifficulty()
	 */
	public int getDifficulty() {
		return 0;
	}

}
