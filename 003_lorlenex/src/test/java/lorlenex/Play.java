package lorlenex;

import java.io.File;
import java.util.prefs.BackingStoreException;

/**
 * The game as its main creates it, with the engine stand-in loading the real resource file, once
 * for all tests; and ticks of a game as GameScreen.doTick runs them, without the keyboard.
 */
final class Play {

	private static Lorlenex game;

	private Play() {
	}

	static synchronized Lorlenex game() throws Exception {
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
}
