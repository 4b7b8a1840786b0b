package lorlenex.powerups;

import lorlenex.GameScreen;
import lorlenex.Powerup;
import lorlenex.Res;

/**
 * Makes the player fire three ways
 */
public class ThreeWayPowerup extends Powerup {

	private static final long serialVersionUID = 1L;

	public ThreeWayPowerup() {
		super("THREE WAY");
	}

	protected void doSpawn() {
		sprite.setAppearance(Res.getThreeWayPowerupAppearance());
	}

	protected void collect() {
		super.collect();
		GameScreen.getPlayer().setThreeWay();
	}

	protected Powerup getNextType() {
		return new BouncyPowerup();
	}
}
