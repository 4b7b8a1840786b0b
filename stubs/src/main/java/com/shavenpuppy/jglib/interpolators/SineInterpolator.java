package com.shavenpuppy.jglib.interpolators;

/**
 * Stand-in for the engine's sine interpolator, which is not to be had: eases out along a quarter
 * sine wave.
 */
public final class SineInterpolator implements Interpolator {

	public static final SineInterpolator instance = new SineInterpolator();

	@Override
	public float interpolate(float a, float b, float ratio) {
		return a + (b - a) * (float) Math.sin(ratio * Math.PI / 2.0);
	}
}
