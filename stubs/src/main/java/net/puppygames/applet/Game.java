package net.puppygames.applet;

import com.shavenpuppy.jglib.Resource;
import com.shavenpuppy.jglib.Resources;
import com.shavenpuppy.jglib.openal.ALBuffer;
import com.shavenpuppy.jglib.opengl.GLFont;
import com.shavenpuppy.jglib.sound.SoundEffect;

import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.prefs.Preferences;

import net.puppygames.applet.screens.TitleScreen;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;

/**
 * Stand-in for the engine's game, which is not to be had. It loads the game's resource file
 * (named after the game, from the classpath), runs the window's loop at 60 frames a second and
 * hands the game its hooks. Files go in a folder named after the game in the user's home, and
 * settings in a preferences node of the same name. Sound is silent: OpenAL is a device. This copy
 * is never registered.
 */
public class Game {

	private static Game instance;

	private static final Configuration configuration = new Configuration();

	/** Keys pressed this frame */
	private static final Set<Integer> pressed = new HashSet<Integer>();

	/** Set and cleared by P in play; a screen opens unpaused */
	static boolean paused;

	private static boolean exitRequested;

	private final String name;

	public Game(String name) {
		this.name = name;
		instance = this;
	}

	public static int getWidth() {
		return configuration.width;
	}

	public static int getHeight() {
		return configuration.height;
	}

	public static Configuration getConfiguration() {
		return configuration;
	}

	public static String getTitle() {
		return configuration.title;
	}

	public static String getScoreGroup() {
		return configuration.scoreGroup;
	}

	/**
	 * @return this game's folder in the user's home, ending with a separator; created on use
	 */
	public static String getDirectoryPrefix() {
		File dir = new File(System.getProperty("user.home"), "." + instance.name);
		dir.mkdirs();
		return dir.getPath() + File.separator;
	}

	public static Preferences getPreferences() {
		return Preferences.userRoot().node(instance.name);
	}

	/**
	 * @return this installation's id, made at random the first time
	 */
	public static long getInstallation() {
		long installation = getPreferences().getLong("installation", 0L);
		if (installation == 0L) {
			installation = new Random().nextLong() | 1L;
			getPreferences().putLong("installation", installation);
		}
		return installation;
	}

	public static boolean isSFXEnabled() {
		return getPreferences().getBoolean("sfx", true);
	}

	public static float getSFXVolume() {
		return getPreferences().getFloat("sfxvolume", 1.0f);
	}

	public static boolean isRegistered() {
		return false;
	}

	public static boolean isApplet() {
		return false;
	}

	/**
	 * @return true once the game has expired its demo on this installation
	 */
	public static boolean isDemoExpired() {
		return !isRegistered() && getPreferences().getBoolean("showregister", false);
	}

	public static boolean wasKeyPressed(int key) {
		return pressed.contains(key);
	}

	public static boolean isPaused() {
		return paused;
	}

	public static void onTicked() {
	}

	public static void playMusic(ALBuffer buffer, int fade) {
	}

	/**
	 * @return a silent sound effect, never null
	 */
	public static SoundEffect allocateSound(ALBuffer buffer) {
		return new SoundEffect(buffer);
	}

	public static void beginNewGame() {
		instance.doBeginNewGame();
	}

	public static void showOptions() {
		instance.doShowOptions();
	}

	public static void endGame() {
		instance.doEndGame();
	}

	public static void gameOver() {
		instance.doGameOver();
	}

	public static void exit() {
		exitRequested = true;
	}

	/**
	 * Loads the game's resource file; its root element's attributes configure the game
	 */
	protected void doCreate() throws Exception {
		InputStream in = getClass().getResourceAsStream("/" + name + ".xml");
		try {
			Element root = Resources.load(in);
			Resources.loadFields(configuration, root, new Resource.Loader());
		} finally {
			in.close();
		}
	}

	protected void doBeginNewGame() {
	}

	protected void doGameOver() {
	}

	protected void doShowOptions() {
	}

	protected void doEndGame() {
	}

	protected void doTick() {
	}

	protected void onExit() {
	}

	/**
	 * One frame of input and logic: this frame's keys (P toggles pause in play) and clicks, the
	 * game's doTick, then the top screen's tick
	 */
	public static void tick() {
		pressed.clear();
		while (Keyboard.isCreated() && Keyboard.next()) {
			if (Keyboard.getEventKeyState()) {
				pressed.add(Keyboard.getEventKey());
				if (Keyboard.getEventKey() == Keyboard.KEY_P && Screen.isDefaultScreenOnTop()) {
					paused = !paused;
				}
			}
		}
		while (Mouse.isCreated() && Mouse.next()) {
			if (Mouse.getEventButton() == 0 && Mouse.getEventButtonState() && Screen.getTopScreen() != null) {
				Screen.getTopScreen().click(Mouse.getEventX(), Mouse.getEventY());
			}
		}
		instance.doTick();
		if (Screen.getTopScreen() != null) {
			Screen.getTopScreen().tick();
		}
	}

	private static void render() {
		GL11.glClearColor(0f, 0f, 0f, 1f);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		if (Screen.getTopScreen() != null) {
			Screen.getTopScreen().render();
		}
		if (paused) {
			GLFont font = Res.getBigFont();
			GL11.glColor4f(1f, 1f, 1f, 1f);
			font.draw("PAUSED", (getWidth() - font.getWidth("PAUSED")) / 2, getHeight() / 2);
		}
		// The game's own drawing may leave a GL error flagged; it is not the engine's to report
		while (GL11.glGetError() != GL11.GL_NO_ERROR) {
			// Drain
		}
	}

	/**
	 * Runs the game: loads its data, opens the window, shows the title screen, then ticks and
	 * draws at 60 frames a second until the window closes
	 */
	public final void start() throws Exception {
		doCreate();
		Display.setDisplayMode(new DisplayMode(getWidth(), getHeight()));
		Display.setTitle(getTitle());
		Display.create();
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GL11.glOrtho(0, getWidth(), 0, getHeight(), -1, 1);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		TitleScreen.show();
		while (!Display.isCloseRequested() && !exitRequested) {
			tick();
			render();
			Display.update();
			Display.sync(60);
		}
		onExit();
		Display.destroy();
	}
}
