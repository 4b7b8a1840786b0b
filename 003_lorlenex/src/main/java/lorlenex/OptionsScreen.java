/*
 * Subclass of the library options screen; its constructor only forwards the bundle name.
 */
package lorlenex;

/**
 * Options Screen
 */
public class OptionsScreen extends net.puppygames.applet.screens.OptionsScreen {

	public OptionsScreen(String bundleName) {
		super(bundleName);
	}
	
}
