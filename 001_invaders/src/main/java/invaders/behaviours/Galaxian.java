/*
 * Flies each enemy through a fixed cycle: wait its turn, follow an arrival pattern, glide to its
 * formation slot, idle there, curl out in a segmented turn, then dive while dodging toward the
 * player. doTick dispatches on the phase field, and each phase handler sets the next phase and
 * resets tick, which every phase reuses as a delay, a progress count or a countdown. A slot is
 * drawn at the instance's own spawn position plus a static offset shared by all instances, which
 * tickGalaxians drifts between random targets. A per-level instance count on the behaviour
 * staggers the arrivals.
 */
package invaders.behaviours;

import com.shavenpuppy.jglib.Resources;
import com.shavenpuppy.jglib.interpolators.LinearInterpolator;
import com.shavenpuppy.jglib.resources.Range;
import com.shavenpuppy.jglib.util.FPMath;
import com.shavenpuppy.jglib.util.Util;

import invaders.Behaviour;
import invaders.GameScreen;
import invaders.Gidrah;
import invaders.SFX;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import net.puppygames.applet.Game;

public class Galaxian extends Behaviour {

	private static final long serialVersionUID = 1L;

	/**
	 * Initial row of the most recently constructed instance. A change of row advances to the next
	 * arrival pattern, so gidrahs on one row share a pattern.
	 */
	private static int lastInitialRow;

	private static final int PHASE_ARRIVAL = 0;
	private static final int PHASE_JOIN = 1;
	private static final int PHASE_FORMATION = 2;
	private static final int PHASE_START_DIVE = 3;
	private static final int PHASE_DIVE = 4;

	private static final int DELAY = 24;
	private static final int MIN_FORMATION_TIME = 60;
	private static final float START_DIVE_SEGMENT_DISTANCE = 4f;
	/**
	 * The turn out of formation is START_DIVE_SEGMENTS steps, each turning by this angle after
	 * START_DIVE_SEGMENT_DISTANCE units of travel.
	 */
	private static final int START_DIVE_SEGMENT_ANGLE = FPMath.SIXTEENTH;
	private static final int START_DIVE_SEGMENTS = 8;

	// Overall formation coordinate
	private static float formationOffsetX;
	private static float formationOffsetY;

	// Used to move the formation about
	private static float originalOffsetX;
	private static float originalOffsetY;
	private static float targetOffsetX;
	private static float targetOffsetY;
	private static int formationTick;
	/**
	 * Number of ticks the current formation drift lasts; formationTick counts up to it.
	 */
	private static int formationDistance;

	private static final float FORMATION_SPEED = 0.25f;
	/**
	 * Bound of the random x target for the formation offset; y targets use half of the random
	 * value.
	 */
	private static int MAX_OFFSET = 32;

	private static class Instance extends Behaviour.Instance implements Compass {

		private static final long serialVersionUID = 1L;

		/** Our behaviour */
		private transient Galaxian behaviour;

		/** State */
		private int phase;
		private int tick;
		private float distanceMovedSoFar;
		private int lastMoveIndex;

		/** Current segment of the turn that starts the dive attack */
		private int segment;

		/** vx of dodging */
		private float vx;

		/** Coords when we're back in formation */
		private float formationX;
		private float formationY;

		/** Coords when we join the formation */
		private float joinX;
		private float joinY;

		/** How many ticks the join takes */
		private float joinTime;

		/** Pattern currently being followed */
		private transient Pattern pattern;

		/**
		 * Constructor for Instance
		 */
		public Instance(Galaxian behaviour, Gidrah gidrah) {
			super(gidrah);

			this.behaviour = behaviour;

			gidrah.setAutoRemove(false);

			// Consecutive instances on the same initial row reuse the current pattern, and a new
			// row moves on to the next one.
			if (lastInitialRow != gidrah.getInitialRow()) {
				lastInitialRow = gidrah.getInitialRow();
				pattern = Pattern.getNextPattern();
			} else {
				pattern = Pattern.getCurrentPattern();
			}
		}

		/*
		 * @see invaders.Behaviour.Instance#init()
		 */
		public void init() {
			super.init();
			// The spawn location becomes the formation slot before the gidrah is moved to the
			// pattern start.
			formationX = gidrah.getX();
			formationY = gidrah.getY();
			gidrah.setLocation(pattern.getStartX(), pattern.getStartY());
			// A negative tick is the wait before arrival. With 3 earlier instances, DELAY 24 and
			// speed 2 it is -36, so the 36th call of doTickArrival is the first one to move.
			tick = (int) -((behaviour.numGidrahs * DELAY) / behaviour.speed);
			behaviour.numGidrahs++;
		}

		/*
		 * @see invaders.Behaviour.Instance#doTick()
		 */
		protected void doTick() {
			switch (phase) {
				case PHASE_ARRIVAL:
					doTickArrival();
					break;

				case PHASE_JOIN:
					doJoin();
					break;

				case PHASE_FORMATION:
					doTickFormation();
					break;

				case PHASE_START_DIVE:
					doTickStartDive();
					break;

				case PHASE_DIVE:
					doTickDive();
					break;

				default:
					assert false;
			}
		}

		/**
		 * Follows the arrival pattern
		 */
		private void doTickArrival() {
			tick++;
			if (tick < 0) {
				return; // Not ready yet, still waiting in line
			}

			
			// Follow pattern
			Pattern.Move move = pattern.getMoveAt(distanceMovedSoFar, lastMoveIndex);
			if (move == null) {
				// We've finished following this pattern. Time to join the formation.
				joinFormation();
			} else {
                // The sprite angle is a quarter turn off the heading. Fixed-point angles convert
                // to radians at 32768 units per half turn.
                gidrah.setAngle(move.getAngle() + FPMath.QUARTER);
                float x = gidrah.getX();
                float y = gidrah.getY();
                double angleInRadians = move.getAngle() * Math.PI / 32768.0;
                x += Math.cos(angleInRadians) * behaviour.speed;
                // Going more than four radii past either side puts the gidrah just past the other
                // side.
                if (x < -gidrah.getRadius() * 4f) {
                	x = Game.getScale() + gidrah.getRadius() * 4f;
                } else if (x > Game.getScale() + gidrah.getRadius() * 4f) {
                	x = -gidrah.getRadius() * 4f;
                }
                y += Math.sin(angleInRadians) * behaviour.speed;
                gidrah.setLocation(x, y);

				// The distance travelled, together with the last move index, lets the pattern find
				// the current move; a null move means the pattern is done.
				distanceMovedSoFar += behaviour.speed;
				lastMoveIndex = move.getIndex();
			}
		}

		/**
		 * Heads back to our place in the formation
		 */
		private void joinFormation() {

			gidrah.setAngle(0);
			phase = PHASE_JOIN;
			joinX = gidrah.getX();
			joinY = gidrah.getY();

			// Work out join time
			float dx = formationX - joinX;
			float dy = formationY - joinY;
			double distance = Math.sqrt((dx * dx) + (dy * dy));
			// The join takes at least one tick, so the ratio in doJoin never divides by zero. For
			// example, 30 across and 40 up at speed 2 gives 25 ticks.
			joinTime = Math.max(1, (int) (distance / behaviour.speed));
			tick = 0;
		}

		/**
		 * Moves towards the formation
		 */
		private void doJoin() {

			tick++;
			float ratio = tick / joinTime;

			float oldX = gidrah.getX();
			float oldY = gidrah.getY();

			// The target includes the current shared offset, so the slot is tracked while the
			// formation drifts; the ratio reaches 1 exactly at joinTime.
			float newX = LinearInterpolator.instance.interpolate(joinX, formationX + formationOffsetX, ratio);
			float newY = LinearInterpolator.instance.interpolate(joinY, formationY + formationOffsetY, ratio);

			double angle = Math.atan2(newY - oldY, newX - oldX);
			gidrah.setAngle(FPMath.fpYaklyDegrees(angle) + FPMath.QUARTER);
			gidrah.setLocation(newX, newY);

			if (tick >= joinTime) {
				phase = PHASE_FORMATION;
				// The wait in formation is never shorter than MIN_FORMATION_TIME ticks.
				tick = Math.max(MIN_FORMATION_TIME, (int) behaviour.formationTime.getValue());
				gidrah.setAngle(0);
			}
		}

		/**
		 * Stays in formation until it's time to dive
		 */
		private void doTickFormation() {

			// With fewer than five gidrahs left the countdown runs ten times faster, so a 120 tick
			// wait ends after 12 ticks.
			if (Gidrah.getGidrahs().size() < 5) {
				tick -= 10;
			} else {
				tick--;
			}
			if (tick <= 0) {
				startDive();
			} else {
				gidrah.setLocation(formationX + formationOffsetX, formationY + formationOffsetY);
			}
		}

		/**
		 * Start dive attack
		 */
		private void startDive() {
			phase = PHASE_START_DIVE;
			tick = 0;
			segment = 0;
		}

		/**
		 * Turns out of the formation, one segment at a time
		 */
		private void doTickStartDive() {
			float x = gidrah.getX();
			float y = gidrah.getY();
			int angle = gidrah.getAngle();
			// Each tick the gidrah travels at speed along the sprite angle plus a quarter turn.
			double angleInRadians = ((angle + FPMath.QUARTER) * Math.PI) / 32768.0;
			x += Math.cos(angleInRadians) * behaviour.speed;
			y += Math.sin(angleInRadians) * behaviour.speed;
			gidrah.setLocation(x, y);

			tick++;
			// Each segment lasts START_DIVE_SEGMENT_DISTANCE / speed ticks. At speed 2 that is 2
			// ticks, so the whole turn takes 16 ticks before the dive.
			if (tick >= (START_DIVE_SEGMENT_DISTANCE / behaviour.speed)) {
				angle += START_DIVE_SEGMENT_ANGLE;
				gidrah.setAngle(angle);
				segment++;
				tick = 0;

				if (segment >= START_DIVE_SEGMENTS) {
					phase = PHASE_DIVE;
					// The dive starts with no sideways speed, and the first dodge comes after
					// dodgeTime ticks.
					tick = (int) behaviour.dodgeTime.getValue();
					vx = 0f;
				}
			}
		}

		/**
		 * Dives down the screen, dodging towards the player
		 */
		private void doTickDive() {
			float oldX = gidrah.getX();
			float oldY = gidrah.getY();

			float newX = oldX + vx;
			// The gidrah falls by speed each tick on the y axis and moves sideways by vx.
			float newY = oldY - behaviour.speed;

			if (newX < -gidrah.getRadius() * 4f) {
				newX = Game.getScale() + gidrah.getRadius() * 4f;
			} else if (newX > Game.getScale() + gidrah.getRadius() * 4f) {
				newX = -gidrah.getRadius() * 4f;
			}

			// Passing the bottom puts the gidrah back above the top. With more than three gidrahs
			// left it then flies back to its slot; otherwise it keeps diving from there.
			if (newY < -gidrah.getRadius() * 4f) {
				newY = Game.getScale() + gidrah.getRadius() * 4f;
				gidrah.setLocation(newX, newY);
				if (Gidrah.getGidrahs().size() > 3) {
					joinFormation(); // Rejoin the party
				}
			} else {
				gidrah.setLocation(newX, newY);

				double angle = Math.atan2(newY - oldY, newX - oldX);
				gidrah.setAngle(FPMath.fpYaklyDegrees(angle) + FPMath.QUARTER);

				tick--;
				// Every dodgeTime ticks, vx steps a quarter of speed toward the player's x, capped
				// at speed either way. At speed 2 it takes four dodges to reach ±2.
				if (tick <= 0) {
					tick = (int) behaviour.dodgeTime.getValue();
					if (GameScreen.getPlayer().getX() < gidrah.getX()) {
						vx = Math.max(vx - (behaviour.speed / 4f), -behaviour.speed); // Move left
					} else {
						vx = Math.min(vx + (behaviour.speed / 4f), behaviour.speed); // Move right
					}
				}
			}
		}

		// Compass

		/*
		 * @see invaders.behaviours.Compass#getVX()
		 */
		public float getVX() {
			return vx;
		}

		private void writeObject(ObjectOutputStream out) throws IOException {
			out.defaultWriteObject();
			out.writeUTF(pattern.getName());
		}

		/**
		 * pattern is transient, so it is saved by name and looked up again through Resources,
		 * while behaviour is recovered from the gidrah. Failures other than IOException are
		 * rethrown as IOException with the same message.
		 */
		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			behaviour = (Galaxian) gidrah.getBehaviour();
			try {
				pattern = (Pattern) Resources.get(in.readUTF());
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException(e.getMessage());
			}
		}

		/*
		 * @see invaders.Behaviour.Instance#onDamaged()
		 */
		public void onDamaged() {
			if (phase == PHASE_FORMATION && Math.random() < 0.5) { // 50% chance while in formation, to start dive
				startDive();
			}
		}

	}

	/**
	 * Constructor for Galaxian
	 */
	public Galaxian(String name) {
		super(name);
	}

	/*
	 * @see invaders.Behaviour#createInstance(invaders.Gidrah)
	 */
	protected Behaviour.Instance createInstance(Gidrah gidrah) {
		return new Galaxian.Instance(this, gidrah);
	}

	/*
	 * @see invaders.Behaviour#doOnNewLevel()
	 */
	protected void doOnNewLevel() {
		super.doOnNewLevel();
		// Resets the arrival queue, so the first instance initialised on the next level starts
		// without delay.
		numGidrahs = 0;
	}

	private Range formationTime;
	private float speed;
	private Range dodgeTime;
	private int dodge;
	/**
	 * Counts the instances initialised since the last new level and scales each new instance's
	 * arrival delay; it is not serialised.
	 */
	private transient int numGidrahs;

	/**
	 * Updates the formation offset
	 */
	public static void tickGalaxians() {
		// Once formationTick passes formationDistance, a new random target is picked starting from
		// the current offset, and its tick count is distance / FORMATION_SPEED; a 30 by 40 move
		// takes 200 ticks. The else branch only runs with formationTick between 1 and
		// formationDistance, so the ratio never divides by zero, and a zero-length move just picks
		// again on the next tick.
		formationTick++;
		if (formationTick > formationDistance) {
			formationTick = 0;
			originalOffsetX = formationOffsetX;
			originalOffsetY = formationOffsetY;
			targetOffsetX = Util.random(-MAX_OFFSET, MAX_OFFSET);
			targetOffsetY = Util.random(-MAX_OFFSET, MAX_OFFSET) / 2;

			// Work out how many ticks the move to the target takes
			float dx = targetOffsetX - originalOffsetX;
			float dy = targetOffsetY - originalOffsetY;
			formationDistance = (int) (Math.sqrt((dx * dx) + (dy * dy)) / FORMATION_SPEED);
		} else {
			float ratio = ((float) formationTick / formationDistance);
			formationOffsetX = LinearInterpolator.instance.interpolate(originalOffsetX, targetOffsetX, ratio);
			formationOffsetY = LinearInterpolator.instance.interpolate(originalOffsetY, targetOffsetY, ratio);
		}
	}

	public void deathNoise() {
		SFX.enemyDeathGalaxian();
	}

}
