/*
 * Title screen that clears the background to opaque black and passes the title sound to the
 * library screen.
 */
package lorlenex;

import org.lwjgl.opengl.GL11;

/**
 * A title screen
 */
public class TitleScreen extends net.puppygames.applet.screens.TitleScreen {

	public TitleScreen(String titleSound) {
		super(titleSound);
	}

	@Override
	protected void renderBackground() {
		GL11.glClearColor(0f, 0f, 0f, 1f);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
	}

	private static final long serialVersionUID = 1L;

}
