/*
 * Launches DRONES (three) attack drones on the game screen when collected, after the base collect
 * has run. In the exotic powerup cycle that shooting steps through, its next type is
 * DefenceDronePowerup.
 */
package lorlenex.powerups;

import lorlenex.AttackDrone;
import lorlenex.GameScreen;
import lorlenex.Powerup;
import lorlenex.Res;

/**
 * Launches attack drones that ram gidrahs
 */
public class AttackDronePowerup extends Powerup {

	private static final long serialVersionUID = 1L;

	/** Drones launched */
	private static final int DRONES = 3;

	public AttackDronePowerup() {
		super("ATTACK DRONES");
	}

	/**
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		sprite.setAppearance(Res.getAttackDronePowerupAppearance());
	}

	/**
	 * @see lorlenex.Powerup#collect()
	 */
	protected void collect() {
		super.collect();
		// Each pass spawns a separate AttackDrone, so one pickup leaves three active.
		for (int i = 0; i < DRONES; i++) {
			new AttackDrone().spawn(GameScreen.getInstance());
		}
	}

	/**
	 * @see lorlenex.Powerup#getNextType()
	 */
	protected Powerup getNextType() {
		return new DefenceDronePowerup();
	}
}
