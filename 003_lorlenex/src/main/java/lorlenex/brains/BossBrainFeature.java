package lorlenex.brains;

import com.shavenpuppy.jglib.util.Util;

import lorlenex.Brain;
import lorlenex.BrainFeature;
import lorlenex.GameScreen;
import lorlenex.Gidrah;
import lorlenex.Movement;

/**
 * A boss brain
 */
public class BossBrainFeature extends BrainFeature {

	/** Time spent moving before attacking */
	private int timer;

	/** Tick between bullets */
	private int salvoInterval;

	/** Salvo is for this long */
	private int salvoDuration;

	/** Number of spread shots */
	private int spreadShots;

	/** Delay before spread shots are fired */
	private int spreadDelay;

	/** Bomb target delay */
	private int bombDelay;

	/** Randomly aimed? */
	private boolean randomAim;

	/** Drop bomb? */
	private boolean bomb;

	/**
	 * Brain instance
	 */
	private class BossBrainInstance extends BrainInstance {

		int tick;
		int phase;
		Movement oldMovement;

		/**
		 * Constructor for BossBrainInstance.
		 * @param gidrah
		 */
		protected BossBrainInstance(Gidrah gidrah) {
			super(gidrah);
		}

		/**
		 * Tick the brain
		 */
		public void tick(Gidrah gidrah) {
			// Moves for timer ticks, runs one attack phase, then reset() returns to moving.
			switch (phase) {
				case PHASE_MOVE :
					move();
					break;
				case PHASE_AIM :
					aim();
					break;
				case PHASE_SPREAD :
					spread();
					break;
				case PHASE_BOMB :
					bomb();
					break;
			}
		}

		/**
		 * Drifting about a bit...
		 */
		void move() {
			tick++;
			if (tick > timer) {
				// Then pick an attack
				phase = Util.random(PHASE_AIM, PHASE_BOMB);
				tick = 0;
				// Movement is saved and cleared so the boss stands still while attacking; reset()
				// puts it back.
				oldMovement = gidrah.getMovement();
				gidrah.setMovement(null);
				gidrah.setVelocity(0f, 0f);
			}
		}

		/**
		 * We're relatively stationary when aiming
		 */
		void aim() {
			tick++;
			if (tick > salvoDuration) {
				reset();
			} else {
				// Fires every salvoInterval ticks, e.g. interval 10 over duration 45 fires 4
				// times. A salvoInterval of 0 would throw ArithmeticException.
				if (tick % salvoInterval == 0) {
					if (bomb) {
						gidrah.bomb(GameScreen.getPlayer().getX(), GameScreen.getPlayer().getY(), false);
					} else {
						// A random aim passes accuracy 0, otherwise 100.
						gidrah.shoot(GameScreen.getPlayer().getX(), GameScreen.getPlayer().getY(), randomAim ? 0 : 100);
					}
				}
			}
		}

		/**
		 * Go back to moving
		 */
		void reset() {
			phase = PHASE_MOVE;
			tick = 0;
			gidrah.setMovement(oldMovement);
			gidrah.setEvent(2);
		}

		/**
		 * Spread our shots around
		 */
		void spread() {
			tick++;
			// Figure out where to lay shots
			int offset = Util.random(0, spreadShots);
			if (tick >= spreadDelay) {
				for (int i = 0; i < spreadShots; i ++) {
					// Targets sit at equal angles 100 from the boss, e.g. 8 shots land 45 degrees
					// apart.
					float tx = gidrah.getX() + (float) Math.cos(2.0 * Math.PI * (i + offset) / spreadShots) * 100;
					float ty = gidrah.getY() + (float) Math.sin(2.0 * Math.PI * (i + offset) / spreadShots) * 100;
					gidrah.shoot(tx, ty, randomAim ? 0 : 100);
				}
				reset();
			}
		}

		/**
		 * Bomb!
		 */
		void bomb() {
			tick++;
			if (tick >= bombDelay) {
				gidrah.bomb(GameScreen.getPlayer().getX(), GameScreen.getPlayer().getY(), true);
				reset();
			}
		}

	}

	/** Move */
	private static final int PHASE_MOVE = 0;

	/** Aim */
	private static final int PHASE_AIM = 1;

	/** Spread shots */
	private static final int PHASE_SPREAD = 2;

	/** Bomb time */
	private static final int PHASE_BOMB = 3;

	/**
	 * @see lorlenex.BrainFeature#spawn(lorlenex.Gidrah)
	 */
	public Brain spawn(Gidrah gidrah) {
		return new BossBrainInstance(gidrah);
	}

	/**
	 * @see lorlenex.BrainFeature#getScore()
	 */
	public int getScore() {
		return 0;
	}

	/**
	 * @see lorlenex.BrainFeature#getHitPoints()
	 */
	public int getHitPoints() {
		return 0;
	}

	/**
	 * @see lorlenex.BrainFeature#getArmour()
	 */
	public int getArmour() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see lorlenex.BrainFeature#getDifficulty()
	 */
	public int getDifficulty() {
		return 0;
	}

}
