package lorlenex;

/**
 * An AI resource, used by Gidrah
 */
public interface Brain {

	/**
	 * Tick
	 */
	public void tick(Gidrah gidrah);

}
