package invaders.addons;

import invaders.AddonFeature;
import invaders.Bullet;
import invaders.BulletFeature;
import invaders.GameScreen;
import invaders.Invaders;

import net.puppygames.applet.Binding;

import org.lwjgl.input.Mouse;

public class ExtraGunAddonFeature extends AddonFeature {

	/** SUID */
	private static final long serialVersionUID = 1L;

	/** Rate of fire for this addon, level dependent */
	private int[] rate;

	/** Reload time for this addon, level dependent */
	private int[] reload;
	
	/** Description of the munition to shoot */
	private String bullet;
	
	/** Internal timer */
	private transient int tick;

	/** Bullet feature to spawn */
	private transient BulletFeature bulletFeature;

	/** Was firing in the last tick? */
	private transient boolean wasFiring;

	@Override
	protected void doInit() {
	}

	@Override
	protected void tick() {
		// While the player is spawning, the timer restarts. In rate mode wasFiring is also forced
		// true, so a button still held at respawn must be released before it counts again.
		if (Invaders.getGameState().getPlayer().isSpawning()) {
			wasFiring = true;
			tick = 0;
		}

		if (reload != null) {
			// The current add-on level indexes both reload and rate, so it must be within the
			// bounds of these arrays.
			if (tick >= reload[Invaders.getGameState().getAddOn()]) {
				if (Binding.isBindingDown("shoot.binding") || Binding.isBindingDown("shoot.binding.alt") || Mouse.isButtonDown(0)) {
					fire();
				}
			} else {
				tick++;
			}
			GameScreen.setRocketReload(tick, reload[Invaders.getGameState().getAddOn()]);
		} else {
			if (Binding.isBindingDown("shoot.binding") || Binding.isBindingDown("shoot.binding.alt") || Mouse.isButtonDown(0)) {
				// Are we continuing to fire? Discount this.
				if (wasFiring) {
					return;
				}
				
				wasFiring = true;

				// Still counting up to the rate of fire
				if (tick < rate[Invaders.getGameState().getAddOn()]) {
					tick++;
					return;
				}
				
				fire();
			} else {
				wasFiring = false;
			}
		}
	}

	private void fire() {
		Bullet bullet = bulletFeature.spawn(GameScreen.getInstance());
		bullet.setLocation(GameScreen.getPlayer().getX()+getOffsetX(), GameScreen.getPlayer().getY()+getOffsetY());
		
		// Resetting here makes the next shot wait a full reload or rate count again.
		tick = 0;
	}
	
}
