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

	protected void doSpawn() {
		sprite.setAppearance(Res.getFreezePowerupAppearance());
	}

	protected void collect() {
		super.collect();
		GameScreen.freezeGidrahs();
	}

	protected Powerup getNextType() {
		return new ThreeWayPowerup();
	}
}
