package net.puppygames.applet;

import com.shavenpuppy.jglib.opengl.GLFont;

import java.io.Serializable;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.Color;
import org.lwjgl.util.ReadableColor;
import org.lwjgl.util.Rectangle;

/**
 * Stand-in for the engine's screen area, which is not to be had: a rectangle of a screen, from
 * the data, with an optional fill colour and a line of text. Clicking an enabled, visible area
 * tells its screen.
 */
public class Area implements Serializable {

	private static final long serialVersionUID = 1L;

	String id;
	Rectangle bounds;
	private String text;
	private Color color = new Color(Color.WHITE), fill;
	private boolean visible = true, enabled = true, big;
	private int alpha = 255;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setText(String text) {
		this.text = text;
	}

	boolean isClicked(int x, int y) {
		return visible && enabled && bounds != null && bounds.contains(x, y);
	}

	private void color(ReadableColor c) {
		GL11.glColor4ub(c.getRedByte(), c.getGreenByte(), c.getBlueByte(), (byte) (c.getAlpha() * alpha / 255));
	}

	void render() {
		if (!visible || bounds == null) {
			return;
		}
		if (fill != null) {
			GL11.glDisable(GL11.GL_TEXTURE_2D);
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			color(fill);
			GL11.glRecti(bounds.getX(), bounds.getY(), bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight());
		}
		if (text != null) {
			GLFont font = big ? Res.getBigFont() : Res.getSmallFont();
			color(color);
			font.draw(text, bounds.getX() + (bounds.getWidth() - font.getWidth(text)) / 2, bounds.getY() + (bounds.getHeight() - font.getHeight()) / 2);
		}
	}
}
