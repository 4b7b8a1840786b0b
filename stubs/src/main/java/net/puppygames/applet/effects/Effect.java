package net.puppygames.applet.effects;

import java.io.Serializable;

import net.puppygames.applet.Screen;

/**
 * Stand-in for the engine's effect, which is not to be had: something drawn on a screen, ticked
 * each frame until it is no longer active.
 */
public abstract class Effect implements Serializable {

	private static final long serialVersionUID = 1L;

	protected float x, y;

	private boolean removed;

	public void spawn(Screen screen) {
		screen.addEffect(this);
	}

	public void setLocation(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public boolean isActive() {
		return !removed;
	}

	public void remove() {
		removed = true;
	}

	public final void tick() {
		doTick();
	}

	public final void render() {
		doRender();
	}

	protected void doTick() {
	}

	protected void doRender() {
	}
}
