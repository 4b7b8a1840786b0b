package com.shavenpuppy.jglib.util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the engine's XML helpers, which are not to be had.
 */
public final class XMLUtil {

	private XMLUtil() {
	}

	/**
	 * @return the element's children with the tag, in document order
	 */
	public static List getChildren(Element element, String tag) {
		List<Element> ret = new ArrayList<Element>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
				ret.add((Element) n);
			}
		}
		return ret;
	}

	public static int getInt(Element element, String attribute, int defaultValue) {
		return element.hasAttribute(attribute) ? Integer.parseInt(element.getAttribute(attribute).trim()) : defaultValue;
	}
}
