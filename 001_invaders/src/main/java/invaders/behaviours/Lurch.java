package invaders.behaviours;

import com.shavenpuppy.jglib.util.Util;

import invaders.Behaviour;
import invaders.GameScreen;
import invaders.Gidrah;
import invaders.Invaders;
import invaders.SFX;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import net.puppygames.applet.Game;

/**
 * Lurchey
 */
public class Lurch extends Behaviour {

	private static final long serialVersionUID = 1L;

	private static int MIN_HOMING_HEIGHT = 60;

	/** Speed */
	private float speed;

	/** Move duration */
	private int move;

	/** Wait duration */
	private int wait;

	/** Whether to lurch diagonally */
	private boolean diagonal;

	/** Behaviour instance */
	private static class Instance extends Behaviour.Instance implements Compass {

		private static final long serialVersionUID = 1L;

		private transient Lurch behaviour;

		/** State */
		private int tick;
		private boolean waiting = true;

		/** Direction */
		private int direction;

		/** dx, dy */
		private float dx, dy;

		public Instance(Lurch behaviour, Gidrah gidrah) {
			super(gidrah);
			this.behaviour = behaviour;
			// A random initial wait keeps the gidrahs from lurching in step.
			tick = -Util.random(0, behaviour.wait);
		}

		public void init() {
			if (behaviour.homing) {
				gidrah.setAutoRemove(false);
				gidrah.setLocation(Util.random(0, Game.getScale()), Game.getScale() + 16 * gidrah.getInitialRow() + Util.random(0, 13));
				// Homing gidrahs start above the screen and enter row by row, 60 ticks apart,
				// delayed further by the multiplier. Row 2 with multiplier 5 waits 135 ticks.
				tick = -(gidrah.getInitialRow() * 60) - (Invaders.getGameState().getMultiplier() * 3);
			}
		}

		/**
		 * Chooses a new direction
		 */
		private void chooseDirection() {
			if (!behaviour.homing) {
				if (behaviour.preferTop && Math.random() < 0.75) { // 75% of moving toward the top
					if (behaviour.diagonal) {
						// Odd direction indices are diagonal and even ones are lateral.
						direction = Util.random(0, 1) * 2 + 1;
					} else {
						direction = Util.random(0, 2) * 2;
					}
				} else {
					direction = Util.random(0, 3) * 2; // multiples of 2 are lateral
					if (behaviour.diagonal) {
						direction++;
					}
				}
				// Up to 4 directions are tried. Stepping by 2 modulo 8 keeps the diagonal or
				// lateral kind. Each is tested by the position after a full move.
				int count = 0;
				boolean safe;
				do {
					// Find a direction that doesn't take us (fully) off-screen
					dx = DX[direction] * behaviour.speed;
					dy = DY[direction] * behaviour.speed;

					// Then calculate where we would be, plus a bit for the move duration
					float ddx = dx * behaviour.move;
					float ddy = dy * behaviour.move;
					safe = gidrah.getX() + ddx > gidrah.getRadius()
					&& gidrah.getY() + ddy > gidrah.getRadius() + 10 + behaviour.floor
					&& gidrah.getX() + ddx < Game.getScale() - gidrah.getRadius()
					&& gidrah.getY() + ddy < Game.getScale() - (gidrah.getRadius() + 80);
					if (!safe) {
						direction += 2; // Try the next direction
						direction %= 8;
					}
				} while (!safe && ++count < 4);
				// If no direction keeps it inside the bounds, the gidrah takes a critical hit.
				if (!safe) {
					gidrah.criticalHit();
				}
			} else { // Homing
				dx = GameScreen.getPlayer().getX() - gidrah.getX();
				dy = GameScreen.getPlayer().getY() - gidrah.getY();

				// If the player is less than 60 below, it drops straight down.
				if (dy > -MIN_HOMING_HEIGHT) {
					dx = 0;
				}

				// If the player is above, it heads down instead.
				if (dy > 0) {
					dy = -100;
				}

				double dist = Math.sqrt(dx * dx + dy * dy);

				dx *= behaviour.speed;
				dy *= behaviour.speed;

				// This scales the step to length speed. For example, dx 30 and dy -40 at speed 2
				// give (1.2, -1.6).
				dx /= dist;
				dy /= dist;
			}
		}

		protected void doTick() {
			tick++;
			if (waiting) {
				if (tick < behaviour.wait) {
					return;
				}

				// Time to move
				tick = 0;
				waiting = false;

				chooseDirection();

			}

			// Animate
			if (tick < behaviour.move) {

				// Update position
				gidrah.setLocation(gidrah.getX() + dx, gidrah.getY() + dy); // Our positions are CENTERED

				// Check if we're off the bottom, if so wrap to the top
				if (gidrah.getY() < -gidrah.getRadius() * 2) {
					gidrah.setLocation(gidrah.getX(), Game.getScale() + gidrah.getRadius() * 2);
				}

			} else {
				// Time to wait
				tick = 0;
				waiting = true;
			}
		}

		// Compass

		/*
		 * @see invaders.behaviours.Compass#getVX()
		 */
		public float getVX() {
			// No sideways velocity is reported while waiting.
			if (waiting) {
				return 0f;
			}
			return dx;
		}

		private void writeObject(ObjectOutputStream out) throws IOException {
			out.defaultWriteObject();
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			behaviour = (Lurch) gidrah.getBehaviour();
		}
	}

	/** Floor cutoff */
	private float floor = 64;

	/** Prefer moving toward the top? */
	private boolean preferTop;

	/** Homing behaviour? */
	private boolean homing;

	/**
	 * Constructor for Lurch
	 */
	public Lurch(String name) {
		super(name);
	}

	/*
	 * @see invaders.Behaviour#createInstance(invaders.Gidrah)
	 */
	protected Behaviour.Instance createInstance(Gidrah gidrah) {
		return new Instance(this, gidrah);
	}

	/*
	 * @see invaders.Behaviour#deathNoise()
	 */
	public void deathNoise() {
		SFX.enemyDeathLurch();
	}

}
