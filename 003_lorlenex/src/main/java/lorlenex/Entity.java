package lorlenex;

import com.shavenpuppy.jglib.sprites.AnimatedAppearance;
import com.shavenpuppy.jglib.sprites.SerializedSprite;
import com.shavenpuppy.jglib.sprites.Sprite;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import net.puppygames.applet.Game;
import net.puppygames.applet.Screen;

/**
 * Something that flies around
 */
public abstract class Entity implements Moveable, Serializable {

	/** Location */
	protected float x, y;
	
	/** Velocity */
	protected float vx, vy;
	
	/** Active status */
	private boolean alive = true;
	
	/** Visibility */
	protected boolean visible = true;
	
	/** Flash on white */
	protected boolean flash;
	
	/**
	 * Constructor for Entity.
	 */
	public Entity() {
		super();
	}

	/**
	 * Holds the transient sprite's state while serialized; cleared after respawn restores it.
	 */
	private SerializedSprite serializedSprite;
	protected transient Sprite sprite;
	
	/**
	 * Runs for this class only; subclasses snapshot their own extra sprites in their own
	 * writeObject.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		if (sprite != null) {
			serializedSprite = new SerializedSprite();
			serializedSprite.fromSprite(sprite);
		}
		out.defaultWriteObject();		
	}

	/**
	 * Respawn the Entity when deserialized
	 */
	public final void respawn(Screen screen) {
	
		// Re-load the sprite
		if (serializedSprite != null) {
			// If no sprite can be allocated the entity is removed and returns early, so it is
			// never re-added as tickable and doRespawn never runs.
			sprite = screen.allocateSprite(this);
			if (sprite == null) {
				remove();
				return;
			}
			
			try {
				serializedSprite.toSprite(sprite);
				serializedSprite = null;
			} catch (Exception e) {
				e.printStackTrace(System.err);
				remove();
				return;
			}
		}

		// Entities saved without a sprite still rejoin the tick list and get doRespawn.
		screen.addTickable(this);
		doRespawn();
	}
	
	/**
	 * Do respawn
	 */
	protected abstract void doRespawn();

	/**
	 * Spawn the Entity on the given screen
	 */
	public final void spawn(Screen screen) {
		// On failure the entity is removed before GameScreen.addEntity and doSpawn, yet doRemove
		// still runs, so subclass doRemove must cope with fields doSpawn never set.
		sprite = screen.allocateSprite(this);
		if (sprite == null) {
			remove();
			return;
		}

		GameScreen.addEntity(this);
		
		doSpawn();
	}
	
	/**
	 * Do spawn
	 */
	protected void doSpawn() {
		// Nothing
	}
	
	/**
	 * @return true if we can collide, fase otherwise
	 */
	public abstract boolean canCollide();
	
	/**
	 * @return true if still alive
	 */
	public final boolean isActive() {
		return alive;
	}
	
	/**
	 * Remove
	 */
	public final void remove() {
		// The sprite is released even on a repeat call; the alive check below limits doRemove to
		// one run.
		if (sprite != null) {
			sprite.deallocate();
			sprite = null;
		}

		if (!alive) {
			return;
		}
		alive = false;
		
		doRemove();
	}
	
	/**
	 * Do remove
	 */
	protected void doRemove() {
		// Nothing
	}
	
	/**
	 * Call when we've collided with something
	 * @param entity
	 */
	public abstract void onCollision(Entity entity);
	
	/**
	 * Called when we collide with a player
	 * @param player
	 */
	protected void onCollisionWithPlayer(Player player) {
		// Nothing
	}
	
	/**
	 * Called when we collide with a gidrah
	 * @param gidrah
	 */
	protected void onCollisionWithGidrah(Gidrah gidrah) {
		// Nothing
	}
	
	/**
	 * Called when we collide with a powerup
	 * @param powerup
	 */
	protected void onCollisionWithPowerup(Powerup powerup) {
		// Nothing
	}
	
	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithBullet(lorlenex.Bullet)
	 */
	protected void onCollisionWithBullet(Bullet bullet) {
		// Nothing
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithEnemyBullet(lorlenex.EnemyBullet)
	 */
	protected void onCollisionWithEnemyBullet(EnemyBullet bullet) {
		// Nothing
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithMine(lorlenex.Mine)
	 */
	protected void onCollisionWithMine(Mine mine) {
		// Nothing
	}
	
	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithShockwave(lorlenex.SmartBombShock)
	 */
	protected void onCollisionWithShockwave(SmartBombShock shock) {
		// nothing
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithBomb(lorlenex.Bomb)
	 */
	protected void onCollisionWithBomb(Bomb bomb) {
		// nothing
	}

	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithAttackDrone(lorlenex.AttackDrone)
	 */
	protected void onCollisionWithAttackDrone(AttackDrone drone) {
		// nothing
	}
	
	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithDefenceDrone(lorlenex.DefenceDrone)
	 */
	protected void onCollisionWithDefenceDrone(DefenceDrone drone) {
		// nothing
	}
	
	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithSaucer(lorlenex.Saucer)
	 */
	protected void onCollisionWithSaucer(Saucer saucer) {
		// Nothing
	}

	
	/* (non-Javadoc)
	 * @see lorlenex.Entity#onCollisionWithDroneBullet(lorlenex.DroneBullet)
	 */
	protected void onCollisionWithDroneBullet(DroneBullet bullet) {
		// Nothing
	}
	
	/**
	 * Sets appearance
	 */
	public final void setAppearance(AnimatedAppearance appearance) {
		if (sprite != null) {
			sprite.setAppearance(appearance);
		}
	}
	
	/**
	 * @param dest
	 * @return true if both entities can collide and their radii overlap
	 */
	public final boolean isTouching(Entity dest) {
		if (!canCollide() || !dest.canCollide()) {
			return false;
		}
		// A zero radius on either side means the pair never touches.
		if (getRadius() == 0.0f || dest.getRadius() == 0.0f) {
			return false;
		}
		// Squares the offsets: dx 3 and dy 4 give a distance of 5, touching only if the radii sum
		// is above 5; exactly equal counts as apart.
		float dx = dest.x - x;
		float dy = dest.y - y;
		dx *= dx;
		dy *= dy;
		if (Math.sqrt(dx + dy) < getRadius() + dest.getRadius()) {
			return true;
		}
		return false;
	}

	/**
	 * @see net.puppygames.applet.Tickable#tick()
	 */
	public final void tick() {
		// An exception while ticking removes the entity instead of propagating to the screen's
		// tick loop.
		try {
			doTick();
		} catch (Exception e) {
			System.err.println("Error ticking " + this);
			e.printStackTrace(System.err);
			remove();
		}
		
		// doTick or the error path may have removed the entity; a dead one must not move or touch
		// its freed sprite.
		if (!isActive()) {
			return;
		}
		
		x += vx;
		y += vy;
		
		// Allows a margin of four radii past each edge; with radius 1.5 the entity goes once it is
		// more than 6 units off screen.
		if (autoRemove() && (x < -getRadius() * 4.0f || x > Game.getWidth() + getRadius() * 4.0f || y < -getRadius() * 4.0f || y > Game.getHeight() + getRadius() * 4.0f)) {
			remove();
		} else if (sprite != null) {
			sprite.setLocation((int) x, (int) y, 0);
			sprite.setVisible(visible);
			sprite.setFlash(flash);
		} else {
			// An active entity with no sprite is removed.
			remove();
		}
	}
	
	/**
	 * Override this to cause the Entity to not be automatically removed when it goes offscreen
	 */
	protected boolean autoRemove() {
		return true;
	}
	
	/**
	 * Do tick
	 */
	protected void doTick() {
		// Nothing
	}
	
	/**
	 * @see lorlenex.Moveable#getX()
	 */
	public final float getX() {
		return x;
	}
	
	/**
	 * @see lorlenex.Moveable#getY()
	 */
	public final float getY() {
		return y;
	}

	/**
	 * @see lorlenex.Moveable#getVX()
	 */
	public final float getVX() {
		return vx;
	}

	/**
	 * @see lorlenex.Moveable#getVY()
	 */
	public final float getVY() {
		return vy;
	}

	/**
	 * @see lorlenex.Moveable#setLocation(float, float)
	 */
	public final void setLocation(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * @see lorlenex.Moveable#setVelocity(float, float)
	 */
	public final void setVelocity(float vx, float vy) {
		this.vx = vx;
		this.vy = vy;
	}
	
	/**
	 * @see lorlenex.Moveable#getRadius()
	 */
	public abstract float getRadius();

	
	/**
	 * Sets an event trigger
	 * @see com.shavenpuppy.jglib.sprites.Animated#setEvent(int)
	 */
	public final void setEvent(int event) {
		if (sprite != null) {
			sprite.setEvent(event);
		}
	}
	
	/**
	 * Gets an event trigger
	 * @see com.shavenpuppy.jglib.sprites.Animated#getEvent()
	 */
	public final int getEvent() {
		if (sprite != null) {
			return sprite.getEvent();
		}
		// Returns 0 when there is no sprite.
		return 0;
	}
	
	/**
	 * Sets facing
	 */
	public void setFacing(int facing) {
		// do nothing
	}
}
