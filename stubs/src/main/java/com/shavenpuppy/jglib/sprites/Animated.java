package com.shavenpuppy.jglib.sprites;

import com.shavenpuppy.jglib.vector.Vector3i;

/**
 * Stand-in for the engine's animated thing, which is not to be had: what an animation's commands
 * may read and change.
 */
public interface Animated {

	int getSequence();

	void setSequence(int sequence);

	int getAngle();

	void setAngle(int angle);

	/**
	 * @param dest where to put the location, or null for a new vector
	 */
	Vector3i getLocation(Vector3i dest);

	int getEvent();

	void setEvent(int event);
}
