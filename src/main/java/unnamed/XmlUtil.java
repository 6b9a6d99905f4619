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

	/** The attribute of the name; null where the element has none. */
	public static String readString(Element node, String name) {
		return node.hasAttribute(name) ? node.getAttribute(name) : null;
	}

	/** The attribute as a whole number; 0 where it is missing or no number. */
	public static int readInt(Element node, String name) {
		try {
			return Integer.parseInt(String.valueOf(readString(node, name)).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The attribute as a number; the default where it is missing or no number. */
	public static double readDouble(Element node, String name, double defaultValue) {
		try {
			return Double.parseDouble(String.valueOf(readString(node, name)).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
