/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): parses XML text into a tree of
 * MNXMLNode elements.
 */
package eu.ixnoria.lib.mnkit;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MNXMLDOM {

	/* The root element, null when the text is no well-formed XML. */
	public static MNXMLNode loadFromString(String xml) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			return node(root);
		} catch (Exception e) {
			return null;
		}
	}

	private static MNXMLNode node(Element element) {
		MNXMLNode rc = new MNXMLNode();
		NamedNodeMap atts = element.getAttributes();
		for (int i = 0; i < atts.getLength(); i++) {
			rc.attributes.put(atts.item(i).getNodeName(), atts.item(i).getNodeValue());
		}
		NodeList list = element.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i).getNodeType() == Node.ELEMENT_NODE) {
				rc.children.addObject(node((Element) list.item(i)));
			}
		}
		return rc;
	}
}
