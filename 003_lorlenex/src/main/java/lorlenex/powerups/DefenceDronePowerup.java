package lorlenex.powerups;

import lorlenex.DefenceDrone;
import lorlenex.GameScreen;
import lorlenex.Powerup;
import lorlenex.Res;

/**
 * Leaves a defence drone at the player's position that shoots gidrahs
 */
public class DefenceDronePowerup extends Powerup {

	private static final long serialVersionUID = 1L;

	public DefenceDronePowerup() {
		super("DEFENCE DRONE");
	}

	/**
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		sprite.setAppearance(Res.getDefenceDronePowerupAppearance());
	}

	/**
	 * @see lorlenex.Powerup#collect()
	 */
	protected void collect() {
		super.collect();
		new DefenceDrone().spawn(GameScreen.getInstance());
	}

	/**
	 * @see lorlenex.Powerup#getNextType()
	 */
	protected Powerup getNextType() {
		return new InvulnerabilityPowerup();
	}
}
