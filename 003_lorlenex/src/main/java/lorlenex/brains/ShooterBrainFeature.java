package lorlenex.brains;

import com.shavenpuppy.jglib.resources.Range;
import com.shavenpuppy.jglib.util.Util;

import lorlenex.Brain;
import lorlenex.BrainFeature;
import lorlenex.GameScreen;
import lorlenex.Gidrah;

/**
 * Shoots stuff.
 */
public class ShooterBrainFeature extends BrainFeature {

	private static final long serialVersionUID = 1L;

	/** Minimum interval */
	private static final int MIN_INTERVAL = 20;

	/** Accuracy */
	private int accuracy;

	/** Interval range */
	private Range minInterval;

	/** Interval range */
	private Range maxInterval;

	/**
	 * A brain instance has state
	 */
	protected class ShooterBrainInstance extends BrainInstance {

		/** Tick */
		private int tick;

		/** Interval */
		private int interval;

		/**
		 * Constructor for ShooterBrainInstance.
		 * @param gidrah
		 */
		protected ShooterBrainInstance(Gidrah gidrah) {
			super(gidrah);
			setInterval();
		}

		/**
		 * The multiplier cuts the minimum once and the maximum twice; a missing range counts as 0,
		 * and the result is floored at 20. E.g. min 100, max 150, multiplier 10 gives a draw from
		 * 90 to 130.
		 */
		private void setInterval() {
			int min, max;
			if (minInterval == null) {
				min = 0;
			} else {
				min = (int) minInterval.getValue() - GameScreen.getPlayer().getAccumulatedMultiplier();
			}
			if (maxInterval == null) {
				max = 0;
			} else {
				max = (int) maxInterval.getValue() - (GameScreen.getPlayer().getAccumulatedMultiplier() * 2);
			}
			interval = Math.max(MIN_INTERVAL, Util.random(min, max));
			tick = 0;
		}

		/**
		 * The instance tick is responsible for basics like shooting
		 */
		public void tick(Gidrah gidrah) {
			tick++;
			// After each shot a fresh interval is drawn, which also resets tick.
			if (tick > interval) {
				gidrah.shoot(GameScreen.getPlayer().getX(), GameScreen.getPlayer().getY(), accuracy);
				setInterval();
			}
		}

	}

	/**
	 * @see lorlenex.BrainFeature#spawn(lorlenex.Gidrah)
	 */
	public Brain spawn(Gidrah gidrah) {
		return new ShooterBrainInstance(gidrah);
	}

	/**
	 * @see lorlenex.BrainFeature#getArmour()
	 */
	public int getArmour() {
		return 0;
	}

	/**
	 * @see lorlenex.BrainFeature#getHitPoints()
	 */
	public int getHitPoints() {
		return 2;
	}

	/**
	 * @see lorlenex.BrainFeature#getScore()
	 */
	public int getScore() {
		return 10;
	}

	/* (non-Javadoc)
	 * @see lorlenex.BrainFeature#getDifficulty()
	 */
	public int getDifficulty() {
		return 0;
	}

}
