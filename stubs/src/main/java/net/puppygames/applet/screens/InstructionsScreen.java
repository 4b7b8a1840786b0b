package net.puppygames.applet.screens;

import java.util.ResourceBundle;

/**
 * Stand-in for the engine's instructions screen, which is not to be had: shows the "text" of its
 * resource bundle, line by line.
 */
public class InstructionsScreen extends TextScreen {

	private static final long serialVersionUID = 1L;

	private static InstructionsScreen instance;

	private final String bundleName;

	public InstructionsScreen(String bundleName) {
		super("instructions.screen");
		this.bundleName = bundleName;
		instance = this;
	}

	public static void show() {
		instance.open();
	}

	@Override
	String[] getLines() {
		return ResourceBundle.getBundle(bundleName).getString("text").split("\n");
	}
}
