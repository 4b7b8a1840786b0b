/*
 * Turns on the player's three-way fire when collected, after the base collect runs. In the exotic
 * cycle its next type is BouncyPowerup.
 */
package lorlenex.powerups;

import lorlenex.GameScreen;
import lorlenex.Powerup;
import lorlenex.Res;

/**
 * Makes the player fire three ways
 */
public class ThreeWayPowerup extends Powerup {

	private static final long serialVersionUID = 1L;

	public ThreeWayPowerup() {
		super("THREE WAY");
	}

	/**
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		sprite.setAppearance(Res.getThreeWayPowerupAppearance());
	}

	/**
	 * @see lorlenex.Powerup#collect()
	 */
	protected void collect() {
		super.collect();
		// The flag lasts until the player takes a hit, as PowerupTest checks.
		GameScreen.getPlayer().setThreeWay();
	}

	/**
	 * @see lorlenex.Powerup#getNextType()
	 */
	protected Powerup getNextType() {
		return new BouncyPowerup();
	}
}
