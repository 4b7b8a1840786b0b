package net.puppygames.applet.effects;

import org.lwjgl.opengl.GL11;

/**
 * Stand-in for the engine's particle emitter, which is not to be had: it lives a while at its
 * location, drawing its particles flying out and fading.
 */
public class Emitter extends Effect {

	private static final long serialVersionUID = 1L;

	private final transient EmitterFeature feature;
	private int tick;

	Emitter(EmitterFeature feature) {
		this.feature = feature;
	}

	@Override
	public boolean isActive() {
		return super.isActive() && (feature.duration == 0 || tick < feature.duration);
	}

	@Override
	protected void doTick() {
		tick++;
	}

	@Override
	protected void doRender() {
		int life = feature.duration == 0 ? 30 : feature.duration;
		int t = tick % life;
		float d = t * feature.speed;
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		GL11.glColor4ub(feature.color.getRedByte(), feature.color.getGreenByte(), feature.color.getBlueByte(), (byte) (255 * (life - t) / life));
		int s = feature.size;
		for (int i = 0; i < feature.count; i++) {
			double a = i * 2.0 * Math.PI / feature.count;
			int px = (int) (x + Math.cos(a) * d), py = (int) (y + Math.sin(a) * d);
			GL11.glRecti(px - s / 2, py - s / 2, px + s - s / 2, py + s - s / 2);
		}
	}
}
