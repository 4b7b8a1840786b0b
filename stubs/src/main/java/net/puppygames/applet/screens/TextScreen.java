package net.puppygames.applet.screens;

import com.shavenpuppy.jglib.opengl.GLFont;

import net.puppygames.applet.Game;
import net.puppygames.applet.Res;
import net.puppygames.applet.Screen;

import org.lwjgl.opengl.GL11;

/**
 * Stand-in for the engine's plain screens, which are not to be had: lines of text down the
 * middle, and a back area that returns to the title screen.
 */
abstract class TextScreen extends Screen {

	private static final long serialVersionUID = 1L;

	TextScreen(String name) {
		super(name);
	}

	/** The lines to show */
	abstract String[] getLines();

	@Override
	protected void postRender() {
		GLFont font = Res.getSmallFont();
		GL11.glColor4f(1f, 1f, 1f, 1f);
		int y = Game.getHeight() * 3 / 4;
		for (String line : getLines()) {
			font.draw(line, (Game.getWidth() - font.getWidth(line)) / 2, y);
			y -= font.getHeight() + 4;
		}
	}

	@Override
	protected void onClicked(String id) {
		if (id.equals("back")) {
			TitleScreen.show();
		}
	}
}
