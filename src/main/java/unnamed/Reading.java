package unnamed;

import org.w3c.dom.Element;

/** A number written as an element's text in a scan file's description. */
public class Reading {

	private final Element element;

	public Reading(Element element) {
		this.element = element;
	}

	/** The number; 0 (with a warning) where the text is none. */
	public Double getValue() {
		return ScanLoader.parseDouble(element.getTextContent().trim(), element.getNodeName(), true);
	}
}
