package net.puppygames.applet;

import java.io.Serializable;

/**
 * Stand-in for the engine's hiscore entry, which is not to be had.
 */
public class Score implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String title, scoreGroup, name, installation, extra;
	private final int points;
	private final boolean registered;

	public Score(String title, String scoreGroup, String name, long installation, int points, String extra, boolean registered) {
		this.title = title;
		this.scoreGroup = scoreGroup;
		this.name = name;
		this.installation = String.valueOf(installation);
		this.points = points;
		this.extra = extra;
		this.registered = registered;
	}

	public String getName() {
		return name;
	}

	public int getPoints() {
		return points;
	}
}
