/*
 * Holds where an element or document writes itself and how: a data stream and optional file name,
 * label and texture settings. Each setter returns the same writer, so settings are chained onto
 * it.
 */
package unnamed;

import java.io.DataOutputStream;
import java.nio.file.Path;
import java.util.Map;

/** Where and how an element or a document writes itself into a model stream, or an item in binary form. */
public class ElementWriter {

	private DataOutputStream stream;

	private DataWriter output;

	private String fileName;

	private String label;

	private boolean includeTextures;

	private Path textureDirectory;

	private Map<?, Path> texturePaths;

	/**
	 * Leaves the stream and output null until output is called, as in ElementRecorder's new
	 * ElementWriter().output(out).
	 */
	public ElementWriter() {
	}

	public ElementWriter(DataOutputStream stream) {
		this.stream = stream;
		// A DataWriter is kept as is, so both fields hold one object; any other stream is wrapped.
		this.output = stream instanceof DataWriter ? (DataWriter) stream : new DataWriter(stream);
	}

	public ElementWriter output(DataWriter output) {
		this.output = output;
		// Keeps getStream and getOutput on one object, as the constructor does for a DataWriter.
		this.stream = output;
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

	public DataOutputStream getStream() {
		return stream;
	}
}
