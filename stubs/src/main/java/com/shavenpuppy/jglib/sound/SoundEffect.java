package com.shavenpuppy.jglib.sound;

import com.shavenpuppy.jglib.openal.ALBuffer;

/**
 * Stand-in for the engine's playing sound, which is not to be had. OpenAL is a device, so the
 * sound is silent.
 */
public class SoundEffect {

	private final ALBuffer buffer;

	public SoundEffect(ALBuffer buffer) {
		this.buffer = buffer;
	}

	public ALBuffer getBuffer() {
		return buffer;
	}

	public void setAttenuated(boolean attenuated, Object owner) {
	}

	public void setGain(float gain, Object owner) {
	}

	public void setPosition(float x, float y, float z, Object owner) {
	}

	public void stop(Object owner) {
	}
}
