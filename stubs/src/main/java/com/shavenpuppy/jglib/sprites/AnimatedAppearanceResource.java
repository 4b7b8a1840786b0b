package com.shavenpuppy.jglib.sprites;

import com.shavenpuppy.jglib.Resource;
import com.shavenpuppy.jglib.Resources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.Color;
import org.lwjgl.util.ReadableColor;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the engine's animation, which is not to be had. Art is missing, so a frame is a
 * blank placeholder: a rectangle of a size and a colour. The animation is a list of steps run
 * each tick: &lt;frame duration= width= height= color=&gt; shows a frame, &lt;event id=&gt; sets
 * the sprite's event, &lt;goto seq=&gt; jumps, &lt;command class=&gt; runs a Command. At the end
 * the last frame stays.
 */
public class AnimatedAppearanceResource extends Resource implements AnimatedAppearance {

	private static final long serialVersionUID = 1L;

	/** One step of the animation */
	private static class Step implements Serializable {

		private static final long serialVersionUID = 1L;

		String kind;
		int duration = 1, id, seq, width, height;
		Color color;
		Command command;
	}

	private int width = 16, height = 16;
	private Color color = new Color(Color.WHITE);
	private final List<Step> steps = new ArrayList<Step>();

	public AnimatedAppearanceResource(String name) {
		super(name);
	}

	@Override
	public void load(Element element, Loader loader) throws Exception {
		super.load(element, loader);
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element child = (Element) n;
				Step step = new Step();
				Resources.loadFields(step, child, loader);
				step.kind = child.getTagName();
				if (step.kind.equals("command")) {
					step.command = (Command) Class.forName(child.getAttribute("class")).getDeclaredConstructor().newInstance();
					step.command.load(child, loader);
					step.command.create();
				}
				steps.add(step);
			}
		}
	}

	@Override
	public void animate(Sprite sprite) {
		// A bounded number of steps a tick, so a loop of commands cannot hang
		for (int i = 0; i < 32 && sprite.getSequence() < steps.size(); i++) {
			Step step = steps.get(sprite.getSequence());
			if (step.kind.equals("frame")) {
				if (++sprite.frameTick < step.duration) {
					return;
				}
				sprite.frameTick = 0;
				sprite.setSequence(sprite.getSequence() + 1);
				return;
			} else if (step.kind.equals("event")) {
				sprite.setEvent(step.id);
				sprite.setSequence(sprite.getSequence() + 1);
			} else if (step.kind.equals("goto")) {
				sprite.setSequence(step.seq);
			} else if (step.kind.equals("command")) {
				if (!step.command.execute(sprite, 1)) {
					return;
				}
			} else {
				throw new IllegalStateException("Unknown animation step " + step.kind + " in " + getName());
			}
		}
	}

	private Step frame(int sequence) {
		for (int i = Math.min(sequence, steps.size() - 1); i >= 0; i--) {
			if (steps.get(i).kind.equals("frame")) {
				return steps.get(i);
			}
		}
		return null;
	}

	@Override
	public void render(Sprite sprite) {
		Step frame = frame(sprite.getSequence());
		int w = frame != null && frame.width > 0 ? frame.width : width;
		int h = frame != null && frame.height > 0 ? frame.height : height;
		ReadableColor c = sprite.isFlash() ? Color.WHITE : frame != null && frame.color != null ? frame.color : color;
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glColor4ub(c.getRedByte(), c.getGreenByte(), c.getBlueByte(), (byte) (c.getAlpha() * sprite.getAlpha() / 255));
		GL11.glPushMatrix();
		GL11.glTranslatef(sprite.getX(), sprite.getY(), 0f);
		GL11.glRotatef(sprite.getAngle() * 360f / 65536f, 0f, 0f, 1f);
		GL11.glScalef(sprite.isMirrored() ? -1f : 1f, 1f, 1f);
		GL11.glRecti(-w / 2, -h / 2, w - w / 2, h - h / 2);
		// A notch on the leading edge shows which way the sprite faces
		GL11.glColor4ub((byte) 0, (byte) 0, (byte) 0, (byte) (sprite.getAlpha() / 2));
		GL11.glRecti(w / 4, -1, w - w / 2, 1);
		GL11.glPopMatrix();
	}
}
