package com.shavenpuppy.jglib.opengl;

import org.lwjgl.util.ReadableRectangle;

import com.shavenpuppy.jglib.TextLayout;

/**
 * Stand-in for the engine's text area, which is not to be had: one line of text aligned in its
 * bounds, drawn in the current GL colour.
 */
public class GLTextArea {

	public static final int BOTTOM = 2;

	private ReadableRectangle bounds;
	private GLFont font;
	private int horizontalAlignment = TextLayout.LEFT, verticalAlignment;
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

	public void setVerticalAlignment(int alignment) {
		verticalAlignment = alignment;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void render() {
		int x = bounds.getX(), y = bounds.getY();
		if (horizontalAlignment == TextLayout.RIGHT) {
			x += bounds.getWidth() - font.getWidth(text);
		}
		if (verticalAlignment != BOTTOM) {
			y += bounds.getHeight() - font.getHeight();
		}
		font.draw(text, x, y);
	}
}
