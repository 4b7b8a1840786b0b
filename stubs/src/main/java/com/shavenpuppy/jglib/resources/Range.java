package com.shavenpuppy.jglib.resources;

import com.shavenpuppy.jglib.util.Util;

import java.io.Serializable;

/**
 * Stand-in for the engine's range, which is not to be had: each value is drawn at random between
 * min and max, both included.
 */
public class Range implements Serializable {

	private static final long serialVersionUID = 1L;

	private final float min, max;

	public Range(float min, float max) {
		this.min = min;
		this.max = max;
	}

	public float getValue() {
		return min + (max - min) * Util.RANDOM.nextFloat();
	}
}
