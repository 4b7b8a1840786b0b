package com.shavenpuppy.jglib.sprites;

import com.shavenpuppy.jglib.Resource;
import com.shavenpuppy.jglib.Resources;

import java.io.Serializable;

/**
 * Stand-in for the engine's saved sprite, which is not to be had: copies a sprite's state out,
 * and back into a new sprite, its appearance by name.
 */
public class SerializedSprite implements Serializable {

	private static final long serialVersionUID = 1L;

	private int x, y, layer, angle, alpha, event, sequence;
	private boolean visible, flash, mirrored, paused;
	private String appearance;

	public void fromSprite(Sprite sprite) {
		x = sprite.getX();
		y = sprite.getY();
		layer = sprite.getLayer();
		angle = sprite.getAngle();
		alpha = sprite.getAlpha();
		event = sprite.getEvent();
		sequence = sprite.getSequence();
		visible = sprite.isVisible();
		flash = sprite.isFlash();
		mirrored = sprite.isMirrored();
		paused = sprite.isPaused();
		appearance = sprite.getAppearance() instanceof Resource ? ((Resource) sprite.getAppearance()).getName() : null;
	}

	public void toSprite(Sprite sprite) {
		sprite.setAppearance(appearance == null ? null : (AnimatedAppearance) Resources.get(appearance));
		sprite.setLocation(x, y, 0);
		sprite.setLayer(layer);
		sprite.setAngle(angle);
		sprite.setAlpha(alpha);
		sprite.setEvent(event);
		sprite.setSequence(sequence);
		sprite.setVisible(visible);
		sprite.setFlash(flash);
		sprite.setMirrored(mirrored);
		sprite.setPaused(paused);
	}
}
