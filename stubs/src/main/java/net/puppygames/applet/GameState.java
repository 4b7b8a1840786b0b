package net.puppygames.applet;

import java.io.Serializable;

/**
 * Stand-in for the engine's game state, which is not to be had: the saved state of one game.
 */
public abstract class GameState implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Called after the state is restored
	 */
	public void reinit() {
	}
}
