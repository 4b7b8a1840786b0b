package invaders;

import net.puppygames.applet.Game;
import net.puppygames.applet.effects.Emitter;
import net.puppygames.applet.effects.LabelEffect;

import org.lwjgl.util.Color;
import org.lwjgl.util.ReadableColor;

/**
 * A parachute
 */
public class Parachute extends Entity {
	
	/** Version ID */
	private static final long serialVersionUID = 1L;
	
	/** Number that exist */
	private static int numParachutes;

	// Movement

	/** Maximum Y velocity */
	private static final float MAX_VY = -2.0f;
	
	/** The y-acceleration */
	private static final float ACCELERATION = 0.01f;
	
	/** The x-deceleration */
	private static final float DECELERATION = 0.99f;

	/** Velocity x */
	private float vx;

	/** Velocity y */
	private float vy;
	
	/** Initial range clip */
	private static final float VX_RANGE = 1;
	
	/** Immune after birth */
	private static final int IMMUNE = 30;
	
	/** Immune counter */
	private int immune;
	
	/**
	 * Constructor for Parachute
	 * @param source the Gidrah the parachute drops from
	 */
	public Parachute(Gidrah source) {
		setLocation(source.getX(), source.getY());
		// vx is uniform in [-1, 1). In the left third it is forced rightwards and in the right
		// third leftwards, so the drift heads towards the centre.
		vx = (float) Math.random() * VX_RANGE * 2 - VX_RANGE;
		if (getX() < Game.getScale() * 0.33f) {
			vx = Math.abs(vx);
		} else if (getX() > Game.getScale() * 0.66f) {
			vx = - Math.abs(vx);
		}
		
		spawn(GameScreen.getInstance());
		// Immunity starts after spawn. For 30 ticks lasers, bullets and smartbombs pass through,
		// but the player can still capture.
		immune = IMMUNE;
	}

	/**
	 * @see Entity#doSpawn()
	 */
	protected void doSpawn() {
		// The appearance set changes every 20 levels.
		requestSetAppearance(Res.getParachuteLayers(Invaders.getGameState().getLevel()/20));
		// numParachutes counts spawns and respawns minus removals through doRemove.
		numParachutes ++;
	}
	
	/**
	 * @see Entity#doRespawn()
	 */
	protected void doRespawn() {
		numParachutes ++;
	}
	
	/**
	 * @see Entity#doRemove()
	 */
	protected void doRemove() {
		numParachutes --;
	}

	/**
	 * @return the number of parachutes
	 */
	public static int getNumParachutes() {
		return numParachutes;
	}

	/**
	 * @see Entity#canCollide()
	 */
	public boolean canCollide() {
		return true;
	}

	/**
	 * @see Entity#onCollision(Entity)
	 */
	public void onCollision(Entity other) {
		other.onCollisionWithParachute(this);
	}

	/**
	 * @see Entity#onCollisionWithLaser(Laser)
	 */
	public void onCollisionWithLaser(Laser laser) {
		if (immune > 0) {
			return;
		}
		
		kill();
	}
	
	/**
	 * @see Entity#onCollisionWithBullet(Bullet)
	 */
	public void onCollisionWithBullet(Bullet bullet) {
		if (immune > 0) {
			return;
		}

		kill();
	}

	/**
	 * @see Entity#onCollisionWithSmartbomb(Smartbomb)
	 */
	public void onCollisionWithSmartbomb(Smartbomb smartBomb) {
		if (immune > 0) {
			return;
		}
		
		kill();
	}
	
	/**
	 * @see Entity#onCollisionWithPlayer(Player)
	 */
	public void onCollisionWithPlayer(Player player) {
		capture();
	}

	/**
	 * Kill, with big explosion etc.
	 */
	private void kill() {
		Emitter e = Res.getParachuteExplosionEmitter().spawn(GameScreen.getInstance());
		e.setLocation(getX(), getY());

		LabelEffect effect = new LabelEffect(net.puppygames.applet.Res.getTinyFont(), "AARGH!", ReadableColor.WHITE, ReadableColor.RED, 45, 25);
		effect.spawn(GameScreen.getInstance());
		effect.setLocation((int) getX(), (int) getY());
		effect.setVelocity(0.0f, 1.35f);
		effect.setAcceleration(0.0f, -0.025f);
		
		// The effects are placed before removal, using this parachute's position.
		remove();
		
		Invaders.getGameState().onMurdered();

	}
	
	/**
	 * @see Entity#doTick()
	 */
	protected void doTick() {
		if (immune > 0) {
			immune --;
		}
		
		// Bring to heel
		if (vy > MAX_VY) {
			// vy falls by 0.01 per tick until it passes -2. From rest it takes about 200 ticks to
			// reach full speed, and it may end slightly below -2.
			vy -= ACCELERATION;
		}
		
		// Sideways speed loses 1% per tick, e.g. 1.0 becomes about 0.37 after 100 ticks.
		vx *= DECELERATION;
		
		setLocation(getX() + vx, getY() + vy);
	}
	
	/** Capture bonus colour */
	private static final Color CAPTURE_BONUS_COLOR = new Color(184, 255, 0, 200);
	
	/**
	 * Capture this bastard
	 */
	private void capture() {

		// Show bonus
		int bonus = (Invaders.getGameState().getLevel()/20 * 50) + 100;
		// The bonus rises by 50 every 20 levels: level 45 gives 2 * 50 + 100 = 200.
		LabelEffect effect = new LabelEffect(Res.getMessageFont(), "CAPTURE BONUS $" + bonus, ReadableColor.WHITE, CAPTURE_BONUS_COLOR, 55, 20);
		effect.spawn(GameScreen.getInstance());
		effect.setLocation((int)getX(), 37.0f);
		effect.setVelocity(0.0f, -1.1f);
		effect.setAcceleration(0.0f, 0.02f);
		
		// Award money
		Invaders.getGameState().addMoney(bonus);
		
		// Show effect
		Emitter e = Res.getParachuteCollectEmitter().spawn(GameScreen.getInstance());
		e.setLocation(getX(), getY());

		// Remove
		remove();
		Invaders.getGameState().bumpSaucer();
		Invaders.getGameState().onCaptured();
	}
	
	/**
	 * @see Entity#onAutoRemove()
	 */
	protected void onAutoRemove() {
		// Only a parachute leaving through the visible bottom edge counts as an escape. Removal
		// anywhere else costs nothing.
		if (getY() > 10) {
			// Unseen; too high up
			return;
		}
		
		if (getX() < 0 || getX() >= Game.getScale()) {
			// Unseen; too far left or right
			return;
		}
		
		// Good escape!
		int penalty = (Invaders.getGameState().getLevel()/20 * 50) + 100;
		// The penalty mirrors the capture bonus, so an escape at a level loses what a capture
		// there would have earned.
		LabelEffect effect = new LabelEffect(Res.getMessageFont(), "ESCAPE PENALTY! -$" + penalty, ReadableColor.WHITE, ReadableColor.RED, 90, 30);
		effect.spawn(GameScreen.getInstance());
		effect.setLocation((int) getX(), 0);
		effect.setVelocity(0.0f, 0.5f);
		effect.setAcceleration(0.0f, -0.005f);

		SFX.missParachute();

		Invaders.getGameState().addMoney(-penalty);
		
		Invaders.getGameState().onEscaped();
	}
	
	/**
	 * @see Entity#getRadius()
	 */
	public float getRadius() {
		return 8;
	}

	/**
	 * @see Entity#canCollideWithLaser()
	 */
	public boolean canCollideWithLaser() {
		return true;
	}
	
}
