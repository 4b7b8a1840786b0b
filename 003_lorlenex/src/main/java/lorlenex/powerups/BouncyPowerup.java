package lorlenex.powerups;

import lorlenex.GameScreen;
import lorlenex.Powerup;
import lorlenex.Res;

/**
 * Makes the player's bullets bounce off the edges of the screen
 */
public class BouncyPowerup extends Powerup {

	private static final long serialVersionUID = 1L;

	public BouncyPowerup() {
		super("BOUNCY");
	}

	/**
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		sprite.setAppearance(Res.getBouncyPowerupAppearance());
	}

	/**
	 * @see lorlenex.Powerup#collect()
	 */
	protected void collect() {
		super.collect();
		GameScreen.getPlayer().setBouncy();
	}

	/**
	 * @see lorlenex.Powerup#getNextType()
	 */
	protected Powerup getNextType() {
		return new AttackDronePowerup();
	}
}
