package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** An entry of a project registry: a project the user opened, where it is and when it was last used. */
public class Option {

	private String id = UUID.randomUUID().toString();

	private String name;

	private String value = "";

	private BuildType buildType = BuildType.UNDEFINED;

	private int order;

	private String version = AppInfo.getVersion();

	private String location = "";

	private Path path;

	private String registryTitle = "";

	private ProjectDocument document;

	private String projectId;

	private long lastUsed;

	private String targetName;

	private boolean projectFile;

	private String fileName;

	private final Map<String, String> settings = new HashMap<>();

	public Option(String name, ProjectDocument document) {
		this.name = name;
		this.document = document;
	}

	/** The key the entry is registered under: its name, followed by its project's name where it has one. */
	public String getKey() {
		return document == null ? name : new StringBuilder().append(name).append("").append(document.getDisplayName(true)).toString();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	/** The entry's main value: the name its project is shown under. */
	public void setPrimary(String value) {
		this.value = value;
	}

	/** The entry's second value: where its project is. */
	public void setSecondary(String location) {
		this.location = location;
	}

	public BuildType getBuildType() {
		return buildType;
	}

	public int getOrder() {
		return order;
	}

	public String getVersion() {
		return version;
	}

	public String getLocation() {
		return location;
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	/** The folder of the entry's project. */
	public Path getDirectory() {
		return path == null || path.toFile().isDirectory() ? path : path.getParent();
	}

	public String getRegistryTitle() {
		return registryTitle;
	}

	public void setDocument(ProjectDocument document) {
		this.document = document;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/** What the entry's project is about; "" where it has no project. */
	public String getDescription() {
		return document == null ? "" : document.getDescription();
	}

	/** The folder name the entry's project is kept under. */
	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	/** Whether the entry's project is kept as its project file (rather than as its folder). */
	public boolean isProjectFile() {
		return projectFile;
	}

	public void setProjectFile(boolean projectFile) {
		this.projectFile = projectFile;
	}

	/** Keeps the name of the entry's project file. */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** Marks the entry as used now. */
	public void update() {
		lastUsed = System.currentTimeMillis();
	}

	/** Entries sort by when they were last used. */
	public Long getSortKey() {
		return lastUsed;
	}

	/** The settings the entry gives its project. */
	public Map<String, String> getSettings() {
		return settings;
	}

	/**
	 * The entries of a registry file, for a document (null for none). Each entry element holds its id and name
	 * as its first two attributes and, in the order the registry writes them, the registry's title, the value,
	 * the build type, the order, the version, the location and the source path.
	 */
	public static List<Option> parseFile(File file, ProjectDocument document)
			throws SAXException, IOException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
		List<Option> result = new ArrayList<>();
		for (Element element : children(root)) {
			List<Element> fields = children(element);
			if (fields.size() < 7 || element.getAttributes().getLength() < 2) {
				continue;
			}
			Option option = new Option(element.getAttributes().item(1).getNodeValue(), document);
			option.id = element.getAttributes().item(0).getNodeValue();
			option.registryTitle = fields.get(0).getTextContent();
			option.value = fields.get(1).getTextContent();
			option.buildType = Checks.convert(BuildType.class, fields.get(2).getTextContent(), BuildType.UNDEFINED);
			option.order = Numbers.parseInt(fields.get(3).getTextContent(), 0);
			option.version = fields.get(4).getTextContent();
			option.location = fields.get(5).getTextContent();
			option.path = Path.of(fields.get(6).getTextContent());
			result.add(option);
		}
		return result;
	}

	private static List<Element> children(Element parent) {
		List<Element> result = new ArrayList<>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				result.add((Element) nodes.item(i));
			}
		}
		return result;
	}
}
