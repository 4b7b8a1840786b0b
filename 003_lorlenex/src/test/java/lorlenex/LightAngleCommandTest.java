/*
 * Checks LightAngleCommand, loaded from an XML element with a rate. It turns a sprite toward the
 * player by one step of that rate per execute and snaps when within a step. A second test checks
 * that a shooter in play ends up facing the player.
 */
package lorlenex;

import static lorlenex.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import com.shavenpuppy.jglib.Resource;
import com.shavenpuppy.jglib.sprites.Sprite;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class LightAngleCommandTest {

	@Test
	void turnsTheSpriteTheShortWayTowardThePlayerThenSnaps() throws Exception {
		Player player = alivePlayer();
		LightAngleCommand command = new LightAngleCommand();
		Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader("<command rate=\"4096\"/>"))).getDocumentElement();
		command.load(element, new Resource.Loader());
		Sprite sprite = new Sprite();
		// The player is straight to the left: half a turn
		sprite.setLocation((int) player.getX() + 100, (int) player.getY(), 0);
		// The target is half a turn, 32768. From 61440 the short way is down, so one step of 4096
		// gives 57344.
		sprite.setAngle(65536 - 4096);
		assertTrue(command.execute(sprite, 1));
		assertEquals(1, sprite.getSequence(), "the command moves the animation on");
		assertEquals(65536 - 8192, sprite.getAngle(), "from just below a whole turn the short way is down");
		sprite.setAngle(32768 + 1000);
		command.execute(sprite, 1);
		assertEquals(32768, sprite.getAngle(), "within a step it snaps");
		// From 2048 the half turn is nearer going up, so the step adds 4096 to give 6144.
		sprite.setAngle(2048);
		command.execute(sprite, 1);
		assertEquals(6144, sprite.getAngle());
		// The player straight to the right: the short way from just below a whole turn is up
		sprite.setLocation((int) player.getX() - 100, (int) player.getY(), 0);
		sprite.setAngle(65536 - 1000);
		command.execute(sprite, 1);
		// The target is now 0. A second step checks that the angle rests there once the wrap point
		// is crossed.
		command.execute(sprite, 1);
		assertEquals(0, sprite.getAngle(), "up across the wrap point it reaches the player");
	}

	@Test
	void aShooterInTheGameTurnsToFaceThePlayer() throws Exception {
		Player player = alivePlayer();
		Entity shooter = spawnGidrah("shooter", player.getX(), player.getY() + 100);
		shooter.setVelocity(0, 0);
		for (int i = 0; i < 100; i++) {
			GameScreen.instance.tickContents();
			// Putting the shooter back on every tick keeps it 100 above the player, so only its
			// angle changes.
			shooter.setLocation(player.getX(), player.getY() + 100);
		}
		assertEquals(49152, shooter.sprite.getAngle(), "the player is straight below: three quarters of a turn");
	}
}
