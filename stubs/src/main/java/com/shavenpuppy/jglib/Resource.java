package com.shavenpuppy.jglib;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.w3c.dom.Element;

/**
 * Stand-in for the engine's resource base, which is not to be had. A resource has a name, has its
 * fields filled from an XML element, and is created once: creating fills each transient field
 * named after a String field (the longest such name) with the resource that String names.
 */
public abstract class Resource implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Handed to load; it carries nothing in this stand-in */
	public static class Loader {
	}

	private String name;

	/** Not saved: a deserialized resource is created again */
	private transient boolean created;

	protected Resource() {
	}

	protected Resource(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	public final void create() {
		if (created) {
			return;
		}
		created = true;
		try {
			for (Class<?> c = getClass(); c != Resource.class; c = c.getSuperclass()) {
				resolveNames(c);
			}
			doCreate();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Failed to create " + this, e);
		}
	}

	private void resolveNames(Class<?> c) throws IllegalAccessException {
		for (Field f : c.getDeclaredFields()) {
			int m = f.getModifiers();
			if (Modifier.isStatic(m)) {
				continue;
			}
			f.setAccessible(true);
			Object value = f.get(this);
			if (!Modifier.isTransient(m)) {
				// Nested features are created with their owner
				if (value instanceof Resource) {
					((Resource) value).create();
				}
				continue;
			}
			if (f.getType().isPrimitive() || f.getType() == String.class) {
				continue;
			}
			Field source = null;
			for (Field s : c.getDeclaredFields()) {
				if (s.getType() == String.class && !Modifier.isStatic(s.getModifiers()) && f.getName().startsWith(s.getName())
						&& (source == null || s.getName().length() > source.getName().length())) {
					source = s;
				}
			}
			if (source == null) {
				continue;
			}
			source.setAccessible(true);
			String resourceName = (String) source.get(this);
			if (resourceName == null) {
				continue;
			}
			Object resource = Resources.get(resourceName);
			if (!f.getType().isInstance(resource)) {
				throw new IllegalStateException(this + "." + f.getName() + ": " + resourceName + " is " + resource + ", not a " + f.getType().getSimpleName());
			}
			((Resource) resource).create();
			f.set(this, resource);
		}
	}

	public final void destroy() {
		if (created) {
			created = false;
			doDestroy();
		}
	}

	protected void doCreate() throws Exception {
	}

	protected void doDestroy() {
	}

	protected void doRegister() {
	}

	protected void doDeregister() {
	}

	/**
	 * Fills fields from the element's attributes and nested resources from its child elements
	 */
	public void load(Element element, Loader loader) throws Exception {
		Resources.loadFields(this, element, loader);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + name + "]";
	}
}
