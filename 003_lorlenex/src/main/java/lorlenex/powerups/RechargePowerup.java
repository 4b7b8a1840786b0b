package lorlenex.powerups;

import lorlenex.GameScreen;
import lorlenex.Player;
import lorlenex.Powerup;
import lorlenex.Res;

/**
 * Recharges the player's shields to their starting level
 */
public class RechargePowerup extends Powerup {

	private static final long serialVersionUID = 1L;

	/** Shields a player starts with */
	private static final int FULL_SHIELDS = 5;

	public RechargePowerup() {
		super("SHIELDS RECHARGED");
	}

	/**
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		sprite.setAppearance(Res.getRechargePowerupAppearance());
	}

	/**
	 * @see lorlenex.Powerup#collect()
	 */
	protected void collect() {
		super.collect();
		Player player = GameScreen.getPlayer();
		player.setShields(Math.max(player.getShields(), FULL_SHIELDS));
	}

	/**
	 * @see lorlenex.Powerup#getNextType()
	 */
	protected Powerup getNextType() {
		return new FreezePowerup();
	}
}
