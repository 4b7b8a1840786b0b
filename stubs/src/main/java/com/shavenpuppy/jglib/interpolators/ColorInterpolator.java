package com.shavenpuppy.jglib.interpolators;

import org.lwjgl.util.Color;
import org.lwjgl.util.ReadableColor;

/**
 * Stand-in for the engine's colour interpolator, which is not to be had.
 */
public final class ColorInterpolator {

	private ColorInterpolator() {
	}

	public static void interpolate(ReadableColor from, ReadableColor to, float ratio, Interpolator interpolator, Color dest) {
		float r = Math.max(0f, Math.min(1f, ratio));
		dest.set((int) interpolator.interpolate(from.getRed(), to.getRed(), r), (int) interpolator.interpolate(from.getGreen(), to.getGreen(), r),
				(int) interpolator.interpolate(from.getBlue(), to.getBlue(), r), (int) interpolator.interpolate(from.getAlpha(), to.getAlpha(), r));
	}
}
