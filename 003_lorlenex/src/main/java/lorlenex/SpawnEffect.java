/*
 * Draws a hollow square frame centred on a point, with its edges closing in on that point as ticks
 * pass; the effect ends when the frame reaches zero size. The constructor builds a start and end
 * colour from one input colour, doTick advances the tick counter, and doRender derives both the
 * colour and the frame size from tick against duration. setLocation may move the centre while the
 * effect runs.
 */
package lorlenex;

import com.shavenpuppy.jglib.interpolators.ColorInterpolator;
import com.shavenpuppy.jglib.interpolators.LinearInterpolator;
import com.shavenpuppy.jglib.opengl.ColorUtil;

import net.puppygames.applet.effects.Effect;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.Color;
import org.lwjgl.util.ReadableColor;

/**
 * A coloured box that shrinks in towards its location
 */
public class SpawnEffect extends Effect {

	/**
	 * Scratch colour shared by every instance; doRender refills it on each call before using it,
	 * so no instance keeps a value in it.
	 */
	private static final Color cachedColor = new Color();

	float x, y;
	ReadableColor startColor, endColor;
	int tick, duration;

	static final int SIZE = 4;

	/**
	 * Constructor for SpawnEffect.
	 */
	public SpawnEffect(int x, int y, ReadableColor color, int duration) {
		this.x = x;
		this.y = y;
		// CHEAT: Clear alpha out
		this.startColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 0);
		// The input colour's own alpha is ignored: the start colour gets alpha 0 and the end
		// colour gets 255.
		this.endColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 255);
		this.duration = duration;
	}

	/**
	 * Set the location of this render effect.
	 */
	@Override
	public void setLocation(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * @see net.puppygames.applet.effects.Effect#doTick()
	 */
	@Override
	protected void doTick() {
		tick++;
	}

	/* (non-Javadoc)
	 * @see net.puppygames.applet.effects.Effect#doRender()
	 */
	@Override
	protected void doRender() {
		// Runs from 0 at the first render towards 1 as tick approaches duration.
		float ratio = (float) tick / duration;
		ColorInterpolator.interpolate(startColor, endColor, ratio, LinearInterpolator.instance, cachedColor);
		ColorUtil.setGLColor(cachedColor);

		// Half-width of the inner square, four pixels per remaining tick: with duration 30 and
		// tick 10, dt is 20 << 2 = 80.
		int dt = (duration - tick) << 2;

		GL11.glEnable(GL11.GL_BLEND);
		// Additive blending, so the frame brightens whatever lies beneath it.
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		GL11.glDisable(GL11.GL_TEXTURE_2D);

		// Ten vertices alternate outer and inner corners, and the last pair repeats the first pair
		// to close the ring; the outer corners are 4 pixels further out with alpha 0, giving a
		// soft outer edge.
		GL11.glBegin(GL11.GL_TRIANGLE_STRIP);
			GL11.glColor4ub(cachedColor.getRedByte(), cachedColor.getGreenByte(), cachedColor.getBlueByte(), (byte) 0);
			GL11.glVertex2f(x - dt - 4, y - dt - 4);
			GL11.glColor4ub(cachedColor.getRedByte(), cachedColor.getGreenByte(), cachedColor.getBlueByte(), (byte) 255);
			GL11.glVertex2f(x - dt, y - dt);

			GL11.glColor4ub(cachedColor.getRedByte(), cachedColor.getGreenByte(), cachedColor.getBlueByte(), (byte) 0);
			GL11.glVertex2f(x + dt + 4, y - dt - 4);
			GL11.glColor4ub(cachedColor.getRedByte(), cachedColor.getGreenByte(), cachedColor.getBlueByte(), (byte) 255);
			GL11.glVertex2f(x + dt, y - dt);

			GL11.glColor4ub(cachedColor.getRedByte(), cachedColor.getGreenByte(), cachedColor.getBlueByte(), (byte) 0);
			GL11.glVertex2f(x + dt + 4, y + dt + 4);
			GL11.glColor4ub(cachedColor.getRedByte(), cachedColor.getGreenByte(), cachedColor.getBlueByte(), (byte) 255);
			GL11.glVertex2f(x + dt, y + dt);

			GL11.glColor4ub(cachedColor.getRedByte(), cachedColor.getGreenByte(), cachedColor.getBlueByte(), (byte) 0);
			GL11.glVertex2f(x - dt - 4, y + dt + 4);
			GL11.glColor4ub(cachedColor.getRedByte(), cachedColor.getGreenByte(), cachedColor.getBlueByte(), (byte) 255);
			GL11.glVertex2f(x - dt, y + dt);

			GL11.glColor4ub(cachedColor.getRedByte(), cachedColor.getGreenByte(), cachedColor.getBlueByte(), (byte) 0);
			GL11.glVertex2f(x - dt - 4, y - dt - 4);
			GL11.glColor4ub(cachedColor.getRedByte(), cachedColor.getGreenByte(), cachedColor.getBlueByte(), (byte) 255);
			GL11.glVertex2f(x - dt, y - dt);
		GL11.glEnd();

	}

	/* (non-Javadoc)
	 * @see net.puppygames.applet.effects.Effect#isActive()
	 */

	@Override
	public boolean isActive() {
		// Active only while tick is below duration, which is when dt reaches zero.
		if (tick < duration) {
			return true;
		}
		return false;
	}

}
