package net.puppygames.applet.widgets;

import net.puppygames.applet.effects.Effect;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.ReadableColor;

/**
 * Stand-in for the engine's power bar, which is not to be had: a row of bars, so many of them
 * used.
 */
public class PowerDisplay extends Effect {

	private static final long serialVersionUID = 1L;

	private final transient PowerDisplayFeature feature;
	private int used, alpha = 255;
	private boolean visible = true;

	PowerDisplay(PowerDisplayFeature feature) {
		this.feature = feature;
		setLocation(feature.x, feature.y);
	}

	public void setUsed(int used) {
		this.used = used;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setLocation(int x, int y) {
		setLocation((float) x, (float) y);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void cleanup() {
		remove();
	}

	@Override
	protected void doRender() {
		if (!visible) {
			return;
		}
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		for (int i = 0; i < feature.bars; i++) {
			ReadableColor c = i < used ? feature.color : feature.emptyColor;
			GL11.glColor4ub(c.getRedByte(), c.getGreenByte(), c.getBlueByte(), (byte) alpha);
			int bx = (int) x + i * (feature.width + feature.spacing);
			GL11.glRecti(bx, (int) y, bx + feature.width, (int) y + feature.height);
		}
	}
}
