/*
 * Checks saving and restoring through restore.dat. A game saved on exit must come back intact
 * after another game has run and ended, a restore must show the state of the latest save, and no
 * save is made outside play. Each restore reads one object off the stream before handing it to
 * GameScreen.loadGameState.
 */
package lorlenex;

import static lorlenex.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.List;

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
		// The bytes are kept because the clean game below deletes the file.
		byte[] saved = Files.readAllBytes(file.toPath());

		// Another game ends in this run with its gidrahs still counted
		game.doCleanGame();
		assertFalse(file.exists(), "a clean game deletes the save");
		tick(400);
		GameScreen.gameOver();
		tickUntil(() -> !GameScreen.instance.isOpen(), 300);
		// The ended game leaves its gidrahs counted, so the restore must reset that count.
		assertTrue(GidrahFeature.getNumGidrahs() > 0);

		// The saved bytes are read back from memory, since the file no longer exists.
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
		// Clearing the field and setting PHASE_WAIT lets one tick move level 3 on to level 4.
		state().setPhase(GameScreen.PHASE_WAIT);
		tick(1);
		assertEquals(4, GameScreen.getLevel(), "the restored game goes on");
	}

	@Test
	void aRestoreShowsTheShieldAndIceOfTheLastSaveAndTheBossesPowerBars() throws Exception {
		Player player = alivePlayer();
		player.setInvulnerability();
		Gidrah frozen = (Gidrah) spawnGidrah("shooter", player.getX() + 200, player.getY());
		frozen.freeze();
		gidrah("boss1").spawn(GameScreen.instance);
		Lorlenex.saveGame();
		// Both wear off, and the game is saved again
		setField(player, "invulnerability", 1);
		setField(frozen, "freezeTimer", 1);
		tickEntities(1);
		Lorlenex.saveGame();

		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(Lorlenex.getDirectoryPrefix() + "restore.dat"))) {
			in.readObject();
			GameScreen.loadGameState(in);
		}
		assertNull(field(GameScreen.getPlayer(), "shieldSprite"), "the shield had worn off");
		List<Gidrah> gidrahs = entities(Gidrah.class);
		assertEquals(2, gidrahs.size());
		for (Gidrah g : gidrahs) {
			if (featureOf(g).getName().equals("boss1")) {
				assertEquals(true, field(field(g, "powerDisplayInstance"), "visible"), "the boss's power bar shows");
			} else {
				assertNull(field(g, "freezeSprite"), "the ice had melted");
			}
		}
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
