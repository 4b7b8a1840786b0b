package invaders.behaviours;

import com.shavenpuppy.jglib.interpolators.CosineInterpolator;
import com.shavenpuppy.jglib.resources.Range;

import invaders.Behaviour;
import invaders.Gidrah;
import invaders.SFX;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import net.puppygames.applet.Game;

/**
 * Behaviour for enemies that circle for a bit, then dive down the screen
 */
public class DiveBomb extends Behaviour {
	
	/** SUID */
	private static final long serialVersionUID = 1L;
	
	/** Speed during descent */
	private float speed;
	
	/** Acceleration during descent */
	private float acceleration;
	
	/** Distance around the Gidrah's original location */
	private float distance;
	
	/** Rotation per tick */
	private float rotation;
	
	/** Wait time before diving again (if they survive) */
	private Range wait;
	
	/**
	 * Instances of DiveBomb
	 */
	private static class Instance extends Behaviour.Instance {
		/** SUID */
		private static final long serialVersionUID = 1L;
		
		/** Internal timer */
		private int tick;
		
		/** Number of moves */
		private int moves;
		
		/** X speed */
		private float vx;
		
		/** Y speed */
		private float vy;
		
		/** Original X */
		private float ox;
		
		/** Original Y */
		private float oy;
		
		/** Current angle */
		private float angle;
		
		/** Return duration */
		private int returnDuration;
		
		/** X at the start of the return section */
		private float rx;
		
		/** Y at the start of the return section */
		private float ry;
		
		/** Distance from origin */
		private float dist;
		
		/** Behaviour phase */
		private int phase;
		
		/** Waiting */
		private static final int PHASE_WAIT = 0;
		
		/** Diving */
		private static final int PHASE_DIVE = 1;
		
		/** Returning */
		private static final int PHASE_RETURN = 2;
		
		/** Behaviour */
		private transient DiveBomb behaviour;
		
		/**
		 * Constructor for Instance
		 * @param behaviour
		 * @param gidrah
		 */
		public Instance(DiveBomb behaviour, Gidrah gidrah) {
			super(gidrah);
			this.behaviour = behaviour;
			
			gidrah.setAutoRemove(false);
			// The first dive waits a random time drawn from the wait range.
			this.tick = (int) behaviour.wait.getValue();
		}

		/* (non-Javadoc)
		 * @see invaders.Behaviour.Instance#init()
		 */
		@Override
		public void init() {
			// Save original x and y
			this.ox = gidrah.getX();
			this.oy = gidrah.getY();
		}

		/* (non-Javadoc)
		 * @see invaders.Behaviour.Instance#getVX()
		 */
		@Override
		public float getVX() {
			return vx;
		}
		
		/* (non-Javadoc)
		 * @see invaders.Behaviour.Instance#doTick()
		 */
		@Override
		protected void doTick() {
			float x = gidrah.getX();
			float y = gidrah.getY();
			switch (phase) {
				case PHASE_WAIT:
					tick --;
					// When the wait ends, the gidrah still circles on this tick and starts diving
					// on the next.
					if (tick <= 0) {
						phase = PHASE_DIVE;
					}
					
					// More spirally
					angle += behaviour.rotation;
					// The circle radius grows by distance / 60 per tick, so it reaches full size
					// in about 60 ticks. Example: distance 30 grows by 0.5 per tick.
					if (dist < behaviour.distance) {
						dist += behaviour.distance / 60f;
					}
					
					float newx = ox + (float) Math.cos(Math.toRadians(angle)) * dist;
					float newy = oy + (float) Math.sin(Math.toRadians(angle)) * dist;
					
					// Recording the real displacement lets the dive start with the circling
					// velocity.
					vx = newx - x;
					vy = newy - y;
					
					gidrah.setLocation(newx, newy);
					break;
					
				case PHASE_DIVE:
					// vy grows more negative by acceleration each tick, capped at -speed. vx loses
					// 1% per tick.
					vy = Math.max(-behaviour.speed, vy - behaviour.acceleration);
					y += vy;
					vx *= 0.99f;
					x += vx;
					
					// Bounce off walls
					if (x < gidrah.getRadius() || x >= Game.getScale()-gidrah.getRadius()) {
						vx = -vx;
					}
					
					// Gone too far, gone too low
					if (y < -gidrah.getRadius() * 2) {
						ox = x;
						y = Game.getScale() + gidrah.getRadius() * 2;
						returnDuration = (int) Math.max(1, Math.abs(y - oy) / behaviour.speed);
						rx = x;
						ry = y;
						
						phase = PHASE_RETURN;
						tick = 0;
					}
					
					gidrah.setLocation(x, y);
					break;
					
				case PHASE_RETURN:
					tick++;
					if (tick >= returnDuration) {
						// Resetting dist makes the next wait spiral out from the centre again,
						// after a new random wait.
						phase = PHASE_WAIT;
						dist = 0;
						tick = (int) behaviour.wait.getValue();
						break;
					}
					
					// ratio runs from 0 up to just below 1, easing from (rx, ry) to (ox, oy). vx
					// is not updated here, so getVX still reports the last dive value.
					float ratio = (float) tick / (float) returnDuration;
					gidrah.setLocation(CosineInterpolator.instance.interpolate(rx, ox, ratio), CosineInterpolator.instance.interpolate(ry, oy, ratio));
					break;
					
				default: assert false; break;
			}
		}
		
		/**
		 * Write custom object
		 * @param stream
		 * @throws IOException
		 */
		private void writeObject(ObjectOutputStream stream) throws IOException {
			stream.defaultWriteObject();
		}

		/**
		 * Read custom object
		 * @param stream
		 * @throws IOException
		 * @throws ClassNotFoundException
		 */
		private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
			stream.defaultReadObject();

			// behaviour is transient and is restored from the gidrah, whose superclass field is
			// already read by this point.
			this.behaviour = (DiveBomb) gidrah.getBehaviour();
		}

	}
	
	/**
	 * Constructor for DiveBomb
	 */
	public DiveBomb(String name) {
		super(name);
	}

	/* (non-Javadoc)
	 * @see invaders.Behaviour#createInstance(invaders.Gidrah)
	 */
	@Override
	protected Instance createInstance(Gidrah gidrah) {
		return new Instance(this, gidrah);
	}

	@Override
	public void deathNoise() {
		SFX.enemyDeathGalaxian();
	}

}
