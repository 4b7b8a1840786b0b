package net.puppygames.applet;

import java.io.Serializable;

/**
 * Stand-in for the engine's hiscore entry, which is not to be had.
 */
public class Score implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final int points;

	/**
	 * The table shows only the name and the points
	 */
	public Score(String title, String scoreGroup, String name, long installation, int points, String extra, boolean registered) {
		this.name = name;
		this.points = points;
	}

	public String getName() {
		return name;
	}

	public int getPoints() {
		return points;
	}
}
