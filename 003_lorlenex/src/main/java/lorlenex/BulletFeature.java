package lorlenex;

import com.shavenpuppy.jglib.Resources;
import com.shavenpuppy.jglib.openal.ALBuffer;
import com.shavenpuppy.jglib.resources.Feature;
import com.shavenpuppy.jglib.sprites.AnimatedAppearanceResource;
import com.shavenpuppy.jglib.util.FPMath;

import java.io.IOException;
import java.io.ObjectOutputStream;

import net.puppygames.applet.Game;
import net.puppygames.applet.Screen;
import net.puppygames.applet.effects.Emitter;
import net.puppygames.applet.effects.EmitterFeature;

/**
 * A Bullet
 */
public class BulletFeature extends Feature {

	private static final long serialVersionUID = 1L;

	/** Maximum power */
	private static final int MAX_POWER = 10;

	/** The different bullet features */
	private static final BulletFeature[] BULLET_TYPES = new BulletFeature[MAX_POWER];

	/** Actual maximum power */
	private static int maxPower; 
	
	/** The appearance used to display the bullet */
	private String appearance;

	/** The trail emitter */
	private EmitterFeature trail;

	/** The sound to make when firing */
	private String sound;
	
	/** The bullet's velocity */
	private float velocity;
	
	/** The bullet's collision radius */
	private float radius;

	/** The bullet's power level */
	private int power;
	
	/** The damage to apply */
	private int damage;
	
	/** The appearance */
	private transient AnimatedAppearanceResource appearanceResource;
	
	/** The sound to play */
	private transient ALBuffer soundResource;

	/**
	 * A Bullet instance
	 */
	private static class BulletInstance extends Bullet {
	
		/** The bullet feature */
		private transient BulletFeature bulletFeature;
		
		/** The bullet feature name so we can be serialized */
		private String bulletFeatureName;
		
		/** The trail emitter */
		private transient Emitter trailEmitter;
		
		/** Bounces */
		private int bounces;
		
		/**
		 * Constructor for BulletFeature.BulletInstance
		 */
		public BulletInstance(BulletFeature bf) {
			this.bulletFeature = bf;
		}

		/**
		 * Initialize
		 */
		public void init(float x, float y, int dx, int dy) {
			if (dx != 0 && dy != 0) {
				// 0.707 is about 1/√2, so diagonal shots travel at the same speed as straight
				// ones.
				vx = dx * bulletFeature.velocity * 0.707f;
				vy = dy * bulletFeature.velocity * 0.707f;
			} else {
				vx = dx * bulletFeature.velocity;
				vy = dy * bulletFeature.velocity;
			}
			// The bullet starts three ticks' travel ahead of the firing point.
			this.x = x + 3.0f * vx;
			this.y = y + 3.0f * vy;
			
			setDirection();
		}
		
		/**
		 * Set direction
		 */
		private void setDirection() {
			// Set angle
			int angle = 0;
			if (vx > 0) {
				if (vy < 0) {
					angle = FPMath.HALF + FPMath.QUARTER + FPMath.EIGHTH;
				} else if (vy > 0) {
					angle = FPMath.EIGHTH;
				} else {
					angle = 0;
				}
			} else if (vx == 0) {
				if (vy > 0) {
					angle = FPMath.QUARTER;
				} else if (vy < 0) {
					angle = FPMath.HALF + FPMath.QUARTER;
				} else {
					angle = 0;
				}
			} else if (vx < 0) {
				if (vy < 0) {
					angle = FPMath.HALF + FPMath.EIGHTH;
				} else if (vy > 0) {
					angle = FPMath.QUARTER + FPMath.EIGHTH;
				} else {
					angle = FPMath.HALF;	
				}
			}
			sprite.setAngle(angle);
		}
		
		/**
		 * @see lorlenex.Entity#doTick()
		 */
		protected void doTick() {
			x += vx;
			y += vy;
			// Player power-up?
			if (GameScreen.getPlayer().isBouncy() && bounces < 1) {
				if (x < 0) {
					vx = -vx;
					bounces ++;
					setDirection();
				} else if (x >= Game.getWidth()) {
					vx = -vx;
					bounces ++;
					setDirection();
				}
				if (y < 0) {
					vy = -vy;
					bounces ++;
					setDirection();
				} else if (y >= Game.getHeight()) {
					vy = -vy;
					bounces ++;
					setDirection();
				}				
			}
			sprite.setLocation((int) x, (int) y, 0);
			if (trailEmitter != null) {
				trailEmitter.setLocation(x, y);
			}
		}
		
		/**
		 * @see lorlenex.Entity#doSpawn()
		 */
		protected void doSpawn() {
			sprite.setAppearance(bulletFeature.appearanceResource);
			if (bulletFeature.soundResource != null) {
				Game.allocateSound(bulletFeature.soundResource);
			}
			if (bulletFeature.trail != null) {
				trailEmitter = bulletFeature.trail.spawn(GameScreen.getInstance());
			}
		}
		
		/**
		 * @see lorlenex.Entity#doRespawn()
		 */
		protected void doRespawn() {
			try {
				bulletFeature = (BulletFeature) Resources.get(bulletFeatureName);
				bulletFeatureName = null;
				if (bulletFeature.trail != null) {
					trailEmitter = bulletFeature.trail.spawn(GameScreen.getInstance());
				}
			} catch (Exception e) {
				e.printStackTrace(System.err);
				// If the feature cannot be found again, the bullet is dropped.
				remove();
			}
		}
		
		/**
		 * Write back iffy stuff
		 */
		private void writeObject(ObjectOutputStream out) throws IOException {
			bulletFeatureName = bulletFeature.getName();
			out.defaultWriteObject();
		}
		
		/**
		 * @see lorlenex.Entity#doRemove()
		 */
		protected void doRemove() {
			if (trailEmitter != null) {
				trailEmitter.remove();
				trailEmitter = null;
			}
		}
		
		/**
		 * @see lorlenex.Entity#canCollide()
		 */
		public boolean canCollide() {
			return true;
		}
		
		/**
		 * @see lorlenex.Entity#onCollision(lorlenex.Entity)
		 */
		public void onCollision(Entity other) {
			other.onCollisionWithBullet(this);
		}
		
		/**
		 * @see lorlenex.Entity#onCollisionWithGidrah(lorlenex.Gidrah)
		 */
		public void onCollisionWithGidrah(Gidrah other) {
			remove();
		}

		/**
		 * @see lorlenex.Entity#onCollisionWithPowerup(lorlenex.Powerup)
		 */
		public void onCollisionWithPowerup(Powerup powerup) {
			remove();
		}

		/**
		 * @see lorlenex.Entity#getRadius()
		 */
		public float getRadius() {
			return bulletFeature.radius;
		}
		
		/**
		 * @see lorlenex.Bullet#getDamage()
		 */
		public int getDamage() {
			if (GameScreen.getPlayer().isBouncy()) {
				// Bouncy shots lose 1 damage but never fall below 1: 3 becomes 2, and 1 stays 1.
				return Math.max(1, bulletFeature.damage - 1);
			} else {
				return bulletFeature.damage;
			}
		}

	}

	/**
	 * Constructor for BulletFeature
	 * @param name
	 */
	public BulletFeature(String name) {
		super(name);
		setAutoCreated();
	}
	
	/**
	 * Spawn this feature
	 */
	public Bullet spawn(Screen screen) {
		BulletInstance ret = new BulletInstance(this);
		ret.spawn(screen);
		return ret;
	}

	/**
	 * Get the specific gun, based on power
	 * @param power
	 * @return a BulletFeature
	 */
	public static BulletFeature getGun(int power) {
		if (power < 0) {
			return null;
		}
		if (power >= BULLET_TYPES.length) {
			// Powers above the table clamp to the top slot. Negative powers give null.
			return BULLET_TYPES[BULLET_TYPES.length - 1];
		}
		return BULLET_TYPES[power];
	}

	/**
	 * @return the supergun
	 */
	public static BulletFeature getSuperGun() {
		return BULLET_TYPES[maxPower];
	}
	
	/**
	 * @see com.shavenpuppy.jglib.resources.Feature#doRegister()
	 */
	protected void doRegister() {
		super.doRegister();
		BULLET_TYPES[power] = this;
		// maxPower tracks the highest power registered so far; getSuperGun indexes by it.
		maxPower = Math.max(maxPower, power);
	}
	
	/**
	 * @see com.shavenpuppy.jglib.resources.Feature#doDeregister()
	 */
	protected void doDeregister() {
		super.doDeregister();
		BULLET_TYPES[power] = null;
	}
	
	public static int getMaxBulletPower() {
		// Returns the table size, 10, rather than maxPower.
		return MAX_POWER;
	}
	
}
