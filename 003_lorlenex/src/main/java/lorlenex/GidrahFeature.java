/*
 * Defines data-driven enemy types ("gidrahs") and the live enemies spawned from them. At load time
 * each type derives its hit points, armour, difficulty and score from its brain, movement and
 * level, and registration sorts it into static pools: ordinary, exotic, boss and assault. Static
 * spawn methods choose a type from those pools using the level, the player's upgrades and a
 * carried-over difficulty adjustment, then spawn an instance. Each instance moves through spawn,
 * wait and alive phases, ticking its brain and movement once alive, and handles freezing, damage,
 * scoring and death. The shared count numGidrahs goes up in doSpawn and doRespawn and down in
 * doRemove.
 */
package lorlenex;

import com.shavenpuppy.jglib.Resource.Loader;
import com.shavenpuppy.jglib.Resources;
import com.shavenpuppy.jglib.openal.ALBuffer;
import com.shavenpuppy.jglib.resources.Feature;
import com.shavenpuppy.jglib.sound.SoundEffect;
import com.shavenpuppy.jglib.sprites.AnimatedAppearanceResource;
import com.shavenpuppy.jglib.sprites.SerializedSprite;
import com.shavenpuppy.jglib.sprites.Sprite;
import com.shavenpuppy.jglib.util.Util;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.puppygames.applet.Game;
import net.puppygames.applet.Screen;
import net.puppygames.applet.effects.Effect;
import net.puppygames.applet.effects.Emitter;
import net.puppygames.applet.effects.EmitterFeature;
import net.puppygames.applet.effects.LabelEffect;
import net.puppygames.applet.widgets.PowerDisplay;
import net.puppygames.applet.widgets.PowerDisplayFeature;

import org.lwjgl.util.Color;
import org.lwjgl.util.Point;
import org.lwjgl.util.ReadableColor;
import org.w3c.dom.Element;

import lorlenex.brains.MinelayerBrainFeature;
import lorlenex.brains.ShooterBrainFeature;
import lorlenex.brains.SpawnerBrainFeature;
import lorlenex.movements.HVMovementFeature;
import lorlenex.movements.PerimeterMovementFeature;
import lorlenex.movements.ScuttleMovementFeature;
import lorlenex.movements.XYMovementFeature;

/**
 * Feature: Basic gidrah
 */
public class GidrahFeature extends Feature {
	private static final long serialVersionUID = 1L;

	/**
	 * Ordinary non-boss types, meaning any without a spawner or minelayer brain and without
	 * scuttle or perimeter movement; createGidrah indexes into it by a difficulty-based range.
	 */
	private static final List TYPES = new ArrayList(64);
	private static final List EXOTIC = new ArrayList(64);
	/**
	 * Bosses in registration order; createBosses walks this list cyclically.
	 */
	private static final List BOSS = new ArrayList(4);
	/**
	 * Simple shooting types, kept sorted by ascending score so a higher assault type index means a
	 * higher-scoring enemy.
	 */
	private static final List ASSAULT = new ArrayList(64);

	/**
	 * doSpawn rerolls a non-boss position while it lies closer than this to the player.
	 */
	private static final float SAFE_DISTANCE = 80f;
	
	private static final int INSET = 10;
	private static final int BOSS_INSET = 60;

	/**
	 * Freeze durations in ticks; each freeze() adds a random amount in this range to the remaining
	 * time.
	 */
	private static final int MIN_FREEZE_TIME = 6 * 60;
	private static final int MAX_FREEZE_TIME = 15 * 60;
	
	/**
	 * Colour of the default spawn effect, indexed by the type's difficulty clamped to the last
	 * entry.
	 */
	private static final ReadableColor[] SPAWN_COLOR = {
		Color.RED,
		Color.ORANGE,
		Color.YELLOW,
		Color.GREEN,
		Color.CYAN,
		Color.BLUE,
		Color.PURPLE
	};

	private static final int PHASE_SPAWN = 0;
	private static final int PHASE_WAIT = 1;
	private static final int PHASE_ALIVE = 2;

	/**
	 * Ticks spent blinking in PHASE_WAIT; also the base length of the default spawn effect.
	 */
	private static final int SPAWNWAIT_DURATION = 30;
	/**
	 * Ticks a boss stays in PHASE_SPAWN before becoming alive.
	 */
	private static final int BOSS_SPAWN_DURATION = 300;

	/*
	 * Instance
	 */
	protected static class GidrahInstance extends Entity implements Gidrah {
		/**
		 * Transient, so writeObject stores the feature's name and doRespawn looks the feature up
		 * again.
		 */
		private transient GidrahFeature gidrahFeature;
		private String gidrahFeatureName;
		private int phase;
		/**
		 * Counts ticks within the current phase and is reset to 0 at each phase change.
		 */
		private int tick;

		/**
		 * Accumulated damage, compared with hitPoints for normal enemies and with a level-based
		 * maximum for bosses.
		 */
		private int wounds;

		/**
		 * Either 1 or -1; a change to -1 mirrors the sprite on the next alive tick.
		 */
		private int facing = 1;
		private int flashTick;

		private transient Brain brainInstance;
		private transient Movement movementInstance;
		private transient Effect spawnEffect;
		private transient SoundEffect soundEffectInstance;
		private transient Sprite freezeSprite;
		private SerializedSprite serializedFreezeSprite;
		/**
		 * Ticks left frozen; 0 means not frozen. While it is positive the enemy gets one extra
		 * armour point and doTick skips all phase logic.
		 */
		private int freezeTimer;

		/**
		 * Set only for bosses, and it shows their remaining health.
		 */
		private transient PowerDisplay powerDisplayInstance;
		
		protected GidrahInstance(GidrahFeature gidrahFeature) {
			this.gidrahFeature = gidrahFeature;
		}

		/**
		 * @return whether this is a boss
		 */
		private boolean isBoss() {
			return gidrahFeature.boss;
		}

		/**
		 * Bosses, and enemies not yet alive, ignore freezing. The ice sprite is allocated only on
		 * the first freeze, so repeated freezes just lengthen the timer and restore full opacity.
		 * Velocity is zeroed.
		 */
		public void freeze() {
			if (isBoss()) {
				return;
			}
			
			if (phase != PHASE_ALIVE) {
				return;
			}
			
			if (freezeTimer == 0) {
				freezeSprite = GameScreen.getInstance().allocateSprite(this);
				freezeSprite.setLocation((int) getX(), (int) getY(), 0);
				freezeSprite.setAppearance(Res.getIceAppearance());
				freezeSprite.setLayer(4);
			}
			freezeTimer += Util.random(MIN_FREEZE_TIME, MAX_FREEZE_TIME);
			freezeSprite.setAlpha(0xff);
			vx = 0;
			vy = 0;
		}
		
		/**
		 * Transient fields are skipped by defaultWriteObject, so the ice sprite and the feature
		 * name are copied into serializable fields first.
		 */
		private void writeObject(ObjectOutputStream stream) throws IOException {
			if (freezeSprite != null) {
				serializedFreezeSprite = new SerializedSprite();
				serializedFreezeSprite.fromSprite(freezeSprite);
			} else {
				serializedFreezeSprite = null;
			}
			
			gidrahFeatureName = gidrahFeature.getName();
			
			stream.defaultWriteObject();
		}

		public void setFacing(int facing) {
			this.facing = facing;
		}

		/**
		 * During PHASE_SPAWN the enemy cannot collide, so it is untouchable while its spawn effect
		 * plays.
		 */
		public boolean canCollide() {
			if (isActive() && (phase == PHASE_WAIT || phase == PHASE_ALIVE)) {
				return true;
			}
			return false;
		}

		protected boolean autoRemove() {
			return !isBoss();
		}
		
		public final float getRadius() {
			return gidrahFeature.radius;
		}

		public void onCollision(Entity entity) {
			entity.onCollisionWithGidrah(this);
		}

		/**
		 * A positive amount means the kill is awarded to the player.
		 */
		protected void onCollisionWithBullet(Bullet bullet) {
			damage(bullet.getDamage());
		}

		/**
		 * Contact with a drone destroys a live non-boss outright, with no score.
		 */
		protected void onCollisionWithAttackDrone(AttackDrone drone) {
			if (isBoss()) {
				return;
			}
			
			if (isDangerous()) {
				kill(false);
			}
		}

		/**
		 * The negative amount marks drone damage, which awards score on death only for bosses.
		 */
		protected void onCollisionWithDroneBullet(DroneBullet bullet) {
			damage(-3);
		}
		
		protected void onCollisionWithDefenceDrone(DefenceDrone drone) {
			if (isBoss()) {
				return;
			}
			
			if (isDangerous()) {
				kill(false);
			}
		}

		protected void onCollisionWithPlayer(Player player) {
			if (isBoss()) {
				return;
			}
			
			if (isDangerous()) {
				kill(false);
			}
		}

		/**
		 * A shockwave kills any non-boss in any phase, and awards score.
		 */
		protected void onCollisionWithShockwave(SmartBombShock shock) {
			if (isBoss()) {
				return;
			}

			kill(true);
		}

		/**
		 * Cause damage to this gidrah
		 */
		private void damage(int amount) {
			boolean award = true;
			if (amount < 0) {
				amount = -amount;
				award = isBoss();
			}
			
			if (isBoss()) {
				// Bosses only ever take 1 point of damage from anything. If the points are negative, the
				// player gets all the points when this thing goes down.
				amount = 1;
			} else {
				// Get effective armour
				int arm = gidrahFeature.armour + (freezeTimer > 0 ? 1 : 0);
	
				amount = Math.max(0, amount - arm);
				if (amount <= 0) {
					amount = Util.random(0, arm + 1) > arm ? 1 : 0;
				}
				
				if (amount == 0) {
					Emitter emitter = Res.getDeflectEmitter().spawn(GameScreen.getInstance());
					emitter.setLocation(x, y);
					return;
				}
			}

			wounds += amount;
			boolean dead;
			if (isBoss()) {
				// The boss limit is at least 60. For example level 10 with repeat rate 4 gives 100
				// - 20 = 80, and 40 wounds then show 11 - 10*40/80 = 6 on the display. The boss
				// dies only once wounds exceed the limit, so 81 one-point hits are needed here.
				int maxWounds = Math.max(60, GameScreen.getLevel() * 10 - GameScreen.getPlayer().getRepeatRate() * 5);
				powerDisplayInstance.setUsed(11 - 10 * wounds / maxWounds);
				dead = wounds > maxWounds;
			} else {
				dead = wounds >= gidrahFeature.hitPoints;
			}
			if (dead) {
				kill(award);
			} else {
				// The flash stays on for three further updateFlash calls and clears on the fourth,
				// as flashTick counts down from 4.
				flash = true;
				flashTick = 4;
				Emitter emitter = Res.getRicochetEmitter().spawn(GameScreen.getInstance());
				emitter.setLocation(x, y);
			}
		}

		public boolean isDangerous() {
			if (phase == PHASE_ALIVE) {
				return true;
			}
			return false;
		}

		/**
		 * Score is level times base score for bosses and the player's multiplier times base score
		 * for others. A powerup may drop only for non-bosses. A frozen enemy shows the ice emitter
		 * instead of its own death emitter or sound. Otherwise the death emitter takes priority,
		 * then the type's death sound, then the default enemy death sound.
		 */
		public void kill(boolean award) {
			remove();

			if (award) {
				int amount;
				if (isBoss()) {
					amount = GameScreen.getLevel() * gidrahFeature.score;
				} else {
					amount = GameScreen.getPlayer().getMultiplier() * gidrahFeature.score;
				}
				Lorlenex.addScore(amount);

				LabelEffect le = new LabelEffect(Res.getSmallFont(), String.valueOf(amount), Color.YELLOW, Color.RED, 50, 25);
				le.setVelocity(0, 1f);
				le.setAcceleration(0, -0.013f);
				le.setLocation((int) x, (int) y);
				le.setVisible(true);
				le.spawn(GameScreen.getInstance());

				if (Lorlenex.isPowerupDue() && !isBoss()) {
					Powerup gp = Powerup.createPowerup();
					gp.x = x;
					gp.y = y;
					gp.spawn(GameScreen.getInstance());
				}
			}

			if (freezeTimer > 0) {
				Emitter emitter = Res.getIceEmitter().spawn(GameScreen.getInstance());
				emitter.setLocation(x, y);
			} else {
				if (gidrahFeature.deathEmitter != null) {
					Emitter emitter = gidrahFeature.deathEmitter.spawn(GameScreen.getInstance());
					emitter.setLocation(x, y);
				} else if (gidrahFeature.deathSoundResource != null) {
					Game.allocateSound(gidrahFeature.deathSoundResource);
				} else {
					Game.allocateSound(Res.getEnemyDeath());
				}
			}
		}


		/**
		 * While frozen, the phase tick does not advance and the brain and movement do not run. The
		 * ice fades over its last 60 ticks, so at freezeTimer 30 its alpha is 255*30/60 = 127.
		 */
		protected void doTick() {
			// Frozen?
			if (freezeTimer > 0) {
				freezeTimer--;
				
				if (freezeTimer == 0) {
					freezeSprite.deallocate();
					freezeSprite = null;
				} else {
					if (freezeTimer < 60) {
						freezeSprite.setAlpha(0xff * freezeTimer / 60);
					}
				}
				
				updateFlash();
				return;
			}

			tick++;

			switch (phase) {
				case PHASE_SPAWN :
					// The boss enters from above under the velocity set in doSpawn, and the power
					// display is kept attached to it until it goes live.
					if (isBoss()) {
						if (powerDisplayInstance != null) {
							powerDisplayInstance.setLocation((int) x + gidrahFeature.powerOffset.getX(), (int) (y - getRadius() + gidrahFeature.powerOffset.getY()));
						}
						
						// Waiting for boss to arrive
						if (tick == BOSS_SPAWN_DURATION) {
							// Arrived, become active
							phase = PHASE_ALIVE;
							tick = 0;
							if (gidrahFeature.soundEffectResource != null) {
								soundEffectInstance = Game.allocateSound(gidrahFeature.soundEffectResource);
							}
						}
						break;
					} else {
						// Non-bosses wait for the spawn effect to finish, then move to PHASE_WAIT
						// and fall through into it in the same tick with tick 0.
						if (spawnEffect != null && spawnEffect.isActive()) {
							if (spawnEffect != null) {
								spawnEffect.setLocation(x, y);
							}
							break;
						} else {
							tick = 0;
							spawnEffect = null;
							phase = PHASE_WAIT;
							if (gidrahFeature.spawnSoundResource != null) {
								// Inside this non-boss branch the spawn sound is spoken only when
								// the random roll is 0.
								if (isBoss() || Util.random(0, 4) == 0) {
									Lorlenex.speak(gidrahFeature.spawnSoundResource);
								}
							}
						}
					}
				// Visibility toggles on bit 4 of tick: ticks 0-3 are shown and 4-7 hidden,
				// repeating, for SPAWNWAIT_DURATION ticks. The enemy then goes live and falls
				// through into PHASE_ALIVE in this same tick.
				case PHASE_WAIT :
					// Waiting for activation
					if (tick < SPAWNWAIT_DURATION) {
						// Blink
						visible = (tick & 4) == 0;
						break;
					} else {
						tick = 0;
						// Become active
						phase = PHASE_ALIVE;
						visible = true;
						if (gidrahFeature.soundEffectResource != null) {
							soundEffectInstance = Game.allocateSound(gidrahFeature.soundEffectResource);
						}
						if (powerDisplayInstance != null) {
							powerDisplayInstance.setVisible(true);
						}
					}

				case PHASE_ALIVE :
					// Facing is recorded before the brain and movement run, so the sprite is
					// re-mirrored only when one of them changes it.
					int oldFacing = facing;

					if (brainInstance != null) {
						brainInstance.tick(this);						
					}
					
					if (movementInstance != null) {
						movementInstance.tick(this);
					}
		
					// Set mirror direction from facing
					if (oldFacing != facing) {
						sprite.setMirrored(facing == -1);
					}
					
					if (powerDisplayInstance != null) {
						powerDisplayInstance.setLocation((int) x + gidrahFeature.powerOffset.getX(), (int) (y - getRadius() + gidrahFeature.powerOffset.getY()));
					}

					break;
			}

			updateFlash();
		}

		private void updateFlash() {
			if (flashTick > 0) {
				flashTick--;
				flash = flashTick > 0;
			}
		}
		
		/**
		 * Bombers always drop a bomb. Otherwise a roll from 0 to 100 that reaches accuracy + level
		 * scatters the target by up to ±(aim - accuracy) on each axis. For example accuracy 60 at
		 * level 5 with a roll of 80 scatters by up to ±20, and higher levels raise the threshold
		 * so fewer shots scatter.
		 */
		public void shoot(float tx, float ty, int accuracy) {
			if (gidrahFeature.bomber) {
				bomb(tx, ty, false);
			} else {
				int aim = Util.random(0, 100);
				if (aim >= accuracy + GameScreen.getLevel()) {
					tx += Util.random(accuracy - aim, aim - accuracy);
					ty += Util.random(accuracy - aim, aim - accuracy);
				}
				EnemyBullet eb = new EnemyBullet(x, y, tx, ty);
				eb.spawn(GameScreen.getInstance());
			}
		}

		/**
		 * big selects the boss blast radius and duration; otherwise the ultra values are used.
		 */
		public void bomb(float tx, float ty, boolean big) {
			Bomb b = new Bomb(x, y, tx, ty, big ? Bomb.BOSS_BLAST_RADIUS : Bomb.ULTRA_BLAST_RADIUS, big ? Bomb.BOSS_BLAST_DURATION : Bomb.ULTRA_BLAST_DURATION);
			b.spawn(GameScreen.getInstance());
		}

		public int getLevel() {
			return gidrahFeature.level;
		}

		public void layMine() {
			Mine mine = new Mine(gidrahFeature.level, x, y);
			mine.spawn(GameScreen.getInstance());
		}

		/**
		 * Releases everything this instance holds: the looping sound, the ice sprite and the boss
		 * power display. It also lowers the shared enemy count.
		 */
		protected void doRemove() {
			// One fewer active gidrah
			numGidrahs--;

			if (soundEffectInstance != null) {
				soundEffectInstance.stop(Game.class);
				soundEffectInstance = null;
			}
			
			// Check freezing
			if (freezeSprite != null) {
				freezeSprite.deallocate();
				freezeSprite = null;
			}
			
			if (powerDisplayInstance != null) {
				powerDisplayInstance.cleanup();
				powerDisplayInstance = null;
			}
		}

		/**
		 * Rebuilds the transient state after deserialization: the feature from its name, the ice
		 * sprite, the boss power display, and fresh brain and movement instances. Any failure is
		 * logged and the enemy is removed.
		 */
		protected void doRespawn() {
			try {
				gidrahFeature = (GidrahFeature) Resources.get(gidrahFeatureName);
				gidrahFeatureName = null;
				numGidrahs++;
				if (serializedFreezeSprite != null) {
					freezeSprite = GameScreen.getInstance().allocateSprite(this);
					try {
						serializedFreezeSprite.toSprite(freezeSprite);
						serializedFreezeSprite = null;
					} catch (Exception e) {
						e.printStackTrace(System.err);
						remove();
						return;
					}
				}
				if (isBoss()) {
					powerDisplayInstance = gidrahFeature.powerDisplayFeature.spawn(GameScreen.getInstance());
					powerDisplayInstance.setUsed(10);
					powerDisplayInstance.setVisible(true);
				}
				if (gidrahFeature.brain != null) {
					brainInstance = gidrahFeature.brain.spawn(this);
				}
				if (gidrahFeature.movement != null) {
					movementInstance = gidrahFeature.movement.spawn(this);
				}
			} catch (Exception e) {
				e.printStackTrace(System.err);
				remove();
			}
		}

		/**
		 * For a non-boss, position is chosen up to nine times: the first try plus eight retries
		 * while it is within SAFE_DISTANCE of the player. The last position is kept even if it is
		 * still too close.
		 */
		protected void doSpawn() {
			// Inc gidrahs
			numGidrahs++;

			if (!isBoss()) {
				// Pick a spawn location, trying to keep away from the player
				float distance = 0;
				int count = 0;
				do {
					setSpawnLocation();
					float dx = x - GameScreen.getPlayer().x;
					float dy = y - GameScreen.getPlayer().y;
					distance = (float) Math.sqrt(dx * dx + dy * dy);
				} while (distance < SAFE_DISTANCE && count++ < 8);

				if (gidrahFeature.spawnEmitter != null) {
					spawnEffect = gidrahFeature.spawnEmitter.spawn(GameScreen.getInstance());
					spawnEffect.setLocation(x, y);
				} else {
					// For example difficulty 3 gives a green effect lasting 30 + 30 = 60 ticks,
					// and any difficulty of 6 or more uses purple.
					int d = Math.min(SPAWN_COLOR.length - 1, gidrahFeature.difficulty);
					spawnEffect = new SpawnEffect((int) x, (int) y, SPAWN_COLOR[d], SPAWNWAIT_DURATION + gidrahFeature.difficulty * 10);
					spawnEffect.spawn(GameScreen.getInstance());
				}

				visible = false;
			} else {
				// Arrive at top of screen
				x = Game.getWidth() / 2;
				y = Game.getHeight() + getRadius();
				vy = -0.5f;
				
				powerDisplayInstance = gidrahFeature.powerDisplayFeature.spawn(GameScreen.getInstance());
				powerDisplayInstance.setUsed(10);
			}
			
			sprite.setAppearance(gidrahFeature.animationAppearance);

			if (gidrahFeature.brain != null) {
				brainInstance = gidrahFeature.brain.spawn(this);
			}
			
			if (gidrahFeature.movement != null) {
				movementInstance = gidrahFeature.movement.spawn(this);				
			}
		}
		
		/**
		 * A spawn type starting with 'e' places the enemy on a random edge; any other type, or
		 * none, places it anywhere on the 16-unit grid. The fixed 26 on the bottom and left equals
		 * 16 + INSET, and the top and right values mirror it from the far side.
		 */
		private void setSpawnLocation() {
			int inset = isBoss() ? BOSS_INSET : INSET;
			if (gidrahFeature.spawnType == null || gidrahFeature.spawnType.charAt(0) != 'e') {
				x = Util.random(0, ((Lorlenex.getWidth() - 16 * 2) - inset * 2) / 16) * 16 + 16 + inset;
				// Columns and rows snap to a 16-unit grid inside the border and inset. E.g. height
				// 480 and inset 10 give (480 - 32 - 20) / 16 = 26, so y = random(0, 26) * 16 + 26.
				y = Util.random(0, ((Lorlenex.getHeight() - 16 * 2) - inset * 2) / 16) * 16 + 16 + inset;
			} else {
				int edge = Util.random(0, 3);
				switch (edge) {
					case 0 :
						// Bottom
						x = Util.random(0, ((Lorlenex.getWidth() - 16 * 2) - inset * 2) / 16) * 16 + 16 + inset;
						y = 26;
						break;
					case 1 :
						// Top
						x = Util.random(0, ((Lorlenex.getWidth() - 16 * 2) - inset * 2) / 16) * 16 + 16 + inset;
						y = Lorlenex.getHeight() - 16 - inset;
						break;
					case 2 :
						// Left
						x = 26;
						y = Util.random(0, ((Lorlenex.getHeight() - 16 * 2) - inset * 2) / 16) * 16 + 16 + inset;
						break;
					case 3 :
						// Right
						x = Lorlenex.getWidth() - 16 - inset;
						y = Util.random(0, ((Lorlenex.getHeight() - 16 * 2) - inset * 2) / 16) * 16 + 16 + inset;
						break;
				}
			}
		}

		/**
		 * Exposes the current movement so that setMovement can replace it; doTick ticks whichever
		 * instance is set.
		 */
		public Movement getMovement() {
			return movementInstance;
		}
		
		public void setMovement(Movement newMovement) {
			this.movementInstance = newMovement;
		}

	}

	// Counts number of active enemies
	private static int numGidrahs = 0;
	
	/**
	 * Always 0 or negative after each selection. A negative value lowers both ends of the next
	 * ordinary pick range, and while it is nonzero the every-third-spawn exotic rule is off.
	 */
	private static int difficultyAdjustment = 0;
	
	/**
	 * Calls to createGidrah since the last exotic attempt.
	 */
	private static int exoticCount;
	
	/* Design-time parameters */
	private float radius;
	/**
	 * For non-bosses, load overwrites armour, hitPoints, score and difficulty with derived values;
	 * for bosses it fixes hitPoints and score.
	 */
	private int level;
	private int armour;
	private int hitPoints;
	private String animation;
	private int score;
	private EmitterFeature spawnEmitter;
	private EmitterFeature deathEmitter;
	private String spawnType;
	private int difficulty;
	
	private BrainFeature brain;
	private MovementFeature movement;
	private boolean boss;
	private boolean bomber;
	private String spawnSound;
	private String soundEffect;
	private String powerDisplay;
	private Point powerOffset;
	private String deathSound;

	/* Load-time parameters */
	private transient AnimatedAppearanceResource animationAppearance;
	private transient ALBuffer soundEffectResource;
	private transient ALBuffer spawnSoundResource;
	private transient ALBuffer deathSoundResource;
	private transient PowerDisplayFeature powerDisplayFeature;
	
	public GidrahFeature(String name) {
		super(name);
		setAutoCreated();
	}

	/**
	 * Each call creates and spawns a new independent instance sharing this feature.
	 */
	public final Gidrah spawn(Screen screen) {
		GidrahInstance ret = new GidrahInstance(this);
		ret.spawn(screen);
		return ret;
	}

	/* (non-Javadoc)
	 * @see com.shavenpuppy.jglib.resources.Feature#doRegister()
	 */
	protected void doRegister() {
		if (boss) {
			BOSS.add(this);
		} else {
			if (brain instanceof SpawnerBrainFeature || brain instanceof MinelayerBrainFeature || movement instanceof ScuttleMovementFeature || movement instanceof PerimeterMovementFeature) {
				EXOTIC.add(this);
			} else {
				TYPES.add(this);
			}
		}
		if (!boss) {
			if ((movement instanceof HVMovementFeature || movement instanceof XYMovementFeature || movement instanceof ScuttleMovementFeature) && (brain instanceof ShooterBrainFeature)) {
				// Assault list consists of simple shooting gidrahs, sorted by score
				ASSAULT.add(this);
				Collections.sort(ASSAULT, new Comparator() {
					public int compare(Object o1, Object o2) {
						GidrahFeature g0 = (GidrahFeature) o1;
						GidrahFeature g1 = (GidrahFeature) o2;
						if (g0.score > g1.score) {
							return 1;
						} else if (g0.score == g1.score) {
							return 0;
						} else {
							return -1;
						}
					}
				});
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.shavenpuppy.jglib.resources.Feature#doDeregister()
	 */
	protected void doDeregister() {
		if (boss) {
			BOSS.remove(this);
		} else {
			if (brain instanceof SpawnerBrainFeature || brain instanceof MinelayerBrainFeature || movement instanceof ScuttleMovementFeature || movement instanceof PerimeterMovementFeature) {
				EXOTIC.remove(this);
			} else {
				TYPES.remove(this);
			}
		}
		if (!boss) {
			if (movement instanceof HVMovementFeature || movement instanceof XYMovementFeature || movement instanceof ScuttleMovementFeature || brain == null) {
				ASSAULT.remove(this);
			}
		}
	}

	/**
	 * Reset number of gidrahs
	 */
	public static void resetNumGidrahs() {
		numGidrahs = 0;
		difficultyAdjustment = 0;
	}

	/**
	 * @return number of gidrahs
	 */
	public static int getNumGidrahs() {
		return numGidrahs;
	}

	/**
	 * Spawn a gidrah.
	 */
	public static void createGidrah() {
		exoticCount++;

		if (exoticCount > GameScreen.getLevel() || (exoticCount >= 3 && difficultyAdjustment == 0)) {
			exoticCount = 0;
			createExoticGidrah();
		} else {
			// Choose random type based on level, player bullet power, multiplier, shields and extras
			// Level determines "standard" difficulty
			// The player's upgrades increase that difficulty
			
			int time = GameScreen.getLevel() - 1;
			Player player = GameScreen.getPlayer();
			int shields = player.getShields();
			int extras = (player.isThreeWay() ? 2 : 0) + (player.isBouncy() ? 2 : 0) + (player.isInvulnerable() ? 2 : 0);
			// Weapon power and multiplier above their base values, plus shields above 5, widen the
			// pick range upward; extras (three-way, bouncy, invulnerable) shift both ends.
			int multiplier = player.getBulletPower() + player.getMultiplier() + (shields > 5 ? shields - 5 : 0) - 2;
	
			// Example: level 3 (time 2), no extras, bullet power 1, multiplier 1, 3 shields, 10
			// types. The multiplier term is 0, minBot is 0 and maxBot is 2.
			int minBot = Math.min(TYPES.size() - 1, Math.max(0, extras + time + difficultyAdjustment - TYPES.size()));
			int maxBot = Math.min(TYPES.size() - 1, Math.max(minBot, extras + multiplier + time + difficultyAdjustment));	
	
			int bot = Util.random(minBot, maxBot);							
	
			GidrahFeature gf = (GidrahFeature) TYPES.get(bot);
	
			// If that example picks a type of difficulty 3, the adjustment becomes min(0, 0 + 1 -
			// 3) = -2, which pulls the next range down by 2.
			difficultyAdjustment = Math.min(0, difficultyAdjustment + minBot + player.getMultiplier() + (shields > 5 ? shields - 5 : 0) - gf.difficulty);
	
			gf.spawn(GameScreen.getInstance());
		}
	}

	/**
	 * Spawn an assault
	 */
	public static void createAssault(int type, int number) {
		type = Math.min(ASSAULT.size() - 1, type);
		GidrahFeature gf = (GidrahFeature) ASSAULT.get(type);
		for (int i = 0; i < number; i++) {
			gf.spawn(GameScreen.getInstance());
		}
	}

	/**
	 * Spawn bosses
	 */
	public static void createBosses() {
		int level = GameScreen.getLevel() - 1;

		int numBosses = 1 + level / (GameScreen.LEVELS_PER_BOSS * BOSS.size());
		int boss = (level / GameScreen.LEVELS_PER_BOSS) % BOSS.size();
		for (int i = 0; i < numBosses; i++) {
			GidrahFeature gf = (GidrahFeature) BOSS.get(boss++);
			boss %= BOSS.size();
			gf.spawn(GameScreen.getInstance());
		}
	}
	
	private static void createExoticGidrah () {
		int time = GameScreen.getLevel() - 1;
		int shields = GameScreen.getPlayer().getShields();
		int multiplier = GameScreen.getPlayer().getBulletPower() + GameScreen.getPlayer().getMultiplier() + (shields > 5 ? shields - 5 : 0) - 1;

		// Exotics require multiplier + time of at least 10; weaker players get an ordinary enemy
		// instead.
		if (multiplier + time < 10) {
			// Too easy - spawn an ordinary gidrah instead
			createGidrah();
			return;
		}

		// Example: time 6, multiplier 5 and 8 exotics give minBot 0 and maxBot min(7, 1) = 1.
		int minBot = Math.min(EXOTIC.size() - 1, Math.max(0, time - EXOTIC.size()));
		int maxBot = Math.min(EXOTIC.size() - 1, Math.max(minBot, multiplier + time - 10));	

		int bot = Util.random(minBot, maxBot);							

		GidrahFeature gf = (GidrahFeature) EXOTIC.get(bot);

		difficultyAdjustment = Math.min(0, minBot + multiplier + difficultyAdjustment - gf.difficulty);

		gf.spawn(GameScreen.getInstance());
	}

	/* (non-Javadoc)
	 * @see com.shavenpuppy.jglib.resources.Feature#load(org.w3c.dom.Element, com.shavenpuppy.jglib.Resource$Loader)
	 */
	public void load(Element element, Loader loader) throws Exception {
		super.load(element, loader);

		if (boss) {
			score = 1000;
			hitPoints = 100;
		} else {
			int bhp = brain == null ? 1 : brain.getHitPoints();
			int mhp = movement == null ? 4 : movement.getHitPoints();

			hitPoints = (bhp + mhp) * (level + 1);

			int ba = brain == null ? 0 : brain.getArmour();
			int ma = movement == null ? 0 : movement.getArmour();
	
			armour = ba + ma + level; // Assume higher levels are tougher

			// More hitpoints earn more points
			float hpScore;
			if (hitPoints < 2) {
				hpScore = 1f;
			} else if (hitPoints < 4) {
				hpScore = 1.5f;
			} else if (hitPoints < 6) {
				hpScore = 2.0f;
			} else if (hitPoints < 12) {
				hpScore = 2.5f;
			} else if (hitPoints < 20) {
				hpScore = 3.0f;
			} else if (hitPoints < 30) {
				hpScore = 3.5f;
			} else if (hitPoints < 40) {
				hpScore = 4.0f;
			} else if (hitPoints < 50) {
				hpScore = 4.5f;
			} else {
				hpScore = 5.0f;
			}
			
			int bd = (brain == null) ? -1 : brain.getDifficulty();
			int md = (movement == null) ? -1 : movement.getDifficulty();

			// Difficulty feeds into spawn selection and the spawn effect
			difficulty = Math.max(0, bd + md + level + (bomber ? 2 : 0));

			int bs = (brain == null) ? 10 : brain.getScore();
			int ms = (movement == null) ? 0 : movement.getScore();
	
			// Coerce score to 50 point brackets, plus a little extra
			score = (((int) ((bs + ms) * hpScore) / 50) * 50 + 50) * (difficulty + 1);
		}

		assert hitPoints > 0;
		assert score > 0;
		
		// A type without movement gets "random", which does not start with 'e', so it spawns
		// anywhere on the grid.
		spawnType = movement == null ? "random" : movement.getSpawnType();
	}

	/**
	 * Clears only the carried adjustment; numGidrahs and exoticCount are left unchanged.
	 */
	public static void resetDifficulty() {
		difficultyAdjustment = 0;
	}

}
