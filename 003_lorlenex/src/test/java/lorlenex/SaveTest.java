package lorlenex;

import static lorlenex.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SaveTest {

	@Test
	void exitDuringPlaySavesAGameThatResumesAfterAnotherGameInTheSameRun() throws Exception {
		Lorlenex game = newGame();
		tick(400);
		state().setLevel(3);
		Lorlenex.addScore(1500);
		int gidrahs = entities(Gidrah.class).size();
		assertTrue(gidrahs > 0);
		game.onExit();
		File file = new File(Lorlenex.getDirectoryPrefix() + "restore.dat");
		byte[] saved = Files.readAllBytes(file.toPath());

		// Another game ends in this run with its gidrahs still counted
		game.doCleanGame();
		assertFalse(file.exists(), "a clean game deletes the save");
		tick(400);
		GameScreen.gameOver();
		tickUntil(() -> !GameScreen.instance.isOpen(), 300);
		assertTrue(GidrahFeature.getNumGidrahs() > 0);

		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(saved))) {
			in.readObject();
			GameScreen.loadGameState(in);
		}
		assertTrue(GameScreen.instance.isOpen());
		assertEquals(3, GameScreen.getLevel());
		assertEquals(1500, Lorlenex.getScore());
		assertEquals(gidrahs, entities(Gidrah.class).size());
		assertEquals(gidrahs, GidrahFeature.getNumGidrahs(), "only the restored gidrahs are counted");
		assertTrue(GameScreen.getPlayer().isActive());
		clearGidrahs();
		state().setPhase(GameScreen.PHASE_WAIT);
		tick(1);
		assertEquals(4, GameScreen.getLevel(), "the restored game goes on");
	}

	@Test
	void noGameIsSavedOnExitOutsidePlay() throws Exception {
		Lorlenex game = newGame();
		GameScreen.gameOver();
		tickUntil(() -> !GameScreen.instance.isOpen(), 300);
		game.onExit();
		assertFalse(Lorlenex.isRestoreAvailable());
	}
}
