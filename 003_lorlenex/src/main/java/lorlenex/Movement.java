package lorlenex;

/**
 * Enemy movement
 */
public interface Movement {
	
	/**
	 * Move the Gidrah
	 * @param moveable
	 */
	void tick(Moveable moveable);

}
