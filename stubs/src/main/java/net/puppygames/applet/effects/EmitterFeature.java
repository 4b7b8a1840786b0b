package net.puppygames.applet.effects;

import com.shavenpuppy.jglib.resources.Feature;

import net.puppygames.applet.Screen;

import org.lwjgl.util.Color;

/**
 * Stand-in for the engine's particle emitter definition, which is not to be had: from the data, a
 * number of particles of a size and colour flying out at a speed for a duration (0 for until
 * removed).
 */
public class EmitterFeature extends Feature {

	private static final long serialVersionUID = 1L;

	int duration = 30, count = 8, size = 3;
	float speed = 1.5f;
	Color color = new Color(Color.WHITE);

	public EmitterFeature(String name) {
		super(name);
	}

	public Emitter spawn(Screen screen) {
		Emitter emitter = new Emitter(this);
		emitter.spawn(screen);
		return emitter;
	}
}
