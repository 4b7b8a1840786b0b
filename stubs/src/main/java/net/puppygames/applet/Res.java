package net.puppygames.applet;

import com.shavenpuppy.jglib.opengl.GLFont;
import com.shavenpuppy.jglib.resources.Feature;

/**
 * Stand-in for the engine's shared resources, which are not to be had: the two fonts, from the
 * data, read through the registered instance.
 */
public class Res extends Feature {

	private static final long serialVersionUID = 1L;

	private static Res instance;

	private String smallFont = "small.font";
	private String bigFont = "big.font";

	private transient GLFont smallFontResource;
	private transient GLFont bigFontResource;

	public Res() {
		super("resources");
	}

	@Override
	protected void doRegister() {
		instance = this;
	}

	@Override
	protected void doDeregister() {
		instance = null;
	}

	public static GLFont getSmallFont() {
		return instance.smallFontResource;
	}

	public static GLFont getBigFont() {
		return instance.bigFontResource;
	}
}
