/*
 * String keys naming the eight input bindings, one for each of the four directions for moving and
 * for shooting.
 */
package lorlenex;

/**
 * Binding names
 */
public interface Bindings {
	public static final String MOVE_UP = "move.up.binding";
	public static final String MOVE_DOWN = "move.down.binding";
	public static final String MOVE_LEFT = "move.left.binding";
	public static final String MOVE_RIGHT = "move.right.binding";
	/**
	 * Shooting has its own four keys, apart from the move keys.
	 */
	public static final String SHOOT_UP = "shoot.up.binding";
	public static final String SHOOT_DOWN = "shoot.down.binding";
	public static final String SHOOT_LEFT = "shoot.left.binding";
	public static final String SHOOT_RIGHT = "shoot.right.binding";
}
