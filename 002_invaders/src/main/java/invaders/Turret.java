/*
 * Implements a gun turret that rides on a parent Gidrah at a fixed offset, which doTick reapplies
 * every tick. It can be hit only while the parent can collide. Bullets and lasers lower its hit
 * points; under a third of the base hit points it starts a smoke emitter, and at zero it explodes
 * and removes itself. When its animation raises event 1, it fires an enemy bullet from its
 * feature, adding a horizontal curve for curve-ball bullets.
 */
package invaders;

import com.shavenpuppy.jglib.util.FPMath;

import java.io.IOException;
import java.io.ObjectInputStream;

import net.puppygames.applet.effects.Emitter;

/**
 * A turret
 */
public class Turret extends Entity {

	private static final long serialVersionUID = 1L;

	// State
	private final Gidrah parent;
	private TurretFeature turretFeature;
	private int hitPoints;

	// Effects
	private transient Emitter smokeAndSparks;
	private int flashTick;
	private Bullet immune;

	/**
	 */
	public Turret(Gidrah parent, TurretFeature turretFeature) {
		this.parent = parent;
		this.turretFeature = turretFeature;
		// Extra toughness scales with the game's total multiplier using integer division: base 10
		// with a multiplier of 7 gives 10 + 2 = 12.
		hitPoints = turretFeature.getHitPoints() + (Invaders.getGameState().getTotalMultiplier() / 3);
	}

	/**
	 * Deserialization hook
	 * @param stream
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		// The feature's resources are rebuilt after deserialization. Any failure is rethrown as an
		// IOException so loading the saved game fails instead of leaving a broken turret.
		stream.defaultReadObject();
		try {
			turretFeature.create();
		} catch (Exception e) {
			e.printStackTrace(System.err);
			throw new IOException("Failed to load turret due to "+ e);
		}
	}

	/**
	 * (Overridden method)
	 * @see invaders.Entity#doSpawn()
	 */
	@Override
	protected void doSpawn() {
		setAppearance(turretFeature.getAnimation());
	}

	/**
	 * (Overridden method)
	 * @see invaders.Entity#doRespawn()
	 */
	@Override
	protected void doRespawn() {
		setAppearance(turretFeature.getAnimation());
	}

	/**
	 * (Overridden method)
	 * @see invaders.Entity#canCollide()
	 */
	@Override
	public boolean canCollide() {
		return parent.canCollide();
	}

	/**
	 * (Overridden method)
	 * @see invaders.Entity#onCollision(invaders.Entity)
	 */
	@Override
	public void onCollision(Entity entity) {
		entity.onCollisionWithTurret(this);
	}

	/**
	 * (Overridden method)
	 * @see invaders.Entity#getRadius()
	 */
	@Override
	public float getRadius() {
		return 12f;
	}

	/**
	 * (Overridden method)
	 * @see invaders.Entity#canCollideWithLaser()
	 */
	@Override
	public boolean canCollideWithLaser() {
		return canCollide();
	}

	/**
	 * (Overridden method)
	 * @see invaders.Entity#onCollisionWithBullet(invaders.Bullet)
	 */
	@Override
	public void onCollisionWithBullet(Bullet bullet) {
		// Remembers only the last bullet, so a bullet that overlaps for several ticks damages the
		// turret once.
		if (immune == bullet) {
			return;
		}
		immune = bullet;
		damage(bullet.getDamage());
	}
	
	/**
	 * (Overridden method)
	 * @see invaders.Entity#onCollisionWithLaser(invaders.Laser)
	 */
	@Override
	public void onCollisionWithLaser(Laser laser) {
		// A laser costs one hit point per collision call, so a beam held on the turret wears it
		// down tick by tick.
		damage(1);		
	}

	/**
	 * Inflict damage
	 * @param wounds
	 */
	private void damage(int wounds) {
		hitPoints-=wounds;
		if (hitPoints <= 0) {
			kill();
		} else if (smokeAndSparks == null && hitPoints <= turretFeature.getHitPoints() / 3) {
			smokeAndSparks = Res.getTurretSmokeAndSparksEmitter().spawn(GameScreen.getInstance());
			smokeAndSparks.setLocation(getX(), getY());
			setFlash(true);
			// doTick counts this down and turns the flash off after two ticks.
			flashTick = 2;
		} else {
			Emitter e = Res.getTurretRicochetEmitterFeature().spawn(GameScreen.getInstance());
			e.setLocation(getX(), getY());
			setFlash(true);
			flashTick = 2;
		}
	}
	
	/**
	 * Kill the turret
	 */
	public void kill() {
		// Guards against a second explosion if kill is reached again after removal.
		if (!isActive()) {
			return;
		}

		Emitter e = Res.getTurretExplosionEmitterFeature().spawn(GameScreen.getInstance());
		e.setLocation(getX(), getY());
		remove();
	}
	
	/**
	 * (Overridden method)
	 * @see invaders.Entity#doRemove()
	 */
	@Override
	protected void doRemove() {
		if (smokeAndSparks != null) {
			smokeAndSparks.remove();
			smokeAndSparks = null;
		}
	}

	/**
	 * (Overridden method)
	 * @see invaders.Entity#doTick()
	 */
	@Override
	protected void doTick() {
		
		// Move to turret location
		setLocation(parent.getX() + turretFeature.getX(), parent.getY() + turretFeature.getY());
		if (smokeAndSparks != null) {
			smokeAndSparks.setLocation(getX(), getY());
		}

		// Flash
		if (flashTick > 0) {
			flashTick--;
			if (flashTick == 0) {
				setFlash(false);
			}
		}

		// Shoot event
		if (getEvent() == 1) {
			// The event is cleared before the parent check, so a shot skipped while the parent
			// cannot collide is dropped, not delayed.
			setEvent(0);
			if (!parent.canCollide()) {
				return;
			}
			
			EnemyBullet eb = turretFeature.getBullet().spawn(GameScreen.getInstance());
			eb.setLocation(getX(), getY());
			if (turretFeature.getBullet().isCurveBall()) {
				float vx = parent.getBehaviourInstance().getVX();
				int angle = getAngle();
				// The angle is a fixed-point fraction of a full turn, turned into radians. Its
				// cosine times the bullet's initial speed gives the horizontal component; at angle
				// 0 that is the full speed. The parent's own horizontal velocity is added on top.
				float avx = (float) Math.cos(FPMath.doubleValue(angle) * Math.PI * 2.0) * turretFeature.getBullet().getInitialVelocity();
				eb.setVX(avx + vx);
			}
		}
	}

}
