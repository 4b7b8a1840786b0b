/*
 * Drives the game in a real LWJGL window and sends keys through java.awt.Robot, because keyboard
 * input and GL rendering need a display. openWindow sets up the display, an orthographic pixel
 * projection and the robot once for the whole class. frames pumps window messages and Game.tick,
 * so after each robot press the tests run frames before they check the player, the bullets, the
 * screens, the save file or the framebuffer.
 */
package lorlenex;

import static lorlenex.Play.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.*;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.puppygames.applet.Game;
import net.puppygames.applet.Screen;
import net.puppygames.applet.screens.TitleScreen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

/**
 * What needs LWJGL's keyboard or GL, in a real window; real key presses come from the X server
 */
class WindowTest {

	/**
	 * Stays null when there is no X display or setup fails, and closeWindow checks for that.
	 */
	private static Robot robot;

	@BeforeAll
	static void openWindow() throws Exception {
		// With no DISPLAY variable the assumption fails and every test in the class is skipped.
		assumeTrue(System.getenv("DISPLAY") != null, "no X display");
		game();
		Display.setDisplayMode(new DisplayMode(Game.getWidth(), Game.getHeight()));
		Display.create();
		// Maps GL units one-to-one onto window pixels with the origin at the bottom left, which
		// glReadPixels also uses.
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glOrtho(0, Game.getWidth(), 0, Game.getHeight(), -1, 1);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		robot = new Robot();
		robot.setAutoDelay(20);
		// Puts the pointer in the middle of the window before any input is sent.
		robot.mouseMove(Display.getX() + Game.getWidth() / 2, Display.getY() + Game.getHeight() / 2);
		frames(10);
	}

	@AfterAll
	static void closeWindow() {
		// A non-null robot means setup reached the end, so the display was created and can be
		// destroyed.
		if (robot != null) {
			Display.destroy();
		}
	}

	/**
	 * Runs frames of the engine's loop: input, the game's tick and the top screen's tick
	 */
	private static void frames(int n) {
		for (int i = 0; i < n; i++) {
			Display.processMessages();
			Game.tick();
		}
	}

	private static void press(int key) {
		robot.keyPress(key);
		robot.keyRelease(key);
		robot.waitForIdle();
		// Gives the X server time to deliver the key events before the frame polls the keyboard.
		robot.delay(100);
		frames(1);
	}

	/**
	 * Starts a clean game and runs frames until the player is in play
	 */
	private static Player playingPlayer() throws Exception {
		newGame();
		Player player = GameScreen.getPlayer();
		// Runs up to 100 frames and stops once the player can collide, that is, once it is in
		// play.
		for (int i = 0; i < 100 && !player.canCollide(); i++) {
			frames(1);
		}
		return player;
	}

	@Test
	void theMoveAndShootBindingsMoveThePlayerAndFire() throws Exception {
		Player player = playingPlayer();
		float x = player.getX();
		robot.keyPress(KeyEvent.VK_D);
		robot.keyPress(KeyEvent.VK_UP);
		robot.waitForIdle();
		robot.delay(100);
		// The keys are released in finally so that a failing frame cannot leave them held for
		// later tests.
		try {
			frames(10);
		} finally {
			robot.keyRelease(KeyEvent.VK_D);
			robot.keyRelease(KeyEvent.VK_UP);
			robot.waitForIdle();
		}
		assertTrue(player.getX() > x, "move right moves the player right");
		assertTrue(entities(Bullet.class).stream().anyMatch(b -> b.getY() > player.getY()), "shoot up fires above the player");
	}

	@Test
	void escapeInPlaySavesTheGameAndEndsIt() throws Exception {
		Player player = playingPlayer();
		robot.keyPress(KeyEvent.VK_ESCAPE);
		robot.waitForIdle();
		robot.delay(100);
		// The frame runs while escape is still down so that the game sees it pressed.
		frames(1);
		robot.keyRelease(KeyEvent.VK_ESCAPE);
		assertTrue(Lorlenex.isRestoreAvailable());
		assertFalse(player.canCollide(), "the player self-destructs");
	}

	@Test
	void aNewGameAsksToRestoreYesNoOrEscape() throws Exception {
		Lorlenex game = newGame();
		// Saves a game at level 4 with 777 points, so that beginning a new game offers to restore
		// it.
		state().setLevel(4);
		Lorlenex.addScore(777);
		Lorlenex.saveGame();

		TitleScreen.show();
		game.doBeginNewGame();
		assertTrue(Screen.getTopScreen() instanceof TitleScreen);
		// Escape only closes the question: the title screen stays on top and the save remains.
		press(KeyEvent.VK_ESCAPE);
		assertTrue(Screen.getTopScreen() instanceof TitleScreen, "escape only dismisses the question");
		assertTrue(Lorlenex.isRestoreAvailable());

		game.doBeginNewGame();
		// Answering yes restores level 4 and 777 points and uses up the save.
		press(KeyEvent.VK_Y);
		assertTrue(GameScreen.instance.isOpen());
		assertEquals(4, GameScreen.getLevel());
		assertEquals(777, Lorlenex.getScore());
		assertFalse(Lorlenex.isRestoreAvailable(), "a save restores once");

		Lorlenex.saveGame();
		TitleScreen.show();
		game.doBeginNewGame();
		// Answering no starts at level 1 with 0 points and also uses up the save.
		press(KeyEvent.VK_N);
		assertTrue(GameScreen.instance.isOpen());
		assertEquals(1, GameScreen.getLevel());
		assertEquals(0, Lorlenex.getScore());
		assertFalse(Lorlenex.isRestoreAvailable());

		// Overwrites the save with three bytes that cannot be read as a game.
		Files.write(Path.of(Lorlenex.getDirectoryPrefix() + "restore.dat"), new byte[] {1, 2, 3});
		TitleScreen.show();
		game.doBeginNewGame();
		press(KeyEvent.VK_Y);
		assertTrue(GameScreen.instance.isOpen(), "a save that cannot be read begins a new game");
		assertEquals(1, GameScreen.getLevel());
		assertFalse(Lorlenex.isRestoreAvailable());
	}

	@Test
	void theGameScreenPaintsTheLevelsBackground() throws Exception {
		newGame();
		for (int i = 0; i < 30; i++) {
			frames(1);
			GameScreen.instance.render();
		}
		ByteBuffer pixel = BufferUtils.createByteBuffer(4);
		// Reads one RGBA pixel at x 5, y 200, counted from the bottom left, after 30 rendered
		// frames.
		GL11.glReadPixels(5, 200, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixel);
		assertEquals(0, pixel.get(0));
		assertEquals(0, pixel.get(1));
		assertEquals(48, pixel.get(2), "the first background's colour");
	}
}
