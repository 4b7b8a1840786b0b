package com.shavenpuppy.jglib.sound;

import com.shavenpuppy.jglib.openal.ALBuffer;

/**
 * Stand-in for the engine's sound player, which is not to be had. OpenAL is a device and nothing
 * creates it, so the player hands out silent sounds.
 */
public class SoundPlayer {

	private final int voices;

	public SoundPlayer(int voices) {
		this.voices = voices;
	}

	public void create() {
	}

	public SoundEffect allocate(ALBuffer buffer, Object owner) {
		return voices > 0 ? new SoundEffect(buffer) : null;
	}

	public void play() {
	}
}
