package net.puppygames.applet.widgets;

import com.shavenpuppy.jglib.resources.Feature;

import net.puppygames.applet.Screen;

import org.lwjgl.util.Color;

/**
 * Stand-in for the engine's power bar definition, which is not to be had: from the data, a row of
 * bars at a location, each of a size, in a colour when used and another when not.
 */
public class PowerDisplayFeature extends Feature {

	private static final long serialVersionUID = 1L;

	int bars = 10, x, y, width = 6, height = 10, spacing = 2;
	Color color = new Color(Color.GREEN), emptyColor = new Color(64, 64, 64);

	public PowerDisplayFeature(String name) {
		super(name);
	}

	public int getTotalBars() {
		return bars;
	}

	public PowerDisplay spawn(Screen screen) {
		PowerDisplay display = new PowerDisplay(this);
		display.spawn(screen);
		return display;
	}
}
