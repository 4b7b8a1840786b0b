/*
 * Adds one shield to the player when collected, after the base collect. Its next type in the
 * standard cycle is ScorePowerup.
 */
package lorlenex.powerups;

import lorlenex.GameScreen;
import lorlenex.Player;
import lorlenex.Powerup;
import lorlenex.Res;

/**
 * Gives the player one more shield
 */
public class ShieldPowerup extends Powerup {

	private static final long serialVersionUID = 1L;

	public ShieldPowerup() {
		super("SHIELD +1");
	}

	/**
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		sprite.setAppearance(Res.getPowerupShieldImage());
	}

	/**
	 * @see lorlenex.Powerup#collect()
	 */
	protected void collect() {
		super.collect();
		Player player = GameScreen.getPlayer();
		// No cap applies here, so a player with five shields goes to six.
		player.setShields(player.getShields() + 1);
	}

	/**
	 * @see lorlenex.Powerup#getNextType()
	 */
	protected Powerup getNextType() {
		return new ScorePowerup();
	}
}
