package net.puppygames.applet;

/**
 * Stand-in for the engine's game configuration, which is not to be had: read from the attributes
 * of the root element of the game's resource file.
 */
public class Configuration {

	int width = 640, height = 480;
	String title = "", scoreGroup = "";

	/** The last level an unregistered copy may play; 0 for no limit */
	private int maxLevel;

	public int getMaxLevel() {
		return maxLevel;
	}
}
