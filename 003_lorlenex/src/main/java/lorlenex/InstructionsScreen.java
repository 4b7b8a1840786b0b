/*
 * Subclass of the library instructions screen; its constructor only forwards the bundle name.
 */
package lorlenex;

/**
 * Instructions Screen
 */
public class InstructionsScreen extends net.puppygames.applet.screens.InstructionsScreen {

	public InstructionsScreen(String bundleName) {
		super(bundleName);
	}
	
}
