package com.shavenpuppy.jglib.opengl;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.ReadableColor;

/**
 * Stand-in for the engine's GL colour helper, which is not to be had.
 */
public final class ColorUtil {

	private ColorUtil() {
	}

	public static void setGLColor(ReadableColor color) {
		GL11.glColor4ub(color.getRedByte(), color.getGreenByte(), color.getBlueByte(), color.getAlphaByte());
	}
}
