package net.puppygames.applet.effects;

import com.shavenpuppy.jglib.interpolators.ColorInterpolator;
import com.shavenpuppy.jglib.interpolators.LinearInterpolator;
import com.shavenpuppy.jglib.openal.ALBuffer;
import com.shavenpuppy.jglib.opengl.ColorUtil;
import com.shavenpuppy.jglib.opengl.GLFont;

import net.puppygames.applet.Game;

import org.lwjgl.util.Color;
import org.lwjgl.util.ReadableColor;

/**
 * Stand-in for the engine's floating text, which is not to be had: text centred on its location,
 * turning from one colour to the other over its duration, then fading out. A duration of 0 keeps
 * it until finish(). It may wait a delay first, move, and play a sound when it shows.
 */
public class LabelEffect extends Effect {

	private static final long serialVersionUID = 1L;

	private final transient GLFont font;
	private final String text;
	private final ReadableColor from, to;
	private final transient Color color = new Color();
	private int duration, tick, delay;
	private final int fade;
	private boolean forever, visible = true;
	private float vx, vy, ax, ay;
	private transient ALBuffer sound;

	public LabelEffect(GLFont font, String text, ReadableColor from, ReadableColor to, int duration, int fade) {
		this.font = font;
		this.text = text;
		this.from = from;
		this.to = to;
		this.duration = duration;
		this.fade = fade;
		forever = duration == 0;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void setVelocity(float vx, float vy) {
		this.vx = vx;
		this.vy = vy;
	}

	public void setAcceleration(float ax, float ay) {
		this.ax = ax;
		this.ay = ay;
	}

	public void setSound(ALBuffer sound) {
		this.sound = sound;
	}

	/**
	 * Ends the label now: it fades out
	 */
	public void finish() {
		forever = false;
		duration = Math.min(duration, tick);
		if (duration == 0) {
			duration = tick;
		}
	}

	@Override
	public boolean isActive() {
		return super.isActive() && (forever || tick < duration + fade);
	}

	@Override
	protected void doTick() {
		if (delay > 0) {
			delay--;
			return;
		}
		if (tick == 0 && sound != null) {
			Game.allocateSound(sound);
		}
		tick++;
		x += vx;
		y += vy;
		vx += ax;
		vy += ay;
	}

	@Override
	protected void doRender() {
		if (!visible || delay > 0) {
			return;
		}
		ColorInterpolator.interpolate(from, to, forever ? 0f : (float) tick / Math.max(1, duration), LinearInterpolator.instance, color);
		if (!forever && tick > duration && fade > 0) {
			color.setAlpha(color.getAlpha() * (duration + fade - tick) / fade);
		}
		ColorUtil.setGLColor(color);
		font.draw(text, (int) x - font.getWidth(text) / 2, (int) y - font.getHeight() / 2);
	}
}
