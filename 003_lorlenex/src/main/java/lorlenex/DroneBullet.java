package lorlenex;

import com.shavenpuppy.jglib.sprites.SerializedSprite;
import com.shavenpuppy.jglib.sprites.Sprite;

import java.io.IOException;
import java.io.ObjectOutputStream;

import net.puppygames.applet.effects.Emitter;

/**
 * A drone's bullet
 */
public class DroneBullet extends Entity {

	/**
	 * Speed of drone bullets
	 */
	private static final float BULLET_SPEED = 2.0f;

	/** The emitter that flies with us */
	private transient Emitter emitter;

	/** The trippy background */
	private transient Sprite background;
	/**
	 * Carries the transient background's state through serialization; filled in writeObject and
	 * cleared once doRespawn has restored it.
	 */
	private SerializedSprite serializedBackground;
	
	/** The damage this bullet does */
	private int damage;
	
	/**
	 * @param x
	 * @param y
	 * @param tx
	 * @param ty
	 * @param damage
	 */
	public DroneBullet(float x, float y, float tx, float ty, int damage) {
		this.x = x;
		this.y = y;
		this.damage = damage;
		// Direction is normalised, then scaled by 2, so the bullet covers 2 units per tick toward
		// the target; from (0,0) at (30,40) dist is 50, giving vx 1.2 and vy 1.6.
		float dist = (float) Math.sqrt((x - tx) * (x - tx) + (y - ty) * (y - ty));
		this.vx = 2.0f * (tx - x) / dist;
		this.vy = 2.0f * (ty - y) / dist;
	}
	
	public int getDamage() {
		return damage;
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		sprite.setAppearance(Res.getDroneBullet());
		sprite.setLayer(2);
		emitter = Res.getDroneBulletEmitter().spawn(GameScreen.getInstance());
		emitter.setLocation(x, y);
		background = GameScreen.getInstance().allocateSprite(this);
		background.setAppearance(Res.getEnemyBulletBackground());
	}

	
	/**
	 * Java serialization calls each class's private writeObject, so this only snapshots the
	 * background; Entity's own writeObject saves the main sprite.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		if (background != null) {
			serializedBackground = new SerializedSprite();
			serializedBackground.fromSprite(background);
		}
		out.defaultWriteObject();	
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#doRespawn()
	 */
	protected void doRespawn() {
		emitter = Res.getDroneBulletEmitter().spawn(GameScreen.getInstance());
		emitter.setLocation(x, y);
		
		// Only a saved background is rebuilt; if restoring fails the bullet removes itself, and
		// doRemove then releases the emitter and new sprite.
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
	 * @see lorlenex.Entity#doRemove()
	 */
	protected void doRemove() {
		// The null checks cover a spawn whose sprite allocation failed, where remove() runs before
		// doSpawn has set these fields.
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
		// Double dispatch: the other entity decides how it reacts to a drone bullet.
		entity.onCollisionWithDroneBullet(this);
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithGidrah(lorlenex.Gidrah)
	 */
	protected void onCollisionWithGidrah(Gidrah gidrah) {
		remove();
	}
	
	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithBomb(lorlenex.Bomb)
	 */
	protected void onCollisionWithBomb(Bomb bomb) {
		remove();
	}


	/* (non-Javadoc)
	 * @see lorlenex.Entity#doTick()
	 */
	protected void doTick() {
		// doTick runs before Entity.tick adds the velocity, so the emitter and background go where
		// the main sprite will be at the end of this tick.
		float newX = x + vx;
		float newY = y + vy;
		emitter.setLocation(newX, newY);
		background.setLocation((int) newX, (int) newY, 0);
	}

}
