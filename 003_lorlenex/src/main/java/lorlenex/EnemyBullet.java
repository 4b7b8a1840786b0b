package lorlenex;

import com.shavenpuppy.jglib.sprites.SerializedSprite;
import com.shavenpuppy.jglib.sprites.Sprite;

import java.io.IOException;
import java.io.ObjectOutputStream;

import net.puppygames.applet.effects.Emitter;

/**
 * An enemy bullet
 */
public class EnemyBullet extends Entity {

	/**
	 * Speed of enemy bullets
	 */
	private static final float BULLET_SPEED = 0.5f;

	/**
	 * Speed of enemy bullets, per level
	 */
	private static final float BULLET_SPEED_PER_LEVEL = 0.01f;

	/**
	 * Max speed
	 */
	private static final float MAX_BULLET_SPEED = 2.0f;
	
	/**
	 * Max number of enemy bullets on-screen at one time
	 */
	private static final int MAX_BULLETS = 24;

	/** Current total */
	private static int bullets;

	/** The emitter that flies with us */
	private transient Emitter emitter;

	/** The trippy background */
	private transient Sprite background;
	/**
	 * Carries the transient background's state through serialization; filled in writeObject and
	 * cleared once doRespawn has restored it.
	 */
	private SerializedSprite serializedBackground;
	
	/**
	 * @param x
	 * @param y
	 * @param tx
	 * @param ty
	 */
	public EnemyBullet(float x, float y, float tx, float ty) {
		this.x = x;
		this.y = y;
		float dist = (float) Math.sqrt((x - tx) * (x - tx) + (y - ty) * (y - ty));
		// Speed rises 0.01 per level from 0.5 and caps at 2.0 from level 150; at level 20 it is
		// 0.7 units per tick.
		float speed = Math.min(MAX_BULLET_SPEED, BULLET_SPEED + BULLET_SPEED_PER_LEVEL * GameScreen.getLevel());
		// Normalised direction times speed, so every bullet moves at the same rate whatever the
		// target distance.
		this.vx = speed * (tx - x) / dist;
		this.vy = speed * (ty - y) / dist;
	}

	/**
	 * Resets the bullet count
	 */
	public static void reset() {
		// Sets the count straight to zero; no doRemove runs for bullets still on screen.
		bullets = 0;
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		// Live count of enemy bullets, paired with the decrement in doRemove.
		bullets ++;
		sprite.setAppearance(Res.getEnemyBullet());
		sprite.setLayer(2);
		emitter = Res.getEnemyBulletEmitter().spawn(GameScreen.getInstance());
		emitter.setLocation(x, y);
		background = GameScreen.getInstance().allocateSprite(this);
		background.setAppearance(Res.getEnemyBulletBackground());
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#doRespawn()
	 */
	protected void doRespawn() {
		// Balances the decrement in doRemove, as doSpawn does.
		bullets ++;
		emitter = Res.getEnemyBulletEmitter().spawn(GameScreen.getInstance());
		emitter.setLocation(x, y);
		
		// Only a saved background is rebuilt; on failure the bullet removes itself and doRemove
		// releases what was allocated.
		if (serializedBackground != null) {
			
			// Re-load the background
			background = GameScreen.getInstance().allocateSprite(this);
			try {
				serializedBackground.toSprite(background);
				serializedBackground = null;
			} catch (Exception e) {
				e.printStackTrace(System.err);
				remove();
			}
		}
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#writeObject(java.io.ObjectOutputStream)
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		if (background != null) {
			serializedBackground = new SerializedSprite();
			serializedBackground.fromSprite(background);
		}
		out.defaultWriteObject();	
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#doRemove()
	 */
	protected void doRemove() {
		// remove() calls doRemove at most once per bullet, so each bullet decrements the count
		// once.
		bullets--;
		if (emitter != null) {
			emitter.remove();
			emitter = null;
		}
		if (background != null) {
			background.deallocate();
			background = null;
		}
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#canCollide()
	 */
	public boolean canCollide() {
		return true;
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#getRadius()
	 */
	public float getRadius() {
		return 1.5f;
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollision(lorlenex.Entity)
	 */
	public void onCollision(Entity entity) {
		// Double dispatch: the other entity decides how it reacts to an enemy bullet.
		entity.onCollisionWithEnemyBullet(this);
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithPlayer(lorlenex.Player)
	 */
	protected void onCollisionWithPlayer(Player player) {
		// The bullet is used up on hitting the player, a shockwave or either kind of drone.
		remove();
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithShockwave(lorlenex.SmartBombShock)
	 */
	protected void onCollisionWithShockwave(SmartBombShock shock) {
		remove();
	}
	
	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithAttackDrone(lorlenex.AttackDrone)
	 */
	protected void onCollisionWithAttackDrone(AttackDrone drone) {
		remove();
	}
	
	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithDefenceDrone(lorlenex.DefenceDrone)
	 */
	protected void onCollisionWithDefenceDrone(DefenceDrone drone) {
		remove();
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#doTick()
	 */
	protected void doTick() {
		// Runs before Entity.tick moves the bullet, so the emitter and background are placed at
		// this tick's end position.
		float newX = x + vx;
		float newY = y + vy;
		emitter.setLocation(newX, newY);
		background.setLocation((int) newX, (int) newY, 0);
	}

}
