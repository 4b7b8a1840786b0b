package lorlenex.powerups;

import lorlenex.GameScreen;
import lorlenex.Powerup;
import lorlenex.Res;
import lorlenex.SmartBombShock;

/**
 * Sets off a smart bomb shockwave where it is collected
 */
public class SmartBombPowerup extends Powerup {

	private static final long serialVersionUID = 1L;

	public SmartBombPowerup() {
		super("SMART BOMB");
	}

	/**
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		sprite.setAppearance(Res.getPowerupSmartBombImage());
	}

	/**
	 * @see lorlenex.Powerup#collect()
	 */
	protected void collect() {
		super.collect();
		new SmartBombShock(x, y).spawn(GameScreen.getInstance());
	}

	/**
	 * @see lorlenex.Powerup#getNextType()
	 */
	protected Powerup getNextType() {
		return new ShieldPowerup();
	}
}
