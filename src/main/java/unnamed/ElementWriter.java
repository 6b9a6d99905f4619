package unnamed;

import java.nio.file.Path;
import java.util.Map;

/** Where and how an element or a document writes itself into a model stream. */
public class ElementWriter {

	private DataWriter output;

	private String fileName;

	private String label;

	private boolean includeTextures;

	private Path textureDirectory;

	private Map<?, Path> texturePaths;

	public ElementWriter output(DataWriter output) {
		this.output = output;
		return this;
	}

	public ElementWriter fileName(String fileName) {
		this.fileName = fileName;
		return this;
	}

	public ElementWriter label(String label) {
		this.label = label;
		return this;
	}

	public ElementWriter includeTextures(boolean includeTextures) {
		this.includeTextures = includeTextures;
		return this;
	}

	public ElementWriter textureDirectory(Path textureDirectory) {
		this.textureDirectory = textureDirectory;
		return this;
	}

	@SuppressWarnings("unchecked")
	public ElementWriter texturePaths(Map texturePaths) {
		this.texturePaths = texturePaths;
		return this;
	}

	public DataWriter getOutput() {
		return output;
	}
}
