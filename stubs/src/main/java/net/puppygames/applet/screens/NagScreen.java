package net.puppygames.applet.screens;

/**
 * Stand-in for the engine's nag screen, which is not to be had: shows its message; back returns
 * to the title screen. There is no way to register from here.
 */
public class NagScreen extends TextScreen {

	private static final long serialVersionUID = 1L;

	private static NagScreen instance;

	private String message = "";

	public NagScreen(String name) {
		super(name);
		instance = this;
	}

	public static void show(String message, boolean showRegister) {
		instance.message = message;
		instance.open();
	}

	@Override
	String[] getLines() {
		return new String[] {"THE DEMO HAS EXPIRED", "", message};
	}
}
