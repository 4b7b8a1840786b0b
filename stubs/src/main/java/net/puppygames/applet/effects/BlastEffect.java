package net.puppygames.applet.effects;

import com.shavenpuppy.jglib.opengl.GLTexture;

import org.lwjgl.opengl.GL11;

/**
 * Stand-in for the engine's blast ring, which is not to be had: its radius grows from 0 to the
 * full radius over the duration, then it fades over the fade duration.
 */
public class BlastEffect extends Effect {

	private static final long serialVersionUID = 1L;

	private final int duration, fadeDuration;
	private final float radius, width;
	private int tick;

	public BlastEffect(float x, float y, int duration, int fadeDuration, float radius, float width, GLTexture texture) {
		setLocation(x, y);
		this.duration = duration;
		this.fadeDuration = fadeDuration;
		this.radius = radius;
		this.width = width;
	}

	public float getRadius() {
		return radius * Math.min(1f, (float) tick / duration);
	}

	public boolean isFading() {
		return tick >= duration;
	}

	@Override
	public boolean isActive() {
		return super.isActive() && tick < duration + fadeDuration;
	}

	@Override
	protected void doTick() {
		tick++;
	}

	@Override
	protected void doRender() {
		float r = getRadius();
		int alpha = isFading() ? 255 * (duration + fadeDuration - tick) / Math.max(1, fadeDuration) : 255;
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		GL11.glColor4ub((byte) 255, (byte) 220, (byte) 160, (byte) alpha);
		GL11.glBegin(GL11.GL_TRIANGLE_STRIP);
		for (int i = 0; i <= 32; i++) {
			double a = i * Math.PI / 16.0;
			GL11.glVertex2f(x + (float) Math.cos(a) * r, y + (float) Math.sin(a) * r);
			GL11.glVertex2f(x + (float) Math.cos(a) * Math.max(0f, r - width), y + (float) Math.sin(a) * Math.max(0f, r - width));
		}
		GL11.glEnd();
	}
}
