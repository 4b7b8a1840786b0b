package com.shavenpuppy.jglib.opengl;

import com.shavenpuppy.jglib.Resource;

/**
 * Stand-in for the engine's texture, which is not to be had. Art is missing, so a texture is a
 * blank placeholder: effects that take one draw plain shapes.
 */
public class GLTexture extends Resource {

	private static final long serialVersionUID = 1L;

	public GLTexture(String name) {
		super(name);
	}
}
