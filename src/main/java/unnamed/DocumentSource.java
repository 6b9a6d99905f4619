package unnamed;

import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A document waiting to be rendered, as a row of a list shows it: its source file and base name, how it is rendered,
 * the suffix typed for its copies, and its progress (as its page number) and status label while it renders.
 */
public class DocumentSource {

	private final File sourceFile;

	private final String baseName;

	private final RenderSettings settings;

	private final JTextField suffix = new JTextField();

	private final JLabel label = new JLabel();

	private int pageNumber;

	public DocumentSource(File sourceFile, String baseName, RenderSettings settings) {
		this.sourceFile = sourceFile;
		this.baseName = baseName;
		this.settings = settings;
	}

	public File getSourceFile() {
		return sourceFile;
	}

	public String getBaseName() {
		return baseName;
	}

	public RenderSettings getSettings() {
		return settings;
	}

	public JTextField getSuffix() {
		return suffix;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setLabel(String text) {
		label.setText(text);
	}
}
