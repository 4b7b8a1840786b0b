package lorlenex;

import com.shavenpuppy.jglib.sound.SoundEffect;
import com.shavenpuppy.jglib.sprites.SerializedSprite;
import com.shavenpuppy.jglib.sprites.Sprite;

import java.io.IOException;
import java.io.ObjectOutputStream;

import net.puppygames.applet.Binding;
import net.puppygames.applet.Game;
import net.puppygames.applet.effects.Emitter;
import net.puppygames.applet.effects.LabelEffect;
import net.puppygames.applet.effects.StrobeEffect;

import org.lwjgl.util.Color;

/**
 * The player
 */
public class Player extends Entity {

	/** The current phase */
	int phase;

	/** Spawning */
	final static int PHASE_SPAWNING = 0;
	/** Alive and kicking */
	final static int PHASE_ALIVE = 1;
	/** Dead ... */
	final static int PHASE_DEAD = 2;
	
	/** Radius of collision detection
	 * the player is cute and so fast that
	 * it makes sense to kinda cheat a little
	 * on the radius.
	 */
	private static final float DEFAULT_RADIUS = 8f;
	/**
	 * Used as the collision radius while invulnerable, so the shield itself touches enemies.
	 */
	private static final float SHIELD_RADIUS = 18f;

	/** Number of ticks spent in phase */
	int tick;

	/** Shields */
	int shields = 5;

	/** Facing */
	int facing = 1;

	/** Bullet delay */
	int bulletTick = 0;

	/** Accumulated multiplier from level to level */
	private int accumulatedMultiplier;
	
	/** Invulnerability ticks left */
	private int invulnerability;
	
	/** Invulnerability ticks to apply */
	private final static int INVULNERABILITY_TIME = 900;
	
	/** Shield sprite */
	private transient Sprite shieldSprite;
	/**
	 * Filled only by writeObject and consumed by doRespawn.
	 */
	private SerializedSprite serializedShieldSprite;
	
	/** Invulnerability sound */
	private transient SoundEffect invulnerabilitySound;
	/** Three-way fire */
	private boolean threeWay;
	/** Is bouncy */
	private boolean bouncy;

	/** Bullet repeat rate */
	public static final int DEFAULT_REPEAT_RATE = 12;
	public static final int MAX_REPEAT_RATE = 30;
	public static final int MIN_REPEAT_RATE = 4;
	/**
	 * Ticks between shots. Larger values mean slower fire.
	 */
	private int repeatRate = DEFAULT_REPEAT_RATE;

	/** Bullet power level */
	private int bulletPower = 1;

	/** Level bonus */
	int bonus = 1000;

	/** Bonus multiplier */
	private int multiplier = 1;
	
	/** Damaged this level: no bonus multipliers */
	private boolean wasDamaged = false;
	
	/** Mega bonus */
	public static final int DEFAULT_MEGABONUS = 1000;
	/**
	 * Grows by 1000 per nextMegaBonus up to 50000, which takes 49 steps from the default.
	 */
	int megaBonus = DEFAULT_MEGABONUS;
	public static final int MAX_MEGABONUS = 50000;
	public static final int MEGABONUS_ADDER = 1000;
	
	public static final int BONUS_ADDER = 100;

	/** Speed */
	private static final int SPEED = 2;

	/** Spawn time */
	static final int SPAWN_DURATION = 60;

	/**
	 * Used both as the immune time after respawn and as the length of the flashing end of
	 * invulnerability.
	 */
	static final int EXIT_DURATION = 120;

	/** Dead time */
	static final int DEAD_DURATION = 240;
	
	/** Invulnerable time after spawning */
	int immune;
	/** Immune duration */
	static final int IMMUNE_TIME = 8;
	
	/**
	 * @see lorlenex.Entity#doSpawn()
	 */
	protected void doSpawn() {
		x = Lorlenex.getWidth() / 2;
		y = Lorlenex.getHeight() / 2;
		visible = true;
		phase = PHASE_SPAWNING;
		tick = 0;
		sprite.setAppearance(Res.getPlayerAppearance());
		facing = 1;
		// Stays paused until the player moves.
		sprite.setPaused(true);
		sprite.setLocation((int)x, (int)y, 0);
	}

	/**
	 * Respawn the player back to full strength
	 */
	protected void doRespawn() {
		// Briefly immune after respawning
		immune = EXIT_DURATION;

		// Reinitialize shield
		if (serializedShieldSprite != null) {
			// The transient shield sprite is rebuilt from the state saved by writeObject. If that
			// fails, the player is removed.
			shieldSprite = GameScreen.getInstance().allocateSprite(this);
			try {
				serializedShieldSprite.toSprite(shieldSprite);
			} catch (Exception e) {
				e.printStackTrace(System.err);
				remove();
			}
			// Cleared so the saved state is applied only once.
			serializedShieldSprite = null;
		}
		// The sound is transient, so it is reallocated when the shield survived serialization.
		if (isInvulnerable()) {
			invulnerabilitySound = Game.allocateSound(Res.getInvulnerabilitySound());
		}
	}
	
	/**
	 * De-allocate the shield sprite
	 */
	protected void doRemove() {
		if (shieldSprite != null) {
			shieldSprite.deallocate();
			shieldSprite = null;
		}
		if (invulnerabilitySound != null) {
			invulnerabilitySound.stop(Game.class);
			invulnerabilitySound = null;
		}
	}
	
	/**
	 * @see lorlenex.Entity#doTick()
	 */
	protected void doTick() {
		if (invulnerability>0) {
			--invulnerability;
			if (invulnerability == 0) {
				// Both fields are set whenever invulnerability rises from 0, so both are expected
				// to be non-null when it falls back to 0.
				shieldSprite.deallocate();
				shieldSprite = null;
				invulnerabilitySound.stop(Game.class);
				invulnerabilitySound = null;
			} else if (invulnerability < EXIT_DURATION) {
				// During the last EXIT_DURATION ticks, bit 4 of the countdown flips every 4 ticks.
				// The shield shows for 4 ticks, then hides for 4, and the sound is muted in step.
				shieldSprite.setVisible(0 == (invulnerability & 4));
				invulnerabilitySound.setGain((0 == (invulnerability & 4)) ? Res.getInvulnerabilitySound().getGain() * Game.getSFXVolume() : 0, Game.class);
			}
		}
		switch (phase) {
		case PHASE_SPAWNING:
			// The spawn tick also runs the alive tick, so the player can move and shoot while
			// blinking in.
			doSpawnTick();
			// Fall through
		case PHASE_ALIVE:
			doAliveTick();
			break;
		case PHASE_DEAD:
			doDeadTick();
			break;
		}
		if (shieldSprite != null) {
			shieldSprite.setLocation((int)getX(), (int)getY(), 0);
		}
	}

	/**
	 * Spawning tick...
	 */
	private void doSpawnTick() {
		++tick;
		if (tick > SPAWN_DURATION) {
			tick = 0;
			phase = PHASE_ALIVE;
			visible = true;
		} else {
			// Blinks 4 ticks on and 4 off. The player turns alive on tick 61, since the test is
			// tick > 60.
			visible = (tick & 4) == 0;
		}
	}

	private void doAliveTick() {
		if (Binding.isBindingDown("move.up.binding")) {
			vy = SPEED;
		} else if (Binding.isBindingDown("move.down.binding")) {
			vy = -SPEED;
		} else {
			vy = 0f;
		}
		int oldFacing = facing;
		if (Binding.isBindingDown("move.left.binding")) {
			vx = -SPEED;
			facing = -1;
		} else if (Binding.isBindingDown("move.right.binding")) {
			vx = SPEED;
			facing = 1;
		} else {
			vx = 0f;
		}

		// 0.707 is about 1/sqrt(2), so diagonal speed matches straight speed: 2 * 0.707 = 1.414
		// per axis, about 2 overall.
		if (vx != 0.0f && vy != 0.0f) {
			vx *= 0.707f;
			vy *= 0.707f;
		}

		// The next position is tested, and only the blocked axis stops, so the player can slide
		// along a wall.
		if (x + vx < DEFAULT_RADIUS || x + vx >= Lorlenex.getWidth() - DEFAULT_RADIUS) {
			vx = 0;
		}
		if (y + vy < DEFAULT_RADIUS || y + vy >= Lorlenex.getHeight() - DEFAULT_RADIUS) {
			vy = 0;
		}

		/** Check for firing */
		if (bulletTick > 0) {
			bulletTick--;

		} else {
			// The vertical and horizontal choices combine into one of eight directions. Up wins
			// over down and left over right, and a horizontal-only shot keeps fy = 0.
			int fx = 0, fy = 0;
			boolean fire = false;
			if (Binding.isBindingDown("shoot.up.binding")) {
				fx = 0;
				fy = 1;
				fire = true;
			} else if (Binding.isBindingDown("shoot.down.binding")) {
				fx = 0;
				fy = -1;
				fire = true;
			}

			if (Binding.isBindingDown("shoot.left.binding")) {
				fx = -1;
				fire = true;
			} else if (Binding.isBindingDown("shoot.right.binding")) {
				fx = 1;
				fire = true;
			}
			
			if (fire) {
				fire(fx, fy);
			}
		}

		// Update sprite. The mirror is updated on a facing change, even against a wall, and
		// facing keeps the last horizontal direction.
		if (facing != oldFacing) {
			sprite.setMirrored(facing == -1);
		}
		if (vx == 0 && vy == 0) {
			sprite.setPaused(true);
		} else {
			sprite.setPaused(false);
		}
		
		if (immune>0) {
			--immune;
			// flash toggles every 2 ticks while immune counts down.
			flash = (immune & 2) == 2;
		}
	}

	private void fire(int dx, int dy) {
		fire0(dx, dy);
		if (threeWay) {
			// Three-way fire halves the fire rate: 12 ticks becomes 24.
			bulletTick = repeatRate * 2;
			// The two extra shots go to the neighbouring directions of the eight, 45 degrees
			// either side of the main shot.
			if (dx == -1) {
				if (dy == -1) {
					fire0(-1, 0);
					fire0(0, -1);
				} else if (dy == 0) {
					fire0(-1, -1); 
					fire0(-1, 1);
				} else {
					fire0(-1, 0);
					fire0(0, 1);
				}
			} else if (dx == 0) { 
				if (dy == -1) {
					fire0(-1, -1);
					fire0(1, -1);
				} else if (dy == 0) {
					// invalid state
				} else {
					fire0(-1, 1);
					fire0(1, 1);
				}
			} else {
				if (dy == -1) {
					fire0(1, 0);
					fire0(0, -1);
				} else if (dy == 0) {
					fire0(1, 1);
					fire0(1, -1);
				} else {
					fire0(0, 1);
					fire0(1, 0);
				}
			}
		} else {
			bulletTick = repeatRate;
		}
	}
	
	private void fire0(int dx, int dy) {
		// bulletPower starts at 1, so gun index 0 is the first gun.
		Bullet b = BulletFeature.getGun(bulletPower - 1).spawn(GameScreen.getInstance());
		if (!b.isActive()) {
			return;
		}

		// Determine initial location and velocity...
		b.init(x, y, dx, dy);
	}
	
	/**
	 * @return true if we should bounce off the walls
	 */
	public boolean isBouncy() {
		return bouncy;
	}

	private void doDeadTick() {
		++tick;
		// Game over comes 240 ticks after death.
		if (tick > DEAD_DURATION) {
			remove();
			Lorlenex.gameOver();
		}
	}
	
	/**
	 * @return The number of shields the player has
	 */
	public int getShields() {
		return shields;
	}

	/**
	 * @return The firing repeat rate
	 */
	public int getRepeatRate() {
		return repeatRate;
	}
	
	public void setRepeatRate(int newRate) {
		repeatRate = newRate;
	}
	
	public void setShields(int shields) {
		this.shields = shields;
	}
	
	/**
	 * @see lorlenex.Entity#canCollide()
	 */
	public boolean canCollide() {
		if (phase == PHASE_ALIVE) {
			return true;
		}
		return false;
	}

	/**
	 * @see lorlenex.Entity#getRadius()
	 */
	public float getRadius() {
		return invulnerability>0 ? SHIELD_RADIUS : DEFAULT_RADIUS;
	}
	
	/**
	 * @see lorlenex.Entity#onCollision(lorlenex.Entity)
	 */
	public void onCollision(Entity entity) {
		entity.onCollisionWithPlayer(this);
	}

	/**
	 * @see lorlenex.Entity#onCollisionWithEnemyBullet(lorlenex.EnemyBullet)
	 */
	protected void onCollisionWithEnemyBullet(EnemyBullet enemyBullet) {
		damage(1);
	}

	/**
	 * @see lorlenex.Entity#onCollisionWithBomb(lorlenex.Bomb)
	 */
	protected void onCollisionWithBomb(Bomb bomb) {
		damage(1);
	}

	/**
	 * @see lorlenex.Entity#onCollisionWithMine(lorlenex.Mine)
	 */
	protected void onCollisionWithMine(Mine mine) {
		damage(1);
	}

	/**
	 * @see lorlenex.Entity#onCollisionWithSaucer(lorlenex.Saucer)
	 */
	protected void onCollisionWithSaucer(Saucer saucer) {
		if (GameScreen.isChallengeMode()) {
			return; // Can't be damaged in challenge mode!
		}
		damage(1);
	}

	/**
	 * @see lorlenex.Entity#onCollisionWithGidrah(lorlenex.Gidrah)
	 */
	protected void onCollisionWithGidrah(Gidrah gidrah) {
		if (gidrah.isDangerous()) {
			damage(1);
		}
	}

	/**
	 * Apply damage: decrement level/shield, and possibly explode
	 * @param amount int - amount of damage taken
	 */
	public void damage(int amount) {
		// Damage is ignored during the short post-hit window, during global immunity, and while
		// the shield is up.
		if (immune > 0 || GameScreen.isImmune() || invulnerability>0) {
			return;
		}
		shields -= amount;
		immune = IMMUNE_TIME;
		// Any hit strips the bouncy and three-way powerups and cancels the multiplier.
		bouncy = false;
		threeWay = false;

		deactivateBonus();
		wasDamaged = true;
		
		StrobeEffect se = new StrobeEffect(Color.RED, 30);
		se.spawn(GameScreen.getInstance());
		// The player dies only below zero, so starting with 5 shields the sixth hit kills.
		if (shields < 0) {
			kill();
		} else {
			Emitter emitter = Res.getPlayerDamagedEmitter().spawn(GameScreen.getInstance());
			emitter.setLocation(x, y);
		}
	}
	
	public void deactivateBonus() {
		// A multiplier of 1 means none is active, so no message is shown.
		if (multiplier < 2) {
			return;
		}
		multiplier = 1;

		LabelEffect le = new LabelEffect(Res.getSmallFont(), "Multiplier Deactivated", Color.YELLOW, Color.GREEN, 80, 40);
		le.setVelocity(0, -1);
		le.setAcceleration(0, 0.008f);
		le.setLocation((int)x, (int)y);
		le.setVisible(true);
		le.setSound(Res.getBonusDeactivated());
		le.spawn(GameScreen.getInstance());		
	}
	
	public void updateAccumulatedMultiplier() {
		accumulatedMultiplier += multiplier;
	}
	
	public int getAccumulatedMultiplier() {
		return accumulatedMultiplier;
	}
	
	public void kill() {
		phase = PHASE_DEAD;
		tick = 0;
		visible = false;
		vx = 0;
		vy = 0;
		Emitter emitter = Res.getPlayerDeathEmitter().spawn(GameScreen.getInstance());
		emitter.setLocation(x, y);
		// Same release as doRemove, so nothing outlives death.
		if (shieldSprite != null) {
			shieldSprite.deallocate();
			shieldSprite = null;
		}
		if (invulnerabilitySound != null) {
			invulnerabilitySound.stop(Game.class);
			invulnerabilitySound = null;
		}
	}

	/**
	 * Increment the multiplier
	 * @return boolean true if a new multiplier was obtained
	 */
	public boolean incMultipler() {
		// A damaged level gives no increment. The flag is cleared here, so the next call can
		// increment again. The multiplier is capped at 5.
		if (!wasDamaged) {
			if (multiplier < 5) {
				multiplier++;
				return true;
			} 		
		}
		
		wasDamaged = false;
			
		return false;
	}
	
	/**
	 * @return The current multiplier level
	 */
	public int getMultiplier() {
		return multiplier;
	}

	/**
	 * @return The current bullet power: bullet gun level + 1
	 */
	public int getBulletPower() {
		return bulletPower;
	}

	/**
	 * Set bullet power
	 * @param bulletPower The bullet power to set.
	 */
	public void setBulletPower(int bulletPower) {
		this.bulletPower = bulletPower;
	}

	/**
	 * Get current level bonus
	 * @return int
	 */
	public int getBonus() {
		return bonus;
	}
	
	/**
	 * Reset the mega bonus (on start new level)
	 */
	public void resetMegaBonus() {
		megaBonus = DEFAULT_MEGABONUS;
	}

	/**
	 * @return The level mega bonus
	 */
	public int getMegaBonus() {
		return megaBonus;
	}
	
	/**
	 * Increment the mega bonus for this level
	 */
	public void nextMegaBonus() {
		megaBonus = Math.min(MAX_MEGABONUS, megaBonus + MEGABONUS_ADDER);
	}
	
	/**
	 * Increment the bonus for this level
	 */
	public void nextBonus() {
		bonus += BONUS_ADDER;
	}
	
	/**
	 * The sprite and sound are allocated only when starting from 0. Extra pickups just add time:
	 * two pickups give 1800 ticks.
	 */
	public void setInvulnerability() {
		if (invulnerability == 0) {
			shieldSprite = GameScreen.getInstance().allocateSprite(this);
			shieldSprite.setAppearance(Res.getInvulnerabilityAppearance());
			shieldSprite.setLayer(3);
			shieldSprite.setLocation((int)getX(), (int)getY(), 0);
			invulnerabilitySound = Game.allocateSound(Res.getInvulnerabilitySound());
		}
		invulnerability += INVULNERABILITY_TIME;
	}

	public boolean isInvulnerable() {
		if (invulnerability > 0) return true;
		return false;
	}
	
	/**
	 * Set the three way powerup
	 */
	public void setThreeWay() {
		threeWay = true;
	}
	
	/**
	 * @return Returns true if three way bullets powerup is in effect
	 */
	public boolean isThreeWay() {
		return threeWay;
	}
	
	/**
	 * Set the bouncy powerup
	 */
	public void setBouncy() {
		bouncy = true;
	}
	
	/**
	 * The shield sprite is transient, so its state is copied into the serialized form before the
	 * default write.
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {
		if (shieldSprite != null) {
			serializedShieldSprite = new SerializedSprite();
			serializedShieldSprite.fromSprite(shieldSprite);
		} else {
			serializedShieldSprite = null;
		}
		stream.defaultWriteObject();
	}
}
