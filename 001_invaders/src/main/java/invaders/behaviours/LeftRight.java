/*
 * Moves enemies sideways with a cosine bob in y, either bouncing off the screen edges or wrapping
 * around them, and stepping down each time. Each instance keeps its own start row and direction,
 * while the behaviour holds shared state. With link set, all instances follow the behaviour's
 * direction and drop by a shared yOffset, so they turn and descend together. A linked bounce only
 * sets flipNext, and the next instance to tick reverses the shared direction. Fewer remaining
 * gidrahs speed the movement up.
 */
package invaders.behaviours;

import invaders.Behaviour;
import invaders.Gidrah;
import invaders.SFX;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import net.puppygames.applet.Game;

public class LeftRight extends Behaviour {

	private static final long serialVersionUID = 1L;

	/**
	 * Bounces drop by descent times this plus the speed-up; wraps drop by descent plus the
	 * speed-up only.
	 */
	private static final float DESCENT_FACTOR = 2;

	/**
	 * The direction multiplier: 1 for left to right, -1 for right to left
	 */
	private float direction = 1f;

	/** Speed */
	private float speed = 1.0f;

	/** Descent value */
	private float descent = 0.0f;

	/** Bounce or wrap? */
	private boolean bounce;

	/** Whether all enemies in a row link up */
	private boolean link;

	/** Whether odd rows are flipped */
	private boolean flip;

	/** Y-coordinate frequency */
	private float yfreq;

	/** Y-coordinate amplitude */
	private float yamp;

	/** Y offset */
	private transient float yOffset;
	/**
	 * Set by a linked instance that hit an edge, and consumed at the start of the next doTick of
	 * any instance.
	 */
	private transient boolean flipNext;

	/**
	 * The instance
	 */
	private static class LeftRightInstance extends Behaviour.Instance {

		private static final long serialVersionUID = 1L;

		/** Starting position; the y drops as we descend */
		float initialX, initialY;

		/** Ignoring screen edges this tick - this is to give us a bounce tick off the left or right */
		boolean ignoreEdge;

		/** Direction multiplier */
		float direction;

		/** The behaviour */
		transient LeftRight behaviour;

		/** The serialized y offset */
		float yOffsetSerialized;

		/**
		 * Constructor for LeftRightInstance
		 */
		public LeftRightInstance(Gidrah gidrah) {
			super(gidrah);
			behaviour = (LeftRight) gidrah.getBehaviour();
		}

		/*
		 * @see invaders.Behaviour.Instance#init()
		 */
		public void init() {
			initialX = gidrah.getX();
			initialY = gidrah.getY();
			// Every instance's init resets the shared offset to zero.
			behaviour.yOffset = 0;
			direction = behaviour.direction;
			// With flip set, odd initial rows start in the opposite direction.
			if (behaviour.flip && (gidrah.getInitialRow() & 1) == 1) {
				direction = -direction;
			}
		}

		/*
		 * @see invaders.behaviours.Compass#getVX()
		 */
		public float getVX() {
			// The reported speed uses its own multiplier table: 4, 3 and 2 for one to three
			// gidrahs, and 1 for more gidrahs or for a boss.
			int numGidrahs = Gidrah.getGidrahs().size();
			float speedUp;
			if (behaviour.isBoss()) {
				speedUp = 1;
			} else if (numGidrahs == 1) {
				speedUp = 4;
			} else if (numGidrahs == 2) {
				speedUp = 3;
			} else if (numGidrahs == 3) {
				speedUp = 2;
			} else {
				speedUp = 1;
			}
			return (behaviour.link ? behaviour.direction : direction) * behaviour.speed * speedUp;
		}

		/**
		 * behaviour.yOffset is transient, so each instance carries a copy in yOffsetSerialized. On
		 * read, the last instance restored sets the shared value.
		 */
		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			behaviour = (LeftRight) gidrah.getBehaviour();
			behaviour.yOffset = yOffsetSerialized;
		}

		private void writeObject(ObjectOutputStream out) throws IOException {
			yOffsetSerialized = behaviour.yOffset;
			out.defaultWriteObject();
		}
		
		/*
		 * @see invaders.Behaviour.Instance#doTick()
		 */
		protected void doTick() {
			if (behaviour.flipNext) {
				behaviour.flipNext = false;
				behaviour.direction = -behaviour.direction;
			}

			int numGidrahs = Gidrah.getGidrahs().size();
			float speedUp;
			// The movement multiplier is 3 for the last gidrah, 2 for up to four, and 1 otherwise.
			if (numGidrahs == 1) {
				speedUp = 3;
			} else if (numGidrahs <= 4) {
				speedUp = 2;
			} else {
				speedUp = 1;
			}

			float x = gidrah.getX();
			// y uses the x from before this tick's step, and yamp sets the height of the bob.
			float y = initialY + behaviour.yOffset + (float) Math.cos(Math.toDegrees(
					initialX + x * behaviour.yfreq)) * behaviour.yamp;
			float d = (behaviour.link ? behaviour.direction : direction) * behaviour.speed * speedUp;
			x += d;
			boolean descend = false;
			if (behaviour.bounce) {
				// The tick after a bounce skips the edge test, so the gidrah can get back inside
				// the margin without bouncing again.
				if (ignoreEdge) {
					ignoreEdge = false;
				} else if (x < gidrah.getRadius() * 2f) {
					// Linked instances defer the flip, and the next doTick of any instance
					// reverses the shared direction.
					if (behaviour.link) {
						behaviour.flipNext = true;
					} else {
						direction = -direction;
					}
					descend = true;
					ignoreEdge = true;
				} else if (x > Game.getScale() - gidrah.getRadius() * 2f) {
					if (behaviour.link) {
						behaviour.flipNext = true;
					} else {
						direction = -direction;
					}
					descend = true;
					ignoreEdge = true;
				}
			} else {
				if (x < -gidrah.getRadius() * 2f) {
					// Wrapping shifts x by the screen width plus three radii and lowers this
					// instance's row by descent plus the speed-up.
					x += Game.getScale() + gidrah.getRadius() * 3f;
					initialY -= behaviour.descent + speedUp;
				} else if (x > Game.getScale() + gidrah.getRadius() * 2f) {
					x -= Game.getScale() + gidrah.getRadius() * 3f;
					initialY -= behaviour.descent + speedUp;
				}
			}
			if (descend) {
				if (behaviour.link) {
					// For example, descent 4 and speed-up 2 drop the row by 10. Linked instances
					// move the shared yOffset, so they all drop together.
					behaviour.yOffset -= (behaviour.descent * DESCENT_FACTOR) + speedUp;
				} else {
					initialY -= (behaviour.descent * DESCENT_FACTOR) + speedUp;
				}
			}
			gidrah.setLocation(x, y);
		}
	}

	/**
	 * Constructor for LeftRight
	 */
	public LeftRight(String name) {
		super(name);
	}

	/*
	 * @see invaders.Behaviour#createInstance(invaders.Gidrah)
	 */
	protected Behaviour.Instance createInstance(Gidrah gidrah) {
		return new LeftRightInstance(gidrah);
	}

	public void deathNoise() {
		SFX.enemyDeathLeftRight();
	}
}
