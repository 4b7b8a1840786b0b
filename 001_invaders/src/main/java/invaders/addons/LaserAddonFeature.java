/*
 * Each tick counts a reload timer up to the current add-on level's limit, then fires a laser
 * effect at the addon's offsets while a shoot input is held and restarts the timer.
 */
package invaders.addons;

import invaders.AddonFeature;
import invaders.GameScreen;
import invaders.Invaders;
import invaders.SFX;
import invaders.effects.LaserEffect;

import net.puppygames.applet.Binding;

import org.lwjgl.input.Mouse;
import org.lwjgl.util.Color;

public class LaserAddonFeature extends AddonFeature {

	/** SUID */
	private static final long serialVersionUID = 1L;

	/**
	 * Reload length in ticks, indexed by the game state's add-on level.
	 */
	private int[] reload;

	private float width;
	
	private Color color;
	
	private int duration;
	
	/** The actual reload timer */
	private transient int tick;
	
	@Override
	protected void doInit() {
	}

	@Override
	protected void tick() {
		// While the player is spawning the timer stays at zero, so no shot can fire.
		if (Invaders.getGameState().getPlayer().isSpawning()) {
			tick = 0;
		} else if (tick < reload[Invaders.getGameState().getAddOn()]) {
			tick ++;
		} else if (Binding.isBindingDown("shoot.binding") || Binding.isBindingDown("shoot.binding.alt") || Mouse.isButtonDown(0)) {
			fire();
		}
		// Runs after every branch, so the screen's reload gauge updates even on spawning or firing
		// ticks.
		GameScreen.setLaserReload(tick, reload[Invaders.getGameState().getAddOn()]);
	}

	private void fire() {
		LaserEffect laserEffect = new LaserEffect(width, color, duration, getOffsetX(), getOffsetY());
		laserEffect.spawn(GameScreen.getInstance());
		SFX.laserBeam();
		tick = 0;
	}

}
