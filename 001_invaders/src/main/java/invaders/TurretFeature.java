package invaders;

import com.shavenpuppy.jglib.resources.Feature;

/**
 * A Turret Feature
 * Represents a gun turret that can attach to a Gidrah
 */
public class TurretFeature extends Feature {

	/** SUID */
	private static final long serialVersionUID = 1L;

	/** Name of the bullet */
	private String bullet;

	/** Appearance */
	private LayersFeature appearance;

	/** X and Y offsets from the Gidrah's centre */
	private int x, y;

	/** Hit points */
	private int hitPoints;

	/** Bullet */
	private transient EnemyBulletFeature bulletFeature;
	
	/**
	 * Constructor for a new TurretFeature
	 * @param name
	 */
	public TurretFeature(String name) {
		// Each call makes a new Turret bound to the given gidrah and adds it to the single
		// GameScreen instance before its appearance is set.
		super(name);
		setAutoCreated();
	}

	/**
	 * Spawn a Turret
	 * @param gidrah
	 * @return Turret
	 */
	public Turret spawn(Gidrah gidrah) {
		Turret ret = new Turret(gidrah, this);
		ret.spawn(GameScreen.getInstance());
		ret.requestSetAppearance(appearance);
		return ret;
	}

	/**
	 * @return EnemyBulletFeature
	 */
	public EnemyBulletFeature getBullet() {
		// bulletFeature is transient, so after deserialization it stays null until it is set
		// again.
		return bulletFeature;
	}
	
	/**
	 * @return hit points
	 */
	public int getHitPoints() {
		return hitPoints;
	}

	/**
	 * @return x offset
	 */
	public int getX() {
		return x;
	}

	/**
	 * @return y offset
	 */
	public int getY() {
		return y;
	}

}
