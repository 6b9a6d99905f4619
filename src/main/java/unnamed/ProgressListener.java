package unnamed;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import cadex.ModelData_Model;

/**
 * Reads a CAD file into a model through the CAD data-exchange library, then writes the model as the program's model
 * stream (ModelExportVisitor), reporting the parts written. The file's own bytes are kept as the attachment.
 */
public class ProgressListener {

	private final String fileName;

	private final ImportContext importContext;

	private final ModelData_Model model;

	private final BaseDocument config;

	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	private ModelExportVisitor visitor;

	private byte[] attachmentData;

	private int parts;

	public ProgressListener(String fileName, ImportContext importContext, ModelData_Model model, BaseDocument config) {
		this.fileName = fileName;
		this.importContext = importContext;
		this.model = model;
		this.config = config;
	}

	/** Writes the model read from the path (the library fills it) into the output, with what is asked for. */
	public void read(String path, ModelData_Model target, ModelSource source, boolean withProperties, boolean withAppearances,
			boolean withTransforms, boolean includeTextures) {
		File file = new File(path);
		if (file.isFile()) {
			try {
				attachmentData = Files.readAllBytes(file.toPath());
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
		if (target.IsEmpty()) {
			Log.logger.error(Messages.format(NOTHING_READ, path));
		}
		AppContext2 session = importContext == null ? AppContext2.current() : importContext.getSession();
		DataWriter out = new DataWriter(output);
		visitor = new ModelExportVisitor(file.getName(), withProperties, source, false, withAppearances, withTransforms, null, session, this,
				false, false, false, out, fileName, path, includeTextures);
		target.Accept(visitor);
		try {
			out.flush();
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Writes an element of the part being visited. */
	public void write(ElementSink element, Color color) {
		visitor.writeElement(element, color);
	}

	public void onProgress(int parts) {
		this.parts = parts;
		if (importContext != null && importContext.getProgressPanel() != null) {
			importContext.getProgressPanel().setStatusText(String.valueOf(parts));
		}
	}

	public int getParts() {
		return parts;
	}

	public ByteArrayOutputStream getOutput() {
		return output;
	}

	public boolean hasAttachment() {
		return attachmentData != null;
	}

	public byte[] getAttachmentData() {
		return attachmentData;
	}

	public String getAttachmentInfo() {
		return hasAttachment() ? fileName : null;
	}

	private static final String NOTHING_READ = "Nothing read from %s";
}
