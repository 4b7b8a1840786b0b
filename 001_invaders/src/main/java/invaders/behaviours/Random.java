package invaders.behaviours;

import com.shavenpuppy.jglib.interpolators.LinearInterpolator;
import com.shavenpuppy.jglib.resources.Range;
import com.shavenpuppy.jglib.util.Util;

import invaders.Behaviour;
import invaders.Gidrah;
import invaders.SFX;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import net.puppygames.applet.Game;

/**
 * Random behaviour
 */
public class Random extends Behaviour {

	private static final long serialVersionUID = 1L;

	/** Speed */
	private float speed;

	/** Number of ticks to wait between moves */
	private Range wait;

	/** Y position cutoff; never choose a Y position beneath this */
	private float floor = 64;

	/** Prefer moving toward the top? */
	private boolean preferTop;

	/** Instance */
	private static class Instance extends Behaviour.Instance {

		private static final long serialVersionUID = 1L;

		/** Origin of the current move */
		private float ox, oy;

		/** Target location */
		private float tx, ty;

		/** Velocity */
		private float vx;

		/** Move tick */
		private int tick;

		/** Number of ticks to move */
		private int moves;

		/** Current state */
		private int phase;

		/** Waiting */
		private static final int PHASE_WAIT = 0;

		/** Moving */
		private static final int PHASE_MOVE = 1;

		private transient Random behaviour;

		public Instance(Random behaviour, Gidrah gidrah) {
			super(gidrah);
			this.behaviour = behaviour;
		}

		/**
		 * Select a target
		 */
		private void selectTarget() {
			ox = getGidrah().getX();
			oy = getGidrah().getY();
			double distance;
			do {
				int gidrahRadius = (int) getGidrah().getRadius();
				// The target keeps a radius from the sides and stays at least radius + 80 below
				// the top. It sits above the floor, or above three floors in the 75% preferTop
				// case.
				tx = Util.random(gidrahRadius, Game.getScale() - gidrahRadius);
				if (behaviour.preferTop && Math.random() < 0.75) { // 75% of moving toward the top
					ty = Util.random(gidrahRadius + (int) (10 + behaviour.floor * 3), Game.getScale() - (gidrahRadius + 80));
				} else {
					ty = Util.random(gidrahRadius + (int) (10 + behaviour.floor), Game.getScale() - (gidrahRadius + 80));
				}
				double dx = ox - tx;
				double dy = oy - ty;
				distance = Math.sqrt((dx * dx) + (dy * dy));
			} while (distance < 20);
			// Only the horizontal velocity is kept, for getVX. The position itself comes from
			// interpolation.
			vx = (float) (behaviour.speed * (tx - ox) / distance);
			moves = (int) (distance / behaviour.speed);
			phase = PHASE_MOVE;
			tick = 0;
		}

		/*
		 * @see invaders.behaviours.Compass#getVX()
		 */
		public float getVX() {
			if (phase == PHASE_MOVE) {
				return vx;
			}
			return 0f;
		}

		/*
		 * @see invaders.Behaviour.Instance#doTick()
		 */
		protected void doTick() {
			float ratio;
			switch (phase) {
				case PHASE_WAIT:
					// An instance starts waiting with tick 0, so its first tick picks a target at
					// once.
					tick--;
					if (tick <= 0) {
						selectTarget();
					}
					break;

				case PHASE_MOVE:
					tick++;
					ratio = (float) tick / moves;
					getGidrah().setLocation(LinearInterpolator.instance.interpolate(ox, tx, ratio),
							LinearInterpolator.instance.interpolate(oy, ty, ratio));
					// The move ends when tick reaches moves, which places the gidrah exactly on
					// the target.
					if (tick == moves) {
						phase = PHASE_WAIT;
						// A fresh wait is drawn from the range after every move.
						tick = (int) behaviour.wait.getValue();
						// The wait starts counting down on this same tick
						tick--;
						if (tick <= 0) {
							selectTarget();
						}
					}
					break;

				default:
					assert false;
			}
		}

		private void writeObject(ObjectOutputStream out) throws IOException {
			out.defaultWriteObject();
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			behaviour = (Random) gidrah.getBehaviour();
		}

	}

	/**
	 * Constructor for Random
	 */
	public Random(String name) {
		super(name);
	}

	/*
	 * @see invaders.Behaviour#createInstance(invaders.Gidrah)
	 */
	protected Behaviour.Instance createInstance(Gidrah gidrah) {
		return new Random.Instance(this, gidrah);
	}

	/*
	 * @see invaders.Behaviour#deathNoise()
	 */
	public void deathNoise() {
		SFX.enemyDeathRandom();
	}

}
