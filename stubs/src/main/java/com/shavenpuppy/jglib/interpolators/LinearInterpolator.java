package com.shavenpuppy.jglib.interpolators;

/**
 * Stand-in for the engine's linear interpolator, which is not to be had.
 */
public final class LinearInterpolator implements Interpolator {

	public static final LinearInterpolator instance = new LinearInterpolator();

	@Override
	public float interpolate(float a, float b, float ratio) {
		return a + (b - a) * ratio;
	}
}
