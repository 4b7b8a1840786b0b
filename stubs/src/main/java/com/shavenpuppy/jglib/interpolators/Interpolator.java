package com.shavenpuppy.jglib.interpolators;

/**
 * Stand-in for the engine's interpolators, which are not to be had: a value between a and b at
 * ratio 0..1.
 */
public interface Interpolator {

	float interpolate(float a, float b, float ratio);
}
