package net.puppygames.applet;

/**
 * Stand-in for the engine's tickable, which is not to be had: a thing a screen ticks each frame
 * until it is no longer active.
 */
public interface Tickable {

	void tick();

	boolean isActive();

	void remove();
}
