package lorlenex.powerups;

import lorlenex.GameScreen;
import lorlenex.Player;
import lorlenex.Powerup;
import lorlenex.Res;

/**
 * Makes the player fire faster, down to the shortest repeat rate
 */
public class DamagePowerup extends Powerup {

	private static final long serialVersionUID = 1L;

	/** Ticks taken off the repeat rate */
	private static final int RATE_STEP = 2;

	public DamagePowerup() {
		super("RAPID FIRE");
	}

	/**
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		sprite.setAppearance(Res.getPowerupRateImage());
	}

	/**
	 * @see lorlenex.Powerup#collect()
	 */
	protected void collect() {
		super.collect();
		Player player = GameScreen.getPlayer();
		player.setRepeatRate(Math.max(Player.MIN_REPEAT_RATE, player.getRepeatRate() - RATE_STEP));
	}

	/**
	 * @see lorlenex.Powerup#getNextType()
	 */
	protected Powerup getNextType() {
		return new SmartBombPowerup();
	}
}
