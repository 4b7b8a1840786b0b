package lorlenex;

/**
 * A diddler
 */
public interface Diddler {

	/**
	 * @return String id of emitter currently selected for diddling
	 */
	public String getSelectedEmitter();

}
