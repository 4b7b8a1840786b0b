package lorlenex;

import static org.lwjgl.opengl.GL11.*;

import com.shavenpuppy.jglib.TextLayout;
import com.shavenpuppy.jglib.interpolators.ColorInterpolator;
import com.shavenpuppy.jglib.interpolators.LinearInterpolator;
import com.shavenpuppy.jglib.opengl.ColorUtil;
import com.shavenpuppy.jglib.opengl.GLTextArea;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import net.puppygames.applet.Area;
import net.puppygames.applet.Game;
import net.puppygames.applet.Screen;
import net.puppygames.applet.widgets.PowerDisplay;
import net.puppygames.applet.widgets.PowerDisplayFeature;

import org.lwjgl.input.Keyboard;
import org.lwjgl.util.Color;
import org.lwjgl.util.Rectangle;

/**
 * The main game screen
 */
public class GameScreen extends Screen {

	/** The serial UID */
	private static final long serialVersionUID = 1L;
	
	/** The game over area name */
	static final String GAMEOVER = "gameover";
	
	/** The progress area */
	static final String PROGRESS = "progress";
	
	/** The heads-up display front layer */
	private static final String HUD_FRONT = "hud_front";
	
	/** The heads-up display back layer */
	private static final String HUD_BACK = "hud_back";

	/** The shields warning layer */
	private static final String SHIELDS_EMPTY = "shields_empty";

	/** The Gidrah names for bosses */
	static final String[] BOSS_NAMES = {
		"IEIUNITAS",
		"BELLUM",
		"LUES",
		"LETUM",
	};

	/** The instance */
	static GameScreen instance;

	/** For returning colours without creating them every frame */
	private static final Color cachedColor = new Color();

	// Properties:

	/** Levels per boss */
	public static final int LEVELS_PER_BOSS = 10;

	/** Level per challenge*/
	public static final int LEVELS_PER_CHALLENGE = 7;

	/** Level per assault */
	public static final int LEVELS_PER_ASSAULT = 5;

	/** First level's spawn rate */
	static final int INITIAL_BOT_SPAWN_RATE = 70;

	/** Minimum spawn rate */
	static final int MIN_BOT_SPAWN_RATE = 30;
	
	/** Bot spawn rate adjustment per level */
	static final int BOT_SPAWN_RATE_ADJUSTER = 2;

	/** Initial spawn rate for saucers */
	static final int INITIAL_SAUCER_SPAWN_RATE = 3000; 
	
	/** Minimum spawn rate for saucers */
	static final int MIN_SAUCER_SPAWN_RATE = 1000; 
	
	/** Saucer spawn rate per level */
	static final int SAUCER_SPAWN_RATE_ADJUSTER = 50; 
	
	/** Gun spawn rate adjustment */
	static final int GUN_SPAWN_RATE_ADJUSTER = 1;

	/** We're waiting sometime between levels */
	static final int PHASE_WAIT = 0;

	/** The normal game plays */
	static final int PHASE_PLAY = 1;

	/** We're waiting for a boss battle */
	static final int PHASE_WAIT_FOR_BOSS = 2;

	/** We're fighting a boss */
	static final int PHASE_BOSS = 3;

	/** Nothing is happening */
	static final int PHASE_NOTHING = 4;

	/** Game over */
	static final int PHASE_GAMEOVER = 5;

	/** We're waiting for a challenge */
	static final int PHASE_WAIT_FOR_CHALLENGE = 6;

	/** Beginning a challenge */
	static final int PHASE_CHALLENGE_BEGIN = 7;

	/** During a challenge */
	static final int PHASE_CHALLENGE = 8;

	/** At the end of a successful challenge */
	static final int PHASE_CHALLENGE_END = 9;

	/** Challenge begin phase dur */
	static final int CHALLENGE_BEGIN_DURATION = 360;

	/** Challenge duration */
	static final int CHALLENGE_DURATION = 800;

	/** Additional challenge duration per level */
	static final int CHALLENGE_DURATION_PER_LEVEL = 10;

	/** Challenge spawn rate */
	static final int CHALLENGE_SPAWN_RATE = 60;

	/** Minimum challenge spawn rate */
	static final int MIN_CHALLENGE_SPAWN_RATE = 20;

	/** Challenge spawn rate adjustment per level */
	static final int CHALLENGE_SPAWN_RATE_PER_LEVEL = 2;

	/** Challenge end duration */
	static final int CHALLENGE_END_DURATION = 360;

	/** Bots per assault */
	static final int BOTS_PER_ASSAULT = 20;
	
	/** Additional bots per level during assaults */
	static final float BOTS_PER_LEVEL_IN_ASSAULT = 0.15f;

	/** Wait on boss */
	static final int WAIT_DURATION = 240;

	/** Game over */
	static final int GAMEOVER_DURATION = 240;

	/** Level duration */
	public static final int LEVEL_DURATION =  2200;

	/** The hud alpha value */
	private static int hudAlpha = 255;

	/** Used for linear interpolation between colors */
	private static Color oldBackgroundColor = new Color(Color.BLACK);

	/** The game state */
	static LorlenexGameState gameState;

	/** The background */
	private static Background background;

	/** Background fade tick counter */
	private static int backgroundFadeTick;

	/** Background fade phase */
	private static int backgroundFadePhase;
	
	/** Which phase are we in? */
	private static final int FADE_OUT = 0;
	/**
	 * Background colour fade states, stepped once per frame in preRender.
	 */
	private static final int SWAP = 1;
	private static final int FADE_IN = 2;
	private static final int DONE = 3;
	
	/** Immune from death */
	private static boolean immune;

	/** The player's shields */
	private PowerDisplayFeature shieldsDisplay;

	/** The progress display feature */
	PowerDisplayFeature progressDisplay;

	/** The score position overlay */
	private Rectangle scoreBounds;

	/** The bonus position overlays */
	private Rectangle bonusBounds;

	/** The level position overlay */
	private Rectangle levelBounds;

	/** The timer bounds */
	private Rectangle timerBounds;
	
	/** The time color */
	private Color timeColorLeft, timeColorRight;
	
	/** The score label */
	private transient GLTextArea scoreLabel;
	
	/** The bonus label */
	private transient GLTextArea bonusLabel;
	
	/** The level label */
	private transient GLTextArea levelLabel;

	/** The shields power */
	private transient PowerDisplay shieldPowerInstance;
	
	/** The currently displayed score, multiplier and level */
	private transient int displayedScore, displayedBonus, displayedLevel;
	
	/** The progress display instance */
	transient PowerDisplay progressInstance;

	/** The shields empty area */
	private transient Area shieldsEmpty;

	/**
	 * @param name
	 */
	public GameScreen(String name) {
		super(name);
	}

	/**
	 * @see net.puppygames.applet.Screen#doRegister()
	 */
	protected void doRegister() {
		// Static helpers such as addEntity, beginGame and getInstance go through this field.
		instance = this;
	}
	
	/**
	 * @see net.puppygames.applet.Screen#doDeregister()
	 */
	protected void doDeregister() {
		instance = null;
	}
	
	/**
	 * @return current level
	 */
	public static int getLevel() {
		// Needs gameState, which beginGame sets.
		return gameState.getLevel();
	}
	
	/**
	 * On open
	 */
	protected void onOpen() {
		shieldPowerInstance = shieldsDisplay.spawn(this);
		setVisible(PROGRESS, false);
		
		// -1 makes the first postRender comparison differ, so every label gets its text.
		displayedBonus = -1;
		displayedScore = -1;
		displayedLevel = -1;
	}

	/**
	 * @return whether immune from death
	 */
	public static boolean isImmune() {
		return immune;
	}
	
	/**
	 * @return whether the level timed out
	 */
	public static boolean isLevelTimedOut() {
		// The WAIT phase counts as the level having timed out.
		if (gameState.getPhase() == PHASE_WAIT) {
			return true;
		}
		return false;
	}

	/**
	 * @see net.puppygames.applet.Screen#doTick()
	 */
	protected void doTick() {
		// While paused, nothing here runs, including draining the queued keyboard events.
		if (Lorlenex.isPaused()) {
			return;
		}
		
		Lorlenex.onTicked();

		gameState.tick();
		
		Player player = gameState.getPlayer();
		if (player != null) {
			shieldPowerInstance.setUsed(player.getShields());
			
			// The warning area is only toggled when its visibility actually has to change.
			if (player.getShields() == 0 && shieldsEmpty != null && !shieldsEmpty.isVisible()) {
				shieldsEmpty.setVisible(true);
			} else if (shieldsEmpty != null && shieldsEmpty.isVisible() && player.getShields() > 0) {
				shieldsEmpty.setVisible(false);
			}
	
			// Let player kill himself
			if (Keyboard.isKeyDown(Keyboard.KEY_ESCAPE) && player.canCollide()) {
				Lorlenex.saveGame();
				player.kill();
			}
		}

		// Discard queued keyboard events
		while (Keyboard.next()) {
			
		}

		// Entities tick after the game state and input handling for this frame.
		gameState.tickAllEntities();

		// With the player's y past 280, the HUD fades by 16 per tick down to 32. From 255 that
		// takes 14 ticks. It recovers at the same rate up to 255.
		if (player != null ? player.getY() > 280f : false) {
			if (hudAlpha > 32) {
				hudAlpha = Math.max(32, hudAlpha - 16);
			}
		} else {
			if (hudAlpha < 255) {
				hudAlpha = Math.min(255, hudAlpha + 16);
			}
		}
		
		// One alpha value is shared by every HUD layer and the shield display.
		getArea(HUD_BACK).setAlpha(hudAlpha);
		getArea(HUD_FRONT).setAlpha(hudAlpha);
		getArea(SHIELDS_EMPTY).setAlpha(hudAlpha);
		shieldPowerInstance.setAlpha(hudAlpha);
		
	}

	/**
	 * @return this level's currently elapsed ticks
	 */
	public static int getTick() {
		return gameState.getTick();
	}
	
	/**
	 * @return the total ticks elapsed since last call
	 */
	public static int getTotalTicks() {
		// Each call takes the accumulated count and resets it in the game state.
		int oldTotalTicks = gameState.getTotalTicks();
		gameState.resetTotalTicks();
		return oldTotalTicks;
	}
	
	/**
	 * Begins a game with the given state
	 */
	public static void beginGame(LorlenexGameState newGameState) {

		// Set before open, so onOpen and the first ticks see the new state.
		gameState = newGameState;
		
		instance.setVisible(GAMEOVER, false);

		// Right, open
		instance.open();
	}

	/**
	 * Writes the game state; Lorlenex.saveGame writes its own state first
	 */
	static void saveGameState(ObjectOutputStream oos) throws IOException {
		oos.writeObject(gameState);
	}

	/**
	 * Reads the game state written by saveGameState and resumes it
	 */
	static void loadGameState(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		LorlenexGameState restored = (LorlenexGameState) ois.readObject();
		// Respawning counts the saved entities again, so no count of an earlier game may remain
		GidrahFeature.resetNumGidrahs();
		EnemyBullet.reset();
		restored.reinit();
	}

	/**
	 * Inits a background
	 */
	static void initBackground() {
		boolean advance = false;

		// Nothing changes when the level's background is already the current one.
		Background newBackground = Background.getBackground(getLevel());
		if (newBackground != background) {
			// If a background was showing, fade its colour to black first. On the first background
			// there is nothing to fade, so fade straight in.
			if (background != null) {
				background.remove();
				oldBackgroundColor = background.getColor();
				background = null;
				backgroundFadePhase = FADE_OUT;
			} else {
				advance = true;
				backgroundFadePhase = FADE_IN;
			}
			backgroundFadeTick = 0;
			background = newBackground;
			background.spawn(instance);
			if (advance) {
				background.advance();
			}
		}
	}

	/**
	 * Init the boss arena!
	 */
	static void initArena() {
		boolean advance = false;

		if (background != null) {
			background.remove();
			oldBackgroundColor = background.getColor();
			background = null;
			backgroundFadePhase = FADE_OUT;
		} else {
			advance = true;
			backgroundFadePhase = FADE_IN;
		}
		backgroundFadeTick = 0;
		// One arena per boss level: level 10 gives arena 0 and level 20 gives arena 1.
		background = Background.getArena((getLevel() / LEVELS_PER_BOSS) - 1);
		background.spawn(instance);
		if (advance) {
			background.advance();
		}
	}

	/** 
	 * Called when we are starting a level
	 */
	static void initLevel() {
		// Difficulty is reset and the background chosen before the level tick restarts at 0.
		GidrahFeature.resetDifficulty();
		initBackground();	
		gameState.setTick(0);
	}
	
	/**
	 * Game Over!
	 */
	public static void gameOver() {
		instance.setVisible(GAMEOVER, true);
		Lorlenex.playMusic(null, 180);
		gameState.setPhase(PHASE_GAMEOVER);
		gameState.setTick(0);
	}
	
	/**
	 * @see net.puppygames.applet.Screen#doCleanup()
	 */
	protected void doCleanup() {
		if (background != null) {
			background.cleanup();
			background = null;
		}

		shieldPowerInstance.cleanup();
		shieldPowerInstance = null;
		
		if (progressInstance != null) {
			progressInstance.cleanup();
			progressInstance = null;
		}
	}
	
	/**
	 * @see net.puppygames.applet.Screen#doCreateScreen()
	 */
	protected void doCreateScreen() {
		shieldsEmpty = getArea(SHIELDS_EMPTY);

		scoreLabel = new GLTextArea();
		scoreLabel.setBounds(scoreBounds);
		scoreLabel.setFont(Res.getSmallFont());
		scoreLabel.setHorizontalAlignment(TextLayout.RIGHT);
		scoreLabel.setVerticalAlignment(GLTextArea.BOTTOM);

		bonusLabel = new GLTextArea();
		bonusLabel.setBounds(bonusBounds);
		bonusLabel.setFont(Res.getSmallFont());
		bonusLabel.setVerticalAlignment(GLTextArea.BOTTOM);

		levelLabel = new GLTextArea();
		levelLabel.setBounds(levelBounds);
		levelLabel.setHorizontalAlignment(TextLayout.RIGHT);
		levelLabel.setFont(Res.getSmallFont());
		levelLabel.setVerticalAlignment(GLTextArea.BOTTOM);

		setDefaultScreen();
	}
	
	/**
	 * @see net.puppygames.applet.Screen#preRender()
	 */
	protected void preRender() {
		// Fade-out, then 20 black frames, then a 20-frame fade-in. FADE_IN and DONE read
		// background, so a background must exist by then.
		switch (backgroundFadePhase) {
			case FADE_OUT:
				// The counter advances twice per frame in this branch. It reaches 21 on the 11th
				// frame, so the fade to black takes about 10 frames.
				backgroundFadeTick++;
				if (backgroundFadeTick < 20) {
					float ratio = backgroundFadeTick / 20f;
					ColorInterpolator.interpolate(oldBackgroundColor, Color.BLACK, ratio, LinearInterpolator.instance, cachedColor);
					backgroundFadeTick++;
					break;
				} else {
					cachedColor.setColor(Color.BLACK);
					backgroundFadePhase = SWAP;
					backgroundFadeTick = 0;
				}
				break;
			case SWAP:
				cachedColor.setColor(Color.BLACK);
				backgroundFadeTick++;
				if (backgroundFadeTick >= 20) {
					backgroundFadePhase = FADE_IN;
					backgroundFadeTick = 0;
				}
				break;
			case FADE_IN:
				backgroundFadeTick++;
				if (backgroundFadeTick < 20) {
					float ratio = backgroundFadeTick / 20f;
					ColorInterpolator.interpolate(Color.BLACK, background.getColor(), ratio, LinearInterpolator.instance, cachedColor);
					break;
				} else {
					cachedColor.setColor(background.getColor());
					backgroundFadePhase = DONE;
					backgroundFadeTick = 0;
				}
				break;
			case DONE:
				// Steady state: the background colour is reapplied every frame.
				cachedColor.setColor(background.getColor());
		}
		
		// With blending and texturing off, this full-screen quad paints the background colour over
		// everything.
		ColorUtil.setGLColor(cachedColor);
		glDisable(GL_BLEND);
		glDisable(GL_TEXTURE_2D);
		glRecti(0, 0, Game.getWidth(), Game.getHeight());
	}
	
    /**
     * @see net.puppygames.applet.Screen#postRender()
     */
    protected void postRender() {
    	// Score
		glEnable(GL_TEXTURE_2D);
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		glTexEnvi(GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_MODULATE);
		// Shadow pass: black at half the HUD alpha. For example, hudAlpha 255 gives 0.5.
		glColor4f(0f, 0f, 0f, hudAlpha * 0.5f / 255f);

    	// Text is only rebuilt when the value changes.
    	if (displayedScore != Lorlenex.getScore()) {
    		displayedScore = Lorlenex.getScore();
    		scoreLabel.setText(String.valueOf(displayedScore));
    	}

    	if (displayedLevel != getLevel()) {
    		displayedLevel = getLevel();
    		levelLabel.setText(String.valueOf(displayedLevel));
    	}

    	// The shadow is drawn offset by (2, -2), then the text is drawn again in place in white.
    	glPushMatrix();
    	glTranslatef(2f, -2f, 0f);
		scoreLabel.render();
		levelLabel.render();
		glPopMatrix();

		glColor4ub((byte) 255, (byte) 255, (byte) 255, (byte) hudAlpha);
		scoreLabel.render();
		levelLabel.render();

		// The multiplier is shown only when above 1.
		int mult = gameState.getPlayer().getMultiplier();
    	if (mult != displayedBonus) {
    		bonusLabel.setText(String.valueOf(mult));
    		displayedBonus = mult;
    	}

    	if (mult > 1) {
        	glPushMatrix();
        	glTranslatef(2f, -2f, 0f);
			glColor4f(0f, 0f, 0f, hudAlpha * 0.5f / 255f);
			bonusLabel.render();
 			glPopMatrix();

			glColor4ub((byte) 255, (byte) 255, (byte) 255, (byte) hudAlpha);
			bonusLabel.render();
		}

		if (gameState.getPhase() == PHASE_PLAY) {

			// The timer
			int ld = isAssaultLevel() ? LEVEL_DURATION / 4 : LEVEL_DURATION;
			glDisable(GL_TEXTURE_2D);
			// Time left is clamped at 0. For example, tick 1100 of 2200 gives ratio 0.5, a
			// half-width bar.
			int timeLeft = ld - Math.min(ld, gameState.getTick());
			float ratio = (float) timeLeft / ld;
			ColorInterpolator.interpolate(timeColorLeft, timeColorRight, ratio, LinearInterpolator.instance, cachedColor);
			cachedColor.setAlpha(hudAlpha);
			int x2 = (int) LinearInterpolator.instance.interpolate(timerBounds.getX(), timerBounds.getX() + timerBounds.getWidth(), ratio);
			glBegin(GL_QUADS);
				// The left edge keeps the left colour and the right edge takes the interpolated
				// colour, giving a gradient that shifts as time runs out.
				glColor4ub(timeColorLeft.getRedByte(), timeColorLeft.getGreenByte(), timeColorLeft.getBlueByte(), (byte) hudAlpha);
				glVertex2i(timerBounds.getX(), timerBounds.getY());
				ColorUtil.setGLColor(cachedColor);
				glVertex2i(x2, timerBounds.getY());
				glVertex2i(x2, timerBounds.getY() + timerBounds.getHeight());
				glColor4ub(timeColorLeft.getRedByte(), timeColorLeft.getGreenByte(), timeColorLeft.getBlueByte(), (byte) hudAlpha);
				glVertex2i(timerBounds.getX(), timerBounds.getY() + timerBounds.getHeight());
			glEnd();
		}
	}
	
	/**
	 * @return the player
	 */
	public static Player getPlayer() {
		return gameState.getPlayer();
	}
	
	/**
	 * @return Returns the challengeMode.
	 */
	public static boolean isChallengeMode() {
		// Challenge mode covers the begin, main and end challenge phases.
		if ((gameState.getPhase() != PHASE_CHALLENGE_BEGIN && gameState.getPhase() != PHASE_CHALLENGE_END) && gameState.getPhase() != PHASE_CHALLENGE) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * @return true if it's an assault level
	 */
	static boolean isAssaultLevel() {
		// Multiples of 5 that are not multiples of 10, such as levels 5, 15 and 25. Multiples of
		// 10, including 0, are not assault levels.
		if ((gameState.getLevel() % LEVELS_PER_ASSAULT) == 0 && (gameState.getLevel() % LEVELS_PER_BOSS) != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param entity
	 */
	public static void addEntity(Entity entity) {
		// The entity is both ticked by the screen and tracked by the game state.
		instance.addTickable(entity);
		gameState.addEntity(entity);
	}

	/**
	 * @return Returns the instance.
	 */
	public static GameScreen getInstance() {
		return instance;
	}

	/**
	 * Freezes Gidrahs
	 */
	public static void freezeGidrahs() {
		gameState.freezeGidrahs();
	}

	/**
	 * @return a Gidrah in play
	 */
	public static Gidrah getRandomGidrah() {
		return gameState.getRandomGidrah();
	}

	/** Called on exit; saves the game if this screen is open */
	public static void onExit() {
		// The game is saved only when this screen exists and is open.
		if (instance != null && instance.isOpen()) {
			Lorlenex.saveGame();
		}
	}
}
