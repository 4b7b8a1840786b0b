package net.puppygames.applet.effects;

import net.puppygames.applet.Game;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.ReadableColor;

/**
 * Stand-in for the engine's screen flash, which is not to be had: the whole screen in a colour,
 * fading out over the duration.
 */
public class StrobeEffect extends Effect {

	private static final long serialVersionUID = 1L;

	private final transient ReadableColor color;
	private final int duration;
	private int tick;

	public StrobeEffect(ReadableColor color, int duration) {
		this.color = color;
		this.duration = duration;
	}

	@Override
	public boolean isActive() {
		return super.isActive() && tick < duration;
	}

	@Override
	protected void doTick() {
		tick++;
	}

	@Override
	protected void doRender() {
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		GL11.glColor4ub(color.getRedByte(), color.getGreenByte(), color.getBlueByte(), (byte) (128 * (duration - tick) / duration));
		GL11.glRecti(0, 0, Game.getWidth(), Game.getHeight());
	}
}
