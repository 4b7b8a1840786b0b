package net.puppygames.applet.screens;

import com.shavenpuppy.jglib.Resources;
import com.shavenpuppy.jglib.openal.ALBuffer;

import net.puppygames.applet.Game;
import net.puppygames.applet.Screen;

import org.lwjgl.opengl.GL11;

/**
 * Stand-in for the engine's title screen, which is not to be had. Its areas from the data: play,
 * options, instructions, hiscores and exit.
 */
public class TitleScreen extends Screen {

	private static final long serialVersionUID = 1L;

	private static TitleScreen instance;

	private final String titleSound;

	public TitleScreen(String titleSound) {
		super("title.screen");
		this.titleSound = titleSound;
		instance = this;
	}

	public static void show() {
		instance.open();
		Game.playMusic((ALBuffer) Resources.get(instance.titleSound), 0);
	}

	@Override
	protected void preRender() {
		renderBackground();
	}

	protected void renderBackground() {
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
	}

	@Override
	protected void onClicked(String id) {
		if (id.equals("play")) {
			Game.beginNewGame();
		} else if (id.equals("options")) {
			Game.showOptions();
		} else if (id.equals("instructions")) {
			InstructionsScreen.show();
		} else if (id.equals("hiscores")) {
			HiscoresScreen.show(null);
		} else if (id.equals("exit")) {
			Game.exit();
		}
	}
}
