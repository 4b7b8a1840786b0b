package lorlenex.brains;

import lorlenex.Brain;
import lorlenex.BrainFeature;
import lorlenex.GameScreen;
import lorlenex.Gidrah;
import lorlenex.GidrahFeature;

/**
 * A brain that spawns more things
 */
public class SpawnerBrainFeature extends BrainFeature {

	private static final long serialVersionUID = 1L;

	/** Minimum interval */
	private static final int MIN_INTERVAL = 45;

	/** Time between spawns */
	private int interval;

	/** Gidrah type to spawn */
	private String gidrah;

	/** Gidrah feature */
	private transient GidrahFeature gidrahFeature;

	/**
	 * A brain instance has state
	 */
	protected class SpawnerBrainInstance extends BrainInstance {

		/** Tick */
		private int tick;

		/**
		 * Constructor for SpawnerBrainInstance.
		 * @param gidrah
		 */
		protected SpawnerBrainInstance(Gidrah gidrah) {
			super(gidrah);
		}

		/**
		 * Spawns a new gidrah each interval, or shoots once the level has timed out
		 */
		public void tick(Gidrah gidrah) {
			tick++;
			// The wait shrinks by 2 per multiplier point but never below 45, e.g. interval 100
			// with multiplier 20 waits 60, and with 30 waits 45.
			if (tick > Math.max(MIN_INTERVAL, interval - GameScreen.getPlayer().getAccumulatedMultiplier() * 2)) {
				// Once the level times out, spawners stop spawning and shoot at the player
				// instead.
				if (GameScreen.isLevelTimedOut()) {
					gidrah.shoot(GameScreen.getPlayer().getX(), GameScreen.getPlayer().getY(), 0);
				} else {
					// gidrahFeature is transient and must be set before the first spawn, or this
					// throws.
					Gidrah newGidrah = gidrahFeature.spawn(GameScreen.getInstance());
					newGidrah.setLocation(gidrah.getX(), gidrah.getY());
				}
				tick = 0;
			}
		}

	}

	/**
	 * @see lorlenex.BrainFeature#spawn(lorlenex.Gidrah)
	 */
	public Brain spawn(Gidrah gidrah) {
		return new SpawnerBrainInstance(gidrah);
	}

	/**
	 * @see lorlenex.BrainFeature#getArmour()
	 */
	public int getArmour() {
		return 1;
	}

	/**
	 * @see lorlenex.BrainFeature#getHitPoints()
	 */
	public int getHitPoints() {
		return 4;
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
		return 1;
	}

}
