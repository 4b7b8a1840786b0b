/*
 * Holds one game's score, level, phase, tick counters, player and live entity list, and is
 * serialised as a whole to save and resume a game. init starts a fresh game and reinit rebuilds
 * the screen after loading, respawning each stored entity. tick() runs once per frame as a phase
 * state machine: level breaks, normal play, boss arena, challenge stage and game over, with
 * several cases falling through into the next. It spawns enemies and on-screen labels through
 * GameScreen. tickAllEntities prunes dead entities and runs pairwise collisions, and the custom
 * serialisation hooks carry Saucer's counters along with the fields.
 */
package lorlenex;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import net.puppygames.applet.Game;
import net.puppygames.applet.GameState;
import net.puppygames.applet.effects.LabelEffect;

import org.lwjgl.util.Color;

/**
 * We put all our game state here and serialise this class as the game state
 * 
 */
class LorlenexGameState extends GameState {
	private static final long serialVersionUID = 1L;

	private static final int APPLET_MAX_LEVEL = 1;

	/**
	 * Static, so it is not serialised and is shared by every instance; it is the cursor
	 * getRandomGidrah resumes from.
	 */
	private static int randomGidrahOffset = 0;

	private int score;
	private int powerupScore;
	/**
	 * These are instance fields, so they are saved with the game; POWERUP_SCORE is the base gap
	 * between powerup thresholds and POWERUP_DELAY_RATE grows the extra gap.
	 */
	private int POWERUP_SCORE = 1000;
	private int POWERUP_DELAY_RATE = 100;
	private int powerupDelay;

	/**
	 * Order matters to getRandomGidrah's cursor; inactive entries stay here until tickAllEntities
	 * removes them.
	 */
	private final ArrayList entities = new ArrayList();
	/**
	 * Counts ticks within the current phase and is reset to 0 at most phase changes.
	 */
	private int tick; 
	private int totalTicks;
	private int saucerTick; 
	private int level; 
	private int phase; 
	/**
	 * Counts ticks in PHASE_WAIT; the level only advances on the tick it equals 0, so a negative
	 * start delays that by as many counted ticks.
	 */
	private int waitTick; 
	private Player player;
	/**
	 * Countdown to the next gidrah spawn on non-assault levels.
	 */
	private int nextBot; 
	boolean usingMouse;


		
	/**
	 * Constructor for LorlenexGameState.
	 */
	public LorlenexGameState() {
	}



	/**
	 * beginGame runs first so the screen is registered before the player and the opening labels
	 * spawn into GameScreen.instance.
	 */
	public void init() {
		GameScreen.beginGame(this);
		powerupScore = POWERUP_SCORE;
		powerupDelay = 0;		
		setTick(0);
		setLevel(1);
		setPhase(GameScreen.PHASE_PLAY);
		entities.clear();
		GidrahFeature.resetNumGidrahs();
		EnemyBullet.reset();
		player = new Player();
		player.spawn(GameScreen.instance);		

		GameScreen.initBackground();
		
		doInitMessages("PREPARE TO DIE", "Hit ESC to save game and quit");
	}


	/**
	 * Shows a large message at screen centre and a smaller one 40 pixels lower, appearing 30 ticks
	 * later.
	 */
	private void doInitMessages(String big, String small) {
		LabelEffect e = new LabelEffect(Res.getBigFont(), big, Color.WHITE, Color.RED, 40, 160);
		e.setLocation(Lorlenex.getWidth() / 2, Lorlenex.getHeight() / 2);
		e.setVisible(true);
		e.spawn(GameScreen.instance);

		e = new LabelEffect(Res.getSmallFont(), small, Color.WHITE, Color.RED, 40, 160);
		e.setDelay(30);
		e.setLocation(Lorlenex.getWidth() / 2, Lorlenex.getHeight() / 2 - 40);
		e.setVisible(true);
		e.spawn(GameScreen.instance);
	}

	/* (non-Javadoc)
	 * @see net.puppygames.applet.GameState#reinit()
	 */
	public void reinit() {
		// Re-register game screen!
		GameScreen.beginGame(this);
		
		doInitMessages("RESUMING GAME", "Hit ESC to save game and quit");

		// Each saved entity is respawned into the current screen so it is drawn and ticked again
		// after loading.
		Iterator i = entities.iterator();
		while (i.hasNext()) {
			Entity e = (Entity) i.next();
			e.respawn(GameScreen.instance);
		}

		GameScreen.initBackground();
		
		// A save with no live player cannot continue, so the game ends at once.
		if (player == null || !player.isActive()) {
			Lorlenex.endGame();
		}
		
	}

	/**
	 * Cases that return skip the shared play logic after the switch; only PHASE_PLAY, and
	 * PHASE_WAIT on the tick it switches to play, break out and run it.
	 */
	void tick() {
		switch (getPhase()) {
			case GameScreen.PHASE_WAIT : // Static, awaiting level
				// The level break does not start until every gidrah is gone; waitTick is not
				// counted meanwhile.
				if (GidrahFeature.getNumGidrahs() > 0) {
					return;
				}
				// On the first counted wait tick the level advances, the best level is recorded
				// and the next level is announced and initialised.
				if (waitTick == 0) {
					setLevel(getLevel() + 1);
					maybeSetBestLevel();
					LabelEffect e = new LabelEffect(
							Res.getBigFont(),
							GameScreen.isAssaultLevel() ? "ASSAULT LEVEL" : "Level "
									+ GameScreen.getLevel(), Color.WHITE, Color.BLUE, 180, 60);
					e.setLocation(Lorlenex.getWidth() / 2, Lorlenex.getHeight() / 2 + 40);
					e.setVisible(true);
					e.setSound(Res.getBreatherBuffer());
					e.spawn(GameScreen.instance);
		
					// Progress?
					if (getLevel() < GameScreen.instance.progressDisplay.getTotalBars()) {
						GameScreen.instance.setVisible("progress", true);
						GameScreen.instance.getArea("progress").setAlpha(192);
						GameScreen.instance.progressInstance = GameScreen.instance.progressDisplay.spawn(GameScreen.instance);
						GameScreen.instance.progressInstance.setUsed(getLevel() - 1);
						GameScreen.instance.progressInstance.setAlpha(192);
					}
		
					// Increase multiplier
					player.incMultipler();
					player.updateAccumulatedMultiplier();
		
					// Multiplier active?
					if (player.getMultiplier() > 1) {
						e = new LabelEffect(Res.getSmallFont(), "x" + player.getMultiplier() + " Multiplier Active", Color.WHITE, Color.BLUE, 180, 60);
						e.setLocation(Lorlenex.getWidth() / 2, Lorlenex.getHeight() / 2 + 20);
						e.setVisible(true);
						e.setDelay(120);
						e.setSound(Res.getBonusIncreased(player.getMultiplier()));
						e.spawn(GameScreen.instance);
					}
		
					// Initial baddie forboding
					int bossLevel = (1 + getLevel() / GameScreen.LEVELS_PER_BOSS) * GameScreen.LEVELS_PER_BOSS;
					if (getLevel() >= bossLevel - 3 || getLevel() % GameScreen.LEVELS_PER_BOSS == 0) {
						int levelsUntil = bossLevel - getLevel();
						if ((levelsUntil < 3 || levelsUntil == GameScreen.LEVELS_PER_BOSS) && getLevel() <= 40) {
							e = new LabelEffect(
									Res.getSmallFont(),
									levelsUntil == GameScreen.LEVELS_PER_BOSS ? GameScreen.BOSS_NAMES[getLevel() / GameScreen.LEVELS_PER_BOSS - 1] + " AWAITS"
											: levelsUntil + " level" + (levelsUntil == 1 ? "" : "s")
													+ " until " + (GameScreen.BOSS_NAMES[getLevel() / GameScreen.LEVELS_PER_BOSS]),
									Color.WHITE, Color.BLUE, 180, 60);
							e.setLocation(Lorlenex.getWidth() / 2, Lorlenex.getHeight() / 2 - 20);
							e.setVisible(true);
							e.setDelay(160);
							e.spawn(GameScreen.instance);
						}
					}
		
					// Init the level
					GameScreen.initLevel();
		
				}
				// After WAIT_DURATION counted ticks play resumes, and break lets the play logic
				// run on this same tick.
				waitTick++;
				if (waitTick == GameScreen.WAIT_DURATION) {
					setPhase(GameScreen.PHASE_PLAY);
					break;
				}
		
				return;
			case GameScreen.PHASE_PLAY : // Game is normally running
				break;
			// Once the last gidrah is gone the boss is announced, the arena and bosses are built,
			// and control falls through into PHASE_BOSS.
			case GameScreen.PHASE_WAIT_FOR_BOSS : // Arena level init
				totalTicks++;
				if (GidrahFeature.getNumGidrahs() > 0) {
					return;
				}
		
				String bossName;
				// Levels past 40 have no entry in BOSS_NAMES, so a generic name is used.
				if (getLevel() <= 40) {
					bossName = GameScreen.BOSS_NAMES[getLevel() / GameScreen.LEVELS_PER_BOSS - 1];
				} else {
					bossName = "BOSS ROBOTS";
				}
		
				LabelEffect e = new LabelEffect(Res.getBigFont(), "DESTROY "
						+ (bossName) + "!!!", Color.WHITE, Color.RED, 60, 240);
				e.setLocation(Lorlenex.getWidth() / 2, Lorlenex.getHeight() / 2);
				e.setVisible(true);
				e.spawn(GameScreen.instance);
		
				// Init the arena
				GameScreen.initArena();
		
				// Create bosses
				GidrahFeature.createBosses();
		
				setPhase(GameScreen.PHASE_BOSS);
				setTick(0);
			case GameScreen.PHASE_BOSS : // Arena level running
				totalTicks++;
				setTick(getTick() + 1);
		
				// 300 ticks into a boss fight, an unregistered game at or past the configured
				// maximum level is ended.
				if (getTick() == 300 && !Game.isRegistered() && Game.getConfiguration().getMaxLevel() > 0 && level >= Game.getConfiguration().getMaxLevel()) {
					expireDemo();
					return;
				}
		
				if (GidrahFeature.getNumGidrahs() > 0) {
					return;
				}
		
				// Bosses are cleared: an unregistered game ends here; otherwise the win is
				// announced and the next level break starts with waitTick at -600, so the next
				// level comes 600 counted wait ticks later.
				if (!Game.isRegistered()) {
					expireDemo();
				} else {
					// The special message appears when the level equals the number of progress
					// bars.
					e = new LabelEffect(Res.getBigFont(), (getLevel() == GameScreen.instance.progressDisplay.getTotalBars() ? "HUMAN RACE AVENGED!"
							: "WELL DONE!"), Color.WHITE, Color.YELLOW, 180, 60);
					e.setLocation(Lorlenex.getWidth() / 2, Lorlenex.getHeight() / 2 + 20);
					e.setVisible(true);
					e.setDelay(400);
					e.setSound(Res.getWellDoneHumanoid());
					e.spawn(GameScreen.instance);
					setPhase(GameScreen.PHASE_WAIT);
					waitTick = -600;
				}
		
				return;
			// The game-over phase only counts ticks until GAMEOVER_DURATION is passed, then hands
			// control back to Game.
			case GameScreen.PHASE_GAMEOVER : // Shutdown
				setTick(getTick() + 1);
				if (getTick() > GameScreen.GAMEOVER_DURATION) {
					Game.endGame();
				}
				return;
			case GameScreen.PHASE_WAIT_FOR_CHALLENGE : // waiting for Challenge Stage to begin
				totalTicks++;
				// Saucer's challenge counters are reset only once the field is clear, before any
				// challenge saucer spawns; control then falls through to the countdown.
				if (GidrahFeature.getNumGidrahs() > 0) {
					return;
				}
				setPhase(GameScreen.PHASE_CHALLENGE_BEGIN);
				setTick(0);
				Saucer.resetChallenge();
		
				e = new LabelEffect(Res.getBigFont(), "CHALLENGE STAGE", Color.YELLOW, Color.RED, 60, 240);
				e.setLocation(Lorlenex.getWidth() / 2, Lorlenex.getHeight() / 2 + 40);
				e.setVisible(true);
				e.spawn(GameScreen.instance);
		
				e = new LabelEffect(Res.getSmallFont(), "Shoot all spidroids", Color.YELLOW, Color.RED, 60, 240);
				e.setLocation(Lorlenex.getWidth() / 2, Lorlenex.getHeight() / 2);
				e.setVisible(true);
				e.spawn(GameScreen.instance);
				e.setDelay(120);
		
				e = new LabelEffect(Res.getSmallFont(), "Player is shielded", Color.YELLOW, Color.RED, 60, 240);
				e.setLocation(Lorlenex.getWidth() / 2, Lorlenex.getHeight() / 2 - 20);
				e.setVisible(true);
				e.spawn(GameScreen.instance);
				e.setDelay(240);
		
			// Counts to CHALLENGE_BEGIN_DURATION, then falls through into PHASE_CHALLENGE with
			// tick 0, which is at once raised to 1.
			case GameScreen.PHASE_CHALLENGE_BEGIN : // Challenge stage, waiting for beginning
				setTick(getTick() + 1);
				if (getTick() < GameScreen.CHALLENGE_BEGIN_DURATION) {
					return;
				}
		
				setPhase(GameScreen.PHASE_CHALLENGE);
				setTick(0);
			case GameScreen.PHASE_CHALLENGE : // Challenge stage running
				setTick(getTick() + 1);
		
				// Stage length grows with level, while the spawn interval shrinks with level, is
				// 10 ticks shorter when the mouse is used, and never drops below
				// MIN_CHALLENGE_SPAWN_RATE.
				if (getTick() < GameScreen.CHALLENGE_DURATION + GameScreen.CHALLENGE_DURATION_PER_LEVEL * getLevel()) {
					int rateLimit = Math.max(GameScreen.MIN_CHALLENGE_SPAWN_RATE, GameScreen.CHALLENGE_SPAWN_RATE - GameScreen.CHALLENGE_SPAWN_RATE_PER_LEVEL * getLevel() - (usingMouse ? 10 : 0)); 
					if (getTick() % rateLimit == 0) {
						Saucer s = new Saucer();
						s.setChallenge(true);
						s.spawn(GameScreen.instance);
					}
					return;
				}
		
				// Wait for last saucer to be removed
				if (Saucer.getNumberRemoved() < Saucer.getNumberSpawned()) {
					return;
				}
		
				// Completed
				setPhase(GameScreen.PHASE_CHALLENGE_END);
				setTick(0);
		
				e = new LabelEffect(Res.getBigFont(), "CHALLENGE COMPLETE", Color.YELLOW,
						Color.RED, 60, 240);
				e.setLocation(Lorlenex.getWidth() / 2, Lorlenex.getHeight() / 2 + 40);
				e.setVisible(true);
				e.setSound(Res.getWellDoneHumanoid());
				e.spawn(GameScreen.instance);
		
		
				// Integer percentage: 17 shot out of 20 spawned gives 1700 / 20 = 85.
				int ratio = 100 * Saucer.getNumberShot() / Saucer.getNumberSpawned();
		
				String msg = ratio == 100 ? "PERFECT!" : "Shot " +
						Saucer.getNumberShot() + " / " + Saucer.getNumberSpawned() + " : " + ratio + "%";
		
				e = new LabelEffect(Res.getSmallFont(), msg, Color.YELLOW, Color.RED, 60, 240);
				e.setLocation(Lorlenex.getWidth() / 2, Lorlenex.getHeight() / 2);
				e.setVisible(true);
				e.setDelay(120);
				e.setSound(Res.getChallengeBonus());
				e.spawn(GameScreen.instance);
		
				// Bonus per percent rises by 100 for each LEVELS_PER_CHALLENGE levels; if that
				// constant were 5, level 10 gives rate 300, and a ratio of 85 scores 25500 points.
				int rate = 100 * (1 + getLevel() / GameScreen.LEVELS_PER_CHALLENGE);
				int bonus = ratio * rate;
		
		
				e = new LabelEffect(Res.getSmallFont(), "Bonus " + ratio + "% x " + rate + " = " + (bonus) + " points", Color.YELLOW, Color.RED, 60, 240);
				e.setLocation(Lorlenex.getWidth() / 2, Lorlenex.getHeight() / 2 - 20);
				Lorlenex.addScore(bonus);
				e.setVisible(true);
				e.setDelay(240);
				e.setSound(Res.getBombDetonated());
				e.spawn(GameScreen.instance);
		
			// Counts to CHALLENGE_END_DURATION, then enters the level break with waitTick 0 so the
			// level advances once the field is clear.
			case GameScreen.PHASE_CHALLENGE_END : // Completed, awaiting next level
				setTick(getTick() + 1);
				if (getTick() < GameScreen.CHALLENGE_END_DURATION) {
					return;
				}
				setPhase(GameScreen.PHASE_WAIT);
				waitTick = 0;
				return;
			default :
				return;
		}
		
		// Normal play from here on.
		setTick(getTick() + 1);
		
		
		// Handle hiding progress bar
		if (getTick() < 96 && GameScreen.instance.getArea("progress").isVisible()) {
			GameScreen.instance.getArea("progress").setAlpha(192 - getTick() * 2);
			if (GameScreen.instance.progressInstance != null) {
				GameScreen.instance.progressInstance.setAlpha(192 - getTick() * 2);
			}
		} else if (getTick() == 96 && GameScreen.instance.getArea("progress").isVisible()) {
			GameScreen.instance.setVisible("progress", false);
			if (GameScreen.instance.progressInstance != null) {
				GameScreen.instance.progressInstance.cleanup();
				GameScreen.instance.progressInstance = null;
			}
		}
		
		totalTicks++;
		
		
		
		// Assault levels top the gidrah count up to maxBots on each of their first 275 ticks
		// instead of spawning on a timer.
		if (GameScreen.isAssaultLevel()) {
			if (getTick() < 275) {
				int maxBots = (int) (GameScreen.BOTS_PER_ASSAULT + getLevel() * GameScreen.BOTS_PER_LEVEL_IN_ASSAULT);
		
				if (usingMouse) {
					maxBots *= 2;
				}
		
				GidrahFeature.createAssault(getLevel() / GameScreen.LEVELS_PER_ASSAULT / 2, maxBots - GidrahFeature.getNumGidrahs());
			}
		} else {
			// A new gidrah spawns when the countdown runs out or too few remain; the next interval
			// shortens as multiplier, level, gun repeat rate and bouncy or three-way shots add to
			// rateMod, and is floored at minRate.
			nextBot--;
			
			int minBots = usingMouse ? 2 : 1;
			if (nextBot <= 0 || GidrahFeature.getNumGidrahs() < minBots) {
				int rateMod = 0;
		
				rateMod += player.getAccumulatedMultiplier() / 4;
		
				// Rate changes with level
				rateMod += GameScreen.getLevel() * GameScreen.BOT_SPAWN_RATE_ADJUSTER;
		
				// Rate changes with player power ups
				rateMod += (Player.DEFAULT_REPEAT_RATE - player.getRepeatRate()) * GameScreen.GUN_SPAWN_RATE_ADJUSTER;
		
				if (player.isBouncy()) {
					rateMod += 2;
				}
				if (player.isThreeWay()) {
					rateMod += 2;
				}
				// Mouse play doubles the spawn pressure from level 2 onwards.
				if (GameScreen.getLevel() > 1 && usingMouse) {
					rateMod *= 2;
				}
		
				int minRate = usingMouse ? 15 : GameScreen.MIN_BOT_SPAWN_RATE;
		
				nextBot = Math.max(minRate, GameScreen.INITIAL_BOT_SPAWN_RATE - rateMod);
				GidrahFeature.createGidrah();
			}
		}
		// Saucers appear from level 3 at an interval that shrinks with level down to
		// MIN_SAUCER_SPAWN_RATE.
		if (getLevel() >= 3) {
			saucerTick++;
			int saucerRateLimit = Math.max(GameScreen.MIN_SAUCER_SPAWN_RATE, GameScreen.INITIAL_SAUCER_SPAWN_RATE - GameScreen.SAUCER_SPAWN_RATE_ADJUSTER * getLevel());
			if (saucerTick > saucerRateLimit) {
				saucerTick = 0;
				Saucer saucer = new Saucer();
				saucer.spawn(GameScreen.instance);
			}
		}
		
		
		// End of level reached
		int levelLength = GameScreen.isAssaultLevel() ? 550 : 2200;
		if (getTick() == levelLength) {
			if (Game.isApplet() && level == APPLET_MAX_LEVEL) {
				expireApplet();
			} else if (!Game.isRegistered() && Game.getConfiguration().getMaxLevel() > 0 && level > Game.getConfiguration().getMaxLevel()) {
				expireDemo();
			} else if ((GameScreen.getLevel()   % GameScreen.LEVELS_PER_BOSS) == 0) {
				setPhase(GameScreen.PHASE_WAIT_FOR_BOSS);
			} else if ((GameScreen.getLevel()   % GameScreen.LEVELS_PER_CHALLENGE) == 0) {
				setPhase(GameScreen.PHASE_WAIT_FOR_CHALLENGE);
			} else {
				setPhase(GameScreen.PHASE_WAIT);
				waitTick = 0;
			}
		}

	}
	
	/**
	 * Kills the player, shows the expiry message, sets the stored preference to show registration,
	 * and moves straight to phase 5 with the tick count reset.
	 */
	private void expireDemo() {
		player.kill();
		
		LabelEffect e = new LabelEffect(Res.getBigFont(), "): ): DEMO EXPIRED :( " + ":(", Color.YELLOW, Color.RED, 160, 240);
		e.setLocation(Lorlenex.getWidth() / 2, Lorlenex.getHeight() / 2);
		e.setVisible(true);
		e.spawn(GameScreen.instance);
				
		Game.getPreferences().putBoolean("showregister", true);

		phase = 5;
		tick = 0;

	}

	/**
	 * Same steps as expireDemo with a different message, used when the applet reaches
	 * APPLET_MAX_LEVEL.
	 */
	private void expireApplet() {
		player.kill();
		
		LabelEffect e = new LabelEffect(Res.getBigFont(), "NOW TRY THE " + "DOWNLOAD VERSION!", Color.YELLOW, Color.RED, 160, 240);
		e.setLocation(Lorlenex.getWidth() / 2, Lorlenex.getHeight() / 2);
		e.setVisible(true);
		e.spawn(GameScreen.instance);
				
		Game.getPreferences().putBoolean("showregister", true);

		phase = 5;
		tick = 0;

	}

	/**
	 * Tests every unordered pair of live entities once, calling onCollision on both sides when
	 * both can collide and touch, and drops inactive entities as it meets them.
	 */
	void tickAllEntities() {
		Entity src, dest;
		// Indices only advance past live entities; removal shifts the next one into place
		int i = 0;
		while (i < entities.size()) {
			src = (Entity) entities.get(i);
			if (!src.isActive()) {
				entities.remove(i);
				continue;
			}
			int j = i + 1;
			// Stops scanning for src as soon as a collision deactivates it, so a dead entity hits
			// nothing more.
			while (j < entities.size() && src.isActive()) {
				dest = (Entity) entities.get(j);
				if (!dest.isActive()) {
					entities.remove(j);
					continue;
				}

				if (src.canCollide() && dest.canCollide() && src.isTouching(dest)) {
					src.onCollision(dest);
					dest.onCollision(src);
				}
				j++;
			}
			i++;
		}
	}


	/**
	 * Records the best level reached, for unregistered games.
	 * 
	 */
	private void maybeSetBestLevel() {
		// Stored per installation and only ever raised, because the new value is the larger of the
		// old and current level.
		if (!Game.isRegistered()) {
			Game.getPreferences().putInt("bestlevel" + Game.getInstallation(), Math.max(getBestLevel(), getLevel()));
		}
	}

	/**
	 * Returns the bestLevel.
	 * @return int
	 */
	private int getBestLevel() {
		return Game.getPreferences().getInt("bestlevel" + Game.getInstallation(), 0);
	}

	/**
	 * Sets the level.
	 * @param level The level to set
	 */
	void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Returns the level.
	 * @return int
	 */
	int getLevel() {
		return level;
	}



	void setTick(int tick) {
		this.tick = tick;
	}




	/**
	 * The entity takes part in collisions from the next tickAllEntities pass.
	 */
	void addEntity(Entity entity) {
		entities.add(entity);
	}

	void incLevel() {
		level ++;
	}

	int getTick() {
		return tick;
	}



	void setPhase(int phase) {
		this.phase = phase;
	}

	int getPhase() {
		return phase;
	}

	/**
	 * Returns the player.
	 * @return Player
	 */
	Player getPlayer() {
		return player;
	}

	/**
	 * Returns the totalTicks.
	 * @return int
	 */
	int getTotalTicks() {
		return totalTicks;
	}

	/**
	 * Zeroes the total ticks.
	 */
	void resetTotalTicks() {
		totalTicks = 0;
	}

	/**
	 * Freezes every Gidrah in the entity list; other entities are untouched.
	 */
	void freezeGidrahs() {
		int n = entities.size();
		for (int i = 0; i < n; i++) {
			Entity entity = (Entity) entities.get(i);
			if (entity instanceof Gidrah) {
				((Gidrah)entity).freeze();
			}
		}
	}

	/**
	 * Round-robin rather than random: scans from just after the last returned index to the end,
	 * then wraps from 0 up to and including that index; with gidrahs at 1 and 3 of 5 entries and
	 * offset 3, it returns index 1. Returns null when there are no gidrahs.
	 */
	Gidrah getRandomGidrah() {
		int n = entities.size();
		for (int i = Math.min(randomGidrahOffset + 1, n); i < n; i++) {
			Entity entity = (Entity) entities.get(i);
			if (entity instanceof Gidrah) {
				randomGidrahOffset = i;
				return (Gidrah)entity;
			}
		}
		for (int i = 0; i < n && i <= randomGidrahOffset; i++) {
			Entity entity = (Entity) entities.get(i);
			if (entity instanceof Gidrah) {
				randomGidrahOffset = i;
				return (Gidrah)entity;
			}
		}
		return null;
	}

	
	/**
	 * @return Returns the score.
	 */
	public int getScore() {
		return score;
	}
	/**
	 * @param delta The amount to add to the score; the score never drops below zero.
	 */
	public void addScore(int delta) {
		// The score is clamped at zero, so large penalties cannot make it negative.
		this.score = Math.max(0, score + delta);
	}
	
	/**
	 * @param usingMouse The usingMouse to set.
	 */
	public void setUsingMouse(boolean usingMouse) {
		this.usingMouse = usingMouse;
	}
	
	/**
	 * @return true if the score has reached the next powerup threshold
	 */
	public boolean isPowerupDue() {
		// Each powerup moves the next threshold further off; with POWERUP_SCORE 1000 and
		// multiplier 2, the first comes at 1000, the next threshold is 2000 and delay 200, then
		// 3400 and delay 400. A score past several thresholds still yields one powerup per call.
		if (score >= powerupScore) {
			powerupScore += POWERUP_SCORE + powerupDelay * GameScreen.getPlayer().getMultiplier();
			powerupDelay += POWERUP_DELAY_RATE * GameScreen.getPlayer().getMultiplier();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Saucer's counters are read through Saucer rather than held in this object, so they are
	 * appended after the default fields; readObject must read the three ints in this same order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeInt(Saucer.getNumberSpawned());
		out.writeInt(Saucer.getNumberShot());
		out.writeInt(Saucer.getNumberRemoved());
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		
		int saucersSpawned = in.readInt();
		int saucersShot = in.readInt();
		int saucersRemoved = in.readInt();
				
		// Restores Saucer's counters so a challenge stage in progress resumes with the same
		// spawned, shot and removed counts.
		Saucer.reinit(saucersSpawned, saucersShot, saucersRemoved);
	}
}
