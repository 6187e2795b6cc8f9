/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): an XML element with its
 * attributes and child elements.
 */
package eu.ixnoria.lib.mnkit;

import java.util.HashMap;

import eu.ixnoria.lib.foundation.NSMutableArray;

public class MNXMLNode {

	public NSMutableArray<MNXMLNode> children = new NSMutableArray<MNXMLNode>();

	HashMap<String, String> attributes = new HashMap<String, String>();

	/* null when the element has no such attribute */
	public String att(String name) {
		return attributes.get(name);
	}
}
