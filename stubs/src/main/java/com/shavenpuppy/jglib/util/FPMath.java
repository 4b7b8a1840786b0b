package com.shavenpuppy.jglib.util;

/**
 * Stand-in for the engine's fixed-point maths, which is not to be had: angles run 65536 to a turn.
 */
public final class FPMath {

	public static final int HALF = 32768;
	public static final int QUARTER = 16384;
	public static final int EIGHTH = 8192;

	private FPMath() {
	}

	/**
	 * @return the angle in 65536ths of a turn, from 0 to 65535
	 */
	public static int fpYaklyDegrees(double radians) {
		return (int) Math.round(radians * HALF / Math.PI) & 0xFFFF;
	}
}
