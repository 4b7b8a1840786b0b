package com.shavenpuppy.jglib.sprites;

import com.shavenpuppy.jglib.Resource;

/**
 * Stand-in for the engine's animation command, which is not to be had: a step of an animation,
 * built from its element in the data and executed with the sprite when the sequence reaches it.
 */
public abstract class Command extends Resource {

	private static final long serialVersionUID = 1L;

	/**
	 * @return true to go straight on to the sequence position the command left, false to wait
	 *         for the next tick
	 */
	public abstract boolean execute(Animated animated, int tick);
}
