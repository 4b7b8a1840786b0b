package invaders.behaviours;

import invaders.Behaviour;
import invaders.Gidrah;
import invaders.SFX;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import net.puppygames.applet.Game;

/**
 * Behaviour for a very simple bouncing enemy
 */
public class Bounce extends Behaviour {
	
	/** SUID */
	private static final long serialVersionUID = 1L;
	
	/** Speed */
	private float speed;
	
	/** Initial direction */
	private int initialDirection = 1;

	/** Rotation of direction */
	private int rotation = 2;
	
	/** Flip alternate ones */
	private boolean flip;
	
	/**
	 * Bounces instances
	 */
	private static class BounceInstance extends Instance implements Compass {
		/** SUID */
		private static final long serialVersionUID = 1L;

		/** Direction of movement */
		int direction;
		
		/** Rotation */
		int rotation;
		
		/** Internal dx */
		float dx;
		
		/** Internal dy */
		float dy;
		
		/** Internal safety flags, to avoid getting stuck in walls */
		boolean safetyX;
		
		/** Internal safety flags, to avoid getting stuck in walls */
		boolean safetyY;
		
		/** Behaviour */
		transient Bounce behaviour;
		
		/**
		 * Constructor for BounceInstance
		 */
		public BounceInstance(Gidrah gidrah) {
			super(gidrah);
			
			behaviour = (Bounce) gidrah.getBehaviour();

			direction = behaviour.initialDirection;
			rotation = behaviour.rotation;
			
			if (behaviour.flip) {
				// Odd initial rows start rotation steps further round and turn the other way.
				// Java's % keeps the sign, so initialDirection + rotation must not be negative or
				// the DX/DY index fails.
				if ((gidrah.getInitialRow()&1) == 1) {
					direction = (direction + rotation) % 8;
					rotation = -rotation;
				}
			}
			
			dx = DX[direction];
			dy = DY[direction];
		}

		@Override
		public float getVX() {
			// This must match the speed-up in doTick, or the reported velocity differs from the
			// real movement. Example: 3 gidrahs left, speed 1.5, dx 1 gives 2 × 1 × 1.5 = 3.0 per
			// tick.
			int numGidrahs = Gidrah.getGidrahs().size();
			float speedUp;
			if (numGidrahs == 1) {
				speedUp = 3f;
			} else if (numGidrahs <= 4) {
				speedUp = 2f;
			} else {
				speedUp = 1f;
			}
			return speedUp * dx * behaviour.speed;
		}

		/**
		 * Custom read
		 * @param stream
		 * @throws IOException
		 * @throws ClassNotFoundException
		 */
		private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
			stream.defaultReadObject();
			
			// behaviour is transient. Superclass fields are read before this method runs, so
			// gidrah is already available here.
			behaviour = (Bounce) gidrah.getBehaviour();
		}

		/**
		 * Custom write, cuts out behaviour
		 * @param stream
		 * @throws IOException
		 */
		private void writeObject(ObjectOutputStream stream) throws IOException {
			stream.defaultWriteObject();
		}

		@Override
		protected void doTick() {
			int numGidrahs = Gidrah.getGidrahs().size();
			float speedUp;
			if (numGidrahs == 1) {
				speedUp = 3f;
			} else if (numGidrahs <= 4) {
				speedUp = 2f;
			} else {
				speedUp = 1f;
			}
			
			float x = gidrah.getX();
			float y = gidrah.getY();

			float ddx = speedUp * dx * behaviour.speed;
			float ddy = speedUp * dy * behaviour.speed;
			// The margin is two radii on x. On y it is two radii plus 10 at the low edge and plus
			// 80 at the high edge. Game.getScale() serves as both width and height.
			if (ddx+x < gidrah.getRadius() * 2 || ddx + x > Game.getScale() - gidrah.getRadius()*2) {
				// Reversal happens only on the first tick outside the band. If the next step is
				// still outside, the gidrah does not flip back and forth and stick in the wall.
				if (!safetyX) {
					dx = -dx;
					ddx = -ddx;
				}
				safetyX = true;
			} else {
				safetyX = false;
			}
			if (ddy+y < gidrah.getRadius() * 2 + 10 || ddy + y > Game.getScale() - (gidrah.getRadius()*2 + 80)) {
				if (!safetyY) {
					dy = -dy;
					ddy = -ddy;
				}
				safetyY = true;
			} else {
				safetyY = false;
			}
			
			gidrah.setLocation(x + ddx, y + ddy);
		}
		
	}
	
	/**
	 * Constructor for Bounce
	 */
	public Bounce(String name) {
		super(name);
	}

	@Override
	protected Instance createInstance(Gidrah gidrah) {
		return new BounceInstance(gidrah);
	}

	@Override
	public void deathNoise() {
		SFX.enemyDeathBounce();
	}

}
