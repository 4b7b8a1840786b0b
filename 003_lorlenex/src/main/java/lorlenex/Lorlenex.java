package lorlenex;

import com.shavenpuppy.jglib.Resources;
import com.shavenpuppy.jglib.openal.ALBuffer;
import com.shavenpuppy.jglib.sound.SoundEffect;
import com.shavenpuppy.jglib.sound.SoundPlayer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import net.puppygames.applet.Game;
import net.puppygames.applet.Score;
import net.puppygames.applet.Screen;
import net.puppygames.applet.effects.LabelEffect;
import net.puppygames.applet.screens.HiscoresScreen;
import net.puppygames.applet.screens.NagScreen;

import org.lwjgl.input.Keyboard;
import org.lwjgl.openal.AL;
import org.lwjgl.util.Color;

/**
 * Game subclass keeping one game's state in static fields. The static accessors read the game
 * state of GameScreen, which only doCleanGame or a successful restore sets, so calling them before
 * either throws NullPointerException.
 */
public class Lorlenex extends Game {

	/* ----- INNER CLASSES ----- */

	/** State of the game */
	private static class GameState implements Serializable {

		/** Version number */
		private static final long serialVersionUID = 1L;

		/** Score */
		private int score;

		/** Score at which the next powerup is due */
		private int powerupScore;
		
		/** Powerup score increase */
		private int POWERUP_SCORE = 1000;
		
		/** Powerup delay increase */
		private int POWERUP_DELAY_RATE = 100;
		
		/** Powerup delay */
		private int powerupDelay;
		
		/**
		 * Constructor
		 */
		public GameState() {
		}

		/**
		 * Initialise
		 */
		public void init() {
			// A fresh game starts at zero score, with the first powerup due at POWERUP_SCORE (1000
			// as initialised) and no extra delay.
			score = 0;
			powerupScore = POWERUP_SCORE;
			powerupDelay = 0;
		}
		
		/**
		 * Reinitialise after a restoration
		 */
		public void reinit() {
		}
	}

	/* ----- CONSTANTS ----- */

	/** Version number */
	private static final long serialVersionUID = 1L;

	/** Restore file name */
	private static final String RESTORE_FILE = "restore.dat";

	/* ----- DYNAMICS ----- */

	/** game state */
	private static GameState gameState;
	
	/** Speech player */
	private static SoundPlayer speechPlayer;

	/** Flag to say we're waiting until a key has been pressed Y or N */
	private static boolean waitForKey;
	
	/** Question effect */
	private static LabelEffect questionEffect;

	/** Top game screen */
	private static Screen topScreen;

	/**
	 * Constructor
	 */
	public Lorlenex() {
		super("lorlenex");
	}

	/**
	 * Starts the game in a window
	 */
	public static void main(String[] args) throws Exception {
		new Lorlenex().start();
	}

	/* ----- PUBLIC METHODS ----- */

	protected void doBeginNewGame() {
		// A saved game takes precedence: the player is asked whether to restore it, and a clean
		// game starts only when no restore file exists.
		if (isRestoreAvailable()) {
			restoreGame();
		} else {
			doCleanGame();
		}
	}

	protected void doCleanGame() {
		// Delete any restore files
		File file = new File(getDirectoryPrefix() + RESTORE_FILE);
		// A failed delete is only logged and the new game still begins, so the stale file will
		// prompt a restore next time.
		if (file.exists()) {
			if (!file.delete()) {
				System.out.println("Failed to delete save file");
			}
		}

		gameState = new GameState();
		gameState.init();
		new LorlenexGameState().init();

	}

	protected void doGameOver() {
		GameScreen.gameOver();
	}

	protected void doShowOptions() {
		net.puppygames.applet.screens.OptionsScreen.show();
	}

	protected void doCreate() throws Exception {
		super.doCreate();
		speechPlayer = new SoundPlayer(1);
		speechPlayer.create();
		Resources.put(new Res());
		Res.instantiate();
	}
	
	/**
	 * Speak a voice message
	 * @param buffer voice buffer
	 */
	public static SoundEffect speak(ALBuffer buffer) {
	    if (AL.isCreated() && isSFXEnabled()) {
	        // allocate may yield null. That null is returned, as is null when OpenAL is absent or
	        // SFX are off, so callers must handle it.
	        SoundEffect effect = speechPlayer.allocate(buffer, Game.class);
			if (effect != null) {
				effect.setAttenuated(false, Game.class);
				effect.setGain(effect.getBuffer().getGain() * getSFXVolume(), Game.class);
				// Only buffers whose wave type is 1 are placed at the origin.
				if (buffer.getWave().getType() == 1) {
				    effect.setPosition(0, 0, 0, Game.class);
				}
			}
			return effect;
		}
		return null;
	}

	/**
	 * @return the current top-level score
	 */
	public static int getScore() {
		return GameScreen.gameState.getScore();
	}

	/**
	 * @return true if it's time for another powerup, and if so, increments the powerup score, which is our counter of the next
	 * time it should happen
	 */
	public static boolean isPowerupDue() {
		return GameScreen.gameState.isPowerupDue();
	}

	/**
	 * Add some score
	 * @param score int, the score to add
	 */
	public static void addScore(int score) {
		GameScreen.gameState.addScore(score);
	}
	
	/* ----- PROTECTED METHODS ----- */

	protected void doEndGame() {
		// An expired demo always shows the nag screen, whatever the score. Only a positive score
		// is offered to the hiscore table.
		if (isDemoExpired()) {
			NagScreen.show("You know you want to!", true);
		} else if (getScore() > 0) {
			Score scoreToSubmit = new Score(Game.getTitle(), Game.getScoreGroup(), "", Game.getInstallation(), getScore(), "", Game.isRegistered());
			HiscoresScreen.show(scoreToSubmit);
		} else {
			TitleScreen.show();
		}
	}

	/* ----- PRIVATE METHODS ----- */

	private void stopWaitingForKey() {
		topScreen.setEnabled(true);
		questionEffect.finish();
		questionEffect = null;
		waitForKey = false;
	}

	protected void doTick() {
		if (waitForKey) {
			if (wasKeyPressed(Keyboard.KEY_Y)) {
				// Y restores before the top screen is re-enabled. N dismisses the question and
				// then doCleanGame deletes the file. Escape only dismisses, leaving the file in
				// place.
				doRestoreGame();
				stopWaitingForKey();
			} else if (wasKeyPressed(Keyboard.KEY_N)) {
				stopWaitingForKey();
				doCleanGame();
			} else if (wasKeyPressed(Keyboard.KEY_ESCAPE)) {
				stopWaitingForKey();
			}
		}
		if (AL.isCreated()) {
			// Queued speech is played once per tick, only while OpenAL exists.
			speechPlayer.play();
		}
	}

	/**
	 * Save game state
	 */
	public static void saveGame() {

		// Save the game state to disk
		File file = new File(getDirectoryPrefix() + RESTORE_FILE);
		FileOutputStream fos = null;
		boolean saved = false;
		try {
			fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// The write order is the file format: GameState first, then GameScreen's state.
			// doRestoreGame reads them back in the same order.
			oos.writeObject(gameState);
			GameScreen.saveGameState(oos);
			// Pushes the buffered bytes down to the file stream before it is closed.
			oos.flush();
			saved = true;
		} catch (Exception e) {
			// Errors are only printed, so the caller cannot tell that the save failed.
			e.printStackTrace(System.err);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					saved = false;
				}
			}
			// A part-written file could not be restored
			if (!saved) {
				file.delete();
			}
		}
	}

	/**
	 * Actually do the restoration
	 */
	private static void doRestoreGame() {
		File file = new File(getDirectoryPrefix() + RESTORE_FILE);

		FileInputStream fis = null;
		BufferedInputStream bis = null;
		ObjectInputStream ois = null;
		boolean restored = false;
		try {
			fis = new FileInputStream(file);
			bis = new BufferedInputStream(fis);
			ois = new ObjectInputStream(bis);

			gameState = (GameState) ois.readObject();
			GameScreen.loadGameState(ois);
			gameState.reinit();
			restored = true;
		} catch (Exception e) {
			e.printStackTrace(System.err);
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (Exception e) {
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception e) {
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
			// The file is deleted even when reading fails, so a save can be restored at most once.
			if (!file.delete()) {
				System.out.println("Failed to delete save file");
			}
		}
		// A save that cannot be read leaves no game to resume, so a new one begins, as after N.
		if (!restored) {
			beginNewGame();
		}
	}

	/**
	 * Attempt to restore a game
	 */
	public static void restoreGame() {
		if (!isRestoreAvailable()) {
			return;
		}
		// Without a top screen nothing is asked and waitForKey stays false.
		topScreen = Screen.getTopScreen();
		if (topScreen == null) {
			return;
		}
		questionEffect = new LabelEffect(Res.getBigFont(), "RESTORE GAME Y/N ?", Color.WHITE, Color.WHITE, 0, 15);
		questionEffect.setLocation(getWidth() / 2, getHeight() / 2);
		questionEffect.spawn(topScreen);
		waitForKey = true;
		// The screen stays disabled until doTick handles Y, N or Escape.
		topScreen.setEnabled(false);
	}
	
	protected void onExit() {
		GameScreen.onExit();
	}
	
	/**
	 * @return boolean true if a restorable game is available
	 */
	public static boolean isRestoreAvailable() {
		File file = new File(getDirectoryPrefix() + RESTORE_FILE);
		return file.exists();
	}
}
