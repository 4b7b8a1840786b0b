package net.puppygames.applet;

import com.shavenpuppy.jglib.Resource;
import com.shavenpuppy.jglib.Resources;

import org.lwjgl.input.Keyboard;

/**
 * Stand-in for the engine's key binding, which is not to be had: a named binding to a key
 * (LWJGL's key name), read through LWJGL's keyboard. With no keyboard, no binding is down.
 */
public class Binding extends Resource {

	private static final long serialVersionUID = 1L;

	private String key;

	public Binding(String name) {
		super(name);
	}

	public static boolean isBindingDown(String name) {
		Binding binding = (Binding) Resources.get(name);
		return binding != null && Keyboard.isCreated() && Keyboard.isKeyDown(Keyboard.getKeyIndex(binding.key));
	}
}
