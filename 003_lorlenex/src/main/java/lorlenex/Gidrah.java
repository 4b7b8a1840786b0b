package lorlenex;

import com.shavenpuppy.jglib.sprites.AnimatedAppearance;

/**
 * An enemy in the game
 */
public interface Gidrah extends Moveable {
	
	/**
	 * @return our level
	 */
	int getLevel();
	
	/**
	 * Freeze a Gidrah
	 */
	void freeze();

	/**
	 * Fire a bullet
	 * @param tx
	 * @param ty
	 * @param angle
	 */
	void shoot(float tx, float ty, int angle);

	/**
	 * Bomb the player
	 * @param tx
	 * @param ty
	 * @param post
	 */
	void bomb(float tx, float ty, boolean post);

	/**
	 * Lay a mine
	 */
	void layMine();

	/**
	 * @return true if the player could collide with us and die
	 */
	boolean isDangerous();

	/**
	 * Inform the enemy that it's being killed
	 * @param byPlayer
	 */
	void kill(boolean byPlayer);

	/**
	 * @see lorlenex.Moveable#getRadius()
	 */
	float getRadius();
	
	/**
	 * Gets an event trigger
	 * @see com.shavenpuppy.jglib.sprites.Animated#getEvent()
	 */
	int getEvent();
	
	/**
	 * Sets an event trigger
	 * @see com.shavenpuppy.jglib.sprites.Animated#setEvent(int)
	 */
	void setEvent(int i);
	
	/**
	 * Sets appearance
	 */
	void setAppearance(AnimatedAppearance appearance);
	
	/**
	 * Gets the enemy's movement style
	 */
	Movement getMovement();

	/**
	 * Sets the enemy's movement style
	 */
	void setMovement(Movement movement);
}
