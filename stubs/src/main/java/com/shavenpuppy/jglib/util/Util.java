package com.shavenpuppy.jglib.util;

import java.util.Random;

/**
 * Stand-in for the engine's utilities, which are not to be had.
 */
public final class Util {

	public static final Random RANDOM = new Random();

	private Util() {
	}

	/**
	 * @return a random int from min to max, both included
	 */
	public static int random(int min, int max) {
		return min + RANDOM.nextInt(max - min + 1);
	}
}
