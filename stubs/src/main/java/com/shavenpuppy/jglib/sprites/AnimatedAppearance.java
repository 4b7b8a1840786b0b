package com.shavenpuppy.jglib.sprites;

/**
 * Stand-in for the engine's sprite appearance, which is not to be had.
 */
public interface AnimatedAppearance {

	/** Runs one tick of the sprite's animation */
	void animate(Sprite sprite);

	/** Draws the sprite */
	void render(Sprite sprite);
}
