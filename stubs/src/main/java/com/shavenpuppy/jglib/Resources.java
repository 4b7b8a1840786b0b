package com.shavenpuppy.jglib;

import com.shavenpuppy.jglib.resources.Feature;
import com.shavenpuppy.jglib.resources.Range;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.lwjgl.util.Color;
import org.lwjgl.util.Point;
import org.lwjgl.util.Rectangle;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Stand-in for the engine's resource registry, which is not to be had. Resources come from an XML
 * file: each element of the root builds one, of the class its class attribute names or its tag
 * stands for, through a (String) or () constructor.
 */
public final class Resources {

	private static final Map<String, Resource> RESOURCES = new HashMap<String, Resource>();

	/** Engine types by tag; other elements name their class */
	private static final Map<String, String> TAGS = new HashMap<String, String>();
	static {
		TAGS.put("buffer", "com.shavenpuppy.jglib.openal.ALBuffer");
		TAGS.put("texture", "com.shavenpuppy.jglib.opengl.GLTexture");
		TAGS.put("font", "com.shavenpuppy.jglib.opengl.GLFont");
		TAGS.put("animation", "com.shavenpuppy.jglib.sprites.AnimatedAppearanceResource");
		TAGS.put("emitter", "net.puppygames.applet.effects.EmitterFeature");
		TAGS.put("powerdisplay", "net.puppygames.applet.widgets.PowerDisplayFeature");
		TAGS.put("binding", "net.puppygames.applet.Binding");
	}

	private Resources() {
	}

	public static Object get(String name) {
		return RESOURCES.get(name);
	}

	/**
	 * Registers a resource at once
	 */
	public static void put(Resource resource) {
		Resource old = RESOURCES.put(resource.getName(), resource);
		if (old != null && old != resource) {
			old.doDeregister();
		}
		resource.doRegister();
	}

	/**
	 * Loads every resource of an XML file, registers them in document order, then creates the
	 * auto-created ones.
	 * @return the root element, whose attributes the caller may read
	 */
	public static Element load(InputStream in) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		Resource.Loader loader = new Resource.Loader();
		List<Resource> loaded = new ArrayList<Resource>();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				loaded.add((Resource) build((Element) n, null, loader));
			}
		}
		for (Resource r : loaded) {
			put(r);
		}
		for (Resource r : loaded) {
			if (r instanceof Feature && ((Feature) r).isAutoCreated()) {
				r.create();
			}
		}
		return root;
	}

	private static Object build(Element element, Class<?> declared, Resource.Loader loader) throws Exception {
		String className = element.getAttribute("class");
		if (className.length() == 0) {
			className = TAGS.get(element.getTagName());
		}
		Class<?> c = className != null ? Class.forName(className) : declared;
		if (c == null) {
			throw new IllegalArgumentException("No class for <" + element.getTagName() + ">");
		}
		String name = element.hasAttribute("name") ? element.getAttribute("name") : null;
		Object ret;
		try {
			Constructor<?> ctor = c.getDeclaredConstructor(String.class);
			ctor.setAccessible(true);
			ret = ctor.newInstance(element.hasAttribute("arg") ? element.getAttribute("arg") : name);
		} catch (NoSuchMethodException e) {
			Constructor<?> ctor = c.getDeclaredConstructor();
			ctor.setAccessible(true);
			ret = ctor.newInstance();
		}
		if (ret instanceof Resource) {
			if (name != null) {
				((Resource) ret).setName(name);
			}
			((Resource) ret).load(element, loader);
		} else {
			loadFields(ret, element, loader);
		}
		return ret;
	}

	/**
	 * Sets fields of the target, up its class hierarchy, from the element's attributes, and
	 * builds nested objects from child elements named after fields. Fields not named keep their
	 * initial values.
	 */
	public static void loadFields(Object target, Element element, Resource.Loader loader) throws Exception {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr a = (Attr) attributes.item(i);
			Field f = findField(target.getClass(), a.getName());
			if (f != null) {
				f.set(target, parse(f.getType(), a.getValue()));
			}
		}
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Field f = findField(target.getClass(), ((Element) n).getTagName());
				if (f != null && !f.getType().isPrimitive()) {
					f.set(target, build((Element) n, f.getType(), loader));
				}
			}
		}
	}

	private static Field findField(Class<?> c, String name) {
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					return f;
				}
			} catch (NoSuchFieldException e) {
				// Look further up
			}
		}
		return null;
	}

	private static int[] ints(String value) {
		String[] parts = value.trim().split("\\s*,\\s*");
		int[] ret = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			ret[i] = Integer.parseInt(parts[i]);
		}
		return ret;
	}

	static Object parse(Class<?> type, String value) {
		if (type == String.class) {
			return value;
		} else if (type == int.class) {
			return Integer.parseInt(value.trim());
		} else if (type == float.class) {
			return Float.parseFloat(value.trim());
		} else if (type == boolean.class) {
			return Boolean.parseBoolean(value.trim());
		} else if (type == Color.class) {
			int[] c = ints(value);
			return new Color(c[0], c[1], c[2], c.length > 3 ? c[3] : 255);
		} else if (type == Rectangle.class) {
			int[] r = ints(value);
			return new Rectangle(r[0], r[1], r[2], r[3]);
		} else if (type == Point.class) {
			int[] p = ints(value);
			return new Point(p[0], p[1]);
		} else if (type == Range.class) {
			String[] parts = value.trim().split("\\s*,\\s*");
			float min = Float.parseFloat(parts[0]);
			return new Range(min, parts.length > 1 ? Float.parseFloat(parts[1]) : min);
		}
		throw new IllegalArgumentException("Can't read a " + type.getSimpleName() + " from \"" + value + "\"");
	}
}
