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

	protected void doSpawn() {
		sprite.setAppearance(Res.getBouncyPowerupAppearance());
	}

	protected void collect() {
		super.collect();
		GameScreen.getPlayer().setBouncy();
	}

	protected Powerup getNextType() {
		return new AttackDronePowerup();
	}
}
