package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Reads values out of XML elements. */
public final class XmlUtil {

	private XmlUtil() {
	}

	/** The text of the first child element of a name; null where there is none. */
	public static String getText(Element parent, String name) {
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name)) {
				return node.getTextContent();
			}
		}
		return null;
	}

	/** Whether the text of a child element is "true" or "1". */
	public static boolean getFlag(Element parent, String name) {
		String text = getText(parent, name);
		return text != null && (Boolean.parseBoolean(text.trim()) || "1".equals(text.trim()));
	}
}
