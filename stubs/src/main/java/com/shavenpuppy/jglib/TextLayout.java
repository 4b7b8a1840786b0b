package com.shavenpuppy.jglib;

/**
 * Stand-in for the engine's text layout, which is not to be had: horizontal alignments.
 */
public final class TextLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 2;

	private TextLayout() {
	}
}
