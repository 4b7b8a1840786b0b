package invaders;

import com.shavenpuppy.jglib.Resource;
import com.shavenpuppy.jglib.sprites.Command;
import com.shavenpuppy.jglib.sprites.Sprite;
import com.shavenpuppy.jglib.util.FPMath;
import com.shavenpuppy.jglib.util.XMLUtil;

import org.lwjgl.util.ReadablePoint;
import org.lwjgl.util.vector.Vector2f;
import org.w3c.dom.Element;

/**
 * Angle Command: rotates a Sprite towards the player by the set rate each time it's executed.
 */

public class LightAngleCommand extends Command {
	/**
	 * Version ID
	 */
	public static final long serialVersionUID = 1L;
	
	/** Scratch point */
	private static final Vector2f scratch = new Vector2f();
	
	private static Vector2f location;

	/** The rate that this thing rotates at */
	private int rate;
	
	/**
	 * @see com.shavenpuppy.jglib.sprites.Command#execute(com.shavenpuppy.jglib.sprites.Sprite)
	 */
	public boolean execute(Sprite target) {
		int sequence = target.getSequence();
		
		// Calculate angle to player
		location = target.getLocation(location);
		float x = location.getX();
		float y = location.getY();
		ReadablePoint scratchOffset = GameScreen.getSpriteOffset();
		float ox = scratchOffset.getX();
		float oy = scratchOffset.getY();
		float px = GameScreen.getPlayer().getX() + ox;
		float py = GameScreen.getPlayer().getY() + oy;
		
		// Angles here wrap at 65536 per full turn. The half-turn test and the positive wrap below
		// rely on this.
		int angle = FPMath.fpYaklyDegrees(Math.atan2(py-y, px-x));

		// Bring to heel
		int current = target.getAngle();
		int diff = Math.abs(angle - current);
		int newAngle;
		// Within one step the sprite snaps straight to the target. The default rate of 65536
		// therefore always snaps.
		if (diff < rate) {	
			newAngle = angle;
		} else if (diff > FPMath.HALF) {
			if (angle < current) {
				newAngle = current + rate;
			} else {
				newAngle = current - rate;
			}
		} else {
			if (angle < current) {
				newAngle = current - rate;
			} else {
				newAngle = current + rate;
			}
		}
		
		// Also, ensure positive angle
		while (newAngle < 0) {
			// This brings a step taken below zero back into range, so -200 becomes 65336.
			newAngle += 65536;
		}
		while (newAngle >= 65536) {
			newAngle -= 65536;
		}
		
		target.setAngle(newAngle);
		target.setSequence(sequence + 1);
		System.out.println(rate);
		return true;
	}

	/**
	 * Loads the Command config
	 * @see com.shavenpuppy.jglib.sprites.Command#load(org.w3c.dom.Element, com.shavenpuppy.jglib.Resource.Loader)
	 */
	public void load(Element element, Resource.Loader loader) throws Exception {
		this.rate = XMLUtil.getInt(element, "rate", 65536);
	}
	
	/**
	 * @see com.shavenpuppy.jglib.sprites.Command#doCreate()
	 */
	protected void doCreate() {
	}
	
	/**
	 * @see com.shavenpuppy.jglib.sprites.Command#doDestroy()
	 */
	protected void doDestroy() {
	}
}
