package lorlenex;

import com.shavenpuppy.jglib.sprites.AnimatedAppearance;

import net.puppygames.applet.Tickable;

/**
 * A thing that sits on the screen and moves around
 */
public interface Moveable extends Tickable {

	/**
	 * Gets the collision radius
	 */
	float getRadius();
	
	/**
	 * Sets appearance
	 */
	void setAppearance(AnimatedAppearance appearance);

	/**
	 * Sets the current location
	 * @param x
	 * @param y
	 */
	void setLocation(float x, float y);

	/**
	 * Sets velocity
	 * @param vx
	 * @param vy
	 */
	void setVelocity(float vx, float vy);

	/**
	 * Gets X
	 */
	float getX();

	/**
	 * Gets Y
	 */
	float getY();

	/**
	 * Gets VX
	 */
	float getVX();

	/**
	 * Gets VY
	 */
	float getVY();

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
	 * Sets facing
	 */
	void setFacing(int facing);
}
