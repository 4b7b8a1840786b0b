package lorlenex.powerups;

import lorlenex.GameScreen;
import lorlenex.Lorlenex;
import lorlenex.Player;
import lorlenex.Powerup;
import lorlenex.Res;

/**
 * Scores the player's level bonus, which then grows for the next one
 */
public class ScorePowerup extends Powerup {

	private static final long serialVersionUID = 1L;

	public ScorePowerup() {
		super("POINTS");
	}

	/**
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		sprite.setAppearance(Res.getPowerupBonusImage());
	}

	/**
	 * @see lorlenex.Powerup#collect()
	 */
	protected void collect() {
		super.collect();
		Player player = GameScreen.getPlayer();
		Lorlenex.addScore(player.getBonus());
		player.nextBonus();
	}

	/**
	 * Shows the bonus about to be scored
	 */
	protected String getMessage() {
		return GameScreen.getPlayer().getBonus() + " " + type;
	}

	/**
	 * @see lorlenex.Powerup#getNextType()
	 */
	protected Powerup getNextType() {
		return new GunPowerup();
	}
}
