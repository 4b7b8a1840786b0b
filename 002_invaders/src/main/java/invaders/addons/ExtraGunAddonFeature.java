/*
 * Drives an extra gun add-on once per tick, firing bullets from the player's position plus the
 * add-on offset. A positive reload makes it a charged weapon: it counts up to reload, fires while
 * shoot is held, and reports progress to GameScreen. With no reload, each new press advances the
 * charge by one tick and fires once it reaches rate. Holding the button after that fires every
 * rate*20 ticks.
 */
package invaders.addons;

import invaders.AddonFeature;
import invaders.Bullet;
import invaders.BulletFeature;
import invaders.GameScreen;

import net.puppygames.applet.Binding;

import org.lwjgl.input.Mouse;

/**
 * Extra gun
 */
public class ExtraGunAddonFeature extends AddonFeature {
	
	private static final long serialVersionUID = 1L;
	
	// Fields. Definitions.
	private int rate;
	private int reload;
	private String bullet;
	
	// Fields. State.
	private transient int tick;
	private transient int autoFire;
	private transient BulletFeature bulletFeature;
	private transient boolean wasFiring;

	/**
	 */
	public ExtraGunAddonFeature() {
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
		if (reload > 0) {
			if (tick >= reload) {
				if (Binding.isBindingDown("shoot.binding") || Binding.isBindingDown("shoot.binding.alt") || Mouse.isButtonDown(0)) {
					fire();
				}
			} else {
				tick++;
			}
			GameScreen.setRocketReload(tick, reload);
		} else {
			if (Binding.isBindingDown("shoot.binding") || Binding.isBindingDown("shoot.binding.alt") || Mouse.isButtonDown(0)) {
				if (wasFiring) {
					// Auto fire!
					autoFire++;
					// With rate 3, a held button fires every 60 ticks.
					if (autoFire >= rate * 20) {
						fire();
						autoFire = 0;
					}
					return;
				} else {
					wasFiring = true;
				}

				if (tick < rate) {
					tick++;
					return;
				}
				fire();
			} else {
				wasFiring = false;
			}
		}
	}
	
	/**
	 * Fires a bullet
	 */
	private void fire() {
		Bullet bullet = bulletFeature.spawn(GameScreen.getInstance());
		bullet.setLocation(GameScreen.getPlayer().getX() + getOffsetX(), GameScreen.getPlayer().getY() + getOffsetY());
		// Resetting tick restarts the charge for both modes.
		tick = 0;
	}

}
