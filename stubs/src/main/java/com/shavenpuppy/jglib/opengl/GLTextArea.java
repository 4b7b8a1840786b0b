package com.shavenpuppy.jglib.opengl;

import com.shavenpuppy.jglib.TextLayout;

import org.lwjgl.util.ReadableRectangle;

/**
 * Stand-in for the engine's text area, which is not to be had: one line of text on the bottom of
 * its bounds, aligned left or right, drawn in the current GL colour.
 */
public class GLTextArea {

	public static final int BOTTOM = 2;

	private ReadableRectangle bounds;
	private GLFont font;
	private int horizontalAlignment = TextLayout.LEFT;
	private String text = "";

	public void setBounds(ReadableRectangle bounds) {
		this.bounds = bounds;
	}

	public void setFont(GLFont font) {
		this.font = font;
	}

	public void setHorizontalAlignment(int alignment) {
		horizontalAlignment = alignment;
	}

	/**
	 * Text sits on the bottom of its bounds: BOTTOM is the one alignment the game sets
	 */
	public void setVerticalAlignment(int alignment) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void render() {
		int x = bounds.getX();
		if (horizontalAlignment == TextLayout.RIGHT) {
			x += bounds.getWidth() - font.getWidth(text);
		}
		font.draw(text, x, bounds.getY());
	}
}
