package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A block of samples in a scan file's binary data, as its XML element describes it: where it starts (attribute
 * fileOffset, from the data's start), how many samples it holds (recordCount), and its columns (the element's child
 * elements, by name, in order); each sample holds one little-endian double per column.
 */
public class Section2 {

	protected final ScanLoader loader;

	public final long fileOffset;

	public final long sampleCount;

	final List<String> columns = new ArrayList<>();

	public Section2(ScanLoader loader, Element element) throws IOException {
		this.loader = loader;
		this.fileOffset = ScanLoader.parseLong(element.getAttribute("fileOffset"), "fileOffset", true);
		this.sampleCount = ScanLoader.parseLong(element.getAttribute("recordCount"), "recordCount", true);
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				columns.add(children.item(i).getNodeName());
			}
		}
		if (columns.isEmpty()) {
			throw new IOException("a section without columns: " + element.getNodeName());
		}
	}

	public boolean hasColumn(String column) {
		return columns.contains(column);
	}
}
