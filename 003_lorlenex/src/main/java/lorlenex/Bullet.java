package lorlenex;

/**
 * Abstract base class for bullets
 */
public abstract class Bullet extends Entity {

	/**
	 * @return Damage this bullet does
	 */
	public abstract int getDamage();
	
	/**
	 * Initialize this bullet
	 * @param x
	 * @param y
	 * @param dx
	 * @param dy
	 */
	public abstract void init(float x, float y, int dx, int dy);

}
