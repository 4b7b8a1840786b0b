package lorlenex.powerups;

import lorlenex.BulletFeature;
import lorlenex.GameScreen;
import lorlenex.Player;
import lorlenex.Powerup;
import lorlenex.Res;

/**
 * Raises the player's gun power by one, up to the most powerful gun
 */
public class GunPowerup extends Powerup {

	private static final long serialVersionUID = 1L;

	public GunPowerup() {
		super("GUN POWER");
	}

	/**
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		sprite.setAppearance(Res.getPowerupGunImage());
	}

	/**
	 * @see lorlenex.Powerup#collect()
	 */
	protected void collect() {
		super.collect();
		Player player = GameScreen.getPlayer();
		player.setBulletPower(Math.min(BulletFeature.getMaxBulletPower(), player.getBulletPower() + 1));
	}

	/**
	 * @see lorlenex.Powerup#getNextType()
	 */
	protected Powerup getNextType() {
		return new DamagePowerup();
	}
}
