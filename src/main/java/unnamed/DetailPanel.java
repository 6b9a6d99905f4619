package unnamed;

import javax.swing.JPanel;

/** The details of an item editor (duration, group, position, material), shown on demand. */
public class DetailPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	final ItemEditorPanel editor;

	public DetailPanel(ItemEditorPanel editor) {
		this.editor = editor;
	}
}
