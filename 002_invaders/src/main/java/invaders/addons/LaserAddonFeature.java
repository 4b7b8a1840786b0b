/*
 * Drives a laser add-on once per tick: it charges up to reload, then spawns a laser effect at the
 * add-on offset while any shoot input is held, plays the sound and restarts the charge.
 */
package invaders.addons;

import invaders.AddonFeature;
import invaders.GameScreen;
import invaders.SFX;

import net.puppygames.applet.Binding;

import org.lwjgl.input.Mouse;
import org.lwjgl.util.Color;

/**
 * Laser tracker.
 */
public class LaserAddonFeature extends AddonFeature {
	
	private static final long serialVersionUID = 1L;
	
	// Fields. Definitions.
	private int reload;
	private float width;
	private Color color;
	private int duration;
	
	// Fields. State.
	private transient int tick;

	/**
	 */
	public LaserAddonFeature() {
	}

	/**
	 * (Overridden method)
	 * @see invaders.AddonFeature#doInit()
	 */
	@Override
	protected void doInit() {
		
	}

	/**
	 * (Overridden method)
	 * @see invaders.AddonFeature#tick()
	 */
	@Override
	protected void tick() {
		if (tick < reload) {
			tick++;
		} else if (Binding.isBindingDown("shoot.binding") || Binding.isBindingDown("shoot.binding.alt") || Mouse.isButtonDown(0)) {
			fire();
		}
		// Progress is reported every tick, so the reload display also tracks the drop to zero
		// after each shot.
		GameScreen.setLaserReload(tick, reload);
	}
	
	/**
	 * Fires the laser
	 */
	private void fire() {
		LaserEffect laserEffect = new LaserEffect(width, color, duration, getOffsetX(), getOffsetY());
		laserEffect.spawn(GameScreen.getInstance());
		SFX.laserBeam();
		tick = 0;
	}

}
