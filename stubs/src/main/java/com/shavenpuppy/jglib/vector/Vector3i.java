package com.shavenpuppy.jglib.vector;

/**
 * Stand-in for the engine's integer vector, which is not to be had.
 */
public class Vector3i {

	private int x, y, z;

	public void set(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
