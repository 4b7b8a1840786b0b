package com.shavenpuppy.jglib.openal;

import com.shavenpuppy.jglib.Resource;

/**
 * Stand-in for the engine's OpenAL sound buffer, which is not to be had. OpenAL is a device, so
 * the buffer is silent: it holds only its gain and wave type from the data.
 */
public class ALBuffer extends Resource {

	private static final long serialVersionUID = 1L;

	/** The wave a buffer holds */
	public static class Wave {

		private final int type;

		Wave(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	private float gain = 1.0f;
	private int type;

	public ALBuffer(String name) {
		super(name);
	}

	public float getGain() {
		return gain;
	}

	public Wave getWave() {
		return new Wave(type);
	}
}
