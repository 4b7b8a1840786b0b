package net.puppygames.applet.screens;

import java.util.ResourceBundle;

import net.puppygames.applet.Game;

/**
 * Stand-in for the engine's options screen, which is not to be had: its "sfx" area turns sound
 * effects on and off, labelled from its resource bundle (sfx.on, sfx.off).
 */
public class OptionsScreen extends TextScreen {

	private static final long serialVersionUID = 1L;

	private static OptionsScreen instance;

	private final String bundleName;

	public OptionsScreen(String bundleName) {
		super("options.screen");
		this.bundleName = bundleName;
		instance = this;
	}

	public static void show() {
		instance.open();
	}

	private void showSFX() {
		getArea("sfx").setText(ResourceBundle.getBundle(bundleName).getString(Game.isSFXEnabled() ? "sfx.on" : "sfx.off"));
	}

	@Override
	protected void onOpen() {
		showSFX();
	}

	@Override
	String[] getLines() {
		return new String[0];
	}

	@Override
	protected void onClicked(String id) {
		if (id.equals("sfx")) {
			Game.getPreferences().putBoolean("sfx", !Game.isSFXEnabled());
			showSFX();
		} else {
			super.onClicked(id);
		}
	}
}
