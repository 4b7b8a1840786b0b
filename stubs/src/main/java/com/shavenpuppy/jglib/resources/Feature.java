package com.shavenpuppy.jglib.resources;

import com.shavenpuppy.jglib.Resource;

/**
 * Stand-in for the engine's feature, which is not to be had: a resource defined in the data. An
 * auto-created feature is created as soon as the data is loaded, or with the resource that holds
 * it.
 */
public class Feature extends Resource {

	private static final long serialVersionUID = 1L;

	private boolean autoCreated;

	public Feature() {
	}

	public Feature(String name) {
		super(name);
	}

	protected void setAutoCreated() {
		autoCreated = true;
	}

	public boolean isAutoCreated() {
		return autoCreated;
	}

	/**
	 * Marks a feature that belongs to another one; nothing in this stand-in depends on it
	 */
	protected void setSubResource(boolean subResource) {
	}
}
