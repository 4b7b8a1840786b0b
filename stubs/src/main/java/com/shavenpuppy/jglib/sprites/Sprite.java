package com.shavenpuppy.jglib.sprites;

import com.shavenpuppy.jglib.vector.Vector3i;

/**
 * Stand-in for the engine's sprite, which is not to be had: the state of one thing drawn on a
 * screen, animated by its appearance.
 */
public class Sprite implements Animated {

	private int x, y, layer, angle, alpha = 255, event, sequence;
	private boolean visible = true, flash, mirrored, paused, allocated = true;
	private AnimatedAppearance appearance;

	/** Ticks spent on the current frame */
	int frameTick;

	/**
	 * Starts the appearance's animation from its beginning
	 */
	public void setAppearance(AnimatedAppearance appearance) {
		this.appearance = appearance;
		sequence = 0;
		frameTick = 0;
	}

	public AnimatedAppearance getAppearance() {
		return appearance;
	}

	public void setLocation(int x, int y, int z) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public Vector3i getLocation(Vector3i dest) {
		Vector3i ret = dest == null ? new Vector3i() : dest;
		ret.set(x, y, 0);
		return ret;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setFlash(boolean flash) {
		this.flash = flash;
	}

	public boolean isFlash() {
		return flash;
	}

	@Override
	public void setEvent(int event) {
		this.event = event;
	}

	@Override
	public int getEvent() {
		return event;
	}

	@Override
	public int getSequence() {
		return sequence;
	}

	@Override
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	@Override
	public int getAngle() {
		return angle;
	}

	@Override
	public void setAngle(int angle) {
		this.angle = angle;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}

	public boolean isMirrored() {
		return mirrored;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public int getLayer() {
		return layer;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	/** The screen drops a deallocated sprite; using it afterwards does no harm */
	public void deallocate() {
		allocated = false;
	}

	public boolean isAllocated() {
		return allocated;
	}

	/** Runs one tick of the animation */
	public void animate() {
		if (!paused && appearance != null) {
			appearance.animate(this);
		}
	}

	public void render() {
		if (visible && appearance != null) {
			appearance.render(this);
		}
	}
}
