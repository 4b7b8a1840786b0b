/*
 * Freezes the gidrahs through GameScreen.freezeGidrahs when collected, after the base collect
 * runs. Its look comes from Res, and its next type in the exotic cycle is ThreeWayPowerup.
 */
package lorlenex.powerups;

import lorlenex.GameScreen;
import lorlenex.Powerup;
import lorlenex.Res;

/**
 * Freezes the gidrahs
 */
public class FreezePowerup extends Powerup {

	private static final long serialVersionUID = 1L;

	public FreezePowerup() {
		super("FREEZE");
	}

	/**
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		sprite.setAppearance(Res.getFreezePowerupAppearance());
	}

	/**
	 * @see lorlenex.Powerup#collect()
	 */
	protected void collect() {
		super.collect();
		GameScreen.freezeGidrahs();
	}

	/**
	 * @see lorlenex.Powerup#getNextType()
	 */
	protected Powerup getNextType() {
		return new ThreeWayPowerup();
	}
}
