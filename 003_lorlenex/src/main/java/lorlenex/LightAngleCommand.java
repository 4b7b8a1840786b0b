package lorlenex;

import com.shavenpuppy.jglib.Resource.Loader;
import com.shavenpuppy.jglib.sprites.Animated;
import com.shavenpuppy.jglib.sprites.Command;
import com.shavenpuppy.jglib.util.FPMath;
import com.shavenpuppy.jglib.util.XMLUtil;
import com.shavenpuppy.jglib.vector.Vector3i;

import org.lwjgl.util.vector.Vector3f;
import org.w3c.dom.Element;

/**
 * Command that sets the light angle according to the player position
 */
public class LightAngleCommand extends Command {
	
	public static final long serialVersionUID = 1L;

	private static final Vector3f scratch = new Vector3f();
	/**
	 * Static buffer reused by getLocation on every call and shared by all instances, so execute
	 * must not run on two threads at once.
	 */
	private static Vector3i location;
	
	private int rate;

	/**
	 * Constructor for LightAngleCommand.
	 */
	public LightAngleCommand() {
	}

	/**
	 * @see com.shavenpuppy.jglib.sprites.Command#execute(com.shavenpuppy.jglib.sprites.Animated, int)
	 */
	public boolean execute(Animated animated, int delta) {

		int sequence = animated.getSequence();
		location = animated.getLocation(location);
		
		float x = location.getX();
		float y = location.getY();
		
		float px = GameScreen.getPlayer().getX();
		float py = GameScreen.getPlayer().getY();
		
		int angle = FPMath.fpYaklyDegrees(Math.atan2(py - y, px - x));
		int pa = animated.getAngle();
		// Angles run 0 to 65535 per turn; a gap over 32768 is more than half a turn, so stepping
		// the other way is shorter.
		int r = Math.abs(angle - pa);
		// Within one step of the target the angle snaps to it rather than overshooting back and
		// forth.
		if (r < rate) {
			pa = angle;
		} else if (r > FPMath.HALF) {
			// Turn the short way round, across the wrap point
			if (angle < pa) {
				pa += rate;
			} else {
				pa -= rate;
			}
		} else {
			if (angle < pa) {
				pa -= rate;
			} else {
				pa += rate;
			}
		}
		// A step across zero leaves pa out of range either way; this brings it back.
		while (pa < 0) {
			pa += 65536;
		}
		while (pa >= 65536) {
			pa -= 65536;
		}
		animated.setAngle(pa);
		// Moves on to the next command in the sequence.
		animated.setSequence(sequence + 1);
		return true;
	}
	
	/**
	 * Loads the turn rate
	 */
	public void load(Element element, Loader loader) throws Exception {
		// The default rate of a whole turn exceeds any gap between angles within one turn, so the
		// light snaps straight to the player.
		rate = XMLUtil.getInt(element, "rate", 65536);
	}

	/**
	 * @see com.shavenpuppy.jglib.Resource#doCreate()
	 */
	protected void doCreate() throws Exception {
	}

	/**
	 * @see com.shavenpuppy.jglib.Resource#doDestroy()
	 */
	protected void doDestroy() {
	}



}
