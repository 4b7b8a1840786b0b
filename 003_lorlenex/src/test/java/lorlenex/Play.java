package lorlenex;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.prefs.BackingStoreException;

import com.shavenpuppy.jglib.Resources;

import org.lwjgl.openal.AL;

/**
 * The game as its main creates it, with the engine stand-in loading the real resource file, once
 * for all tests; and ticks of a game as GameScreen.doTick runs them, without the keyboard.
 */
final class Play {

	private static Lorlenex game;

	private Play() {
	}

	static synchronized Lorlenex game() throws Exception {
		try {
			// The game's speech asks OpenAL whether it is created, which loads LWJGL's natives
			AL.isCreated();
		} catch (Throwable e) {
			assumeTrue(false, "LWJGL's natives do not load here: " + e);
		}
		if (game == null) {
			game = new Lorlenex();
			game.doCreate();
		}
		return game;
	}

	/**
	 * Starts a clean game, with no save file and no demo expiry recorded
	 */
	static Lorlenex newGame() throws Exception {
		Lorlenex lorlenex = game();
		new File(Lorlenex.getDirectoryPrefix() + "restore.dat").delete();
		try {
			Lorlenex.getPreferences().clear();
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
		lorlenex.doBeginNewGame();
		return lorlenex;
	}

	/**
	 * Starts a clean game and ticks only the player until it can be hit and collect, so no
	 * gidrah spawns
	 */
	static Player alivePlayer() throws Exception {
		newGame();
		Player player = GameScreen.getPlayer();
		while (!player.canCollide()) {
			GameScreen.instance.tickContents();
		}
		return player;
	}

	static LorlenexGameState state() {
		return GameScreen.gameState;
	}

	static void tick(int ticks) {
		for (int i = 0; i < ticks && GameScreen.instance.isOpen(); i++) {
			Lorlenex.onTicked();
			state().tick();
			state().tickAllEntities();
			GameScreen.instance.tickContents();
		}
	}

	/**
	 * Ticks the entities and their collisions, but not the game state, so nothing new spawns
	 */
	static void tickEntities(int ticks) {
		for (int i = 0; i < ticks; i++) {
			state().tickAllEntities();
			GameScreen.instance.tickContents();
		}
	}

	/**
	 * @return the value of a private field of the game's own code
	 */
	static Object field(Object target, String name) {
		try {
			Field f = target.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void setField(Object target, String name, Object value) {
		try {
			Field f = target.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the active entities of the given class in the game state
	 */
	static <T> List<T> entities(Class<T> type) {
		return ((List<?>) field(state(), "entities")).stream().filter(type::isInstance).map(type::cast)
				.filter(e -> ((Entity) e).isActive()).collect(Collectors.toList());
	}

	/**
	 * @return the feature a gidrah in play was spawned from
	 */
	static GidrahFeature featureOf(Gidrah gidrah) {
		return (GidrahFeature) field(gidrah, "gidrahFeature");
	}

	/**
	 * Puts one of the player's bullets at x, y and ticks the collisions once
	 */
	static void shootAt(float x, float y) {
		((Entity) BulletFeature.getGun(0).spawn(GameScreen.instance)).setLocation(x, y);
		state().tickAllEntities();
	}

	/**
	 * Ticks until the condition holds
	 */
	static void tickUntil(BooleanSupplier condition, int maxTicks) {
		for (int i = 0; i < maxTicks && !condition.getAsBoolean(); i++) {
			tick(1);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("Not reached in " + maxTicks + " ticks");
		}
	}

	/**
	 * Removes every gidrah in play, scoring nothing
	 */
	static void clearGidrahs() {
		for (Gidrah g; (g = GameScreen.getRandomGidrah()) != null; ) {
			g.kill(false);
			state().tickAllEntities();
		}
	}

	static GidrahFeature gidrah(String name) {
		return (GidrahFeature) Resources.get(name);
	}

	/**
	 * Spawns a gidrah of the named type and makes it active at x, y
	 */
	static Entity spawnGidrah(String name, float x, float y) {
		Entity g = (Entity) gidrah(name).spawn(GameScreen.instance);
		for (int i = 0; i < 200 && !((Gidrah) g).isDangerous(); i++) {
			GameScreen.instance.tickContents();
		}
		g.setLocation(x, y);
		return g;
	}
}
